/*
 * Lists signing envelopes (confirmation entries) as RecyclerView rows and takes each row's company
 * name from a matching list of sign-requester users. setEnvelopes diffs the old lists against the
 * new ones, replaces both lists together, sends the changes and then notifies the fragment's
 * listener. Binding stores the envelope id and type in the view holder, and a tap reports those
 * stored values rather than looking up a position.
 */
package com.dratarel.oneid.mobile.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.consts.SignEnvelopeStatus;
import com.dratarel.one.core.engineandmobile.model.codes.ConfirmationEntryType;
import com.dratarel.one.core.engineandmobile.model.common.OnBehalfOfRest;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import brarovik.annotation3.NonNull;
import brarovik.diff.DocumentsWithSignersDiffCallback;
import brarovik.dto.ConfirmationEntry;
import brarovik.dto.SignRequesterUser;
import brarovik.util2.DocumentIconLoader;
import brarovik.util3.FieldFormatter;

import org.apache.commons.lang3.StringUtils;

public class SignEnvelopeAdapter extends RecyclerView.Adapter<SignEnvelopeAdapter.SignEnvelopeViewHolder> {
    /**
     * Both lists are final and are only cleared and refilled together by setEnvelopes, so the
     * requesters always belong to the current envelopes.
     */
    private final List<ConfirmationEntry> envelopes;
    private final List<SignRequesterUser> requesters;
    private final Context context;
    private final SignEnvelopeListener listener;

    public interface SignEnvelopeListener {
        void onItemClick(String id, ConfirmationEntryType confirmationEntryType);

        void onListChanged();
    }

    public class SignEnvelopeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on bind and read by the click handler, so it is valid only after the holder has been
         * bound.
         */
        private String envelopeId;
        private ConfirmationEntryType confirmationType;
        private final TextView providerNameText;
        private final TextView timestampText;
        private final TextView titleText;
        private final DocumentIconLoader providerLogo;
        private final TextView statusLabelText;

        public SignEnvelopeViewHolder(View view) {
            super(view);
            ImageView ivProviderIcon = (ImageView) view.findViewById(R.id.ivProviderIcon);
            this.providerNameText = (TextView) view.findViewById(R.id.tvProviderName);
            this.titleText = (TextView) view.findViewById(R.id.tvDocumentTitle);
            this.timestampText = (TextView) view.findViewById(R.id.tvDocumentReceiveTimeStamp);
            this.statusLabelText = (TextView) view.findViewById(R.id.tvDocumentReceiveLabel);
            this.providerLogo = new DocumentIconLoader(SignEnvelopeAdapter.this.context, ivProviderIcon);
        }

        private void applyErrorColors() {
            this.statusLabelText.setTextColor(FieldFormatter.resolveThemeAttribute(R.attr.errorTextColor, SignEnvelopeAdapter.this.context.getTheme()));
            this.timestampText.setTextColor(FieldFormatter.resolveThemeAttribute(R.attr.errorTextColor, SignEnvelopeAdapter.this.context.getTheme()));
        }

        private void applySignedColors() {
            this.statusLabelText.setTextColor(FieldFormatter.resolveThemeAttribute(R.attr.secondaryTextColor, SignEnvelopeAdapter.this.context.getTheme()));
            this.timestampText.setTextColor(FieldFormatter.resolveThemeAttribute(R.attr.primaryTextColor, SignEnvelopeAdapter.this.context.getTheme()));
        }

        /**
         * Only PENDING uses the regular colors, with the valid-until label. EXPIRED and CANCELLED
         * have their own labels, and every other status gets the failed label in error colors.
         */
        private void bindStatus(SignEnvelopeStatus signEnvelopeStatus) {
            switch (signEnvelopeStatus) {
                case PENDING:
                    this.statusLabelText.setText(SignEnvelopeAdapter.this.context.getResources().getText(R.string.request_status_valid_until));
                    applySignedColors();
                    break;
                case EXPIRED:
                    this.statusLabelText.setText(SignEnvelopeAdapter.this.context.getResources().getText(R.string.request_status_expired));
                    applyErrorColors();
                    break;
                case CANCELLED:
                    this.statusLabelText.setText(SignEnvelopeAdapter.this.context.getResources().getText(R.string.request_status_cancelled));
                    applyErrorColors();
                    break;
                default:
                    this.statusLabelText.setText(SignEnvelopeAdapter.this.context.getResources().getText(R.string.request_status_failed));
                    applyErrorColors();
                    break;
            }
        }

        public ConfirmationEntryType getConfirmationType() {
            return this.confirmationType;
        }

        public String getEnvelopeId() {
            return this.envelopeId;
        }

