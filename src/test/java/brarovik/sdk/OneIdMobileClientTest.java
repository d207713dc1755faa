package brarovik.sdk;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.dratarel.oneid.mobile.sdk.AliasType;
import com.dratarel.oneid.mobile.sdk.exception.OneIDConflictException;
import com.dratarel.oneid.mobile.sdk.oneid.IOneIDMobile;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * One REST call of the client against a local endpoint at the address of the settings file: the request it sends,
 * and the exception ResponseChecker makes of the error code in the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneIdMobileClientTest {

    @Test
    public void takenAliasIsSentAsTheServerExpectsAndBecomesAConflict() throws Exception {
        List<String> requests = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), com.dratarel.oneid.mobile.app.StartSupport.PORT), 0);
        server.createContext("/oneid/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            byte[] answer = "{\"code\":409,\"message\":\"Alias taken\"}".getBytes(UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            IOneIDMobile client = new OneIdMobileClient(RuntimeEnvironment.getApplication(), "test-device",
                    "oneid_sdk_env.yml");
            assertThrows(OneIDConflictException.class, () -> client.saveAlias(AliasType.HAL_ALIAS, "ana"));
        } finally {
            server.stop(0);
        }
        assertEquals(List.of("POST /oneid/alias {\"alias\":\"ana\",\"type\":\"hal-alias\"}"), requests);
    }
}
