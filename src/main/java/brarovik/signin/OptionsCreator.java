/*
 * Rebuilds a GoogleSignInOptions from a SafeParcel Parcel. It reads fields by id up to the
 * object's end, keeping the last value for each of ten known ids and skipping the rest. It then
 * checks the end position and calls the options class's ten-argument constructor through
 * reflection. Absent fields leave the three booleans false and the lists, the account and the
 * strings null.
 */
package brarovik.signin;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;

public final class OptionsCreator
    implements android.os.Parcelable.Creator
{

    public OptionsCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // Marks where this object's data ends; every field read must finish within it.
        int i = SafeParcelReader.validateObjectHeader(parcel);
        int j = 0;
        ArrayList arraylist2 = null;
        Account account1 = null;
        boolean flag5 = false;
        boolean flag6 = false;
        boolean flag7 = false;
        String s1 = null;
        String s2 = null;
        ArrayList arraylist = null;
        String s = null;
        while(parcel.dataPosition() < i) 
        {
            int k = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(k))
            {
            default:
                SafeParcelReader.skipUnknownField(parcel, k);
                break;

            case 1: // '\001'
                j = SafeParcelReader.readInt(parcel, k);
                break;

            case 2: // '\002'
                // Field 2 holds the scope list and field 9 holds the extension list; each element
                // is built through its type's CREATOR.
                arraylist2 = SafeParcelReader.createTypedList(parcel, k, Scope.CREATOR);
                break;

            case 3: // '\003'
                account1 = (Account)SafeParcelReader.createParcelable(parcel, k, Account.CREATOR);
                break;

            case 4: // '\004'
                // Ids 4, 5 and 6 feed the fourth, fifth and sixth constructor arguments, in that
                // order.
                flag5 = SafeParcelReader.readBoolean(parcel, k);
                break;

            case 5: // '\005'
                flag6 = SafeParcelReader.readBoolean(parcel, k);
                break;

            case 6: // '\006'
                flag7 = SafeParcelReader.readBoolean(parcel, k);
                break;

            case 7: // '\007'
                s1 = SafeParcelReader.createString(parcel, k);
                break;

            case 8: // '\b'
                s2 = SafeParcelReader.createString(parcel, k);
                break;

            case 9: // '\t'
                arraylist = SafeParcelReader.createTypedList(parcel, k, GoogleSignInOptionsExtensionParcelable.CREATOR);
                break;

            case 10: // '\n'
                s = SafeParcelReader.createString(parcel, k);
                break;
            }
        }
        // Any position other than i here means the field sizes did not add up, and parsing fails
        // before construction.
        SafeParcelReader.ensureAtEnd(parcel, i);
        // The library's constructor is package-private (its own creator calls it): reached by reflection.
        try {
            // Exact parameter types are required; both lists are requested as ArrayList, so these
            // types must match the declared constructor.
            java.lang.reflect.Constructor<GoogleSignInOptions> ctor = GoogleSignInOptions.class.getDeclaredConstructor(int.class, ArrayList.class, Account.class,
                    boolean.class, boolean.class, boolean.class, String.class, String.class, ArrayList.class, String.class);
            ctor.setAccessible(true);
            return ctor.newInstance(j, arraylist2, account1, flag5, flag6, flag7, s1, s2, arraylist, s);
        } catch (ReflectiveOperationException e) {
            // Reflective failures become an unchecked IllegalStateException that holds the cause.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final Object[] newArray(int i)
    {
        // The array is typed as GoogleSignInOptions, and its elements start out null.
        return new GoogleSignInOptions[i];
    }
}
