/*
 * Runs a login with the given credentials in a coroutine on the activity's lifecycle scope. Then,
 * on the main dispatcher, it closes this dialog. On success it refreshes the auth menu title, logs
 * timing and hands the fetched packages to the activity. On an exception it shows an alert with a
 * mapped error message.
 */
package io.nekohasekai.sagernet.ui

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.ktx.Logs
import io.nekohasekai.sagernet.ktx.onMainDispatcher
import io.nekohasekai.sagernet.ui.auth.AuthSyncManager

import kotlinx.coroutines.launch

fun AlertDialog.loginAndShowPackages(
    email: String,
    password: String,
    activity: MainActivity,
) {
    // lifecycleScope cancels this coroutine when the activity is destroyed.
    activity.lifecycleScope.launch {
        try {
            val loginResult = AuthSyncManager.loginAndFetchPackages(
                email,
                password,
                true,
            )
            onMainDispatcher {
                activity.ifAlive {
                    // The dialog is dismissed first on both paths, so it never stays open over the
                    // packages or the error alert.
                    dismiss()
                    activity.updateAuthMenuTitle()
                    Logs.d("auth login timing: ${loginResult.timing.describe()}")
                    activity.onPackagesLoaded(loginResult.packages)
                }
            }
        } catch (e: Exception) {
            // Any Exception raised by the login call is caught here.
            onMainDispatcher {
                activity.ifAlive {
                    dismiss()
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.auth_login_failed_title)
                        .setMessage(activity.mapAuthLoginErrorMessage(e))
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                }
            }
        }
    }
}
