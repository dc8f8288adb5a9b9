/*
 * Runs TelberenClient against an HTTP server on the loopback interface. Each test queues the
 * server's answers in order. The server's handler records every exchange and request body, then
 * replies with the next queued answer. The tests check the POSTed request's path, headers and JSON
 * body, and the parsed reply. They also check that an API error code and an HTTP error status both
 * make request return null and are reported by getErrorCode, and that a 412 reply carrying
 * x-pcs-date is retried once with that date.
 */
package com.telberen.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telberen.client.api.device.list.DeviceBasicListPageGet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * TelberenClient against a loopback HTTP server: the SaaS request on the wire, the parsed reply,
 * the error paths and the 412 retry with the server's date.
 */
public class TelberenClientTest {

    /** One answer of the server: HTTP status, x-pcs-date header (or null) and body. */
    private static class Answer {
        /**
         * The HTTP status code sent back.
         */
        final int status;
        /**
         * Value of the x-pcs-date reply header, or null to send no such header.
         */
        final String date;
        /**
         * Reply body; an empty string sends no body at all.
         */
        final String body;

        Answer(int status, String date, String body) {
            this.status = status;
            this.date = date;
            this.body = body;
        }
    }

    /**
     * Started fresh for each test on a port picked by the system and stopped after it.
     */
    private HttpServer server;
    /**
     * Answers queued by the test and taken one per request, in the order the requests arrive.
     */
    private final LinkedList<Answer> answers = new LinkedList<Answer>();
    /**
     * Exchanges and decoded bodies are appended together under one lock, so the same index refers
     * to the same request in both.
     */
    private final List<HttpExchange> exchanges = new ArrayList<HttpExchange>();
    private final List<String> bodies = new ArrayList<String>();
    private TelberenClient client;

