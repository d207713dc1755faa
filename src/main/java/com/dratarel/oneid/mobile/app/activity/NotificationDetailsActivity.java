/*
 * Shows the details of one notification, whose id arrives in the "idForSU" extra. If its status
 * still matches the sent-to-user state, it tells the server the notification was read. onCreate
 * reads the extras, and on a cold start from a push it also loads the configuration and locale.
 * onStart fetches the notification on an io thread and renders it on the main thread, and the
 * rendering step may then start the read confirmation. Both requests show the overlay until they
 * finish and are added to compositeDisposable. Back navigation leads to login when the screen came
 * from a push and no user is logged in.
 */
package com.dratarel.oneid.mobile.app.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.consts.EntityType;
import com.dratarel.one.core.engineandmobile.consts.NotificationStatus;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.custom_view.NotificationHeaderView;
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper;

import brarovik.config.LocaleInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import androidx.annotation.NonNull;
import brarovik.config.Configuration;
import io.reactivex.disposables.Disposable;
import brarovik.dto.NotificationsResponse;
import brarovik.util2.ThirdPartyPrefs;
import io.reactivex.Completable;
import io.reactivex.Single;
import brarovik.util3.FieldFormatter;

public class NotificationDetailsActivity extends BaseAppCompatActivity {

	private String notificationId;
	private boolean openedFromPushNotification;

	private NotificationsResponse notificationData;


	@Override
	public void onStart() {
		super.onStart();
		// Fetching in onStart reloads the notification every time the screen becomes visible
		// again, not only on first creation.
		getDocumentData();
	}

	@Override
	public void onResume() {
		super.onResume();
		NotificationManager notificationManager = getNotificationManager();
		if(notificationManager != null) {
			// cancelAll removes every notification this app has posted, not just this one. The
			// stored notification ids are cleared along with them.
			notificationManager.cancelAll();
			ThirdPartyPrefs.clearNotificationIds(getApplicationContext());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity may be started from a push notification before the configuration was loaded
		if(OneIdApplication.Companion.getConfiguration() == null) {
			OneIdApplication.Companion.setConfiguration(Configuration.load(this));
			// The locale for the current language goes into FieldFormatter so later formatting
			// follows it. This happens only on this cold-start path.
			LocaleInfo locale = OneIdApplication.Companion.getConfiguration().getLocaleForCurrentLanguage(this);
			FieldFormatter.setLocaleSettings(locale);
		}
		setContentView(R.layout.activity_notification_details);
		// This is the same key that onNotificationReceived sets when it relaunches this activity.
		// It is null when the extra is absent.
		notificationId = getIntent().getStringExtra("idForSU");
		openedFromPushNotification = getIntent().getBooleanExtra("openedFromPushNotification", false);
		if(getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getResources().getString(R.string.title_details));
		}
	}

	private void getDocumentData() {
		uiHelper.showOverlay();
		// The callable runs on the io scheduler. The BiConsumer then gets either a response or a
		// throwable on the main thread, and the overlay is hidden in both cases.
		Disposable singleConsumer = Single.fromCallable(() -> securityProvider.getNotification(notificationId))
		  .subscribeOn(Schedulers.io())
		  .observeOn(AndroidSchedulers.mainThread())
		  .subscribe((notificationsResponse, throwable) -> {
			  uiHelper.hideOverlay();
			  if(throwable == null) {
				  notificationData = notificationsResponse;
				  displayDocument();
			  } else {
				  ErrorDialogHelper.handleError(this, throwable);
			  }
		  });
		// The subscription is registered in compositeDisposable, the same way as the confirmation
		// request.
		compositeDisposable.add(singleConsumer);
	}

	private void displayDocument() {
		((NotificationHeaderView) findViewById(R.id.notificationHeader)).setNotificationData(notificationData);
		TextView tvNotificationMessage = findViewById(R.id.tvNotificationMessage);
		// An empty list leaves the message view as the layout defines it and sends no
		// confirmation. Only the first entry is shown and checked.
		if(!notificationData.getNotifications().isEmpty()) {
			// The message is parsed as HTML. LinkMovementMethod makes the links inside it
			// clickable.
			tvNotificationMessage.setText(Html.fromHtml(notificationData.getNotifications().get(0).getMessage(), Html.FROM_HTML_MODE_LEGACY));
			tvNotificationMessage.setMovementMethod(LinkMovementMethod.getInstance());
			tvNotificationMessage.setVisibility(View.VISIBLE);
			// equals is called on the constant's string id, so a null status simply does not match
			// and no confirmation is sent.
			if(NotificationStatus.SENT_TO_USER.getStringId().equals(notificationData.getNotifications().get(0).getStatus())) {
				sendNotificationConfirmation();
			}
		}
	}

	private void sendNotificationConfirmation() {
		uiHelper.showOverlay();
		// On success the callback only hides the overlay; nothing is re-rendered.
		Disposable singleConsumer = Completable.fromAction(() -> securityProvider.confirmNotificationReading(notificationId))
		  .subscribeOn(Schedulers.io())
		  .observeOn(AndroidSchedulers.mainThread())
		  .subscribe(
			()->{
				uiHelper.hideOverlay();
			},
			throwable -> {
				uiHelper.hideOverlay();
				if(throwable == null) {
					return;
				}
				ErrorDialogHelper.handleError(this, throwable);
			});
		compositeDisposable.add(singleConsumer);
	}

	@Override
	public void onBackPressed() {
		// When the screen was opened from a push without a logged-in user, login is started and
		// this screen finishes, instead of returning to whatever lies below it.
		if(this.openedFromPushNotification && !OneIdApplication.Companion.getInstance().isUserLoggedIn()) {
			startActivity(new Intent(this, LoginActivity.class));
			this.finish();
			return;
		}
		super.onBackPressed();
		this.finish();
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// Every menu item is treated as back. When disableBackButton is set the press is ignored,
		// but it is still reported as handled.
		if(!this.disableBackButton) {
			onBackPressed();
		}
		return true;
	}

	@Override
	public void onNotificationReceived(Intent confirmationIntent) {
		final View container = findViewById(R.id.cslPushNotificationContainer);
		// The snackbar action picks a target. A logged-in user goes to the homepage on the tab for
		// this notification. Otherwise a notification-type push reopens this activity, and any
		// other type opens document details.
		snackbar = snackbarHelper.makeActionSnackbar(container, getNotificationText(confirmationIntent), v -> {
			Intent intent;
			final String notificationType = confirmationIntent.getStringExtra("notificationType");
			if(OneIdApplication.Companion.getInstance().isUserLoggedIn()) {
				intent = new Intent(this, HomepageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("activeTab", this.getNotificationActiveTab(confirmationIntent));
			} else if(EntityType.NOTIFICATION.name().equals(notificationType)) {
				intent = new Intent(this, NotificationDetailsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The "idForSU" and "openedFromPushNotification" keys must match the ones onCreate
				// reads.
				intent.putExtra("idForSU", getNotificationId(confirmationIntent, notificationType));
				intent.putExtra("openedFromPushNotification", true);
			} else {
				intent = new Intent(this, DocumentDetailsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("documentContextId", getNotificationId(confirmationIntent, notificationType));
				intent.putExtra("confirmationEntryType", confirmationIntent.getStringExtra("confirmationEntryType"));
				intent.putExtra("openedFromPushNotification", true);
			}
			startActivity(intent);
			// This screen finishes after starting the target, so it does not stay behind it.
			this.finish();
		}, FieldFormatter.resolveThemeAttribute(R.attr.snackBarBackgroundColor, getTheme()), 0);
	}

}
