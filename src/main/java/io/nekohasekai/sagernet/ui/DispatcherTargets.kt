/*
 * Gives a set of screens static hooks that take the screen or fragment as a parameter and act on
 * it once. The actions are finishing an activity or popping the back stack, toggling which apps
 * are picked, keeping text typed in a dialog and refreshing a preference summary. They also copy a
 * picked file, forward a scanned link, start the service after VPN consent and title a tab.
 */
package io.nekohasekai.sagernet.ui

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.material.tabs.TabLayout
import io.nekohasekai.sagernet.SagerNet
import java.io.File

// Screens that this version does not hold; each keeps only the member its dispatcher branch calls.

class AppListActivity : ThemedActivity() {
    class ProxiedApp(val packageName: String)

    /**
     * Package names of the picked apps; it is a set, so adding one twice keeps one entry.
     */
    val proxiedApps = mutableSetOf<String>()

    class AppsAdapter {
        companion object {
            /**
             * remove returns false when the name was absent, and the name is then added: clicking
             * a picked app unpicks it, and clicking an unpicked one picks it.
             */
            fun onAppClick(activity: AppListActivity, app: ProxiedApp): Any? =
                activity.proxiedApps.run { if (!remove(app.packageName)) add(app.packageName) }
        }
    }

    companion object {
        fun deferredAction(activity: AppListActivity): Any? = activity.finish()
    }
}

/** Select all. */
object `AppListActivity$onOptionsItemSelected$1` {
    fun selectApp(activity: AppListActivity, app: AppListActivity.ProxiedApp): Any? = activity.proxiedApps.add(app.packageName)
}

/** Invert the selection. */
object `AppListActivity$onOptionsItemSelected$2` {
    /**
     * Applied app by app, this flips each app's pick, which inverts the whole selection.
     */
    fun selectApp(activity: AppListActivity, app: AppListActivity.ProxiedApp): Any? =
        AppListActivity.AppsAdapter.onAppClick(activity, app)
}

class AppManagerActivity : ThemedActivity() {
    companion object {
        fun deferredAction(activity: AppManagerActivity): Any? = activity.finish()
    }
}

class GroupSettingsActivity : ThemedActivity() {
    companion object {
        fun deferredAction(activity: GroupSettingsActivity): Any? = activity.finish()

        fun onPreferenceChange(target: EditTextPreference, preference: Preference, value: Any?): Boolean {
            target.summary = value?.toString()
            // Returning true lets the preference keep the new value.
            return true
        }

        /**
         * An unset preference has null text, which gives a null summary.
         */
        fun provideSummary(fragment: PreferenceFragmentCompat, preference: EditTextPreference): CharSequence? = preference.text
    }
}

class RouteSettingsActivity : ThemedActivity() {
    companion object {
        fun deferredAction(activity: RouteSettingsActivity): Any? = activity.finish()
    }
}

class NamedFragment : Fragment() {
    companion object {
        /**
         * popBackStack queues the pop, which happens when the manager next runs its pending
         * transactions.
         */
        fun deferredAction(fragment: NamedFragment): Any? = fragment.parentFragmentManager.popBackStack()
    }
}

class RouteFragment : Fragment() {
    class RuleAdapter {
        class RuleHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
            companion object {
                fun onRuleClick(fragment: RouteFragment, holder: RuleHolder, view: View) {
                    fragment.startActivity(Intent(fragment.requireContext(), RouteSettingsActivity::class.java))
                }
            }
        }
    }
}

class SettingsPreferenceFragment : PreferenceFragmentCompat() {
    var input = ""

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) = Unit

    companion object {
        fun onInputDialogClick(text: EditText, fragment: SettingsPreferenceFragment, dialogInterface: DialogInterface, which: Int) {
            fragment.input = text.text.toString()
        }
    }
}

class WebviewFragment : Fragment() {
    var url = ""

    companion object {
        fun onInputDialogClick(text: EditText, fragment: WebviewFragment, dialogInterface: DialogInterface, which: Int) {
            fragment.url = text.text.toString()
        }
    }
}

class AssetsActivity : ThemedActivity() {
    companion object {
        /** Copies the picked file into the app's files. */
        fun onFileResult(activity: AssetsActivity, uri: Uri) {
            // A null stream from the resolver copies nothing. The file is named after the Uri's
            // last path segment, or "asset" when there is none, and an existing file of that name
            // is overwritten.
            activity.contentResolver.openInputStream(uri)?.use { input ->
                File(activity.filesDir, uri.lastPathSegment ?: "asset").outputStream().use { input.copyTo(it) }
            }
        }
    }
}

class ScannerActivity : ThemedActivity() {
    companion object {
        /** Hands the first scanned link to the main screen as a VIEW intent. */
        fun onScanResult(activity: ScannerActivity, results: List<*>) {
            results.firstOrNull()?.let {
                // Only the first result is used, through its toString, as a Uri; the scanner
                // finishes even when nothing was found.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.toString()), activity, MainActivity::class.java))
            }
            activity.finish()
        }
    }
}

class VpnRequestActivity : ThemedActivity() {
    companion object {
        fun onVpnResult(activity: VpnRequestActivity, granted: Boolean) {
            // The activity finishes whether or not permission was granted.
            if (granted) SagerNet.startService()
            activity.finish()
        }
    }
}

class ToolsFragment : Fragment() {
    companion object {
        fun configureTab(titles: ArrayList<*>, tab: TabLayout.Tab, position: Int) {
            // position must lie inside titles, or the lookup throws.
            tab.text = titles[position].toString()
        }
    }
}
