package brarovik.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.custom_view.ListViewItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import brarovik.dto.PersonalInfo;

/**
 * UserDataBinding
 */
public abstract class UserDataBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ListViewItem itemCertificateStatus;
    @NonNull
    public final ListViewItem itemAddress;
    @NonNull
    public final ListViewItem itemPersonalDocument;
    @NonNull
    public final ListViewItem itemCertificateTitle;
    @NonNull
    public final ListViewItem itemDateOfBirth;
    @NonNull
    public final ListViewItem itemDeliveryAddress;
    @NonNull
    public final ListViewItem itemEmail;
    @NonNull
    public final ListViewItem itemFullName;
    @NonNull
    public final ListViewItem itemPin;
    @NonNull
    public final ListViewItem itemPersonalIdNumber;
    @NonNull
    public final ListViewItem itemHalAlias;
    @NonNull
    public final ListViewItem itemTaxNumber;

    // variables
    @Bindable
    public PersonalInfo client;
    /**
     * Whether the items can be edited; the concrete subclass decides how it is applied.
     */
    @Bindable
    public boolean editable;

    public abstract void setEditable(boolean editable);
    // personal information
    public abstract void setClient(@Nullable PersonalInfo client);

    /**
     * The items are assigned in the order the subclass passes them, so that argument order must
     * match the field order here.
     */
    public UserDataBinding(Object bindingComponent, View root, int localFieldCount
        , ListViewItem listViewItem
        , ListViewItem listViewItem1
        , ListViewItem listViewItem2
        , ListViewItem listViewItem3
        , ListViewItem listViewItem4
        , ListViewItem listViewItem5
        , ListViewItem listViewItem6
        , ListViewItem listViewItem7
        , ListViewItem listViewItem8
        , ListViewItem listViewItem9
        , ListViewItem listViewItem10
        , ListViewItem listViewItem11) {
        super(bindingComponent, root, localFieldCount);
        this.itemCertificateStatus = listViewItem;
        this.itemAddress = listViewItem1;
        this.itemPersonalDocument = listViewItem2;
        this.itemCertificateTitle = listViewItem3;
        this.itemDateOfBirth = listViewItem4;
        this.itemDeliveryAddress = listViewItem5;
        this.itemEmail = listViewItem6;
        this.itemFullName = listViewItem7;
        this.itemPin = listViewItem8;
        this.itemPersonalIdNumber = listViewItem9;
        this.itemHalAlias = listViewItem10;
        this.itemTaxNumber = listViewItem11;
    }

    /**
     * Binds.
     * @param view View
     * @return UserDataBinding
     */
    public static UserDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds with the given binding component.
     * @param view the view to bind
     * @param bindingComponent the binding component
     * @return userDataBinding
     */
    @Deprecated
    public static UserDataBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only if the framework maps this layout id to a UserDataBinding subclass.
        return (UserDataBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_user_data);
    }

    /**
     * Inflates.
     * @param inflater the layout inflater
     * @return the binding of the inflated layout
     */
    @NonNull
    public static UserDataBinding inflate(@NonNull LayoutInflater inflater) {
        // The inflated view has no parent and is not attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates.
     * @param inflater the layout inflater
     * @param root the parent view
     * @param attachToRoot if true attaches the view to root immediately
     * @return the binding of the inflated layout
     */
    @NonNull
    public static UserDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with the app-wide binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with the given binding component.
     * @param inflater the layout inflater
     * @param root the parent view
     * @param attachToRoot if true attaches the view to root immediately
     * @param bindingComponent the binding component
     * @return userDataBinding
     */
    @Deprecated
    @NonNull
    public static UserDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (UserDataBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_user_data, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with the given binding component.
     * @param inflater the layout inflater
     * @param bindingComponent the binding component
     * @return userDataBinding
     */
    @Deprecated
    @NonNull
    public static UserDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so layout params from a parent are not
        // applied.
        return (UserDataBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_user_data, null, false, bindingComponent);
    }

    /**
     * May be null until setClient is called.
     */
    @Nullable
    public PersonalInfo getClient() { return client; }

    public boolean isEditable() { return editable; }
}
