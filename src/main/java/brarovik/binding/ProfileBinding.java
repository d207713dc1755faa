/*
 * Fills a profile screen of labelled list rows from a PersonalInfo and switches two of those rows
 * on or off from an editable flag. setClient and setEditable store their value, set a dirty bit
 * under the object lock and ask for a rebind. executeBindings then takes and clears the dirty
 * bits, reads every shown field, and writes a text and a colour into each row. A missing value
 * shows a red "not set" or "not provided" label, while a present value shows gray formatted text.
 * The constructor calls invalidateAll, so the first binding pass always fills every row.
 */
package brarovik.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.custom_view.ListViewItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import brarovik.dto.Address;
import brarovik.dto.ContactInfo;
import brarovik.dto.IdentityDocument;
import brarovik.dto.PersonalInfo;
import brarovik.util3.FieldFormatter;

public class ProfileBinding extends UserDataBinding  {

    /**
     * Null because the layout has no included layouts; it is passed to mapBindings in the public
     * constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is looked up by id alone; every bound view comes from its index in the
     * bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // Dirty bits: 1 = editable, 2 = client, 4 = everything.
    private long mDirtyFlags = -1L;

    /**
     * The root view of the layout, taken from index 0 of the mapped bindings.
     */
    @NonNull
    private final ScrollView mScrollView;

