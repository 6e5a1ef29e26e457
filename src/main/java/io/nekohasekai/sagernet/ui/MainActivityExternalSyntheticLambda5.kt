/*
 * Implements six listener and callback interfaces in one class, forwarding to static helpers with
 * first cast to the type each helper needs. Only onActivityResult reads classId; the insets,
 * preference change, summary and tab methods call the same helper whatever classId holds, so an
 * instance must be registered only for the interface its first value fits.
 */
package io.nekohasekai.sagernet.ui

import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

// One instance serves a single one of these interfaces, depending on the captured value.
class MainActivityExternalSyntheticLambda5(
    // Selects which lambda body this instance runs.
    val classId: Int,
    val first: Any?
) : ChipGroup.OnCheckedChangeListener,
    ActivityResultCallback<Any?>,
    Preference.SummaryProvider<EditTextPreference>,
    Preference.OnPreferenceChangeListener,
    OnApplyWindowInsetsListener,
    TabLayoutMediator.TabConfigurationStrategy {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return ThemedActivity.applyWindowInsets(first as ThemedActivity, view, insets)
    }

    override fun onCheckedChanged(group: ChipGroup, checkedId: Int) {
    }

    override fun onActivityResult(result: Any?) {
        // Id 0 and every unlisted id, such as 1, 3 or 4, cast the result to Boolean; id 2 expects
        // a Uri and id 5 a List.
        when (classId) {
            0 -> MainActivity.onPermissionResult(first as MainActivity, result as Boolean)
            2 -> AssetsActivity.onFileResult(first as AssetsActivity, result as Uri)
            5 -> ScannerActivity.onScanResult(first as ScannerActivity, result as List<*>)
            else -> VpnRequestActivity.onVpnResult(first as VpnRequestActivity, result as Boolean)
        }
    }

    override fun onPreferenceChange(preference: Preference, value: Any?): Boolean {
        // Here first must be an EditTextPreference, while provideSummary below expects a
        // PreferenceFragmentCompat, so one instance cannot serve both.
        return GroupSettingsActivity.onPreferenceChange(
            first as EditTextPreference, preference, value
        )
    }

    override fun provideSummary(preference: EditTextPreference): CharSequence? {
        return GroupSettingsActivity.provideSummary(
            first as PreferenceFragmentCompat, preference
        )
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        ToolsFragment.configureTab(first as ArrayList<*>, tab, position)
    }
}
