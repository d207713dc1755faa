/*
 * Lists the states a document can be in, each with a fixed integer id, and offers lookup by
 * constant name plus a readable message for each state.
 */
package com.dratarel.one.core.engineandmobile.consts;

import com.dratarel.one.core.engineandmobile.model.codes.IdEnum;

import java.util.Objects;

public enum DocumentStatus implements IdEnum {

    PENDING(0),
    CONFIRMED(1),
    REJECTED(2),
    TIMEOUT(3),
    EXPIRED(4),
    CANCELLED(5),
    ERROR(6),
    DISCARDED(7);
    ;

    private final int id;

    DocumentStatus(final int id) {
        this.id = id;
    }

    /**
     * Matches against name(), so the lookup is exact and case-sensitive: "CONFIRMED" gives
     * CONFIRMED, while "confirmed" or any unknown text throws IllegalArgumentException, and null
     * fails earlier with NullPointerException.
     */
    public static DocumentStatus getByStringId(final String stringId) {
        Objects.requireNonNull(stringId);

        for (final DocumentStatus documentStatus : DocumentStatus.values()) {
            if (documentStatus.getStringId().equals(stringId)) {
                return documentStatus;
            }
        }

        throw new IllegalArgumentException("DocumentStatus with id [" + stringId + "] does not exist!");
    }

    public String getErrorDescription() {
        // Every constant has a case here, so the trailing throw is reached only if a constant is
        // added without one.
        switch (this) {
            case PENDING:
                return "Document pending";
            case CONFIRMED:
                return "Document already confirmed";
            case REJECTED:
                return "Document already rejected";
            case TIMEOUT:
                return "Document timeout";
            case EXPIRED:
                return "Document already expired";
            case CANCELLED:
                return "Document cancelled";
            case ERROR:
                return "Error during processing";
            case DISCARDED:
                return "Document discarded";
        }
        throw new IllegalStateException("Illegal value");
    }

    @Override
    public int getId() {
        return id;
    }

    public String getStringId() {
        return name();
    }

}
