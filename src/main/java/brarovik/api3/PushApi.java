/*
 * Declares one Retrofit call that posts a PushNotification to store a push notification id on the
 * profile, returning only an EmptyResponse.
 */
package brarovik.api3;

import retrofit2.http.Body;
import retrofit2.http.POST;
import brarovik.dto.EmptyResponse;
import brarovik.dto.PushNotification;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public interface PushApi {
    @POST("profile/savePushNotificationId")
    @NotNull
    Call<EmptyResponse> savePushNotificationId(@Body @NotNull PushNotification request);
}
