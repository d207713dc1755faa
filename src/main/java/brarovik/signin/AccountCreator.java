/*
 * Rebuilds a GoogleSignInAccount from a Parcel in SafeParcel format. It reads the object header to
 * learn where the object ends, then reads fields by id up to that position, keeping the last value
 * seen for each of the twelve known ids and skipping any others. After confirming that reading
 * stopped exactly at the end, it passes the values in id order to the account's twelve-argument
 * constructor through reflection. newArray supplies typed arrays for the Parcelable.Creator
 * contract.
 */
package brarovik.signin;

import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountCreator
    implements android.os.Parcelable.Creator
{

    public AccountCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // i is the parcel position where this object's data ends, and the loop below reads until
        // dataPosition reaches it.
        int i = SafeParcelReader.validateObjectHeader(parcel);
        int j = 0;
        long l = 0L;
        String s = null;
        // Fields that never appear keep these defaults: 0 for the version and the long, and null
        // for the strings, the Uri and the scope list.
        Object obj = null;
        Object obj1 = null;
        Object obj2 = null;
        Object obj3 = null;
        Object obj4 = null;
        Object obj5 = null;
        ArrayList arraylist = null;
        Object obj6 = null;
        Object obj7 = null;
        while(parcel.dataPosition() < i) 
        {
            int k = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(k))
            {
            default:
                // Unknown ids are skipped using their recorded size, so extra fields do not break
                // the parse.
                SafeParcelReader.skipUnknownField(parcel, k);
                break;

            case 1: // '\001'
                j = SafeParcelReader.readInt(parcel, k);
                break;

            case 2: // '\002'
                s = SafeParcelReader.createString(parcel, k);
                break;

            case 3: // '\003'
                obj = SafeParcelReader.createString(parcel, k);
                break;

            case 4: // '\004'
                obj1 = SafeParcelReader.createString(parcel, k);
                break;

            case 5: // '\005'
                obj2 = SafeParcelReader.createString(parcel, k);
                break;

            case 6: // '\006'
                // The Uri is rebuilt through its own CREATOR.
                obj3 = (Uri)SafeParcelReader.createParcelable(parcel, k, Uri.CREATOR);
                break;

            case 7: // '\007'
                obj4 = SafeParcelReader.createString(parcel, k);
                break;

            case 8: // '\b'
                l = SafeParcelReader.readLong(parcel, k);
                break;

            case 9: // '\t'
                obj5 = SafeParcelReader.createString(parcel, k);
                break;

            case 10: // '\n'
                arraylist = SafeParcelReader.createTypedList(parcel, k, Scope.CREATOR);
                break;

            case 11: // '\013'
                obj6 = SafeParcelReader.createString(parcel, k);
                break;

            case 12: // '\f'
                obj7 = SafeParcelReader.createString(parcel, k);
                break;
            }
        }
        // Throws if reading stopped anywhere other than i, so a short or overlong object fails
        // before any account is built.
        SafeParcelReader.ensureAtEnd(parcel, i);
        // The library's constructor is package-private (its own creator calls it): reached by reflection.
        try {
            // Lookup needs the exact declared parameter types, so this list must match the
            // constructor; a mismatch raises NoSuchMethodException.
            java.lang.reflect.Constructor<GoogleSignInAccount> ctor = GoogleSignInAccount.class.getDeclaredConstructor(int.class, String.class, String.class,
                    String.class, String.class, Uri.class, String.class, long.class, String.class, java.util.List.class, String.class, String.class);
            ctor.setAccessible(true);
            return ctor.newInstance(j, s, ((String) (obj)), ((String) (obj1)), ((String) (obj2)), ((Uri) (obj3)), ((String) (obj4)), l, ((String) (obj5)), arraylist, ((String) (obj6)), ((String) (obj7)));
        } catch (ReflectiveOperationException e) {
            // Reflection failures, including an exception thrown inside the constructor, surface
            // as an unchecked IllegalStateException that holds the cause.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final Object[] newArray(int i)
    {
        // The array is typed as GoogleSignInAccount, and its elements start out null.
        return new GoogleSignInAccount[i];
    }
}
