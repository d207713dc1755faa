package brarovik.appconfig;

import android.content.Context;

import java.util.Locale;
import java.util.Map;

import brarovik.config.FieldRule;
import brarovik.config.LocaleInfo;
import brarovik.config.ServerSettings;
import brarovik.config.SessionConfig;
import brarovik.config.UploadLimits;

/**
 * The app's configuration (not the SDK's), read from the settings file of the assets by
 * brarovik.config.Configuration.load.
 */
public class AppConfiguration {
   private BaseConfiguration baseConfiguration;
   private EnvironmentConfiguration environmentConfiguration;
   /**
    * Must hold an "en" entry, or a language that is not offered looks up null.
    */
   private Map<String, LocaleInfo> locale;
   private FieldRule registrationIdRules;
   private FieldRule activationCodeRules;
   private FieldRule usernameRules;
   private FieldRule mailRules;

   public BaseConfiguration getBaseConfiguration() {
      return this.baseConfiguration;
   }

   public void setBaseConfiguration(BaseConfiguration baseConfiguration) {
      this.baseConfiguration = baseConfiguration;
   }

   public EnvironmentConfiguration getEnvironmentConfiguration() {
      return this.environmentConfiguration;
   }

   public void setEnvironmentConfiguration(EnvironmentConfiguration environmentConfiguration) {
      this.environmentConfiguration = environmentConfiguration;
   }

   /** The languages offered, by language id ("en", "sl", ...). */
   public Map<String, LocaleInfo> getLocale() {
      return this.locale;
   }

   public void setLocale(Map<String, LocaleInfo> locale) {
      this.locale = locale;
   }

   public FieldRule getRegistrationIdRules() {
      return this.registrationIdRules;
   }

   public void setRegistrationIdRules(FieldRule registrationIdRules) {
      this.registrationIdRules = registrationIdRules;
   }

   public FieldRule getActivationCodeRules() {
      return this.activationCodeRules;
   }

   public void setActivationCodeRules(FieldRule activationCodeRules) {
      this.activationCodeRules = activationCodeRules;
   }

   public FieldRule getUsernameRules() {
      return this.usernameRules;
   }

   public void setUsernameRules(FieldRule usernameRules) {
      this.usernameRules = usernameRules;
   }

   public FieldRule getMailRules() {
      return this.mailRules;
   }

   public void setMailRules(FieldRule mailRules) {
      this.mailRules = mailRules;
   }

   /**
    * The locale data of the language the context's resources use (activities wrap their context
    * with the chosen language); English when that language is not offered.
    */
   public LocaleInfo getLocaleForCurrentLanguage(Context context) {
      // Only the first locale of the list counts, and getLanguage drops the region, so en-GB looks
      // up "en". getLocales needs API level 24.
      return localeFor(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
   }

   /** As above for the JVM's default locale, which the activities set to the chosen language. */
   public LocaleInfo getLocaleForCurrentLanguage() {
      // This can differ from the context's language if the default locale was never set to the
      // chosen one.
      return localeFor(Locale.getDefault().getLanguage());
   }

   private LocaleInfo localeFor(String language) {
      // Keys must be bare language codes, as getLanguage returns them. A null locale map fails
      // here with NullPointerException.
      LocaleInfo info = this.locale.get(language);
      // Returns null when both the asked language and "en" are missing, so callers that
      // dereference the result need an "en" entry.
      return info != null ? info : this.locale.get("en");
   }

   /** Settings common to every environment: contacts, help links, session and upload limits. */
   public static class BaseConfiguration {
      private Map<String, String> contact;
      private Map<String, String> links;
      private SessionConfig auth;
      private UploadLimits importDocument;

      public Map<String, String> getContact() {
         return this.contact;
      }

      public void setContact(Map<String, String> contact) {
         this.contact = contact;
      }

      public Map<String, String> getLinks() {
         return this.links;
      }

      public void setLinks(Map<String, String> links) {
         this.links = links;
      }

      public SessionConfig getAuth() {
         return this.auth;
      }

      public void setAuth(SessionConfig auth) {
         this.auth = auth;
      }

      public UploadLimits getImportDocument() {
         return this.importDocument;
      }

      public void setImportDocument(UploadLimits importDocument) {
         this.importDocument = importDocument;
      }
   }

   /** Settings of one environment (DEV, FAT, PROD): its type, screenshots, and the server's URLs. */
   public static class EnvironmentConfiguration {
      /**
       * Free text; nothing here checks that it is one of the three names.
       */
      private String environmentType;
      private boolean enablePrintScreen;
      private ServerSettings oneId;

      public String getEnvironmentType() {
         return this.environmentType;
      }

      public void setEnvironmentType(String environmentType) {
         this.environmentType = environmentType;
      }

      public boolean isEnablePrintScreen() {
         return this.enablePrintScreen;
      }

      public void setEnablePrintScreen(boolean enablePrintScreen) {
         this.enablePrintScreen = enablePrintScreen;
      }

      public ServerSettings getOneId() {
         return this.oneId;
      }

      public void setOneId(ServerSettings oneId) {
         this.oneId = oneId;
      }
   }
}
