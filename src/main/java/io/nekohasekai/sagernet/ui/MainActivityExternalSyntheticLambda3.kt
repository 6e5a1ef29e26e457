package io.nekohasekai.sagernet.ui

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class MainActivityExternalSyntheticLambda3(
    val dialog: AlertDialog,
    val activity: MainActivity,
    // Selects which lambda body this instance runs.
    val classId: Int
) : DialogInterface.OnShowListener {
    /**
     * The captured dialog and dialogInterface, the interface that fired, both reach the handler
     * whichever classId is set.
     */
    override fun onShow(dialogInterface: DialogInterface) {
        when (classId) {
            0 -> MainActivity.onDialogShow(
                dialog, activity, dialogInterface
            )
            else -> MainActivity.onSecondaryDialogShow(
                dialog, activity, dialogInterface
            )
        }
    }
}
