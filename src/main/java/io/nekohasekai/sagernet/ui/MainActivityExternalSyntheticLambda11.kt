/*
 * Forwards a click to MainActivity.onViewClick when classId is 0, otherwise to
 * GroupFragment.GroupHolder.onViewClick, with nothing captured.
 */
package io.nekohasekai.sagernet.ui

import android.view.View

class MainActivityExternalSyntheticLambda11(
    // Selects which lambda body this instance runs.
    val classId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            0 -> MainActivity.onViewClick(view)
            else -> GroupFragment.GroupHolder.onViewClick(view)
        }
    }
}
