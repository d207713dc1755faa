/*
 * Declares the two OTP calls. Activate posts a request and returns an ActivationPayload in
 * ApiResult, while verify posts the check and gets back only an EmptyResponse.
 */
package brarovik.api3;

import retrofit2.http.Body;
import retrofit2.http.POST;
import brarovik.dto.ActivateOtpRequest;
import brarovik.dto.ActivationPayload;
import brarovik.dto.ApiResult;
import brarovik.dto.EmptyResponse;
import brarovik.dto.OtpVerificationRequest;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public interface OtpApi {
    @POST("otp/activate")
    @NotNull
    Call<ApiResult<ActivationPayload>> activateOtp(@Body @NotNull ActivateOtpRequest request);

    @POST("otp/verify")
    @NotNull
    Call<EmptyResponse> verifyOtp(@Body @NotNull OtpVerificationRequest request);
}
