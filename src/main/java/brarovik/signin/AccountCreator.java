package brarovik.signin;

import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import brarovik.parcel.ParcelReader;

public final class AccountCreator
    implements android.os.Parcelable.Creator
{

    public AccountCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = ParcelReader.readObjectEnd(parcel);
        int j = 0;
        long l = 0L;
        String s = null;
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
            int k = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(k))
            {
            default:
                ParcelReader.skipField(parcel, k);
                break;

            case 1: // '\001'
                j = ParcelReader.readInt(parcel, k);
                break;

            case 2: // '\002'
                s = ParcelReader.readString(parcel, k);
                break;

            case 3: // '\003'
                obj = ParcelReader.readString(parcel, k);
                break;

            case 4: // '\004'
                obj1 = ParcelReader.readString(parcel, k);
                break;

            case 5: // '\005'
                obj2 = ParcelReader.readString(parcel, k);
                break;

            case 6: // '\006'
                obj3 = (Uri)ParcelReader.readParcelable(parcel, k, Uri.CREATOR);
                break;

            case 7: // '\007'
                obj4 = ParcelReader.readString(parcel, k);
                break;

            case 8: // '\b'
                l = ParcelReader.readLong(parcel, k);
                break;

            case 9: // '\t'
                obj5 = ParcelReader.readString(parcel, k);
                break;

            case 10: // '\n'
                arraylist = ParcelReader.readTypedList(parcel, k, Scope.CREATOR);
                break;

            case 11: // '\013'
                obj6 = ParcelReader.readString(parcel, k);
                break;

            case 12: // '\f'
                obj7 = ParcelReader.readString(parcel, k);
                break;
            }
        }
        ParcelReader.checkEnd(parcel, i);
        return new GoogleSignInAccount(j, s, ((String) (obj)), ((String) (obj1)), ((String) (obj2)), ((Uri) (obj3)), ((String) (obj4)), l, ((String) (obj5)), arraylist, ((String) (obj6)), ((String) (obj7)));
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new GoogleSignInAccount[i];
    }
}
