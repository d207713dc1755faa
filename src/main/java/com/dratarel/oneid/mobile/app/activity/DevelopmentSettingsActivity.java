/*
 * Developer screen that reads and edits the shared ConfigDataHolder configuration at runtime. It
 * fills an editable field with the server URL and writes the field back on Save before leaving. It
 * also shows the SDK status, the token provider root policy and fixed version and build-type text,
 * and dumps the in-memory app log when asked. The root-policy switch is only set from the config
 * here; nothing reads it back.
 */
package com.dratarel.oneid.mobile.app.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.sdk.ConfigDataHolder;
import com.dratarel.oneid.mobile.sdk.OneIdAppLogger;

import java.util.LinkedList;

import androidx.annotation.NonNull;

public class DevelopmentSettingsActivity extends BaseAppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_development_settings);

		EditText editTextEndpoint = findViewById(R.id.editTextSetEndpoint);
		Switch simulateRootedDeviceSwitch = findViewById(R.id.developmentSettingsRootPolicySwitch);
		Button buttonSave = findViewById(R.id.buttonSave);
		buttonSave.setOnClickListener(view -> {

			// Save changes the shared config object in place, so later readers of ConfigDataHolder
			// in this process see the new URL.
			ConfigDataHolder
					.INSTANCE
					.getConfig()
					.getOneId()
					.getOneIdServer()
					.setUrl(editTextEndpoint.getText().toString());
			onBackPressed();
		});
		Button buttonShowLogs = findViewById(R.id.buttonShowLogs);
		buttonShowLogs.setOnClickListener(view -> {

			TextView logs = findViewById(R.id.developmentSettingsApplicationLogs);
			LinkedList<String> appLogs = OneIdAppLogger.INSTANCE.getAppLogHolder().getData();
			// Newest entries first
			for (int i = appLogs.size() - 1; i >= 0; i--) {

				logs.append(appLogs.get(i));
				logs.append("\n\n");
			}
			// Hiding the button after the first press means the log text is appended only once.
			logs.setVisibility(View.VISIBLE);
			buttonShowLogs.setVisibility(View.GONE);
		});

		((TextView) findViewById(R.id.developmentSettingsApplicationVersion)).setText("7.0.0");
		((TextView) findViewById(R.id.developmentSettingsTokenStatus))
				.setText(securityProvider.getOneIDSDKStatus().getStringId());
		((TextView) findViewById(R.id.developmentSettingsRootPolicy)).setText(
				ConfigDataHolder
						.INSTANCE
						.getConfig()
						.getTokenProvider()
						.getRootPolicy()
		);
		((TextView) findViewById(R.id.developmentSettingsBuildType)).setText("release");

		editTextEndpoint.setText(
				ConfigDataHolder
						.INSTANCE
						.getConfig()
						.getOneId()
						.getOneIdServer()
						.getUrl()
		);
		// The switch is checked only when the root policy is exactly "EXIT"; calling equals on the
		// literal makes a null policy leave it unchecked instead of throwing.
		simulateRootedDeviceSwitch.setChecked(
				"EXIT".equals(ConfigDataHolder
								.INSTANCE
								.getConfig()
								.getTokenProvider()
								.getRootPolicy()
						)
		);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {

		// Every menu item, including the up arrow, behaves like back.
		onBackPressed();
		return true;
	}
}
