/*
 * Starts a JDK HttpServer on the loopback interface that records the body and Content-Type of the
 * request it receives and answers with a fixed JSON envelope. A JwtRequest is then sent through a
 * Retrofit client built with GsonConverterFactory. The test checks both directions: the fields
 * serialized into the request on the server side, and the code and jwt read from the response on
 * the client side.
 */
package retrofit2.converter.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import brarovik.api3.JwtApi;
import brarovik.dto.ApiResult;
import brarovik.dto.JwtRequest;
import brarovik.dto.JwtResponse;
import retrofit2.Response;
import retrofit2.Retrofit;

/** The converter copy carries a REST call's body out and its answer back (POST jwts). */
public class GsonConverterFactoryTest {

    @Test
    public void requestAndResponseBodiesRoundTrip() throws Exception {
        // The handler runs on a server thread, and AtomicReference hands its recorded values to
        // the test thread; they are set before the response is sent, so they are present once
        // execute() returns.
        AtomicReference<String> sent = new AtomicReference<>();
        AtomicReference<String> contentType = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back later through getAddress; a
        // backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only requests under /jwts reach this handler; any other path gets the server's 404, sent
        // stays null, and the JSON parse below fails.
        server.createContext("/jwts", exchange -> {
            sent.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            contentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] answer = "{\"code\":0,\"message\":\"OK\",\"payload\":{\"jwt\":\"h.p.s\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The declared length must equal the bytes written; closing the stream in
            // try-with-resources ends the exchange.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            // Retrofit requires a base URL ending in "/" so that relative endpoint paths resolve
            // under it.
            JwtApi api = new Retrofit.Builder()
                    .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(JwtApi.class);
            JwtRequest request = new JwtRequest();
            request.setApplicationName("OneID");
            request.setAppInstanceUID("uuid-1");
            request.setOtp("123456");
            request.setRoles(Collections.singletonList("ROLE_USER"));

            Response<ApiResult<JwtResponse>> response = api.requestJwts(request).execute();

            JsonObject body = JsonParser.parseString(sent.get()).getAsJsonObject();
            assertEquals("uuid-1", body.get("appInstanceUID").getAsString());
            assertEquals("ROLE_USER", body.getAsJsonArray("roles").get(0).getAsString());
            // startsWith allows a charset parameter that the converter may append after the media
            // type.
            assertTrue(contentType.get().startsWith("application/json"));
            assertEquals(0, response.body().getCode());
            assertEquals("h.p.s", response.body().getPayload().getJwt());
        } finally {
            // Stopping in finally frees the port even when an assertion fails; 0 means no wait for
            // open exchanges.
            server.stop(0);
        }
    }
}
