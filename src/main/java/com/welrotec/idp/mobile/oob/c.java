package com.welrotec.idp.mobile.oob;

import java.util.Map;

import brarovik.metadata.Entry;

/**
 * Options of an OOB call: the metadata sent with it as request headers.
 */
public class c {
    private final Map<String, Entry> metadata;

    public c(Map<String, Entry> metadata) {
        // The map is kept as given, so later changes to it reach the call.
        this.metadata = metadata;
    }

    public Map<String, Entry> a() {
        return metadata;
    }
}
