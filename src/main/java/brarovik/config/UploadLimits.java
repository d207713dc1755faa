/*
 * Holds one int file-size limit in megabytes. It defaults to 0 and is not range-checked.
 */
package brarovik.config;

public class UploadLimits {
   private int maxFileSizeInMB;

   public int getMaxFileSizeInMB() {
      return this.maxFileSizeInMB;
   }

   public void setMaxFileSizeInMB(int maxFileSizeInMB) {
      this.maxFileSizeInMB = maxFileSizeInMB;
   }
}
