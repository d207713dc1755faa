/*
 * Calls ResponseChecker directly with answers built in memory, without a server. One is an
 * ApiResult with a CONFLICT status for the sign-envelope check; the others are retrofit error
 * responses with HTTP 403 whose JSON body carries a status code and message. Each test asserts
 * which SDK exception results.
 */
package brarovik.sdk;

import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.dratarel.one.core.engineandmobile.consts.StatusCode;
import com.dratarel.oneid.mobile.sdk.exception.OneIDAppVersionNotSupportedException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDAuthException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import brarovik.dto.ApiResult;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** ResponseChecker's rules for a sign envelope's answer (J10) and for a call the server refuses with HTTP 403 (J24). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseCheckerTest {

    @Test
    public void signEnvelopeAnswerWithAnUnmappedCodeFails() {
        // CONFLICT has no mapping in the sign-envelope check, so the general OneIDSDKException is
        // expected.
        assertThrows(OneIDSDKException.class, () -> ResponseChecker.INSTANCE.checkSignEnvelope(new ApiResult<>(StatusCode.CONFLICT)));
    }

    @Test
    public void refusalKeepsTheReasonOfItsBody() {
        // Both responses have the same 403 status, so only the code in the body tells the two
        // exceptions apart.
        assertThrows(OneIDAppVersionNotSupportedException.class,
                () -> ResponseChecker.INSTANCE.checkHttpResponse(refused(StatusCode.ONESIGN_APP_VERSION_NOT_SUPPORTED)));
        assertThrows(OneIDAuthException.class, () -> ResponseChecker.INSTANCE.checkHttpResponse(refused(StatusCode.UNAUTHORIZED)));
    }

    /**
     * Builds a 403 response whose JSON body holds the code's numeric value and a fixed message.
     */
    private static Response<?> refused(StatusCode code) {
        return Response.error(403, ResponseBody.create(MediaType.parse("application/json"),
                "{\"code\":" + code.getCode() + ",\"message\":\"refused\"}"));
    }
}
