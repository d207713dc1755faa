/*
 * Orders Scope objects by comparing their scope URI strings lexicographically, through one shared
 * instance.
 */
package brarovik.signin;

import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeComparator
    implements Comparator
{

    private ScopeComparator()
    {
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        // Arguments of any other type fail these casts with ClassCastException.
        obj = (Scope)obj;
        obj1 = (Scope)obj1;
        // Loads GoogleSignInAccount before comparing.
        Parcelable.Creator<GoogleSignInAccount> creator = GoogleSignInAccount.CREATOR;
        return ((Scope) (obj)).getScopeUri().compareTo(((Scope) (obj1)).getScopeUri());
    }

    /**
     * The constructor is private and the comparator keeps no state, so this one instance serves
     * all callers.
     */
    public static final ScopeComparator INSTANCE = new ScopeComparator();

}
