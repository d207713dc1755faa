/*
 * Specializes the shared OneIdApplication for one market by fixing the reported version string and
 * the market value SI.
 */
package com.dratarel.oneid.mobile.client.common.sdk;

import com.dratarel.oneid.mobile.app.OneIdApplication;

import org.jetbrains.annotations.NotNull;

public final class OneIdApplicationSi extends OneIdApplication {

    @Override
    @NotNull
    public String getApplicationVersion() {
        return "7.0.0";
    }

    @NotNull
    @Override
    public ApplicationMarket getApplicationMarket() {
        return ApplicationMarket.SI;
    }
}
