/*
 * Checks two model classes and the Retrofit interface against a short-lived local HTTP server. The
 * first test covers the JSON form of GetNodesReq and how GetNodesResponse.Package reports its next
 * due date, showing a dash when the date is unset or zeroed. The second test starts an HttpServer
 * on a free loopback port and points a Retrofit client at it with scalar, Gson and RxJava2
 * adapters. It then blocks on each Observable to read the decoded config and the raw node text.
 */
package com.calnotra.v2x

import com.calnotra.v2x.model.GetNodesReq
import com.calnotra.v2x.model.GetNodesResponse
import com.calnotra.v2x.net.ApiService
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.net.InetSocketAddress

class ModelsTest {

    @Test
    fun modelsSerializeAndShowDueDates() {
        // The comparison is on the exact string, so field order and spacing in the output matter.
        assertEquals("""{"email":"a@b.c","password":"pw"}""", GetNodesReq("a@b.c", "pw").toJson())
        val pkg = GetNodesResponse.Package()
        assertEquals("-", pkg.nextDueDate)
        // A zeroed date is treated the same as no date, so the getter still returns the dash.
        pkg.nextDueDate = "0000-00-00"
        assertEquals("-", pkg.nextDueDate)
        pkg.nextDueDate = "2027-01-31"
        assertEquals("2027-01-31", pkg.nextDueDate)
    }

    @Test
    fun apiServiceReadsConfigAndNodes() {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // One handler serves every path. The config path gets JSON, and any other path echoes its
        // query string, so the test can see which parameters the client sent.
        server.createContext("/") { exchange ->
            val body = when (exchange.requestURI.path) {
                "/api.json" -> """{"ApiDomain":"https://api.example","noticeVersion":3}"""
                else -> "nodes for ${exchange.requestURI.query}"
            }.toByteArray()
            // The declared length must match the bytes written, or the client would wait for more
            // or read short.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            // Scalars comes before Gson so that String responses are taken as plain text, while
            // Gson decodes the config object.
            val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService::class.java)
            val config = api.getApiConfig().blockingFirst()
            assertEquals("https://api.example", config.ApiDomain)
            assertEquals(3, config.noticeVersion)
            // getNodes returns the body as text, so a body ending in data=x shows that the second
            // argument went out as a query parameter named data.
            assertTrue(api.getNodes("nodes", "x").blockingFirst().endsWith("data=x"))
        } finally {
            // stop(0) closes the server at once without waiting for open exchanges.
            server.stop(0)
        }
    }
}
