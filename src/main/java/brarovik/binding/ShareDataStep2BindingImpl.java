/*
 * Fills a set of detail rows from a ClientProfile. setModel stores the profile, sets dirty bit 1
 * and requests a rebind, while invalidateAll sets bit 4. executeBindings then takes and clears the
 * flags under a lock and walks the profile's personal info and contact info, using null at each
 * missing level. It formats address, document, phone and date through FieldFormatter, then gives
 * each row its value and a visibility of 0 (View.VISIBLE) or 8 (View.GONE), chosen by whether that
 * value is empty. One label follows the document row, and another appears only when some contact
 * data exists.
 */
package brarovik.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.custom_view.DetailWithCheckBoxView;

import androidx.annotation.NonNull;
import brarovik.annotation.Nullable2;
import androidx.databinding.DataBindingComponent;
import brarovik.dto.Address;
import brarovik.dto.ClientProfile;
import brarovik.dto.ClientSelector;
import brarovik.dto.ContactInfo;
import brarovik.dto.IdentityDocument;
import brarovik.dto.PersonalInfo;
import brarovik.util3.FieldFormatter;

public class ShareDataStep2BindingImpl extends FragmentShareDataStep1Binding {

    /**
     * There are no included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable2
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable2
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These id-only views go to fixed slots of the bindings array: 13 for the certificate
        // radio group and 14 for the next button. mapBindings fills the other slots from the
        // layout.
        sViewsWithIds.put(R.id.radioGroupCertificate, 13);
        sViewsWithIds.put(R.id.btnNext, 14);
    }
    // views
    @NonNull
    private final ConstraintLayout layoutRoot;
    /**
     * Label in slot 11; its visibility mirrors the personal document row.
     */
    @NonNull
    private final TextView textLabelOne;
    /**
     * Label in slot 7; it is shown only when an email, mobile phone or delivery address is
     * present.
     */
    @NonNull
    private final TextView textLabelTwo;

    // dirty flag: 0x1 model changed, 0x4 everything invalidated; higher bits record the evaluated branches
    private long mDirtyFlags = -1L;

