/*
 * Sends a view click to MainActivity with the captured activity: classId 0 calls onActionClick and
 * any other value calls onServiceModeMenuClick.
 */
package io.nekohasekai.sagernet.ui

import android.view.View

class MainActivityExternalSyntheticLambda9(
    val activity: MainActivity,
    // Selects which lambda body this instance runs.
    val classId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            0 -> MainActivity.onActionClick(activity, view)
            else -> MainActivity.onServiceModeMenuClick(activity, view)
        }
    }
}
