/*
 * Switches to the group screen, then asks the user to confirm importing a named subscription; on
 * confirm, finishImportSubscription runs for the given group in a background coroutine.
 */
package io.nekohasekai.sagernet.ui

import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.database.ProxyGroup
import io.nekohasekai.sagernet.ktx.runOnDefaultDispatcher

fun MainActivity.showImportSubscriptionDialog(name: String, group: ProxyGroup): AlertDialog {
    displayFragmentWithId(R.id.nav_group)
    return MaterialAlertDialogBuilder(this).apply {
        setTitle(R.string.subscription_import)
        setMessage(getString(R.string.subscription_import_message, name))
        setPositiveButton(R.string.yes) { _, _ ->
            runOnDefaultDispatcher { finishImportSubscription(group) }
        }
        // A null listener means cancel only dismisses the dialog, and nothing is imported.
        setNegativeButton(android.R.string.cancel, null)
    }.show()
}
