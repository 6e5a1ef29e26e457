/*
 * Picks a working backend API base URL by checking a stored cache first and then trying remote
 * config sources one tier at a time. resolve drives the chain, and firstSuccess runs each tier's
 * candidates concurrently. The remote tiers are JSON configs fetched over HTTP (plain or RSA/AES
 * wrapped) and DNS TXT records read through DoH and unlocked with a shared password. Every fetch
 * goes through httpGet, and every decoded config ends in extractApiUrl. The chosen URL and its
 * timestamp live in DataStore, and only the OSS and TXT results are written back through cache.
 * lastResolveSource and lastResolveMs are updated by mark on every successful return.
 */
package io.nekohasekai.sagernet.ui.auth

import android.util.Base64
import io.nekohasekai.sagernet.database.DataStore
import io.nekohasekai.sagernet.ktx.Logs
import io.nekohasekai.sagernet.ktx.app
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moe.matsuri.nb4a.utils.Util
import org.json.JSONObject
import org.json.JSONTokener
import java.io.ByteArrayInputStream
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.spec.MGF1ParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec

/**
 * 后端地址"容灾链"解析器——把 [DataStore.authApiBaseUrl] 变成**真正可用的 API 地址**。
 *
 * [DataStore.authApiBaseUrl] 可混填两种地址来源：
 *  - 以 `.json` **结尾** → OSS 配置（明文 JSON，或 RSA-OAEP + AES-GCM 加密信封）；
 *  - 其余 `http(s)://` → 直连兜底。
 *
 * 解析分层（按优先级）：
 *  1. 有 `.json` 地址 → OSS 并发拉取；
 *  2. OSS 全败或未配置 → DNS TXT（需配置 `authDnsTxtDomains` 与共享密码）；
 *  3. 仍无 → 第一个直连地址；
 *  4. 仍无 → 过期缓存；全部失败才抛 [AuthResolveException]。
 * 解析结果缓存在 [DataStore.authResolvedApiUrl]/[DataStore.authResolvedApiAt]，有效期 [CACHE_TTL_MS]。
 */
object AuthConfigResolver {

    // ---- 解析诊断 ----
    /** 最近一次解析的来源标签；DNS TXT 命中时为 "DNS TXT"。 */
    @Volatile var lastResolveSource: String = "-"
        /**
         * Written only through mark, so callers can read the diagnostics but never change them.
         */
        private set
    /** 最近一次解析耗时(ms), 缓存命中时为 0。 */
    @Volatile var lastResolveMs: Long = 0L
        private set

    /**
     * Called just before each successful return in resolve; the failing path that throws leaves
     * the previous values in place.
     */
    private fun mark(source: String, ms: Long) { lastResolveSource = source; lastResolveMs = ms }

    /**
     * Equals 21,600,000 ms; cachedUrl compares the age of authResolvedApiAt against this bound.
     */
    private const val CACHE_TTL_MS = 6 * 60 * 60 * 1000L // 6h
    private const val OSS_REQUEST_TIMEOUT_MS = 5_000L
    private const val TXT_REQUEST_TIMEOUT_MS = 5_000L
    // OSS / DNS TXT 每一级的整体上限
    private const val OSS_LEVEL_TIMEOUT_MS = 6_000L
    private const val TXT_LEVEL_TIMEOUT_MS = 6_000L
    /**
     * TXT lookups nest a DoH tier inside each TXT candidate, so the 3 s DoH level limit stays
     * under the 5 s per-TXT-task limit.
     */
    private const val DOH_REQUEST_TIMEOUT_MS = 2_500L
    // DoH 单级上限(全部端点并发取首个非空)
    private const val DOH_LEVEL_TIMEOUT_MS = 3_000L

    /** 公共 DoH 解析器（JSON 格式），并发查询取首个非空结果。 */
    private val DOH_ENDPOINTS = listOf(
        "https://223.5.5.5/resolve",               // 阿里公共 DNS(JSON)
        "https://dns.alidns.com/resolve",          // 阿里备用入口
        "https://doh.pub/dns-query",               // 腾讯 DNSPod 公共 DNS
        "https://doh.360.cn/dns-query",            // 360 公共 DNS
        "https://1.1.1.1/dns-query",               // Cloudflare
    )

