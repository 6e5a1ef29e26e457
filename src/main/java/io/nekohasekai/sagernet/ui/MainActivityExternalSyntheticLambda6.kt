/*
 * Passes a dialog click to MainActivity: classId 0 calls onDialogClick, any other value
 * onSecondaryDialogClick, each with the captured activity, the dialog interface and which
 * unchanged.
 */
package io.nekohasekai.sagernet.ui

import android.content.DialogInterface

class MainActivityExternalSyntheticLambda6(
    val activity: MainActivity,
    // Selects which lambda body this instance runs.
    val classId: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (classId) {
            0 -> MainActivity.onDialogClick(activity, dialogInterface, which)
            else -> MainActivity.onSecondaryDialogClick(activity, dialogInterface, which)
        }
    }
}
