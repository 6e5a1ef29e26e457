/*
 * Tests MainActivity's profile and group screens under Robolectric. It imports from an ACTION_VIEW
 * intent carrying a share link or a subscription link, rejects a broken link, moves the selection
 * by tapping a row, and refreshes a subscription group with its update button. Rows are found by
 * walking the whole view tree for a visible TextView with the wanted text. Import confirmations
 * are answered by clicking the latest AlertDialog's positive button. Subscription addresses point
 * at the panel server started in AppTest.
 */
package io.nekohasekai.sagernet.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.nekohasekai.sagernet.AppTest
import io.nekohasekai.sagernet.GroupType
import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.database.DataStore
import io.nekohasekai.sagernet.database.ProxyEntity
import io.nekohasekai.sagernet.database.ProxyGroup
import io.nekohasekai.sagernet.database.SagerDatabase
import io.nekohasekai.sagernet.database.SubscriptionBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

class ProfilesTest : AppTest() {

    @Before
    fun announcementsSeen() {
        DataStore.announcementLastSeenCode = 100
        DataStore.popupLastSeenCode = 100
    }

    /**
     * With a link, the activity starts as if opened from that link. With none, the intent is null
     * and Robolectric supplies a default one.
     */
    private fun start(link: String? = null): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }).setup()

    /**
     * Returns a depth-first list of the view and all its descendants, with the view itself first.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * The isShown check keeps text in hidden views from matching.
     */
    private fun MainActivity.row(text: String) = window.decorView.all().firstOrNull { it is TextView && it.text == text && it.isShown }

    private fun confirm(): AlertDialog {
        // Waits until the import dialog is actually showing, because it comes up only after the
        // intent is handled.
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return (ShadowDialog.getLatestDialog() as AlertDialog).also { it.getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
    }

    @Test
    fun importsAShareLink() {
        val activity = start("vless://0d7e@example.org:443?security=tls#Example").get()
        confirm()
        idleUntil { activity.snackbarText() == "1 added" && activity.row("Example") != null }
        // In an empty database the imported profile is read back under id 1.
        assertEquals("example.org:443", SagerDatabase.proxyDao.getById(1)!!.let { "${it.serverAddress}:${it.serverPort}" })
    }

    @Test
    fun aBrokenLinkShowsAnError() {
        // The link has no port, so parsing fails, an error dialog appears and no group is stored.
        start("vless://no-port-here")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Error", (alert.findViewById<TextView>(androidx.appcompat.R.id.alertTitle))!!.text)
        assertTrue(SagerDatabase.groupDao.allGroups().isEmpty())
    }

    @Test
    fun importsSubscriptionLinks() {
        // The subscription address is percent-encoded so its own query survives inside the url
        // parameter.
        val url = Uri.encode(panel.base + "/api/sub/101?token=tok101")
        val controller = start("sn://subscription?url=$url&name=Mine")
        val activity = controller.get()
        confirm()
        idleUntil { activity.row("Mine") != null && activity.row("2 profiles") != null }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_holder) is GroupFragment)

        // newIntent delivers a second link, using the clash install scheme, to the already running
        // activity.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("clash://install-config?url=" + Uri.encode(panel.base + "/api/sub/102?token=tok102&type=mihomo"))))
        confirm()
        idleUntil { SagerDatabase.groupDao.allGroups().size == 2 && activity.row("1 profile") != null }
        // With no name in the link, the second group takes the host of its address as its name.
        assertEquals("127.0.0.1", SagerDatabase.groupDao.allGroups()[1].name)
    }

    @Test
    fun aRowClickMovesTheSelection() {
        val group = SagerDatabase.groupDao.createGroup(ProxyGroup(name = "Mine"))
        SagerDatabase.proxyDao.addProxy(ProxyEntity(groupId = group, type = "vmess", name = "One", serverAddress = "a.example.org", serverPort = 1))
        SagerDatabase.proxyDao.addProxy(ProxyEntity(groupId = group, type = "vmess", name = "Two", serverAddress = "b.example.org", serverPort = 2))
        DataStore.selectedProxy = 1
        val activity = start().get()
        idleUntil { activity.row("Two") != null }
        // The name TextView sits two levels below the layout holding selected_view, and the
        // clickable row is one level further up.
        val selected = { name: String -> (activity.row(name)!!.parent.parent as ViewGroup).findViewById<View>(R.id.selected_view).isShown }
        assertTrue(selected("One"))
        (activity.row("Two")!!.parent.parent.parent as View).performClick()
        // The click stores the selection at once, and the highlight follows only after the list
        // redraws.
        assertEquals(2L, DataStore.selectedProxy)
        idleUntil { selected("Two") && !selected("One") }
    }

    @Test
    fun theUpdateButtonRefreshesAGroup() {
        SagerDatabase.groupDao.createGroup(ProxyGroup(name = "Mine", type = GroupType.SUBSCRIPTION, subscription = SubscriptionBean(panel.base + "/api/sub/101?token=tok101")))
        val activity = start().get()
        activity.displayFragmentWithId(R.id.nav_group)
        // The group starts with 0 profiles because it has not been fetched yet.
        idleUntil { activity.row("0 profiles") != null }
        activity.findViewById<View>(R.id.group_update).performClick()
        idleUntil { activity.row("2 profiles") != null }
        // The profiles keep the order in which the subscription lists them.
        assertEquals(listOf("Tokyo", "Osaka"), SagerDatabase.proxyDao.getByGroup(1).map { it.name })
    }
}
