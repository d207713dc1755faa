/*
 * Declares Retrofit calls for sign envelopes and their documents: creating, confirming, rejecting
 * and archiving envelopes, archiving or reading one document, and listing archived documents and
 * confirmation entries. Envelope archive, confirm and reject carry their data in request bodies.
 * The document calls instead put contextId into the path.
 */
package brarovik.api3;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import brarovik.dto.ApiResult;
import brarovik.dto.ArchivedDocuments;
import brarovik.dto.ArchiveSignEnvelopeRequest;
import brarovik.dto.ConfirmationRequest;
import brarovik.dto.ConfirmSignEnvelopeRequest;
import brarovik.dto.DocumentSignRequest;
import brarovik.dto.NotificationSummary;
import brarovik.dto.RejectSignEnvelopeRequest;
import brarovik.dto.SignEnvelopeResponse;
import brarovik.dto.SignRequesterIdRequest;
import brarovik.dto.SigningRequest;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public interface SignEnvelopeApi {
    @PUT("signEnvelopes/archive")
    @NotNull
    Call<ApiResult<SignEnvelopeResponse>> archiveSignEnvelope(@Body @NotNull ArchiveSignEnvelopeRequest request);

    /**
     * The wildcard result type leaves the payload untyped, so callers can use it only as Object.
     */
    @PUT("document/{contextId}/archive")
    @NotNull
    Call<ApiResult<?>> archiveDocument(@Path("contextId") @NotNull String contextId);

    @POST("signEnvelopes")
    @NotNull
    Call<ApiResult<SignRequesterIdRequest>> createSignEnvelope(@Body @NotNull DocumentSignRequest request);

    @POST("signEnvelopes/confirm")
    @NotNull
    Call<ApiResult<SignEnvelopeResponse>> confirmSignEnvelope(@Body @NotNull ConfirmSignEnvelopeRequest request);

    @PUT("signEnvelopes/reject")
    @NotNull
    Call<ApiResult<SignEnvelopeResponse>> rejectSignEnvelope(@Body @NotNull RejectSignEnvelopeRequest request);

    @GET("archive/documents")
    @NotNull
    Call<ApiResult<ArchivedDocuments>> getArchivedDocuments();

    /**
     * requestTypes fills a single path segment, and Retrofit URL-encodes it by default before
     * building the URL.
     */
    @GET("archive/documents/requesttypes/{requestTypes}")
    @NotNull
    Call<ApiResult<ArchivedDocuments>> getFilteredArchiveDocuments(@Path("requestTypes") @NotNull String requestTypes);

    @GET("confirmationEntries")
    @NotNull
    Call<ApiResult<NotificationSummary>> getConfirmationEntries();

    @GET("signEnvelopeGroups/{signEnvelopeGroupId}")
    @NotNull
    Call<ApiResult<ConfirmationRequest>> getSignEnvelopeGroup(@Path("signEnvelopeGroupId") @NotNull String signEnvelopeGroupId);

    /**
     * Returns the digest as a plain String inside ApiResult, while getDocument below returns a
     * list of signing requests for the same contextId.
     */
    @GET("document/digest/{contextId}")
    @NotNull
    Call<ApiResult<String>> getDocumentDigest(@Path("contextId") @NotNull String contextId);

    @GET("document/{contextId}")
    @NotNull
    Call<ApiResult<ArrayList<SigningRequest>>> getDocument(@Path("contextId") @NotNull String contextId);
}
