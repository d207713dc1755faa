/*
 * Shows a document's PDF full screen: it loads a bundled pdf.js viewer page in a WebView, passing
 * the server's PDF address and a bearer token as query parameters, and sets the action bar title.
 * When the groupFullscreenDetails argument is true, it also shows group buttons; add and remove
 * both toggle the envelope's selection on DocumentDetailsActivity and pop the navigation back
 * stack.
 */
package com.dratarel.oneid.mobile.app.fragment.document_details;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.activity.DocumentDetailsActivity;
import com.dratarel.oneid.mobile.app.custom_view.GroupButtonsLayout;
import com.dratarel.oneid.mobile.sdk.DataHolder;

import androidx.annotation.NonNull;
import brarovik.annotation.Nullable2;

public class FullScreenPdfFragment extends Fragment {

    /**
     * The PDF address is the configured PDFs URL with the context id appended directly, with no
     * separator added; the token is "Bearer " followed by the access token value from DataHolder.
     */
    public void fetchAndDisplayPdf(String documentContextId) {
        if (getActivity() == null || getArguments() == null) return;

        String pdfUrl = OneIdApplication.Companion.getConfiguration().getEnvironmentConfiguration().getOneId()
                .getOneIdServer().getPdfsUrl() + documentContextId;
        String bearerAccessToken = "Bearer " + DataHolder.INSTANCE.getAccessToken().getAccessTokenValue();

        Uri url = new Uri.Builder()
                .scheme("file")
                .encodedAuthority("/android_asset/pdfjs/web/viewer.html")
                .appendQueryParameter("file", pdfUrl)
                .appendQueryParameter("auth", bearerAccessToken)
                .build();

        WebView wv = getActivity().findViewById(R.id.wvFullScreenPdf);
        wv.loadUrl(url.toString());
        wv.getSettings().setJavaScriptEnabled(true);
        // History and cache are cleared so the WebView holds no earlier page or cached copy.
        wv.clearHistory();
        wv.clearCache(true);
        wv.setVisibility(View.VISIBLE);
    }

    @Nullable2
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable2 ViewGroup container,
                             @Nullable2 Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_full_screen_pdf_document_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable2 Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() == null) return;

        // The same documentContextId argument drives both the PDF load and the group buttons'
        // selection toggling.
        fetchAndDisplayPdf(getArguments().getString("documentContextId"));
        setupButtons(
                getArguments().getString("documentContextId"),
                getArguments().getBoolean("groupFullscreenDetails", false));
        ((DocumentDetailsActivity) getActivity()).setActionBarTitle(R.string.title_pdf_details);
    }

    /**
     * Returns without touching the group buttons unless isGroupedDetails is true.
     */
    public void setupButtons(String contextId, boolean isGroupedDetails) {
        if (getActivity() == null) return;

        if (!isGroupedDetails) return;

        GroupButtonsLayout groupButtons = getActivity().findViewById(R.id.groupButtons);

        groupButtons.setVisibility(View.VISIBLE);
        // Add and remove run the same toggle and navigation back, so which one the user sees
        // decides its meaning.
        groupButtons.setAddButtonClickAction(() -> {
            if (getActivity() == null) return;
            DocumentDetailsActivity activity = (DocumentDetailsActivity) getActivity();
            activity.toggleSelectedSignEnvelopeStatus(contextId);
            activity.getNavController().popBackStack();
        });
        groupButtons.setRemoveButtonClickAction(() -> {
            if (getActivity() == null) return;
            DocumentDetailsActivity activity = (DocumentDetailsActivity) getActivity();
            activity.toggleSelectedSignEnvelopeStatus(contextId);
            activity.getNavController().popBackStack();
        });

        // Which buttons show follows whether the activity currently reports this envelope as
        // selected.
        groupButtons.setButtonVisibility(((DocumentDetailsActivity) getActivity()).checkIfSignEnvelopeIsSelected(contextId));
    }
}
