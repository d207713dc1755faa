/*
 * Shows a header for a notification: a provider icon and name, a title and a received date, plus
 * an arrow whose visibility comes from an XML attribute. init inflates the layout, keeps
 * references to the text views and binds a DocumentIconLoader to the provider icon.
 * setNotificationData then fills these views from the first notification in a response, choosing
 * the provider name from a fallback chain.
 */
package com.dratarel.oneid.mobile.app.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.model.common.OnBehalfOfRest;
import com.dratarel.oneid.mobile.app.AppAttrs;

import java.util.ArrayList;
import java.util.Optional;

import brarovik.util3.FieldFormatter;
import brarovik.util2.DocumentIconLoader;
import brarovik.dto.NotificationsResponse;
import brarovik.dto.SignRequestInfo;
import brarovik.dto.SignRequesterUser;

import org.apache.commons.lang3.StringUtils;

public class NotificationHeaderView extends LinearLayout {
    /**
     * Kept for resource lookups in setNotificationData and for the icon loader.
     */
    private Context context;
    private TextView tvNotificationTitle;
    private TextView tvProviderName;
    private TextView tvNotificationReceiveDate;
    private DocumentIconLoader glideHelper;

    public NotificationHeaderView(Context context) {
        super(context);
        this.context = context;
        init(null, 0);
    }

    public NotificationHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public NotificationHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, AppAttrs.Styleables.NotificationHeaderView, defStyle, 0);

        // Attribute index 0 controls the arrow icon and defaults to hidden.
        boolean showArrow = a.getBoolean(0, false);

        a.recycle();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater the text view fields and glideHelper stay null.
        if (inflater == null) return;
        inflater.inflate(R.layout.notifications_header_view, this, true);
        ((ImageView) findViewById(R.id.ivNotificationArrowIcon)).setVisibility(showArrow ? VISIBLE : GONE);
        ImageView ivProviderIcon = findViewById(R.id.ivProviderIcon);
        tvProviderName = findViewById(R.id.tvProviderName);
        tvNotificationTitle = findViewById(R.id.tvNotificationTitle);
        tvNotificationReceiveDate = findViewById(R.id.tvNotificationReceiveDate);
        // The read-status indicator is always hidden in this header.
        findViewById(R.id.tvNotificationReadStatus).setVisibility(GONE);
        glideHelper = new DocumentIconLoader(context,ivProviderIcon);
    }

    public void setNotificationData(NotificationsResponse response) {
        // Only the first notification is used. An empty list makes get(0) throw
        // IndexOutOfBoundsException.
        SignRequestInfo notificationRow = response.getNotifications().get(0);
        // The users map values are copied into a list so the FieldFormatter lookups can search
        // them.
        ArrayList<SignRequesterUser> srUsers = new ArrayList<>(response.getSruUuidToSru().values());

        glideHelper.loadIcon(notificationRow.getSruUUID(),notificationRow.getOnBehalfOfCTaxNo());

        tvNotificationTitle.setText((notificationRow.getTitle()));

        // The localized "today" string is passed to the formatter along with the creation
        // timestamp.
        tvNotificationReceiveDate.setText(FieldFormatter.formatDateOrTime(
                (notificationRow.getCreatedTimestamp()),
                (this.context.getResources().getString(R.string.today))));
        // Provider name order: with no requester UUID, the app name; else the on-behalf-of
        // company's name; else the requester's company when it is non-blank. If none apply, the
        // label keeps its previous text.
        if (notificationRow.getSruUUID() == null) {
            tvProviderName.setText(R.string.app_name);
        } else {
            OnBehalfOfRest onBehalfOfRest = FieldFormatter.findOnBehalfOfForEnvelope(notificationRow, srUsers);
            if (onBehalfOfRest != null) {
                tvProviderName.setText(onBehalfOfRest.getCompany().getName());
            } else {
                Optional<SignRequesterUser> signRequesterOptional = FieldFormatter.findSignRequestByUid(notificationRow.getSruUUID(), srUsers);
                signRequesterOptional.ifPresent(signRequester -> {
                    String company = signRequester.getCompany();
                    // A blank or missing company leaves the provider name unchanged.
                    if (signRequester.getCompany() != null && StringUtils.isNotBlank(company)) {
                        tvProviderName.setText(company);
                    }
                });
            }
        }
    }

}
