package com.welrotec.idp.mobile.otp.dsformatting.util;

import brarovik.data.Entry;

/**
 * Maps an entry to the id of its attribute group.
 */
public final class a {
    private a() {
    }

    /** @return the group id: the leading digit of the entry's text, or -1 when it has none */
    public static int b(Entry entry) {
        String text = entry.toString();
        // Character.digit gives -1 for a non-digit first character as well, e.g. "3ab" gives 3,
        // "x1" gives -1.
        return text.isEmpty() ? -1 : Character.digit(text.charAt(0), 10);
    }
}
