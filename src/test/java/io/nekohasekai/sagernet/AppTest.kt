/*
 * Sets up every Robolectric app test. Before each test it builds a PanelServer from the panel.json
 * test resource and points DataStore's auth API address and subscription template at it. It also
 * resets the service state, and it closes the server after the test. idleUntil steps the main
 * looper while off-thread work lands, and snackbarText reads whatever snackbar the activity shows.
 */
package io.nekohasekai.sagernet

import android.os.Looper
import android.widget.TextView
import io.nekohasekai.sagernet.bg.ServiceState
import io.nekohasekai.sagernet.database.DataStore
import io.nekohasekai.sagernet.ui.MainActivity
import org.json.JSONObject
import java.time.Duration
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import panel.PanelServer

/** Runs the app under Robolectric with the panel stand-in on loopback as its panel. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    lateinit var panel: PanelServer

    @Before
    fun startPanel() {
        panel = PanelServer(JSONObject(javaClass.getResource("/panel.json")!!.readText()))
        DataStore.authApiBaseUrl = panel.base
        // The braces stay in the stored template, and its path has the same shape as the
        // subscription addresses tests build by hand.
        DataStore.authSubscribeTemplate = panel.base + "/api/sub/{service_id}?token={token}"
        // Set to Idle so that no test starts with a service state left over from an earlier test.
        DataStore.serviceState = ServiceState.Idle
    }

    @After
    fun stopPanel() = panel.close()

    /** Runs the main looper until [done] holds. */
    fun idleUntil(done: () -> Boolean) {
        // Allows 15 seconds in total. Each round advances the looper clock by 50 ms, then sleeps
        // 20 ms of real time so network and database work off the main thread can finish.
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /**
     * Returns null when no snackbar is on screen.
     */
    fun MainActivity.snackbarText() =
        findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
}
