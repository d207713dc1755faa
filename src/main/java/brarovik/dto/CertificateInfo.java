/*
 * Serializable, mutable description of a certificate: subject, issuer, serial, two validity
 * bounds, certificate text, owner type, given name, surname, email and company. Equality and
 * hashing cover all eleven fields, so two instances are equal only when every field matches by
 * Objects.equals, with two nulls counted as equal.
 */
package brarovik.dto;

import com.dratarel.one.core.engineandmobile.model.codes.CertificateOwnerType;

import java.io.Serializable;
import java.util.Objects;

public class CertificateInfo implements Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized instances unreadable by
     * this class.
     */
    private static final long serialVersionUID = 1L;

    private Company company;
    private String email;
    private String givenName;
    private String issuer;
    private CertificateOwnerType ownerType;
    private String serial;
    private String subject;
    private String surname;
    private Long validFrom;
    private Long validTo;
    private String x509Certificate;

    /**
     * Compares by exact runtime class, so a subclass instance never equals a CertificateInfo.
     * Fields are read through getters, so a subclass that overrides a getter changes the
     * comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CertificateInfo other = (CertificateInfo)o;

        // Company and owner type take part through their own equals methods, so the result depends
        // on how those types define equality.
        return Objects.equals(getSubject(), other.getSubject()) &&
            Objects.equals(getIssuer(), other.getIssuer()) &&
            Objects.equals(getSerial(), other.getSerial()) &&
            Objects.equals(getX509Certificate(), other.getX509Certificate()) &&
            Objects.equals(getValidTo(), other.getValidTo()) &&
            Objects.equals(getValidFrom(), other.getValidFrom()) &&
            Objects.equals(getCompany(), other.getCompany()) &&
            Objects.equals(getOwnerType(), other.getOwnerType()) &&
            Objects.equals(getSurname(), other.getSurname()) &&
            Objects.equals(getGivenName(), other.getGivenName()) &&
            Objects.equals(getEmail(), other.getEmail());
    }

    //---------------------------------------- Simple Setters/Getters ----------------------------------------

    public Company getCompany() {
        return company;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getIssuer() {
        return issuer;
    }

    public CertificateOwnerType getOwnerType() {
        return ownerType;
    }

    public String getSerial() {
        return serial;
    }

    public String getSubject() {
        return subject;
    }

    public String getSurname() {
        return surname;
    }

    public Long getValidFrom() {
        return validFrom;
    }

    public Long getValidTo() {
        return validTo;
    }

    public String getX509Certificate() {
        return x509Certificate;
    }

    /**
     * Hashes the same eleven fields as equals, only in a different order, which keeps equal
     * objects hashing alike; any field added to equals must also be added here.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getSubject(), getIssuer(), getSerial(), getValidFrom(), getSurname(), getCompany(),
                getOwnerType(), getGivenName(), getValidTo(), getX509Certificate(), getEmail());
    }

    /**
     * Setters store values without validation; any field may be null, which equals and hashCode
     * both tolerate.
     */
    public void setCompany(Company company) {
        this.company = company;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setOwnerType(CertificateOwnerType ownerType) {
        this.ownerType = ownerType;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setValidFrom(Long validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(Long validTo) {
        this.validTo = validTo;
    }

    public void setX509Certificate(String x509Certificate) {
        this.x509Certificate = x509Certificate;
    }
}
