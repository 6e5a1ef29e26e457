/*
 * Makes one static call chosen by classId when invoked: 0 runs MainActivity.announcementCallback
 * with an Announcement and a Function0, and any other value calls updateTitle with a MainActivity
 * and a String.
 */
package io.nekohasekai.sagernet.ui

import io.nekohasekai.sagernet.ui.announcement.Announcement
import kotlin.jvm.functions.Function0

class MainActivityExternalSyntheticLambda4(
    // Selects which lambda body this instance runs.
    val classId: Int,
    val first: Any?,
    val second: Any?
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (classId) {
            0 -> MainActivity.announcementCallback(
                first as Announcement, second as Function0<*>
            )
            else -> `MainActivity$updateServiceModeMenuTitle$1$1`.updateTitle(
                first as MainActivity, second as String
            )
        }
    }
}