    /**
     * 解析并返回**当前可用**的 API 地址（自动应用缓存 + 容灾链）。
     * @param forceRefresh true 跳过缓存重新走链条。
     */
    suspend fun resolve(forceRefresh: Boolean = false): String {
        val resolveStartMs = System.currentTimeMillis()
        if (!forceRefresh) {
            cachedUrl()?.also {
                // A fresh cache hit returns immediately with elapsed time recorded as 0, skipping
                // all network work.
                Logs.d("$it")
                mark("", 0L); return it
            }
        }
        Logs.d("[计时] 地址解析: 缓存未命中(forceRefresh=$forceRefresh)，开始走容灾链")

        // authApiBaseUrl 混填两种来源: 以 .json 结尾 → OSS; 其余 http(s):// → 直连兜底。
        val all = DataStore.authApiBaseUrl.split(*charArrayOf()).map { it.trim() }.filter { it.isNotBlank() }
        // Entries without an http(s) scheme are dropped entirely, and the rest are split by
        // whether they end in .json once trailing slashes are removed.
        val direct = all.filter { it.startsWith("http://") || it.startsWith("https://") }
        val jsonTargets = direct.filter { it.trimEnd('/').endsWith(".json") }
        val plainTargets = direct.filter { !it.trimEnd('/').endsWith(".json") }

        // 1) 有 .json 目标 → OSS 优先; OSS 全败 → DNS TXT
        if (jsonTargets.isNotEmpty()) {
            // Every .json URL is fetched at once; the first one yielding an API URL wins and the
            // other requests are cancelled.
            val urls = firstSuccess(jsonTargets.map { t -> suspend { fetchOssConfig(t) } }, OSS_REQUEST_TIMEOUT_MS, OSS_LEVEL_TIMEOUT_MS)
            // Only OSS and DNS TXT results are persisted with a fresh timestamp, which restarts
            // the 6 h TTL.
            urls?.let { Logs.d("[计时] 地址解析: OSS 命中 ${System.currentTimeMillis() - resolveStartMs}$it"); mark("", System.currentTimeMillis() - resolveStartMs); return cache(it) }
            Logs.w("[计时] 地址解析: OSS 全部失败(${System.currentTimeMillis() - resolveStartMs}ms)，转 DNS TXT")
        }

        // 2) DNS TXT(填了 authDnsTxtDomains 且有密码才参与), 放在直连前。
        val txtDomains = DataStore.authDnsTxtDomains.split(*charArrayOf()).map { it.trim() }.filter { it.isNotBlank() }
        // Both a domain list and a non-blank password are required; with either missing this tier
        // is skipped silently.
        if (txtDomains.isNotEmpty() && DataStore.authDnsTxtPassword.isNotBlank()) {
            val urls = firstSuccess(txtDomains.map { d -> suspend { fetchTxtConfig(d) } }, TXT_REQUEST_TIMEOUT_MS, TXT_LEVEL_TIMEOUT_MS)
            urls?.let { Logs.d("[计时] 地址解析: DNS TXT 命中 ${System.currentTimeMillis() - resolveStartMs}$it"); mark("DNS TXT", System.currentTimeMillis() - resolveStartMs); return cache(it) }
            Logs.w("[计时] 地址解析: DNS TXT 全部失败(${System.currentTimeMillis() - resolveStartMs}")
        }

        // 3) 直连兜底(非 .json 地址)
        plainTargets.firstOrNull()?.let {
            // The direct fallback is returned with its trailing slash trimmed but is not cached,
            // so the next non-forced call walks the chain again.
            val r = it.trimEnd('/')
            Logs.d("[计时] 地址解析: 直连兜底 ${System.currentTimeMillis() - resolveStartMs}$r")
            mark("", System.currentTimeMillis() - resolveStartMs); return r
        }

        // 4) 过期缓存兜底
        cachedUrl(allowExpired = true)?.let {
            // Reached only when every live tier failed and no plain URL exists; any non-blank
            // stored URL is returned regardless of age.
            Logs.w("[AuthConfig] 解析全部失败，回退到过期缓存: $it")
            mark("", System.currentTimeMillis() - resolveStartMs); return it
        }
        throw AuthResolveException("所有配置源均不可用，无法确定 API 地址")
    }

