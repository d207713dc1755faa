/*
 * Declares one Retrofit call that posts a PersonalDocumentKey to create an enrollment and returns
 * the EnrollmentResponse wrapped in ApiResult.
 */
package brarovik.api3;

import retrofit2.http.Body;
import retrofit2.http.POST;
import brarovik.dto.ApiResult;
import brarovik.dto.EnrollmentResponse;
import brarovik.dto.PersonalDocumentKey;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public interface EnrollmentApi {

    @POST("appinstance/enrollments")
    @NotNull
    Call<ApiResult<EnrollmentResponse>> createEnrollment(@Body @NotNull PersonalDocumentKey request);

}