    /**
     * Used for inflation: mapBindings walks root and returns a 15-slot array (indices 0 to 14),
     * which the private constructor unpacks.
     */
    public ShareDataStep2BindingImpl(@Nullable2 DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    /**
     * Each slot is cast to the view type the layout places there before being handed to the
     * superclass constructor.
     */
    private ShareDataStep2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (Button) bindings[14],
                (DetailWithCheckBoxView) bindings[5],
                (DetailWithCheckBoxView) bindings[12],
                (DetailWithCheckBoxView) bindings[6],
                (DetailWithCheckBoxView) bindings[10],
                (DetailWithCheckBoxView) bindings[8],
                (DetailWithCheckBoxView) bindings[1],
                (DetailWithCheckBoxView) bindings[4],
                (DetailWithCheckBoxView) bindings[9],
                (DetailWithCheckBoxView) bindings[3],
                (DetailWithCheckBoxView) bindings[2],
                (RadioGroup) bindings[13]
        );
        // Clears the tags that mapBindings used to locate the bound views, which frees those tags
        // again.
        this.detailAddress.setTag(null);
        this.detailPersonalDocument.setTag(null);
        this.detailDateOfBirth.setTag(null);
        this.detailDeliveryAddress.setTag(null);
        this.detailEmail.setTag(null);
        this.detailName.setTag(null);
        this.detailPersonalId.setTag(null);
        this.detailMobilePhone.setTag(null);
        this.detailTaxNumber.setTag(null);
        this.detailHalAlias.setTag(null);
        this.layoutRoot = (ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.textLabelOne = (TextView) bindings[11];
        this.textLabelOne.setTag(null);
        this.textLabelTwo = (TextView) bindings[7];
        this.textLabelTwo.setTag(null);


        // Links the root view back to this binding so a later bind call on that view can find it.
        setRootTag(root);
        // Sets bit 4 and requests a rebind, so the first executeBindings computes every row even
        // before a model is set, using the all-null path.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the writers use. The field starts at -1, so work is
        // reported as pending until the first executeBindings clears it.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 4 alone already forces a full pass;
            // executeBindings tests bits 1 and 4 through the mask 5.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable2 Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setModel((ClientProfile) variable);
        } else if (6 == variableId) {
            setListener((ClientSelector) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable2 ClientProfile Model) {
        // The field is written before the flag is set, so executeBindings, which reads this.model
        // after clearing the flags, sees the new profile.
        this.model = Model;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Notifies observers of property 5, the same id that setVariable maps to the model.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable2 ClientSelector Listener) {
        // Only stores the listener; it sets no dirty bit and requests no rebind, so
        // executeBindings does not run because of it.
        this.listener = Listener;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so a field change never
        // triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock means a setModel that runs during this pass sets
        // fresh bits for the next pass rather than having them erased.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ClientProfile model = this.model;
        // Both bit 1 (model set) and bit 4 (invalidateAll) require every value to be recomputed;
        // mask 5 covers both.
        long modelDirtyFlags = dirtyFlags & 5L;
        // 8 is View.GONE; the visibilities below use 8 for GONE and 0 for VISIBLE.
        int goneVisibility = 8;
        String lastName;
        Long dateOfBirth;
        boolean firstNameIsEmpty;
        String personalDocumentText;
        boolean dateOfBirthIsNull;
        String mobilePhone;
        String fullName;
        int halAliasVisibility;
        int personalIdVisibility;
        int dateOfBirthVisibility;
        int taxNumberVisibility;
        int personalDocumentVisibility;
        boolean deliveryAddressIsEmpty;
        boolean hasEmail;
        String addressText;
        String deliveryAddressText;
        String halAlias;
        String email;
        String personalIdentificationNumber;
        String taxNumber;
        int addressVisibility;
        String mobilePhoneText;
        int mobilePhoneVisibility;
        int emailVisibility;
        int deliveryAddressVisibility;
        if (modelDirtyFlags != 0L) {
            PersonalInfo client;
            // A null model and a null client both lead to all-null fields, so the formatters and
            // emptiness tests still run on that path.
            if (model != null) {
                client = model.getClient();
            } else {
                client = null;
            }
            Address address;
            String firstName;
            ContactInfo contact;
            IdentityDocument personalDocument;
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
                personalDocument = null;
                dateOfBirth = null;
                address = null;
                firstName = null;
                halAlias = null;
                contact = null;
                personalIdentificationNumber = null;
                taxNumber = null;
            }
            addressText = FieldFormatter.formatAddress(address);
            firstNameIsEmpty = TextUtils.isEmpty(firstName);
            String firstNameWithSpace = firstName + " ";
            boolean halAliasIsEmpty = TextUtils.isEmpty(halAlias);
            boolean personalIdIsEmpty = TextUtils.isEmpty(personalIdentificationNumber);
            // Formatting the document takes the root view's Context as well as the document.
            personalDocumentText = FieldFormatter.formatPersonalDocument(getRoot().getContext(), personalDocument);
            dateOfBirthIsNull = dateOfBirth == null;
            boolean taxNumberIsEmpty = TextUtils.isEmpty(taxNumber);
            // These extra bits record which branch each test took, and later steps read them. For
            // example, 0x100 (first name empty) decides whether the last name must also be
            // checked.
            if (modelDirtyFlags != 0L) {
                if (firstNameIsEmpty) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= halAliasIsEmpty ? 1024L : 512L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= personalIdIsEmpty ? 268435456L : 134217728L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                if (dateOfBirthIsNull) {
                    dirtyFlags |= 0x4000L | 1073741824L;
                } else {
                    dirtyFlags |= 0x2000L | 536870912L;
                }
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= taxNumberIsEmpty ? 16777216L : 8388608L;
            }
            Address deliveryAddress;
            // When the client or its contact is missing, phone, delivery address and email are all
            // null.
            if (contact != null) {
                mobilePhone = contact.getMobilePhone();
                deliveryAddress = contact.getDeliveryAddress();
                email = contact.getEmail();
            } else {
                mobilePhone = null;
                deliveryAddress = null;
                email = null;
            }
            boolean addressIsEmpty = TextUtils.isEmpty(addressText);
            // First name, a space, then last name: "Ana" and "Bell" produce "Ana Bell".
            fullName = firstNameWithSpace + lastName;
            halAliasVisibility = halAliasIsEmpty ? 8 : 0;
            personalIdVisibility = personalIdIsEmpty ? 8 : 0;
            boolean personalDocumentIsEmpty = TextUtils.isEmpty(personalDocumentText);
            dateOfBirthVisibility = dateOfBirthIsNull ? 8 : 0;
            taxNumberVisibility = taxNumberIsEmpty ? 8 : 0;
            mobilePhoneText = FieldFormatter.formatPhoneNumber(mobilePhone);
            deliveryAddressText = FieldFormatter.formatAddress(deliveryAddress);
            boolean emailIsEmpty = TextUtils.isEmpty(email);
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= addressIsEmpty ? 16L : 8L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= personalDocumentIsEmpty ? 262144L : 131072L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= emailIsEmpty ? 4096L : 2048L;
            }
            // Each row is hidden when its displayed value is empty; for the address the test uses
            // the formatted text, not the raw Address.
            addressVisibility = addressIsEmpty ? 8 : 0;
            if (personalDocumentIsEmpty) {
                personalDocumentVisibility = 8;
            } else {
                personalDocumentVisibility = 0;
            }
            boolean mobilePhoneIsEmpty = TextUtils.isEmpty(mobilePhoneText);
            deliveryAddressIsEmpty = TextUtils.isEmpty(deliveryAddressText);
            emailVisibility = emailIsEmpty ? 8 : 0;
            hasEmail = !emailIsEmpty;
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= mobilePhoneIsEmpty ? 65536L : 32768L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= deliveryAddressIsEmpty ? 64L : 32L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                // An empty email sets 0x80000, and the step after this block tests the mobile
                // phone only when that bit is set.
                if (hasEmail) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
            mobilePhoneVisibility = mobilePhoneIsEmpty ? 8 : 0;
            deliveryAddressVisibility = deliveryAddressIsEmpty ? 8 : 0;
        } else {
            // Without bit 1 or bit 4 nothing is recomputed, and the final block skips every view
            // write because it tests the same mask.
            lastName = null;
            personalDocumentText = null;
            mobilePhone = null;
            fullName = null;
            dateOfBirth = null;
            addressText = null;
            deliveryAddressText = null;
            halAlias = null;
            email = null;
            personalIdentificationNumber = null;
            taxNumber = null;
            mobilePhoneText = null;
            dateOfBirthIsNull = false;
            halAliasVisibility = 0;
            taxNumberVisibility = 0;
            personalIdVisibility = 0;
            personalDocumentVisibility = 0;
            dateOfBirthVisibility = 0;
            firstNameIsEmpty = false;
            hasEmail = false;
            deliveryAddressIsEmpty = false;
            addressVisibility = 0;
            mobilePhoneVisibility = 0;
            emailVisibility = 0;
            deliveryAddressVisibility = 0;
        }
        // The date is formatted only when dateOfBirth is non-null (bit 0x2000), so safeUnbox never
        // receives null here.
        String formattedDateOfBirth = (dirtyFlags & 0x2000L) != 0L
                ? FieldFormatter.formatDate(ViewDataBinding.safeUnbox(dateOfBirth)) : null;
        boolean hasEmailOrPhone;
        // The phone is checked only when email was empty (0x80000), and a present email sets the
        // flag true below. The result is hasEmail or a non-empty raw mobile phone; the formatted
        // text is not used here.
        if ((dirtyFlags & 0x80000L) != 0L) {
            hasEmailOrPhone = !TextUtils.isEmpty(mobilePhone);
        } else {
            hasEmailOrPhone = false;
        }
        boolean nameIsEmpty;
        // The last name is tested only when the first name was empty (0x100); otherwise
        // nameIsEmpty stays false.
        if ((dirtyFlags & 0x100L) != 0L) {
            nameIsEmpty = TextUtils.isEmpty(lastName);
        } else {
            nameIsEmpty = false;
        }
        long nameDirtyFlags = dirtyFlags & 5L;
        int nameVisibility;
        String dateOfBirthText;
        if (nameDirtyFlags != 0L) {
            // the name is hidden only when both first and last name are empty
            if (!firstNameIsEmpty) {
                nameIsEmpty = false;
            }
            // A null date shows the "not available" string, although dateOfBirthVisibility hides
            // that row in the same case.
            dateOfBirthText = dateOfBirthIsNull
                    ? detailDateOfBirth.getResources().getString(R.string.profile_tab_certificate_label_data_not_available)
                    : formattedDateOfBirth;
            if (hasEmail) {
                hasEmailOrPhone = true;
            }
            if (nameDirtyFlags != 0L) {
                dirtyFlags |= nameIsEmpty ? 4294967296L : 2147483648L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                if (hasEmailOrPhone) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
            // Example: both names "" sets 0x100, so nameIsEmpty is true and the row gets 8. First
            // name "Ana" keeps nameIsEmpty false, so the row gets 0.
            nameVisibility = nameIsEmpty ? 8 : 0;
        } else {
            dateOfBirthText = null;
            nameVisibility = 0;
            hasEmailOrPhone = false;
        }
        boolean hasContactData;
        // The delivery address counts only when neither email nor phone was found (0x2000000);
        // otherwise hasContactData is forced true below.
        if ((dirtyFlags & 0x2000000L) != 0L) {
            hasContactData = !deliveryAddressIsEmpty;
        } else {
            hasContactData = false;
        }
        long contactDirtyFlags = dirtyFlags & 5L;
        int contactLabelVisibility;
        if (contactDirtyFlags != 0L) {
            if (hasEmailOrPhone) {
                hasContactData = true;
            }
            if (contactDirtyFlags != 0L) {
                dirtyFlags |= hasContactData ? 4194304L : 2097152L;
            }
            // Example: empty email and a set phone give hasEmailOrPhone true, so hasContactData is
            // true and the label gets 0. Email, phone and delivery address all empty give 8.
            contactLabelVisibility = hasContactData ? 0 : goneVisibility;
        } else {
            contactLabelVisibility = 0;
        }
        // All view writes happen together, and only when bit 1 or bit 4 was dirty, so each row
        // gets its value and visibility in the same pass.
        if ((dirtyFlags & 5L) != 0L) {
            this.detailAddress.setItemValue(addressText);
            this.detailAddress.setVisibility(addressVisibility);
            this.detailPersonalDocument.setItemValue(personalDocumentText);
            this.detailPersonalDocument.setVisibility(personalDocumentVisibility);
            this.detailDateOfBirth.setItemValue(dateOfBirthText);
            this.detailDateOfBirth.setVisibility(dateOfBirthVisibility);
            this.detailDeliveryAddress.setItemValue(deliveryAddressText);
            this.detailDeliveryAddress.setVisibility(deliveryAddressVisibility);
            this.detailEmail.setItemValue(email);
            this.detailEmail.setVisibility(emailVisibility);
            this.detailName.setItemValue(fullName);
            this.detailName.setVisibility(nameVisibility);
            this.detailPersonalId.setItemValue(personalIdentificationNumber);
            this.detailPersonalId.setVisibility(personalIdVisibility);
            this.detailMobilePhone.setItemValue(mobilePhoneText);
            this.detailMobilePhone.setVisibility(mobilePhoneVisibility);
            this.detailTaxNumber.setItemValue(taxNumber);
            this.detailTaxNumber.setVisibility(taxNumberVisibility);
            this.detailHalAlias.setItemValue(halAlias);
            this.detailHalAlias.setVisibility(halAliasVisibility);
            // The first label takes the document row's visibility, so both appear and disappear
            // together.
            this.textLabelOne.setVisibility(personalDocumentVisibility);
            this.textLabelTwo.setVisibility(contactLabelVisibility);
        }
    }
}
