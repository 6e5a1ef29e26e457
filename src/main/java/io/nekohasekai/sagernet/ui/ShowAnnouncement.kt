/*
 * Shows an announcement dialog, a popup dialog or both, in that order, but only while the activity
 * is alive.
 */
package io.nekohasekai.sagernet.ui

import io.nekohasekai.sagernet.ui.announcement.Announcement

fun showAnnouncement(activity: MainActivity, announcement: Announcement?, popup: Announcement?) {
    activity.ifAlive {
        if (announcement != null) {
            // the popup, if any, follows once the announcement is dismissed
            activity.showAnnouncementDialog(announcement) {
                if (popup != null) {
                    // Liveness is checked again because the activity may have ended before the
                    // announcement was dismissed.
                    activity.ifAlive { activity.showPopupDialog(popup) }
                }
            }
        } else if (popup != null) {
            activity.showPopupDialog(popup)
        }
    }
}
