/*
 * Handles a successful package fetch by closing the progress dialog and then choosing what to show
 * based on whether any packages came back.
 */
package io.nekohasekai.sagernet.ui

import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.ktx.Logs
import io.nekohasekai.sagernet.ui.auth.AuthSyncManager

internal fun android.app.Activity.showPackageChooserResult(
    activity: MainActivity,
    progressDialog: AlertDialog,
    loginResult: AuthSyncManager.LoginResult,
) {
    activity.ifAlive {
        progressDialog.dismiss()
        // An empty list only shows a short toast; the timing log and the chooser are reached only
        // when at least one package is present.
        if (loginResult.packages.isEmpty()) {
            Toast.makeText(activity, R.string.auth_no_active_service, Toast.LENGTH_SHORT).show()
        } else {
            Logs.d("auth packages timing: ${loginResult.timing.describe()}")
            activity.showPackageChooserDialog(loginResult.packages)
        }
    }
}
