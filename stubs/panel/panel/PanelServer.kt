// Stand-in for the panel, the sign-in and package service the app talks to, which can't be had
// here: a small HTTP server on loopback that computes each answer from its data file and the request.
package panel

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The data file (JSON) holds `accounts` (each `email`, `password`, `packages`: `id`, `product_name`,
 * `status`, `next_due_date`, traffic fields, `token`, `renew_url`, `with_sub_url`, `profiles`:
 * `type`, `name`, `server`, `port`), and optionally `client_secret`, `txt_password`, `version`,
 * `announcement`, `popup` and `error` (sent as is in the packages reply).
 */
class PanelServer(val data: JSONObject) : Closeable {

    constructor(file: File) : this(JSONObject(file.readText()))

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val tokens = ConcurrentHashMap<String, JSONObject>()

    val base get() = "http://127.0.0.1:${server.address.port}"

    /** How many requests each path had. */
    val hits = ConcurrentHashMap<String, Int>()

    init {
        server.createContext("/") { exchange ->
            try {
                hits.merge(exchange.requestURI.path, 1, Int::plus)
                val (status, body) = try {
                    answer(exchange)
                } catch (e: Exception) {
                    500 to JSONObject().put("message", e.toString()).toString()
                }
                val bytes = body.toByteArray()
                exchange.sendResponseHeaders(status, bytes.size.toLong())
                exchange.responseBody.write(bytes)
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun message(status: Int, text: String) = status to JSONObject().put("message", text).toString()

    private fun answer(exchange: HttpExchange): Pair<Int, String> {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        return when {
            path == "/api/login" && exchange.requestMethod == "POST" -> login(exchange)
            path == "/api/packages" -> {
                val account = tokens[exchange.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ")]
                    ?: return message(401, "Unauthorized")
                200 to JSONObject().put("data", JSONArray(packagesOf(account).map { listed(it) })).put("error", data.opt("error")).toString()
            }
            path.startsWith("/api/sub/") -> subscription(path.removePrefix("/api/sub/"), query)
            path == "/api/version" || path == "/api/announcement" || path == "/api/popup" ->
                data.optJSONObject(path.removePrefix("/api/"))?.let { 200 to it.toString() } ?: message(404, "Not found")
            path.endsWith(".json") -> 200 to config()
            query["type"] == "TXT" && query.containsKey("name") -> 200 to JSONObject()
                .put("Status", 0)
                .put("Answer", JSONArray().put(JSONObject().put("name", query["name"]).put("type", 16).put("data", "\"${txtRecord()}\"")))
                .toString()
            else -> message(404, "Not found")
        }
    }

    private fun login(exchange: HttpExchange): Pair<Int, String> {
        val secret = data.optString("client_secret")
        if (secret.isNotEmpty()) {
            val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
            val expected = mac.doFinal(exchange.requestHeaders.getFirst("X-Timestamp").orEmpty().toByteArray())
                .joinToString("") { "%02x".format(it) }
            if (exchange.requestHeaders.getFirst("X-Signature") != expected) return message(403, "Bad signature")
        }
        val request = JSONObject(exchange.requestBody.readBytes().decodeToString())
        val account = accounts().firstOrNull { it.optString("email") == request.optString("email") }
        if (account == null || account.optString("password") != request.optString("password")) {
            return message(401, "Wrong email or password")
        }
        val token = UUID.randomUUID().toString()
        tokens[token] = account
        return 200 to JSONObject().put("token", token).toString()
    }

    /** Forgets every token it gave, as when sign-ins expire. */
    fun expireTokens() = tokens.clear()

    private fun accounts() = data.optJSONArray("accounts").objects()

    private fun packagesOf(account: JSONObject) = account.optJSONArray("packages").objects()

    private fun JSONArray?.objects() = (0 until (this?.length() ?: 0)).map { this!!.getJSONObject(it) }

    private fun listed(pkg: JSONObject) = JSONObject(pkg.toString()).apply {
        remove("profiles")
        if (remove("with_sub_url") == true) put("sub_url", "$base/api/sub/${pkg.getString("id")}?token=${pkg.optString("token")}")
    }

    private fun subscription(id: String, query: Map<String, String>): Pair<Int, String> {
        val pkg = accounts().flatMap { packagesOf(it) }.firstOrNull { it.optString("id") == id }
        if (pkg == null || pkg.optString("token").isEmpty() || pkg.optString("token") != query["token"]) {
            return message(403, "Forbidden")
        }
        val profiles = pkg.optJSONArray("profiles").objects()
        if (query["type"] == "mihomo") {
            return 200 to "proxies:\n" + profiles.joinToString("") {
                "  - {name: \"${it.getString("name")}\", type: ${it.getString("type")}, server: ${it.getString("server")}, port: ${it.getInt("port")}}\n"
            }
        }
        val links = profiles.joinToString("\n") {
            "${it.getString("type")}://${UUID.randomUUID()}@${it.getString("server")}:${it.getInt("port")}#${it.getString("name")}"
        }
        return 200 to Base64.getEncoder().encodeToString(links.toByteArray())
    }

    private fun config() = JSONObject().put("apis", JSONArray().put(JSONObject().put("url", base))).toString()

    /** The config, gzip-compressed, then AES-256-GCM with key sha256(txt_password): nonce, tag, ciphertext in base64. */
    private fun txtRecord(): String {
        val key = MessageDigest.getInstance("SHA-256").digest(data.optString("txt_password").toByteArray())
        val nonce = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val zipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(config().toByteArray()) } }
        val sealed = Cipher.getInstance("AES/GCM/NoPadding").run {
            init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
            doFinal(zipped.toByteArray())
        }
        val tag = sealed.copyOfRange(sealed.size - 16, sealed.size)
        return Base64.getEncoder().encodeToString(nonce + tag + sealed.copyOfRange(0, sealed.size - 16))
    }
}
