// Stand-in for libcore, the app's native core, which can't be had here: its HTTP client hands on
// to OkHttp, and its STUN test sends a real RFC 5389 binding request over UDP.
package libcore

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.TlsVersion
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

class StringBox(val value: String)

class StunResult(val success: Boolean, val text: String)

object Libcore {

    fun newHttpClient() = HTTPClient()

    /** Asks the STUN server at `host:port` which address this socket is seen from. */
    fun stunTest(server: String): StunResult = try {
        val host = server.substringBeforeLast(':').trim('[', ']')
        val port = server.substringAfterLast(':', "3478").toInt()
        val transaction = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val request = ByteBuffer.allocate(20).putShort(0x0001).putShort(0).putInt(MAGIC_COOKIE).put(transaction).array()
        DatagramSocket().use { socket ->
            socket.soTimeout = 3000
            socket.send(DatagramPacket(request, request.size, InetSocketAddress(InetAddress.getByName(host), port)))
            val answer = DatagramPacket(ByteArray(1024), 1024)
            socket.receive(answer)
            val mapped = readMappedAddress(ByteBuffer.wrap(answer.data, 0, answer.length), transaction)
            if (mapped == null) StunResult(false, "Bad STUN answer from $server")
            else StunResult(true, "Mapped address: $mapped")
        }
    } catch (e: java.net.SocketTimeoutException) {
        StunResult(false, "No STUN answer from $server")
    } catch (e: Exception) {
        StunResult(false, "STUN test failed: ${e.message}")
    }

    private const val MAGIC_COOKIE = 0x2112A442

    private fun readMappedAddress(buf: ByteBuffer, transaction: ByteArray): String? {
        if (buf.remaining() < 20 || buf.short.toInt() != 0x0101) return null
        val length = buf.short.toInt()
        if (buf.int != MAGIC_COOKIE || !ByteArray(12).also { buf.get(it) }.contentEquals(transaction)) return null
        val end = buf.position() + length
        while (buf.position() + 4 <= end) {
            val type = buf.short.toInt()
            val size = buf.short.toInt()
            val next = buf.position() + (size + 3) / 4 * 4
            if (type == 0x0020 || type == 0x0001) {
                buf.get()
                val family = buf.get().toInt()
                val xor = type == 0x0020
                val port = (buf.short.toInt() and 0xffff) xor (if (xor) MAGIC_COOKIE ushr 16 else 0)
                val address = ByteArray(if (family == 2) 16 else 4).also { buf.get(it) }
                if (xor) {
                    val mask = ByteBuffer.allocate(16).putInt(MAGIC_COOKIE).put(transaction).array()
                    for (i in address.indices) address[i] = (address[i].toInt() xor mask[i].toInt()).toByte()
                }
                val ip = InetAddress.getByAddress(address).hostAddress
                return if (family == 2) "[$ip]:$port" else "$ip:$port"
            }
            buf.position(next)
        }
        return null
    }
}

class HTTPClient {
    internal val builder = OkHttpClient.Builder()

    fun modernTLS() {
        builder.connectionSpecs(listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
    }

    fun restrictedTLS() {
        val tls13 = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_3).build()
        builder.connectionSpecs(listOf(tls13, ConnectionSpec.CLEARTEXT))
    }

    /** Goes through the local SOCKS5 port when something listens there, else directly. */
    fun trySocks5(port: Int) {
        val address = InetSocketAddress("127.0.0.1", port)
        val open = port > 0 && runCatching { Socket().use { it.connect(address, 200) } }.isSuccess
        if (open) builder.proxy(Proxy(Proxy.Type.SOCKS, address))
    }

    fun newRequest() = HTTPRequest(this)
}

class HTTPRequest(private val client: HTTPClient) {
    private val request = Request.Builder()
    private var method = "GET"
    private var content: String? = null
    private var contentType: String? = null

    fun allowInsecure() {
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = Unit
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = Unit
            override fun getAcceptedIssuers() = arrayOf<X509Certificate>()
        }
        val context = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), SecureRandom()) }
        client.builder.sslSocketFactory(context.socketFactory, trustAll).hostnameVerifier { _, _ -> true }
    }

    fun setURL(url: String) {
        request.url(url)
    }

    fun setMethod(method: String) {
        this.method = method
    }

    fun setHeader(key: String, value: String) {
        request.header(key, value)
        if (key.equals("Content-Type", true)) contentType = value
    }

    fun setContentString(content: String) {
        this.content = content
    }

    /** A non-2xx answer throws, its message holding `HTTP <code>` and the body. */
    fun execute(): HTTPResponse {
        val body = content?.toRequestBody(contentType?.toMediaTypeOrNull())
            ?: if (method == "POST" || method == "PUT") "".toRequestBody() else null
        client.builder.build().newCall(request.method(method, body).build()).execute().use {
            val text = it.body?.string() ?: ""
            if (!it.isSuccessful) throw Exception("HTTP ${it.code}: $text")
            return HTTPResponse(StringBox(text))
        }
    }
}

class HTTPResponse(val contentString: StringBox)
