/*
 * Reports a failed package fetch by closing the progress dialog and showing a snackbar with either
 * the business error's own message or a generic refresh-failed text.
 */
package io.nekohasekai.sagernet.ui

import androidx.appcompat.app.AlertDialog

import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.ui.auth.AuthBusinessException

internal fun android.app.Activity.showPackageChooserFailure(
    activity: MainActivity,
    progressDialog: AlertDialog,
    e: Exception,
) {
    activity.ifAlive {
        progressDialog.dismiss()
        if (e is AuthBusinessException && !e.message.isNullOrBlank()) {
            // The null-or-blank check above ensures message is non-null at this point.
            activity.snackbar(e.message!!).show()
        } else {
            activity.snackbar(R.string.refresh_packages_failed_simple).show()
        }
    }
}
