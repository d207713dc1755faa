/*
 * Coordinates the PIN entry pages. A PIN typed on the first page is copied to the second page
 * whenever the pager moves there, and the second page is kept only when the first page reports the
 * PIN as valid. A current PIN given by the host is stored and forwarded to the first page, and
 * forwarded again whenever goToEnterPin runs. Callers drive the flow with goToEnterPin and
 * goToReenterPin once the view exists, since both use the pager created in onCreateView.
 */
package com.dratarel.oneid.mobile.app.fragment;

import static com.dratarel.oneid.mobile.app.fragment.SetPinFragment.PinPage.ENTER_PIN;
import static com.dratarel.oneid.mobile.app.fragment.SetPinFragment.PinPage.REENTER_PIN;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratarel.mobile.oneid.R;

import androidx.annotation.NonNull;

/**
 * Hosts a two-page ViewPager where the new PIN is entered and then entered again; the page
 * fragments are created once, or taken from the child fragment manager when it restores them, and
 * reused by the adapter.
 */
public class SetPinFragment extends Fragment {

    /**
     * Created with the fragment, but replaced in onCreate when the child fragment manager already
     * holds a restored instance.
     */
    private EnterNewPinFragment enterNewPinFragment = new EnterNewPinFragment();
    private ReenterNewPinFragment reenterNewPinFragment= ReenterNewPinFragment.newInstance();

    private ViewPager viewPagerPinFragments;
    /**
     * Kept here so goToEnterPin can pass it to the first page again after that page has been
     * cleared.
     */
    private String currentPin;

    public static SetPinFragment newInstance() {
        return new SetPinFragment();
    }

    public void clearData() {
        enterNewPinFragment.clearData();
        reenterNewPinFragment.clearData();
    }

    public String getEnteredPin() {
        return enterNewPinFragment.getPin();
    }

    public void goToEnterPin() {
        enterNewPinFragment.setCurrentPin(currentPin);
        viewPagerPinFragments.setCurrentItem(ENTER_PIN.getIndex());
    }

    /**
     * Copies the PIN before switching pages; onPageSelected also copies it when the page actually
     * changes, so both paths leave the second page with the same value.
     */
    public void goToReenterPin() {
        reenterNewPinFragment.setEnteredPin(enterNewPinFragment.getPin());
        viewPagerPinFragments.setCurrentItem(REENTER_PIN.getIndex());
    }

    public boolean isReenterPinShown() {
        return viewPagerPinFragments.getCurrentItem() == REENTER_PIN.getIndex();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation the child fragment manager restores the page fragments, and
        // FragmentPagerAdapter reuses fragments it finds there instead of calling getItem.
        // Pointing the fields at those instances keeps calls such as clearData and getPin on the
        // pages actually shown.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof EnterNewPinFragment) {
                enterNewPinFragment = (EnterNewPinFragment) fragment;
            } else if (fragment instanceof ReenterNewPinFragment) {
                reenterNewPinFragment = (ReenterNewPinFragment) fragment;
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pin, container, false);
        viewPagerPinFragments = rootView.findViewById(R.id.viewPagerPinFragments);
        PinSlidePagerAdapter adapter = new PinSlidePagerAdapter(getChildFragmentManager());
        viewPagerPinFragments.setAdapter(adapter);
        viewPagerPinFragments.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                // Returning to the first page clears both pages, so the user starts the PIN over.
                if (position == ENTER_PIN.getIndex()) {
                    reenterNewPinFragment.clearData();
                    enterNewPinFragment.clearData();
                } else if (position == REENTER_PIN.getIndex()) {
                    // Swiping to the second page with an invalid PIN sends the pager back to the
                    // first page and shows the invalid-PIN dialog.
                    if (enterNewPinFragment.isPinValid()) {
                        reenterNewPinFragment.setEnteredPin(enterNewPinFragment.getPin());
                    } else {
                        viewPagerPinFragments.setCurrentItem(ENTER_PIN.getIndex());
                        enterNewPinFragment.showPinNotValidDialog();
                    }
                }
            }
        });
        return rootView;
    }

    public void setCurrentPin(@NonNull String currentPin) {
        this.currentPin = currentPin;
        enterNewPinFragment.setCurrentPin(currentPin);
    }

    /**
     * Page order in the pager: each getIndex value is an adapter position, and the number of
     * constants is the page count.
     */
    public enum PinPage {
        ENTER_PIN(0),
        REENTER_PIN(1);
        private final int index;
        PinPage(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

    }
    public class PinSlidePagerAdapter extends FragmentPagerAdapter {

        public PinSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return PinPage.values().length;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == ENTER_PIN.getIndex()) {
                return enterNewPinFragment;
            } else if (position == REENTER_PIN.getIndex()) {
                return reenterNewPinFragment;
            } else {
                throw new IllegalArgumentException("Position " + position + " is" +
                        " not implemented!");
            }
        }
    }
}
