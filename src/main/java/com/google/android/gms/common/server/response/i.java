/*
 * Implements m by passing the parser and reader to b.j, with false as the third argument, and
 * returning its result unchanged.
 */
package com.google.android.gms.common.server.response;

import java.io.BufferedReader;
import java.io.IOException;

import brarovik.annotation.Nullable2;

final class i implements m {
    @Override
    @Nullable2
    public final Object a(FastParser json, BufferedReader bufferedReader) throws FastParser.ParseException, IOException {
        return b.j(json, bufferedReader, false);
    }

    public i() {}
}
