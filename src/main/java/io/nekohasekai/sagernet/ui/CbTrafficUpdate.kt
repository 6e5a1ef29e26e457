/*
 * Passes a TrafficData record straight to ProfileManager.postUpdate, adding nothing.
 */
package io.nekohasekai.sagernet.ui

import io.nekohasekai.sagernet.aidl.TrafficData
import io.nekohasekai.sagernet.database.ProfileManager

suspend fun cbTrafficUpdate(data: TrafficData) {
    ProfileManager.postUpdate(data)
}
