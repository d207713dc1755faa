/*
 * Shows the language choices for the current application market and reports a picked language to
 * the host through OnSelectLanguageFragmentInteractionListener. English is wired on every market.
 * For SI, RS or BA the one matching market item is made visible and wired, and an unrecognised
 * market is only logged. A click briefly disables the tapped item through FieldFormatter and gives
 * the host the LocaleInfo that the configuration's locale table holds for the language key.
 */
package com.dratarel.oneid.mobile.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.custom_view.SettingsListItemView;
import com.dratarel.oneid.mobile.sdk.OneIdAppLogger;

import brarovik.config.LocaleInfo;
import brarovik.util3.FieldFormatter;
import androidx.annotation.NonNull;

public class SelectLanguageFragment extends Fragment {

    private OnSelectLanguageFragmentInteractionListener fragmentInteractionListener;

    /**
     * Runs on click while the fragment is attached, when the listener set in onAttach is non-null.
     * Example: tapping the Slovene item passes "sl" and forwards the configured locale entry for
     * "sl".
     */
    private void disableViewForTimePeriod(View view, final String localeLanguage) {
        FieldFormatter.disableBriefly(view);
        fragmentInteractionListener.onLanguageSelected(
                OneIdApplication.Companion.getConfiguration().getLocale().get(localeLanguage));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSelectLanguageFragmentInteractionListener) {
            fragmentInteractionListener = (OnSelectLanguageFragmentInteractionListener) context;
        } else {
            throw new IllegalStateException(context.toString()
                    + " must implement OnSelectLanguageFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_language, container, false);

        SettingsListItemView sliEnglish = rootView.findViewById(R.id.settingsListItemLanguageEnglish);
        sliEnglish.setOnClickListener(v -> disableViewForTimePeriod(v, "en"));

        SettingsListItemView sliSlovene;
        SettingsListItemView sliSerbian;
        SettingsListItemView sliBosnian;
        // The market is read from the OneIdApplication instance behind the host activity, which is
        // available while the view is being created.
        OneIdApplication.ApplicationMarket applicationMarket = ((OneIdApplication) getActivity().getApplication()).getApplicationMarket();
                switch (applicationMarket){
                    case SI:
                        sliSlovene  = rootView.findViewById(R.id.settingsListItemLanguageSlovene);
                        sliSlovene.setOnClickListener(v -> disableViewForTimePeriod(v, "sl"));
                        sliSlovene.setVisibility(View.VISIBLE);
                        break;
                    case RS:
                        sliSerbian  = rootView.findViewById(R.id.settingsListItemLanguageSerbian);
                        sliSerbian.setOnClickListener(v -> disableViewForTimePeriod(v, "sr"));
                        sliSerbian.setVisibility(View.VISIBLE);
                        break;
                    case BA:
                        sliBosnian = rootView.findViewById(R.id.settingsListItemLanguageBosnian);
                        sliBosnian.setOnClickListener(v -> disableViewForTimePeriod(v, "bs"));
                        sliBosnian.setVisibility(View.VISIBLE);
                        break;
                    // Any other market leaves only the English item wired.
                    default:
                        OneIdAppLogger.INSTANCE.log("Provided market not recognized!", Log.ERROR);
                        break;
                }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to the host.
        fragmentInteractionListener = null;
    }

    public interface OnSelectLanguageFragmentInteractionListener {
        void onLanguageSelected(final LocaleInfo localeInfo);
    }
}
