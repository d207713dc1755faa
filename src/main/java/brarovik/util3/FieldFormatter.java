/*
 * Static helpers for the UI. Validation messages are built by joining the trimmed mandatory-field
 * prefix to a string resource. Dates, addresses, phone numbers, certificate owners and identity
 * documents are formatted for display. Sign requesters and the companies they act for are looked
 * up by UID and tax number. Date, time, country and document formatting read the static
 * localeSettings, so setLocaleSettings must run before any of them.
 */
package brarovik.util3;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.consts.SignEnvelopeStatus;
import com.dratarel.one.core.engineandmobile.consts.StatusCode;
import com.dratarel.one.core.engineandmobile.model.codes.CertificateOwnerType;
import com.dratarel.one.core.engineandmobile.model.codes.IDDocType;
import com.dratarel.one.core.engineandmobile.model.common.OnBehalfOfRest;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.sdk.OneIdAppLogger;
import com.dratarel.oneid.mobile.sdk.exception.FrontEndStatusCode;
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brarovik.annotation3.NonNull;
import brarovik.annotation3.Nullable2;
import brarovik.dto.Address;
import brarovik.dto.CertificateInfo;
import brarovik.dto.CertificateKeyInfo;
import brarovik.dto.ConfirmationEntry;
import brarovik.dto.IdentityDocument;
import brarovik.dto.NotificationGroup;
import brarovik.dto.SignRequestInfo;
import brarovik.dto.SignRequesterUser;
import brarovik.config.LocaleInfo;

import org.apache.commons.lang3.StringUtils;

public final class FieldFormatter {

    public static final String AUTHENTICATION_BLOCKED_KEY = "common_error_authentication_blocked";
    private static final String TAG = "Utils";
    private static final int DEFAULT_MAX_LENGTH = 250;
    /**
     * Shared locale configuration, null until setLocaleSettings is called. Every date pattern and
     * the Java locale for country names and document strings come from here.
     */
    private static LocaleInfo localeSettings;

    private FieldFormatter() {
        // Static helper class
    }

    /**
     * Maps the remaining PIN attempts to a message. Null or 0 means blocked, 1 means last warning,
     * and any other value, negatives included, means invalid PIN.
     */
    public static int getPinErrorMessageRes(Integer pinErrorAfter) {
        if (pinErrorAfter == null || pinErrorAfter == 0) {
            return R.string.common_error_authentication_blocked;
        } else if (pinErrorAfter == 1) {
            return R.string.common_error_authentication_last_warning;
        }
        return R.string.common_error_invalid_pin;
    }

    @NonNull
    private static String getMandatoryPrefix(@NonNull Context context) {
        // Trimmed so that the single space the callers add is the only gap between prefix and
        // message.
        return context.getString(R.string.mandatory_field_prefix).trim();
    }

    /**
     * Returns the first requester whose UID equals the given one, or an empty Optional when none
     * does.
     */
    public static Optional<SignRequesterUser> findSignRequestByUid(String uuid, List<SignRequesterUser> signRequesterUsers) {
        return signRequesterUsers.stream()
                .filter(sru -> matchesSignRequester(uuid, sru))
                .findFirst();
    }

    public static Optional<SignRequesterUser> findSignEnvelopeByUid(String uuid, List<SignRequesterUser> signEnvelope) {
        return signEnvelope.stream()
                .filter(sru -> matchesSignEnvelopeRequester(uuid, sru))
                .findFirst();
    }

    /**
     * A new SimpleDateFormat on each call, because SimpleDateFormat keeps mutable state and is not
     * thread-safe; the pattern comes from localeSettings at call time.
     */
    private static SimpleDateFormat createTimeFormat() {
        return new SimpleDateFormat(localeSettings.getDateTime().getTimeFormat(), localeSettings.getJavaLocale());
    }

    @NonNull
    public static CharSequence getUsernameNotValidMessage(@NonNull Context context) {
        return getMandatoryPrefix(context) + " " + context.getString(R.string.username_not_valid);
    }

    @NonNull
    public static CharSequence getUsernameTooShortMessage(@NonNull Context context) {
        return getMandatoryPrefix(context) + " " + context.getString(R.string.common_error_username_too_short);
    }

    @NonNull
    public static CharSequence getDataNotValidMessage(@NonNull Context context) {
        return getMandatoryPrefix(context) + " " + context.getString(R.string.data_not_valid);
    }

