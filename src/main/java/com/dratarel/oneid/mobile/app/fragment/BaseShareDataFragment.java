/*
 * Base fragment that reads a ClientProfile and a ClientSelector from its arguments bundle when it
 * is created. Subclasses use the two public fields afterwards.
 */
package com.dratarel.oneid.mobile.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;
import brarovik.dto.ClientProfile;
import brarovik.dto.ClientSelector;

public class BaseShareDataFragment extends Fragment {

    /**
     * Keys of the argument bundle. Callers must store serializable values of the matching types
     * under these keys.
     */
    public static final String EXTRA_CLIENT_PROFILE = "clientProfile";
    public static final String EXTRA_CLIENT_SELECTOR = "clientSelector";

    public ClientProfile clientProfileRest;
    public ClientSelector clientProfileSelectorRest;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both fields stay null. A missing key also yields null, and a value of
        // the wrong type makes the cast throw ClassCastException.
        if (getArguments() != null) {
            clientProfileRest = (ClientProfile) getArguments().getSerializable(EXTRA_CLIENT_PROFILE);
            clientProfileSelectorRest = (ClientSelector) getArguments().getSerializable(EXTRA_CLIENT_SELECTOR);
        }
    }


}
