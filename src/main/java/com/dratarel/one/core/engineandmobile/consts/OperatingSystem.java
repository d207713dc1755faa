/*
 * Maps the two supported mobile platforms to an integer id and a display name, with lookups from
 * either one back to the constant.
 */
package com.dratarel.one.core.engineandmobile.consts;

import com.dratarel.one.core.engineandmobile.model.codes.IdEnum;

import java.util.Arrays;

public enum OperatingSystem implements IdEnum {
    ANDROID(0, "Android"),
    IOS(1, "iOS");

    private final int id;
    private final String stringId;

    OperatingSystem(int id, String stringId) {
        this.id = id;
        this.stringId = stringId;
    }

    /**
     * Scans the values in order; for example 1 returns IOS, while any id other than 0 or 1 leaves
     * result null and throws IllegalArgumentException.
     */
    public static OperatingSystem getById(int id) {
        OperatingSystem result = null;

        for (OperatingSystem operatingSystem : OperatingSystem.values()) {
            if (operatingSystem.getId() == id) {
                result = operatingSystem;
                break;
            }
        }

        if (result == null) {
            throw new IllegalArgumentException("Unknown ID: " + id);
        }

        return result;
    }

    /**
     * Exact, case-sensitive match on the display name, so "iOS" resolves but "IOS" throws
     * IllegalArgumentException; a null name throws NullPointerException.
     */
    public static OperatingSystem getByStringId(final String operatingSystemName) {
        return Arrays.stream(OperatingSystem.values()).filter(operatingSystem -> operatingSystemName.equals(operatingSystem.getStringId())).findAny()
                .orElseThrow(() -> new IllegalArgumentException("unknown operatingSystemName: " + operatingSystemName));
    }

    @Override
    public int getId() {
        return id;
    }

    public String getStringId() {
        return stringId;
    }
}
