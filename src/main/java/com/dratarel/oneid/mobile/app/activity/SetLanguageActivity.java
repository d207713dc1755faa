/*
 * Names LoginActivity as the screen the inherited language-selection flow moves to next.
 */
package com.dratarel.oneid.mobile.app.activity;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public final class SetLanguageActivity extends BaseLanguageActivity {
    @Override
    @NotNull
    public Intent getIntentForNextActivity() {
        return new Intent(this, LoginActivity.class);
    }
}
