/*
 * Declares one read step that takes a FastParser and its reader and returns an O or null.
 */
package com.google.android.gms.common.server.response;

import java.io.BufferedReader;
import java.io.IOException;

import brarovik.annotation.Nullable2;

interface m<O> {
    @Nullable2
    O a(FastParser json, BufferedReader bufferedReader) throws FastParser.ParseException, IOException;
}
