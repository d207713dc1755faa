/*
 * Names the three kinds of entity the program tells apart.
 */
package com.dratarel.one.core.engineandmobile.consts;

public enum EntityType {
    SIGN_REQUEST, SIGN_ENVELOPE_GROUP, NOTIFICATION;
}
