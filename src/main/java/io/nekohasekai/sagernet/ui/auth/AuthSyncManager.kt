/*
 * Links the auth backend to the app's subscription groups. It builds an API client from stored
 * settings, logs in or reuses the stored token, fetches the account's packages, and turns one
 * chosen package into a subscription group. Managed groups are recognised by an auth_sid entry in
 * the URL fragment of their subscription link, so they are found by parsing links. refreshSelected
 * chains loginAndFetchPackages, isPackageUsable and applyPackage, and DataStore holds the shared
 * token, device id and selected package id.
 */
package io.nekohasekai.sagernet.ui.auth

import android.provider.Settings
import io.nekohasekai.sagernet.GroupType
import io.nekohasekai.sagernet.SagerNet
import io.nekohasekai.sagernet.database.DataStore
import io.nekohasekai.sagernet.database.GroupManager
import io.nekohasekai.sagernet.database.ProxyGroup
import io.nekohasekai.sagernet.database.SagerDatabase
import io.nekohasekai.sagernet.database.SubscriptionBean
import io.nekohasekai.sagernet.group.GroupUpdater
import io.nekohasekai.sagernet.ktx.Logs
import io.nekohasekai.sagernet.ktx.app
import io.nekohasekai.sagernet.ktx.applyDefaultValues
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

/** Auth 编排层：登录 → 拉套餐 → 按套餐 id 幂等同步订阅组 → 切包 */
object AuthSyncManager {

    /**
     * Key written into and read back from the link fragment; changing it makes existing groups
     * stop counting as managed.
     */
    private const val AUTH_SID_MARKER = "auth_sid"

    /**
     * Settings are read fresh on every call, so edits to backend, secret or template apply to the
     * next request; a blank format falls back to "mihomo".
     */
    private suspend fun buildClient(forceRefreshDns: Boolean = false): AuthApiClient {
        val baseUrl = AuthConfigResolver.resolve(forceRefreshDns)
        return AuthApiClient(
            baseUrl = baseUrl,
            backend = DataStore.authBackend.trim(),
            clientSecret = DataStore.authClientSecret.trim(),
            subscribeTemplate = DataStore.authSubscribeTemplate.trim(),
            deviceId = deviceId(),
            subscribeFormat = DataStore.authSubscribeFormat.trim().ifBlank { "mihomo" },
        )
    }

    /** 设备识别码需稳定，持久化一次复用；不直接用原始 ANDROID_ID */
    private fun deviceId(): String {
        // A cached id wins, so the hashing below runs only while authDeviceId is blank.
        DataStore.authDeviceId.takeIf { it.isNotBlank() }?.let { return it }
        val seed = try {
            Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            null
        }.let {
            // A missing or blank ANDROID_ID, or this one specific value, is replaced by a random
            // UUID, which then survives only through the stored hash.
            if (it.isNullOrBlank() || it == "9774d56d682e549c") UUID.randomUUID().toString() else it
        }
        // SHA-256 gives 32 bytes, which is 64 hex characters; take(32) keeps the first 16 bytes as
        // 32 lowercase hex characters.
        val id = MessageDigest.getInstance("SHA-256").digest("nb4a-auth:$seed".toByteArray())
            .joinToString("") { "%02x".format(Locale.US, it) }.take(32)
        DataStore.authDeviceId = id
        return id
    }

    /** 从订阅链接 fragment 中读取 auth_sid（套餐 id） */
    private fun extractAuthSid(link: String?): String? {
        if (link.isNullOrEmpty()) return null
        val url = try {
            link.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        } ?: return null
        val fragment = url.fragment ?: return null
        // The fragment "a=1&auth_sid=42" splits into the pairs (a,1) and (auth_sid,42) and yields
        // "42". Parts with no key or no value, such as "=x" or "auth_sid=", are dropped, and the
        // first auth_sid pair wins.
        return fragment.split("&").mapNotNull { part ->
            val idx = part.indexOf('=')
            if (idx <= 0 || idx >= part.length - 1) null
            else part.substring(0, idx) to part.substring(idx + 1)
        }.firstOrNull { it.first == AUTH_SID_MARKER }?.second?.takeIf { it.isNotBlank() }
    }

    /** 当前已托管的订阅组：authServiceId(套餐id) -> group */
    private suspend fun managedGroups(): MutableMap<String, ProxyGroup> {
        // If two groups carry the same sid, toMap keeps the later one, so applyPackage neither
        // updates nor deletes the earlier one.
        val subs = SagerDatabase.groupDao.subscriptions()
        return subs.mapNotNull { group ->
            extractAuthSid(group.subscription?.link)?.let { it to group }
        }.toMap(LinkedHashMap())
    }

