/*
 * Drives MainActivity under Robolectric against the panel set up in AppTest. It covers the
 * start-up screen, sign-in with the package picker, and package switching, refresh and sign-out
 * from the account menu. It also covers the service mode menu, the connect button, the panel's
 * announcement and popup, and back-press handling. Each test clicks real views or dialog list
 * items and then waits with idleUntil for a snackbar, toast, dialog or DataStore value, because
 * the work behind a click finishes off the main thread. Account menu items are picked by position:
 * 0 switches package, 1 refreshes and 2 signs out.
 */
package io.nekohasekai.sagernet.ui

import android.Manifest
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import com.google.android.material.textfield.TextInputEditText
import io.nekohasekai.sagernet.AppTest
import io.nekohasekai.sagernet.GroupType
import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.bg.ServiceState
import io.nekohasekai.sagernet.database.DataStore
import io.nekohasekai.sagernet.database.ProxyGroup
import io.nekohasekai.sagernet.database.SagerDatabase
import io.nekohasekai.sagernet.database.SubscriptionBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MainActivityTest : AppTest() {

    @Before
    fun announcementsSeen() {
        // Both seen codes are set high so the start-up announcement and popup stay hidden and
        // never become the latest dialog.
        DataStore.announcementLastSeenCode = 100
        DataStore.popupLastSeenCode = 100
    }

    /**
     * idleUntil { true } runs one 50 ms looper round, so work posted during setup has run before
     * the test looks.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idleUntil { true } }

    /**
     * Calls the activity's own navigation handler instead of tapping the drawer row.
     */
    private fun MainActivity.menu(id: Int) = onNavigationItemSelected(navigation.menu.findItem(id))

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Builds row i's view from the adapter and clicks it, the same as a tap on list item i.
     */
    private fun AlertDialog.clickItem(i: Int) = listView.performItemClick(listView.adapter.getView(i, null, listView), i, i.toLong())

    private fun Dialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Puts the app in the signed-in state without the login dialog. Callers vary only the email,
     * which picks the panel account that later calls use.
     */
    private fun signedIn(email: String) {
        DataStore.authLoginToken = "stale"
        DataStore.authEmail = email
        DataStore.authPassword = "secret"
    }

    /** Opens the login dialog, types into it and confirms; returns the dialog. */
    private fun MainActivity.login(email: String, password: String): AlertDialog {
        menu(R.id.nav_auth)
        val login = dialog()
        idleUntil { login.isShowing }
        val confirm = login.getButton(AlertDialog.BUTTON_POSITIVE)
        // The confirm button stays disabled until both fields have text, and each assertion checks
        // one step of that.
        assertFalse(confirm.isEnabled)
        login.findViewById<TextInputEditText>(R.id.authEmailInput)!!.setText(email)
        assertFalse(confirm.isEnabled)
        login.findViewById<TextInputEditText>(R.id.authPasswordInput)!!.setText(password)
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        return login
    }

    @Test
    fun startShowsConfiguration() {
        val activity = start()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_holder) is ConfigurationFragment)
        assertEquals("Sign in", activity.navigation.menu.findItem(R.id.nav_auth).title)
        assertEquals("Not connected", activity.findViewById<TextView>(R.id.status).text)
    }

    @Test
    fun signInAndPickAPackage() {
        val activity = start()
        val login = activity.login("user@example.com", "secret")
        // Once sign-in and the package fetch succeed, the login dialog is replaced by the package
        // picker.
        idleUntil { dialog() !== login }
        val rows = dialog().findViewById<LinearLayout>(R.id.authPackageContainer)!!
        // There is one row per package the panel lists for this account.
        assertEquals(3, rows.childCount)
        assertEquals("Account: user@example.com", activity.navigation.menu.findItem(R.id.nav_auth).title)

        // An inactive package is not applied and a snackbar says so. The test waits for that
        // before picking the first row.
        rows.getChildAt(2).performClick() // suspended
        idleUntil { activity.snackbarText() == "This package is not active: nothing to apply" }
        rows.getChildAt(0).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Package applied: Basic" }
        // Applying a package creates exactly one subscription group, named after the package and
        // filled with its two profiles.
        val group = SagerDatabase.groupDao.subscriptions().single()
        assertEquals("Basic", group.name)
        assertEquals(2, SagerDatabase.proxyDao.getByGroup(group.id).size)
    }

    @Test
    fun wrongPasswordShowsWhy() {
        val login = start().login("user@example.com", "wrong")
        idleUntil { dialog() !== login }
        // The error dialog carries the reason as its message text.
        assertEquals("Wrong email or password", dialog().message())
    }

    @Test
    fun switchPackageWithNoneShowsAToast() {
        signedIn("empty@example.com")
        start().menu(R.id.nav_auth)
        // The empty account has no active package, so switching ends in a toast only.
        dialog().clickItem(0)
        idleUntil { ShadowToast.getTextOfLatestToast() == "No active package" }
    }

    @Test
    fun refreshOnlineEmptyAndOffline() {
        signedIn("user@example.com")
        val activity = start()
        // The account menu is reopened each time because its dialog closes after a pick.
        val refresh = {
            activity.menu(R.id.nav_auth)
            dialog().clickItem(1)
        }
        refresh()
        idleUntil { activity.snackbarText() == "Subscription refreshed" }
        assertEquals(1, SagerDatabase.groupDao.subscriptions().size)

        signedIn("empty@example.com")
        refresh()
        // When the account has no active package, refresh removes the subscription group the first
        // refresh created.
        idleUntil { activity.snackbarText() == "No active package" }
        assertTrue(SagerDatabase.groupDao.subscriptions().isEmpty())

        SagerDatabase.groupDao.createGroup(ProxyGroup(name = "Local", type = GroupType.SUBSCRIPTION, subscription = SubscriptionBean(panel.base + "/api/sub/102?token=tok102")))
        // With the panel closed, refresh cannot sign in, so it only updates the locally made
        // subscription group and reports that.
        panel.close()
        refresh()
        idleUntil { activity.snackbarText() == "Panel unreachable: local subscriptions updated" }
    }

    @Test
    fun signOut() {
        signedIn("user@example.com")
        val activity = start()
        activity.menu(R.id.nav_auth)
        dialog().clickItem(2)
        // Sign-out asks for confirmation first, and the positive button performs it.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Signed out" }
        // Signing out empties the stored token and resets the drawer title.
        assertEquals("", DataStore.authLoginToken)
        assertEquals("Sign in", activity.navigation.menu.findItem(R.id.nav_auth).title)
    }

    @Test
    fun serviceModeWhileConnected() {
        DataStore.serviceState = ServiceState.Connected
        val activity = start()
        assertEquals("Service mode: Bypass mainland China", activity.navigation.menu.findItem(R.id.nav_service_mode).title)
        activity.menu(R.id.nav_service_mode)
        // While connected, the new mode is stored and shown in the title at once, and the snackbar
        // asks for a reconnect.
        dialog().clickItem(1)
        idleUntil { activity.snackbarText() == "Service mode changed: reconnect to apply it" }
        assertEquals("Service mode: Global proxy", activity.navigation.menu.findItem(R.id.nav_service_mode).title)
        assertFalse(DataStore.bypassCn)
        activity.menu(R.id.nav_service_mode)
        dialog().clickItem(2)
        // Mode 2 also leaves bypassCn off.
        idleUntil { DataStore.serviceMode == 2 }
        assertFalse(DataStore.bypassCn)
    }

    @Test
    fun connectAndDisconnect() {
        // The permission is granted in advance so the connect path finds notification permission
        // already held.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = start()
        // The same button toggles, first starting and then stopping the service. The status text
        // follows the states ProxyService reports through its callback.
        activity.binding.fab.performClick()
        idleUntil { activity.findViewById<TextView>(R.id.status).text == "Connected" }
        assertEquals(ServiceState.Connected, DataStore.serviceState)
        activity.binding.fab.performClick()
        idleUntil { activity.findViewById<TextView>(R.id.status).text == "Not connected" }
        assertEquals(ServiceState.Stopped, DataStore.serviceState)
    }

    @Test
    fun announcementThenPopupOnce() {
        // Both codes are reset to 0 so the announcement and the popup count as unseen.
        DataStore.announcementLastSeenCode = 0
        DataStore.popupLastSeenCode = 0
        start()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val announcement = dialog()
        assertEquals("Hello from the panel", announcement.message())
        announcement.dismiss()
        // The popup appears only after the announcement is dismissed.
        idleUntil { dialog() !== announcement }
        assertEquals("Sale today", dialog().message())
        dialog().dismiss()
        // Dismissing records each dialog's code, 5 for the popup and 11 for the announcement.
        idleUntil { DataStore.popupLastSeenCode == 5L }
        assertEquals(11L, DataStore.announcementLastSeenCode)

        // On the second start the popup is fetched again, making the second hit, but it is already
        // seen, so no dialog appears.
        ShadowDialog.reset()
        start()
        idleUntil { panel.hits["/api/popup"] == 2 }
        // One more looper round lets any dialog posted after the fetch appear before the null
        // check.
        idleUntil { true }
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun backClosesDrawerThenReturnsThenLeaves() {
        val activity = start()
        activity.menu(R.id.nav_group)
        activity.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        // The first back press only closes the open drawer and leaves the group screen in place.
        activity.onBackPressedDispatcher.onBackPressed()
        // computeScroll steps the drawer's closing animation so isDrawerOpen can turn false.
        idleUntil { activity.binding.drawerLayout.computeScroll().let { !activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START) } }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_holder) is GroupFragment)
        // The second back press returns to the configuration screen, and the third finishes the
        // activity.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_holder) is ConfigurationFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { activity.isFinishing }
    }
}
