/*
 * Holds locale data for one region: country, script, language id, calling code and date formats.
 * It derives a java.util.Locale from the first three. Only setLocaleId builds that Locale, and it
 * uses the country and script already stored, so those two setters must run first.
 */
package brarovik.config;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public final class LocaleInfo {
   private String country;
   private DateFormats dateTime;
   private String internationalCallingCode;
   private Locale javaLocale;
   private String languageId;
   private String script;

   public String getCountry() {
      return this.country;
   }

   public DateFormats getDateTime() {
      return this.dateTime;
   }

   public String getInternationalCallingCode() {
      return this.internationalCallingCode;
   }

   public Locale getJavaLocale() {
      return this.javaLocale;
   }

   public String getLanguageId() {
      return this.languageId;
   }

   public String getScript() {
      return this.script;
   }

   public void setCountry(String country) {
      this.country = country;
   }

   public void setDateTime(DateFormats dateTime) {
      this.dateTime = dateTime;
   }

   public void setInternationalCallingCode(String internationalCallingCode) {
      this.internationalCallingCode = internationalCallingCode;
   }

   public void setJavaLocale(Locale javaLocale) {
      this.javaLocale = javaLocale;
   }

   /**
    * Country and script are read at call time, so changing either one later does not rebuild
    * javaLocale.
    */
   public void setLocaleId(String languageId) {
      this.languageId = languageId;
      if(StringUtils.isBlank(this.script)) {
         // The two-argument Locale constructor throws NullPointerException when country is null.
         this.setJavaLocale(new Locale(languageId, this.country));
      } else {
         // A non-blank script takes this path, for example "sr", "RS", "Latn". Locale.Builder
         // rejects ill-formed values with IllformedLocaleException.
         this.setJavaLocale((new Locale.Builder()).setLanguage(languageId).setRegion(this.country).setScript(this.script).build());
      }

   }

   public void setScript(String script) {
      this.script = script;
   }
}
