/*
 * Declares the abstract data-binding class for the fragment_share_data_step2 layout. It keeps
 * final references to the layout's next button, its check-box detail rows, the PIN entry view and
 * a divider, and exposes three bindable variables: model, subtitle and listener. Every static
 * inflate and bind factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * that layout id and casts the result to this type. A concrete subclass therefore does the view
 * mapping and must implement the three setters, which decide how a new value leads to a rebind.
 */
package brarovik.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.custom_view.DetailWithCheckBoxView;
import com.dratarel.oneid.mobile.app.custom_view.EnterPinView;

import androidx.annotation.NonNull;
import brarovik.annotation.Nullable2;
import androidx.databinding.DataBindingUtil;
import brarovik.dto.ClientProfile;
import brarovik.dto.ClientSelector;

public abstract class FragmentShareDataStep2Binding extends ViewDataBinding {
    /**
     * Profile shown by the detail rows; getModel reads it, and only a subclass's setModel writes
     * it.
     */
    @androidx.databinding.Bindable
    public ClientProfile mModel;
    /**
     * Subtitle text, kept in a public field so a subclass can store it before scheduling a rebind.
     */
    @androidx.databinding.Bindable
    public String mSubtitle;
    @NonNull
    public final Button btnNext;
    @NonNull
    public final DetailWithCheckBoxView detailAddress;
    @NonNull
    public final DetailWithCheckBoxView detailPersonalDocument;
    @NonNull
    public final DetailWithCheckBoxView detailDateOfBirth;
    @NonNull
    public final DetailWithCheckBoxView detailDeliveryAddress;
    @NonNull
    public final DetailWithCheckBoxView detailEmail;
    @NonNull
    public final DetailWithCheckBoxView detailName;
    @NonNull
    public final DetailWithCheckBoxView detailPersonalId;
    @NonNull
    public final DetailWithCheckBoxView detailMobilePhone;
    @NonNull
    public final DetailWithCheckBoxView detailTaxNumber;
    @NonNull
    public final DetailWithCheckBoxView detailHalAlias;
    @NonNull
    public final DetailWithCheckBoxView detailCertificate;
    @NonNull
    public final EnterPinView enterPinView;
    /**
     * Listener handed to the layout; it is stored and read the same way as the other two bindable
     * variables.
     */
    @androidx.databinding.Bindable
    public ClientSelector mListener;

    @NonNull
    public final View dividerView;

    /**
     * Receives views the subclass has already located and stores them in the final fields; the
     * detailExtra argument is the one stored as detailCertificate. _localFieldCount tells the
     * ViewDataBinding base how many observable fields this binding tracks.
     */
    public FragmentShareDataStep2Binding(Object _bindingComponent, View _root, int _localFieldCount,
                                         Button btnNext,
                                         DetailWithCheckBoxView detailAddress,
                                         DetailWithCheckBoxView detailPersonalDocument,
                                         DetailWithCheckBoxView detailDateOfBirth,
                                         DetailWithCheckBoxView detailDeliveryAddress,
                                         DetailWithCheckBoxView detailEmail,
                                         DetailWithCheckBoxView detailName,
                                         DetailWithCheckBoxView detailPersonalId,
                                         DetailWithCheckBoxView detailMobilePhone,
                                         DetailWithCheckBoxView detailTaxNumber,
                                         DetailWithCheckBoxView detailHalAlias,
                                         DetailWithCheckBoxView detailExtra, EnterPinView enterPinView, View dividerView
    ) {
        // The base must be set up first because it owns the root view and the rebind scheduling
        // that the subclass uses.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnNext = btnNext;
        this.detailAddress = detailAddress;
        this.detailPersonalDocument = detailPersonalDocument;
        this.detailDateOfBirth = detailDateOfBirth;
        this.detailDeliveryAddress = detailDeliveryAddress;
        this.detailEmail = detailEmail;
        this.detailName = detailName;
        this.detailPersonalId = detailPersonalId;
        this.detailMobilePhone = detailMobilePhone;
        this.detailTaxNumber = detailTaxNumber;
        this.detailHalAlias = detailHalAlias;
        this.detailCertificate = detailExtra;
        this.enterPinView = enterPinView;
        this.dividerView = dividerView;
    }

    /**
     * Uses the default DataBindingComponent; root supplies layout parameters and, when
     * attachToRoot is true, becomes the parent of the inflated view.
     */
    @NonNull
    public static FragmentShareDataStep2Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable2 ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentShareDataStep2Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable2 ViewGroup root, boolean attachToRoot,
            @Nullable2 Object component) {
        // The cast holds as long as the binding class created for
        // R.layout.fragment_share_data_step2 extends this one.
        return (FragmentShareDataStep2Binding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_share_data_step2,
                root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the caller must attach the returned root view itself.
     */
    @NonNull
    public static FragmentShareDataStep2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentShareDataStep2Binding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable2 Object component) {
        // With a null root and attachToRoot false, no parent layout parameters are applied during
        // inflation.
        return (FragmentShareDataStep2Binding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_share_data_step2, null, false, component);
    }

    /**
     * Wraps a view tree of this layout that is already inflated, instead of inflating a new one,
     * and uses the default component.
     */
    public static FragmentShareDataStep2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentShareDataStep2Binding bind(@NonNull View view, @Nullable2 Object component) {
        // The view is expected to be the root of a fragment_share_data_step2 hierarchy, which
        // matches the layout id passed here.
        return (FragmentShareDataStep2Binding) ViewDataBinding.bind(component, view, R.layout.fragment_share_data_step2);
    }

    @Nullable2
    public String getSubtitle() {
        return mSubtitle;
    }

    /**
     * An implementation stores the value and schedules whatever binding update it needs.
     */
    public abstract void setSubtitle(@Nullable2 String Subtitle);

    @Nullable2
    public ClientProfile getModel() {
        return mModel;
    }

    /**
     * An implementation decides which rows must be refreshed when the profile changes.
     */
    public abstract void setModel(@Nullable2 ClientProfile Model);


    @Nullable2
    public ClientSelector getListener() {
        return mListener;
    }

    /**
     * It can be called through setVariable or directly; the implementation decides whether a
     * rebind follows.
     */
    public abstract void setListener(@Nullable2 ClientSelector Listener);
}
