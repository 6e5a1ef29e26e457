/*
 * Routes a view click to one of three static handlers chosen by classId, passing first, second and
 * third cast to that handler's types, then the clicked view. The fields are typed Any?, so a value
 * of the wrong type is accepted at construction and throws ClassCastException only when the click
 * arrives.
 */
package io.nekohasekai.sagernet.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import io.nekohasekai.sagernet.database.ProxyEntity
import io.nekohasekai.sagernet.ui.auth.AuthPackage

class MainActivityExternalSyntheticLambda1(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    // Selects which lambda body this instance runs.
    val classId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            0 -> MainActivity.onAuthPackageClick(
                first as AlertDialog,
                second as MainActivity,
                third as AuthPackage,
                view
            )
            // Id 1 and any other id take the same GroupFragment, ProxyEntity and
            // ConfigurationHolder order and differ only in the handler called.
            1 -> `ConfigurationFragment$GroupFragment$ConfigurationHolder$bind$7$2`.onBindProfileClick(
                first as ConfigurationFragment.GroupFragment,
                second as ProxyEntity,
                third as ConfigurationFragment.GroupFragment.ConfigurationHolder,
                view
            )
            else -> ConfigurationFragment.GroupFragment.ConfigurationHolder.onProfileClick(
                first as ConfigurationFragment.GroupFragment,
                second as ProxyEntity,
                third as ConfigurationFragment.GroupFragment.ConfigurationHolder,
                view
            )
        }
    }
}
