package io.nekohasekai.sagernet.ui.announcement

/**
 * An announcement or popup, parsed from JSON of the form:
 *
 * ```
 * { "code": 11, "title": "...", "content": "...", "url": "https://…",
 *   "force": false, "enabled": true, "once": true }
 * ```
 *
 * - An **announcement** counts as seen once its `code` is not above
 *   [DataStore.announcementLastSeenCode]; a higher `code` is new again.
 * - A **popup** counts as seen only when `once` is true and its `code` is not
 *   above [DataStore.popupLastSeenCode].
 */
data class Announcement(
    val code: Long,
    val title: String?,
    val content: String,
    val url: String?,
    val force: Boolean,
    val enabled: Boolean,
    val once: Boolean,
)
