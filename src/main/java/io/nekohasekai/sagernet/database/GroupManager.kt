/*
 * GroupManager writes group changes through SagerDatabase and then tells each registered listener
 * in turn, inside the caller's coroutine; ProfileManager only relays profile and traffic events
 * and touches no storage.
 */
package io.nekohasekai.sagernet.database

import io.nekohasekai.sagernet.aidl.TrafficData

/** Group changes, told to the screens that listen. */
object GroupManager {

    interface Listener {
        suspend fun groupAdd(group: ProxyGroup)
        suspend fun groupUpdated(group: ProxyGroup)
        suspend fun groupRemoved(groupId: Long)
    }

    /**
     * Copy-on-write, so a screen may add or remove itself while an event is being delivered
     * without breaking the loop.
     */
    val listeners = java.util.concurrent.CopyOnWriteArrayList<Listener>()

    suspend fun createGroup(group: ProxyGroup): ProxyGroup {
        // insert returns the new row id, or -1 if the insert failed, and listeners see the group
        // carrying that id.
        group.id = SagerDatabase.groupDao.createGroup(group)
        listeners.forEach { it.groupAdd(group) }
        return group
    }

    suspend fun updateGroup(group: ProxyGroup) {
        SagerDatabase.groupDao.updateGroup(group)
        listeners.forEach { it.groupUpdated(group) }
    }

    suspend fun deleteGroup(groupId: Long) {
        // Profiles go first, so the group's row is removed only after nothing in proxy_entities
        // still names it.
        SagerDatabase.proxyDao.deleteByGroup(groupId)
        SagerDatabase.groupDao.deleteById(groupId)
        listeners.forEach { it.groupRemoved(groupId) }
    }
}

/** Profile changes, told to the screens that list them. */
object ProfileManager {

    interface Listener {
        /** A profile's row should be drawn again. */
        suspend fun onUpdated(profileId: Long, noTraffic: Boolean)
        suspend fun onUpdated(data: TrafficData)
        /** A group's profiles were replaced. */
        suspend fun onReloaded(groupId: Long)
    }

    val listeners = java.util.concurrent.CopyOnWriteArrayList<Listener>()

    suspend fun postUpdate(profileId: Long, noTraffic: Boolean) {
        listeners.forEach { it.onUpdated(profileId, noTraffic) }
    }

    suspend fun postUpdate(data: TrafficData) {
        listeners.forEach { it.onUpdated(data) }
    }

    suspend fun postReload(groupId: Long) {
        listeners.forEach { it.onReloaded(groupId) }
    }
}
