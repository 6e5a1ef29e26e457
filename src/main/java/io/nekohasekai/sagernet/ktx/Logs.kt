/*
 * Gives the app accessor, a fixed-tag wrapper over android.util.Log and a readable Throwable
 * message.
 */
package io.nekohasekai.sagernet.ktx

import android.util.Log
import io.nekohasekai.sagernet.SagerNet

/**
 * Throws until SagerNet.onCreate has run.
 */
val app get() = SagerNet.application

object Logs {
    private const val TAG = "ProxyClient"

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun w(message: String) {
        Log.w(TAG, message)
    }

    fun w(e: Throwable) {
        Log.w(TAG, e)
    }
}

val Throwable.readableMessage: String
    get() = localizedMessage.takeIf { !it.isNullOrBlank() } ?: javaClass.simpleName
