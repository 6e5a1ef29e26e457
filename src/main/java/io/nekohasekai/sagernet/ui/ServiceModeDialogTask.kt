/*
 * Shows a single-choice service mode dialog with the current index preselected, only while the
 * activity is alive. Cancelling leaves the mode unchanged.
 */
package io.nekohasekai.sagernet.ui

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.nekohasekai.sagernet.R

class ServiceModeDialogTask(
    private val activity: MainActivity,
    private val labels: Array<String>,
    private val current: Int,
) {
    operator fun invoke() {
        activity.ifAlive {
            MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.menu_service_mode)
                .setSingleChoiceItems(labels, current) { dialog, which ->
                    dialog.dismiss()
                    // Tapping the already-selected item only closes the dialog, so applyAppMode
                    // runs only on a real change.
                    if (which != current) {
                        activity.applyAppMode(which)
                    }
                }
                .setNegativeButton(R.string.auth_btn_cancel, null)
                .show()
        }
    }
}
