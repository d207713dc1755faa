/*
 * Holds two int durations, one for the application closed and one for it opened. Both default to 0
 * and are stored without range checks, so negative values are kept.
 */
package brarovik.config;

public class SessionDuration {
   private int applicationClosed;
   private int applicationOpened;

   public int getApplicationClosed() {
      return this.applicationClosed;
   }

   public int getApplicationOpened() {
      return this.applicationOpened;
   }

   public void setApplicationClosed(int applicationClosed) {
      this.applicationClosed = applicationClosed;
   }

   public void setApplicationOpened(int applicationOpened) {
      this.applicationOpened = applicationOpened;
   }
}
