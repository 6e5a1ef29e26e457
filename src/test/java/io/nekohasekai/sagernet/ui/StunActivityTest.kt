/*
 * Runs StunActivity's NAT test against a local STUN server and against a port where none runs. A
 * free UDP port is found by opening a DatagramSocket and closing it at once. The success test
 * starts an external turnserver process in STUN-only mode on that port and waits for
 * Libcore.stunTest to succeed before touching the screen. The failure test uses the same port with
 * no server, expects an error dialog naming the address, and checks that confirming it finishes
 * the activity.
 */
package io.nekohasekai.sagernet.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import io.nekohasekai.sagernet.AppTest
import libcore.Libcore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.net.DatagramSocket

class StunActivityTest : AppTest() {

    /**
     * The socket is closed right after its port is read, which leaves the port free for the
     * server.
     */
    private val port = DatagramSocket().use { it.localPort }
    private var stunServer: Process? = null

    @After
    fun stopStunServer() {
        stunServer?.destroy()
    }

    private fun test(server: String): StunActivity {
        val activity = Robolectric.buildActivity(StunActivity::class.java).setup().get()
        activity.binding.natStunServer.setText(server)
        activity.binding.stunTest.performClick()
        // The waiting layout becomes visible as soon as the test is started.
        assertEquals(View.VISIBLE, activity.binding.waitLayout.visibility)
        return activity
    }

    @Test
    fun showsTheMappedAddress() {
        // Needs a turnserver binary on the PATH, and all of its output is discarded.
        stunServer = ProcessBuilder(
            "turnserver", "-n", "--stun-only", "--no-cli", "--no-tls", "--no-dtls",
            "--listening-ip=127.0.0.1", "--listening-port=$port",
        ).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        // Polls until the server answers, so the screen test never races the server's start-up.
        idleUntil { Libcore.stunTest("127.0.0.1:$port").success }
        val activity = test("127.0.0.1:$port")
        idleUntil { activity.binding.natResult.text.startsWith("Mapped address: 127.0.0.1:") }
        // The waiting layout is hidden again once the result arrives.
        assertEquals(View.GONE, activity.binding.waitLayout.visibility)
    }

    @Test
    fun failureClosesTheScreen() {
        val activity = test("127.0.0.1:$port")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.contains("127.0.0.1:$port"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { activity.isFinishing }
    }
}
