/*
 * Parcelable carrying a sign-in button's size, color scheme and an optional array of Scope
 * objects, with a version code as field 1. writeToParcel writes the four values under ids 1 to 4,
 * and SignInButtonConfigCreator reads them back by the same ids into the constructor.
 */
package brarovik.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import androidx.annotation.Nullable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Parcelable configuration of a sign-in button: its size, color scheme and scopes.
 */
@SafeParcelable.Class(creator = "SignInButtonConfigCreator")
public final class SignInButtonConfig extends AbstractSafeParcelable {

    public static final Parcelable.Creator<SignInButtonConfig> CREATOR = new SignInButtonConfigCreator();

    /**
     * This field is public and written first; the creator reads it back, but nothing else in this
     * class interprets it.
     */
    @SafeParcelable.VersionField(id = 1)
    public final int versionCode;

    @SafeParcelable.Field(getter = "getButtonSize", id = 2)
    private final int buttonSize;

    @SafeParcelable.Field(getter = "getColorScheme", id = 3)
    private final int colorScheme;

    /**
     * The array may be null; a null array is left out of the parcel entirely and so comes back as
     * null.
     */
    @Deprecated
    @SafeParcelable.Field(getter = "getScopes", id = 4)
    @Nullable
    private final Scope[] scopes;

    @SafeParcelable.Constructor
    public SignInButtonConfig(@SafeParcelable.Param(id = 1) int versionCode, @SafeParcelable.Param(id = 2) int buttonSize, @SafeParcelable.Param(id = 3) int colorScheme, @SafeParcelable.Param(id = 4) @Nullable Scope[] scopes) {
        this.versionCode = versionCode;
        this.buttonSize = buttonSize;
        this.colorScheme = colorScheme;
        this.scopes = scopes;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.versionCode);
        SafeParcelWriter.writeInt(out, 2, this.buttonSize);
        SafeParcelWriter.writeInt(out, 3, this.colorScheme);
        // Each Scope is written with the flags passed to this call, and false means a null array
        // adds no field.
        SafeParcelWriter.writeTypedArray(out, 4, this.scopes, flags, false);
        SafeParcelWriter.finishObjectHeader(out, beginObjectHeader);
    }
}
