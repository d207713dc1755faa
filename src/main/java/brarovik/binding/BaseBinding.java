/*
 * Gives typed access to the views of a profile-editing form and to the ProfileUpdateRequest bound
 * to it. A subclass passes each view, already looked up from the inflated layout, to the
 * constructor, which stores them after the base ViewDataBinding setup. The view references are
 * final and never change afterwards. The edited request is kept in the protected viewModel field
 * and is changed only through the abstract setViewModel, so the subclass decides how a change
 * reaches the views.
 */
package brarovik.binding;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dratarel.oneid.mobile.app.custom_view.EnterPinView;
import com.dratarel.oneid.mobile.app.custom_view.PhoneNumberInputView;
import com.dratarel.oneid.mobile.app.custom_view.SigningButtonsLayout;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import brarovik.dto.ProfileUpdateRequest;

/**
 * Base binding for the edit-profile layout (activity_edit_profile): the form's views and the edited profile; the
 * subclass holds the dirty tracking and the two-way text bindings.
 */
public abstract class BaseBinding extends ViewDataBinding {
    /**
     * The root ConstraintLayout of the form; like every view field here it is fixed at
     * construction, so a binding always points at one inflated layout.
     */
    @NonNull
    public final ConstraintLayout mRoot;
    @NonNull
    public final EnterPinView epvKeyboard;
    @NonNull
    public final PhoneNumberInputView inputViewPhoneNumber;
    @NonNull
    public final SigningButtonsLayout signingButtons;
    @NonNull
    public final Spinner spinnerCountries;
    @NonNull
    public final TextInputLayout textInputAddress;
    @NonNull
    public final TextInputLayout textInputCity;
    @NonNull
    public final TextInputLayout textInputCountry;
    @NonNull
    public final TextInputLayout textInputEmail;
    @NonNull
    public final TextInputLayout textInputPostalCode;
    @NonNull
    public final TextInputLayout textInputUsername;
    @NonNull
    public final TextView tvDeliveryAddressLabel;
    @NonNull
    public final TextView tvPersonalInformationLabel;
    @NonNull
    public final View vOverlay;
    @Bindable
    protected ProfileUpdateRequest viewModel;

    protected BaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout mRoot,
                          EnterPinView epvKeyboard, PhoneNumberInputView inputViewPhoneNumber,
                          SigningButtonsLayout signingButtons, Spinner spinnerCountries,
                          TextInputLayout textInputAddress, TextInputLayout textInputCity,
                          TextInputLayout textInputCountry, TextInputLayout textInputEmail,
                          TextInputLayout textInputPostalCode, TextInputLayout textInputUsername,
                          TextView tvDeliveryAddressLabel, TextView tvPersonalInformationLabel, View vOverlay) {
        // localFieldCount tells the base class how many observable fields the subclass watches;
        // the view fields are assigned only after this call returns.
        super(bindingComponent, root, localFieldCount);
        this.mRoot = mRoot;
        this.epvKeyboard = epvKeyboard;
        this.inputViewPhoneNumber = inputViewPhoneNumber;
        this.signingButtons = signingButtons;
        this.spinnerCountries = spinnerCountries;
        this.textInputAddress = textInputAddress;
        this.textInputCity = textInputCity;
        this.textInputCountry = textInputCountry;
        this.textInputEmail = textInputEmail;
        this.textInputPostalCode = textInputPostalCode;
        this.textInputUsername = textInputUsername;
        this.tvDeliveryAddressLabel = tvDeliveryAddressLabel;
        this.tvPersonalInformationLabel = tvPersonalInformationLabel;
        this.vOverlay = vOverlay;
    }

    /**
     * A null argument is allowed; the implementation is where the change is recorded and a rebind
     * is requested.
     */
    public abstract void setViewModel(@Nullable ProfileUpdateRequest viewModel);
}
