/*
 * Lists the states of a group of sign envelopes, each stored by an integer id from 0 to 2.
 */
package com.dratarel.one.core.engineandmobile.consts;

import com.dratarel.one.core.engineandmobile.model.codes.IdEnum;

public enum SignEnvelopeGroupStatus implements IdEnum {

    CREATING(0),
    CREATED(1),
    DISCARDED(2)
    ;

    private final int id;

    SignEnvelopeGroupStatus(final int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }
}
