/*
 * A TextWatcher that recomputes the confirm button's enabled state from the email and password
 * fields together whenever the text of the field it is attached to changes; only the after-change
 * callback does anything.
 */
package io.nekohasekai.sagernet.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

import com.google.android.material.textfield.TextInputEditText

/** Re-validates the inputs after each edit and toggles the confirm button. */
internal class AuthLoginPasswordWatcher(
    private val confirmButton: Button,
    private val emailInput: TextInputEditText,
    private val passwordInput: TextInputEditText,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(editable: Editable?) {
        // Both fields are checked no matter which one was edited, so the button reflects their
        // combined validity; the editable argument is ignored.
        confirmButton.isEnabled = MainActivity.validateAuthLoginInputs(emailInput, passwordInput)
    }
}
