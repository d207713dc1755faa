/*
 * Lists sign envelope states with integer ids and a flag marking the states an envelope can start
 * in; ids 0 to 7 use the same names and ids as DocumentStatus.
 */
package com.dratarel.one.core.engineandmobile.consts;

import com.dratarel.one.core.engineandmobile.model.codes.IdEnum;

import java.util.Objects;

public enum SignEnvelopeStatus implements IdEnum {

    PENDING(0, true),
    CONFIRMED(1, false),
    REJECTED(2, false),
    TIMEOUT(3, false),
    EXPIRED(4, false),
    CANCELLED(5, false),
    ERROR(6, false),
    DISCARDED(7, false),
    GROUP_CREATING(8, true),
    ;

    private final int id;
    /**
     * True only for PENDING and GROUP_CREATING.
     */
    private final boolean initialStatus;

    SignEnvelopeStatus(final int id, final boolean initialStatus) {
        this.id = id;
        this.initialStatus = initialStatus;
    }

    /**
     * Compares against name(), so only exact constant names such as "GROUP_CREATING" resolve;
     * other text throws IllegalArgumentException and null throws NullPointerException.
     */
    public static SignEnvelopeStatus getByStringId(final String stringId) {
        Objects.requireNonNull(stringId);

        for (final SignEnvelopeStatus status : SignEnvelopeStatus.values()) {
            if (status.getStringId().equals(stringId)) {
                return status;
            }
        }

        throw new IllegalArgumentException("SignEnvelopeStatus with stringId [" + stringId + "] does not exist");
    }

    @Override
    public int getId() {
        return id;
    }

    public String getStringId() {
        return name();
    }

    public boolean isInitialStatus() {
        return initialStatus;
    }
}
