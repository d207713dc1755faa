/*
 * Names the profile fields checked by validation, each with its string key.
 */
package com.dratarel.one.core.engineandmobile.consts;

public enum ProfileDataValidatorKey {

    EMAIL("email"),
    MOBILE_PHONE("mobilePhone"),
    HAL_ALIAS("halAlias"),
    /**
     * This key ends in a dot and is the text prefix shared by the four delivery address keys
     * below.
     */
    DELIVERY_ADDRESS("deliveryAddress."),
    DELIVERY_ADDRESS_ADDRESS("deliveryAddress.address"),
    DELIVERY_ADDRESS_ZIP("deliveryAddress.zip"),
    DELIVERY_ADDRESS_CITY("deliveryAddress.city"),
    DELIVERY_ADDRESS_COUNTRY("deliveryAddress.country")
    ;

    private final String key;

    ProfileDataValidatorKey(final String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
