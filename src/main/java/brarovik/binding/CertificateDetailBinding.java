/*
 * Fills a share-data detail screen from three bound values: a client profile supplies the text of
 * each field, a selector decides which fields and the certificate row are shown, and a subtitle
 * becomes the certificate row's title. Each setter stores its value, sets one bit in a shared
 * dirty mask under the object lock and requests a rebind. executeBindings later takes and clears
 * that mask and updates only the view groups whose bits are set. Bit 0x1 is the model, 0x2 the
 * selector, 0x4 the subtitle, and 0x8 comes from invalidateAll and forces every group; the
 * constructor calls invalidateAll, so the first pass fills everything.
 */
package brarovik.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.custom_view.DetailWithCheckBoxView;
import com.dratarel.oneid.mobile.app.custom_view.EnterPinView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import brarovik.dto.Address;
import brarovik.dto.ClientProfile;
import brarovik.dto.ClientSelector;
import brarovik.dto.ContactInfo;
import brarovik.dto.ContactPreferences;
import brarovik.dto.IdentityDocument;
import brarovik.dto.PersonalInfo;
import brarovik.dto.ProfileFieldFlags;
import brarovik.util3.FieldFormatter;

/**
 * CertificateDetailBinding
 */
public class CertificateDetailBinding extends FragmentShareDataStep2Binding {

