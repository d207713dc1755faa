/*
 * Shows certificate details, one RecyclerView row per certificate, filling a header name and a set
 * of labelled rows. setCertificates swaps in the list and asks for a full refresh, and
 * onBindViewHolder passes each CertificateInfo to the holder's bind. Blank values are replaced by
 * a not-provided label in the error color. The owner-type and company rows are shown or hidden
 * depending on the certificate's owner type.
 */
package com.dratarel.oneid.mobile.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.model.codes.CertificateOwnerType;
import com.dratarel.oneid.mobile.app.custom_view.ListViewItem;

import java.util.ArrayList;
import java.util.List;

import brarovik.annotation3.NonNull;
import brarovik.dto.CertificateInfo;
import brarovik.util3.FieldFormatter;

import org.apache.commons.lang3.StringUtils;

public class CertificateAdapter extends RecyclerView.Adapter<CertificateAdapter.CertificateViewHolder> {

    private Context context;
    /**
     * Replaced as a whole by setCertificates. The adapter keeps the caller's list object, so later
     * changes to that list appear only after another notify.
     */
    private List<CertificateInfo> certificates;

    public CertificateAdapter(Context context) {
        this.context = context;
        this.certificates = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.certificates.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CertificateViewHolder certificateViewHolder, int position) {
        certificateViewHolder.bind(this.certificates.get(position));
    }

