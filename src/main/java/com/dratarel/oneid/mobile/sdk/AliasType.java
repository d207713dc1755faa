package com.dratarel.oneid.mobile.sdk;

import org.jetbrains.annotations.NotNull;

/**
 * Enum for setting and getting additional data.
 **/
public enum AliasType {
    /**
     * use HAL_ALIAS for additional data
     **/
    HAL_ALIAS("hal-alias");

    @NotNull
    private final String stringId;

    /**
     * Each constant carries the key used when the alias is saved or read.
     */
    AliasType(String stringId) {
        this.stringId = stringId;
    }

    @NotNull
    public final String getStringId() {
        return this.stringId;
    }
}
