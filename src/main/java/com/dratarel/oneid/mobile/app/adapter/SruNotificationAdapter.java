/*
 * Shows sign request notifications in a RecyclerView, using the notification header row layout
 * with an inner view holder per row. The adapter keeps the notifications list and a map from
 * requester UUID to requester user. updateData replaces both from one response after computing a
 * DiffUtil diff against the old contents. Each holder binds the title, date and read status, plus
 * a provider name resolved from the map's values. It also keeps the request's id so a row click
 * can report it to the hosting activity.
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
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.consts.NotificationStatus;
import com.dratarel.one.core.engineandmobile.model.common.OnBehalfOfRest;
import com.dratarel.oneid.mobile.app.activity.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;
import brarovik.diff.NotificationsWithSignersDiffCallback;
import brarovik.util2.DocumentIconLoader;
import brarovik.dto.NotificationsResponse;
import brarovik.dto.SignRequesterUser;
import brarovik.dto.SignRequestInfo;
import brarovik.util3.FieldFormatter;

public class SruNotificationAdapter extends RecyclerView.Adapter<SruNotificationAdapter.SruNotificationViewHolder> {

    private final SruItemListener listener;
    private List<SignRequestInfo> items;
    /**
     * Filled from the response's UUID-to-requester map; bind uses only its values, copied into a
     * fresh list on each lookup.
     */
    private Map<String, SignRequesterUser> sruMap;
    private final Context context;

    /**
     * Constructor
     */
    public SruNotificationAdapter(Context context, BaseAppCompatActivity activity) {
        this.context = context;
        // The activity is cast directly, so the constructor throws ClassCastException unless the
        // activity implements SruItemListener.
        this.listener = (SruItemListener) activity;
        items = new ArrayList<>();
        sruMap = new HashMap<>();
    }

    /**
     * Returns all the items
     */
    public List<SignRequestInfo> getItems() {
        return items;
    }

    /**
     * Calls the notification click listeners method
     */
    private void notifyItemClicked(SruNotificationViewHolder item, View view) {
        if (listener != null) {
            // The id is read from the holder when the click happens, so it belongs to the request
            // the holder was last bound to.
            listener.onItemClick(item.getIdForSu());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SruNotificationViewHolder viewHolder, int position) {
        SignRequestInfo item = items.get(position);
        viewHolder.bind(item);
        viewHolder.itemView.setOnClickListener(view -> notifyItemClicked(viewHolder, view));
    }

    @NonNull
    @Override
    public SruNotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_header_view, parent, false);
        return new SruNotificationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateData(NotificationsResponse response) {
        // The diff is computed before items and sruMap are cleared, since the callback receives
        // the live items list. The old requesters are copied out of the map into a new list so
        // they survive the clear below.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new NotificationsWithSignersDiffCallback(
                        items,
                        response.getNotifications(),
                        new ArrayList<>(sruMap.values()),
                        new ArrayList<>(response.getSruUuidToSru().values())
                )
        );

        items.clear();
        items.addAll(response.getNotifications());

        sruMap.clear();
        // The map is cleared and refilled in place, so requesters absent from the response are
        // dropped.
        sruMap.putAll(response.getSruUuidToSru());

        // Both calls run after the new data is in place, so any rows they rebind read the new
        // notifications and requesters.
        diffResult.dispatchUpdatesTo(this);
        notifyDataSetChanged();
    }

    /**
     * ViewHolder for the item
     */
    public class SruNotificationViewHolder extends RecyclerView.ViewHolder {

        private final TextView providerNameView;
        private final TextView titleView;
        private final TextView receiveDateView;
        private final TextView readStatusView;
        private final ConstraintLayout containerView;
        private final DocumentIconLoader iconHelper;
        /**
         * Set by bind and read by the click handler through getIdForSu.
         */
        private String idForSu;

        /**
         * Constructor
         */
        public SruNotificationViewHolder(View itemView) {
            super(itemView);
            ImageView iconView = itemView.findViewById(R.id.ivProviderIcon);
            providerNameView = itemView.findViewById(R.id.tvProviderName);
            titleView = itemView.findViewById(R.id.tvNotificationTitle);
            receiveDateView = itemView.findViewById(R.id.tvNotificationReceiveDate);
            readStatusView = itemView.findViewById(R.id.tvNotificationReadStatus);
            containerView = itemView.findViewById(R.id.cslNotificationHeaderContainer);
            iconHelper = new DocumentIconLoader(context, iconView);
        }

        /**
         * Binds the notifications company name with correct value
         */
        private void bindCompanyName(SignRequesterUser sru) {
            // The name is set only if the company string passes the check; otherwise the view
            // keeps the text bind gave it.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(sru.getCompany())) {
                providerNameView.setText(sru.getCompany());
            }
        }

        public String getIdForSu() {
            return idForSu;
        }

        /**
         * Bind the item values
         */
        public void bind(SignRequestInfo model) {
            idForSu = model.getIdForSU();

            // The icon is requested by requester UUID and on-behalf-of tax number, while a click
            // reports a different identifier, idForSu.
            iconHelper.loadIcon(model.getSruUUID(), model.getOnBehalfOfCTaxNo());
            titleView.setText(model.getTitle());

            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setMaxLines(1);

            receiveDateView.setText(FieldFormatter.formatDateOrTime(model.getCreatedTimestamp().longValue(), context.getResources().getString(R.string.today)));

            // Only SENT_TO_USER is shown as unread here; every other status, null included, gets
            // the read text and background.
            if (NotificationStatus.SENT_TO_USER.getStringId().equals(model.getStatus())) {
                readStatusView.setText(R.string.status_unread);
                containerView.setBackgroundResource(R.drawable.list_item_background);
            } else {
                readStatusView.setText(R.string.status_read);
                containerView.setBackgroundResource(R.drawable.notification_read_list_item_background);
            }

            // Both branches only set a starting value. The lookups below still run, so a match
            // found there replaces the app name or the empty text.
            if (model.getSruUUID() == null) {
                providerNameView.setText(R.string.app_name);
            } else {
                providerNameView.setText("");
            }

            // An on-behalf-of record found among the requesters wins. Otherwise the requester is
            // looked up by UUID and bindCompanyName writes its company only when it is non-blank.
            // Each lookup copies the map's values into a new list.
            OnBehalfOfRest onBehalfOf = FieldFormatter.findOnBehalfOfForEnvelope(model, new ArrayList<>(sruMap.values()));
            if (onBehalfOf != null) {
                providerNameView.setText(onBehalfOf.getCompany().getName());
            } else {
                FieldFormatter.findSignRequestByUid(model.getSruUUID(), new ArrayList<>(sruMap.values()))
                        .ifPresent(this::bindCompanyName);
            }
        }
    }

    /**
     * Interface for setting the item click listener in the parent activity
     */
    public interface SruItemListener {
        /**
         * Receives the request identifier stored by the holder's last bind.
         */
        void onItemClick(String sruId);
    }
}
