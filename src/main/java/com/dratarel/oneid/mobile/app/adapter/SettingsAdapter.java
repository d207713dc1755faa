/*
 * Lists sign envelopes in a RecyclerView for selection, each row showing a label and a PDF or XML
 * icon chosen from the envelope's content. Clicks forward the envelope's id, title and
 * visualization data to the hosting fragment. A single clickable flag, changed through
 * setClickable, controls both whether rows react to taps and how opaque they are. The flag takes
 * effect the next time rows are bound. setItems swaps the whole list and redraws every row.
 */
package com.dratarel.oneid.mobile.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratarel.mobile.oneid.R;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import brarovik.dto.SignEnvelope;
import brarovik.model.SelectableSignEnvelope;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> {

    private final SettingsItemListener listener;
    /**
     * Not final, because setItems replaces it with the caller's list itself; later changes the
     * caller makes to that list show through without a notify.
     */
    private List<SelectableSignEnvelope> items;
    private final Context context;
    /**
     * Read on every bind, both for the row's clickability and for its opacity; changing the flag
     * does not rebind rows by itself.
     */
    private boolean clickable = true;

    /**
     * Constructor
     */
    public SettingsAdapter(Context context, Fragment fragment) {
        this.context = context;
        // The fragment is cast directly, so the constructor throws ClassCastException unless the
        // fragment implements SettingsItemListener.
        this.listener = (SettingsItemListener) fragment;
        items = new ArrayList<>();
    }

    /**
     * Returns all the items
     */
    public List<SelectableSignEnvelope> getItems() {
        return items;
    }

    /**
     * Calls the item click listeners method
     */
    private void notifyItemClicked(SettingsAdapter.SettingsViewHolder viewHolder, SelectableSignEnvelope item, View view) {
        if (listener != null) {
            // The id comes from the holder, while the title and visualization data come from the
            // item captured when the row was bound.
            listener.onItemClick(viewHolder.getSruId(), item.getSignEnvelope().getTitle(), item.getSignEnvelope().getVisualizationBytesBase64());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsAdapter.SettingsViewHolder viewHolder, int position) {
        SelectableSignEnvelope item = items.get(position);
        viewHolder.bind(item);
        viewHolder.itemView.setOnClickListener(view -> notifyItemClicked(viewHolder, item, view));
        // Applied after setOnClickListener, which makes the view clickable, so a false flag still
        // disables taps.
        viewHolder.itemView.setClickable(clickable);
    }

    @NonNull
    @Override
    public SettingsAdapter.SettingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_list_item, parent, false);
        return new SettingsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Update the items in adapter
     */
    public void setItems(List<SelectableSignEnvelope> items) {
        this.items = items;
        // Every row is redrawn because no diff is computed between the old and new items.
        notifyDataSetChanged();
    }

    public void setClickable(boolean state) {
        // Only stored here; rows already on screen keep their old state until they are bound
        // again.
        clickable = state;
    }

    /**
     * ViewHolder for the item
     */
    public class SettingsViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView labelView;
        private final ConstraintLayout containerView;
        private String sruId;

        /**
         * Constructor
         */
        public SettingsViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tvSettingsLabel);
            labelView.setMaxLines(1);
            containerView = itemView.findViewById(R.id.cslSettingsItemContainer);
            iconView = itemView.findViewById(R.id.ivSettingsIcon);
        }

        /**
         * Bind the item values
         */
        public void bind(SelectableSignEnvelope settingsItem) {
            SignEnvelope model = settingsItem.getSignEnvelope();
            sruId = model.getIdforSU();
            // The label is chosen in this order. Visualization data with a blank title gives the
            // XML label, and visualization data with a title shows the title. Otherwise the first
            // document's file name is used, or the PDF label if that name is blank. For example,
            // no visualization data and a first file named report.pdf shows report.pdf.
            if (model.getVisualizationBytesBase64() != null && org.apache.commons.lang3.StringUtils.isBlank(model.getTitle())) {
                labelView.setText(R.string.xml_type_label);
            } else if (model.getVisualizationBytesBase64() != null) {
                labelView.setText(model.getTitle());
            } else if (org.apache.commons.lang3.StringUtils.isBlank(model.getDocuments().get(0).getFileName())) {
                labelView.setText(R.string.pdf_type_label);
            } else {
                labelView.setText(model.getDocuments().get(0).getFileName());
            }

            // The icon depends only on whether visualization data is present, regardless of the
            // title or file name.
            if (model.getVisualizationBytesBase64() != null) {
                iconView.setImageDrawable(context.getDrawable(R.drawable.ic_xml));
            } else {
                iconView.setImageDrawable(context.getDrawable(R.drawable.ic_pdf));
            }

            // A row is fully opaque only when the adapter is clickable and the item is selected;
            // every other row is drawn at half alpha.
            setFaded(clickable && settingsItem.isSelected());
        }

        public void setFaded(boolean faded) {
            if (faded) {
                containerView.setAlpha(1.0f);
            } else {
                containerView.setAlpha(0.5f);
            }
        }

        public String getSruId() {
            return sruId;
        }
    }

    /**
     * Interface for setting the item click listener in the parent fragment
     */
    public interface SettingsItemListener {
        void onItemClick(String sruId, String title, String env);
    }
}
