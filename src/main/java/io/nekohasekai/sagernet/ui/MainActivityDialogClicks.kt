/*
 * Dialog-button handlers held in named objects. Each receives the screen or context it acts on
 * along with the dialog's arguments. The two import confirmations move their saving off the main
 * thread. The service-mode handler runs ServiceModeMenuTitleTask, and the update handler opens the
 * new build's page in a browser.
 */
package io.nekohasekai.sagernet.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import io.nekohasekai.sagernet.database.ProxyGroup
import io.nekohasekai.sagernet.fmt.AbstractBean
import io.nekohasekai.sagernet.ktx.runOnDefaultDispatcher
import io.nekohasekai.sagernet.ui.auth.AuthUpdateChecker

/** Confirming a profile import. */
object `MainActivity$importProfile$2` {
    fun onImportProfileDialogClick(activity: MainActivity, profile: AbstractBean, dialogInterface: DialogInterface, which: Int) {
        // Saving touches the database, so it runs on the default dispatcher and not on the
        // dialog's click thread.
        runOnDefaultDispatcher { completeImportProfile(activity, profile) }
    }
}

/** Confirming a subscription import. */
object `MainActivity$importSubscription$6` {
    fun onImportSubscriptionDialogClick(activity: MainActivity, group: ProxyGroup, dialogInterface: DialogInterface, which: Int) {
        // finishImportSubscription is suspending and creates the group before its update starts,
        // so it runs on the default dispatcher.
        runOnDefaultDispatcher { activity.finishImportSubscription(group) }
    }
}

object `MainActivity$updateServiceModeMenuTitle$1$1` {
    fun updateTitle(activity: MainActivity, name: String): Any? = ServiceModeMenuTitleTask(activity, name)()
}

/** The update dialog's button: opens the page of the new build. */
object `AboutFragment$AboutContent$checkUpdate$1$1` {
    fun onUpdateDialogClick(context: Context, info: AuthUpdateChecker.UpdateInfo, dialogInterface: DialogInterface, which: Int) {
        // FLAG_ACTIVITY_NEW_TASK lets the page open even when the context is not an Activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
