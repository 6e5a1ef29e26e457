/*
 * The bar at the foot of the main screen. It looks up its child views by id on each state change,
 * sets the status text, and shows the traffic lines only while the service is started.
 */
package io.nekohasekai.sagernet.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.bg.ServiceState

/** The bar under the screen: the service state, and the traffic lines while connected. */
class StatsBar(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun changeState(state: ServiceState) {
        // The views are looked up on every call, so the layout must already hold status, tx and
        // rx, or these calls will fail.
        findViewById<TextView>(R.id.status).setText(
            when (state) {
                // Stopped and any other state not listed here show "not connected".
                ServiceState.Connecting -> R.string.connecting
                ServiceState.Connected -> R.string.vpn_connected
                ServiceState.Stopping -> R.string.stopping
                else -> R.string.not_connected
            }
        )
        // The traffic lines follow state.started, not the status text, so they stay visible in
        // every state that counts as started.
        findViewById<TextView>(R.id.tx).isVisible = state.started
        findViewById<TextView>(R.id.rx).isVisible = state.started
    }
}
