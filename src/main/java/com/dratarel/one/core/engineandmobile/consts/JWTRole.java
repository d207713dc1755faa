/*
 * Names three roles, declared as bare constants without ids.
 */
package com.dratarel.one.core.engineandmobile.consts;

public enum JWTRole {
    ACTIVATION, PRELOGIN, ACTIVE
}