    /**
     * Replaces any existing fragment with auth_sid=<sid>. An unparseable URL is returned unchanged
     * and carries no marker, so managedGroups will not find that group later.
     */
    private fun withAuthSidMarker(baseUrl: String, sid: String): String {
        val url = try {
            baseUrl.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        } ?: return baseUrl
        return url.newBuilder()
            .encodedFragment("$AUTH_SID_MARKER=$sid")
            .build().toString()
    }

    /**
     * Mutable counters filled in by applyPackage; the default instance is also the empty result of
     * refreshSelected.
     */
    data class SyncResult(
        var active: Int = 0,
        var imported: Int = 0,
        var updated: Int = 0,
        var deleted: Int = 0,
        var failed: Int = 0,
    )

    /** 各阶段耗时（ms） */
    data class Timing(
        val resolveMs: Long = 0,
        val resolveSource: String = "-",
        val loginMs: Long = 0,
        val packagesMs: Long = 0,
    ) {
        /**
         * Derived on each read from the three stage times; resolveSource is only text for
         * describe.
         */
        val totalMs: Long get() = resolveMs + loginMs + packagesMs
        fun describe(): String = buildString {
            append("地址解析：").append(resolveMs).append("ms（").append(resolveSource).append("）\n")
            append("登录接口：").append(loginMs).append("ms\n")
            append("套餐接口：").append(packagesMs).append("ms\n")
            append("合计：").append(totalMs).append("ms")
        }
    }

    data class LoginResult(val token: String, val packages: List<AuthPackage>, val timing: Timing = Timing())

    /**
     * 本地已有登录态且未强制登录时跳过 login 直接拉套餐；套餐接口判定登录态过期时，
     * 用本地凭据静默重登一次后重试。
     */
    private suspend fun doLogin(client: AuthApiClient, server: String, password: String, forceLogin: Boolean): LoginResult {
        var token = DataStore.authLoginToken
        var loginMs = 0L
        /**
         * The login call is timed only here; a silent re-login below adds nothing to loginMs.
         */
        if (forceLogin || token.isBlank()) {
            val t = System.currentTimeMillis()
            token = client.login(server, password)
            DataStore.authLoginToken = token
            loginMs = System.currentTimeMillis() - t
            Logs.d("[计时] /api/login 总用时 ${loginMs}ms")
        }
        val p1 = System.currentTimeMillis()
        /**
         * There is only one retry: if getPackages is unauthorized again, that exception
         * propagates.
         */
        val packages = try {
            client.getPackages(token)
        } catch (e: AuthUnauthorizedException) {
            Logs.d("[Auth] 登录态已过期，使用本地凭据静默重登")
            token = client.login(server, password)
            DataStore.authLoginToken = token
            client.getPackages(token)
        }
        val packagesMs = System.currentTimeMillis() - p1
        Logs.d("[计时] /api/packages 总用时 ${packagesMs}ms，共 ${packages.size} 个套餐")
        /**
         * Resolve timing comes from AuthConfigResolver's last run, so it reflects whichever
         * buildClient resolved most recently.
         */
        return LoginResult(token, packages, Timing(AuthConfigResolver.lastResolveMs, AuthConfigResolver.lastResolveSource, loginMs, packagesMs))
    }

    /**
     * 登录并拉套餐：
     *  - 地址解析失败直接抛出，不重试
     *  - 地址疑似失效（网络类异常）：作废解析结果，强制重新解析地址后重试一次；仍失败则抛出原异常
     * @param forceLogin 强制重新 login 获取新 token
     */
    suspend fun loginAndFetchPackages(server: String, password: String, forceLogin: Boolean): LoginResult {
        // The first attempt uses the cached address; AuthResolveException is rethrown before the
        // network branch, so resolution failures are never retried.
        return try {
            doLogin(buildClient(), server, password, forceLogin)
        } catch (e: AuthResolveException) {
            throw e
        } catch (e: AuthNetworkException) {
            Logs.w("[Auth] API 地址疑似失效，重新解析后重试: ${e.message}")
            // Invalidating first stops the second buildClient from reusing the suspect address.
            AuthConfigResolver.invalidate()
            try {
                doLogin(buildClient(forceRefreshDns = true), server, password, forceLogin)
            } catch (e2: AuthNetworkException) {
                Logs.w("[Auth] 重试仍失败: ${e2.message}")
                // Rethrows the first failure, not e2; other exception types from the retry
                // propagate as they are.
                throw e
            }
        }
    }

