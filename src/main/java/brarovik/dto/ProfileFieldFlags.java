/*
 * Serializable set of per-field choices over a client's personal data, one for each field of
 * PersonalInfo except that name covers first and last name together. Seven fields are primitive
 * booleans that default to false. contact alone is an object, a ContactPreferences, and starts
 * null.
 */
package brarovik.dto;

import java.io.Serializable;

public class ProfileFieldFlags implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean address;
    /**
     * Unlike the boolean flags this is null until set, so a reader must check it before calling
     * its methods.
     */
    private ContactPreferences contact;
    private boolean dateOfBirth;
    private boolean halAlias;
    /**
     * One flag for both firstName and lastName of PersonalInfo.
     */
    private boolean name;

    private boolean personalDocument;
    private boolean personalIdentificationNumber;
    private boolean taxNumber;

    public ContactPreferences getContact() {
        return contact;
    }

    public boolean isAddress() {
        return address;
    }

    public boolean isDateOfBirth() {
        return dateOfBirth;
    }

    public boolean isHalAlias() {
        return halAlias;
    }

    public boolean isName() {
        return name;
    }

    public boolean isPersonalDocument() {
        return personalDocument;
    }

    public boolean isPersonalIdentificationNumber() {
        return personalIdentificationNumber;
    }

    public boolean isTaxNumber() {
        return taxNumber;
    }

    public void setAddress(boolean address) {
        this.address = address;
    }

    public void setContact(ContactPreferences contact) {
        this.contact = contact;
    }

    public void setDateOfBirth(boolean dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setHalAlias(boolean halAlias) {
        this.halAlias = halAlias;
    }

    public void setName(boolean name) {
        this.name = name;
    }

    public void setPersonalDocument(boolean personalDocument) {
        this.personalDocument = personalDocument;
    }

    public void setPersonalIdentificationNumber(boolean personalIdentificationNumber) {
        this.personalIdentificationNumber = personalIdentificationNumber;
    }

    public void setTaxNumber(boolean taxNumber) {
        this.taxNumber = taxNumber;
    }

}