    public static String getValueTooShortMessage(@NonNull Context context) {
        return getMandatoryPrefix(context) + " " + context.getString(R.string.common_error_value_too_short);
    }

    private static void enableView(View view) {
        view.setEnabled(true);
    }

    /**
     * Compares the company's tax number with the request's on-behalf-of tax number. The company's
     * number is the receiver of equals, so it must not be null.
     */
    private static boolean matchesTaxNumberOfRequest(SignRequestInfo signRequestInfo, OnBehalfOfRest onBehalfOfRest) {
        return onBehalfOfRest.getCompany().getTaxNumber().equals(signRequestInfo.getOnBehalfOfCTaxNo());
    }

    private static boolean matchesTaxNumber(String taxNumber, OnBehalfOfRest onBehalfOfRest) {
        return onBehalfOfRest.getCompany().getTaxNumber().equals(taxNumber);
    }

    private static boolean matchesSignRequester(String signRequesterUuid, SignRequesterUser signRequesterUser) {
        return signRequesterUser.getSignRequesterUserUid().equals(signRequesterUuid);
    }

    private static boolean matchesSignEnvelopeRequester(String signRequesterUuid, SignRequesterUser signRequesterUser) {
        return signRequesterUser.getSignRequesterUserUid().equals(signRequesterUuid);
    }

    /**
     * Resolves with resolveRefs set to true, so a reference to another attribute is followed to
     * its final value. The raw data field is returned, for example a packed color int.
     */
    public static int resolveThemeAttribute(int resId, Resources.Theme theme) {
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(resId, typedValue, true);
        return typedValue.data;
    }

    public static void setLocaleSettings(@NonNull LocaleInfo localeInfo) {
        FieldFormatter.localeSettings = localeInfo;
    }

