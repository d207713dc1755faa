/*
 * Pairs each boolean with an integer id and a string form, so a flag can be stored as 0 or 1 or as
 * text and turned back into a constant.
 */
package com.dratarel.one.core.engineandmobile.consts;

import com.dratarel.one.core.engineandmobile.model.codes.IdEnum;

public enum BooleanEnum implements IdEnum {
    FALSE(0, false, "false"),
    TRUE(1, true, "true");

    private final int id;
    private final boolean booleanValue;
    private final String stringValue;

    BooleanEnum(final int id, final boolean booleanValue,  final String stringValue) {
        this.id = id;
        this.booleanValue = booleanValue;
        this.stringValue = stringValue;
    }

    /**
     * Inverse of booleanValue: true gives TRUE (id 1) and false gives FALSE (id 0).
     */
    public static BooleanEnum getByValue(final boolean value) {
        return value ? TRUE : FALSE;
    }

    public boolean booleanValue() {
        return booleanValue;
    }

    @Override
    public int getId() {
        return id;
    }

    public String stringValue() {
        return stringValue;
    }
}
