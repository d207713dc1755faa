package brarovik.config;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import brarovik.common.BooleanChecks;

/**
 * Validation rule for one text field: presence, length bounds and an allowed character set.
 */
public final class FieldRule {
   private LengthRange length;
   private Boolean optional;
   private String validCharacterSet;

   public LengthRange getLength() {
      return this.length;
   }

   public Boolean getOptional() {
      return this.optional;
   }

   public String getValidCharacterSet() {
      return this.validCharacterSet;
   }

   /**
    * Checks run in order presence, length, characters, so a null value is rejected before the
    * length check can dereference it, or accepted without further checks when optional is TRUE.
    */
   public boolean isValid(String value) {
      boolean result;
      if(this.isValidOptional(value) && (value == null || this.isValidLength(value) && this.isValidCharacterSet(value))) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean isValidCharacterSet(String value) {
      boolean valid = true;
      boolean result;
      if(StringUtils.isEmpty(this.validCharacterSet)) {
         // The set is placed inside a regex character class and the pattern finds any single
         // character not in it; characters such as ] or \ in the set change the pattern.
         result = valid;
      } else if(Pattern.compile("((?![" + this.validCharacterSet + "]).)").matcher(value).find()) {
         // a character outside the allowed set was found
         result = false;
      } else {
         result = valid;
      }

      return result;
   }

   /**
    * A null length range accepts anything; min and max are each inclusive and each may be absent,
    * e.g. min 2 and max 4 accept "ab" and "abcd" but not "a".
    */
   public boolean isValidLength(String value) {
      boolean valid = true;
      boolean result;
      if(this.length == null) {
         result = valid;
      } else {
         boolean minOk;
         // Calls value.length(), so a null value here throws unless the range is null.
         if(this.length.getMin() != null && value.length() < this.length.getMin().intValue()) {
            minOk = false;
         } else {
            minOk = true;
         }

         boolean maxOk;
         if(this.length.getMax() != null && value.length() > this.length.getMax().intValue()) {
            maxOk = false;
         } else {
            maxOk = true;
         }

         if(!minOk || !maxOk) {
            valid = false;
         }

         result = valid;
      }

      return result;
   }

   /**
    * Passes when optional is TRUE; otherwise the result depends on StringUtils.isNotEmpty applied to the
    * value.
    */
   public boolean isValidOptional(String value) {
      boolean result;
      if(BooleanChecks.isTrue(this.optional)) {
         result = true;
      } else {
         result = StringUtils.isNotEmpty(value);
      }

      return result;
   }

   public void setLength(LengthRange length) {
      this.length = length;
   }

   public void setOptional(Boolean optional) {
      this.optional = optional;
   }

   public void setValidCharacterSet(String validCharacterSet) {
      this.validCharacterSet = validCharacterSet;
   }
}
