package io.nekohasekai.sagernet.ktx

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.nekohasekai.sagernet.R

/**
 * Builds the dialog but does not show it; callers must call show().
 */
fun Context.alert(text: String): AlertDialog = MaterialAlertDialogBuilder(this)
    .setTitle(R.string.error_title)
    .setMessage(text)
    .setPositiveButton(android.R.string.ok, null)
    .create()

/**
 * Java-style accessor for the readableMessage property in Logs.kt.
 */
fun Throwable.getReadableMessage() = readableMessage
