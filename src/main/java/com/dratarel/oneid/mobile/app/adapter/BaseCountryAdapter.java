/*
 * Builds a spinner list of every region that the phone-number library supports, sorted by
 * localized country name, with a "no item selected" placeholder at index 0, and works out which
 * entry starts selected. The constructor takes the default either as a region code (country lists)
 * or as an international calling code (phone-code lists), and loadCountries matches it while it
 * builds the items. Subclasses supply the closed and drop-down labels and the closed layout. The
 * find methods map a code back to a position and fall back to the default selection when nothing
 * matches.
 */
package com.dratarel.oneid.mobile.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.OneIdApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import brarovik.annotation3.NonNull;
import brarovik.annotation3.Nullable2;
import brarovik.country.CountryExtras;
import brarovik.util3.FieldFormatter;

abstract class BaseCountryAdapter extends ArrayAdapter<BaseCountryAdapter.CountryItem> {
    private final String defaultCountry;
    /**
     * An index into countries after sorting and after the placeholder is inserted. It is 0 when no
     * region matched the default.
     */
    private int selectedIndex;
    /**
     * Public and filled by loadCountries during construction; subclasses read it directly.
     */
    public List<CountryItem> countries = null;

    /**
     * The placeholder item uses a null country code and phone code -1.
     */
    public class CountryItem {
        private String countryCode;
        private String countryName;
        private int phoneCode;

        private CountryItem(String countryCode, String countryName, int phoneCode) {
            this.countryCode = countryCode;
            this.countryName = countryName;
            this.phoneCode = phoneCode;
        }

        public String getCountryCode() {
            return this.countryCode;
        }

        public String getCountryName() {
            return this.countryName;
        }

        public int getPhoneCode() {
            return this.phoneCode;
        }

        // The last argument is ignored
        public CountryItem(String countryCode, String countryName, int phoneCode, CountryExtras countryExtras) {
            this(countryCode, countryName, phoneCode);
        }
    }

    /**
     * countryCode is used only when byRegionCode is true. Phone-code adapters always take the
     * calling code of the current language's locale.
     */
    public BaseCountryAdapter(@NonNull Context context, int resource, @Nullable2 String countryCode, boolean byRegionCode) {
        super(context, resource);
        if (byRegionCode) {
            if (countryCode != null) {
                this.defaultCountry = countryCode;
            } else {
                this.defaultCountry = OneIdApplication.Companion.getConfiguration().getLocaleForCurrentLanguage(context).getCountry();
            }
        } else {
            this.defaultCountry = OneIdApplication.Companion.getConfiguration().getLocaleForCurrentLanguage(context).getInternationalCallingCode();
        }
        loadCountries(byRegionCode);
    }

    /**
     * String.compareTo orders by UTF-16 code units, so the order is case-sensitive and does not
     * follow locale collation.
     */
    private static int compareByName(CountryItem countryItem, CountryItem otherCountryItem) {
        return countryItem.getCountryName().compareTo(otherCountryItem.getCountryName());
    }

    private void loadCountries(boolean byRegionCode) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        // Sized to the region count up front; the placeholder adds one more entry later.
        this.countries = new ArrayList<>(phoneNumberUtil.getSupportedRegions().size());
        CountryItem selectedItem = null;
        for (String regionCode : phoneNumberUtil.getSupportedRegions()) {
            // The display name is in the app's configured language, not the device default.
            String displayCountry = new Locale("", regionCode).getDisplayCountry(FieldFormatter.getLocaleSettings().getJavaLocale());
            int phoneCode = phoneNumberUtil.getCountryCodeForRegion(regionCode);
            CountryItem countryItem = new CountryItem(regionCode, displayCountry, phoneCode, null);
            // The default is a region code for country lists and a calling code otherwise
            if (byRegionCode && this.defaultCountry != null && this.defaultCountry.equals(regionCode)) {
                selectedItem = countryItem;
            } else if (!byRegionCode && this.defaultCountry != null && Integer.parseInt(this.defaultCountry) == phoneCode) {
                selectedItem = countryItem;
            }
            this.countries.add(countryItem);
        }
        Collections.sort(this.countries, (first, second) -> compareByName(first, second));
        // Inserted after sorting so it stays first whatever its text, which shifts every real item
        // up by one.
        this.countries.add(0, new CountryItem(null, getContext().getResources().getString(R.string.no_item_selected), -1, null));
        if (selectedItem != null) {
            // indexOf runs after the sort and the insertion, so it gives the final position.
            // CountryItem does not override equals, so the match is by identity.
            this.selectedIndex = this.countries.indexOf(selectedItem);
        } else {
            this.selectedIndex = 0;
        }
    }

    /**
     * Returns the first exact match. A null or unknown code returns the default selection, and the
     * placeholder's null code can never match.
     */
    public int findPositionByCountryCode(@Nullable2 String countryCode) {
        if (countryCode == null) {
            return this.selectedIndex;
        }
        for (int i = 0; i < this.countries.size(); i++) {
            if (countryCode.equals(this.countries.get(i).getCountryCode())) {
                return i;
            }
        }
        return this.selectedIndex;
    }

    /**
     * For shared calling codes the first match in name order wins. A value of -1 matches the
     * placeholder at 0, and no match returns the default selection.
     */
    public int findPositionByPhoneCode(int phoneCode) {
        for (int i = 0; i < this.countries.size(); i++) {
            if (this.countries.get(i).getPhoneCode() == phoneCode) {
                return i;
            }
        }
        return this.selectedIndex;
    }

    public String getCountryCode(int position) {
        return this.countries.get(position).getCountryCode();
    }

    @Override
    public int getCount() {
        return this.countries.size();
    }

    public abstract String getDropDownLabel(int position);

    @Override
    public View getDropDownView(int position, @Nullable2 View view, @NonNull ViewGroup viewGroup) {
        // A recycled view is reused. The layout's root must be a TextView, because the view is
        // cast to one.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_list_item, viewGroup, false);
        }
        ((TextView) view).setText(getDropDownLabel(position));
        return view;
    }

    @Override
    @Nullable2
    public CountryItem getItem(int position) {
        return this.countries.get(position);
    }

    public abstract String getLabel(int position);

    public abstract int getLayoutResId();

    public int getSelectedPosition() {
        return this.selectedIndex;
    }

    @Override
    @NonNull
    public View getView(int position, View view, @NonNull ViewGroup viewGroup) {
        // The layout from getLayoutResId must have a TextView root for the cast below.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(getLayoutResId(), viewGroup, false);
        }
        ((TextView) view).setText(getLabel(position));
        return view;
    }
}
