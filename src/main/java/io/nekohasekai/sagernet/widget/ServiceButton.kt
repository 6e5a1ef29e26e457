/*
 * The connect button. It is disabled while the service moves between states and shows the idle or
 * active icon and text depending on whether the service can stop.
 */
package io.nekohasekai.sagernet.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.nekohasekai.sagernet.R
import io.nekohasekai.sagernet.bg.ServiceState

/** The connect button: its icon and description follow the service state. */
class ServiceButton(context: Context, attrs: AttributeSet? = null) : FloatingActionButton(context, attrs) {

    fun changeState(state: ServiceState) {
        // The button is disabled while connecting or stopping, so a tap can't ask for a start or
        // stop while a change is underway.
        isEnabled = state != ServiceState.Connecting && state != ServiceState.Stopping
        // canStop chooses both the icon and the spoken label, so they always match.
        setImageResource(if (state.canStop) R.drawable.ic_service_active else R.drawable.ic_service_idle)
        contentDescription = context.getString(if (state.canStop) R.string.stop else R.string.connect)
    }
}