    /**
     * No included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to their slots in the bindings array; slots 15 to 17 are found through these
     * ids.
     */
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.vOverlay, 15);
        viewIds.put(R.id.btnNext, 16);
        viewIds.put(R.id.epvKeyboard, 17);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView expiryText;
    @NonNull
    private final TextView statusText;
    @NonNull
    private final TextView typeText;

    /**
     * Starts with every bit set, but the constructor's invalidateAll then assigns 0x8 alone.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Reading and clearing the mask in one locked block means a setter that runs during this
        // pass sets a fresh bit that stays for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Copies the bound fields into locals so the rest of the pass works on one set of values.
        ClientProfile model = mModel;
        ClientSelector listener = mListener;
        String subtitle = mSubtitle;
        // Mask 0x9 combines the model bit and the invalidateAll bit, so profile text is recomputed
        // when either is set.
        long modelDirtyFlags = dirtyFlags & 0x9L;
        Long dateOfBirth;
        String personalDocumentText;
        boolean dateOfBirthMissing;
        String fullName;
        String mobilePhoneText;
        String deliveryAddressText;
        String addressText;
        String halAlias;
        String email;
        String personalIdentificationNumber;
        String taxNumber;
        // When the model is untouched, every text value stays null, and none is applied because
        // the setItemValue block tests the same 0x9 mask.
        if (modelDirtyFlags != 0L) {
            PersonalInfo client;
            if (model != null) {
                client = model.getClient();
            } else {
                client = null;
            }
            Address address;
            ContactInfo contact;
            String lastName;
            String firstName;
            IdentityDocument personalDocument;
            // A null model or client leaves every personal field null, and the formatters then
            // receive null inputs.
            if (client != null) {
                address = client.getAddress();
                firstName = client.getFirstName();
                halAlias = client.getHalAlias();
                contact = client.getContact();
                personalIdentificationNumber = client.getPersonalIdentificationNumber();
                personalDocument = client.getPersonalDocument();
                dateOfBirth = client.getDateOfBirth();
                taxNumber = client.getTaxNumber();
                lastName = client.getLastName();
            } else {
                lastName = null;
                firstName = null;
                personalDocument = null;
                address = null;
                halAlias = null;
                contact = null;
                personalIdentificationNumber = null;
                dateOfBirth = null;
                taxNumber = null;
            }
            addressText = FieldFormatter.formatAddress(address);
            String firstNameWithSpace = firstName + " ";
            // Document formatting needs a Context, which is taken from the root view; the other
            // formatters take none.
            personalDocumentText = FieldFormatter.formatPersonalDocument(getRoot().getContext(), personalDocument);
            dateOfBirthMissing = dateOfBirth == null;
            // Records in the local mask whether the date is present; bit 0x4000 is read later to
            // decide whether formatDate runs, so a null date is never unboxed.
            if (modelDirtyFlags != 0L) {
                if (dateOfBirthMissing) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            String mobilePhone;
            Address deliveryAddress;
            if (contact != null) {
                mobilePhone = contact.getMobilePhone();
                deliveryAddress = contact.getDeliveryAddress();
                email = contact.getEmail();
            } else {
                mobilePhone = null;
                email = null;
                deliveryAddress = null;
            }
            // Joins first and last name with one space, for example "Ana" and "Novak" give "Ana
            // Novak".
            fullName = firstNameWithSpace + lastName;
            mobilePhoneText = FieldFormatter.formatPhoneNumber(mobilePhone);
            deliveryAddressText = FieldFormatter.formatAddress(deliveryAddress);
        } else {
            fullName = null;
            mobilePhoneText = null;
            deliveryAddressText = null;
            addressText = null;
            halAlias = null;
            personalDocumentText = null;
            dateOfBirthMissing = false;
            dateOfBirth = null;
            email = null;
            personalIdentificationNumber = null;
            taxNumber = null;
        }

        // Mask 0xa combines the selector bit and the invalidateAll bit; every visibility decision
        // below depends on the selector alone.
        long listenerDirtyFlags = dirtyFlags & 0xaL;
        boolean showMobilePhone;
        boolean showEmail;
        int halAliasVisibility;
        int nameVisibility;
        int addressVisibility;
        int personalIdVisibility;
        int taxNumberVisibility;
        int dateOfBirthVisibility;
        int mobilePhoneVisibility;
        int deliveryAddressVisibility;
        int emailVisibility;
        boolean showDeliveryAddress;
        int personalDocumentVisibility;
        int certificateVisibility;
        if (listenerDirtyFlags != 0L) {
            boolean certificate;
            ProfileFieldFlags client;
            // A null selector hides the certificate row and, because its field flags are then null
            // too, every field row as well.
            if (listener != null) {
                certificate = listener.isCertificate();
                client = listener.getClient();
            } else {
                client = null;
                certificate = false;
            }
            if (listenerDirtyFlags != 0L) {
                dirtyFlags |= certificate ? 128L : 64L;
            }
            // Hidden rows use GONE, so they take no layout space.
            certificateVisibility = certificate ? View.VISIBLE : View.GONE;
            boolean showHalAlias;
            boolean showName;
            boolean showAddress;
            boolean showPersonalIdentificationNumber;
            boolean showPersonalDocument;
            boolean showTaxNumber;
            boolean showDateOfBirth;
            ContactPreferences contact;
            if (client != null) {
                showHalAlias = client.isHalAlias();
                showName = client.isName();
                showAddress = client.isAddress();
                showPersonalIdentificationNumber = client.isPersonalIdentificationNumber();
                showPersonalDocument = client.isPersonalDocument();
                showTaxNumber = client.isTaxNumber();
                showDateOfBirth = client.isDateOfBirth();
                contact = client.getContact();
            } else {
                contact = null;
                showHalAlias = false;
                showName = false;
                showAddress = false;
                showPersonalIdentificationNumber = false;
                showPersonalDocument = false;
                showTaxNumber = false;
                showDateOfBirth = false;
            }
            // These bits only extend the local copy of the mask; they are never written back to
            // mDirtyFlags.
            if ((dirtyFlags & 0xaL) != 0L) {
                dirtyFlags |= showHalAlias ? 2048L : 1024L;
            }
            if ((dirtyFlags & 0xaL) != 0L) {
                dirtyFlags |= showName ? 8192L : 4096L;
            }
            if ((dirtyFlags & 0xaL) != 0L) {
                dirtyFlags |= showAddress ? 33554432L : 16777216L;
            }
            if ((dirtyFlags & 0xaL) != 0L) {
                dirtyFlags |= showPersonalIdentificationNumber ? 524288L : 262144L;
            }
            if ((dirtyFlags & 0xaL) != 0L) {
                dirtyFlags |= showPersonalDocument ? 512L : 256L;
            }
            if ((dirtyFlags & 0xaL) != 0L) {
                dirtyFlags |= showTaxNumber ? 2147483648L : 1073741824L;
            }
            if ((dirtyFlags & 0xaL) != 0L) {
                dirtyFlags |= showDateOfBirth ? 134217728L : 67108864L;
            }
            halAliasVisibility = showHalAlias ? View.VISIBLE : View.GONE;
            nameVisibility = showName ? View.VISIBLE : View.GONE;
            addressVisibility = showAddress ? View.VISIBLE : View.GONE;
            personalIdVisibility = showPersonalIdentificationNumber ? View.VISIBLE : View.GONE;
            personalDocumentVisibility = showPersonalDocument ? View.VISIBLE : View.GONE;
            taxNumberVisibility = showTaxNumber ? View.VISIBLE : View.GONE;
            dateOfBirthVisibility = showDateOfBirth ? View.VISIBLE : View.GONE;
            // Contact preferences sit inside the field flags, so a null flags object or null
            // preferences hides all three contact rows.
            if (contact != null) {
                showMobilePhone = contact.isMobilePhone();
                showDeliveryAddress = contact.isDeliveryAddress();
                showEmail = contact.isEmail();
            } else {
                showEmail = false;
                showMobilePhone = false;
                showDeliveryAddress = false;
            }
            if ((dirtyFlags & 0xaL) != 0L) {
                dirtyFlags |= showMobilePhone ? 131072L : 65536L;
            }
            if ((dirtyFlags & 0xaL) != 0L) {
                dirtyFlags |= showDeliveryAddress ? 32L : 16L;
            }
            if ((dirtyFlags & 0xaL) != 0L) {
                if (showEmail) {
                    dirtyFlags = dirtyFlags | 0x800000L | 536870912L;
                } else {
                    dirtyFlags = dirtyFlags | 0x400000L | 268435456L;
                }
            }
            // These three visibilities are taken before the cascade below changes showMobilePhone
            // and showDeliveryAddress, so each contact row still follows only its own flag.
            mobilePhoneVisibility = showMobilePhone ? View.VISIBLE : View.GONE;
            deliveryAddressVisibility = showDeliveryAddress ? View.VISIBLE : View.GONE;
            emailVisibility = showEmail ? View.VISIBLE : View.GONE;
        } else {
            // 0 equals View.VISIBLE, but these placeholders are never applied because the
            // setVisibility block checks the same 0xa mask.
            showEmail = false;
            showMobilePhone = false;
            showDeliveryAddress = false;
            certificateVisibility = 0;
            halAliasVisibility = 0;
            nameVisibility = 0;
            addressVisibility = 0;
            personalIdVisibility = 0;
            personalDocumentVisibility = 0;
            taxNumberVisibility = 0;
            dateOfBirthVisibility = 0;
            mobilePhoneVisibility = 0;
            deliveryAddressVisibility = 0;
            emailVisibility = 0;
        }
        // formatDate runs only when bit 0x4000 was set above, which needs a model update with a
        // non-null date; safeUnbox turns the Long into a primitive long.
        String formattedDateOfBirth = (0x4000L & dirtyFlags) != 0L
                ? FieldFormatter.formatDate(ViewDataBinding.safeUnbox(dateOfBirth)) : null;
        long contactDirtyFlags = dirtyFlags & 0xaL;
        // The contact flags fold step by step: a shown email forces the phone flag true, then a
        // true phone flag forces the delivery flag true. Example: email shown with phone and
        // delivery off ends with showDeliveryAddress true and the contact header visible.
        if (contactDirtyFlags != 0L) {
            // from here on: mobile phone or e-mail is shown
            if (showEmail) {
                showMobilePhone = true;
            }
            if (contactDirtyFlags != 0L) {
                dirtyFlags |= showMobilePhone ? 8589934592L : 4294967296L;
            }
        } else {
            showMobilePhone = false;
        }
        // After a model update, a null date shows the data-not-available string resource, read
        // through the date row's resources; otherwise the formatted date is used. Without a model
        // update the value stays null and is not applied.
        String dateOfBirthText = (dirtyFlags & 0x9L) != 0L
                ? dateOfBirthMissing ? detailDateOfBirth.getResources().getString(R.string.profile_tab_certificate_label_data_not_available)
                : formattedDateOfBirth : null;
        long anyContactDirtyFlags = dirtyFlags & 0xaL;
        int contactVisibility;
        if (anyContactDirtyFlags != 0L) {
            // from here on: any contact field is shown
            if (showMobilePhone) {
                showDeliveryAddress = true;
            }
            if (anyContactDirtyFlags != 0L) {
                dirtyFlags |= showDeliveryAddress ? 2097152L : 1048576L;
            }
            // typeText is shown when any of email, mobile phone or delivery address is enabled,
            // and hidden only when all three are off.
            if (!showDeliveryAddress) {
                contactVisibility = View.GONE;
            } else {
                contactVisibility = View.VISIBLE;
            }
        } else {
            contactVisibility = 0;
        }
        // Visibility is applied only after a selector change or invalidateAll.
        if ((dirtyFlags & 0xaL) != 0L) {
            detailAddress.setVisibility(addressVisibility);
            detailPersonalDocument.setVisibility(personalDocumentVisibility);
            detailCertificate.setVisibility(certificateVisibility);
            this.detailDateOfBirth.setVisibility(dateOfBirthVisibility);
            this.detailDeliveryAddress.setVisibility(deliveryAddressVisibility);
            this.detailEmail.setVisibility(emailVisibility);
            detailName.setVisibility(nameVisibility);
            detailPersonalId.setVisibility(personalIdVisibility);
            detailMobilePhone.setVisibility(mobilePhoneVisibility);
            detailTaxNumber.setVisibility(taxNumberVisibility);
            detailHalAlias.setVisibility(halAliasVisibility);
            // The three text views mirror other rows: expiryText follows the personal document
            // row, statusText the certificate row, and typeText the combined contact flag.
            expiryText.setVisibility(personalDocumentVisibility);
            statusText.setVisibility(certificateVisibility);
            typeText.setVisibility(contactVisibility);
        }
        // Row values are pushed only after a model change or invalidateAll; a selector change
        // alone leaves the shown text as it was.
        if ((0x9L & dirtyFlags) != 0L) {
            detailAddress.setItemValue(addressText);
            detailPersonalDocument.setItemValue(personalDocumentText);
            this.detailDateOfBirth.setItemValue(dateOfBirthText);
            this.detailDeliveryAddress.setItemValue(deliveryAddressText);
            this.detailEmail.setItemValue(email);
            detailName.setItemValue(fullName);
            detailPersonalId.setItemValue(personalIdentificationNumber);
            detailMobilePhone.setItemValue(mobilePhoneText);
            detailTaxNumber.setItemValue(taxNumber);
            detailHalAlias.setItemValue(halAlias);
        }
        // Mask 0xc covers the subtitle bit and the invalidateAll bit.
        if ((dirtyFlags & 0xcL) != 0L) {
            detailCertificate.setItemTitle(subtitle);
        }
    }

    /**
     * Sets the subtitle.
     * @param subtitle the subtitle to set
     */
    @Override
    public void setSubtitle(@Nullable String subtitle) {
        // The value is stored before the bit is set, so a pass that finds bit 0x4 reads this
        // subtitle.
        this.mSubtitle = subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Property id 1 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Sets the model.
     * @param model the model to set
     */
    @Override
    public void setModel(@Nullable ClientProfile model) {
        this.mModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 5 matches setVariable; bit 0x1 drives the profile text group.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Sets the listener.
     * @param listener the listener to set
     */
    @Override
    public void setListener(@Nullable ClientSelector listener) {
        this.mListener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Property id 6 matches setVariable; bit 0x2 drives the visibility group.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, including 0x8 from invalidateAll, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by property id: 5 to the model, 6 to the listener, 1 to the subtitle. A value
        // of the wrong type fails the cast with ClassCastException, and any other id returns false
        // without changing anything.
        boolean variableSet = true;
        if (5 == variableId) {
            setModel((ClientProfile) variable);
        }
        else if (6 == variableId) {
            setListener((ClientSelector) variable);
        }
        else if (1 == variableId) {
            setSubtitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs because 0x8 alone satisfies the 0x9, 0xa and 0xc masks, so
            // the next pass refreshes text, visibility and title together.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local observable fields are registered (the count passed up is 0), so there is no
        // field change to react to.
        return false;
    }

    /**
     * Constructor.
     * @param bindingComponent BindingComponent
     * @param view View
     */
    public CertificateDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The bindings array has 18 slots; slots 15 to 17 come from viewIds, the rest from the
        // layout's binding tags.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 18, includes, viewIds));
    }

    private CertificateDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local observable fields and hands the mapped views to the superclass, which
        // stores them in the fields used below.
        super(bindingComponent, root, 0
            , (Button) bindings[16]
            , (DetailWithCheckBoxView) bindings[5]
            , (DetailWithCheckBoxView) bindings[12]
            , (DetailWithCheckBoxView) bindings[14]
            , (DetailWithCheckBoxView) bindings[6]
            , (DetailWithCheckBoxView) bindings[10]
            , (DetailWithCheckBoxView) bindings[8]
            , (DetailWithCheckBoxView) bindings[1]
            , (DetailWithCheckBoxView) bindings[4]
            , (DetailWithCheckBoxView) bindings[9]
            , (DetailWithCheckBoxView) bindings[3]
            , (DetailWithCheckBoxView) bindings[2]
            , (EnterPinView) bindings[17]
            , (View) bindings[15]
        );
        // Clears the binding tag on each bound view once mapping is done.
        detailAddress.setTag(null);
        detailPersonalDocument.setTag(null);
        detailCertificate.setTag(null);
        detailDateOfBirth.setTag(null);
        detailDeliveryAddress.setTag(null);
        detailEmail.setTag(null);
        detailName.setTag(null);
        detailPersonalId.setTag(null);
        detailMobilePhone.setTag(null);
        detailTaxNumber.setTag(null);
        detailHalAlias.setTag(null);
        // The root and the three text views from slots 0, 11, 13 and 7 are held in private fields
        // of this class.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.expiryText = (TextView) bindings[11];
        this.expiryText.setTag(null);
        this.statusText = (TextView) bindings[13];
        this.statusText.setTag(null);
        this.typeText = (TextView) bindings[7];
        this.typeText.setTag(null);
        // Registers this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Schedules the first pass with every group dirty.
        invalidateAll();
    }

}
