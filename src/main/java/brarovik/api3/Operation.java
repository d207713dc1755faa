package brarovik.api3;

import com.dratarel.oneid.mobile.sdk.DataHolder;
import com.dratarel.oneid.mobile.sdk.oneid.authorization.AccessToken;

import retrofit2.Retrofit;

/**
 * The clients of the OneID server's operations, one for each kind of access.
 */
public final class Operation {

    private Operation() {
    }

    public static final class ServiceFactory {

        private ServiceFactory() {
        }

        /**
         * Calls made before a token exists, or that obtain one.
         */
        public static Retrofit anonymousClient(final String baseUrl, final AccessToken token,
                                               final boolean retryOnConnectionFailure) {
            // The token is passed in, not read from DataHolder; null gives a client with no
            // Authorization header.
            return brarovik.api.ServiceFactory.create(baseUrl, token, retryOnConnectionFailure);
        }

        /**
         * Provisioning calls, authorised by the ACTIVATION token.
         */
        public static Retrofit registrationClient(final String baseUrl) {
            // The token is read from DataHolder when the client is built; build a new client after
            // the token changes.
            return brarovik.api.ServiceFactory.create(baseUrl, DataHolder.INSTANCE.getActivationAccessToken(), true);
        }

        /**
         * Calls of a logged-in user, authorised by the ACTIVE token.
         */
        public static Retrofit authorizedClient(final String baseUrl) {
            return brarovik.api.ServiceFactory.create(baseUrl, DataHolder.INSTANCE.getActiveAccessToken(), true);
        }

        /**
         * Calls on one document, envelope or notification, authorised by the PRELOGIN token.
         */
        public static Retrofit detailClient(final String baseUrl) {
            // Uses the PRELOGIN token, not the ACTIVE one, even while a user is logged in.
            return brarovik.api.ServiceFactory.create(baseUrl, DataHolder.INSTANCE.getPreLoginAccessToken(), true);
        }
    }
}
