/*
 * Final, serializable record of one person's data: first and last name, halAlias, date of birth,
 * address, contact, identity document, personal identification number and tax number. Each field
 * is read and written directly with no checks, so any may be null. It mirrors ProfileFieldFlags,
 * which has one flag per field here except that a single name flag covers both names.
 */
package brarovik.dto;

import java.io.Serializable;

public final class PersonalInfo implements Serializable {
    /**
     * Java serialization compares this id. The nested Address, ContactInfo and IdentityDocument
     * must also be serializable, or writing an object that holds them fails.
     */
    private static final long serialVersionUID = 1L;

    private Address address;
    private ContactInfo contact;
    /**
     * Kept as a Long rather than a date type, and null when unknown. The number's unit is whatever
     * the caller used.
     */
    private Long dateOfBirth;

    private String firstName;
    private String halAlias;
    private String lastName;
    private IdentityDocument personalDocument;
    private String personalIdentificationNumber;
    private String taxNumber;

    public Address getAddress() {
        return address;
    }

    public ContactInfo getContact() {
        return contact;
    }

    public Long getDateOfBirth() {
        return dateOfBirth;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHalAlias() {
        return halAlias;
    }

    public String getLastName() {
        return lastName;
    }

    public IdentityDocument getPersonalDocument() {
        return personalDocument;
    }

    public String getPersonalIdentificationNumber() {
        return personalIdentificationNumber;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setContact(ContactInfo contact) {
        this.contact = contact;
    }

    public void setDateOfBirth(Long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHalAlias(String halAlias) {
        this.halAlias = halAlias;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPersonalDocument(IdentityDocument personalDocument) {
        this.personalDocument = personalDocument;
    }

    public void setPersonalIdentificationNumber(String personalIdentificationNumber) {
        this.personalIdentificationNumber = personalIdentificationNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

}
