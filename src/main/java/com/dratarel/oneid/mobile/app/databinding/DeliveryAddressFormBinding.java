/*
 * Binds a profile form with five text fields (the alias, email, street address, postal code and
 * city) to a ProfileUpdateRequest in both directions. The constructor maps the inflated views into
 * a 19-slot array. Setting the view model or invalidating marks dirty bits and asks for a rebind.
 * executeBindings then copies the model's values into the fields and, on a full rebind, attaches
 * the five change callbacks. Those callbacks write what the user types back into the model or its
 * delivery address.
 */
package com.dratarel.oneid.mobile.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.dratarel.mobile.oneid.R;

import brarovik.binding.BaseBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import brarovik.dto.Address;
import brarovik.dto.ProfileUpdateRequest;
import androidx.databinding.DataBindingComponent;
import brarovik.databinding.TextChangeCallback;

/**
 * The view model is kept in the inherited viewModel field, which setViewModel writes and
 * executeBindings and the callbacks read.
 */
public class DeliveryAddressFormBinding extends BaseBinding {

    /**
     * No included layouts are mapped, so mapBindings only needs the id table below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each layout id to its slot in the bindings array, 6 to 18. Slots 0 to 5 (the root
        // and the five editable fields) are left out here and found through their view tags
        // instead. A new id must get a free slot, and the count 19 passed to mapBindings must
        // still cover the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvPersonalInformationLabel, 6);
        sViewsWithIds.put(R.id.textInputUsername, 7);
        sViewsWithIds.put(R.id.textInputEmail, 8);
        sViewsWithIds.put(R.id.inputViewPhoneNumber, 9);
        sViewsWithIds.put(R.id.tvDeliveryAddressLabel, 10);
        sViewsWithIds.put(R.id.textInputAddress, 11);
        sViewsWithIds.put(R.id.textInputPostalCode, 12);
        sViewsWithIds.put(R.id.textInputCity, 13);
        sViewsWithIds.put(R.id.textInputCountry, 14);
        sViewsWithIds.put(R.id.spinnerCountries, 15);
        sViewsWithIds.put(R.id.signingButtons, 16);
        sViewsWithIds.put(R.id.vOverlay, 17);
        sViewsWithIds.put(R.id.epvKeyboard, 18);
    }
    // views
    @NonNull
    private final TextInputEditText halAliasInput;
    @NonNull
    private final TextInputEditText emailInput;
    @NonNull
    private final TextInputEditText addressInput;
    @NonNull
    private final TextInputEditText zipInput;
    @NonNull
    private final TextInputEditText cityInput;
    // listeners
    private TextChangeCallback halAliasCallback = new TextChangeCallback() {
        // Copies the alias field's current text into the view model. If no view model is set yet,
        // the edit is not stored anywhere.
        @Override
        public void onTextChanged() {
            String newValue = TextViewBindingAdapter.getTextString(getHalAliasInput(DeliveryAddressFormBinding.this));
            ProfileUpdateRequest _viewModel = viewModel;
            boolean viewModelJavaLangObjectNull = (_viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                _viewModel.setHalAlias(newValue);
            }
        }
    };
    /**
     * Copies the email field's text into the view model, and drops it when the view model is null.
     */
    private TextChangeCallback emailCallback = new TextChangeCallback() {
        @Override
        public void onTextChanged() {
            String newValue = TextViewBindingAdapter.getTextString(getEmailInput(DeliveryAddressFormBinding.this));
            ProfileUpdateRequest _viewModel = viewModel;
            boolean viewModelJavaLangObjectNull = (_viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                _viewModel.setEmail(newValue);
            }
        }
    };
    /**
     * Writes the street field's text into the model's delivery address. It does nothing when
     * either the view model or its delivery address is null, so the Address object must exist
     * before the user types.
     */
    private TextChangeCallback addressCallback = new TextChangeCallback() {
        @Override
        public void onTextChanged() {
            String newValue = TextViewBindingAdapter.getTextString(getAddressInput(DeliveryAddressFormBinding.this));
            ProfileUpdateRequest _viewModel = viewModel;
            boolean viewModelJavaLangObjectNull = (_viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                Address deliveryAddressGetDeliveryAddress = _viewModel.getDeliveryAddress();
                boolean deliveryAddressGetDeliveryAddressJavaLangObjectNull = (deliveryAddressGetDeliveryAddress) != (null);
                if (deliveryAddressGetDeliveryAddressJavaLangObjectNull) {
                    deliveryAddressGetDeliveryAddress.setAddress(newValue);
                }
            }
        }
    };
    /**
     * Writes the postal code text into the delivery address, under the same two null checks as the
     * street field.
     */
    private TextChangeCallback zipCallback = new TextChangeCallback() {
        @Override
        public void onTextChanged() {
            String newValue = TextViewBindingAdapter.getTextString(getZipInput(DeliveryAddressFormBinding.this));
            ProfileUpdateRequest _viewModel = viewModel;
            boolean viewModelJavaLangObjectNull = (_viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                Address deliveryAddressGetDeliveryAddress = _viewModel.getDeliveryAddress();
                boolean deliveryAddressGetDeliveryAddressJavaLangObjectNull = (deliveryAddressGetDeliveryAddress) != (null);
                if (deliveryAddressGetDeliveryAddressJavaLangObjectNull) {
                    deliveryAddressGetDeliveryAddress.setZip(newValue);
                }
            }
        }
    };
    /**
     * Writes the city text into the delivery address, under the same two null checks.
     */
    private TextChangeCallback cityCallback = new TextChangeCallback() {
        @Override
        public void onTextChanged() {
            String newValue = TextViewBindingAdapter.getTextString(getCityInput(DeliveryAddressFormBinding.this));
            ProfileUpdateRequest _viewModel = viewModel;
            boolean viewModelJavaLangObjectNull = (_viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                Address deliveryAddressGetDeliveryAddress = _viewModel.getDeliveryAddress();
                boolean deliveryAddressGetDeliveryAddressJavaLangObjectNull = (deliveryAddressGetDeliveryAddress) != (null);
                if (deliveryAddressGetDeliveryAddressJavaLangObjectNull) {
                    deliveryAddressGetDeliveryAddress.setCity(newValue);
                }
            }
        }
    };
    // state
    private long mDirtyFlags = -1L;
    /**
     * Public entry point: mapBindings walks the root view and fills 19 slots, from the root at 0
     * to the keyboard view at 18, using sViewsWithIds for slots 6 to 18.
     */
    public DeliveryAddressFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Hands the shared views (layouts, spinner, custom views, labels, overlay) to BaseBinding,
     * casting each slot to its view type. The 0 passed to the superclass means no observable
     * fields are tracked, which is why onFieldChange never reports a change. A slot that does not
     * hold the cast type throws ClassCastException here.
     */
    private DeliveryAddressFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.dratarel.oneid.mobile.app.custom_view.EnterPinView) bindings[18]
            , (com.dratarel.oneid.mobile.app.custom_view.PhoneNumberInputView) bindings[9]
            , (com.dratarel.oneid.mobile.app.custom_view.SigningButtonsLayout) bindings[16]
            , (android.widget.Spinner) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[17]
            );
        // Clears the tags that mapBindings used to find the root and the five fields, so those
        // tags are free for other uses.
        this.mRoot.setTag(null);
        this.halAliasInput = (com.google.android.material.textfield.TextInputEditText) bindings[1];
        this.halAliasInput.setTag(null);
        this.emailInput = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.emailInput.setTag(null);
        this.addressInput = (com.google.android.material.textfield.TextInputEditText) bindings[3];
        this.addressInput.setTag(null);
        this.zipInput = (com.google.android.material.textfield.TextInputEditText) bindings[4];
        this.zipInput.setTag(null);
        this.cityInput = (com.google.android.material.textfield.TextInputEditText) bindings[5];
        this.cityInput.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view.
        setRootTag(root);
        // Schedules the first full rebind, which fills the fields and attaches the text callbacks.
        invalidateAll();
    }
    /**
     * Reports pending work while any dirty bit is set. This is true right after construction,
     * until executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Sets the full-rebind bit 0x2 and drops the 0x1 bit. Bit 0x2 alone still makes
     * executeBindings refresh the text, because it tests 0x3, and it also reattaches the watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    /**
     * Stores the new model and sets bit 0x1. The next rebind then refreshes the five fields but
     * does not reattach the callbacks. The callbacks read viewModel when they fire, so they pick
     * up the new model without being reattached.
     */
    @Override
    public void setViewModel(@Nullable ProfileUpdateRequest ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        // Announces variable id 5, the same id that setVariable accepts.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Generic setter used by the binding framework. Only id 5 is recognised, and it must carry a
     * ProfileUpdateRequest or the cast throws. Any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (5 == variableId) {
                setViewModel((ProfileUpdateRequest) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * No observable model fields are registered, so no field change ever triggers a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Applies the pending work. Bit 0x1 (model replaced) or bit 0x2 (full invalidate) refreshes
     * the text fields, and bit 0x2 alone attaches the watchers. For example, after setViewModel
     * the flags are 0x1, so the text is updated and the watchers stay as they are. After
     * invalidateAll the flags are 0x2, so both steps run.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and resets them under the same lock that setViewModel and
        // invalidateAll use, so a change that arrives during the rebind sets a fresh bit and is
        // not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDeliveryAddressZip = null;
        java.lang.String viewModelDeliveryAddressAddress = null;
        java.lang.String viewModelEmail = null;
        java.lang.String viewModelHalAlias = null;
        Address viewModelDeliveryAddress = null;
        java.lang.String viewModelDeliveryAddressCity = null;
        ProfileUpdateRequest viewModel = this.viewModel;

        // Reads every value null-safely: a null model or a null delivery address leaves the
        // matching strings null, and the fields are then set from those nulls.
        if ((dirtyFlags & 0x3L) != 0) {
            // read viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            // read viewModel.deliveryAddress
            if (viewModelJavaLangObjectNull) {
                viewModelDeliveryAddress = viewModel.getDeliveryAddress();
            }
            // read viewModel.Email
            if (viewModelJavaLangObjectNull) {
                viewModelEmail = viewModel.getEmail();
            }
            // read viewModel.HalAlias
            if (viewModelJavaLangObjectNull) {
                viewModelHalAlias = viewModel.getHalAlias();
            }


            // read viewModel.deliveryAddress != null
            boolean viewModelDeliveryAddressJavaLangObjectNull = (viewModelDeliveryAddress) != (null);
            // read viewModel.deliveryAddress.zip
            if (viewModelDeliveryAddressJavaLangObjectNull) {
                viewModelDeliveryAddressZip = viewModelDeliveryAddress.getZip();
            }
            // read viewModel.deliveryAddress.address
            if (viewModelDeliveryAddressJavaLangObjectNull) {
                viewModelDeliveryAddressAddress = viewModelDeliveryAddress.getAddress();
            }
            // read viewModel.deliveryAddress.city
            if (viewModelDeliveryAddressJavaLangObjectNull) {
                viewModelDeliveryAddressCity = viewModelDeliveryAddress.getCity();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.halAliasInput, viewModelHalAlias);
            // TextViewBindingAdapter.setText skips a field whose text is unchanged. This prevents
            // a loop where the watcher writes a value back and the rebind writes it into the field
            // again.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailInput, viewModelEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressInput, viewModelDeliveryAddressAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.zipInput, viewModelDeliveryAddressZip);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cityInput, viewModelDeliveryAddressCity);
        }
        // Only a full invalidate attaches the watchers. setTextWatcher replaces the watcher it
        // attached earlier, so each field keeps one callback. Each watcher uses only the trailing
        // callback slot and leaves the before, on and after slots null.
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.halAliasInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, halAliasCallback);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailCallback);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.addressInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, addressCallback);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.zipInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, zipCallback);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cityInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cityCallback);
        }
    }

    /**
     * Static accessor that lets each callback reach its field through the enclosing binding
     * instance. The other four accessors work the same way for their fields.
     */
    public static TextInputEditText getHalAliasInput(DeliveryAddressFormBinding $componentDeprecated) {
        return $componentDeprecated.halAliasInput;
    }

    public static TextInputEditText getEmailInput(DeliveryAddressFormBinding $componentDeprecated) {
        return $componentDeprecated.emailInput;
    }

    public static TextInputEditText getAddressInput(DeliveryAddressFormBinding $componentDeprecated) {
        return $componentDeprecated.addressInput;
    }

    public static TextInputEditText getZipInput(DeliveryAddressFormBinding $componentDeprecated) {
        return $componentDeprecated.zipInput;
    }

    public static TextInputEditText getCityInput(DeliveryAddressFormBinding $componentDeprecated) {
        return $componentDeprecated.cityInput;
    }
}