        public void bind(ConfirmationEntry confirmationEntry) {
            this.envelopeId = confirmationEntry.getId();
            this.confirmationType = confirmationEntry.getType();
            // The on-behalf-of entry is looked up among the requesters for this signer. When it is
            // null, the logo still loads from the uid and application id.
            this.providerLogo.loadForCompany(confirmationEntry.getSignRequesterUserUid(), confirmationEntry.getSruApplicationId(), FieldFormatter.findOnBehalfOfForSigner(confirmationEntry, SignEnvelopeAdapter.this.requesters));
            this.titleText.setText(confirmationEntry.getTitle());
            this.titleText.setEllipsize(TextUtils.TruncateAt.END);
            this.titleText.setMaxLines(1);
            OnBehalfOfRest findOnBehalfOfForSigner = FieldFormatter.findOnBehalfOfForSigner(confirmationEntry, SignEnvelopeAdapter.this.requesters);
            // Provider name order: the on-behalf-of company name first. Otherwise the matching
            // requester's non-blank company, or empty text if it has none. With no matching
            // requester at all, the app name.
            if (findOnBehalfOfForSigner != null) {
                this.providerNameText.setText(findOnBehalfOfForSigner.getCompany().getName());
            } else {
                Optional<SignRequesterUser> findSignRequestByUid = FieldFormatter.findSignRequestByUid(confirmationEntry.getSignRequesterUserUid(), SignEnvelopeAdapter.this.requesters);
                if (findSignRequestByUid.isPresent()) {
                    SignRequesterUser signRequesterUser = findSignRequestByUid.get();
                    if (signRequesterUser.getCompany() != null && StringUtils.isNotBlank(signRequesterUser.getCompany())) {
                        this.providerNameText.setText(signRequesterUser.getCompany());
                    } else {
                        this.providerNameText.setText("");
                    }
                } else {
                    this.providerNameText.setText(R.string.app_name);
                }
            }
            // Pending and expired envelopes show their expiration time; every other status shows
            // when the status last changed. Both timestamps are unboxed from Long, so a null value
            // throws.
            if (SignEnvelopeStatus.PENDING.equals(confirmationEntry.getStatus()) || SignEnvelopeStatus.EXPIRED.equals(confirmationEntry.getStatus())) {
                this.timestampText.setText(FieldFormatter.formatDateOrTime(confirmationEntry.getExpirationTimestamp().longValue(), SignEnvelopeAdapter.this.context.getResources().getString(R.string.today)));
            } else {
                this.timestampText.setText(FieldFormatter.formatDateOrTime(confirmationEntry.getStatusModifiedTimestamp().longValue(), SignEnvelopeAdapter.this.context.getResources().getString(R.string.today)));
            }
            bindStatus(confirmationEntry.getStatus());
        }
    }

    /**
     * The fragment must implement SignEnvelopeListener, or this cast throws ClassCastException.
     */
    public SignEnvelopeAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.listener = (SignEnvelopeListener) fragment;
        this.envelopes = new ArrayList<>();
        this.requesters = new ArrayList<>();
    }

    /**
     * The id and type come from the holder's stored fields, so the clicked view plays no part in
     * finding the entry.
     */
    private void handleItemClick(SignEnvelopeViewHolder signEnvelopeViewHolder, View view) {
        SignEnvelopeListener signEnvelopeListener = this.listener;
        if (signEnvelopeListener != null) {
            signEnvelopeListener.onItemClick(signEnvelopeViewHolder.getEnvelopeId(), signEnvelopeViewHolder.getConfirmationType());
        }
    }

    public List<ConfirmationEntry> getEnvelopes() {
        return this.envelopes;
    }

    @Override
    public int getItemCount() {
        return this.envelopes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SignEnvelopeViewHolder signEnvelopeViewHolder, int position) {
        signEnvelopeViewHolder.bind(this.envelopes.get(position));
        // The listener holds the holder, which carries whatever entry was bound to it most
        // recently.
        signEnvelopeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SignEnvelopeAdapter.this.handleItemClick(signEnvelopeViewHolder, view);
            }
        });
    }

    @Override
    @NonNull
    public SignEnvelopeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new SignEnvelopeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.document_header_view_list_item, viewGroup, false));
    }

    public void setEnvelopes(List<ConfirmationEntry> list, List<SignRequesterUser> requesterList) {
        // The diff must run before the lists are cleared, because the callback is given
        // this.envelopes and this.requesters themselves along with the new lists.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DocumentsWithSignersDiffCallback(this.envelopes, list, this.requesters, requesterList));
        this.envelopes.clear();
        this.envelopes.addAll(list);
        // Both lists are replaced before the dispatch, so rows rebound after the notifications
        // read the new envelopes and the new requesters together.
        this.requesters.clear();
        this.requesters.addAll(requesterList);
        diffResult.dispatchUpdatesTo(this);
        // Called after every replacement, even when the diff found no changes.
        this.listener.onListChanged();
    }
}
