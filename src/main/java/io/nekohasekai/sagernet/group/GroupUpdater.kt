/*
 * Downloads a subscription on the IO dispatcher, parses it, swaps the group's rows in
 * SagerDatabase and tells ProfileManager listeners to reload. The updating set and the
 * groupUpdated calls before and after the fetch let screens tell that a fetch is in progress.
 */
package io.nekohasekai.sagernet.group

import android.widget.Toast
import io.nekohasekai.sagernet.database.DataStore
import io.nekohasekai.sagernet.database.GroupManager
import io.nekohasekai.sagernet.database.ProfileManager
import io.nekohasekai.sagernet.database.ProxyEntity
import io.nekohasekai.sagernet.database.ProxyGroup
import io.nekohasekai.sagernet.database.SagerDatabase
import io.nekohasekai.sagernet.fmt.parseSubscription
import io.nekohasekai.sagernet.ktx.Logs
import io.nekohasekai.sagernet.ktx.app
import io.nekohasekai.sagernet.ktx.onMainDispatcher
import io.nekohasekai.sagernet.ktx.readableMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import libcore.Libcore
import moe.matsuri.nb4a.utils.Util
import java.util.concurrent.ConcurrentHashMap

/** Fetches a subscription group's link and replaces the group's profiles with what it serves. */
object GroupUpdater {

    /** Ids of the groups being updated now. */
    val updating: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    suspend fun startUpdate(group: ProxyGroup, byUser: Boolean) {
        // A group with no link or a blank link returns before anything is marked or announced.
        val link = group.subscription?.link?.takeIf { it.isNotBlank() } ?: return
        updating.add(group.id)
        GroupManager.listeners.forEach { it.groupUpdated(group) }
        try {
            val body = withContext(Dispatchers.IO) {
                val client = Libcore.newHttpClient().apply {
                    modernTLS()
                    trySocks5(DataStore.mixedPort)
                }
                val request = client.newRequest()
                if (DataStore.allowInsecureOnRequest) request.allowInsecure()
                request.setURL(link)
                Util.getStringBox(request.execute().contentString)
            }
            // Parsing happens before the delete, so a body that fails to parse leaves the old
            // profiles in place.
            val profiles = parseSubscription(body)
            SagerDatabase.proxyDao.deleteByGroup(group.id)
            profiles.forEach { SagerDatabase.proxyDao.addProxy(ProxyEntity.of(group.id, it)) }
            ProfileManager.postReload(group.id)
        } catch (e: Exception) {
            // Failures are logged; only an update the user started shows a toast, and it shows on
            // the main thread.
            Logs.w(e)
            if (byUser) onMainDispatcher { Toast.makeText(app, e.readableMessage, Toast.LENGTH_LONG).show() }
        } finally {
            // Runs on success and failure alike, so the id is removed from updating either way.
            updating.remove(group.id)
            GroupManager.listeners.forEach { it.groupUpdated(group) }
        }
    }
}