    /**
     * Maps the 13 tagged views under root into an array and hands it to the private constructor,
     * which picks out the list rows and the scroll view.
     */
    public ProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    /**
     * Dispatches a generic variable update: id 4 goes to setEditable, id 2 goes to setClient, and
     * any other id returns false to report that this binding does not hold that variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (4 == variableId) {
            setEditable((Boolean) variable);
        } else {
            if (2 != variableId) {
                return false;
            }
            setClient((PersonalInfo) variable);
        }
        return true;
    }

    /**
     * Any set bit, including the all-bits value the field starts with, means executeBindings still
     * has work to do.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    /**
     * Replaces all pending bits with the "everything" bit (4). Both the editable mask (5) and the
     * client mask (6) then match, so the next pass rebuilds the visibility and every row.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Runs on a rebind request and writes only the parts whose inputs changed. Bit 1 or 4 drives
     * visibility, and bit 2 or 4 drives the row texts and colours. Extra bits OR-ed into the local
     * dirtyFlags record which branch each field took, so the formatters run only for present
     * values.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags under the lock, so a setter that runs during this pass sets
        // a fresh bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Reads both variables once, so the whole pass works from one consistent snapshot even if
        // a setter changes a field meanwhile.
        boolean editable = this.editable;
        PersonalInfo client = this.client;
        // Mask 5 is the editable bit plus the everything bit.
        long editableDirty = dirtyFlags & 5L;
        int personalIdNumberVisibility;
        int taxNumberVisibility;
        if (editableDirty != 0L) {
            // Records the branch taken for editable in the local flags; the same outer condition
            // already holds here.
            if (editableDirty != 0L) {
                if (editable) {
                    dirtyFlags |= 0x10000000L | 4503599627370496L;
                } else {
                    dirtyFlags |= 0x8000000L | 2251799813685248L;
                }
            }
            // Values 8 and 0 are View.GONE and View.VISIBLE. Editable true hides the personal id
            // row and shows the tax number row; editable false does the opposite, so exactly one
            // of the two rows is shown.
            taxNumberVisibility = 8;
            if (editable) {
                personalIdNumberVisibility = 8;
            } else {
                personalIdNumberVisibility = 0;
            }
            if (editable) {
                taxNumberVisibility = 0;
            }
        } else {
            taxNumberVisibility = 0;
            personalIdNumberVisibility = 0;
        }
        // Mask 6 is the client bit plus the everything bit; it gates all field reading, formatting
        // and row updates.
        long clientDirty = dirtyFlags & 6L;
        IdentityDocument personalDocument;
        boolean dateOfBirthIsNull;
        boolean taxNumberIsEmpty;
        boolean halAliasIsEmpty;
        boolean personalIdNumberIsEmpty;
        boolean addressIsNull;
        boolean deliveryAddressIsNull;
        boolean mobilePhoneIsEmpty;
        boolean emailIsEmpty;
        boolean validToIsNull;
        boolean docNumberIsEmpty;
        boolean issuerIsEmpty;
        boolean typeIsEmpty;
        String docNumber;
        String personalIdentificationNumber;
        String halAlias;
        Address deliveryAddress;
        Long dateOfBirth;
        Long validTo;
        String issuer;
        Address address;
        String email;
        String mobilePhone;
        String taxNumber;
        int dateOfBirthColor;
        int taxNumberColor;
        int halAliasColor;
        int personalIdNumberColor;
        int addressColor;
        int deliveryAddressColor;
        int mobilePhoneColor;
        int emailColor;
        int validToColor;
        int docNumberColor;
        int issuerColor;
        int typeColor;
        if (clientDirty != 0L) {
            ContactInfo contact;
            // A null client leaves every field null, so every row falls to its red placeholder
            // label instead of throwing.
            if (client != null) {
                contact = client.getContact();
                dateOfBirth = client.getDateOfBirth();
                taxNumber = client.getTaxNumber();
                halAlias = client.getHalAlias();
                personalIdentificationNumber = client.getPersonalIdentificationNumber();
                address = client.getAddress();
                personalDocument = client.getPersonalDocument();
            } else {
                personalDocument = null;
                contact = null;
                dateOfBirth = null;
                taxNumber = null;
                halAlias = null;
                personalIdentificationNumber = null;
                address = null;
            }
            // Contact may be null even when the client is not; then email, mobile phone and
            // delivery address all count as missing.
            if (contact != null) {
                deliveryAddress = contact.getDeliveryAddress();
                mobilePhone = contact.getMobilePhone();
                email = contact.getEmail();
            } else {
                email = null;
                deliveryAddress = null;
                mobilePhone = null;
            }
            // Dates and addresses are missing only when null, while strings are also missing when
            // empty, because TextUtils.isEmpty treats null and "" alike.
            dateOfBirthIsNull = dateOfBirth == null;
            taxNumberIsEmpty = TextUtils.isEmpty(taxNumber);
            halAliasIsEmpty = TextUtils.isEmpty(halAlias);
            personalIdNumberIsEmpty = TextUtils.isEmpty(personalIdentificationNumber);
            addressIsNull = address == null;
            // Each block below sets one bit for "missing" and a different bit for "present". Later
            // formatting checks only the present bit, so a formatter is never called on a missing
            // value.
            if (clientDirty != 0L) {
                if (dateOfBirthIsNull) {
                    dirtyFlags |= 0x400000L | 17592186044416L;
                } else {
                    dirtyFlags |= 0x200000L | 8796093022208L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (taxNumberIsEmpty) {
                    dirtyFlags |= 0x4000000L | 1099511627776L;
                } else {
                    dirtyFlags |= 0x2000000L | 549755813888L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (halAliasIsEmpty) {
                    dirtyFlags |= 0x100000000L | 4398046511104L;
                } else {
                    dirtyFlags |= 0x80000000L | 2199023255552L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (personalIdNumberIsEmpty) {
                    dirtyFlags |= 0x100000L | 18014398509481984L;
                } else {
                    dirtyFlags |= 0x80000L | 9007199254740992L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (addressIsNull) {
                    dirtyFlags |= 0x10L | 0x4000000000L;
                } else {
                    dirtyFlags |= 8L | 0x2000000000L;
                }
            }
            // A null personal document leaves validity date, number, issuer and type all missing.
            String type;
            if (personalDocument != null) {
                validTo = personalDocument.getValidTo();
                docNumber = personalDocument.getDocNumber();
                issuer = personalDocument.getIssuer();
                type = personalDocument.getType();
            } else {
                validTo = null;
                docNumber = null;
                issuer = null;
                type = null;
            }
            deliveryAddressIsNull = deliveryAddress == null;
            mobilePhoneIsEmpty = TextUtils.isEmpty(mobilePhone);
            emailIsEmpty = TextUtils.isEmpty(email);
            // Each row's colour is red when its value is missing and gray otherwise; the resource
            // is resolved through the row view's context. The date of birth colour is written to
            // itemAddress, matching the text written to that same row.
            dateOfBirthColor = dateOfBirthIsNull ? getColorFromResource(this.itemAddress, R.color.color_text_red)
                    : getColorFromResource(this.itemAddress, R.color.color_text_gray);
            taxNumberColor = taxNumberIsEmpty ? getColorFromResource(this.itemTaxNumber, R.color.color_text_red)
                    : getColorFromResource(this.itemTaxNumber, R.color.color_text_gray);
            halAliasColor = halAliasIsEmpty ? getColorFromResource(this.itemHalAlias, R.color.color_text_red)
                    : getColorFromResource(this.itemHalAlias, R.color.color_text_gray);
            personalIdNumberColor = personalIdNumberIsEmpty
                    ? getColorFromResource(this.itemPersonalIdNumber, R.color.color_text_red)
                    : getColorFromResource(this.itemPersonalIdNumber, R.color.color_text_gray);
            addressColor = addressIsNull ? getColorFromResource(this.itemCertificateStatus, R.color.color_text_red)
                    : getColorFromResource(this.itemCertificateStatus, R.color.color_text_gray);
            // Date of birth and validity date are boxed Longs, so they are tested for null rather
            // than emptiness.
            validToIsNull = validTo == null;
            docNumberIsEmpty = TextUtils.isEmpty(docNumber);
            issuerIsEmpty = TextUtils.isEmpty(issuer);
            typeIsEmpty = TextUtils.isEmpty(type);
            if ((dirtyFlags & 6L) != 0L) {
                if (deliveryAddressIsNull) {
                    dirtyFlags |= 0x40000000L | 0x1000000000000L;
                } else {
                    dirtyFlags |= 0x20000000L | 0x800000000000L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (mobilePhoneIsEmpty) {
                    dirtyFlags |= 0x10000L | 16777216L;
                } else {
                    dirtyFlags |= 0x8000L | 8388608L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (emailIsEmpty) {
                    dirtyFlags |= 0x100L | 4096L;
                } else {
                    dirtyFlags |= 0x80L | 2048L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (validToIsNull) {
                    dirtyFlags |= 0x400000000000L | 1125899906842624L;
                } else {
                    dirtyFlags |= 0x200000000000L | 562949953421312L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (docNumberIsEmpty) {
                    dirtyFlags |= 0x400L | 16384L;
                } else {
                    dirtyFlags |= 0x200L | 8192L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (issuerIsEmpty) {
                    dirtyFlags |= 0x40000L | 68719476736L;
                } else {
                    dirtyFlags |= 0x20000L | 34359738368L;
                }
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (typeIsEmpty) {
                    dirtyFlags |= 0x40L | 0x400000000L;
                } else {
                    dirtyFlags |= 0x20L | 0x200000000L;
                }
            }
            deliveryAddressColor = deliveryAddressIsNull
                    ? getColorFromResource(this.itemPersonalDocument, R.color.color_text_red)
                    : getColorFromResource(this.itemPersonalDocument, R.color.color_text_gray);
            mobilePhoneColor = mobilePhoneIsEmpty ? getColorFromResource(this.itemEmail, R.color.color_text_red)
                    : getColorFromResource(this.itemEmail, R.color.color_text_gray);
            emailColor = emailIsEmpty ? getColorFromResource(this.itemDeliveryAddress, R.color.color_text_red)
                    : getColorFromResource(this.itemDeliveryAddress, R.color.color_text_gray);
            // The validity date colour is written to itemDateOfBirth, the same row that later
            // receives the validity date text.
            if (validToIsNull) {
                validToColor = getColorFromResource(this.itemDateOfBirth, R.color.color_text_red);
            } else {
                validToColor = getColorFromResource(this.itemDateOfBirth, R.color.color_text_gray);
            }
            if (docNumberIsEmpty) {
                docNumberColor = getColorFromResource(this.itemFullName, R.color.color_text_red);
            } else {
                docNumberColor = getColorFromResource(this.itemFullName, R.color.color_text_gray);
            }
            issuerColor = issuerIsEmpty ? getColorFromResource(this.itemCertificateTitle, R.color.color_text_red)
                    : getColorFromResource(this.itemCertificateTitle, R.color.color_text_gray);
            if (typeIsEmpty) {
                typeColor = getColorFromResource(this.itemPin, R.color.color_text_red);
            } else {
                typeColor = getColorFromResource(this.itemPin, R.color.color_text_gray);
            }
        } else {
            validTo = null;
            personalDocument = null;
            email = null;
            dateOfBirth = null;
            taxNumber = null;
            halAlias = null;
            personalIdentificationNumber = null;
            address = null;
            deliveryAddress = null;
            mobilePhone = null;
            docNumber = null;
            issuer = null;
            validToIsNull = false;
            addressColor = 0;
            typeColor = 0;
            emailColor = 0;
            deliveryAddressColor = 0;
            emailIsEmpty = false;
            issuerColor = 0;
            docNumberColor = 0;
            validToColor = 0;
            mobilePhoneColor = 0;
            dateOfBirthColor = 0;
            halAliasColor = 0;
            taxNumberColor = 0;
            personalIdNumberColor = 0;
            dateOfBirthIsNull = false;
            taxNumberIsEmpty = false;
            halAliasIsEmpty = false;
            personalIdNumberIsEmpty = false;
            addressIsNull = false;
            typeIsEmpty = false;
            deliveryAddressIsNull = false;
            mobilePhoneIsEmpty = false;
            docNumberIsEmpty = false;
            issuerIsEmpty = false;
        }
        // Formats the phone only when its present bit (0x8000) was set. For an empty phone the
        // result stays null here and is replaced by the "not set" label further down.
        String mobilePhoneText = (dirtyFlags & 0x8000L) != 0L ? FieldFormatter.formatPhoneNumber(mobilePhone) : null;
        // safeUnbox would turn null into 0, but this runs only when the present bit proves validTo
        // is non-null. For example, a null validTo sets only its missing bit, so validToFormatted
        // stays null.
        String validToFormatted = (dirtyFlags & 0x200000000000L) != 0L
                ? FieldFormatter.formatDate(ViewDataBinding.safeUnbox(validTo)) : null;
        // The address is formatted only when it is non-null; a null address takes the "not
        // provided" label instead.
        String addressFormatted = (dirtyFlags & 0x2000000000L) != 0L ? FieldFormatter.formatAddress(address) : null;
        // Same client-or-everything mask as clientDirty, recomputed from the widened local flags;
        // the added branch bits do not affect bits 2 and 4.
        long textDirty = dirtyFlags & 6L;
        String emailText;
        String taxNumberText;
        String halAliasText;
        String personalIdNumberText;
        String issuerText;
        String docNumberText;
        // Plain strings need no formatting: an empty email shows "not set", and any other empty
        // field shows "not provided". Otherwise the raw value is shown as is.
        if (textDirty != 0L) {
            emailText = emailIsEmpty
                    ? this.itemDeliveryAddress.getResources().getString(R.string.profile_label_not_set) : email;
            docNumberText = docNumberIsEmpty
                    ? this.itemFullName.getResources().getString(R.string.profile_label_not_provided) : docNumber;
            issuerText = issuerIsEmpty
                    ? this.itemCertificateTitle.getResources().getString(R.string.profile_label_not_provided) : issuer;
            taxNumberText = taxNumberIsEmpty
                    ? this.itemTaxNumber.getResources().getString(R.string.profile_label_not_provided) : taxNumber;
            halAliasText = halAliasIsEmpty
                    ? this.itemHalAlias.getResources().getString(R.string.profile_label_not_provided) : halAlias;
            personalIdNumberText = personalIdNumberIsEmpty
                    ? this.itemPersonalIdNumber.getResources().getString(R.string.profile_label_not_provided)
                    : personalIdentificationNumber;
        } else {
            emailText = null;
            issuerText = null;
            docNumberText = null;
            taxNumberText = null;
            personalIdNumberText = null;
            halAliasText = null;
        }
        // Formats date of birth only when its present bit (0x200000) is set. A null date therefore
        // never reaches formatDate as a 0 timestamp.
        String dateOfBirthFormatted = (dirtyFlags & 0x200000L) != 0L
                ? FieldFormatter.formatDate(ViewDataBinding.safeUnbox(dateOfBirth)) : null;
        String typeFormatted;
        // Resolves a display name for the document type from the whole document, using the root
        // view's context. It runs only when the type string is non-empty.
        if ((dirtyFlags & 0x200000000L) != 0L) {
            typeFormatted = FieldFormatter.getDocumentTypeName(getRoot().getContext(), personalDocument);
        } else {
            typeFormatted = null;
        }
        String deliveryAddressFormatted;
        // Formats the delivery address only when its present bit is set.
        if ((dirtyFlags & 0x800000000000L) != 0L) {
            deliveryAddressFormatted = FieldFormatter.formatAddress(deliveryAddress);
        } else {
            deliveryAddressFormatted = null;
        }
        String typeText;
        String dateOfBirthText;
        String deliveryAddressText;
        String validToText;
        String addressText;
        // Second pass that chooses between a formatted value and a placeholder. It runs after
        // formatting because these fields need FieldFormatter, while the plain strings above did
        // not.
        if (textDirty != 0L) {
            // Overwrites the null left by the formatting step for an empty phone. A non-empty
            // phone keeps the formatted text from above.
            if (mobilePhoneIsEmpty) {
                mobilePhoneText = this.itemEmail.getResources().getString(R.string.profile_label_not_set);
            }
            dateOfBirthText = dateOfBirthIsNull
                    ? this.itemAddress.getResources().getString(R.string.profile_label_not_provided)
                    : dateOfBirthFormatted;
            typeText = typeIsEmpty
                    ? this.itemPin.getResources().getString(R.string.profile_label_not_provided) : typeFormatted;
            addressText = addressIsNull
                    ? this.itemCertificateStatus.getResources().getString(R.string.profile_label_not_provided)
                    : addressFormatted;
            validToText = validToIsNull
                    ? this.itemDateOfBirth.getResources().getString(R.string.profile_label_not_provided)
                    : validToFormatted;
            deliveryAddressText = deliveryAddressIsNull
                    ? this.itemPersonalDocument.getResources().getString(R.string.profile_label_not_set)
                    : deliveryAddressFormatted;
        } else {
            validToText = null;
            mobilePhoneText = null;
            addressText = null;
            dateOfBirthText = null;
            deliveryAddressText = null;
            typeText = null;
        }
        // Pushes each text together with its matching colour to the same row, so a red colour
        // always goes with a placeholder label. The rows skip this entirely when only editable
        // changed.
        if (textDirty != 0L) {
            itemCertificateStatus.setListItemDataValueText(addressText);
            itemCertificateStatus.setListItemDataValueColor(addressColor);
            itemAddress.setListItemDataValueText(dateOfBirthText);
            itemAddress.setListItemDataValueColor(dateOfBirthColor);
            itemPersonalDocument.setListItemDataValueText(deliveryAddressText);
            itemPersonalDocument.setListItemDataValueColor(deliveryAddressColor);
            itemCertificateTitle.setListItemDataValueText(issuerText);
            itemCertificateTitle.setListItemDataValueColor(issuerColor);
            itemDateOfBirth.setListItemDataValueText(validToText);
            itemDateOfBirth.setListItemDataValueColor(validToColor);
            itemDeliveryAddress.setListItemDataValueText(emailText);
            itemDeliveryAddress.setListItemDataValueColor(emailColor);
            itemEmail.setListItemDataValueText(mobilePhoneText);
            itemEmail.setListItemDataValueColor(mobilePhoneColor);
            itemFullName.setListItemDataValueText(docNumberText);
            itemFullName.setListItemDataValueColor(docNumberColor);
            itemPin.setListItemDataValueText(typeText);
            itemPin.setListItemDataValueColor(typeColor);
            itemPersonalIdNumber.setListItemDataValueText(personalIdNumberText);
            itemPersonalIdNumber.setListItemDataValueColor(personalIdNumberColor);
            itemTaxNumber.setListItemDataValueText(taxNumberText);
            itemTaxNumber.setListItemDataValueColor(taxNumberColor);
            itemHalAlias.setListItemDataValueText(halAliasText);
            itemHalAlias.setListItemDataValueColor(halAliasColor);
        }
        // Uses the same mask as the visibility computation, so the values written here are always
        // the ones chosen for the current editable value.
        if ((dirtyFlags & 5L) != 0L) {
            this.itemPersonalIdNumber.setVisibility(personalIdNumberVisibility);
            itemTaxNumber.setVisibility(taxNumberVisibility);
        }
    }

    /**
     * Stores the new client, marks bit 2 under the lock, notifies observers of property 2, and
     * schedules executeBindings to refresh every row.
     */
    @Override
    public void setClient(@Nullable PersonalInfo Client) {
        this.client = Client;
        synchronized(this) {
            mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Stores the flag, marks bit 1 under the lock, notifies observers of property 4, and schedules
     * a rebind. Only the two visibility calls then run.
     */
    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
        synchronized(this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Receives the views mapped by the public constructor. Indices 1 to 12 are the list rows
     * passed to the superclass, and index 0 is the scroll view. The 0 passed to super means this
     * binding observes no observable fields.
     */
    private ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dratarel.oneid.mobile.app.custom_view.ListViewItem) bindings[4]
            , (com.dratarel.oneid.mobile.app.custom_view.ListViewItem) bindings[12]
            , (com.dratarel.oneid.mobile.app.custom_view.ListViewItem) bindings[7]
            , (com.dratarel.oneid.mobile.app.custom_view.ListViewItem) bindings[10]
            , (com.dratarel.oneid.mobile.app.custom_view.ListViewItem) bindings[11]
            , (com.dratarel.oneid.mobile.app.custom_view.ListViewItem) bindings[5]
            , (com.dratarel.oneid.mobile.app.custom_view.ListViewItem) bindings[6]
            , (com.dratarel.oneid.mobile.app.custom_view.ListViewItem) bindings[9]
            , (com.dratarel.oneid.mobile.app.custom_view.ListViewItem) bindings[8]
            , (com.dratarel.oneid.mobile.app.custom_view.ListViewItem) bindings[3]
            , (com.dratarel.oneid.mobile.app.custom_view.ListViewItem) bindings[2]
            , (com.dratarel.oneid.mobile.app.custom_view.ListViewItem) bindings[1]
            );
        // Clears each view's tag once the view has been found, so the tags used for mapping do not
        // stay on the views.
        this.itemCertificateStatus.setTag(null);
        this.itemAddress.setTag(null);
        this.itemPersonalDocument.setTag(null);
        this.itemCertificateTitle.setTag(null);
        this.itemDateOfBirth.setTag(null);
        this.itemDeliveryAddress.setTag(null);
        this.itemEmail.setTag(null);
        this.itemFullName.setTag(null);
        this.itemPin.setTag(null);
        this.itemPersonalIdNumber.setTag(null);
        this.itemTaxNumber.setTag(null);
        this.itemHalAlias.setTag(null);
        // Keeps the root scroll view and clears its tag as well.
        this.mScrollView = (android.widget.ScrollView) bindings[0];
        this.mScrollView.setTag(null);
        // Marks the root view as owned by this binding.
        setRootTag(root);
        // Called last so that every view field is assigned before the first full binding pass is
        // requested.
        invalidateAll();
    }

    /**
     * No observable fields are registered, so no field change can affect the rows, and false tells
     * the caller no rebind is needed.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
