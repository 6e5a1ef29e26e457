/*
 * Wraps a one-argument call as a Function1 whose argument and captured activity are cast per
 * classId before one static call. Id 0 needs a MainActivity and an OnBackPressedCallback; ids 1, 2
 * and any other value need an AppListActivity and a ProxiedApp and differ only in the handler they
 * call.
 */
package io.nekohasekai.sagernet.ui

import androidx.activity.OnBackPressedCallback
import kotlin.jvm.functions.Function1

class MainActivityExternalSyntheticLambda8(
    val activity: ThemedActivity,
    // Selects which lambda body this instance runs.
    val classId: Int
) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        return when (classId) {
            0 -> MainActivity.handleBackPressed(activity as MainActivity, argument as OnBackPressedCallback)
            1 -> AppListActivity.AppsAdapter.onAppClick(activity as AppListActivity, argument as AppListActivity.ProxiedApp)
            2 -> `AppListActivity$onOptionsItemSelected$1`.selectApp(activity as AppListActivity, argument as AppListActivity.ProxiedApp)
            else -> `AppListActivity$onOptionsItemSelected$2`.selectApp(activity as AppListActivity, argument as AppListActivity.ProxiedApp)
        }
    }
}
