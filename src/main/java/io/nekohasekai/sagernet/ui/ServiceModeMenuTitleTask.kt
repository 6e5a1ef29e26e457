/*
 * While the activity is alive, puts the mode name into the service mode menu title if that item
 * exists, and refreshes the stats view's state.
 */
package io.nekohasekai.sagernet.ui

import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.database.DataStore

class ServiceModeMenuTitleTask(
    private val activity: MainActivity,
    private val name: String,
) {
    operator fun invoke() {
        activity.ifAlive {
            activity.navigation.menu.findItem(R.id.nav_service_mode)?.title =
                activity.getString(R.string.menu_service_mode_with_value, name)
            activity.binding.stats.changeState(DataStore.serviceState)
        }
    }
}
