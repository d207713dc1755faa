/*
 * Shows one envelope of a group as HTML and lets the user add it to or remove it from the group
 * selection. It reads the id, title and decoded markup from the arguments that
 * GroupDetailsFragment.onItemClick puts in the bundle. The group response comes from the hosting
 * DocumentDetailsActivity, which every activity access casts to.
 */
package com.dratarel.oneid.mobile.app.fragment.document_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.activity.DocumentDetailsActivity;
import com.dratarel.oneid.mobile.app.custom_view.DocumentHeaderView;
import com.dratarel.oneid.mobile.app.custom_view.GroupButtonsLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import brarovik.dto.ConfirmationRequest;

public class GroupXmlDocumentDetailsFragment extends Fragment {
    private ConfirmationRequest signEnvelopeGroupRestResponse;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_xml_document_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        // Arguments are required here; all three keys come from the HTML branch of
        // GroupDetailsFragment.onItemClick.
        signEnvelopeGroupRestResponse = ((DocumentDetailsActivity) getActivity()).getSignEnvelopeGroupResponse();
        fillHeaderData(getArguments().getString("documentTitle"));
        fillViewWithHtmlData(getArguments().getString("htmlVisualization"));
        setupButtons(getArguments().getString("documentContextId"));
    }

    public void fillViewWithHtmlData(String visualization) {
        if (getActivity() == null) {
            return;
        }
        WebView wvDocumentDetails = getActivity().findViewById(R.id.wvDocumentDetails);
        // Null base and history URLs; the markup is already decoded text, so it is loaded as UTF-8
        // HTML.
        wvDocumentDetails.loadDataWithBaseURL(null, visualization, "text/html", "utf-8", null);
    }

    public void setupButtons(String documentContextId) {
        if (getActivity() == null) {
            return;
        }
        GroupButtonsLayout groupButtonsLayout = getActivity().findViewById(R.id.groupButtons);
        // Add and remove run the same toggle, so either one flips this envelope's selection and
        // then returns to the group list, which reads the updated flag.
        groupButtonsLayout.setAddButtonClickAction(() -> {
            if (getActivity() == null) {
                return;
            }
            DocumentDetailsActivity documentDetailsActivity = (DocumentDetailsActivity) getActivity();
            documentDetailsActivity.toggleSelectedSignEnvelopeStatus(documentContextId);
            documentDetailsActivity.getNavController().popBackStack();
        });
        groupButtonsLayout.setRemoveButtonClickAction(() -> {
            if (getActivity() == null) {
                return;
            }
            DocumentDetailsActivity documentDetailsActivity = (DocumentDetailsActivity) getActivity();
            documentDetailsActivity.toggleSelectedSignEnvelopeStatus(documentContextId);
            documentDetailsActivity.getNavController().popBackStack();
        });
        // Whether this envelope is currently selected decides which of the layout's buttons is
        // shown.
        boolean isSignEnvelopeSelected = ((DocumentDetailsActivity) getActivity()).checkIfSignEnvelopeIsSelected(documentContextId);
        groupButtonsLayout.setButtonVisibility(isSignEnvelopeSelected);
    }

    public void fillHeaderData(String title) {
        if (getActivity() == null) {
            return;
        }
        DocumentHeaderView groupXmlDocumentHeader = getActivity().findViewById(R.id.groupXmlDocumentHeader);
        groupXmlDocumentHeader.setGroupDataWithTitle(signEnvelopeGroupRestResponse, title);
    }
}
