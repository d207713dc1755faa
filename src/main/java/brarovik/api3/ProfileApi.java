/*
 * Declares Retrofit calls for the client profile: reading it, saving profile data, sharing it, and
 * creating an alias.
 */
package brarovik.api3;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import brarovik.dto.AliasRequest;
import brarovik.dto.ApiResult;
import brarovik.dto.CertificateActivation;
import brarovik.dto.ClientProfile;
import brarovik.dto.ContactCards;
import brarovik.dto.EmptyResponse;
import brarovik.dto.ProfileUpdateRequest;
import brarovik.dto.ValidationReport;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public interface ProfileApi {

    @GET("profile")
    @NotNull
    Call<ApiResult<ClientProfile>> getProfile();

    /**
     * The reply wraps a ValidationReport typed with the same ProfileUpdateRequest class that is
     * sent as the body.
     */
    @POST("profile/saveProfileData")
    @NotNull
    Call<ApiResult<ValidationReport<ProfileUpdateRequest>>> saveProfileData(@Body @NotNull ProfileUpdateRequest request);

    /**
     * Sharing posts a CertificateActivation and gets ContactCards back in ApiResult.
     */
    @POST("profile/shareData")
    @NotNull
    Call<ApiResult<ContactCards>> shareProfileData(@Body @NotNull CertificateActivation request);

    @POST("alias")
    @NotNull
    Call<EmptyResponse> createAlias(@Body @NotNull AliasRequest request);
}
