/*
 * Validates an address made of three text fields, each against its own FieldRule. A form-level
 * optional flag of TRUE passes the form without consulting any rule. Otherwise the fields are
 * checked in the order address, postal code, city, and checking stops at the first one that fails.
 */
package brarovik.config;

import brarovik.common.BooleanChecks;

public final class AddressForm {
   private FieldRule address;
   private FieldRule city;
   private Boolean optional;
   private FieldRule postalCode;

   public FieldRule getAddress() {
      return this.address;
   }

   public FieldRule getCity() {
      return this.city;
   }

   public Boolean getOptional() {
      return this.optional;
   }

   public FieldRule getPostalCode() {
      return this.postalCode;
   }

   /**
    * When optional is null or FALSE, all three rules must be set, or a NullPointerException
    * follows. Example: address "Main 1" passes, but postal code "" fails a non-optional rule, so
    * city is never checked and false is returned.
    */
   public boolean isValid(String addressText, String postalCodeText, String cityText) {
      boolean valid = true;
      boolean result;
      if(Boolean.TRUE.equals(this.optional)) {
         result = valid;
      } else if(this.address.isValid(addressText)) {
         if(!this.postalCode.isValid(postalCodeText) || !this.city.isValid(cityText)) {
            return false;
         }

         result = valid;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * FieldRule.isValidOptional tests only presence, so a non-empty value passes here even if it
    * breaks that rule's length or character limits.
    */
   public boolean isValidOptional(String addressText, String postalCodeText, String cityText) {
      boolean valid = true;
      boolean result;
      if(BooleanChecks.isTrue(this.optional)) {
         result = valid;
      } else if(this.address.isValidOptional(addressText)) {
         if(!this.postalCode.isValidOptional(postalCodeText) || !this.city.isValidOptional(cityText)) {
            return false;
         }

         result = valid;
      } else {
         result = false;
      }

      return result;
   }

   public void setAddress(FieldRule address) {
      this.address = address;
   }

   public void setCity(FieldRule city) {
      this.city = city;
   }

   public void setOptional(Boolean optional) {
      this.optional = optional;
   }

   public void setPostalCode(FieldRule postalCode) {
      this.postalCode = postalCode;
   }
}
