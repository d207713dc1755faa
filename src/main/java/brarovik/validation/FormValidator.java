package brarovik.validation;

import android.content.Context;
import android.util.Patterns;

import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.model.codes.ValidationResultCode;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.custom_view.PhoneNumberInputView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import org.apache.commons.lang3.StringUtils;

import androidx.annotation.NonNull;
import brarovik.config.FieldRule;
import brarovik.dto.Address;
import brarovik.util3.FieldFormatter;

/**
 * Checks the fields of the profile form before the profile goes to the server, and turns the server's validation
 * result codes into messages. Contact data are optional: an empty e-mail, phone or delivery address passes.
 */
public final class FormValidator {

    /**
     * The one shared instance; the class keeps no state of its own.
     */
    public static final FormValidator INSTANCE = new FormValidator();

    private FormValidator() {
    }

    public boolean validateUsername(@NonNull Context context, @NonNull TextInputLayout input) {
        return InputValidator.validateAlias(context, input);
    }

    /** A non-empty e-mail must look like an address and keep to the configured mail rules' length. */
    public boolean validateEmail(@NonNull Context context, @NonNull TextInputLayout input) {
        final String value = InputValidator.textOf(input);
        // The mail rules may be absent (null); then only the address pattern is checked.
        final FieldRule rule = OneIdApplication.Companion.getConfiguration().getMailRules();
        // An empty value skips both checks, and the call below clears any earlier error.
        if (!value.isEmpty() && (!Patterns.EMAIL_ADDRESS.matcher(value).matches()
                || (rule != null && !rule.isValidLength(value)))) {
            return InputValidator.showError(input, FieldFormatter.getDataNotValidMessage(context));
        }
        return InputValidator.showError(input, null);
    }

    /** A non-empty phone number must be a valid number of the chosen country. */
    public boolean validatePhoneNumber(@NonNull Context context, @NonNull PhoneNumberInputView input) {
        final String number = input.getEntirePhoneNumber();
        // An empty number passes, because contact data are optional.
        boolean valid = number.isEmpty();
        if (!valid) {
            try {
                final PhoneNumberUtil util = PhoneNumberUtil.getInstance();
                // With no default region, only a number in international form (leading "+")
                // parses; any other input lands in the catch and fails.
                valid = util.isValidNumber(util.parse(number, null));
            } catch (NumberParseException e) {
                valid = false;
            }
        }
        input.setPhoneNumberError(valid ? null : FieldFormatter.getDataNotValidMessage(context).toString());
        return valid;
    }

    /** A delivery address is given whole or not at all: when it is partly filled, its empty fields are marked. */
    public boolean validateDeliveryAddress(@NonNull Context context, Address address, @NonNull TextInputLayout addressInput,
                                           @NonNull TextInputLayout zipInput, @NonNull TextInputLayout cityInput) {
        // For a null address this is false, so the && below never calls a getter on it.
        final boolean partial = isPartiallyFilled(address);
        final CharSequence message = FieldFormatter.getValueTooShortMessage(context);
        // showError runs before "&& valid" on each line, so every field is marked or cleared, not
        // only the first one that fails.
        boolean valid = InputValidator.showError(addressInput, partial && StringUtils.isBlank(address.getAddress()) ? message : null);
        valid = InputValidator.showError(zipInput, partial && StringUtils.isBlank(address.getZip()) ? message : null) && valid;
        valid = InputValidator.showError(cityInput, partial && StringUtils.isBlank(address.getCity()) ? message : null) && valid;
        return valid;
    }

    /** True when some, but not all, of street, zip, city and country are filled in. */
    public boolean isPartiallyFilled(Address address) {
        if (address == null) {
            return false;
        }
        int filled = 0;
        // Country counts toward the total but has no input of its own to mark in
        // validateDeliveryAddress.
        for (String part : new String[]{address.getAddress(), address.getZip(), address.getCity(), address.getCountry()}) {
            if (StringUtils.isNotBlank(part)) {
                filled++;
            }
        }
        // 0 filled (nothing given) and 4 filled (complete) are both not partial; 1 to 3 is.
        return filled > 0 && filled < 4;
    }

    /** The message for a result code of the server's profile validation. */
    public String getErrorMessage(@NonNull Context context, String resultCode) {
        ValidationResultCode code;
        try {
            // A code the lookup cannot map, or a null one, gets the generic message.
            code = ValidationResultCode.toValidationResultCode(resultCode);
        } catch (IllegalArgumentException | NullPointerException e) {
            return context.getString(R.string.data_not_valid);
        }
        switch (code) {
            // NOT_SET and BLANK share the "blank" message.
            case NOT_SET:
            case BLANK:
                return context.getString(R.string.profile_validation_error_blank);
            case TOO_LONG:
                return context.getString(R.string.profile_validation_error_too_long);
            case ALREADY_EXISTS:
                return context.getString(R.string.profile_validation_error_already_exists);
            default:
                return context.getString(R.string.data_not_valid);
        }
    }
}
