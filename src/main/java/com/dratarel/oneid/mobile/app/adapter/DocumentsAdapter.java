package com.dratarel.oneid.mobile.app.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.List;

import brarovik.dto.ConfirmationEntry;
import brarovik.dto.SignRequesterUser;

/**
 * The home screen's list of new requests: the sign envelope rows, fed with the confirmation entries and their
 * requesters. The fragment must implement {@link Listener}.
 */
public class DocumentsAdapter extends SignEnvelopeAdapter {

    /**
     * No members of its own; it names the callback type the fragment implements.
     */
    public interface Listener extends SignEnvelopeListener {
    }

    public DocumentsAdapter(Context context, Fragment fragment) {
        super(context, fragment);
    }

    public List<ConfirmationEntry> getItems() {
        return getEnvelopes();
    }

    /** A missing list (the screen clears the rows after an error) counts as empty. */
    public void setData(List<ConfirmationEntry> entries, List<SignRequesterUser> requesters) {
        // Each list is replaced by an empty one on its own when null.
        setEnvelopes(entries == null ? Collections.emptyList() : entries,
                requesters == null ? Collections.emptyList() : requesters);
    }
}
