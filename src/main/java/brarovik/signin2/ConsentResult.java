/*
 * Holds a consent outcome: the granted scope names and an optional token. getStatus treats a
 * non-null token as success. writeToParcel stores the scope list under id 1 and the token under id
 * 2 for ConsentResultCreator to read.
 */
package brarovik.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import brarovik.support.Nullable2;

@SafeParcelable.Class(creator = "RecordConsentByConsentResultResponseCreator")
public final class ConsentResult extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<ConsentResult> CREATOR = new ConsentResultCreator();
    @SafeParcelable.Field(getter = "getGrantedScopes", id = 1)
    private final List<String> grantedScopes;
    @SafeParcelable.Field(getter = "getToken", id = 2)
    @Nullable2
    private final String token;

    @SafeParcelable.Constructor
    public ConsentResult(@SafeParcelable.Param(id = 1) List<String> grantScopes, @SafeParcelable.Param(id = 2) @Nullable2 String token) {
        // The list reference is kept exactly as passed in.
        this.grantedScopes = grantScopes;
        this.token = token;
    }

    @Override
    public final Status getStatus() {
        // Success depends only on the token: any non-null token gives success, whatever the scope
        // list holds.
        if (this.token != null) {
            return Status.RESULT_SUCCESS;
        } else {
            return Status.RESULT_CANCELED;
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int outFixedStart = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeStringList(dest, 1, this.grantedScopes, false);
        // A null token is omitted from the parcel, so it reads back as null and the status stays
        // canceled.
        SafeParcelWriter.writeString(dest, 2, this.token, false);
        SafeParcelWriter.finishObjectHeader(dest, outFixedStart);
    }
}
