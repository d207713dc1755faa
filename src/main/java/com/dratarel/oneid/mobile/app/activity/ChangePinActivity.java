/*
 * Walks the user through a three-step PIN change on a pager that cannot be swiped: entering the
 * current PIN, choosing a new one, then re-entering it. Each fragment reports its Next click
 * through a listener interface implemented here, and the activity moves the pager forward, handing
 * the verified or chosen PIN to the next fragment. The current PIN is verified off the main thread
 * before step two. The change itself is requested directly after step three, and only success
 * leaves for the homepage. Back moves one page back until the first page, and each page selection
 * clears that page's input and updates the step indicator.
 */
package com.dratarel.oneid.mobile.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.custom_view.FlowStepsView;
import com.dratarel.oneid.mobile.app.custom_view.NonSwipeableViewPager;
import com.dratarel.oneid.mobile.app.fragment.EnterCurrentPinFragment;
import com.dratarel.oneid.mobile.app.fragment.EnterNewPinFragment;
import com.dratarel.oneid.mobile.app.fragment.PinFragment;
import com.dratarel.oneid.mobile.app.fragment.ReenterNewPinFragment;
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper;
import com.dratarel.oneid.mobile.sdk.exception.OneIDDeviceCompromisedException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException;

import brarovik.dialogs.MessageDialogBuilder;
import androidx.annotation.NonNull;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import brarovik.exceptions.UnimplementedException;

