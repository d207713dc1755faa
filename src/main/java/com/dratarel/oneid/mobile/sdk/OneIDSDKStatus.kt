/*
 * Lists the SDK states, each paired with the string id stored in preferences. findByStringId scans
 * values() for an exact, case-sensitive match and throws IllegalArgumentException when no state
 * has that id.
 */
package com.dratarel.oneid.mobile.sdk

enum class OneIDSDKStatus(val stringId: String) {
    PROVISIONING_NOT_STARTED("provisioning_not_started"),
    TOKEN_CREATED("token_created"),
    TOKEN_PROVISIONED("token_provisioned"),
    INITIAL_PIN_CHANGED("initial_pin_changed"),
    ACTIVE("active");

    companion object {
        fun findByStringId(stringId: String): OneIDSDKStatus {
            for (sdkStatus in values()) {
                if (sdkStatus.stringId == stringId) {
                    return sdkStatus
                }
            }
            throw IllegalArgumentException("OneIDSDKStatus with id [$stringId] does not exist!")
        }
    }
}
