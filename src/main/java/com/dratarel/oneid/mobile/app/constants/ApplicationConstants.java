/*
 * Holds app-wide constants: homepage tab indices 0 to 2, a PIN length of 6 and a cached PDF file
 * name; never instantiated.
 */
package com.dratarel.oneid.mobile.app.constants;

public class ApplicationConstants {
    public static final int HOMEPAGE_NEW_TAB = 0;
    public static final int HOMEPAGE_ARCHIVE_TAB = 1;
    public static final int HOMEPAGE_NOTIFICATION_TAB = 2;
    public static final int PIN_LENGTH = 6;
    public static final String CACHED_PDF_DOCUMENT_NAME = "cached_pdf_document.pdf";

    private ApplicationConstants() {}
}
