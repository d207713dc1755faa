/*
 * Shows the help screen, filling three contact entries (phone, email and website) from the
 * "contact" entries of the loaded base configuration. A tap on an entry hands the text that entry
 * currently shows to startCallIntent, startEMailIntent or startBrowserIntent.
 */
package com.dratarel.oneid.mobile.app.activity;

import android.os.Bundle;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.custom_view.IconAndDataListItemView;

public class HelpActivity extends BaseAppCompatActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		if(getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getResources().getString(R.string.title_help));
		}
		final IconAndDataListItemView helpTextViewPhoneNumber = findViewById(R.id.iconDataItemPhoneNumber);
		// The configuration value is cast to String, so a value of any other type throws
		// ClassCastException here, in onCreate.
		helpTextViewPhoneNumber.setHelpTextViewText((String) OneIdApplication.Companion.getConfiguration().getBaseConfiguration().getContact().get("phone"));
		// The listener reads getText() when the tap happens, so it uses whatever the view shows at
		// that moment, not a value captured at setup.
		helpTextViewPhoneNumber.setOnClickListener(v -> startCallIntent(helpTextViewPhoneNumber.getText()));

		final IconAndDataListItemView helpTextViewEmail = findViewById(R.id.iconDataEmail);
		helpTextViewEmail.setHelpTextViewText((String) OneIdApplication.Companion.getConfiguration().getBaseConfiguration().getContact().get("email"));
		helpTextViewEmail.setOnClickListener(v -> startEMailIntent(helpTextViewEmail.getText()));

		final IconAndDataListItemView helpTextViewWebsite = findViewById(R.id.iconDataWebsite);
		helpTextViewWebsite.setHelpTextViewText((String) OneIdApplication.Companion.getConfiguration().getBaseConfiguration().getContact().get("website"));
		helpTextViewWebsite.setOnClickListener(v -> startBrowserIntent(helpTextViewWebsite.getText()));
	}

}
