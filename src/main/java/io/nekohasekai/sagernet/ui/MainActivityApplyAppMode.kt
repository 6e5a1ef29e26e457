/*
 * Applies a service mode in two steps: it may change the bypass setting, then on the main
 * dispatcher refreshes the mode menu title and stats state, and shows a reconnect snackbar when
 * wasRunning is true.
 */
package io.nekohasekai.sagernet.ui

import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.database.DataStore
import io.nekohasekai.sagernet.ktx.onMainDispatcher
import kotlinx.coroutines.CoroutineScope

class MainActivityApplyAppMode(
    private val mode: Int,
    private val activity: MainActivity,
    private val wasRunning: Boolean
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Mode 2 leaves the bypass setting untouched; otherwise mode 0 turns it on.
        if (mode != 2) {
            // Any mode other than 0 or 2, such as 1, passes false.
            activity.setBypassCn(mode == 0)
        }

        onMainDispatcher {
            activity.ifAlive {
                activity.updateServiceModeMenuTitle()
                activity.binding.stats.changeState(DataStore.serviceState)
                if (wasRunning) activity.snackbar(R.string.service_mode_changed_reconnect).show()
            }
        }
    }
}
