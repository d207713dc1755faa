package brarovik.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import brarovik.annotation.Nullable;
import brarovik.safeparcel.AbstractSafeParcelable;
import brarovik.safeparcel.ParcelWriter;
import brarovik.safeparcel.SafeParcelable;

/**
 * Parcelable configuration of a sign-in button: its size, color scheme and scopes.
 */
@SafeParcelable.a(creator = "SignInButtonConfigCreator")
public final class SignInButtonConfig extends AbstractSafeParcelable {

    /**
     * Reads go through SignInButtonConfigCreator, which must match the field ids written in
     * writeToParcel.
     */
    public static final Parcelable.Creator<SignInButtonConfig> CREATOR = new SignInButtonConfigCreator();

    @SafeParcelable.g(id = 1)
    public final int versionCode;

    @SafeParcelable.c(getter = "getButtonSize", id = 2)
    private final int buttonSize;

    @SafeParcelable.c(getter = "getColorScheme", id = 3)
    private final int colorScheme;

    /**
     * Kept in the parcel as field 4 so senders and receivers that still use it stay compatible.
     */
    @Deprecated
    @SafeParcelable.c(getter = "getScopes", id = 4)
    @Nullable
    private final Scope[] scopes;

    @SafeParcelable.b
    public SignInButtonConfig(@SafeParcelable.e(id = 1) int versionCode, @SafeParcelable.e(id = 2) int buttonSize, @SafeParcelable.e(id = 3) int colorScheme, @SafeParcelable.e(id = 4) @Nullable Scope[] scopes) {
        this.versionCode = versionCode;
        this.buttonSize = buttonSize;
        this.colorScheme = colorScheme;
        this.scopes = scopes;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The header reserves room for the total size; finishObjectHeader fills it in, so every
        // field write must come between the two calls.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, this.versionCode);
        ParcelWriter.writeInt(out, 2, this.buttonSize);
        ParcelWriter.writeInt(out, 3, this.colorScheme);
        // A null scopes array is written as null rather than an empty array, and the reader gives
        // it back as null.
        ParcelWriter.writeTypedArray(out, 4, this.scopes, flags, false);
        ParcelWriter.finishObjectHeader(out, beginObjectHeader);
    }
}
