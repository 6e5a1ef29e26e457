/*
 * Refreshes the auth menu title, then toasts that logout succeeded.
 */
package io.nekohasekai.sagernet.ui

import android.widget.Toast
import io.nekohasekai.sagernet.R

fun MainActivity.finishAuthLogout() {
    updateAuthMenuTitle()
    Toast.makeText(this, R.string.auth_logout_success, Toast.LENGTH_SHORT).show()
}
