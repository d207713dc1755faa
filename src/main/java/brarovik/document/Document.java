/*
 * Declares what a received mail document gives callers: its names, locale and content type, its
 * content whole or chosen by subject, copies of parts, and metadata.
 */
package brarovik.document;

import java.util.Map;

import brarovik.content.ByteSource;
import brarovik.content.Entry;

/**
 * A received mail document: names, locale, content and subject.
 */
public interface Document {
    /**
     * Opens the document with a builder and string arguments and returns the Options negotiated
     * for it.
     */
    Options open(Options.Builder builder, Map<String, String> args);

    String getName();

    String getFullName();

    String getLocale();

    String getContentType();

    Entry getContent();

    Entry getContentFor(String subject);

    Entry copySubject();

    ByteSource copyContent();

    Map<String, String> getMeta();

    void reset();
}
