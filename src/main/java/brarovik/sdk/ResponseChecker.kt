/*
 * Turns server responses and transport errors into typed SDK exceptions, so a caller either
 * continues with a valid body or gets a specific failure. Most endpoint checks first run
 * checkResponseBody, which rejects a null body and maps error codes shared by all calls. They then
 * map the codes peculiar to that call and end with checkSuccessCode, which rejects anything but
 * OK. The endpoint mapping has to come before the success check, or its codes would surface as the
 * generic "Unknown error". HTTP status codes are handled separately by checkHttpResponse, and
 * storeAccessToken chains the HTTP and body checks before saving a JWT.
 */
package brarovik.sdk

import android.content.Context

import com.google.gson.Gson

import com.dratarel.one.core.engineandmobile.consts.JWTRole
import com.dratarel.one.core.engineandmobile.consts.SignEnvelopeStatus
import com.dratarel.one.core.engineandmobile.consts.StatusCode
import com.dratarel.oneid.mobile.sdk.DataHolder
import com.dratarel.oneid.mobile.sdk.OneIdAppLogger
import com.dratarel.oneid.mobile.sdk.exception.FrontEndStatusCode
import com.dratarel.oneid.mobile.sdk.exception.OneIDAppVersionNotSupportedException
import com.dratarel.oneid.mobile.sdk.exception.OneIDAuthException
import com.dratarel.oneid.mobile.sdk.exception.OneIDBadRequestException
import com.dratarel.oneid.mobile.sdk.exception.OneIDConflictException
import com.dratarel.oneid.mobile.sdk.exception.OneIDConnectionException
import com.dratarel.oneid.mobile.sdk.exception.OneIDDataChangedException
import com.dratarel.oneid.mobile.sdk.exception.OneIDEnrollmentException
import com.dratarel.oneid.mobile.sdk.exception.OneIDForbiddenException
import com.dratarel.oneid.mobile.sdk.exception.OneIDInternalServerException
import com.dratarel.oneid.mobile.sdk.exception.OneIDNotFoundException
import com.dratarel.oneid.mobile.sdk.exception.OneIDObsoleteProvisioningException
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException
import com.dratarel.oneid.mobile.sdk.exception.OneIDSSLException
import com.dratarel.oneid.mobile.sdk.exception.OneIDUnauthorizedException
import com.dratarel.oneid.mobile.sdk.exception.OneIDWrongStatusException
import com.dratarel.oneid.mobile.sdk.exception.OneIdEmailMissingException
import com.dratarel.oneid.mobile.sdk.exception.OneIdFileContentInvalidException
import com.dratarel.oneid.mobile.sdk.exception.OneIdOverlappingSignatureException
import com.dratarel.oneid.mobile.sdk.exception.OneIdVirusInDocumentException
import com.dratarel.oneid.mobile.sdk.oneid.authorization.AccessToken

import java.io.IOException
import java.net.UnknownHostException

import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

import brarovik.common.ResponseErrorBody
import brarovik.dto.ActivationPayload
import brarovik.dto.ApiResult
import brarovik.dto.ContactCards
import brarovik.dto.EmptyResponse
import brarovik.dto.JwtResponse
import brarovik.dto.ProfileUpdateRequest
import brarovik.dto.SignEnvelopeProcessingResult
import brarovik.dto.SignEnvelopeResponse
import brarovik.dto.SigningRequest
import brarovik.dto.ValidationReport

import retrofit2.Response

/**
 * Holds no state; the checks signal problems only by throwing, and requirePayload and
 * toSdkException are the only ones that return a value.
 */
object ResponseChecker {

    /**
     * FORBIDDEN and NOT_FOUND get their own exceptions here, tested before checkSuccessCode, which
     * would otherwise report them as an unknown error.
     */
    fun checkMobileResponse(mobileResponse: EmptyResponse) {
        checkResponseBody(mobileResponse)
        when (mobileResponse.code) {
            StatusCode.FORBIDDEN.code -> throw OneIDForbiddenException(mobileResponse.message)
            StatusCode.NOT_FOUND.code -> throw OneIDNotFoundException(mobileResponse.message)
        }
        checkSuccessCode(mobileResponse)
    }

    fun checkConflict(mobileResponse: EmptyResponse) {
        checkResponseBody(mobileResponse)
        if (mobileResponse.code == StatusCode.CONFLICT.code) {
            throw OneIDConflictException(mobileResponse.message)
        }
        checkSuccessCode(mobileResponse)
    }

