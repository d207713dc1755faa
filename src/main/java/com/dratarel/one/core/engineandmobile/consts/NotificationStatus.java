/*
 * Lists notification states, each with an integer id and a string id that is written out to equal
 * the constant's name.
 */
package com.dratarel.one.core.engineandmobile.consts;

import com.dratarel.one.core.engineandmobile.model.codes.IdEnum;

public enum NotificationStatus implements IdEnum {
    PENDING(0, "PENDING"),
    SENT_TO_USER(1, "SENT_TO_USER"),
    READ_BY_USER(2, "READ_BY_USER"),
    ERROR(3, "ERROR");

    private final int id;
    private final String stringId;

  NotificationStatus(final int id, final String stringId) {
    this.id = id;
    this.stringId = stringId;
  }

  @Override
    public int getId() {
        return id;
    }

    public String getStringId() {
        return stringId;
    }
}
