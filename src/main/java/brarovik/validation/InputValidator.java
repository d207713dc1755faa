package brarovik.validation;

import android.content.Context;
import android.widget.EditText;

import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.google.android.material.textfield.TextInputLayout;

import org.apache.commons.lang3.StringUtils;

import androidx.annotation.NonNull;
import brarovik.config.FieldRule;
import brarovik.util3.FieldFormatter;

/**
 * Checks the text fields of the registration forms; a failed check shows its message as the field's error, a passed
 * one clears it.
 */
public final class InputValidator {

    private InputValidator() {
    }

    /** The alias (username) must follow the configured username rules. */
    public static boolean validateAlias(@NonNull Context context, @NonNull TextInputLayout input) {
        final FieldRule rule = OneIdApplication.Companion.getConfiguration().getUsernameRules();
        final String value = textOf(input);
        // A value accepted by isValidOptional but of the wrong length gets the specific too-short
        // message before the general rule is tried.
        if (rule != null && rule.isValidOptional(value) && !rule.isValidLength(value)) {
            return showError(input, FieldFormatter.getUsernameTooShortMessage(context));
        }
        // With no configured username rules, any alias passes.
        if (rule != null && !rule.isValid(value)) {
            return showError(input, FieldFormatter.getUsernameNotValidMessage(context));
        }
        return showError(input, null);
    }

    /** A document number is letters and digits only. */
    public static boolean validateDocumentNumber(@NonNull Context context, @NonNull TextInputLayout input) {
        final String value = textOf(input);
        // Blank is tested separately because StringUtils.isAlphanumeric returns true for an empty
        // string.
        if (StringUtils.isBlank(value) || !StringUtils.isAlphanumeric(value)) {
            return showError(input, FieldFormatter.getDocumentNumberInvalidMessage(context));
        }
        return showError(input, null);
    }

    static String textOf(@NonNull TextInputLayout input) {
        final EditText editText = input.getEditText();
        // The text is trimmed, so outer spaces never count; a layout with no EditText reads as "".
        return editText == null ? "" : editText.getText().toString().trim();
    }

    /** Sets the error (null clears it) and tells whether the field passed. */
    static boolean showError(@NonNull TextInputLayout input, CharSequence error) {
        input.setError(error);
        return error == null;
    }
}
