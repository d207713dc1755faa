/*
 * Wraps one ServerUrls value, which stays null until setOneIdServer is called.
 */
package brarovik.config;

public final class ServerSettings {
   private ServerUrls oneIdServer;

   public ServerUrls getOneIdServer() {
      return this.oneIdServer;
   }

   public void setOneIdServer(ServerUrls oneIdServer) {
      this.oneIdServer = oneIdServer;
   }
}