    /**
     * A null response is accepted silently, unlike checkResponseBody, which throws on null.
     */
    fun checkNullable(response: EmptyResponse?) {
        if (response == null) return
        checkResponseBody(response)
        checkSuccessCode(response)
    }

    fun checkAppVersion(mobileResponse: EmptyResponse) {
        checkResponseBody(mobileResponse)
        when (mobileResponse.code) {
            // All three version codes map to the same exception type carrying the server message.
            StatusCode.ONESIGN_VERSION_ARGUMENT_WRONG.code -> throw OneIDAppVersionNotSupportedException(mobileResponse.message)
            StatusCode.ONESIGN_APP_VERSION_NOT_SUPPORTED.code -> throw OneIDAppVersionNotSupportedException(mobileResponse.message)
            StatusCode.ONESIGN_VERSION_NEW_LESS_THAN_CURRENT.code -> throw OneIDAppVersionNotSupportedException(mobileResponse.message)
        }
        checkSuccessCode(mobileResponse)
    }

    fun checkObsolete(body: ApiResult<ActivationPayload>) {
        checkResponseBody(body)
        when (body.code) {
            StatusCode.FORBIDDEN.code -> throw OneIDForbiddenException(body.message)
            StatusCode.OBSOLETE_REGISTRATION_ID.code -> throw OneIDObsoleteProvisioningException(body.message)

        }
        checkSuccessCode(body)
    }

    /**
     * The code checks run before the payload check, so an error code with a null payload is
     * reported by its code, not as a missing payload.
     */
    fun checkAll(body: ApiResult<*>) {
        checkResponseBody(body)
        checkSuccessCode(body)
        checkPayloadPresent(body)
    }

    fun requirePayload(mobileResponseGeneric: ApiResult<ArrayList<SigningRequest>>): ArrayList<SigningRequest> {
        checkResponseBody(mobileResponseGeneric)
        val payload = mobileResponseGeneric.payload
        // An empty list is treated like NOT_FOUND, and this runs before the success check, so code
        // OK with an empty list still throws OneIDNotFoundException.
        if (payload.isNullOrEmpty() || mobileResponseGeneric.code == StatusCode.NOT_FOUND.code) {
            throw OneIDNotFoundException("Payload is empty!")
        }
        checkSuccessCode(mobileResponseGeneric)

        return payload
    }

    fun checkConflictAndPayload(body: ApiResult<ValidationReport<ProfileUpdateRequest>>) {
        checkResponseBody(body)
        when (body.code) {
            StatusCode.FORBIDDEN.code -> throw OneIDForbiddenException(body.message)
            StatusCode.CONFLICT.code -> throw OneIDConflictException(body.message)
        }
        checkSuccessCode(body)
        checkPayloadPresent(body)
    }

    fun checkDataChanged(mobileResponse: ApiResult<ContactCards>) {
        checkResponseBody(mobileResponse)
        when (mobileResponse.code) {
            StatusCode.FORBIDDEN.code -> throw OneIDForbiddenException(mobileResponse.message)
            StatusCode.CHANGED_DATA.code -> throw OneIDDataChangedException(mobileResponse.message)
        }
        checkSuccessCode(mobileResponse)
    }

    fun checkSignEnvelope(response: ApiResult<SignEnvelopeResponse>) {
        checkResponseBody(response)
        when (response.code) {
            // These two use fixed messages rather than the server message.
            StatusCode.NOT_FOUND.code -> throw OneIDNotFoundException("Document not found")
            StatusCode.FORBIDDEN.code -> throw OneIDForbiddenException("Wrong OTP")
        }

        // A NO_SUCCESSFULLY_PROCESSED_ELEMENTS response whose single result is FORBIDDEN is
        // reported like a top-level FORBIDDEN.
        if (hasSingleForbiddenResult(response)) {
            throw OneIDForbiddenException(response.message)
        }

        // Response codes other than these two, NOT_FOUND and FORBIDDEN, go to the
        // success-code check below.
        if (
            response.code == StatusCode.PARTIALLY_SUCCESSFULLY_PROCESSED_ELEMENTS.code
            || response.code == StatusCode.NO_SUCCESSFULLY_PROCESSED_ELEMENTS.code
        ) {
            // Only the first envelope that was neither confirmed nor rejected is checked.
            for ((_, processingResult) in response.payload.signEnvelopeProcessingResults.entries) {
                if (
                    processingResult.signEnvelopeStatus == SignEnvelopeStatus.CONFIRMED
                    || processingResult.signEnvelopeStatus == SignEnvelopeStatus.REJECTED
                ) continue

                // WRONG_STATUS is compared as a StatusCode value here, not as the integer code
                // used at the top level.
                if (processingResult.statusCode == StatusCode.WRONG_STATUS) {
                    throw OneIDWrongStatusException(null, processingResult.signEnvelopeStatus)
                }
                // If this result's status is OK, the call returns normally even though the
                // top-level code signals partial or no success.
                checkProcessingResult(processingResult)
                return
            }
            // Reached when the map is empty or every result was CONFIRMED or REJECTED, so the two
            // partial codes end without an exception.
            return
        }
        checkSuccessCode(response)
    }

