package brarovik.api;

import com.dratarel.oneid.mobile.sdk.DataHolder;
import com.dratarel.oneid.mobile.sdk.oneid.authorization.AccessToken;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the OneID server: JSON through Gson, and the given JWT, if any, as
 * the Bearer token of every call.
 */
public final class ServiceFactory {

    private ServiceFactory() {
    }

    /**
     * A client that sends the ACTIVE token when one is held.
     */
    public static Retrofit create(final String baseUrl) {
        // The ACTIVE token is read once, now; a client built before login keeps sending no header.
        return create(baseUrl, DataHolder.INSTANCE.getActiveAccessToken(), true);
    }

    /**
     * @param token sent as "Authorization: Bearer ..."; null sends no Authorization header
     * @param retryOnConnectionFailure false where a request must not be sent twice, e.g. one that
     *                                 carries an OTP
     */
    public static Retrofit create(final String baseUrl, final AccessToken token,
                                  final boolean retryOnConnectionFailure) {
        final OkHttpClient.Builder client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(retryOnConnectionFailure);
        if (token != null) {
            // header() replaces any Authorization the request already carries, so a per-call
            // header is overridden by this token.
            client.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Authorization", "Bearer " + token.getAccessTokenValue())
                    .build()));
        }
        // baseUrl must end in "/", or Retrofit's builder throws.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
