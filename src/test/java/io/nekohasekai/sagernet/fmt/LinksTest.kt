/*
 * Exercises parseProxyLink and parseSubscription, comparing each result by a one-line summary of
 * type, name and server. The share-link cases cover names in the URL fragment, base64 JSON for
 * vmess, base64 user info for ss and bracketed IPv6 hosts. They also check that a link without a
 * port or without a scheme is rejected. The subscription cases cover YAML proxy lists in both flow
 * and block form, plain link lists whose bad lines are dropped, and the same list base64-encoded.
 */
package io.nekohasekai.sagernet.fmt

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.util.Base64

class LinksTest {

    /**
     * Every assertion compares this summary, where type reads as the link scheme.
     */
    private fun AbstractBean.text() = "$type $name $serverAddress:$serverPort"

    private fun base64(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())

    @Test
    fun readsShareLinks() {
        // The %20 in the fragment is decoded to a space in the name.
        assertEquals("trojan Tokyo 1 tokyo.example.org:443", parseProxyLink("trojan://pw@tokyo.example.org:443?sni=x#Tokyo%201").text())
        assertEquals("vmess Paris paris.example.org:8443",
            parseProxyLink("vmess://" + base64("""{"ps":"Paris","add":"paris.example.org","port":"8443"}""")).text())
        assertEquals("ss Legacy ss.example.org:8388",
            parseProxyLink("ss://" + base64("aes-256-gcm:pw@ss.example.org:8388").trimEnd('=') + "#Legacy").text())
        // With no name given, displayName falls back to host:port and keeps the IPv6 brackets.
        assertEquals("[::1]:80", parseProxyLink("socks://[::1]:80").displayName())
        assertThrows(IllegalArgumentException::class.java) { parseProxyLink("trojan://pw@host-without-port") }
        assertThrows(IllegalArgumentException::class.java) { parseProxyLink("just text") }
    }

    @Test
    fun readsSubscriptionBodies() {
        val yaml = "port: 7890\nproxies:\n  - {name: A, type: vmess, server: a.example.org, port: 1}\n  - name: B\n    type: ss\n    server: b.example.org\n    port: 2\n"
        assertEquals(listOf("vmess A a.example.org:1", "ss B b.example.org:2"), parseSubscription(yaml).map { it.text() })
        // The non-link line and the trojan link with no host or port are skipped rather than
        // failing the whole body.
        val links = "vless://u@a.example.org:1#A\nnot a link\ntrojan://broken\nhysteria2://p@b.example.org:2#B"
        val expected = listOf("vless A a.example.org:1", "hysteria2 B b.example.org:2")
        assertEquals(expected, parseSubscription(links).map { it.text() })
        // Base64-encoding the whole body gives the same two profiles.
        assertEquals(expected, parseSubscription(base64(links)).map { it.text() })
    }
}