    private fun checkPayloadPresent(mobileResponse: ApiResult<*>) {
        if (mobileResponse.payload == null) {
            throw OneIDSDKException("Response payload was null!")
        }
    }

    /**
     * Any code other than OK becomes a generic exception carrying the StatusCode looked up from
     * the integer code.
     */
    fun checkSuccessCode(mobileResponse: ApiResult<*>) {
        if (mobileResponse.code != StatusCode.OK.code) {
            throw OneIDSDKException("Unknown error", StatusCode.getByErrorCode(mobileResponse.code))
        }
    }

    // Always ends in an exception.
    private fun checkHttpErrorBody(response: Response<*>) {
        // A missing error body, an unparseable one or one with any other code all end in the
        // OneIDUnauthorizedException thrown below.
        if (response.errorBody() != null) {
            val gson = Gson()
            try {
                val body = gson.fromJson<ResponseErrorBody>(
                    response.errorBody()!!.charStream(),
                    ResponseErrorBody::class.java
                )
                if (body.code == StatusCode.ONESIGN_APP_VERSION_NOT_SUPPORTED.code) {
                    throw OneIDAppVersionNotSupportedException("HTTP code 403")
                }
                if (body.code == StatusCode.UNAUTHORIZED.code) {
                    throw OneIDAuthException("Invalid authentication", response.code())
                }
            } catch (e: OneIDAppVersionNotSupportedException) {
                // The two mapped exceptions are rethrown explicitly because the broad Exception
                // handler below would otherwise catch them and fall through to the generic
                // exception.
                throw e
            } catch (e: OneIDAuthException) {
                throw e
            } catch (e: Exception) {
                // Parse failures are only logged, so the generic exception below still follows.
                OneIdAppLogger.log(e, "Error while checking body of error response")
            }
        }
        throw OneIDUnauthorizedException("HTTP code 403")
    }

    /**
     * The comparison uses the StatusCode value, but the exception is built from the integer form
     * statusCodeInt.
     */
    fun checkProcessingResult(processingResultRest: SignEnvelopeProcessingResult) {
        val statusCode = processingResultRest.statusCode
        if (statusCode == StatusCode.OK) {
            return
        }
        throw OneIDSDKException("Unknown error", StatusCode.getByErrorCode(processingResultRest.statusCodeInt))
    }

    fun checkForbidden(mobileResponse: EmptyResponse) {
        checkResponseBody(mobileResponse)
        if (mobileResponse.code == StatusCode.FORBIDDEN.code) {
            throw OneIDForbiddenException(mobileResponse.message)
        }
        checkSuccessCode(mobileResponse)
    }

    /**
     * Checks the top-level code and a single-entry map first, so the loop examines at most one
     * result.
     */
    private fun hasSingleForbiddenResult(mobileResponse: ApiResult<SignEnvelopeResponse>): Boolean {
        if (mobileResponse.code != StatusCode.NO_SUCCESSFULLY_PROCESSED_ELEMENTS.code) {
            return false
        }

        if (mobileResponse.payload.signEnvelopeProcessingResults.size != 1) return false

        for ((_, processingResult) in mobileResponse.payload.signEnvelopeProcessingResults.entries) {
            if (processingResult.statusCode == StatusCode.FORBIDDEN) {
                return true
            }
        }
        return false
    }

