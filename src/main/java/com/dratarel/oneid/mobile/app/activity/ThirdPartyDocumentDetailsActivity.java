package com.dratarel.oneid.mobile.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.sdk.OneIdAppLogger;

import brarovik.util2.ThirdPartyPrefs;

/**
 * The entry for a request that another app hands over: extras "documentContextId", "confirmationEntryType",
 * "actionName", "URLScheme" and "packageName" (else the calling package). The request is kept in
 * {@link ThirdPartyPrefs}, so that after a login its entry on the home screen leads here again; once it is signed
 * or rejected, the calling app is started again with the outcome.
 */
public class ThirdPartyDocumentDetailsActivity extends DocumentDetailsActivity {

    private static final String TAG = ThirdPartyDocumentDetailsActivity.class.getSimpleName();

    private String packageName;
    private String actionName;
    private String urlScheme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The request's fields are read before super.onCreate, so they are set before the base
        // onCreate runs.
        packageName = getIntent().getStringExtra("packageName");
        if (packageName == null) {
            // getCallingPackage is null unless the caller started this for a result; packageName
            // then stays null.
            packageName = getCallingPackage();
        }
        actionName = getIntent().getStringExtra("actionName");
        urlScheme = getIntent().getStringExtra("URLScheme");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadDocument() {
        // The request is saved before the login check, so it survives the detour through login.
        ThirdPartyPrefs.saveThirdPartyDocument(getApplicationContext(), packageName, getDocumentContextId(),
                getConfirmationEntryType().name(), actionName, urlScheme);
        if (OneIdApplication.Companion.getInstance().isUserLoggedIn()) {
            super.loadDocument();
            return;
        }
        // Without a login, login opens and this screen closes; the saved request leads back here.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public boolean isTpaRequest() {
        return true;
    }

    /** Starts the calling app with the request's id and final status (a SignEnvelopeStatus name). */
    @Override
    public void restartThirdPartyApplication(String status) {
        // The action is the one the calling app named, and setPackage limits delivery to that app.
        Intent intent = new Intent(actionName);
        intent.setPackage(packageName);
        if (urlScheme != null) {
            // The status is appended to the given URI as a "status" query parameter.
            intent.setData(Uri.parse(urlScheme).buildUpon().appendQueryParameter("status", status).build());
        }
        intent.putExtra("documentContextId", getDocumentContextId());
        intent.putExtra("status", status);
        // NEW_TASK, as the calling app's activity does not start in this app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            OneIdAppLogger.INSTANCE.log(TAG, e, "The calling application could not be started.");
        }
    }
}
