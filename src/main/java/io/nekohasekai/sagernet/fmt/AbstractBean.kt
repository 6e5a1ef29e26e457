/*
 * Turns share links and subscription bodies into AbstractBean values. parseSubscription chooses
 * YAML or line parsing, and each line goes through parseProxyLink. checked rejects any result that
 * lacks a host or a port in 1..65535.
 */
package io.nekohasekai.sagernet.fmt

import org.json.JSONObject
import org.yaml.snakeyaml.Yaml
import java.net.URI
import java.net.URLDecoder

/** A proxy server read from a share link or a subscription entry. */
open class AbstractBean(
    var type: String = "",
    var name: String = "",
    var serverAddress: String = "",
    var serverPort: Int = 0,
) {
    /**
     * A blank name falls back to address:port.
     */
    fun displayName() = name.ifBlank { "$serverAddress:$serverPort" }
}

fun decodeBase64(text: String): String {
    val plain = text.trim().replace('-', '+').replace('_', '/').filterNot { it.isWhitespace() }.trimEnd('=')
    // URL-safe characters are mapped back to the standard ones, and padding is rebuilt from the
    // length: a 6-character body gets two '=', while a multiple of four gets none.
    return String(java.util.Base64.getDecoder().decode(plain + "=".repeat((4 - plain.length % 4) % 4)))
}

/** Reads a share link: `scheme://[user@]host:port[…]#name`, vmess's base64 JSON, or ss's base64 body. */
fun parseProxyLink(link: String): AbstractBean {
    val scheme = link.substringBefore("://", "").lowercase()
    require(scheme.isNotEmpty()) { "Not a share link: $link" }
    val body = link.substringAfter("://")
    if (scheme == "vmess" && !body.contains('@')) {
        val json = JSONObject(decodeBase64(body))
        return checked(AbstractBean(scheme, json.optString("ps"), json.optString("add"), json.optString("port").toIntOrNull() ?: 0), link)
    }
    val uri = URI(link)
    val name = uri.rawFragment?.let { URLDecoder.decode(it, "UTF-8") } ?: ""
    if (scheme == "ss" && !body.substringBefore('#').contains('@')) {
        // The decoded body is cut after its last '@' and given a fixed "x@" user, so URI parses
        // host and port from it.
        val inner = URI("ss://" + decodeBase64(body.substringBefore('#')).substringAfterLast('@').let { "x@$it" })
        return checked(AbstractBean(scheme, name, inner.host ?: "", inner.port), link)
    }
    // URI reports a missing port as -1, which checked rejects.
    return checked(AbstractBean(scheme, name, uri.host ?: "", uri.port), link)
}

private fun checked(bean: AbstractBean, link: String) = bean.also {
    require(it.serverAddress.isNotBlank() && it.serverPort in 1..65535) { "Not a share link: $link" }
}

/** A subscription body: a mihomo/Clash YAML `proxies:` list, or share links one a line, plain or base64. */
fun parseSubscription(text: String): List<AbstractBean> {
    val body = text.trim()
    if (Regex("(?m)^proxies:").containsMatchIn(body)) {
        // A YAML document without a proxies list gives an empty result, and entries that are not
        // maps are dropped.
        val proxies = Yaml().load<Map<String, Any?>>(body)["proxies"] as? List<*> ?: emptyList<Any?>()
        return proxies.filterIsInstance<Map<*, *>>().map {
            AbstractBean(it["type"].toString(), it["name"]?.toString() ?: "", it["server"].toString(), it["port"].toString().toInt())
        }
    }
    val lines = if (body.contains("://")) body else decodeBase64(body)
    // Lines without "://" are skipped and unparsable links are dropped, so one bad line costs only
    // itself.
    return lines.lines().map { it.trim() }.filter { it.contains("://") }.mapNotNull { runCatching { parseProxyLink(it) }.getOrNull() }
}
