/*
 * Shows archived signing requests as RecyclerView rows and reports taps and list replacements to
 * the hosting fragment. setItems diffs the new list against the one held, copies it into the
 * adapter's own list, sends the resulting changes, notifies the listener and scrolls back to the
 * top. onBindViewHolder hands each SigningRequest to the view holder, which fills in the provider
 * logo, title, two timestamps, provider name, status and request type. Click handling and setItems
 * both use the RecyclerView reference stored on attachment, so the adapter must be attached before
 * either runs.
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

import java.util.ArrayList;
import java.util.List;

import brarovik.annotation3.NonNull;
import brarovik.diff.DocumentsDiffCallback;
import brarovik.dto.SigningRequest;
import brarovik.util2.DocumentIconLoader;
import brarovik.util3.FieldFormatter;

import org.apache.commons.lang3.StringUtils;

public class ArchiveDocumentsAdapter extends RecyclerView.Adapter<ArchiveDocumentsAdapter.ArchiveDocumentViewHolder> {
    private final Context context;
    /**
     * Created once in the constructor and afterwards only cleared and refilled, so getItems
     * returns the same live list object that the diff and the binding read.
     */
    private List<SigningRequest> items;
    private final ArchiveAdapterListener listener;
    /**
     * Null until onAttachedToRecyclerView runs.
     */
    private RecyclerView recyclerView;

    /**
     * Implemented by the fragment passed to the constructor. onItemClick receives the tapped
     * request's context id, and onListChanged fires after every setItems call.
     */
    public interface ArchiveAdapterListener {
        void onItemClick(String id);

        void onListChanged();
    }

    public class ArchiveDocumentViewHolder extends RecyclerView.ViewHolder {

        private final TextView providerNameText;
        private final TextView receiveTimestampText;
        private final TextView signedTimestampText;
        private final DocumentIconLoader providerLogo;
        private final TextView statusText;
        private final TextView titleText;
        private final TextView typeText;

        public ArchiveDocumentViewHolder(View view) {
            super(view);
            ImageView ivProviderIcon = (ImageView) view.findViewById(R.id.ivProviderIcon);
            this.receiveTimestampText = (TextView) view.findViewById(R.id.tvDocumentReceiveTimeStamp);
            this.signedTimestampText = (TextView) view.findViewById(R.id.tvDocumentSignedTimestamp);
            this.typeText = (TextView) view.findViewById(R.id.tvDocumentType);
            this.providerNameText = (TextView) view.findViewById(R.id.tvProviderName);
            this.titleText = (TextView) view.findViewById(R.id.tvDocumentTitle);
            this.statusText = (TextView) view.findViewById(R.id.tvDocumentSignedLabel);
            this.providerLogo = new DocumentIconLoader(ArchiveDocumentsAdapter.this.context, ivProviderIcon);
        }

        /**
         * Error styling colors both the status label and the signed timestamp. Every status branch
         * sets both colors, so a recycled holder never keeps the previous row's colors.
         */
        private void applyErrorColors() {
            this.statusText.setTextColor(FieldFormatter.resolveThemeAttribute(R.attr.errorTextColor, ArchiveDocumentsAdapter.this.context.getTheme()));
            this.signedTimestampText.setTextColor(FieldFormatter.resolveThemeAttribute(R.attr.errorTextColor, ArchiveDocumentsAdapter.this.context.getTheme()));
        }

        private void applySignedColors() {
            this.statusText.setTextColor(FieldFormatter.resolveThemeAttribute(R.attr.secondaryTextColor, ArchiveDocumentsAdapter.this.context.getTheme()));
            this.signedTimestampText.setTextColor(FieldFormatter.resolveThemeAttribute(R.attr.primaryTextColor, ArchiveDocumentsAdapter.this.context.getTheme()));
        }

        /**
         * Maps the request type to a label, with AUTHENTICATE and LOGIN sharing one label. Any
         * other value throws IllegalArgumentException and fails the whole bind, and a null type
         * throws NullPointerException because a switch on a null String does.
         */
        private void bindRequestType(String requestType) {
            switch (requestType) {
                case "SIGN":
                    this.typeText.setText(ArchiveDocumentsAdapter.this.context.getResources().getText(R.string.archive_request_type_sign));
                    return;
                case "AUTHENTICATE":
                case "LOGIN":
                    this.typeText.setText(ArchiveDocumentsAdapter.this.context.getResources().getText(R.string.archive_request_type_authenticate));
                    return;
                case "PROFILE":
                    this.typeText.setText(ArchiveDocumentsAdapter.this.context.getResources().getText(R.string.archive_request_type_share));
                    return;
                default:
                    throw new IllegalArgumentException("Request type '" + requestType + "' no recognised.");
            }
        }

        /**
         * Any value other than the four named statuses gets the failed label in error colors; for
         * example "PENDING" shows as failed. Only CONFIRMED gets the signed colors.
         */
        private void bindStatus(String status) {
            switch (status) {
                case "EXPIRED":
                    this.statusText.setText(ArchiveDocumentsAdapter.this.context.getResources().getText(R.string.request_status_expired));
                    applyErrorColors();
                    return;
                case "CANCELLED":
                    this.statusText.setText(ArchiveDocumentsAdapter.this.context.getResources().getText(R.string.request_status_cancelled));
                    applyErrorColors();
                    return;
                case "REJECTED":
                    this.statusText.setText(ArchiveDocumentsAdapter.this.context.getResources().getText(R.string.request_status_rejected));
                    applyErrorColors();
                    return;
                case "CONFIRMED":
                    this.statusText.setText(ArchiveDocumentsAdapter.this.context.getResources().getText(R.string.request_status_signed));
                    applySignedColors();
                    return;
                default:
                    this.statusText.setText(ArchiveDocumentsAdapter.this.context.getResources().getText(R.string.request_status_failed));
                    applyErrorColors();
                    return;
            }
        }

        public void bind(SigningRequest signingRequest) {
            // The logo is looked up from the provider's service provider id, the application id
            // and the on-behalf-of entry, which may be null here.
            this.providerLogo.loadForCompany(signingRequest.getProvider().getServiceProviderId(), signingRequest.getApplicationId(), signingRequest.getOnBehalfOf());
            this.titleText.setText(signingRequest.getTitle());
            // The title is kept to one line and cut with an ellipsis at the end.
            this.titleText.setEllipsize(TextUtils.TruncateAt.END);
            this.titleText.setMaxLines(1);
            // Both timestamps are unboxed from Long, so a null timestamp throws. The localized
            // "today" string is passed to the formatter along with the epoch value.
            this.receiveTimestampText.setText(FieldFormatter.formatDateOrTime(signingRequest.getTimestamp().longValue(), ArchiveDocumentsAdapter.this.context.getResources().getString(R.string.today)));
            this.signedTimestampText.setText(FieldFormatter.formatDateOrTime(signingRequest.getStatusModifiedTimestamp().longValue(), ArchiveDocumentsAdapter.this.context.getResources().getString(R.string.today)));
            // Provider name order: a non-blank on-behalf-of company name first, then the
            // provider's company, then the app name. For example, an on-behalf-of entry with a
            // blank name and a non-null provider company shows the provider company.
            if (signingRequest.getOnBehalfOf() != null && StringUtils.isNotBlank(signingRequest.getOnBehalfOf().getCompany().getName())) {
                this.providerNameText.setText(signingRequest.getOnBehalfOf().getCompany().getName());
            } else if (signingRequest.getProvider().getCompany() != null) {
                this.providerNameText.setText(signingRequest.getProvider().getCompany());
            } else {
                this.providerNameText.setText(R.string.app_name);
            }
            // Status is bound before the request type, so an unrecognised type throws only after
            // the rest of the row has been filled in.
            bindStatus(signingRequest.getStatus());
            bindRequestType(signingRequest.getRequestType());
        }
    }

    /**
     * The fragment must implement ArchiveAdapterListener, or this cast throws ClassCastException.
     */
    public ArchiveDocumentsAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.listener = (ArchiveAdapterListener) fragment;
        this.items = new ArrayList<>();
    }

    private void handleItemClick(View view) {
        ArchiveAdapterListener archiveAdapterListener = this.listener;
        if (archiveAdapterListener != null) {
            // The position is looked up from the clicked view at click time, so it reflects rows
            // moved by an earlier diff dispatch.
            archiveAdapterListener.onItemClick(this.items.get(this.recyclerView.getChildAdapterPosition(view)).getContextId());
        }
    }

    public List<SigningRequest> getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull ArchiveDocumentViewHolder archiveDocumentViewHolder, int position) {
        archiveDocumentViewHolder.bind(this.items.get(position));
        // A new listener is set on each bind. It holds no position; handleItemClick works the
        // position out when the tap happens.
        archiveDocumentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ArchiveDocumentsAdapter.this.handleItemClick(view);
            }
        });
    }

    @Override
    @NonNull
    public ArchiveDocumentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ArchiveDocumentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.archive_document_header_view, viewGroup, false));
    }

    public void setItems(List<SigningRequest> list) {
        // The diff must be computed before the clear, because the callback is given this.items
        // itself. Clearing first would leave no old contents to compare against.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DocumentsDiffCallback(this.items, list));
        this.items.clear();
        this.items.addAll(list);
        // Sends separate insert, remove, move and change notifications instead of a full refresh.
        diffResult.dispatchUpdatesTo(this);
        this.listener.onListChanged();
        // Needs an attached RecyclerView that has a layout manager. After each replacement the
        // list scrolls back to the first row.
        this.recyclerView.getLayoutManager().scrollToPosition(0);
    }
}
