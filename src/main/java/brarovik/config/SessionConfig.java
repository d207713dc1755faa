/*
 * Holds one SessionDuration, reached through getSessionDuration and setSessionDuration. It is null
 * until set.
 */
package brarovik.config;

public class SessionConfig {
   private SessionDuration sessionDurationInSeconds;

   public SessionDuration getSessionDuration() {
      return this.sessionDurationInSeconds;
   }

   public void setSessionDuration(SessionDuration sessionDurationInSeconds) {
      this.sessionDurationInSeconds = sessionDurationInSeconds;
   }
}
