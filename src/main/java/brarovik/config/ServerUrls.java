/*
 * Holds two URL strings, one for icons and one for PDFs. Neither is checked or altered here, and
 * both start null.
 */
package brarovik.config;

public final class ServerUrls {
   private String iconsUrl;
   private String pdfsUrl;

   public String getIconsUrl() {
      return this.iconsUrl;
   }

   public String getPdfsUrl() {
      return this.pdfsUrl;
   }

   public void setIconsUrl(String iconsUrl) {
      this.iconsUrl = iconsUrl;
   }

   public void setPdfsUrl(String pdfsUrl) {
      this.pdfsUrl = pdfsUrl;
   }
}
