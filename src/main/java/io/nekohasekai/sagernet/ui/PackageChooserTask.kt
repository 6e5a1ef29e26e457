/*
 * Logs in with the given email and password and fetches packages through AuthSyncManager, then
 * passes the result or the caught exception to MainActivity on the main dispatcher. The progress
 * dialog is handed along on both paths.
 */
package io.nekohasekai.sagernet.ui

import androidx.appcompat.app.AlertDialog
import io.nekohasekai.sagernet.ktx.Logs
import io.nekohasekai.sagernet.ktx.onMainDispatcher
import io.nekohasekai.sagernet.ui.auth.AuthSyncManager

class PackageChooserTask(
    private val email: String,
    private val password: String,
    private val activity: MainActivity,
    private val progressDialog: AlertDialog,
) {
    suspend operator fun invoke() {
        try {
            val result = AuthSyncManager.loginAndFetchPackages(email, password, false)
            onMainDispatcher {
                activity.showPackageChooserResult(activity, progressDialog, result)
            }
        } catch (e: Exception) {
            Logs.w(e)
            onMainDispatcher {
                activity.showPackageChooserFailure(activity, progressDialog, e)
            }
        }
    }
}