    @Override
    @NonNull
    public CertificateViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CertificateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.certificate_details, viewGroup, false));
    }

    public void setCertificates(List<CertificateInfo> list) {
        // notifyDataSetChanged rebinds every row with no item animations, whatever the size
        // change.
        this.certificates = list;
        notifyDataSetChanged();
    }

    public class CertificateViewHolder extends RecyclerView.ViewHolder {
        private final ListViewItem companyNameItem;
        private final ListViewItem emailItem;
        private final ListViewItem expirationItem;
        private final TextView fullNameText;
        private final ListViewItem issuerItem;
        private final ListViewItem nameItem;
        private final ListViewItem ownerTypeItem;
        private final ListViewItem serialItem;
        private final ListViewItem taxNumberItem;

        public CertificateViewHolder(View view) {
            super(view);
            this.fullNameText = (TextView) view.findViewById(R.id.tvCertificateHolderFullName);
            this.emailItem = (ListViewItem) view.findViewById(R.id.listViewItemCertificateHolderEmail);
            this.nameItem = (ListViewItem) view.findViewById(R.id.listViewItemCertificateHolderName);
            this.ownerTypeItem = (ListViewItem) view.findViewById(R.id.listViewItemCertificateOwnerType);
            this.issuerItem = (ListViewItem) view.findViewById(R.id.listViewItemCertificateIssuer);
            this.serialItem = (ListViewItem) view.findViewById(R.id.listViewItemCertificateSerialNumber);
            this.expirationItem = (ListViewItem) view.findViewById(R.id.listViewItemCertificateExpirationDate);
            this.companyNameItem = (ListViewItem) view.findViewById(R.id.listViewItemCertificateHolderCompanyName);
            this.taxNumberItem = (ListViewItem) view.findViewById(R.id.listViewItemCertificateHolderCompanyTaxNumber);
        }

        /**
         * A missing expiry shows the not-provided label in the error color; otherwise the
         * formatted date shows in the primary color.
         */
        private void bindExpiration(Long validTo) {
            if (validTo == null) {
                this.expirationItem.setListItemDataValueText(R.string.profile_label_not_provided);
                this.expirationItem.setListItemDataValueColor(FieldFormatter.resolveThemeAttribute(R.attr.errorTextColor, CertificateAdapter.this.context.getTheme()));
                return;
            }
            this.expirationItem.setListItemDataValueText(FieldFormatter.formatDate(validTo.longValue()));
            this.expirationItem.setListItemDataValueColor(FieldFormatter.resolveThemeAttribute(R.attr.primaryTextColor, CertificateAdapter.this.context.getTheme()));
        }

        /**
         * A blank value shows the not-provided label in error color instead of the
         * value.
         */
        private void bindListItem(ListViewItem listViewItem, String value) {
            if (StringUtils.isBlank(value)) {
                listViewItem.setListItemDataValueText(R.string.profile_label_not_provided);
                listViewItem.setListItemDataValueColor(FieldFormatter.resolveThemeAttribute(R.attr.errorTextColor, CertificateAdapter.this.context.getTheme()));
                return;
            }
            listViewItem.setListItemDataValueText(value);
            listViewItem.setListItemDataValueColor(FieldFormatter.resolveThemeAttribute(R.attr.primaryTextColor, CertificateAdapter.this.context.getTheme()));
        }

        /**
         * Same blank rule as bindListItem, applied to a plain TextView. Colors are set on both
         * paths, so a recycled row never keeps stale colors.
         */
        private void bindTextView(TextView textView, String value) {
            if (StringUtils.isBlank(value)) {
                textView.setText(R.string.profile_label_not_provided);
                textView.setTextColor(FieldFormatter.resolveThemeAttribute(R.attr.errorTextColor, CertificateAdapter.this.context.getTheme()));
                return;
            }
            textView.setText(value);
            textView.setTextColor(FieldFormatter.resolveThemeAttribute(R.attr.primaryTextColor, CertificateAdapter.this.context.getTheme()));
        }

        /**
         * Joins the given name and a non-blank surname with a space. For non-personal owners with
         * a company it appends " - " and the company name, so "Ana", "Kos" and company "X" give
         * "Ana Kos - X".
         */
        private String formatFullName(CertificateInfo certificateInfo) {
            String givenName = certificateInfo.getGivenName();
            if (StringUtils.isNotBlank(certificateInfo.getSurname())) {
                givenName = givenName + " " + certificateInfo.getSurname();
            }
            if (!CertificateOwnerType.PERSONAL.equals(certificateInfo.getOwnerType()) && certificateInfo.getCompany() != null) {
                return givenName + " - " + certificateInfo.getCompany().getName();
            }
            return givenName;
        }

        /**
         * The same name join without the company suffix; a blank surname returns the given name
         * alone.
         */
        private String formatName(CertificateInfo certificateInfo) {
            if (StringUtils.isNotBlank(certificateInfo.getSurname())) {
                return certificateInfo.getGivenName() + " " + certificateInfo.getSurname();
            }
            return certificateInfo.getGivenName();
        }

        public void bind(CertificateInfo certificateInfo) {
            bindTextView(this.fullNameText, formatFullName(certificateInfo));
            bindListItem(this.nameItem, formatName(certificateInfo));
            bindListItem(this.emailItem, certificateInfo.getEmail());
            // The owner-type row appears only for PERSONAL and then shows the constant name
            // "PERSONAL"; every other type hides the row.
            CertificateOwnerType certificateOwnerType = CertificateOwnerType.PERSONAL;
            if (certificateOwnerType.equals(certificateInfo.getOwnerType())) {
                this.ownerTypeItem.setVisibility(View.VISIBLE);
                bindListItem(this.ownerTypeItem, certificateOwnerType.name());
            } else {
                this.ownerTypeItem.setVisibility(View.GONE);
            }
            // Company rows are shown only for COMPANY. In that case getCompany() must be non-null,
            // because its name and tax number are read directly.
            if (CertificateOwnerType.COMPANY.equals(certificateInfo.getOwnerType())) {
                this.companyNameItem.setVisibility(View.VISIBLE);
                this.taxNumberItem.setVisibility(View.VISIBLE);
                bindListItem(this.companyNameItem, certificateInfo.getCompany().getName());
                bindListItem(this.taxNumberItem, certificateInfo.getCompany().getTaxNumber());
            } else {
                this.companyNameItem.setVisibility(View.GONE);
                this.taxNumberItem.setVisibility(View.GONE);
            }
            bindListItem(this.issuerItem, certificateInfo.getIssuer());
            bindListItem(this.serialItem, certificateInfo.getSerial());
            // A null validTo is handled inside bindExpiration, not unboxed here.
            bindExpiration(certificateInfo.getValidTo());
        }
    }
}
