/*
 * Shows an alert dialog with the exception's readable message.
 */
package io.nekohasekai.sagernet.ui

import io.nekohasekai.sagernet.ktx.alert
import io.nekohasekai.sagernet.ktx.readableMessage

fun MainActivity.showImportProfileError(e: Exception) {
    alert(e.readableMessage).show()
}
