/*
 * Turns a view click into one of three static handler calls selected by classId, with the two
 * captured values cast to that handler's types.
 */
package io.nekohasekai.sagernet.ui

import android.view.View

class MainActivityExternalSyntheticLambda2(
    // Selects which lambda body this instance runs.
    val classId: Int,
    val first: Any?,
    val second: Any?
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Ids 0 and 1 expect a String as second; any other id expects a RouteFragment and a
        // RuleHolder instead.
        when (classId) {
            0 -> MainActivity.onTextClick(first as MainActivity, second as String, view)
            1 -> ConfigurationFragment.GroupFragment.ConfigurationHolder.onTextClick(
                first as ConfigurationFragment.GroupFragment, second as String, view
            )
            else -> RouteFragment.RuleAdapter.RuleHolder.onRuleClick(
                first as RouteFragment, second as RouteFragment.RuleAdapter.RuleHolder, view
            )
        }
    }
}
