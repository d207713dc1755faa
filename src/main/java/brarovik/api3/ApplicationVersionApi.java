/*
 * Declares Retrofit endpoints for a client application instance: client activation, new device
 * registration, reading the minimum supported versions for an application and operating system,
 * and updating the instance's locale and versions. Each method only builds a Call, and nothing is
 * sent until the caller executes or enqueues it.
 */
package brarovik.api3;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import brarovik.dto.ActivationRequest;
import brarovik.dto.ActivationRequest2;
import brarovik.dto.ApiResult;
import brarovik.dto.EmptyResponse;
import brarovik.dto.LocaleUpdateRequest;
import brarovik.dto.MinSupportedVersions;
import brarovik.dto.ProfileHolder;
import brarovik.dto.VersionUpdateRequest;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public interface ApplicationVersionApi {
    @POST("activation/client")
    @NotNull
    Call<EmptyResponse> activateClient(@Body @NotNull ActivationRequest request);

    /**
     * Both arguments are required: applicationName fills the path segment, and operatingSystem is
     * appended as a query parameter.
     */
    @GET("applications/{applicationName}/minSupportedVersions")
    @NotNull
    Call<ApiResult<MinSupportedVersions>> getMinSupportedVersions(@Path("applicationName") @NotNull String applicationName, @Query("operatingSystem") @NotNull String operatingSystem);

    @POST("newDevice")
    @NotNull
    Call<ApiResult<ActivationRequest2>> registerNewDevice(@Body @NotNull ProfileHolder request);

    @PUT("appinstance/locale")
    @NotNull
    Call<EmptyResponse> updateLocale(@Body @NotNull LocaleUpdateRequest request);

    @PUT("appinstance/versions")
    @NotNull
    Call<EmptyResponse> updateVersions(@Body @NotNull VersionUpdateRequest request);
}
