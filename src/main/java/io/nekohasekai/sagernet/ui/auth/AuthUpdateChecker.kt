package io.nekohasekai.sagernet.ui.auth

import androidx.core.content.pm.PackageInfoCompat
import io.nekohasekai.sagernet.database.DataStore
import io.nekohasekai.sagernet.ktx.app
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import libcore.Libcore
import moe.matsuri.nb4a.utils.Util
import org.json.JSONObject

/**
 * Checks the backend for app updates via `GET <backend>/api/version`. The expected body is
 * `{ version, version_code, url, notes?, force? }`; `version_code` is compared against the app's
 * build code.
 *
 * An unexpected body is reported as [NotSupportedException] rather than crashing. Network and
 * resolve failures are wrapped in [AuthNetworkException].
 */
object AuthUpdateChecker {

    /** What the backend says the latest build is, compared against the running build by version code. */
    data class UpdateInfo(
        val versionName: String,
        val versionCode: Int,
        val url: String,
        val notes: String,
        val force: Boolean,
    ) {
        /** True when the advertised build is newer than the one currently running. */
        val hasUpdate: Boolean get() = versionCode > PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0))
    }

    /**
     * The backend has no usable `/api/version` endpoint. Thrown for a body that is not the
     * expected `{ version, version_code, url, ... }` shape, so the UI can say "not supported yet"
     * instead of treating it as a hard failure.
     */
    class NotSupportedException : Exception("update endpoint not available")

    /**
     * Runs on the IO dispatcher, so it can be called from the main thread. Only a body with the
     * wrong shape gives NotSupportedException; resolve and network failures surface as
     * AuthNetworkException.
     */
    suspend fun check(): UpdateInfo = withContext(Dispatchers.IO) {
        val base = try {
            AuthConfigResolver.resolve()
        } catch (e: Exception) {
            throw AuthNetworkException("resolve failed", e)
        }
        val url = base.trimEnd('/') + "/api/version"

        val stringBox = try {
            val client = Libcore.newHttpClient()
            client.modernTLS()
            client.trySocks5(DataStore.mixedPort)

            val request = client.newRequest()
            request.setURL(url)
            val response = request.execute()
            Util.getStringBox(response.contentString)
        } catch (e: Exception) {
            throw AuthNetworkException("update check failed", e)
        }

        val obj = try {
            JSONObject(stringBox)
        } catch (e: Exception) {
            // Body is not JSON at all – treat as "not supported yet" rather than a crash.
            throw NotSupportedException()
        }

        // version_code is the only number we truly need to compare; without it we can't tell.
        val versionCode = obj.optInt("version_code", -1)
        val advertisedUrl = obj.optString("url").trim()
        /**
         * A missing version_code reads as -1. Any code of zero or below, or a blank url, is
         * rejected, so every UpdateInfo has a positive code and a non-empty url.
         */
        if (versionCode <= 0 || advertisedUrl.isEmpty()) throw NotSupportedException()

        /**
         * A blank version name falls back to the code, for example "58".
         */
        UpdateInfo(
            versionName = obj.optString("version").trim().ifEmpty { versionCode.toString() },
            versionCode = versionCode,
            url = advertisedUrl,
            notes = obj.optString("notes").trim(),
            force = obj.optBoolean("force", false),
        )
    }
}
