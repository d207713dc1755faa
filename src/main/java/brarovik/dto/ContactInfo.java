/*
 * Serializable, mutable set of contact details: a delivery address, an email and a mobile phone
 * number. Equality and hashing use all three fields through their getters, with null fields
 * counted as equal to each other.
 */
package brarovik.dto;

import java.io.Serializable;
import java.util.Objects;

public class ContactInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Address deliveryAddress;
    private String email;
    private String mobilePhone;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ContactInfo other = (ContactInfo)o;

        // The address is compared with Address.equals, so matching depends on how Address defines
        // equality.
        return Objects.equals(getEmail(), other.getEmail()) &&
               Objects.equals(getMobilePhone(), other.getMobilePhone()) &&
               Objects.equals(getDeliveryAddress(), other.getDeliveryAddress());
    }

    //---------------------------------------- Simple Setters/Getters ----------------------------------------

    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getEmail() {
        return email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, so equal instances give equal hash codes.
        return Objects.hash(getEmail(), getMobilePhone(), getDeliveryAddress());
    }

    public void setDeliveryAddress(Address deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
