/*
 * Collects a username during provisioning and checks it against the configured username rules
 * after each edit and again when Next is pressed. The rules and their length range come from the
 * application configuration; the range fills the instruction text and caps the field length. A
 * valid name goes to the host through the listener, while an invalid one puts an error on the
 * input layout, chosen by which rule failed. The host must be a BaseAppCompatActivity and
 * implement the listener, and the click handler also casts it to ProvisioningActivity.
 */
package com.dratarel.oneid.mobile.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.activity.BaseAppCompatActivity;
import com.dratarel.oneid.mobile.app.activity.ProvisioningActivity;

import brarovik.annotation.NonNullValue;
import brarovik.config.FieldRule;
import brarovik.config.LengthRange;
import brarovik.util3.FieldFormatter;

public class UsernameFragment extends Fragment {

	private OnUsernameFragmentInteractionListener onUsernameFragmentInteractionListener;

	private BaseAppCompatActivity context;
	private TextInputLayout textInputUsername;
	private TextInputEditText editTextUsername;
	private Button btnNext;

	public static UsernameFragment newInstance() {
		UsernameFragment fragment = new UsernameFragment();
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast comes before the listener check, so a host that is not a BaseAppCompatActivity
		// fails with a ClassCastException rather than the IllegalStateException below.
		this.context = (BaseAppCompatActivity) context;
		if (context instanceof OnUsernameFragmentInteractionListener) {
			onUsernameFragmentInteractionListener = (OnUsernameFragmentInteractionListener) context;
		} else {
			throw new IllegalStateException(context.toString()
					+ " must implement OnUsernameFragmentInteractionListener");
		}
	}

	@Override
	public View onCreateView(@NonNullValue LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootLayout = inflater.inflate(R.layout.fragment_username, container, false);

		LengthRange range = OneIdApplication.Companion.getConfiguration().getUsernameRules().getLength();
		TextView usernameInstructions = rootLayout.findViewById(R.id.tvUsernameInstructions);
		// The instruction string is formatted with the minimum and then the maximum length; for
		// example, a range of 4 to 20 fills its two placeholders with 4 and 20.
		usernameInstructions.setText(String.format(getResources().getString(R.string.hal_alias_too_short), range.getMin(), range.getMax()));

		textInputUsername = rootLayout.findViewById(R.id.textInputUsername);
		editTextUsername = rootLayout.findViewById(R.id.editTextUsername);
		// With a maximum of 20, the field accepts at most 20 characters, so a name that is too
		// long cannot be typed; names that are too short are still caught by validation.
		FieldFormatter.setMaxLength(editTextUsername, range.getMax());
		btnNext = rootLayout.findViewById(R.id.btnNext);
		// The button is only enabled or disabled after edits, so this check is what stops an
		// untouched or invalid field from being submitted.
		btnNext.setOnClickListener(v -> {
			// hide soft keyboard
			if (getActivity() != null) {
				((ProvisioningActivity) getActivity()).hideSoftKeyboard(v);
			}

			if (isUsernameValid()) {
				String username = getUsernameText();
				onUsernameFragmentInteractionListener.onUsernameValidButtonNextClick(username);
			} else {
				showError();
			}
		});

		// re-validate the username on every change, disable/enable next button accordingly
		editTextUsername.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isUsernameValid()) {
					clearErrors();
					btnNext.setEnabled(true);
				} else {
					showError();
					btnNext.setEnabled(false);
				}
			}
		});

		// The keyboard's Next action goes through the button so it gets the same validation. Other
		// actions return false and keep their default handling.
		editTextUsername.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_NEXT) {
				btnNext.performClick();
				return true;
			}
			return false;
		});

		return rootLayout;
	}

	/**
	 * Empty or null names are ignored. setText fires the TextWatcher, which validates the name and
	 * sets the button state.
	 */
	public void setAlias(String username) {
		if(!TextUtils.isEmpty(username)){
			editTextUsername.setText(username);
		}
	}

	private boolean isUsernameValid() {
		String username = getUsernameText();
		FieldRule rule = OneIdApplication.Companion.getConfiguration().getUsernameRules();
		return rule.isValid(username);
	}

	/**
	 * Errors are checked in order: length first, then character set, and a generic message if both
	 * pass but isValid still fails. For example, a name that is too short and has bad characters
	 * gets only the too-short message.
	 */
	private void showError() {
		String username = getUsernameText();
		FieldRule rule = OneIdApplication.Companion.getConfiguration().getUsernameRules();
		if (!rule.isValidLength(username)) {
			textInputUsername.setError(FieldFormatter.getUsernameTooShortMessage(context));
		} else if(!rule.isValidCharacterSet(username)) {
			textInputUsername.setError(FieldFormatter.getUsernameNotValidMessage(context));
		} else {
			textInputUsername.setError(FieldFormatter.getDataNotValidMessage(context));
		}
	}

	private void clearErrors() {
		textInputUsername.setError(null);
	}

	private String getUsernameText() {
		Editable editable = editTextUsername.getText();
		// A null Editable is read as an empty string, so the rules always receive a non-null
		// value.
		String username = editable == null ? "" : editable.toString();
		return username;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		onUsernameFragmentInteractionListener = null;
	}

	/**
	 * A state set through this method or disableButtonNext lasts only until the next edit, when
	 * the TextWatcher sets it again.
	 */
	public void enableButtonNext() {
		btnNext.setEnabled(true);
	}

	public void disableButtonNext() {
		btnNext.setEnabled(false);
	}

	public interface OnUsernameFragmentInteractionListener {
		void onUsernameValidButtonNextClick(String username);
	}
}
