/*
 * Supplies the two tabs of the profile screen from one ClientProfile kept for the adapter's life.
 * Position 0 builds a user-data fragment from the whole profile; any other position builds a
 * certificate fragment from the client's formatted address and the certificate list. Tab titles
 * are read from string resources through the stored context.
 */
package brarovik.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.fragment.UserCertificateFragment;
import com.dratarel.oneid.mobile.app.fragment.UserDataFragment;

import brarovik.dto.ClientProfile;
import brarovik.util3.FieldFormatter;

/**
 * The two tabs of the profile screen: the user's data and the user's certificates, both from one fetched profile.
 */
public class ProfilePagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final ClientProfile clientProfile;

    public ProfilePagerAdapter(Context context, FragmentManager fragmentManager, ClientProfile clientProfile) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab is resumed, and the
        // other stays started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.clientProfile = clientProfile;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return UserDataFragment.newInstance(clientProfile);
        }
        // Every position except 0 ends here, so adding a tab means changing this branch along with
        // getCount and getPageTitle.
        return UserCertificateFragment.newInstance(
                FieldFormatter.formatAddress(clientProfile.getClient().getAddress()), clientProfile.getCertificates());
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.profile_tab_user_data : R.string.profile_tab_certificates);
    }
}
