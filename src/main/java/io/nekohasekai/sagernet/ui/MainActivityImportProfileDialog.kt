/*
 * Asks the user to confirm importing a parsed profile, naming it in the message; confirming hands
 * the import to a background coroutine.
 */
package io.nekohasekai.sagernet.ui

import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.fmt.AbstractBean
import io.nekohasekai.sagernet.ktx.runOnDefaultDispatcher

fun MainActivity.showImportProfileDialog(profile: AbstractBean): AlertDialog {
    return MaterialAlertDialogBuilder(this).apply {
        setTitle(R.string.profile_import)
        setMessage(getString(R.string.profile_import_message, profile.displayName()))
        // Dialog callbacks run on the UI thread, so completeImportProfile is moved onto the
        // default dispatcher.
        setPositiveButton(R.string.yes) { _, _ ->
            runOnDefaultDispatcher { completeImportProfile(this@showImportProfileDialog, profile) }
        }
        setNegativeButton(android.R.string.cancel, null)
    }.show()
}
