/*
 * Combines a country-code spinner with a phone-number text field inside a TextInputLayout.
 * selectedCode holds the region code shared by the spinner, the live formatter and the parsing
 * methods. Each spinner selection updates selectedCode and swaps the
 * PhoneNumberFormattingTextWatcher for one matching the new region. getEntirePhoneNumber turns the
 * typed national number into international form. setPhoneNumber does the reverse: it parses a full
 * number, fills the text field and moves the spinner to the matching calling code.
 */
package com.dratarel.oneid.mobile.app.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.AppAttrs;
import com.dratarel.oneid.mobile.app.adapter.PhoneCodeAdapter;
import com.dratarel.oneid.mobile.sdk.OneIdAppLogger;

public class PhoneNumberInputView extends TextInputLayout {
    private Spinner spinnerPhoneNumberCodes;
    private TextInputLayout textInputPhoneNumber;
    private PhoneNumberFormattingTextWatcher phoneNumberFormattingTextWatcher;
    /**
     * Region code used by libphonenumber for parsing and by the formatting watcher. It starts from
     * attribute index 0 and may be null until a spinner item supplies one.
     */
    private String selectedCode;
    private PhoneNumberUtil phoneNumberUtil;
    private static final String TAG = "PhoneNumberInputView";

    /**
     * Maps spinner positions to region codes and numeric calling codes to positions.
     */
    private PhoneCodeAdapter adapter;

    public PhoneNumberInputView(Context context) {
        super(context);
        init(null, 0);
    }

    public PhoneNumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PhoneNumberInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        phoneNumberUtil = PhoneNumberUtil.getInstance();
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, AppAttrs.Styleables.PhoneNumberInputView, defStyle, 0);
        selectedCode = a.getString(0);
        a.recycle();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View inflatedView = inflater.inflate(R.layout.phone_number_input_view, this, true);
            adapter = new PhoneCodeAdapter(getContext(), android.R.layout.simple_spinner_item, selectedCode);
            textInputPhoneNumber = findViewById(R.id.textInputPhoneNumber);
            // With no initial region, no formatter is attached until the spinner selects one.
            if (selectedCode != null) {
                phoneNumberFormattingTextWatcher = new PhoneNumberFormattingTextWatcher(selectedCode);
                getEditTextPhoneNumber().addTextChangedListener(phoneNumberFormattingTextWatcher);
            }
            spinnerPhoneNumberCodes = inflatedView.findViewById(R.id.spinnerPhoneNumberCodes);
            spinnerPhoneNumberCodes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // If the adapter has no code for the position, selectedCode becomes null and
                    // the previous watcher stays attached.
                    selectedCode = adapter.getCountryCode(position);
                    if (selectedCode != null) {
                        // replace the formatter of the previous country with one for the selected country
                        if (phoneNumberFormattingTextWatcher != null) {
                            getEditTextPhoneNumber().removeTextChangedListener(phoneNumberFormattingTextWatcher);
                        }
                        phoneNumberFormattingTextWatcher = new PhoneNumberFormattingTextWatcher(selectedCode);
                        getEditTextPhoneNumber().addTextChangedListener(phoneNumberFormattingTextWatcher);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            spinnerPhoneNumberCodes.setAdapter(adapter);
            // Preselects the adapter's position for the initial region. The selection listener
            // then keeps selectedCode and the watcher in step with it.
            spinnerPhoneNumberCodes.setSelection(adapter.getSelectedPosition());
        }
    }

    @SuppressWarnings("ConstantConditions")
    private EditText getEditTextPhoneNumber() {
        return textInputPhoneNumber.getEditText();
    }

    /**
     * Empty input returns "". Otherwise the number is parsed against the selected region and
     * formatted internationally; for example, region "DE" with input "030 123456" gives "+49 30
     * 123456".
     */
    public String getEntirePhoneNumber() {
        String enteredPhoneFragment = getEditTextPhoneNumber().getText().toString();
        String enteredPhone;
        if (TextUtils.isEmpty(enteredPhoneFragment)) {
            return "";
        }
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber parsedPhoneNumber = phoneUtil.parse(enteredPhoneFragment, selectedCode);
            enteredPhone = phoneUtil.format(parsedPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException pe) {
            OneIdAppLogger.INSTANCE.log(TAG, "Unable to parse number [" + enteredPhoneFragment + "] for country [" + selectedCode +"]!", Log.DEBUG);
            // When parsing fails, the raw input is prefixed with "+" and the region's calling
            // code. An unknown or null region gives calling code 0, for example "+0" followed by
            // the input.
            enteredPhone = "+" + phoneUtil.getCountryCodeForRegion(selectedCode) + enteredPhoneFragment;
        }
        return enteredPhone;
    }
    public void setPhoneNumberError(String error) {
        textInputPhoneNumber.setError(error);
    }
    public TextInputLayout getPhoneNumberLayout() {
        return textInputPhoneNumber;
    }

    /**
     * The text is parsed against the current region unless it starts with "+". On a parse failure
     * the method returns early, leaving both the field and the spinner unchanged.
     */
    public void setPhoneNumber(String phoneNumberFull) {
        Phonenumber.PhoneNumber phoneNumber;
        try {
            phoneNumber = phoneNumberUtil.parse(phoneNumberFull, selectedCode);
        } catch (NumberParseException pe) {
            OneIdAppLogger.INSTANCE.log(TAG, "Phone number could not be parsed!", Log.DEBUG);
            return;
        }
        // The field gets the national form first. The spinner is moved afterwards to the number's
        // calling code, which swaps the formatter through the selection listener.
        String nationalPhone = getNationalFormattedNumber(phoneNumber);
        getEditTextPhoneNumber().setText(nationalPhone);
        setCountryCode(phoneNumber.getCountryCode());
    }
    private String getNationalFormattedNumber(Phonenumber.PhoneNumber phoneNumber) {
        String national = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        // National formats can begin with a trunk zero. That zero is kept only when libphonenumber
        // flags it as part of the number; otherwise "030 123456" becomes "30 123456".
        return phoneNumber.isItalianLeadingZero() ? national : removeLeadingZeroes(national);
    }
    private String removeLeadingZeroes(String phoneString) {
        // Only the run of zeros at the very start is removed; zeros later in the string stay.
        return phoneString.replaceFirst("^0+", "");
    }
    private void setCountryCode(int counterCode) {
        // Converts a numeric calling code such as 49 into the adapter position that carries it.
        spinnerPhoneNumberCodes.setSelection(adapter.findPositionByPhoneCode(counterCode));
    }
}