    /**
     * 单包入口：解析订阅地址，幂等同步该套餐的订阅组，并清理其余托管组。
     */
    suspend fun applyPackage(activeSrc: AuthPackage): SyncResult {
        val t0 = System.currentTimeMillis()
        val result = SyncResult()
        val client = buildClient()

        // 先解析订阅地址，失败计入 failed 后抛出
        val activeUrl = try {
            // Resolving first means no group is touched when the address cannot be obtained.
            client.resolveSubscriptionUrl(activeSrc)
        } catch (e: Exception) {
            result.failed++
            throw e
        }
        val activeLink = withAuthSidMarker(activeUrl, activeSrc.id)
        val managed = managedGroups()

        // 激活套餐：幂等创建或更新订阅组并拉取节点
        val group = managed.remove(activeSrc.id)
        // Removing the match from the map leaves only the stale managed groups for the delete loop
        // below.
        if (group != null) {
            var changed = false
            // A group without a subscription gets default settings before the link is written.
            val sub = group.subscription ?: SubscriptionBean().applyDefaultValues()
            if (group.name != activeSrc.displayName) {
                group.name = activeSrc.displayName
                changed = true
            }
            if (sub.link != activeLink) {
                sub.link = activeLink
                changed = true
            }
            if (sub.autoUpdate != true) {
                sub.autoUpdate = true
                changed = true
            }
            if (sub.updateWhenConnectedOnly == true) {
                sub.updateWhenConnectedOnly = false
                changed = true
            }
            // Assigned even when unchanged, but saved only when changed is true; the fetch below
            // runs either way.
            group.subscription = sub
            if (changed) {
                GroupManager.updateGroup(group)
                result.updated++
            }
            // 每次都重新拉取订阅刷新本地节点
            GroupUpdater.startUpdate(group, false)
        } else {
            // New groups always get autoUpdate on and no connected-only restriction, matching what
            // the existing-group branch enforces.
            val newGroup = ProxyGroup(name = activeSrc.displayName, type = GroupType.SUBSCRIPTION).apply {
                subscription = SubscriptionBean().applyDefaultValues().apply {
                    link = activeLink
                    autoUpdate = true
                    updateWhenConnectedOnly = false
                }
            }
            val created = GroupManager.createGroup(newGroup)
            GroupUpdater.startUpdate(created, false)
            result.imported++
        }

        // 清理其余托管的旧套餐订阅组
        for ((_, oldGroup) in managed) {
            GroupManager.deleteGroup(oldGroup.id)
            result.deleted++
        }
        // Deleting groups can remove the selected proxy. If its id no longer resolves, the service
        // is stopped when it can be, and the selection is cleared.
        if (result.deleted > 0) {
            val selected = DataStore.selectedProxy
            if (selected != 0L && SagerDatabase.proxyDao.getById(selected) == null) {
                if (DataStore.serviceState.canStop) SagerNet.stopService()
                DataStore.selectedProxy = 0L
            }
        }

        // Recorded after cleanup so refreshSelected can prefer this package next time.
        DataStore.authSelectedServiceId = activeSrc.id
        result.active = 1
        Logs.d("[计时] 应用套餐(不含订阅拉取) ${System.currentTimeMillis() - t0}ms")
        return result
    }

    /**
     * 删除所有带 auth_sid 标记的订阅组，返回删除数量。
     */
    suspend fun clearManagedSubscriptions(): Int {
        val groups = SagerDatabase.groupDao.subscriptions()
        // Unlike managedGroups, this deletes every group carrying a sid, duplicates included.
        val managed = groups.filter { extractAuthSid(it.subscription?.link) != null }
        managed.forEach { GroupManager.deleteGroup(it.id) }
        return managed.size
    }

    /** "启用"类状态判定：只认明确的可用关键词，未知状态一律视为不可用 */
    fun isPackageUsable(status: String): Boolean {
        // Matching is by substring. Removal words are checked before pause words, which are
        // checked before active words, so "inactive" is rejected even though it contains "active".
        val value = status.trim().lowercase(Locale.US)
        if (value.isBlank()) return false
        if (listOf("deleted", "delete", "terminated", "removed", "删除", "已删除").any { value.contains(it) }) return false
        if (listOf("suspend", "suspended", "paused", "pause", "disabled", "inactive", "暂停", "停用").any { value.contains(it) }) return false
        if (listOf("active", "enabled", "normal", "running", "正常").any { value.contains(it) }) return true
        return false
    }

    /** 刷新已选套餐：登录、拉套餐、校验仍可用 → 更新组；不可用 → 清理组并标记 */
    suspend fun refreshSelected(server: String, password: String): SyncResult {
        val login = loginAndFetchPackages(server, password, false)
        // Packages are filtered before choosing, so a stored selection that has become unusable is
        // passed over.
        val usablePackages = login.packages.filter { isPackageUsable(it.status) }

        if (usablePackages.isNotEmpty()) {
            // Falls back to the first usable package in server order when the stored id is absent
            // or blank.
            val active = usablePackages.find { it.id == DataStore.authSelectedServiceId }
                ?: usablePackages.first()
            return applyPackage(active)
        }

        // 所有套餐不可用 → 清理远程组
        clearManagedSubscriptions()
        // With the id cleared, the next successful refresh picks the first usable package; the
        // deletion count is discarded and an all-zero SyncResult is returned.
        DataStore.authSelectedServiceId = ""
        return SyncResult()
    }
}
