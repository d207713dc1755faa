/*
 * Serializable set of three boolean flags, for delivery address, email and mobile phone, each
 * false until set.
 */
package brarovik.dto;

import java.io.Serializable;

/**
 * Defines no equals or hashCode, so two instances with the same flags are equal only when they are
 * the same object.
 */
public class ContactPreferences implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean deliveryAddress;
    private boolean email;
    private boolean mobilePhone;

    //---------------------------------------- Simple Setters/Getters ----------------------------------------

    public boolean isDeliveryAddress() {
        return deliveryAddress;
    }

    public boolean isEmail() {
        return email;
    }

    public boolean isMobilePhone() {
        return mobilePhone;
    }

    public void setDeliveryAddress(boolean deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public void setMobilePhone(boolean mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
