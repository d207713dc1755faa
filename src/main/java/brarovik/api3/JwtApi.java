/*
 * Declares one Retrofit call that posts a JwtRequest to the jwts endpoint and returns a
 * JwtResponse wrapped in ApiResult.
 */
package brarovik.api3;

import retrofit2.http.Body;
import retrofit2.http.POST;
import brarovik.dto.ApiResult;
import brarovik.dto.JwtRequest;
import brarovik.dto.JwtResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public interface JwtApi {
    @POST("jwts")
    @NotNull
    Call<ApiResult<JwtResponse>> requestJwts(@Body @NotNull JwtRequest request);
}
