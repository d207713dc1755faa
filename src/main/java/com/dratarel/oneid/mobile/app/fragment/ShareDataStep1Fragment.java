/*
 * Shows a client profile through data binding, lets the user tick which profile fields to share,
 * and lets them pick an optional signing certificate. The choice goes to the host when Next is
 * pressed. onCreate reads the arguments from getInstance into the inherited profile fields, and
 * onCreateView binds the profile and finds the check boxes. The host fills the certificate list
 * later through populateRadioGroup. On Next, the ticked boxes become a new ClientSelector, and the
 * checked radio button maps back to a CertificateKeyInfo, or to null for the none option.
 */
package com.dratarel.oneid.mobile.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.custom_view.DetailWithCheckBoxView;

import java.util.List;

import brarovik.binding.FragmentShareDataStep1Binding;
import brarovik.dto.CertificateKeyInfo;
import brarovik.dto.ClientProfile;
import brarovik.dto.ClientSelector;
import brarovik.dto.ContactPreferences;
import brarovik.dto.ProfileFieldFlags;
import brarovik.util3.FieldFormatter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

public class ShareDataStep1Fragment extends BaseShareDataFragment {

    /**
     * Held from populateRadioGroup; radio button ids are offsets into this list.
     */
    private List<CertificateKeyInfo> availableCertificatesForSigning;
    private OnFragmentInteractionListener mListener;

    private DetailWithCheckBoxView chkName;
    private DetailWithCheckBoxView chkUsername;
    private DetailWithCheckBoxView chkDateOfBirth;
    private DetailWithCheckBoxView chkAddress;
    private DetailWithCheckBoxView chkEmail;
    private DetailWithCheckBoxView chkPhoneNumber;
    private DetailWithCheckBoxView chkDeliveryAddress;
    private DetailWithCheckBoxView chkBoxPersonalDocument;
    private DetailWithCheckBoxView chkTaxNumber;
    private DetailWithCheckBoxView chkPersonalIdentificationNumber;
    private RadioGroup radioGroupCertificate;

    /**
     * The framework re-creates the fragment through this constructor and restores the arguments
     * set by getInstance, so onCreate can read them again.
     */
    public ShareDataStep1Fragment()
    {
    }

    /**
     * Both objects are stored as Serializable under the keys that onCreate reads back.
     */
    public static ShareDataStep1Fragment getInstance(ClientProfile clientProfile, ClientSelector clientSelector) {
        ShareDataStep1Fragment ret = new ShareDataStep1Fragment();

        Bundle args = new Bundle(2);
        args.putSerializable("clientProfile", clientProfile);
        args.putSerializable("clientSelector", clientSelector);

        ret.setArguments(args);
        return ret;
    }

    /**
     * Builds a fresh selector from the current check boxes on each call; the username box sets the
     * hal alias flag, and the three contact boxes go into a nested ContactPreferences.
     */
    private ClientSelector getProfileSelectorRest() {
        ClientSelector ret = new ClientSelector();

        ProfileFieldFlags flags = new ProfileFieldFlags();

        flags.setAddress(chkAddress.isChecked());

        ContactPreferences contact = new ContactPreferences();
        contact.setDeliveryAddress(chkDeliveryAddress.isChecked());
        contact.setEmail(chkEmail.isChecked());
        contact.setMobilePhone(chkPhoneNumber.isChecked());
        flags.setContact(contact);

        flags.setDateOfBirth(chkDateOfBirth.isChecked());
        flags.setHalAlias(chkUsername.isChecked());
        flags.setName(chkName.isChecked());
        flags.setPersonalDocument(chkBoxPersonalDocument.isChecked());
        flags.setTaxNumber(chkTaxNumber.isChecked());
        flags.setPersonalIdentificationNumber(chkPersonalIdentificationNumber.isChecked());

        ret.setClient(flags);
        // True for any checked id other than the none button's 0.
        ret.setCertificate(radioGroupCertificate.getCheckedRadioButtonId() != 0);

        return ret;
    }

