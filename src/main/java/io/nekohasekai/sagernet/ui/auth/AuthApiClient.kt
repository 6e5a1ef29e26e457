/*
 * Talks to an authentication HTTP API: it logs in for a bearer token, lists a user's service
 * packages and turns a package into a subscription URL. Every call goes through signedRequest,
 * which builds the URL and headers and hands them to request. request runs the call on a libcore
 * HTTP client, parses the reply as JSON and lets throwIfApiFailed reject failure replies before
 * callers see them. Transport errors are turned into network, unauthorized or business exceptions.
 * Response fields are found by recursive key search that ignores case, dashes and underscores, so
 * differently shaped replies map to the same fields.
 */
package io.nekohasekai.sagernet.ui.auth

import io.nekohasekai.sagernet.database.DataStore
import io.nekohasekai.sagernet.ktx.Logs
import libcore.Libcore
import moe.matsuri.nb4a.utils.Util
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class AuthApiClient(
    private val baseUrl: String,
    private val backend: String,
    private val clientSecret: String,
    private val subscribeTemplate: String,
    /** 设备唯一标识 */
    private val deviceId: String = "",
    /** 订阅导出格式，作为订阅链接的 type 参数 */
    private val subscribeFormat: String = "mihomo",
) {

    private fun applySubscribeFormat(url: String): String {
        val format = subscribeFormat.trim()
        if (format.isBlank()) return url

        val parsed = url.toHttpUrlOrNull() ?: return url
        return parsed.newBuilder()
            .setQueryParameter("type", format)
            .build()
            .toString()
    }

    /**
     * Returns the first non-blank "token" found anywhere in the reply, nested objects included. If
     * none is found, it throws IllegalStateException.
     */
    fun login(email: String, password: String): String {
        val payload = JSONObject().apply {
            put("email", email)
            put("password", password)
            if (deviceId.isNotBlank()) put("device_id", deviceId)
        }

        val json = signedRequest(path = "/api/login", method = "POST", body = payload)
        return findStringByKeys(json, setOf("token"))?.takeIf { it.isNotBlank() }
            ?: error("Login success but token is missing")
    }

    fun getPackages(token: String): List<AuthPackage> {
        val json = signedRequest(path = "/api/packages", token = token)
        // The list may be the reply itself, a top-level "packages" or "data" array, or such an
        // array nested deeper. A top-level "packages" wins over "data", and when none is found the
        // result is an empty list.
        val inferredArray = when (json) {
            is JSONArray -> json
            is JSONObject -> {
                json.optJSONArray("packages")
                    ?: json.optJSONArray("data")
                    ?: findArrayByKey(json, "packages")
                    ?: findArrayByKey(json, "data")
            }

            else -> null
        } ?: JSONArray()

        return buildList {
            for (i in 0 until inferredArray.length()) {
                // Non-object entries and entries without an id are skipped. The search is
                // recursive, so an "id" inside a sub-object can still serve as the package id.
                val item = inferredArray.optJSONObject(i) ?: continue
                val id = findStringByKeys(item, setOf("id", "service_id")) ?: continue
                val product = findStringByKeys(item, setOf("product_name", "product", "name")) ?: "Service #$id"
                val status = findStringByKeys(item, setOf("status")) ?: "Unknown"
                val expireDate = findStringByKeys(item, setOf("next_due_date", "expire_date", "expiry_date"))
                val renewUrl = findStringByKeys(item, setOf("renew_url", "renewurl"))
                // Non-http(s) values become null, so resolveSubscriptionUrl falls back to the
                // template.
                val subUrl = findStringByKeys(item, setOf("sub_url", "suburl", "subscribe_url", "subscription_url"))
                    ?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
                // Unlike the other fields, token is read only at the item's top level.
                val token = item.optString("token").takeIf { it.isNotBlank() }
                val remainTraffic = optLongOrNull(item, "remain_traffic")
                val remainDays = optLongOrNull(item, "remain_days")?.toInt()
                val transferEnable = optLongOrNull(item, "transfer_enable") ?: 0L
                val upload = optLongOrNull(item, "upload") ?: 0L
                val download = optLongOrNull(item, "download") ?: 0L
                add(
                    AuthPackage(
                        id = id,
                        displayName = product,
                        status = status,
                        dueDate = expireDate,
                        renewUrl = renewUrl,
                        subUrl = subUrl,
                        subToken = token,
                        remainTraffic = remainTraffic,
                        remainDays = remainDays,
                        transferEnable = transferEnable,
                        upload = upload,
                        download = download,
                    )
                )
            }
        }
    }

    fun resolveSubscriptionUrl(pkg: AuthPackage): String {
        val rawUrl = pkg.subUrl
            ?: buildFromTemplate(pkg)
            ?: error("Subscription url is missing for service ${pkg.id}")
        return applySubscribeFormat(rawUrl)
    }

    private fun buildFromTemplate(pkg: AuthPackage): String? {
        if (subscribeTemplate.isBlank()) return null
        val token = pkg.subToken ?: return null
        return subscribeTemplate
            .replace("{service_id}", pkg.id)
            .replace("{token}", token)
    }

    private fun buildUrl(path: String, query: Map<String, String>): String {
        val root = "${baseUrl.trimEnd('/')}$path".toHttpUrlOrNull()
            ?: error("Invalid API URL: $baseUrl")
        return root.newBuilder().apply {
            query.forEach { (k, v) -> addQueryParameter(k, v) }
        }.build().toString()
    }

    /**
     * A fresh client is built per call; it tries SOCKS5 on the local mixed port and restricts TLS
     * when the setting is "1.3". A blank body becomes an empty JSONObject, so getPackages yields
     * an empty list and login fails on the missing token. Other non-JSON bodies throw
     * AuthNetworkException.
     */
    private fun request(
        url: String,
        method: String,
        headers: Map<String, String>,
        body: String?,
    ): Any {
        val t0 = System.currentTimeMillis()
        val client = Libcore.newHttpClient().apply {
            modernTLS()
            trySocks5(DataStore.mixedPort)
            if (DataStore.appTLSVersion == "1.3") {
                restrictedTLS()
            }
        }
        val resp = try {
            client.newRequest().apply {
                if (DataStore.allowInsecureOnRequest) allowInsecure()
                setURL(url)
                setMethod(method)
                headers.forEach { (k, v) -> setHeader(k, v) }
                if (!body.isNullOrBlank()) setContentString(body)
            }.execute()
        } catch (e: Exception) {
            throw classifyRequestFailure(url, e)
        }
        // Logs only the path, dropping scheme and host.
        Logs.d("[计时] 请求 ${url.substringAfter("//").substringAfter("/")} 用时 ${System.currentTimeMillis() - t0}ms")
        val raw = try {
            Util.getStringBox(resp.contentString).trim()
        } catch (e: Exception) {
            throw AuthNetworkException("读取响应失败: ${e.message}", e)
        }
        if (raw.isBlank()) return JSONObject()
        val json = try {
            JSONTokener(raw).nextValue()
        } catch (e: Exception) {
            throw AuthNetworkException("服务端返回了非 JSON 内容: ${raw.take(120)}", e)
        }
        throwIfApiFailed(json)
        return json
    }

    /**
     * Without an "HTTP nnn" status and a parseable JSON object from the first "{" onward, the
     * failure stays an AuthNetworkException. Otherwise a 401 in the HTTP status or the body "code"
     * gives AuthUnauthorizedException, and any other status gives AuthBusinessException. For
     * example, "HTTP 403 {"msg":"banned"}" yields AuthBusinessException("banned", 403).
     */
    private fun classifyRequestFailure(url: String, e: Exception): Exception {
        val message = e.message.orEmpty()
        val httpStatus = Regex("""\bHTTP\s+(\d{3})\b""", RegexOption.IGNORE_CASE)
            .find(message)
            ?.groupValues
            ?.getOrNull(1)
            ?.toIntOrNull()
            ?: return AuthNetworkException("请求 $url 失败: $message", e)

        val bodyJson = message.indexOf('{')
            .takeIf { it >= 0 }
            ?.let { message.substring(it) }
            ?.let { runCatching { JSONTokener(it).nextValue() as? JSONObject }.getOrNull() }

        if (bodyJson == null) {
            return AuthNetworkException("请求 $url 失败: $message", e)
        }

        val businessMsg = findStringByKeys(bodyJson, setOf("msg", "message", "error", "detail"))
            ?.trim()
            .orEmpty()
        val status = bodyJson.optInt("code", 0)
        val isUnauthorized = httpStatus == 401 || status == 401

        return if (isUnauthorized) {
            AuthUnauthorizedException(businessMsg.ifBlank { "登录态已失效" })
        } else {
            AuthBusinessException(businessMsg.ifBlank { "服务器拒绝了请求（HTTP $httpStatus）" }, httpStatus)
        }
    }

    private fun signedRequest(
        path: String,
        method: String = "GET",
        token: String? = null,
        query: Map<String, String> = emptyMap(),
        body: JSONObject? = null,
    ): Any {
        val url = buildUrl(path, query)
        // The value is Unix seconds; the signature covers only this timestamp, not the path or
        // body.
        val timestamp = (System.currentTimeMillis() / 1000L).toString()
        // A blank clientSecret means no X-Signature header is sent.
        val signSecret = clientSecret.takeIf { it.isNotBlank() }
        val signature = signSecret?.let { signTimestamp(timestamp, it) }
        val headers = linkedMapOf(
            "Content-Type" to "application/json",
            "X-Timestamp" to timestamp,
        )
        if (signature != null) {
            headers["X-Signature"] = signature
        }
        if (token != null) {
            headers["Authorization"] = "Bearer $token"
        }
        if (deviceId.isNotBlank()) {
            headers["X-Device-ID"] = deviceId
        }
        return request(url, method, headers, body?.toString())
    }

    /**
     * Only objects are checked, so arrays pass through. Unauthorized replies (code 401 or status
     * "unauthorized") throw AuthUnauthorizedException. The other failure signals throw
     * IllegalStateException with the first message found: success or ok set to false, an
     * error-like status, a code other than 0 or 200, or a non-empty error. For example,
     * {"code":500,"msg":"x"} throws "x", while {"code":200} passes.
     */
    private fun throwIfApiFailed(json: Any) {
        if (json !is JSONObject) return

        val codeUnauthorized = json.has("code") && json.optInt("code", 0) == 401
        val statusUnauthorized = json.optString("status").trim().lowercase(Locale.US) == "unauthorized"
        if (codeUnauthorized || statusUnauthorized) {
            val msg = findStringByKeys(json, setOf("message", "msg", "error", "detail")) ?: "Unauthorized"
            throw AuthUnauthorizedException(msg)
        }

        if (json.has("success") && !json.optBoolean("success", true)) {
            val msg = findStringByKeys(json, setOf("message", "msg", "error", "detail")) ?: "API request failed"
            error(msg)
        }
        if (json.has("ok") && !json.optBoolean("ok", true)) {
            val msg = findStringByKeys(json, setOf("message", "msg", "error", "detail")) ?: "API request failed"
            error(msg)
        }
        val statusText = json.optString("status").trim().lowercase(Locale.US)
        if (statusText in setOf("error", "failed", "fail", "forbidden")) {
            val msg = findStringByKeys(json, setOf("message", "msg", "error", "detail")) ?: "API request failed"
            error(msg)
        }
        // optInt reads a non-numeric code as 0, so such a code is accepted.
        if (json.has("code") && json.optInt("code", 0) !in setOf(0, 200)) {
            val msg = findStringByKeys(json, setOf("message", "msg", "error", "detail")) ?: "API request failed"
            error(msg)
        }
        // An object or array under "error" is stringified and counts as a failure, with its JSON
        // text as the message.
        val errStr = json.opt("error").takeUnless { it == false || (it is Number && it.toDouble() == 0.0) }?.toString().orEmpty().trim()
        // A literal "null" string, false or 0 in "error" is not treated as an error.
        if (errStr.isNotBlank() && !errStr.equals("null", ignoreCase = true)) {
            error(errStr)
        }
    }

    /**
     * Fractional numbers are truncated, so 12.9 gives 12, while the string "12.9" fails
     * toLongOrNull and gives null.
     */
    private fun optLongOrNull(obj: JSONObject, key: String): Long? {
        if (!obj.has(key) || obj.isNull(key)) return null
        return when (val v = obj.opt(key)) {
            is Number -> v.toLong()
            is String -> v.trim().toLongOrNull()
            else -> null
        }
    }

    companion object {
        /**
         * The result is HMAC-SHA256 of the timestamp, keyed by the UTF-8 secret and written as 64
         * lowercase hex characters.
         */
        private fun signTimestamp(timestamp: String, secret: String): String {
            val mac = Mac.getInstance("HmacSHA256")
            val key = SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA256")
            mac.init(key)
            val digest = mac.doFinal(timestamp.toByteArray(Charsets.UTF_8))
            return digest.joinToString("") { "%02x".format(Locale.US, it) }
        }

        /**
         * Depth-first in key iteration order; it also descends into objects held inside arrays.
         */
        private fun findArrayByKey(obj: JSONObject, key: String): JSONArray? {
            val keys = obj.keys()
            while (keys.hasNext()) {
                val k = keys.next()
                val value = obj.opt(k) ?: continue
                if (k == key && value is JSONArray) return value
                when (value) {
                    is JSONObject -> {
                        val nested = findArrayByKey(value, key)
                        if (nested != null) return nested
                    }

                    is JSONArray -> {
                        for (i in 0 until value.length()) {
                            val child = value.opt(i)
                            if (child is JSONObject) {
                                val nested = findArrayByKey(child, key)
                                if (nested != null) return nested
                            }
                        }
                    }
                }
            }
            return null
        }

        /**
         * "service_id" also matches "ServiceId" or "service-id".
         */
        private fun findStringByKeys(root: Any?, keys: Set<String>): String? {
            val normalized = keys.map { normalizeKey(it) }.toSet()
            return findString(root, normalized)
        }

        /**
         * Keys are taken in iteration order, and each value is searched before the next key is
         * checked. So a match nested under an earlier key beats a top-level match under a later
         * one. Matches are stringified, so a numeric id 42 returns "42", and JSON nulls are
         * skipped.
         */
        private fun findString(node: Any?, normalizedKeys: Set<String>): String? {
            when (node) {
                is JSONObject -> {
                    val keys = node.keys()
                    while (keys.hasNext()) {
                        val k = keys.next()
                        val value = node.opt(k) ?: continue
                        if (value == JSONObject.NULL) continue
                        if (normalizeKey(k) in normalizedKeys) {
                            val candidate = value.toString().trim()
                            if (candidate.isNotBlank()) return candidate
                        }
                        val nested = findString(value, normalizedKeys)
                        if (!nested.isNullOrBlank()) return nested
                    }
                }

                is JSONArray -> {
                    for (i in 0 until node.length()) {
                        val nested = findString(node.opt(i), normalizedKeys)
                        if (!nested.isNullOrBlank()) return nested
                    }
                }
            }
            return null
        }

        private fun normalizeKey(raw: String): String =
            raw.lowercase(Locale.US).replace("-", "").replace("_", "")
    }
}
