/*
 * Displays the client part of a profile in an editable data-bound form. newInstance puts the
 * profile into the arguments, onCreate reads it back, and onCreateView binds its client to the
 * layout.
 */
package com.dratarel.oneid.mobile.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dratarel.mobile.oneid.R;

import brarovik.annotation.NonNullValue;
import brarovik.binding.UserDataBinding;
import androidx.databinding.DataBindingUtil;
import brarovik.dto.ClientProfile;

/**
 * Fragment that displays the client's data
 */
public class UserDataFragment extends Fragment {

	private static final String CLIENT_PROFILE_REST_RESPONSE = "clientProfileRest";

	private ClientProfile clientProfileRest;

	public static UserDataFragment newInstance(ClientProfile clientProfileRest) {
		UserDataFragment fragment = new UserDataFragment();
		Bundle args = new Bundle();
		args.putSerializable(CLIENT_PROFILE_REST_RESPONSE, clientProfileRest);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			clientProfileRest = (ClientProfile) getArguments().getSerializable(CLIENT_PROFILE_REST_RESPONSE);
		}
	}

	@Override
	public View onCreateView(@NonNullValue LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		UserDataBinding binding = (UserDataBinding) DataBindingUtil.inflate(
				inflater, R.layout.fragment_user_data, container, false);
		// Needs a non-null profile: without arguments clientProfileRest stays null, and getClient
		// then throws a NullPointerException.
		binding.setClient(clientProfileRest.getClient());
		binding.setEditable(true);

		return binding.getRoot();
	}

}