public class ChangePinActivity extends BaseAppCompatActivity
		implements
		EnterCurrentPinFragment.OnFragmentInteractionListener,
		EnterNewPinFragment.OnEnterPinFragmentInteractionListener,
		ReenterNewPinFragment.OnReenterPinFragmentInteractionListener {

	private FlowStepsView flowStepsChangePin;
	private NonSwipeableViewPager viewPagerChangePin;

	/**
	 * Fragments are created once, or taken from the fragment manager when it restores them, and
	 * held for the activity's lifetime so the pager adapter and the callbacks here always work on
	 * the same instances.
	 */
	private EnterCurrentPinFragment enterCurrentPinFragment = EnterCurrentPinFragment.newInstance();
	private EnterNewPinFragment enterNewPinFragment = new EnterNewPinFragment();
	private ReenterNewPinFragment reenterNewPinFragment = ReenterNewPinFragment.newInstance();

	/**
	 * Maps a pager position to the held fragment with the same index table as the adapter's
	 * getItem; any position outside 0 to 2, such as 3, throws.
	 */
	private PinFragment getPinFragment(int position) {

		if (position == ChangePinPage.ENTER_CURRENT.getIndex()) {

			return enterCurrentPinFragment;
		}
		if (position == ChangePinPage.ENTER_NEW.getIndex()) {

			return enterNewPinFragment;
		}
		if (position == ChangePinPage.REENTER_NEW.getIndex()) {

			return reenterNewPinFragment;
		}

		throw new UnimplementedException("Implement getPinFragment for position " + position + "!");
	}

	@Override
	public void onBackPressed() {

		// While the inherited disableBackButton flag is set, back is ignored entirely, even on the
		// first page.
		if (disableBackButton) { return; }
		// On pages 1 and 2, back moves one page back, for example from re-entry (2) to new PIN
		// (1); only on page 0 does the activity itself close.
		if (viewPagerChangePin.getCurrentItem() > 0) {

			viewPagerChangePin.setCurrentItem(viewPagerChangePin.getCurrentItem() - 1);
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// After recreation the fragment manager already holds restored fragments. Adopting them
		// here, before the adapter is attached, keeps the fields pointing at the instances the
		// pager actually shows rather than at the fresh ones from the field initializers.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof EnterCurrentPinFragment) {
				enterCurrentPinFragment = (EnterCurrentPinFragment) fragment;
			} else if (fragment instanceof EnterNewPinFragment) {
				enterNewPinFragment = (EnterNewPinFragment) fragment;
			} else if (fragment instanceof ReenterNewPinFragment) {
				reenterNewPinFragment = (ReenterNewPinFragment) fragment;
			}
		}
		setContentView(R.layout.activity_change_pin);

		if (getSupportActionBar() != null) {

			getSupportActionBar().setTitle(getResources().getString(R.string.title_change_pin));
		}

		flowStepsChangePin = findViewById(R.id.flowStepsChangePin);
		viewPagerChangePin = findViewById(R.id.viewPagerChangePin);
		// A limit of 2 keeps all three pages alive at once, so no step's fragment is destroyed
		// while the user moves between steps.
		viewPagerChangePin.setOffscreenPageLimit(2);

		ChangePinSlidePagerAdapter adapter = new ChangePinSlidePagerAdapter(getSupportFragmentManager());
		viewPagerChangePin.setAdapter(adapter);
		viewPagerChangePin.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int i) { }

			@Override
			public void onPageScrolled(int i, float v, int i1) { }

			@Override
			public void onPageSelected(int position) {

				// Every page reached, forward or backward, starts with empty input; the step view
				// is 1-based, so position 0 shows step 1.
				getPinFragment(position).clearData();
				flowStepsChangePin.setStep(position + 1);
			}
		});
	}

	@Override
	public void onEnteredCurrentPinButtonNextClick() {

		// The overlay stays up during the asynchronous check and is hidden first in the callback,
		// whatever the outcome.
		uiHelper.showOverlay();
		final String oldPin = enterCurrentPinFragment.getPin();

		// verifyPIN runs on the IO scheduler and its result is delivered on the main thread; the
		// subscription is registered with the inherited compositeDisposable.
		Disposable subscription = Single.fromCallable(() -> securityProvider.verifyPIN(oldPin))
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe((isPinValid, throwable) -> {

					uiHelper.hideOverlay();
					// An exception from verifyPIN arrives as throwable with a null value, so it
					// must be handled before the null check below.
					if (throwable != null) {

						ErrorDialogHelper.handleError(this, throwable);
						return;
					}
					if (isPinValid == null) {

						ErrorDialogHelper.handleError(this,
								new OneIDSDKException("isPinValid returned null!"));
						return;
					}

					if (Boolean.TRUE.equals(isPinValid)) {

						// The verified PIN is handed to the new-PIN step before the pager moves on
						// to it.
						enterNewPinFragment.setCurrentPin(enterCurrentPinFragment.getPin());
						viewPagerChangePin.setCurrentItem(ChangePinPage.ENTER_NEW.getIndex());
					} else {

						// A wrong PIN keeps the user on page 0 with the input cleared.
						handleRemainingOTPAttempts();
						enterCurrentPinFragment.clearData();
					}
				});
		compositeDisposable.add(subscription);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {

		onBackPressed();
		return true;
	}

	@Override
	public void onValidNewPinButtonNextClick(String inputPin) {

		// The first entry of the new PIN is stored in the re-entry fragment before that page is
		// shown.
		reenterNewPinFragment.setEnteredPin(inputPin);
		viewPagerChangePin.setCurrentItem(ChangePinPage.REENTER_NEW.getIndex());
	}

	@Override
	public void onValidReenteredPinButtonNextClicked(String inputPin) {

		try {

			// The old PIN is read again from the first fragment, and changePIN is called directly
			// on the calling thread.
			securityProvider.changePIN(enterCurrentPinFragment.getPin(), inputPin);
		} catch (OneIDDeviceCompromisedException e) {

			// The warning is shown and the user stays on the re-entry page
			MessageDialogBuilder.create(this)
					.setMessage(R.string.common_device_jailbroken)
					.show();
			return;
		} catch (OneIDSDKException e) {

			MessageDialogBuilder.create(this)
					.setMessage(R.string.change_pin_label_failed)
					.show();
			// On failure the user stays on the re-entry page; only success continues to the
			// homepage.
			return;
		}

		Intent intent = new Intent(this, HomepageActivity.class);
		// CLEAR_TOP together with finish removes this activity and any above an existing homepage;
		// the extras carry the success text and a flag under the key successSnackBarMessage.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("snackbarMessage", getString(R.string.change_pin_label_success));
		intent.putExtra("successSnackBarMessage", true);
		startActivity(intent);
		finish();
	}

	/**
	 * Serves the activity's held fragments so the pages and the listener callbacks share the same
	 * instances.
	 */
	public class ChangePinSlidePagerAdapter extends FragmentPagerAdapter {

		private ChangePinSlidePagerAdapter(FragmentManager fm) {

			super(fm);
		}

		@Override
		public int getCount() {

			// The page count follows the enum, currently 3.
			return ChangePinPage.values().length;
		}

		@Override
		public Fragment getItem(int position) {

			if (position == ChangePinPage.ENTER_CURRENT.getIndex()) {

				return enterCurrentPinFragment;
			}
			if (position == ChangePinPage.ENTER_NEW.getIndex()) {

				return enterNewPinFragment;
			}
			if (position == ChangePinPage.REENTER_NEW.getIndex()) {

				return reenterNewPinFragment;
			}
			throw new IllegalArgumentException("Position " + position + " is not implemented!");
		}
	}

	/**
	 * Indices must equal the pager positions in flow order, because both the adapter and
	 * getPinFragment resolve positions through them.
	 */
	public enum ChangePinPage {

		ENTER_CURRENT(0),
		ENTER_NEW(1),
		REENTER_NEW(2);

		private final int index;

		ChangePinPage(int index) {

			this.index = index;
		}

		public int getIndex() {

			return index;
		}
	}
}
