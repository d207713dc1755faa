/*
 * Pairs an Options builder with string metadata, kept as the given references, in an event that is
 * also an Options.
 */
package brarovik.mail;

import java.util.Map;

import brarovik.document.Options;

/**
 * The negotiation opened for a received document.
 */
public class Negotiation extends Event implements Options {
    private final Options.Builder builder;
    private final Map<String, String> meta;

    public Negotiation(Options.Builder builder, Map<String, String> meta) {
        this.builder = builder;
        this.meta = meta;
    }
}
