/*
 * Gives typed access to the views of a data-sharing step: a Next button, ten
 * DetailWithCheckBoxView rows and a certificate RadioGroup. It also holds the bound ClientProfile
 * and ClientSelector. The subclass hands every view to the constructor, which stores them after
 * the base ViewDataBinding setup. Each view reference is final, so it stays tied to the one
 * inflated layout for the binding's life. The model and listener are protected and are changed
 * only through the abstract setters, so the subclass decides when a change is marked dirty and the
 * rows are rebound.
 */
package brarovik.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dratarel.oneid.mobile.app.custom_view.DetailWithCheckBoxView;

import androidx.annotation.NonNull;
import brarovik.annotation.Nullable2;
import brarovik.dto.ClientProfile;
import brarovik.dto.ClientSelector;

/**
 * Base binding for the share-data step-1 layout: the rows the user ticks and the certificate choice; the subclass
 * holds the dirty tracking.
 */
public abstract class FragmentShareDataStep1Binding extends ViewDataBinding {
    @Bindable
    protected ClientProfile model;
    /**
     * Kept beside the model so the layout's expressions can reach both; it is written only through
     * setListener.
     */
    @Bindable
    protected ClientSelector listener;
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
    /**
     * Holds the certificate choice as radio buttons, so the group allows at most one checked at a
     * time.
     */
    @NonNull
    public final RadioGroup radioGroupCertificate;

    protected FragmentShareDataStep1Binding(Object bindingComponent, View root, int localFieldCount, Button btnNext,
                                            DetailWithCheckBoxView detailAddress,
                                            DetailWithCheckBoxView detailPersonalDocument,
                                            DetailWithCheckBoxView detailDateOfBirth,
                                            DetailWithCheckBoxView detailDeliveryAddress,
                                            DetailWithCheckBoxView detailEmail, DetailWithCheckBoxView detailName,
                                            DetailWithCheckBoxView detailPersonalId,
                                            DetailWithCheckBoxView detailMobilePhone,
                                            DetailWithCheckBoxView detailTaxNumber,
                                            DetailWithCheckBoxView detailHalAlias, RadioGroup radioGroupCertificate) {
        // localFieldCount is passed straight to the base class; every view field below is assigned
        // only after this call.
        super(bindingComponent, root, localFieldCount);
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
        this.radioGroupCertificate = radioGroupCertificate;
    }

    /**
     * The two setters are separate, so the model and the listener can be replaced independently of
     * each other.
     */
    public abstract void setModel(@Nullable2 ClientProfile model);

    public abstract void setListener(@Nullable2 ClientSelector listener);
}
