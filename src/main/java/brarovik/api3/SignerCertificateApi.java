/*
 * Declares two GET calls on the same signerUser/certificates path. The second adds a
 * signEnvelopeIdForSU query parameter, and the first sends no query at all.
 */
package brarovik.api3;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;
import brarovik.dto.ApiResult;
import brarovik.dto.CertificateKeyInfo;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public interface SignerCertificateApi {
    @GET("signerUser/certificates")
    @NotNull
    Call<ApiResult<ArrayList<CertificateKeyInfo>>> getSignerCertificates();

    @GET("signerUser/certificates")
    @NotNull
    Call<ApiResult<ArrayList<CertificateKeyInfo>>> getSignerCertificatesFor(@Query("signEnvelopeIdForSU") @NotNull String signEnvelopeId);
}
