/*
 * Bundles a dialog, an activity and an exception into a no-argument callback. When invoked, the
 * callback closes the dialog and reports the failure in the form that kind selects: a snackbar or
 * an alert dialog.
 */
package io.nekohasekai.sagernet.ui

import androidx.appcompat.app.AlertDialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.ui.auth.AuthBusinessException

/** [kind] picks the failure handler: 0 package refresh, 1 package apply, otherwise login. */
internal class ShowPackageChooserLambda(
    private val dialog: AlertDialog,
    private val activity: MainActivity,
    private val e: Exception,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                    dialog.dismiss()
                    // A business error with a non-blank message shows that message. Any other
                    // exception, or a blank message, falls back to the generic text.
                    if (e is AuthBusinessException && !e.message.isNullOrBlank()) {
                        activity.snackbar(e.message!!).show()
                    } else {
                        activity.snackbar(R.string.refresh_packages_failed_simple).show()
                    }
                }
            1 -> {
                dialog.dismiss()
                // The exception is not consulted here; the message is the fixed text from
                // HomePackageAccess.
                activity.snackbar(HomePackageAccess.packageNotProvisionedMessage).show()
            }
            else -> {
                dialog.dismiss()
                // Any kind other than 0 or 1, for example 2 or -1, reaches this branch and gets a
                // modal alert with the message from mapAuthLoginErrorMessage.
                MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.auth_login_failed_title)
                    .setMessage(activity.mapAuthLoginErrorMessage(e))
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }
}
