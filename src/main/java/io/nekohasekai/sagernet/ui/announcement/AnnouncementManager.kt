package io.nekohasekai.sagernet.ui.announcement

import io.nekohasekai.sagernet.database.DataStore
import io.nekohasekai.sagernet.ui.auth.AuthConfigResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import libcore.Libcore
import moe.matsuri.nb4a.utils.Util
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Fetches announcements/popups from the panel's [PATH_ANNOUNCEMENT] and
 * [PATH_POPUP] endpoints, using the base URL from [AuthConfigResolver].
 *
 * Announcements (never popups) fall back to the external
 * [DataStore.announcementUrl] list when the panel base cannot be resolved or
 * does not return a valid announcement.
 */
object AnnouncementManager {

    private const val PATH_ANNOUNCEMENT = "/api/announcement"
    private const val PATH_POPUP = "/api/popup"

    /**
     * Latest announcement: panel [PATH_ANNOUNCEMENT], then the external
     * [DataStore.announcementUrl] fallback, both fetched through [fetchRaw].
     * Null if neither yields a valid announcement.
     */
    suspend fun fetchAnnouncement(): Announcement? = fetch(PATH_ANNOUNCEMENT, withFallback = true)

    /** Latest popup (panel [PATH_POPUP] only). */
    suspend fun fetchPopup(): Announcement? = fetch(PATH_POPUP, withFallback = false)

    private suspend fun fetch(path: String, withFallback: Boolean): Announcement? {
        // A resolver failure counts as no panel base, so announcements still reach the external
        // fallback.
        val base = try {
            AuthConfigResolver.resolve()
        } catch (e: Exception) {
            null
        }
        if (base != null) {
            val panel = withContext(Dispatchers.IO) {
                fetchRaw(base.trimEnd('/') + path)
            }
            // An unparsable or invalid panel body falls through to the fallback list instead of
            // ending the lookup.
            if (panel != null) parse(panel)?.let { return it }
        }
        if (!withFallback) return null
        val external = DataStore.announcementUrl.trim()
        if (external.isBlank()) return null
        // The fallback list may be separated by newlines and common separators.
        val urls = external.split('\n', '\r', ',', ';', ' ', '\t')
            .map { it.trim() }
            .filter { it.startsWith("http://") || it.startsWith("https://") }
        // URLs are tried in listed order, and the first valid announcement wins. A failing or
        // empty URL moves on to the next.
        for (url in urls) {
            val body = withContext(Dispatchers.IO) { fetchRaw(url) }
            if (body != null) {
                parse(body)?.let { return it }
            }
        }
        return null
    }

    /**
     * Fetches [url] through the local mixed port (when available) and returns the
     * trimmed body, or null on failure or an empty body. Certificate checks are
     * skipped only when [DataStore.allowInsecureOnRequest] is set.
     */
    private fun fetchRaw(url: String): String? = try {
        val client = Libcore.newHttpClient().apply {
            modernTLS()
            trySocks5(DataStore.mixedPort)
        }
        val request = client.newRequest()
        if (DataStore.allowInsecureOnRequest) request.allowInsecure()
        request.setURL(url)
        val response = request.execute()
        Util.getStringBox(response.contentString).trim().takeIf { it.isNotBlank() }
    } catch (e: Exception) {
        null
    }

    private fun parse(text: String): Announcement? { return try {
        val root = JSONTokener(text).nextValue()
        // A top-level array or bare value is rejected; only an object is read.
        val outer = root as? JSONObject ?: return null
        // Accept both a flat record and one wrapped in a "data" object.
        val obj = outer.optJSONObject("data") ?: outer
        val code = obj.optLong("code", 0L)
        // A missing code reads as 0 and is rejected, as are negative codes, because the seen
        // markers compare codes.
        if (code <= 0L) return null
        val content = obj.optString("content").trim()
        if (content.isBlank()) return null
        // "once" defaults to false, so a popup without it is never reported as seen.
        Announcement(
            code = code,
            title = obj.optString("title").trim().takeIf { it.isNotBlank() },
            content = content,
            url = obj.optString("url").trim().takeIf { it.isNotBlank() },
            force = obj.optBoolean("force", false),
            enabled = obj.optBoolean("enabled", true),
            once = obj.optBoolean("once", false),
        )
    } catch (e: Exception) {
        null
    } }

    fun hasSeenAnnouncement(announcement: Announcement): Boolean =
        announcement.code <= DataStore.announcementLastSeenCode

    fun hasSeenPopup(announcement: Announcement): Boolean =
        announcement.once && announcement.code <= DataStore.popupLastSeenCode

    /** Record an announcement as read; only ever advances the marker. */
    fun markAnnouncementSeen(announcement: Announcement) {
        // The marker never moves back: with 12 recorded, marking code 11 leaves it at 12.
        if (announcement.code > DataStore.announcementLastSeenCode) DataStore.announcementLastSeenCode = announcement.code
    }

    /** Record a once-popup as seen; only ever advances the marker. */
    fun markPopupSeen(announcement: Announcement) {
        if (announcement.once && announcement.code > DataStore.popupLastSeenCode) DataStore.popupLastSeenCode = announcement.code
    }
}
