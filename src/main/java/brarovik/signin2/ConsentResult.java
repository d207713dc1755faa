package brarovik.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

import brarovik.api.Result;
import brarovik.parcel.ParcelSpec;
import brarovik.parcel.ParcelWriter;
import brarovik.parcel.ParcelableBase;
import brarovik.support.Nullable2;

/**
 * The creator name here differs from the ConsentResultCreator class actually assigned to CREATOR.
 */
@ParcelSpec.Class(creator = "RecordConsentByConsentResultResponseCreator")
public final class ConsentResult extends ParcelableBase implements Result {
    public static final Parcelable.Creator<ConsentResult> CREATOR = new ConsentResultCreator();
    @ParcelSpec.Field(getter = "getGrantedScopes", id = 1)
    private final List<String> grantedScopes;
    @ParcelSpec.Field(getter = "getToken", id = 2)
    @Nullable2
    private final String token;

    @ParcelSpec.Constructor
    public ConsentResult(@ParcelSpec.Param(id = 1) List<String> grantScopes, @ParcelSpec.Param(id = 2) @Nullable2 String token) {
        this.grantedScopes = grantScopes;
        this.token = token;
    }

    @Override
    public final Status getStatus() {
        // Success depends only on a token being present; the granted scopes are not checked.
        if (this.token != null) {
            return Status.M0;
        } else {
            return Status.Q0;
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int outFixedStart = ParcelWriter.beginObjectHeader(dest);
        // Field ids 1 and 2 must match the ids the creator switches on.
        ParcelWriter.writeStringList(dest, 1, this.grantedScopes, false);
        ParcelWriter.writeString(dest, 2, this.token, false);
        ParcelWriter.finishObjectHeader(dest, outFixedStart);
    }
}