    /**
     * Replaces every existing input filter on the field with a single length filter.
     */
    public static void setMaxLength(@NonNull EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * An unknown status string yields null instead of an exception, so callers must handle null.
     */
    public static SignEnvelopeStatus toSignEnvelopeStatus(String status) {
        SignEnvelopeStatus signEnvelopeStatus;
        try {
            signEnvelopeStatus = SignEnvelopeStatus.getByStringId(status);
        } catch (IllegalArgumentException ex) {
            signEnvelopeStatus = null;
        }

        return signEnvelopeStatus;
    }

    /**
     * Checks only the length and the character set. Any 36 characters drawn from letters, digits
     * and hyphens pass, whatever the hyphen positions.
     */
    public static boolean isValidUuid(String uuid) {
        Pattern p = Pattern.compile("^[a-zA-Z0-9-]{36}$");
        Matcher m = p.matcher(uuid);
        return m.matches();
    }

    /**
     * Yields the given name, then the surname after a space when it is not blank. Company-owned
     * certificates append " - " and the company name, as in "Given Surname - Company". A null
     * entry gives "".
     */
    public static String formatCertificateOwner(CertificateKeyInfo certificateKeyInfo) {
        if (certificateKeyInfo == null) {
            return "";
        }
        CertificateInfo certificateInfo = certificateKeyInfo.getCertificateInfo();
        if (CertificateOwnerType.COMPANY.equals(certificateInfo.getOwnerType())) {
            return certificateInfo.getGivenName() + (StringUtils.isNotBlank(certificateInfo.getSurname()) ? " " + certificateInfo.getSurname() : "") + " - " + certificateInfo.getCompany().getName();
        } else {
            return certificateInfo.getGivenName() + (StringUtils.isNotBlank(certificateInfo.getSurname()) ? " " + certificateInfo.getSurname() : "");
        }
    }

    /**
     * Returns one display string per certificate, in list order; null elements become "".
     */
    public static String[] formatCertificateOwners(List<CertificateKeyInfo> certificateKeyInfoList) {
        String[] certificateOwners = new String[certificateKeyInfoList.size()];
        for (int index = 0; index < certificateKeyInfoList.size(); index++) {
            certificateOwners[index] = formatCertificateOwner(certificateKeyInfoList.get(index));
        }
        return certificateOwners;
    }

    /**
     * Uses the first code available: the HTTP status as is, otherwise the backend code, otherwise
     * the frontend code. Codes equal to UNKNOWN are skipped. Backend and frontend codes are
     * negated, so they cannot be mistaken for HTTP statuses. Example: backend code 12 with format
     * "Error %d" gives "Error -12". With no code, the network error text is returned.
     */
    public static String formatErrorMessage(OneIDSDKException ex, String backendErrorFormat, String networkError) {
        String formattedMessage = networkError;
        if (ex.getHttpStatusCode() != null) {
            formattedMessage = String.format(backendErrorFormat, ex.getHttpStatusCode());
        } else if (ex.getBackEndStatusCode() != null && ex.getBackEndStatusCode() != StatusCode.UNKNOWN) {
            formattedMessage = String.format(backendErrorFormat, -ex.getBackEndStatusCode().getCode());
        } else if (ex.getFrontEndStatusCode() != null && ex.getFrontEndStatusCode() != FrontEndStatusCode.UNKNOWN) {
            formattedMessage = String.format(backendErrorFormat, -ex.getFrontEndStatusCode().getErrorCode());
        }
        return formattedMessage;
    }

    public static void disableBriefly(View view) {
        // 250 ms, long enough to absorb a double tap.
        disableTemporarily(view, 250);
    }

    public static void disableTemporarily(View view, Integer millis) {
        view.setEnabled(false);
        // The view is enabled again by a runnable posted to its message queue after the delay.
        view.postDelayed(() -> enableView(view), millis);
    }

    private static SimpleDateFormat createShortDateFormat() {
        return new SimpleDateFormat(localeSettings.getDateTime().getShortFormat(), localeSettings.getJavaLocale());
    }

    private static SimpleDateFormat createLongDateFormat() {
        return new SimpleDateFormat(localeSettings.getDateTime().getLongFormat(), localeSettings.getJavaLocale());
    }

    @NonNull
    public static CharSequence getDocumentNumberInvalidMessage(@NonNull Context context) {
        return getMandatoryPrefix(context) + " " + context.getString(R.string.new_codes_document_number_invalid);
    }

    @NonNull
    public static String formatAddress(Address address) {
        // Example: street "Main 1", zip "1000", city "Town" and a country code give "Main 1, 1000
        // Town, " followed by the country's display name in the configured locale. The final trim
        // removes the space left after a zip that has no city.
        if (address == null)
            return "";
        String result = "";
        String street = address.getAddress();
        String zip = address.getZip();
        String city = address.getCity();

        if (street != null) {
            result += street;
            if (zip != null || city != null) {
                result += ", ";
            }
        }
        if (zip != null) {
            result += zip + " ";
        }
        if (city != null) {
            result += city;
        }
        if (address.getCountry() != null) {
            if (!TextUtils.isEmpty(result)) {
                result += ", ";
            }
            result += getCountryName(address.getCountry());
        }
        return result.trim();
    }

    /**
     * Uses the short date pattern from localeSettings.
     */
    @NonNull
    public static String formatDate(long date) {
        return createShortDateFormat().format(new Date(date));
    }

    /**
     * For a time today, gives atString directly followed by the time only, so atString must carry
     * its own trailing space. Any other day uses the long date pattern.
     */
    @NonNull
    public static String formatDateOrTime(long millis, String atString) {
        if (DateUtils.isToday(millis)) {
            return atString + formatDateTime(millis);
        } else {
            return createLongDateFormat().format(new Date(millis));
        }
    }

    @NonNull
    public static String getDocumentTypeName(Context context, IdentityDocument document) {
        if (document == null)
            return "";
        String docType = document.getType();
        Resources resources = context.getResources();
        if (IDDocType.DRIVING_LICENCE.name().equals(docType)) {
            return resources.getString(R.string.personal_document_type_drivers_licence);
        } else if (IDDocType.IDENTITY_CARD.name().equals(docType)) {
            return resources.getString(R.string.personal_document_type_identity_card);
        } else if (IDDocType.PASSPORT.name().equals(docType)) {
            return resources.getString(R.string.personal_document_type_passport);
        } else {
            OneIdAppLogger.INSTANCE.log(TAG, "IDDocType enum value missing!", 3);
            return "";
        }
    }

    @NonNull
    public static String formatPersonalDocument(Context context, IdentityDocument document) {
        if (document == null)
            return "";
        String documentTypeName = getDocumentTypeName(context, document);
        String documentType = documentTypeName;
        if (StringUtils.isBlank(document.getDocNumber())) {
            return documentType;
        }
        if (StringUtils.isBlank(documentType)) {
            documentType = context.getResources().getString(R.string.profile_personal_document_number_abbreviation);
            return String.format(getLocaleSettings().getJavaLocale(), "%s %s", documentType, document.getDocNumber());
        } else {
            String numberAbbr = context.getResources().getString(R.string.profile_personal_document_number_abbreviation);
            return String.format(getLocaleSettings().getJavaLocale(), "%s (%s %s)", documentTypeName, numberAbbr, document.getDocNumber());
        }
    }

    @Nullable2
    public static String formatPhoneNumber(@Nullable2 String phone) {
        String formattedPhone;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            String regionCode = OneIdApplication.Companion.getConfiguration().getLocaleForCurrentLanguage().getCountry();
            formattedPhone = phoneUtil.format(phoneUtil.parse(phone, regionCode), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException ex) {
            OneIdAppLogger.INSTANCE.log("getFormattedPhoneNumber", "Phone number cannot be parsed!");
            formattedPhone = phone;
        }
        return formattedPhone;
    }

    @NonNull
    public static String formatDateTime(long millis) {
        return createTimeFormat().format(new Date(millis));
    }

    public static LocaleInfo getLocaleSettings() {
        return localeSettings;
    }

    private static String getCountryName(String countryCode) {
        // Builds a locale from the country code alone so its display name can be given in the
        // configured locale's language.
        return new Locale("", countryCode).getDisplayCountry(getLocaleSettings().getJavaLocale());
    }

    public static OnBehalfOfRest findOnBehalfOfForSigner(ConfirmationEntry confirmationEntry, List<SignRequesterUser> requesterUsersList) {
        // Returns null when the entry acts for no one. Otherwise, it searches the requester with
        // the entry's UID for the company whose tax number matches the entry's own on-behalf-of
        // company.
        if (confirmationEntry.getOnBehalfOf() == null) return null;
        return findOnBehalfOfByUid(confirmationEntry.getSignRequesterUserUid(), confirmationEntry.getOnBehalfOf().getCompany().getTaxNumber(), requesterUsersList);
    }

    public static OnBehalfOfRest findOnBehalfOfForRequest(NotificationGroup notificationGroup, List<SignRequesterUser> requesterUsersList) {
        // A blank on-behalf-of tax number means the request acts for no company, so null is
        // returned.
        if (StringUtils.isBlank(notificationGroup.getOnBehalfOfCTaxNo())) return null;
        return findOnBehalfOfByUid(notificationGroup.getSruUUID(), notificationGroup.getOnBehalfOfCTaxNo(), requesterUsersList);
    }

    public static OnBehalfOfRest findOnBehalfOfForEnvelope(SignRequestInfo signRequestInfo, List<SignRequesterUser> requesterUsersList) {
        // Same steps as findOnBehalfOfByUid, but through the envelope lookup, matching the
        // request's on-behalf-of tax number.
        if (StringUtils.isBlank(signRequestInfo.getOnBehalfOfCTaxNo())) return null;
        Optional<SignRequesterUser> optionalRequester = findSignEnvelopeByUid(signRequestInfo.getSruUUID(), requesterUsersList);
        return optionalRequester.isPresent() && !optionalRequester.get().getOnBehalfOfs().isEmpty()
                ? optionalRequester.get().getOnBehalfOfs().stream().filter(onBehalfOf -> matchesTaxNumberOfRequest(signRequestInfo, onBehalfOf)).findFirst().orElse(null)
                : null;
    }

    private static OnBehalfOfRest findOnBehalfOfByUid(String uid, String taxNumber, List<SignRequesterUser> requesterUsersList) {
        // Returns null when no requester has the UID, when it has no on-behalf-of entries, or when
        // none of them has the tax number. The first match wins.
        Optional<SignRequesterUser> optionalRequester = findSignRequestByUid(uid, requesterUsersList);
        return optionalRequester.isPresent() && !optionalRequester.get().getOnBehalfOfs().isEmpty()
                ? optionalRequester.get().getOnBehalfOfs().stream().filter(onBehalfOf -> matchesTaxNumber(taxNumber, onBehalfOf)).findFirst().orElse(null)
                : null;
    }
}
