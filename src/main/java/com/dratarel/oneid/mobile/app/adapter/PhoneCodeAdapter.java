/*
 * Calling-code spinner built on BaseCountryAdapter in calling-code mode; the constructor's
 * countryCode is not used, and the current language's calling code picks the starting selection.
 */
package com.dratarel.oneid.mobile.app.adapter;

import android.content.Context;

import com.dratarel.mobile.oneid.R;

import brarovik.annotation3.NonNull;
import brarovik.annotation3.Nullable2;

public class PhoneCodeAdapter extends BaseCountryAdapter {
    public PhoneCodeAdapter(@NonNull Context context, int resource, @Nullable2 String countryCode) {
        super(context, resource, countryCode, false);
    }

    @Override
    public String getDropDownLabel(int position) {
        BaseCountryAdapter.CountryItem countryItem = this.countries.get(position);
        // The placeholder is recognised by its null country code and shows its own no-phone-code
        // text. Real items show the name and code, such as "Germany (+49)".
        if (countryItem.getCountryCode() == null) {
            return getContext().getResources().getString(R.string.no_phone_code_selected);
        }
        return countryItem.getCountryName() + " (+" + countryItem.getPhoneCode() + ")";
    }

    @Override
    public String getLabel(int position) {
        BaseCountryAdapter.CountryItem countryItem = this.countries.get(position);
        // The closed spinner shows only the code, for example "+49" for phone code 49.
        if (countryItem.getCountryCode() == null) {
            return getContext().getResources().getString(R.string.no_phone_code_selected);
        }
        return "+" + countryItem.getPhoneCode();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.spinner_view;
    }
}
