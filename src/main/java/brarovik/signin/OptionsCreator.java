package brarovik.signin;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import brarovik.parcel.ParcelReader;
import brarovik.extension.ScopeData;

public final class OptionsCreator
    implements android.os.Parcelable.Creator
{

    public OptionsCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = ParcelReader.readObjectEnd(parcel);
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
                arraylist2 = ParcelReader.readTypedList(parcel, k, Scope.CREATOR);
                break;

            case 3: // '\003'
                account1 = (Account)ParcelReader.readParcelable(parcel, k, Account.CREATOR);
                break;

            case 4: // '\004'
                flag5 = ParcelReader.readBoolean(parcel, k);
                break;

            case 5: // '\005'
                flag6 = ParcelReader.readBoolean(parcel, k);
                break;

            case 6: // '\006'
                flag7 = ParcelReader.readBoolean(parcel, k);
                break;

            case 7: // '\007'
                s1 = ParcelReader.readString(parcel, k);
                break;

            case 8: // '\b'
                s2 = ParcelReader.readString(parcel, k);
                break;

            case 9: // '\t'
                arraylist = ParcelReader.readTypedList(parcel, k, ScopeData.CREATOR);
                break;

            case 10: // '\n'
                s = ParcelReader.readString(parcel, k);
                break;
            }
        }
        ParcelReader.checkEnd(parcel, i);
        return new GoogleSignInOptions(j, arraylist2, account1, flag5, flag6, flag7, s1, s2, arraylist, s);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new GoogleSignInOptions[i];
    }
}
