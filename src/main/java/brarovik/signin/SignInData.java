package brarovik.signin;

import android.os.Bundle;

import com.google.android.gms.common.api.Scope;

import java.util.List;

import androidx.annotation.NonNull;
import brarovik.annotation.Nullable2;
import brarovik.annotation.ApiMarker;

public interface SignInData {
    @ApiMarker
    int TYPE_BASIC = 1;
    @ApiMarker
   int TYPE_FULL = 3;

    @ApiMarker
    int getVersion();

    @NonNull
    @ApiMarker
    Bundle getExtras();

    /**
     * Returns the scopes, or null.
     * @return a scope list or null
     */
    @Nullable2
    @ApiMarker
     List<Scope> scopes();
}
