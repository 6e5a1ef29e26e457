/*
 * Dispatches a dialog button or item click to one of seven static handlers chosen by classId,
 * passing the two captured values cast to that handler's types along with the dialog interface and
 * which. Ids 0 to 5 each pick a fixed handler and every other id falls to the WebviewFragment
 * input handler, so an unknown id never fails at dispatch but throws ClassCastException if first
 * is not an EditText.
 */
package io.nekohasekai.sagernet.ui

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import io.nekohasekai.sagernet.database.ProxyGroup
import io.nekohasekai.sagernet.fmt.AbstractBean
import io.nekohasekai.sagernet.fmt.PluginEntry
import io.nekohasekai.sagernet.ui.announcement.Announcement
import io.nekohasekai.sagernet.ui.auth.AuthUpdateChecker

class MainActivityExternalSyntheticLambda14(
    // Selects which lambda body this instance runs.
    val classId: Int,
    val first: Any?,
    val second: Any?
) : DialogInterface.OnClickListener {
    /**
     * which is the button or item value supplied by DialogInterface, passed through untouched.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (classId) {
            0 -> MainActivity.onAnnouncementDialogClick(
                first as MainActivity, second as Announcement, dialogInterface, which
            )
            1 -> `AboutFragment$AboutContent$checkUpdate$1$1`.onUpdateDialogClick(
                first as Context, second as AuthUpdateChecker.UpdateInfo, dialogInterface, which
            )
            2 -> `MainActivity$importProfile$2`.onImportProfileDialogClick(
                first as MainActivity, second as AbstractBean, dialogInterface, which
            )
            3 -> `MainActivity$importSubscription$6`.onImportSubscriptionDialogClick(
                first as MainActivity, second as ProxyGroup, dialogInterface, which
            )
            4 -> MainActivity.onPluginDialogClick(
                first as MainActivity, second as PluginEntry, dialogInterface, which
            )
            // From id 5 on the order flips: the EditText comes first and the owning fragment
            // second, whereas ids 0 to 4 put the Context or MainActivity first and the data object
            // second.
            5 -> SettingsPreferenceFragment.onInputDialogClick(
                first as EditText, second as SettingsPreferenceFragment, dialogInterface, which
            )
            else -> WebviewFragment.onInputDialogClick(
                first as EditText, second as WebviewFragment, dialogInterface, which
            )
        }
    }
}
