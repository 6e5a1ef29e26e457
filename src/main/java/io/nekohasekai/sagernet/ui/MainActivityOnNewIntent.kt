package io.nekohasekai.sagernet.ui

import android.net.Uri

suspend fun MainActivity.handleNewIntent(uri: Uri) {
    if ((uri.scheme == "sn" && uri.host == "subscription") || uri.scheme == "clash") {
        importSubscription(uri)
    } else {
        importProfile(uri)
    }
}