    @Before
    public void setUp() throws Exception {
        // android.util.Log has no native side off the device
        TelberenClientEnvironment.setLogger(new BaseLogger() {
            @Override
            public void e(String str) {
                System.err.println(str);
            }
        });
        // Port 0 lets the system choose a free port; setHost reads it back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads the whole request body before replying, so the body's MD5 can be checked
            // against the Content-MD5 header.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            // The handler runs on the server's thread, so the lists are filled under the test
            // instance's lock.
            synchronized (this) {
                exchanges.add(exchange);
                bodies.add(buf.toString("UTF-8"));
            }
            Answer a = answers.poll();
            if (a.date != null) {
                exchange.getResponseHeaders().add("x-pcs-date", a.date);
            }
            byte[] out = a.body.getBytes("UTF-8");
            // A length of -1 tells HttpExchange that the reply has no body, which the 500 and 412
            // answers use.
            exchange.sendResponseHeaders(a.status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            }
            exchange.close();
        });
        server.start();
        client = new TelberenClient();
        client.setHost("127.0.0.1:" + server.getAddress().getPort(), TelberenClient.PROTO_HTTP);
        // The user name, backslash included, must arrive unchanged in the x-pcs-username header.
        client.setAuth("default\\user", "secret");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds a device list request whose data fields are each checked on the wire in the first
     * test.
     */
    private static DeviceBasicListPageGet deviceListRequest() {
        DeviceBasicListPageGet req = new DeviceBasicListPageGet();
        req.data.bindId = -1;
        req.data.limit = 1000;
        req.data.type = "bindAndShare";
        req.data.needApInfo = "true";
        return req;
    }

    @Test
    public void deviceListIsPostedSignedAndParsed() throws Exception {
        answers.add(new Answer(200, null, "{\"code\":0,\"desc\":\"ok\",\"data\":{\"deviceList\":[{\"deviceId\":\"SN1\","
                + "\"deviceName\":\"Cam\",\"bindId\":7,\"channelNum\":\"1\",\"channels\":[{\"channelId\":\"0\","
                + "\"channelName\":\"ch1\"}],\"aplist\":[]}]}}"));

        DeviceBasicListPageGet.Response resp = client.request(deviceListRequest(), 5000);

        // Each request is a POST to /pcs/v1/ followed by the request's own API name, with a JSON
        // body whose data object holds the fields set above.
        HttpExchange ex = exchanges.get(0);
        assertEquals("POST", ex.getRequestMethod());
        assertEquals("/pcs/v1/device.list.DeviceBasicListPageGet", ex.getRequestURI().getPath());
        assertEquals("application/json", ex.getRequestHeaders().getFirst("Content-Type"));
        JSONObject data = new JSONObject(bodies.get(0)).getJSONObject("data");
        assertEquals(-1, data.getLong("bindId"));
        assertEquals(1000, data.getInt("limit"));
        assertEquals("bindAndShare", data.getString("type"));
        assertEquals("true", data.getString("needApInfo"));
        assertEquals("default\\user", ex.getRequestHeaders().getFirst("x-pcs-username"));
        assertEquals("1516033", ex.getRequestHeaders().getFirst("x-pcs-apiver"));
        // The nonce is checked only for its length of 32 characters; date, signature and client UA
        // are only checked for presence.
        assertEquals(32, ex.getRequestHeaders().getFirst("x-pcs-nonce").length());
        assertNotNull(ex.getRequestHeaders().getFirst("x-pcs-date"));
        assertNotNull(ex.getRequestHeaders().getFirst("x-pcs-signature"));
        assertNotNull(ex.getRequestHeaders().getFirst("x-pcs-client-ua"));
        // Content-MD5 must equal the base64 MD5 of the exact body the server received.
        assertEquals(com.telberen.utils.Utils.base64Md5(bodies.get(0)), ex.getRequestHeaders().getFirst("Content-MD5"));

        // getCode is the HTTP status and getApiRetCode the code field from the JSON reply.
        assertEquals(200, resp.getCode());
        assertEquals(0, resp.getApiRetCode());
        assertEquals(1, resp.data.deviceList.size());
        DeviceBasicListPageGet.ResponseData.DeviceListElement dev = resp.data.deviceList.get(0);
        assertEquals("SN1", dev.deviceId);
        assertEquals(7, dev.bindId);
        assertEquals("ch1", dev.channels.get(0).channelName);
    }

    @Test
    public void apiAndHttpErrorsAreReported() throws Exception {
        // Two answers for two requests: first an API error inside an HTTP 200 reply, then an HTTP
        // 500 with no body.
        answers.add(new Answer(200, null, "{\"code\":12001,\"desc\":\"token invalid\",\"data\":{}}"));
        answers.add(new Answer(500, null, ""));

        // On either kind of error request returns null, and the cause is read back through
        // getErrorCode and getErrorDesc.
        assertNull(client.request(deviceListRequest().data, 5000));
        // An API error reports the JSON code and desc.
        assertEquals(12001, client.getErrorCode());
        assertEquals("token invalid", client.getErrorDesc());

        assertNull(client.request(deviceListRequest().data, 5000));
        // An HTTP error reports the status itself as the error code.
        assertEquals(500, client.getErrorCode());
    }

    @Test
    public void outOfRangeDateIsRetriedWithServerDate() throws Exception {
        String serverDate = "Thu, 01 Jan 2026 00:00:00 GMT";
        // A 412 carries the server's own date in x-pcs-date, and the client must send that date on
        // its retry.
        answers.add(new Answer(412, serverDate, ""));
        answers.add(new Answer(200, null, "{\"code\":0,\"desc\":\"ok\",\"data\":{\"deviceList\":[]}}"));

        DeviceBasicListPageGet.Response resp = client.request(deviceListRequest(), 5000);

        // Two exchanges in all: the 412 is retried exactly once and the second answer succeeds.
        assertEquals(2, exchanges.size());
        assertEquals(serverDate, exchanges.get(1).getRequestHeaders().getFirst("x-pcs-date"));
        assertEquals(200, resp.getCode());
        assertTrue(resp.data.deviceList.isEmpty());
    }
}
