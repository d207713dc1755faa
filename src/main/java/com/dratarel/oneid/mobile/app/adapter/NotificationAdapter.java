/*
 * Shows a list of notification groups in a RecyclerView, each row inflated from the notification
 * header layout and filled by an inner view holder. The adapter owns two lists, the groups and the
 * requester users, and updateData replaces them together after computing a DiffUtil diff. Row
 * changes are then dispatched as fine-grained updates, and the listener is told the list changed.
 * Each holder binds the title, date and read status, plus a provider name looked up among the
 * requester users. It also remembers the group's identifiers so a row click can report them to the
 * hosting fragment.
 */
package com.dratarel.oneid.mobile.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.consts.NotificationStatus;
import com.dratarel.one.core.engineandmobile.model.common.OnBehalfOfRest;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import brarovik.diff.NotificationsDiffCallback;
import brarovik.util2.DocumentIconLoader;
import brarovik.dto.NotificationGroup;
import brarovik.dto.SignRequesterUser;
import brarovik.util3.FieldFormatter;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private final NotificationItemListener listener;
    private final List<NotificationGroup> items;
    /**
     * Requester users shared by every view holder; bind searches them to resolve a provider name,
     * so they must always be replaced together with items.
     */
    private final List<SignRequesterUser> companies;
    private final Context context;

    /**
     * Constructor
     */
    public NotificationAdapter(Context context, Fragment fragment) {
        this.context = context;
        // The fragment is cast directly, so the constructor throws ClassCastException if the
        // fragment does not implement NotificationItemListener.
        this.listener = (NotificationItemListener) fragment;
        items = new ArrayList<>();
        companies = new ArrayList<>();
    }

    /**
     * Returns all the items
     */
    public List<NotificationGroup> getItems() {
        // Returns the live backing list, not a copy; changes made through it bypass the diff, and
        // no notify call follows.
        return items;
    }

    /**
     * Calls the notification click listeners method
     */
    private void notifyItemClicked(NotificationViewHolder item, View view) {
        if (listener != null) {
            // The identifiers are read from the holder at click time, so the callback gets the
            // values of whatever group the recycled holder was last bound to.
            listener.onItemClick(item.getSruUuid(), item.getOnBehalfOfTaxNo());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder viewHolder, int position) {
        NotificationGroup item = items.get(position);
        viewHolder.bind(item);
        // A new listener is set on every bind. It captures the holder rather than the item and
        // relies on notifyItemClicked reading the holder's current fields.
        viewHolder.itemView.setOnClickListener(view -> notifyItemClicked(viewHolder, view));
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_header_view, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateData(List<NotificationGroup> newItems, List<SignRequesterUser> newCompanies) {
        // The diff is calculated before the lists are cleared because the callback is handed the
        // adapter's own items and companies lists. Clearing first would make it compare empty old
        // lists with the new ones.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new NotificationsDiffCallback(items, newItems, companies, newCompanies)
        );

        items.clear();
        items.addAll(newItems);

        companies.clear();
        companies.addAll(newCompanies);

        // Updates are dispatched only after both lists hold the new data, so any rows rebound by
        // the dispatch already see the new items and companies.
        diffResult.dispatchUpdatesTo(this);
        // The fragment is informed only after the adapter reflects the new contents.
        listener.onListChanged();
    }

    /**
     * ViewHolder for the item
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        private final TextView providerNameView;
        private final TextView titleView;
        private final TextView receiveDateView;
        private final TextView readStatusView;
        private final ConstraintLayout containerView;
        private final DocumentIconLoader iconHelper;

        /**
         * Both identifiers are stored by bind and read back through the getters by the click
         * handler.
         */
        private String onBehalfOfTaxNo;
        private String sruUuid;

        /**
         * Constructor
         */
        public NotificationViewHolder(View itemView) {
            super(itemView);
            ImageView iconView = itemView.findViewById(R.id.ivProviderIcon);
            providerNameView = itemView.findViewById(R.id.tvProviderName);
            titleView = itemView.findViewById(R.id.tvNotificationTitle);
            receiveDateView = itemView.findViewById(R.id.tvNotificationReceiveDate);
            readStatusView = itemView.findViewById(R.id.tvNotificationReadStatus);
            containerView = itemView.findViewById(R.id.cslNotificationHeaderContainer);

            // The icon loader is built once per holder and reused across binds; each bind asks it
            // for the icon of the new group.
            iconHelper = new DocumentIconLoader(context, iconView);
        }

        /**
         * Binds the notifications company name with correct value
         */
        private void bindCompanyName(SignRequesterUser company) {
            // The name is set only when a company exists and passes the check; otherwise the view
            // stays empty, as bind cleared it.
            if (company.getCompany() != null && org.apache.commons.lang3.StringUtils.isNotBlank(company.getCompany())) {
                providerNameView.setText(company.getCompany());
            }
        }

        public String getOnBehalfOfTaxNo() {
            return onBehalfOfTaxNo;
        }

        public String getSruUuid() {
            return sruUuid;
        }

        /**
         * Bind the item values
         */
        public void bind(NotificationGroup model) {
            sruUuid = model.getSruUUID();
            onBehalfOfTaxNo = model.getOnBehalfOfCTaxNo();
            iconHelper.loadIcon(model.getSruUUID(), model.getOnBehalfOfCTaxNo());
            titleView.setText(model.getTitle());

            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setMaxLines(1);

            // The creation timestamp is unboxed, so it must be non-null; the localized "today"
            // string is passed to the formatter along with it.
            receiveDateView.setText(FieldFormatter.formatDateOrTime(model.getCreatedTimestamp().longValue(), context.getResources().getString(R.string.today)));

            // Both SENT_TO_USER and PENDING count as unread and get the unread background. Any
            // other status, including null, is shown as read.
            if (NotificationStatus.SENT_TO_USER.getStringId().equals(model.getStatus()) || NotificationStatus.PENDING.getStringId().equals(model.getStatus())) {
                readStatusView.setText(R.string.status_unread);
                containerView.setBackgroundResource(R.drawable.list_item_background);
            } else {
                readStatusView.setText(R.string.status_read);
                containerView.setBackgroundResource(R.drawable.notification_read_list_item_background);
            }

            // A group without a requester UUID is shown under the app name, and the return skips
            // the company lookup entirely.
            if (model.getSruUUID() == null) {
                providerNameView.setText(R.string.app_name);
                return;
            }

            // An on-behalf-of record found for the group takes precedence; only when there is none
            // does the code fall back to the requester's own company name.
            OnBehalfOfRest onBehalfOf = FieldFormatter.findOnBehalfOfForRequest(model, companies);
            if (onBehalfOf != null) {
                providerNameView.setText(onBehalfOf.getCompany().getName());
            } else {
                // Clearing first means a recycled holder never keeps a previous row's provider
                // name when no company is found.
                providerNameView.setText("");
                FieldFormatter.findSignRequestByUid(model.getSruUUID(), companies)
                        .ifPresent(this::bindCompanyName);
            }
        }
    }

    /**
     * Interface for setting the item click listener in the parent fragment
     */
    public interface NotificationItemListener {
        /**
         * Receives the holder's requester UUID and on-behalf-of tax number, in that order.
         */
        void onItemClick(String model, String env);
        void onListChanged();
    }
}
