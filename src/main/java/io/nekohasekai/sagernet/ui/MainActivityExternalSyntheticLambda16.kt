/*
 * Defers a call that needs one captured object: classId picks among six static actions, 0 to 4 by
 * value and any other to RouteSettingsActivity, and first is cast to the matching type before the
 * call, whose result is returned.
 */
package io.nekohasekai.sagernet.ui

import io.nekohasekai.sagernet.ui.announcement.Announcement
import kotlin.jvm.functions.Function0

class MainActivityExternalSyntheticLambda16(
    // Selects which lambda body this instance runs.
    val classId: Int,
    val first: Any?
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (classId) {
            0 -> MainActivity.announcementAction(first as Announcement)
            1 -> AppListActivity.deferredAction(first as AppListActivity)
            2 -> AppManagerActivity.deferredAction(first as AppManagerActivity)
            3 -> GroupSettingsActivity.deferredAction(first as GroupSettingsActivity)
            4 -> NamedFragment.deferredAction(first as NamedFragment)
            else -> RouteSettingsActivity.deferredAction(first as RouteSettingsActivity)
        }
    }
}
