/*
 * Wraps a no-argument call as a Function0: classId 0 runs MainActivity.invokeAction, any other
 * value runs ConfigurationFragment.registerCallbacksAction, and its result is returned.
 */
package io.nekohasekai.sagernet.ui

import kotlin.jvm.functions.Function0

class MainActivityExternalSyntheticLambda0(
    // Selects which lambda body this instance runs.
    val classId: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (classId) {
            0 -> MainActivity.invokeAction()
            else -> ConfigurationFragment.registerCallbacksAction()
        }
    }
}
