/*
 * Lists certificates in a vertical RecyclerView. newInstance stores an address and a copy of the
 * certificate list in the arguments. onCreateView reads the list back into userCertificates, and
 * onViewCreated, which runs after it, hands that list to a CertificateAdapter.
 */
package com.dratarel.oneid.mobile.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.adapter.CertificateAdapter;

import java.util.ArrayList;
import java.util.List;

import brarovik.annotation.NonNullValue;
import brarovik.annotation.NullableValue;
import brarovik.dto.CertificateInfo;

/**
 * Fragment that lists the user's certificates
 */
public class UserCertificateFragment extends Fragment {

	private static final String ADDRESS = "address";
	private static final String CERTIFICATES = "certificates";

	private List<CertificateInfo> userCertificates;

	public static UserCertificateFragment newInstance(String address, List<CertificateInfo> certificates) {
		Bundle args = new Bundle();
		args.putString(ADDRESS, address);
		// Copying into an ArrayList gives a Serializable list whatever List type the caller
		// passed. A null list would throw here.
		args.putSerializable(CERTIFICATES, new ArrayList<>(certificates));
		UserCertificateFragment fragment = new UserCertificateFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@NullableValue
	@Override
	public View onCreateView(@NonNullValue LayoutInflater inflater, @NullableValue ViewGroup container, @NullableValue Bundle savedInstanceState) {
		// This is an unchecked cast. getArguments is assumed non-null, which holds when the
		// fragment is created through newInstance.
		List<CertificateInfo> certificates = (List<CertificateInfo>) getArguments().getSerializable(CERTIFICATES);

		// A null or empty list is replaced by one blank CertificateInfo, so the adapter never gets
		// an empty list; for example, zero certificates yield a single item.
		if (certificates != null && !certificates.isEmpty()) {
			this.userCertificates = certificates;
		} else {
			this.userCertificates = new ArrayList<>(1);
			CertificateInfo info = new CertificateInfo();
			this.userCertificates.add(info);
		}

		return inflater.inflate(R.layout.fragment_user_certificates, container, false);
	}

	@Override
	public void onViewCreated(@NonNullValue View view, @NullableValue Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		RecyclerView recyclerView = view.findViewById(R.id.rvCertificates);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getActivity(), LinearLayoutManager.VERTICAL, false);
		CertificateAdapter adapter = new CertificateAdapter(getContext());
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter.setCertificates(userCertificates);
	}

}
