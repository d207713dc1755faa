/*
 * Names the four corners of a rectangle, with no attached data.
 */
package com.dratarel.one.core.engineandmobile.consts;

public enum Corner {
    UPPER_LEFT, UPPER_RIGHT, LOWER_LEFT, LOWER_RIGHT

}
