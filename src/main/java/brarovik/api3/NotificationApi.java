/*
 * Declares Retrofit calls for notifications: listing groups, listing notifications, fetching one
 * notification, and confirming that it was read. The last two put the same idForSU value into the
 * path.
 */
package brarovik.api3;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import brarovik.dto.ApiResult;
import brarovik.dto.BaseResponse;
import brarovik.dto.NotificationsResponse;
import brarovik.dto.SignRequesterUsersResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

public interface NotificationApi {
    @GET("notificationGroups")
    @NotNull
    Call<ApiResult<SignRequesterUsersResponse>> getNotificationGroups();

    /**
     * Retrofit leaves out a query parameter whose value is null, so either optional filter can be
     * skipped. sruUuidNull is a primitive, so it is always sent as true or false.
     */
    @GET("notifications")
    @NotNull
    Call<ApiResult<NotificationsResponse>> getNotificationList(@Query("sruUuid") @Nullable String sruUuid, @Query("onBehalfOfCTaxNo") @Nullable String onBehalfOfCTaxNo, @Query("sruUuidNull") boolean sruUuidNull);

    @GET("notification/{idForSU}")
    @NotNull
    Call<ApiResult<NotificationsResponse>> getNotification(@Path("idForSU") @NotNull String idForSU);

    @PUT("notification/{idForSU}/confirmreading")
    @NotNull
    Call<ApiResult<BaseResponse>> confirmNotificationReading(@Path("idForSU") @NotNull String idForSU);
}