    /**
     * An unresolvable host becomes a connection failure with NO_CONNECTION. SSL errors are
     * recognised directly or one level down as the cause, so an IOException wrapping an
     * SSLHandshakeException becomes OneIDSSLException. Anything else is wrapped generically.
     */
    fun toSdkException(exception: IOException): OneIDSDKException = when (exception) {
        is UnknownHostException -> {
            OneIDConnectionException(
                "Unknown host!",
                exception,
                FrontEndStatusCode.NO_CONNECTION
            )
        }
        is SSLHandshakeException -> OneIDSSLException(exception)
        is SSLPeerUnverifiedException -> OneIDSSLException(exception)
        else -> {
            if (exception.cause is SSLHandshakeException
                || exception.cause is SSLPeerUnverifiedException
            ) {
                OneIDSSLException(exception)
            } else {
                OneIDSDKException(exception)
            }
        }
    }

    fun checkHttpResponse(response: Response<*>) {
        // A 201 passes at once and a 403 always throws from checkHttpErrorBody. Any other code but
        // 200 becomes a connection exception carrying the HTTP code.
        when (response.code()) {
            201 -> return
            403 -> checkHttpErrorBody(response)
            401 -> throw OneIDAuthException("HTTP code 401")
        }
        if (response.code() != 200) {
            throw OneIDConnectionException("Invalid response code", null, response.code())
        }
    }

    fun storeAccessToken(context: Context, role: JWTRole, response: Response<ApiResult<JwtResponse>>) {
        checkHttpResponse(response)
        // The not-null assertion means a missing body fails here, before checkResponseBody's own
        // null check runs.
        val body = response.body()!!
        // Remaining OTP attempts are saved before the code checks, so they are recorded even when
        // the body carries an error code.
        SdkDataHelper.saveOtpRemainingAttempts(context, body)
        checkResponseBody(body)
        checkSuccessCode(body)
        val token = body.payload.jwt
        val accessToken = AccessToken(token).accessTokenValue
        // Each role writes its own DataHolder slot; only the pre-login token also takes the
        // Context, and any other role throws.
        when (role) {
            JWTRole.ACTIVATION -> DataHolder.setActivationAccessToken(accessToken)
            JWTRole.PRELOGIN -> DataHolder.setPreLoginAccessToken(context, accessToken)
            JWTRole.ACTIVE -> DataHolder.setActiveAccessToken(accessToken)
            else -> throw OneIDSDKException("JWT role not defined")
        }
    }

    /**
     * Shared first step of most checks: codes common to all endpoints map to specific exceptions,
     * and any unlisted code, OK included, returns normally for the caller's own checks.
     */
    fun checkResponseBody(body: ApiResult<*>?) {
        if (body == null) {
            throw OneIDSDKException("Response body was null!")
        }
        when (body.code) {
            StatusCode.UNAUTHORIZED.code -> throw OneIDUnauthorizedException(body.message)
            StatusCode.OTHER_APP_INSTANCE_ACTIVE.code -> throw OneIDUnauthorizedException(body.message)
            StatusCode.OTP_VALIDATION_FAILED.code -> throw OneIDForbiddenException(body.message)
            StatusCode.INTERNAL_SERVER_ERROR.code -> throw OneIDInternalServerException(body.message)
            StatusCode.BAD_REQUEST.code -> throw OneIDBadRequestException(body.message)
            StatusCode.SIGNER_USER_NOT_FOUND.code -> throw OneIDEnrollmentException(body.message)
            StatusCode.PERSONAL_DOC_ID_SYNTACTICALLY_INVALID.code -> throw OneIDEnrollmentException(body.message)
            StatusCode.VIRUS_IN_DOCUMENT.code -> throw OneIdVirusInDocumentException(body.message)
            StatusCode.FILE_CONTENT_INVALID.code -> throw OneIdFileContentInvalidException(body.message)
            StatusCode.EMAIL_NOT_FOUND.code -> throw OneIdEmailMissingException(body.message)
            StatusCode.EXTRACT_DATA_TO_SIGN_FAILED.code -> throw OneIdOverlappingSignatureException(body.message)
            // Unlike the other cases, this one uses a fixed message and attaches the StatusCode
            // itself.
            StatusCode.SIGNER_USER_KEY_NOT_FOUND.code -> throw OneIDSDKException("Signer user key not found", StatusCode.SIGNER_USER_KEY_NOT_FOUND)
        }
    }
}
