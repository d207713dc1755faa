/*
 * Country-name spinner built on BaseCountryAdapter in region-code mode, where the given
 * countryCode (or the current locale's country when it is null) starts selected. Both labels are
 * the country name, so the placeholder shows its "no item selected" text.
 */
package com.dratarel.oneid.mobile.app.adapter;

import android.content.Context;

import com.dratarel.mobile.oneid.R;

import brarovik.annotation3.NonNull;
import brarovik.annotation3.Nullable2;

public class CountriesAdapter extends BaseCountryAdapter {
    public CountriesAdapter(@NonNull Context context, int resource, @Nullable2 String countryCode) {
        super(context, resource, countryCode, true);
    }

    @Override
    public String getDropDownLabel(int position) {
        return this.countries.get(position).getCountryName();
    }

    @Override
    public String getLabel(int position) {
        return this.countries.get(position).getCountryName();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.spinner_view;
    }
}
