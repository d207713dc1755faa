/*
 * Gives SDK callers one place to read state held in DataHolder, to probe fingerprint support and
 * to build the bytes to be signed. Getters read DataHolder directly, and those using !! throw
 * NullPointerException while the value is unset, so that state must be filled first. The BioAuth
 * probes and createAuthenticationModule build a new store from StoreFactory on every call rather
 * than sharing one.
 */
package brarovik.sdk

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.dratarel.one.core.engineandmobile.consts.StatusCode
import com.dratarel.oneid.mobile.sdk.AliasType
import com.dratarel.oneid.mobile.sdk.BiometricType
import com.dratarel.oneid.mobile.sdk.DataHolder
import com.dratarel.oneid.mobile.sdk.OneIDSDKStatus
import com.dratarel.oneid.mobile.sdk.OneIdAppLogger
import com.dratarel.oneid.mobile.sdk.exception.OneIDBioAuthNotSupported
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException
import brarovik.dto.ApiResult
import brarovik.fingerprint.BioAuthException
import brarovik.fingerprint.BioAuthManager
import brarovik.store3.StoreFactory
import brarovik.types.Factory
import org.apache.commons.lang3.StringUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets

/**
 * Helper class for retrieving data from SDK.
 */
object SdkDataHelper {

    /**
     * Only the fingerprint flag is checked, and TOUCHID is the one type returned when it is set.
     */
    fun requireBiometricType(): BiometricType {
        if (!isFingerprintEnabled()) {
            throw OneIDBioAuthNotSupported("There is no BioAuth element enabled on this device!")
        }

        return BiometricType.TOUCHID
    }

    fun isFingerprintEnabled(): Boolean {
        return DataHolder.fingerprintEnabled
    }

    fun isBioAuthConfigured(): Boolean {
        val bioAuthManager: BioAuthManager = BioAuthManager.create(StoreFactory.create())
        // Only BioAuthException is caught, logged and turned into false; any other exception
        // reaches the caller.
        return try {
            bioAuthManager.isConfigured()
        } catch (e: BioAuthException) {
            OneIdAppLogger.log(e, "isBioAuthConfigured exception")
            false
        }
    }

    fun isBioAuthSupported(): Boolean {
        return try {
            BioAuthManager.create(StoreFactory.create()).isSupported()
        } catch (e: BioAuthException) {
            OneIdAppLogger.log(e, "isBioAuthSupported exception")
            false
        }
    }

    fun getSdkStatus(): OneIDSDKStatus {
        return DataHolder.sdkStatus!!
    }

    fun getAlias(aliasType: AliasType): String {
        var alias: String = ""
        // Only HAL_ALIAS reads DataHolder; every other alias type returns the empty string the
        // variable starts with.
        if (aliasType == AliasType.HAL_ALIAS) {
            alias = DataHolder.halAlias!!
        }
        return alias
    }

    fun createAuthenticationModule(): Factory {
        return Factory.create(StoreFactory.create())
    }

    fun getClientUuid(): String {
        return DataHolder.clientUuid!!
    }

    fun getAppVersionName(context: Context): String {
        var versionName: String
        try {
            val pkgInfo: PackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
            // A null version name and a failed package lookup both fall back to the literal
            // "7.0.0".
            versionName = pkgInfo.versionName ?: "7.0.0"
        } catch (e: PackageManager.NameNotFoundException) {
            OneIdAppLogger.log(e, "Error while checking package information.")
            versionName = "7.0.0"
        }
        return versionName
    }

    /**
     * Prefixes the document with the UTF-8 bytes of the unique parameter followed by four zero bytes.
     */
    fun wrapTbs(document: ByteArray, uniqueParam1: String?): ByteArray {
        // A null, empty or whitespace-only parameter leaves the document as is and returns the
        // same array.
        if (!StringUtils.isNotBlank(uniqueParam1)) {
            return document
        }
        val uniqueBytes: ByteArray = toUtf8Bytes(uniqueParam1!!)
        var tbsToSign: ByteArray
        try {
            // For example, parameter "ab" and a 10-byte document give 2 + 4 + 10 = 16 bytes, with
            // the two UTF-8 bytes first.
            val output = ByteArrayOutputStream()
            output.write(uniqueBytes)
            output.write(byteArrayOf(0, 0, 0, 0))
            output.write(document)
            tbsToSign = output.toByteArray()
        } catch (e: IOException) {
            // Any IOException from the stream becomes an OneIDSDKException with
            // TBS_CREATION_FAILED.
            throw OneIDSDKException(
                "Could not create byte array for TBS",
                StatusCode.TBS_CREATION_FAILED
            )
        }
        return tbsToSign
    }

    fun saveOtpRemainingAttempts(context: Context, apiResult: ApiResult<*>?) {
        // A null result leaves the stored count untouched.
        if (apiResult == null) {
            return
        }
        DataHolder.setOtpRemainingAttempts(
            context,
            apiResult.getOtpVerificationRemainingAttempts()
        )
    }

    fun getOtpRemainingAttempts(): Int? {
        return DataHolder.otpRemainingAttempts
    }

    fun toUtf8Bytes(document: String): ByteArray {
        return document.toByteArray(StandardCharsets.UTF_8)
    }
}
