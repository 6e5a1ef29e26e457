package io.nekohasekai.sagernet.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText

class MainActivityExternalSyntheticLambda17(
    dialog: AlertDialog,
    firstInput: TextInputEditText,
    secondInput: TextInputEditText,
    activity: MainActivity
) : View.OnClickListener {
    val firstInput: TextInputEditText = firstInput
    val secondInput: TextInputEditText = secondInput
    val dialog: AlertDialog = dialog
    val activity: MainActivity = activity

    override fun onClick(view: View) {
        // The argument order differs from the constructor order. Both inputs go first, then
        // dialog, then activity.
        MainActivity.onInputDialogConfirm(
            firstInput, secondInput, dialog, activity, view
        )
    }
}
