/*
 * Loads a document or company icon into one ImageView through Glide, fetching it from the
 * configured icons server with the current access token sent as a bearer header. The two public
 * load methods decide which query parameters to send and pass the assembled URL to loadUrl. A
 * blank icon id shows the default logo without any request. A nested task clears Glide's disk
 * cache off the main thread.
 */
package brarovik.util2;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.consts.StatusCode;
import com.dratarel.one.core.engineandmobile.model.common.OnBehalfOfRest;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.sdk.DataHolder;
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException;
import com.dratarel.oneid.mobile.sdk.oneid.authorization.AccessToken;

import java.util.Objects;

import androidx.annotation.NonNull;
import brarovik.check.Preconditions;

import org.apache.commons.lang3.StringUtils;

public class DocumentIconLoader {

    /**
     * Read once when the class is initialized; the trailing slash ensures the icon id always
     * becomes its own path segment, so a base ending in icons gives icons/42/icon.
     */
    private static final String iconsBaseUrl = withTrailingSlash(OneIdApplication.Companion.getConfiguration().getEnvironmentConfiguration()
            .getOneId().getOneIdServer().getIconsUrl());

    private final Context context;
    private final ImageView imageView;

    public DocumentIconLoader(@NonNull Context context, @NonNull ImageView imageView) {
        this.context = Objects.requireNonNull(context);
        this.imageView = Objects.requireNonNull(imageView);
    }

    private static String withTrailingSlash(String url) {
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    /**
     * Adds query parameters only for non-blank values. For example, icon 42 with applicationId app
     * and tax number 123 gives base + 42/icon?applicationId=app&onBehalfOfCompanyTaxNumber=123,
     * with only the tax number it gives base + 42/icon?onBehalfOfCompanyTaxNumber=123, and with
     * neither it gives base + 42/icon.
     */
    private String buildIconUrl(String iconId, String applicationId, String issuerTaxNumber) {
        String iconUrl = iconsBaseUrl + iconId + "/icon";

        if (StringUtils.isNotBlank(applicationId) && StringUtils.isNotBlank(issuerTaxNumber)) {
            return iconUrl + "?applicationId=" + applicationId + "&onBehalfOfCompanyTaxNumber=" + issuerTaxNumber;
        } else if (StringUtils.isNotBlank(applicationId)) {
            return iconUrl + "?applicationId=" + applicationId;
        } else if (StringUtils.isNotBlank(issuerTaxNumber)) {
            return iconUrl + "?onBehalfOfCompanyTaxNumber=" + issuerTaxNumber;
        }
        return iconUrl;
    }

    private void loadUrl(String iconUrl) {
        AccessToken accessToken = DataHolder.INSTANCE.getAccessToken();
        // Without a token no request is made, and the OneIDSDKException propagates out of
        // whichever load method was called.
        if (accessToken == null) {
            throw new OneIDSDKException("No JWT token found for header", StatusCode.JWT_TOKEN_INVALID);
        }
        LazyHeaders glideAuthorizedHeader = new LazyHeaders.Builder()
                .addHeader("Accept", "image/png")
                .addHeader("Authorization", "Bearer " + accessToken.getAccessTokenValue())
                .build();

        GlideUrl imageGlideUrl = new GlideUrl(iconUrl, glideAuthorizedHeader);
        // One default document drawable covers both the wait and any load failure, so a failed
        // request looks the same as a missing icon.
        Glide.with(context)
                .load(imageGlideUrl)
                .placeholder(R.drawable.ic_default_doc_image)
                .error(R.drawable.ic_default_doc_image)
                .centerCrop()
                .into(imageView);
    }

    public void loadIcon(String iconId, String issuerTaxNumber) {
        if (iconId != null && !iconId.isEmpty()) {
            // applicationId is passed as an empty string, so this path never sends it; a blank tax
            // number is normalized to empty so it is left out too.
            String finalIssuerTaxNumber = StringUtils.isBlank(issuerTaxNumber) ? "" : issuerTaxNumber;
            loadUrl(buildIconUrl(iconId, "", finalIssuerTaxNumber));
        } else {
            imageView.setImageResource(R.drawable.ic_dratarel_one_logo);
        }
    }

    public void loadForCompany(@NonNull String iconId, String applicationId, OnBehalfOfRest onBehalfOfCompany) {
        if (StringUtils.isBlank(iconId)) {
            imageView.setImageResource(R.drawable.ic_dratarel_one_logo);
        } else {
            // The tax number is sent only when a company with a non-blank name is present;
            // otherwise only the application id, if non-blank, is added.
            if (onBehalfOfCompany != null && StringUtils.isNotBlank(onBehalfOfCompany.getCompany().getName())) {
                loadUrl(buildIconUrl(iconId, applicationId, onBehalfOfCompany.getCompany().getTaxNumber()));
            } else {
                loadUrl(buildIconUrl(iconId, applicationId, ""));
            }
        }
    }

    public static class ClearDiskCacheTask extends AsyncTask<Context, Void, Void> {
        @Override
        public Void doInBackground(Context... contexts) {
            // Exactly one Context is expected; Glide's disk cache must be cleared on a background
            // thread, which doInBackground provides.
            Preconditions.checkArgument(contexts.length == 1);
            Glide.get(contexts[0]).clearDiskCache();
            return null;
        }
    }
}
