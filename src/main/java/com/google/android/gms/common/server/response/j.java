/*
 * Implements m by passing the parser and reader straight to b.g and returning its result, which
 * may be null.
 */
package com.google.android.gms.common.server.response;

import java.io.BufferedReader;
import java.io.IOException;

import brarovik.annotation.Nullable2;

final class j implements m {
    @Override
    @Nullable2
    public final Object a(FastParser json, BufferedReader bufferedReader) throws FastParser.ParseException, IOException {
        return b.g(json, bufferedReader);
    }

    public j() {}
}
