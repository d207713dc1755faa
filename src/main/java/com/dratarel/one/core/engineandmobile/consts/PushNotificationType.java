/*
 * Names the two push channels and converts their lowercase type names back into constants.
 */
package com.dratarel.one.core.engineandmobile.consts;

import java.util.Arrays;
import java.util.Optional;

public enum PushNotificationType {
    FCM("fcm"),
    APN("apn");

    private final String typeName;

    PushNotificationType(final String typeName) {
      this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Matches the exact type name, so "fcm" gives FCM, while "FCM" or other text throws
     * IllegalArgumentException carrying the input; null input throws NullPointerException.
     */
    public static PushNotificationType toPushNotificationType(final String typeNameString) {
        final Optional<PushNotificationType> typeNameSet = Arrays.stream(PushNotificationType.values())
                .filter(type -> typeNameString.equals(type.getTypeName()))
                .findFirst();
        if (typeNameSet.isPresent()) {
            return typeNameSet.get();
        } else {
            throw new IllegalArgumentException("PushNotificationType: " + typeNameString);
        }
    }
}
