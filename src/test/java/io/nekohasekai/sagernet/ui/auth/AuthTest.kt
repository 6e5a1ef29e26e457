/*
 * Calls AuthSyncManager, AuthConfigResolver, AuthUpdateChecker and AnnouncementManager directly
 * inside runBlocking, against the panel set up in AppTest. It then checks the groups and DataStore
 * values they leave behind. managed maps each subscription group's service id, read from its link
 * after #auth_sid=, to its profile names, which shows which packages are applied. failure runs a
 * block and returns the thrown exception when it has the expected type, rethrows any other type,
 * and fails when nothing is thrown. Several tests edit panel.data mid-test to change what the
 * panel returns.
 */
package io.nekohasekai.sagernet.ui.auth

import io.nekohasekai.sagernet.AppTest
import io.nekohasekai.sagernet.bg.ServiceState
import io.nekohasekai.sagernet.database.DataStore
import io.nekohasekai.sagernet.database.SagerDatabase
import io.nekohasekai.sagernet.ktx.app
import io.nekohasekai.sagernet.ui.announcement.AnnouncementManager
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import panel.PanelServer

class AuthTest : AppTest() {

    private fun managed() = SagerDatabase.groupDao.subscriptions().associate {
        // A link without the marker maps under the whole link, because substringAfter returns its
        // input when the delimiter is missing.
        it.subscription!!.link!!.substringAfter("#auth_sid=") to SagerDatabase.proxyDao.getByGroup(it.id).map { p -> p.name }
    }

    private inline fun <reified T : Exception> failure(block: () -> Unit): T {
        try {
            block()
        } catch (e: Exception) {
            // T is reified, which is what lets the is-check test against the caller's type.
            if (e is T) return e
            throw e
        }
        fail("no ${T::class.simpleName}")
        // This line is never reached because fail throws; it only satisfies the return type.
        throw AssertionError()
    }

    @Test
    fun signInAndApplyPackages() = runBlocking {
        val login = AuthSyncManager.loginAndFetchPackages("user@example.com", "secret", true)
        assertEquals(listOf("Basic", "Pro", "Old"), login.packages.map { it.displayName })
        assertEquals("2027-01-31", login.packages[0].dueDate)
        AuthSyncManager.applyPackage(login.packages[0])
        // After the first package there is exactly one managed group, for service 101, holding two
        // profiles.
        assertEquals(mapOf("101" to listOf("Tokyo", "Osaka")), managed())

        // The selected profile's group goes with the package: the service stops, the selection clears.
        DataStore.selectedProxy = SagerDatabase.proxyDao.getByGroup(SagerDatabase.groupDao.subscriptions()[0].id)[0].id
        DataStore.serviceState = ServiceState.Connected
        val result = AuthSyncManager.applyPackage(login.packages[1])
        assertEquals(mapOf("102" to listOf("Paris")), managed())
        // Switching packages reports a deleted count of 1.
        assertEquals(1, result.deleted)
        assertEquals(ServiceState.Stopped, DataStore.serviceState)
        assertEquals(0L, DataStore.selectedProxy)
        // The applied package's id is remembered for later refreshes.
        assertEquals("102", DataStore.authSelectedServiceId)
    }

    @Test
    fun refreshKeepsFallsBackOrClears() = runBlocking {
        DataStore.authSelectedServiceId = "102"
        // A remembered id that the account still has is kept.
        AuthSyncManager.refreshSelected("user@example.com", "secret")
        assertEquals(setOf("102"), managed().keys)
        DataStore.authSelectedServiceId = "103"
        // The account has no package 103, so refresh falls back to another active package, here
        // 101.
        AuthSyncManager.refreshSelected("user@example.com", "secret")
        assertEquals(setOf("101"), managed().keys)
        // The token is cleared before switching to the account that has no packages.
        DataStore.authLoginToken = ""
        val none = AuthSyncManager.refreshSelected("empty@example.com", "secret")
        assertEquals(0, none.active)
        assertTrue(managed().isEmpty())
        // With no active package, both the managed groups and the remembered id are cleared.
        assertEquals("", DataStore.authSelectedServiceId)

        // The four cases show that case and surrounding spaces don't matter, while any other word,
        // or a qualifier after "active", makes a package unusable.
        assertFalse(AuthSyncManager.isPackageUsable("Inactive"))
        assertFalse(AuthSyncManager.isPackageUsable("active (suspended)"))
        assertFalse(AuthSyncManager.isPackageUsable("pending"))
        assertTrue(AuthSyncManager.isPackageUsable(" Active "))
    }

    @Test
    fun unprovisionedPackageFailsToApply() = runBlocking {
        DataStore.authSubscribeTemplate = ""
        val pro = AuthSyncManager.loginAndFetchPackages("user@example.com", "secret", true).packages[1]
        // With an empty subscription template the package cannot be applied, and the error names
        // its id, 102.
        assertTrue(failure<IllegalStateException> { AuthSyncManager.applyPackage(pro) }.message!!.contains("102"))
    }

