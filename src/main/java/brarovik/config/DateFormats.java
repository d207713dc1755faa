/*
 * Holds four format strings, long, medium, short and time, as a plain bean with one getter and one
 * setter for each field.
 */
package brarovik.config;

public final class DateFormats {
   /**
    * Each value is stored exactly as given and is neither parsed nor checked here. A field stays
    * null until its setter runs, since no default is applied.
    */
   private String longFormat;
   private String mediumFormat;
   private String shortFormat;
   private String timeFormat;

   public String getLongFormat() {
      return this.longFormat;
   }

   public String getMediumFormat() {
      return this.mediumFormat;
   }

   public String getShortFormat() {
      return this.shortFormat;
   }

   public String getTimeFormat() {
      return this.timeFormat;
   }

   public void setLongFormat(String longFormat) {
      this.longFormat = longFormat;
   }

   public void setMediumFormat(String mediumFormat) {
      this.mediumFormat = mediumFormat;
   }

   public void setShortFormat(String shortFormat) {
      this.shortFormat = shortFormat;
   }

   public void setTimeFormat(String timeFormat) {
      this.timeFormat = timeFormat;
   }
}