    /** 标记缓存过期，下次 [resolve] 重新走容灾链。 */
    fun invalidate() {
        Logs.w("[AuthConfig] 地址缓存已标记过期，下次将重新解析")
        // The URL itself is kept, so with the timestamp at 0 the computed age is the whole epoch
        // time, far past the TTL, yet step 4 of resolve can still fall back to it.
        DataStore.authResolvedApiAt = 0L
    }

    // ============ OSS 获取 + RSA/AES-GCM 解密 ============

    /**
     * 拉 OSS 配置并解析出 API 地址（失败返回 null）。
     * 载荷为明文 JSON，或四段式加密串（u=RSA-OAEP 加密的 AES 密钥, n=nonce, t=tag, c=密文），
     * 后者用内置 RSA 私钥解密。
     */
    internal suspend fun fetchOssConfig(configUrl: String): String? {
        return withContext(Dispatchers.IO) {
            // A null body from a failed request ends this candidate; JSON parse exceptions are not
            // caught here and count as a failure inside firstSuccess.
            val body = httpGet(configUrl) ?: return@withContext null
            val root = parseOssPayload(body) ?: return@withContext null
            extractApiUrl(root)
        }
    }

    /** 把 OSS 载荷解析为 api.json 对象，失败返回 null。 */
    private fun parseOssPayload(body: String): JSONObject? {
        val trimmed = body.trim()
        if (trimmed.isBlank()) return null
        // 明文 api.json
        if (trimmed.startsWith("{")) {
            // A body starting with a brace is treated as plaintext; a top-level value that is not
            // an object becomes null through the safe cast.
            return JSONTokener(trimmed).nextValue() as? JSONObject
        }
        // 四段式加密串
        if (trimmed.split(*charArrayOf()).size != 4) return null
        // The key file is read from assets on every encrypted payload; without it, encrypted
        // configs can never resolve.
        val pem = loadBundledPrivateKey() ?: return null
        val plain = decryptOssConfig(trimmed, pem) ?: return null
        return JSONTokener(plain).nextValue() as? JSONObject
    }

    /** 经公共 DoH 并发查询 [domain] 的 TXT 记录，返回长度不小于 40 的记录数据（去掉引号）；无结果返回 null。 */
    private suspend fun queryTxtRecord(domain: String): List<String>? =
        firstSuccess((DataStore.authDohEndpoints ?: DOH_ENDPOINTS).map { endpoint ->
            suspend {
                // The same DoH query string is sent to every endpoint, and a stored endpoint list
                // replaces the built-in list when it is non-null.
                val body = httpGet("$endpoint?name=$domain&type=TXT", accept = "application/dns-json")
                val root = body?.let { JSONTokener(it).nextValue() as? JSONObject }
                val answers = root?.optJSONArray("Answer")
                val out = mutableListOf<String>()
                if (answers != null) {
                    for (i in 0 until answers.length()) {
                        val rec = answers.optJSONObject(i) ?: continue
                        if (rec.optInt("type") != 16) continue // 16 = TXT
                        val data = rec.optString("data").replace("\"", "").replace(Regex(""), "")
                        // Shorter records are discarded before decryption is attempted.
                        if (data.length >= 40) out += data
                    }
                }
                // Returning null for an empty result makes firstSuccess keep waiting for other
                // endpoints instead of accepting an empty list.
                out.ifEmpty { null }
            }
        }, DOH_REQUEST_TIMEOUT_MS, DOH_LEVEL_TIMEOUT_MS)

    /**
     * 经 DoH 取 [domain] 的 TXT 记录，用共享密码 AES-256-GCM 解密得到 API 地址。
     * 逐条尝试，首个能解出 http(s) 地址的记录即返回；都不行返回 null。
     */
    internal suspend fun fetchTxtConfig(domain: String): String? = withContext(Dispatchers.IO) {
        // The records come from whichever DoH endpoint answered first with usable data, not a
        // merge of all endpoints.
        val records = queryTxtRecord(domain) ?: return@withContext null
        for (data in records) {
            val plainJson = decryptTxtConfig(data) ?: continue
            // Records that decrypt but are not JSON objects, or hold no http(s) URL, are skipped
            // in favour of the next record.
            val root = JSONTokener(plainJson).nextValue() as? JSONObject ?: continue
            val apiUrl = extractApiUrl(root)
            if (apiUrl != null) return@withContext apiUrl
        }
        null
    }

