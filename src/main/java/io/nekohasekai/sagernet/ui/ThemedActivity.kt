/*
 * Base activity for the app's screens. Its companion supplies a window-insets handler that pads a
 * view by the system-bar insets.
 */
package io.nekohasekai.sagernet.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat

open class ThemedActivity : AppCompatActivity() {

    companion object {
        /** Keeps the view's content clear of the system bars. */
        fun applyWindowInsets(activity: ThemedActivity, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The padding is replaced rather than added to, so padding from the layout is lost.
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            // Returning CONSUMED stops child views from receiving the insets, so they are applied
            // once, here.
            return WindowInsetsCompat.CONSUMED
        }
    }
}
