/*
 * Applies the chosen auth package through AuthSyncManager, then reports the outcome on the main
 * dispatcher. The caller's progress dialog is dismissed on both the success and the failure path.
 * Every UI step runs only while the activity is still alive.
 */
package io.nekohasekai.sagernet.ui

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.ktx.Logs
import io.nekohasekai.sagernet.ktx.onMainDispatcher
import io.nekohasekai.sagernet.ui.auth.AuthPackage
import io.nekohasekai.sagernet.ui.auth.AuthSyncManager

suspend fun applySelectedPackage(
    activity: MainActivity, pkg: AuthPackage, progressDialog: AlertDialog
) {
    try {
        // If this throws, the catch branch logs the exception and shows an error dialog instead of
        // the success toast.
        AuthSyncManager.applyPackage(pkg)
        onMainDispatcher {
            activity.ifAlive {
                progressDialog.dismiss()
                activity.updateAuthMenuTitle()
                Toast.makeText(
                    activity,
                    activity.getString(R.string.auth_package_applied, pkg.displayName),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    } catch (e: Exception) {
        Logs.w(e)
        onMainDispatcher {
            activity.ifAlive {
                progressDialog.dismiss()
                // The message text comes from mapAuthLoginErrorMessage applied to the caught
                // exception.
                MaterialAlertDialogBuilder(activity).setTitle(R.string.auth_package_apply_failed)
                    .setMessage(activity.mapAuthLoginErrorMessage(e))
                    .setPositiveButton(android.R.string.ok, null).show()
            }
        }
    }
}