    /** 同级候选**并发**跑、首个非空即返回并取消其余。
     *  单个任务超时或抛异常按失败计；全败或整级超时返 null。 */
    private suspend fun <T : Any> firstSuccess(
        tasks: List<suspend () -> T?>,
        perTaskTimeoutMs: Long,
        levelTimeoutMs: Long,
    ): T? {
        // An empty task list returns null at once, so no scope is created.
        if (tasks.isEmpty()) return null
        val scope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + Dispatchers.IO)
        return try {
            val winner = kotlinx.coroutines.CompletableDeferred<T?>()
            // Counts down only on failures: with three tasks, two nulls take it from 3 to 1, and
            // the third either completes the winner with a value or drops the count to 0 and
            // completes it with null.
            val remaining = java.util.concurrent.atomic.AtomicInteger(tasks.size)
            tasks.forEach { t ->
                scope.launch {
                    val r = try {
                        // Throwables, including a timeout inside the task, are turned into null so
                        // one failing candidate cannot end the whole tier.
                        kotlinx.coroutines.withTimeoutOrNull(perTaskTimeoutMs) { t() }
                    } catch (e: Throwable) {
                        null
                    }
                    // Only the first complete call takes effect, so later successes are ignored.
                    if (r != null) winner.complete(r)
                    else if (remaining.decrementAndGet() == 0) winner.complete(null)
                }
            }
            // Hitting the level limit yields null even if tasks are still running; the finally
            // block then cancels them all.
            kotlinx.coroutines.withTimeoutOrNull(levelTimeoutMs) { winner.await() }
        } finally { scope.cancel() }
    }

    /** GET url 返回 body 字符串（失败 null）。走 libcore Libcore.newHttpClient。
     * Libcore 请求 API 是阻塞调用，这里用可中断阻塞段包裹，避免父协程 withTimeout 返回后被本次请求继续拖住。 */
    internal suspend fun httpGet(url: String, accept: String? = null): String? =
        kotlinx.coroutines.runInterruptible(Dispatchers.IO) {
            try {
                val t0 = System.currentTimeMillis()
                // A new client is built per call, so each request is configured independently.
                val client = libcore.Libcore.newHttpClient()
                client.modernTLS()
                // 经本机 mixed 端口走 SOCKS5
                client.trySocks5(DataStore.mixedPort)
                val req = client.newRequest()
                // Certificate checks are relaxed only when the user setting asks for it.
                if (DataStore.allowInsecureOnRequest) req.allowInsecure()
                req.setURL(url)
                if (accept != null) req.setHeader("Accept", accept)
                // A blank body is reported as null, the same as a failed request.
                val body = Util.getStringBox(req.execute().contentString).trim().ifBlank { null }
                Logs.d("$url${System.currentTimeMillis() - t0}${body?.length ?: 0}")
                body
            } catch (e: Exception) {
                Logs.d("$url${e.message}")
                null
            }
        }

    /**
     * Segments are used by fixed index: 0 is the RSA-wrapped AES key, 1 the nonce, 2 the tag, 3
     * the ciphertext. Any decode, RSA or GCM error becomes null.
     */
    private fun decryptOssConfig(encrypted: String, pem: String): String? = try {
        val parts = encrypted.split(*charArrayOf())
        val u = Base64.decode(parts[0], Base64.DEFAULT)
        val n = Base64.decode(parts[1], Base64.DEFAULT)
        val t = Base64.decode(parts[2], Base64.DEFAULT)
        val c = Base64.decode(parts[3], Base64.DEFAULT)
        // RSA-OAEP（SHA-256）解密出 AES 密钥
        val rsa = Cipher.getInstance("RSA/ECB/OAEPPadding")
        // SHA-256 is used both as the OAEP digest and in MGF1, with the default empty label; the
        // wrapping side must use identical parameters or doFinal throws.
        rsa.init(
            Cipher.DECRYPT_MODE, readPrivateKey(pem),
            OAEPParameterSpec("SHA-256", "", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT),
        )
        // The AES key size comes from whatever length the RSA plaintext has.
        val aesKey = rsa.doFinal(u)
        // AES-GCM 解密（JCA 要求 ct||tag）
        String(aesGcmDecrypt(aesKey, n, c, t), Charsets.UTF_8)
    } catch (e: Exception) {
        Logs.d("${e.message}")
        null
    }

    /** AES-GCM 解密，返回明文字节。GCM 认证失败时 doFinal 会抛异常。 */
    private fun aesGcmDecrypt(key: ByteArray, nonce: ByteArray, cipher: ByteArray, tag: ByteArray): ByteArray {
        val aes = Cipher.getInstance("AES/GCM/NoPadding")
        // The tag length is fixed at 128 bits, while the nonce length is taken as given.
        aes.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
        // For example, 50 cipher bytes and a 16-byte tag give a 66-byte array with the tag
        // starting at offset 50.
        val ctTag = ByteArray(cipher.size + tag.size).also {
            cipher.copyInto(it, 0); tag.copyInto(it, cipher.size)
        }
        return aes.doFinal(ctTag)
    }

    /**
     * DNS TXT 共享密码解密（key = sha256(密码)）：
     *  - 恰好三段 → seg0=nonce, seg1=tag, seg2=密文；
     *  - 否则整体 base64 解码：12B nonce 之后先按 16B tag + 密文，再按 密文 + 16B tag 尝试。
     * 明文需为 gzip 压缩；全部失败返回 null。
     */
    private fun decryptTxtConfig(encrypted: String): String? {
        // The SHA-256 digest is 32 bytes, so TXT records are always decrypted with AES-256.
        val key = MessageDigest.getInstance("SHA-256")
            .digest(DataStore.authDnsTxtPassword.toByteArray(Charsets.UTF_8))

        val segs = encrypted.split(*charArrayOf())
        if (segs.size == 3) {
            // Arguments are reordered to match tryDecrypt, so the nonce comes from segment 0, the
            // ciphertext from segment 2 and the tag from segment 1.
            tryDecrypt(
                key,
                Base64.decode(segs[0], Base64.DEFAULT),
                Base64.decode(segs[2], Base64.DEFAULT),
                Base64.decode(segs[1], Base64.DEFAULT),
            )?.let { return it }
        }

        val buf = try {
            Base64.decode(encrypted, Base64.DEFAULT)
        } catch (e: Exception) {
            null
        }
        // 29 bytes is the minimum for a 12-byte nonce, a 16-byte tag and at least one ciphertext
        // byte.
        if (buf == null || buf.size < 29) return null
        val nonce = buf.copyOfRange(0, 12)
        // For a 60-byte buffer, this first layout reads the tag from bytes 12–28 and the
        // ciphertext from 28–60. The second reads the ciphertext from 12–44 and the tag from
        // 44–60; a wrong layout fails GCM authentication rather than yielding garbage.
        tryDecrypt(key, nonce, buf.copyOfRange(28, buf.size), buf.copyOfRange(12, 28))?.let { return it }
        tryDecrypt(key, nonce, buf.copyOfRange(12, buf.size - 16), buf.copyOfRange(buf.size - 16, buf.size))?.let { return it }
        Logs.d("[AuthConfig] DNS TXT 解密失败：密码不对，或格式不是已知的两种")
        return null
    }

    /** AES-GCM 解密后再 gzip 解压为 UTF-8 文本；任一步失败返回 null。 */
    private fun tryDecrypt(key: ByteArray, nonce: ByteArray, cipher: ByteArray, tag: ByteArray): String? = try {
        val plainBytes = aesGcmDecrypt(key, nonce, cipher, tag)
        // The decrypted bytes must be a gzip stream; valid plaintext that is not gzipped still
        // yields null.
        GZIPInputStream(ByteArrayInputStream(plainBytes)).bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: Exception) { null }

    // ============ 工具 ============

    /** 从 api.json 取首个 http(s) 后端地址（去尾 /）。 */
    internal fun extractApiUrl(apiJson: JSONObject): String? {
        // apis 是对象数组，取首个 http(s) 的 url。
        val apis = apiJson.optJSONArray("apis") ?: return null
        for (i in 0 until apis.length()) {
            val url = apis.optJSONObject(i)?.optString("url").orEmpty()
            if (url.startsWith("http://") || url.startsWith("https://")) return url.trimEnd('/')
        }
        return null
    }

    private fun cache(url: String): String {
        // The URL and timestamp are written separately, and cachedUrl reads both.
        DataStore.authResolvedApiUrl = url
        DataStore.authResolvedApiAt = System.currentTimeMillis()
        return url
    }

    /** 返回未过期的缓存地址；过期/无缓存返回 null。allowExpired=true 时无视 TTL（兜底用）。 */
    private fun cachedUrl(allowExpired: Boolean = false): String? {
        val url = DataStore.authResolvedApiUrl
        // A blank stored URL is never returned, even when expired entries are allowed.
        if (url.isBlank()) return null
        if (allowExpired) return url
        val age = System.currentTimeMillis() - DataStore.authResolvedApiAt
        // A negative age, from a timestamp later than the current clock, counts as expired just
        // like one older than the TTL.
        return if (age in 0..CACHE_TTL_MS) url else null
    }

    // ---- RSA-OAEP（SHA-256）需要的私钥读取 ----

    /**
     * 读取内置 RSA 私钥 PEM（assets/auth_config_private_key.pem），OSS 解密用。
     * 缺失/读失败/内容为空返回 null。
     */
    private fun loadBundledPrivateKey(): String? = try {
        app.assets.open("auth_config_private_key.pem").bufferedReader().use { it.readText() }
            .takeIf { it.isNotBlank() }
    } catch (e: Exception) { null }

    private fun readPrivateKey(pem: String): java.security.PrivateKey {
        // The format is chosen only by the presence of the PKCS#1 header text in the PEM.
        val isPkcs1 = pem.contains("BEGIN RSA PRIVATE KEY")
        val base64 = pem
            .replace("", "").replace("-----END RSA PRIVATE KEY-----", "")
            .replace("", "").replace("-----END PRIVATE KEY-----", "")
            .replace(Regex(""), "")
        val raw = Base64.decode(base64, Base64.DEFAULT)
        // 兼容 PKCS#1 与 PKCS#8：识别 PKCS#1 后包装成 PKCS#8。
        val pkcs8 = if (isPkcs1) wrapPkcs1AsPkcs8(raw) else raw
        // Both formats reach KeyFactory as PKCS#8 bytes, since PKCS#1 input was wrapped first.
        return KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(pkcs8))
    }

    /** 把 PKCS#1 RSAPrivateKey DER 包成 PKCS#8 PrivateKeyInfo（OID rsaEncryption）。 */
    private fun wrapPkcs1AsPkcs8(pkcs1: ByteArray): ByteArray {
        // The result is the version bytes, then the algorithm bytes, then the PKCS#1 key tagged as
        // an octet string, all tagged as one outer sequence.
        val algId = byteArrayOf(
            0x30, 0x0d, 0x06, 0x09, 0x2a, 0x86.toByte(), 0x48, 0x86.toByte(),
            0xf7.toByte(), 0x0d, 0x01, 0x01, 0x01, 0x05, 0x00,
        )
        val ver = byteArrayOf(0x02, 0x01, 0x00)
        val octet = derTagged(0x04, pkcs1)
        val body = ver + algId + octet
        return derTagged(0x30, body)
    }

    private fun derTagged(tag: Int, content: ByteArray): ByteArray {
        val len = content.size
        // Lengths under 128 take one byte; longer ones use a marker byte and then 1 to 3 length
        // bytes. For example, 1190 content bytes encode as 0x82 0x04 0xA6.
        val lenBytes = when {
            len < 128 -> byteArrayOf(len.toByte())
            len <= 0xff -> byteArrayOf(0x81.toByte(), len.toByte())
            len <= 0xffff -> byteArrayOf(0x82.toByte(), (len shr 8).toByte(), len.toByte())
            else -> byteArrayOf(0x83.toByte(), (len shr 16).toByte(), (len shr 8).toByte(), len.toByte())
        }
        return byteArrayOf(tag.toByte()) + lenBytes + content
    }
}
