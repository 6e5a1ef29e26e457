// Stand-in for the proxy service (the VPN device and the core engine, which can't run here): it
// only moves DataStore.serviceState through its states and tells the screen that listens.
package io.nekohasekai.sagernet.bg

import io.nekohasekai.sagernet.aidl.TrafficData
import io.nekohasekai.sagernet.database.DataStore
import io.nekohasekai.sagernet.ktx.runOnDefaultDispatcher

object ProxyService {

    /** The screen's connection: told each state the service goes through. */
    var callback: ((ServiceState) -> Unit)? = null

    /** The screen's connection: told the traffic of the selected profile (none moves here). */
    var trafficCallback: (suspend (TrafficData) -> Unit)? = null

    fun start() {
        if (DataStore.serviceState.canStop) return
        moveTo(ServiceState.Connecting)
        moveTo(ServiceState.Connected)
        val traffic = TrafficData(DataStore.selectedProxy, 0L, 0L)
        trafficCallback?.let { runOnDefaultDispatcher { it(traffic) } }
    }

    fun stop() {
        if (!DataStore.serviceState.canStop) return
        moveTo(ServiceState.Stopping)
        moveTo(ServiceState.Stopped)
    }

    private fun moveTo(state: ServiceState) {
        DataStore.serviceState = state
        callback?.invoke(state)
    }
}
