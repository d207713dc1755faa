/*
 * Shows the user's profile. On each resume it loads the profile off the main thread, stores it in
 * clientProfileRest, saves its alias to DataHolder, fills the name, username and
 * certificate-expiry fields, and rebuilds the tabs. The edit button copies the loaded contact data
 * into a ProfileUpdateRequest for EditProfileActivity. The share button passes the whole profile
 * to ShareDataActivity. Both back and any menu item return to HomepageActivity with CLEAR_TOP, and
 * retrying after a connection error runs the fetch again.
 */
package com.dratarel.oneid.mobile.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.model.codes.CertificateOwnerType;
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper;
import com.dratarel.oneid.mobile.sdk.DataHolder;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import brarovik.adapter.ProfilePagerAdapter;
import androidx.annotation.NonNull;
import io.reactivex.disposables.Disposable;
import brarovik.dto.CertificateInfo;
import brarovik.dto.ClientProfile;
import brarovik.dto.ContactInfo;
import brarovik.dto.PersonalInfo;
import brarovik.dto.ProfileUpdateRequest;
import io.reactivex.Single;
import brarovik.util3.FieldFormatter;

public class ProfileActivity extends BaseAppCompatActivity {

	private ClientProfile clientProfileRest;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		if(getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getResources().getString(R.string.title_profile));
		}
		final Button btnEdit = findViewById(R.id.buttonProfileEdit);
		btnEdit.setOnClickListener(this::onButtonEditClicked);

		final Button btnShare = findViewById(R.id.buttonProfileShare);
		btnShare.setOnClickListener(this::onButtonShareClicked);
		// A snackbar message passed in the launching intent is shown once, at creation.
		handleSnackBarNotifications(
		  findViewById(R.id.cslPushNotificationContainer),
		  getIntent().getStringExtra("snackbarMessage"),
		  getIntent().getBooleanExtra("successSnackBarMessage", false)
		);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// Any menu item goes home. With FLAG_ACTIVITY_CLEAR_TOP, an existing homepage in the task
		// is brought forward and the activities above it are closed.
		Intent intent = new Intent(this, HomepageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		return true;
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default back handling never runs; the homepage intent
		// replaces it.
		Intent intent = new Intent(this, HomepageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching in onResume means returning from the edit screen shows the profile as reloaded
		// from the server.
		fetchProfileData();
	}

	private void fetchProfileData() {
		uiHelper.showOverlay();
		Disposable singleConsumer = Single.fromCallable(() -> securityProvider.getProfileData())
		  .subscribeOn(Schedulers.io())
		  .observeOn(AndroidSchedulers.mainThread())
		  .subscribe((clientProfile, throwable) -> {
			  uiHelper.hideOverlay();
			  if(throwable == null) {
				  clientProfileRest = clientProfile;
				  // The alias is saved to DataHolder on every successful load, before the fields
				  // are filled.
				  patchSaveHalAlias();
				  setDataIntoFields();
				  // Each load sets a new pager adapter built from the latest profile, replacing
				  // the previous one.
				  initTabs();
			  } else {
				  ErrorDialogHelper.handleError(this, throwable);
			  }
		  });
		compositeDisposable.add(singleConsumer);
	}

	@Override
	public void connectionErrorPositiveButtonClick() {
		fetchProfileData();
	}

	private void patchSaveHalAlias() {
		DataHolder.INSTANCE.setHalAlias(this, clientProfileRest.getClient().getHalAlias());
	}

	private void setDataIntoFields() {
		PersonalInfo client = clientProfileRest.getClient();
		setFullNameField(client);
		setUsernameField(client.getHalAlias());
		setCertificateExpirationDateField(clientProfileRest.getCertificates());
	}

	private void setFullNameField(PersonalInfo client) {
		TextView tvProfileUserFullName = findViewById(R.id.tvProfileUserFullName);
		final String fullName = getFullNameFromCertificate(client);
		// An empty name leaves the view's previous text. trim removes the stray space left by an
		// empty part, e.g. "Ana" + " " + "" becomes "Ana".
		if(TextUtils.isEmpty(fullName)) {
			return;
		}
		tvProfileUserFullName.setText(fullName.trim());
	}

	private String getFullNameFromCertificate(PersonalInfo client) {
		// A company certificate shows the company name instead of the person's name
		if(!clientProfileRest.getCertificates().isEmpty()) {
			// Only the first certificate decides whether the company name is used.
			CertificateInfo certificate = clientProfileRest.getCertificates().get(0);

			if(certificate.getOwnerType() == CertificateOwnerType.COMPANY) {
				if(certificate.getCompany() == null) {
					// Returning "" makes setFullNameField leave the name view unchanged.
					return "";
				}
				return certificate.getCompany().getName();
			}
		}
		// This path is used for a non-company first certificate or when there are no certificates
		// at all.
		return new StringBuilder()
		  .append(client.getFirstName())
		  .append(" ")
		  .append(client.getLastName())
		  .toString();
	}

	private void setUsernameField(String halAlias) {
		// An empty alias keeps the layout's text for the username view.
		if(TextUtils.isEmpty(halAlias)) {
			return;
		}
		TextView tvProfileUsername = findViewById(R.id.tvProfileUsername);
		tvProfileUsername.setText(halAlias);
	}

	private void setCertificateExpirationDateField(List<CertificateInfo> certificates) {
		TextView tvProfileCertificateExpirationTimestamp = findViewById(R.id.tvProfileCertificateExpirationTimestamp);
		// With zero certificates the field shows "not provided", and with two or more it shows the
		// multiple-dates label. With exactly one it shows the formatted validTo date, unless
		// formatting returns empty, in which case the field is left unchanged.
		if(certificates.isEmpty()) {
			tvProfileCertificateExpirationTimestamp.setText(R.string.profile_label_not_provided);
			return;
		}
		if(certificates.size() > 1) {
			tvProfileCertificateExpirationTimestamp.setText(R.string.profile_label_certificate_multiple_dates);
			return;
		}
		final String expirationDate = FieldFormatter.formatDate(certificates.get(0).getValidTo());
		if(TextUtils.isEmpty(expirationDate)) {
			return;
		}
		tvProfileCertificateExpirationTimestamp.setText(expirationDate);
	}

	private void initTabs() {
		ViewPager viewPager = findViewById(R.id.viewPagerProfile);
		viewPager.setAdapter(new ProfilePagerAdapter(this, getSupportFragmentManager(), clientProfileRest));
		TabLayout tabLayout = findViewById(R.id.tabLayoutProfile);
		tabLayout.setupWithViewPager(viewPager);
	}

	private void onButtonEditClicked(View buttonEdit) {
		// Clicks are ignored until the first load has succeeded.
		if(clientProfileRest == null) {
			return;
		}
		FieldFormatter.disableBriefly(buttonEdit);
		Intent intentEditProfile = new Intent(this, EditProfileActivity.class);
		Bundle b = new Bundle();
		// Only the alias, email, mobile phone and delivery address are copied. The request travels
		// as a Serializable under "profile".
		ProfileUpdateRequest request = new ProfileUpdateRequest();
		request.setHalAlias(clientProfileRest.getClient().getHalAlias());
		ContactInfo contact = clientProfileRest.getClient().getContact();
		request.setEmail(contact.getEmail());
		request.setMobilePhone(contact.getMobilePhone());
		request.setDeliveryAddress(contact.getDeliveryAddress());
		b.putSerializable("profile", request);

		intentEditProfile.putExtras(b);
		startActivity(intentEditProfile);
	}

	private void onButtonShareClicked(View buttonShare) {
		FieldFormatter.disableBriefly(buttonShare);
		Intent intentShareData = new Intent(this, ShareDataActivity.class);
		// The capacity of 1 matches the single entry, the whole profile stored under
		// "clientProfile".
		Bundle b = new Bundle(1);
		b.putSerializable("clientProfile", clientProfileRest);
		intentShareData.putExtras(b);
		startActivity(intentShareData);
	}

}