    @Test
    fun resolvesTheAddressThroughEachSource() = runBlocking {
        // The configured URL names a JSON document, yet the resolved address is the panel's base.
        DataStore.authApiBaseUrl = panel.base + "/api.json"
        assertEquals(panel.base, AuthConfigResolver.resolve())
        DataStore.authApiBaseUrl = ""
        assertEquals(panel.base, AuthConfigResolver.resolve()) // fresh cache
        // Invalidating drops the cache so the DNS TXT source is exercised next.
        AuthConfigResolver.invalidate()

        DataStore.authDnsTxtDomains = "panel.test"
        DataStore.authDnsTxtPassword = "shared-secret"
        DataStore.authDohEndpoints = setOf(panel.base + "/resolve")
        // forceRefresh skips the cache, and lastResolveSource reports which source produced the
        // address.
        assertEquals(panel.base, AuthConfigResolver.resolve(forceRefresh = true))
        assertEquals("DNS TXT", AuthConfigResolver.lastResolveSource)

        DataStore.authDnsTxtPassword = "wrong"
        // With the wrong TXT password, the direct address is used and comes back without its
        // trailing slash.
        DataStore.authApiBaseUrl = "http://127.0.0.1:9/"
        assertEquals("http://127.0.0.1:9", AuthConfigResolver.resolve(forceRefresh = true)) // direct

        DataStore.authApiBaseUrl = ""
        // The stored address is stamped 7 × 60 × 60 × 1000 ms in the past, and the panel base
        // still comes back.
        DataStore.authResolvedApiAt = System.currentTimeMillis() - 7 * 60 * 60 * 1000L
        assertEquals(panel.base, AuthConfigResolver.resolve()) // expired cache

        DataStore.authResolvedApiUrl = ""
        // With the stored address also emptied and no working source left, resolve throws
        // AuthResolveException.
        failure<AuthResolveException> { AuthConfigResolver.resolve() }
        // runBlocking returns its last expression, so this line keeps the JUnit test method
        // returning Unit.
        Unit
    }

    @Test
    fun checksForUpdates() = runBlocking {
        val info = AuthUpdateChecker.check()
        assertEquals("2.0", info.versionName)
        assertTrue(info.hasUpdate)
        // The installed version code is raised to 58 through the package manager shadow. The same
        // info object is reused, so hasUpdate is read against it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 58
        assertFalse(info.hasUpdate) // judged against the running build
        panel.data.put("version", JSONObject().put("version", "2.0").put("url", "https://example.org/app.apk"))
        // Replacing the panel's version data with this entry makes check throw
        // NotSupportedException.
        failure<AuthUpdateChecker.NotSupportedException> { AuthUpdateChecker.check() }
        panel.data.remove("version")
        // With no version entry at all, the call fails as AuthNetworkException.
        failure<AuthNetworkException> { AuthUpdateChecker.check() }
        Unit
    }

    @Test
    fun announcementsFallBackAndMarkersOnlyAdvance() = runBlocking {
        assertEquals(11L, AnnouncementManager.fetchAnnouncement()!!.code)
        val popup = AnnouncementManager.fetchPopup()!!
        assertFalse(AnnouncementManager.hasSeenPopup(popup))
        AnnouncementManager.markPopupSeen(popup)
        assertTrue(AnnouncementManager.hasSeenPopup(popup))

        // A second panel serves only an announcement, and use closes it at the end.
        PanelServer(JSONObject().put("announcement", JSONObject().put("code", 7).put("content", "Elsewhere"))).use { other ->
            panel.data.remove("announcement")
            panel.data.remove("popup")
            // The list is comma-separated: the first address fails, so the announcement comes from
            // the second.
            DataStore.announcementUrl = "https://127.0.0.1:9/none, ${other.base}/api/announcement"
            val fallback = AnnouncementManager.fetchAnnouncement()!!
            assertEquals("Elsewhere", fallback.content)
            // No popup is available from either source now, so fetchPopup returns null instead of
            // throwing.
            assertNull(AnnouncementManager.fetchPopup())
            DataStore.announcementLastSeenCode = 11
            // Marking code 7 seen leaves the stored 11 in place, and 7 still counts as seen.
            AnnouncementManager.markAnnouncementSeen(fallback)
            assertEquals(11L, DataStore.announcementLastSeenCode)
            assertTrue(AnnouncementManager.hasSeenAnnouncement(fallback))
        }
    }

    @Test
    fun signInErrors() = runBlocking {
        // A wrong password comes out as AuthUnauthorizedException.
        failure<AuthUnauthorizedException> { AuthSyncManager.loginAndFetchPackages("user@example.com", "bad", true) }
        panel.data.put("client_secret", "s3")
        DataStore.authClientSecret = "other"
        // A client secret that differs from the panel's gives AuthBusinessException with HTTP
        // status 403.
        assertEquals(403, failure<AuthBusinessException> {
            AuthSyncManager.loginAndFetchPackages("user@example.com", "secret", true)
        }.httpStatus)
        DataStore.authClientSecret = "s3"
        AuthSyncManager.loginAndFetchPackages("user@example.com", "secret", true)
        for (noError in listOf(false, 0)) { // a reply that says "no error" is a success
            panel.data.put("error", noError)
            assertEquals(3, AuthSyncManager.loginAndFetchPackages("user@example.com", "secret", true).packages.size)
        }
        // A text error from the panel is thrown as IllegalStateException carrying that text.
        panel.data.put("error", "Panel closed")
        assertEquals("Panel closed", failure<IllegalStateException> { AuthSyncManager.loginAndFetchPackages("user@example.com", "secret", true) }.message)
        panel.data.remove("error")

        // An expired token: one silent sign-in again.
        panel.expireTokens()
        // The login count before the call, so the check below expects exactly one more.
        val logins = panel.hits["/api/login"]!!
        assertEquals(3, AuthSyncManager.loginAndFetchPackages("user@example.com", "secret", false).packages.size)
        assertEquals(logins + 1, panel.hits["/api/login"])

        // An unreachable panel: the address is resolved again once, then the first error is thrown.
        DataStore.authApiBaseUrl = "http://127.0.0.1:9"
        failure<AuthNetworkException> { AuthSyncManager.loginAndFetchPackages("user@example.com", "secret", true) }
        // authResolvedApiAt is reset to 0 when the cached address is dropped for the new resolve.
        assertEquals(0L, DataStore.authResolvedApiAt)
    }
}
