/*
 * Serializable request to change a profile's halAlias, email, mobile phone or delivery address,
 * with a one-time password and a justValidate flag. Besides the empty constructor it has a copy
 * constructor that copies the data fields but not the flag or the password.
 */
package brarovik.dto;

import java.io.Serializable;

public class ProfileUpdateRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private Address deliveryAddress;
    private String email;
    private String halAlias;
    /**
     * Primitive, so false unless set.
     */
    private boolean justValidate;

    private String mobilePhone;
    private String otp;

    public ProfileUpdateRequest() {

    }

    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getEmail() {
        return email;
    }

    public String getHalAlias() {
        return halAlias;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getOtp() {
        return otp;
    }

    public boolean isJustValidate() {
        return justValidate;
    }

    public void setDeliveryAddress(final Address deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setHalAlias(final String halAlias) {
        this.halAlias = halAlias;
    }

    public void setJustValidate(final boolean justValidate) {
        this.justValidate = justValidate;
    }

    public void setMobilePhone(final String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setOtp(final String otp) {
        this.otp = otp;
    }

    /**
     * A null argument throws NullPointerException on the first field read. justValidate and otp
     * are not copied, so copying a request whose otp is set gives one whose getOtp returns null
     * and whose isJustValidate returns false.
     */
    public ProfileUpdateRequest(final ProfileUpdateRequest saveProfileDataRest) {
        this.halAlias = saveProfileDataRest.halAlias;
        this.email = saveProfileDataRest.email;
        this.mobilePhone = saveProfileDataRest.mobilePhone;
        Address deliveryAddress = saveProfileDataRest.deliveryAddress;
        if (deliveryAddress != null) {
            // A new Address is built from the source's, so the copy does not share that Address
            // object, and a null address stays null.
            this.deliveryAddress = new Address(deliveryAddress);
        }
    }
}
