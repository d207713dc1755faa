/*
 * Shows the about screen. onCreate sets the layout and the action bar title, then fills list item
 * views with an optional environment label, the application name for the configured market, the
 * version and a developer entry. Tapping the developer entry opens its website through
 * startBrowserIntent inherited from BaseAppCompatActivity.
 */
package com.dratarel.oneid.mobile.app.activity;

import android.os.Bundle;
import android.view.View;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.custom_view.IconAndDataListItemView;

/**
 * Activity to show additional information on the application
 */
public class AboutThisAppActivity extends BaseAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_this_app);
        // The action bar is absent when the theme provides none, so the title is set only when one
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.title_about_this_app));
        }
        setupEnvironmentType();
        setupApplicationInformation();
    }

    private void setupApplicationInformation() {
        IconAndDataListItemView applicationNameView = findViewById(R.id.iconDataItemApplicationName);
        // SI, BA and RS each get their own full name string. Every other market value falls to the
        // global name.
        switch (((OneIdApplication)getApplication()).getApplicationMarket()){
            case SI:
                applicationNameView.setHelpTextViewText(getString(R.string.full_app_name_si));
                break;
            case BA:
                applicationNameView.setHelpTextViewText(getString(R.string.full_app_name_ba));
                break;
            case RS:
                applicationNameView.setHelpTextViewText(getString(R.string.full_app_name_rs));
                break;
            default:
                applicationNameView.setHelpTextViewText(getString(R.string.full_app_name_global));
                break;
        }
        IconAndDataListItemView applicationVersionView =
                findViewById(R.id.iconDataItemApplicationVersion);
        applicationVersionView.setHelpTextViewText(((OneIdApplication) this.getApplication()).getApplicationVersion());
        IconAndDataListItemView companyLabelView = findViewById(R.id.iconDataItemDeveloperLabel);
        companyLabelView.setHelpTextViewText(getString(R.string.developer));
        // The website is read from the contact configuration at click time and cast to String. A
        // null value reaches startBrowserIntent, which logs a warning and returns.
        companyLabelView.setOnClickListener(
                v -> startBrowserIntent((String) OneIdApplication.Companion.getConfiguration().getBaseConfiguration().getContact().get("developerWebsite"))
        );
    }

    private void setupEnvironmentType() {
        String type = OneIdApplication.Companion.getConfiguration().getEnvironmentConfiguration().getEnvironmentType();
        // Comparing from the constant side tolerates a null type. For any type other than DEV, FAT
        // or SAT, the environment item is left as the layout declares it.
        if ("DEV".equals(type) || "FAT".equals(type) || "SAT".equals(type)) {
            IconAndDataListItemView environmentLabelView = findViewById(R.id.iconDataItemEnvironmentLabel);
            environmentLabelView.setHelpTextViewText(OneIdApplication.Companion.getConfiguration().getEnvironmentConfiguration().getEnvironmentType());
            environmentLabelView.setVisibility(View.VISIBLE);
        }
    }
}
