/*
 * Serializable, mutable record of an identity document: type, document number, issuer and a
 * validTo value. Equality and hashing cover all four fields through getters, with two nulls
 * counted as equal.
 */
package brarovik.dto;

import java.io.Serializable;
import java.util.Objects;

public class IdentityDocument implements Serializable {
    private static final long serialVersionUID = 1L;

    private String docNumber;
    private String issuer;
    private String type;
    /**
     * Boxed and nullable; equals compares it by value, so two distinct Long objects holding 100
     * still match.
     */
    private Long validTo;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Rejects null and any object of a different runtime class, including subclasses.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        IdentityDocument other = (IdentityDocument)o;

        return Objects.equals(getType(), other.getType()) &&
               Objects.equals(getDocNumber(), other.getDocNumber()) &&
               Objects.equals(getIssuer(), other.getIssuer()) &&
               Objects.equals(getValidTo(), other.getValidTo());
    }

    //---------------------------------------- Simple Setters/Getters ----------------------------------------

    public String getDocNumber() {
        return docNumber;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getType() {
        return type;
    }

    public Long getValidTo() {
        return validTo;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal documents share a hash code.
        return Objects.hash(getType(), getDocNumber(), getIssuer(), getValidTo());
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidTo(Long validTo) {
        this.validTo = validTo;
    }
}