    /**
     * Lint's resource-type check is suppressed because the ids compared here are plain integers
     * assigned in populateRadioGroup.
     */
    @SuppressLint("ResourceType")
    private CertificateKeyInfo resolveCertificateKeyId() {
        if(radioGroupCertificate.getCheckedRadioButtonId() == 0){
            return null;
        }else {
            // Certificate ids start at 1, so one is subtracted. Example: three certificates get
            // ids 1, 2 and 3, and checking id 2 returns the list element at index 1.
            return availableCertificatesForSigning.get(radioGroupCertificate.getCheckedRadioButtonId() - 1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new IllegalStateException(context.toString() + " must implement OnFragmentInteractionListener" );
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Assigned to inherited fields; onCreateView binds clientProfileRest as the layout
            // model.
            clientProfileRest = (ClientProfile) getArguments().getSerializable("clientProfile");
            clientProfileSelectorRest = (ClientSelector) getArguments().getSerializable("clientSelector");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentShareDataStep1Binding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_share_data_step1, container, false);
        binding.setModel(clientProfileRest);
        View ret = binding.getRoot();

        Button btnNext = ret.findViewById(R.id.btnNext);
        // The selector and certificate are resolved at click time, so the latest check box and
        // radio states are sent.
        btnNext.setOnClickListener(v -> mListener.onStep1ButtonNextClicked(getProfileSelectorRest(), resolveCertificateKeyId()));

        chkName = ret.findViewById(R.id.chkName);
        chkUsername = ret.findViewById(R.id.chkUsername);
        chkTaxNumber = ret.findViewById(R.id.chkTaxNumber);
        chkPersonalIdentificationNumber = ret.findViewById(R.id.chkPersonalIdentificationNumber);
        chkAddress = ret.findViewById(R.id.chkAddress);
        chkDateOfBirth = ret.findViewById(R.id.chkDateOfBirth);
        chkEmail = ret.findViewById(R.id.chkEmail);
        chkPhoneNumber = ret.findViewById(R.id.chkPhoneNumber);
        chkDeliveryAddress = ret.findViewById(R.id.chkDeliveryAddress);
        chkBoxPersonalDocument = ret.findViewById(R.id.chkBoxPersonalDocument);
        radioGroupCertificate = ret.findViewById(R.id.radioGroupCertificate);

        return ret;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Needs the radio group found in onCreateView, so it must be called after the view exists.
     * items gives the label for each certificate at the same index and needs at least as many
     * entries as the list.
     */
    public void populateRadioGroup(Context context, String[] items, List<CertificateKeyInfo> availableCertificatesForSigning) {
        this.availableCertificatesForSigning = availableCertificatesForSigning;
        RadioButton button = new RadioButton(context);
        // The none option gets id 0 and starts checked, so Next with no other choice sends no
        // certificate.
        button.setId(0);
        button.setTextColor(FieldFormatter.resolveThemeAttribute(R.attr.primaryTextColor, context.getTheme()));
        button.setText(R.string.profile_share_radio_button_option_none);
        radioGroupCertificate.addView(button);
        radioGroupCertificate.check(0);

        // Each certificate at index i gets id i + 1 and label items[i], matching the subtraction
        // in resolveCertificateKeyId.
        for(int id=0; id<availableCertificatesForSigning.size(); id++){
            RadioButton radioButton = new RadioButton(context);
            radioButton.setTextColor(FieldFormatter.resolveThemeAttribute(R.attr.primaryTextColor, context.getTheme()));
            radioButton.setId(id+1);
            radioButton.setText(items[id]);
            radioGroupCertificate.addView(radioButton);
        }
    }

    public interface OnFragmentInteractionListener {
        void onStep1ButtonNextClicked(ClientSelector clientSelectorFlagsRest, CertificateKeyInfo certificateKeyInfo);
    }
}
