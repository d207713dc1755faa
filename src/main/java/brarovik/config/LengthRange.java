package brarovik.config;

/**
 * Inclusive length bounds of a text field; either bound may be absent.
 */
public final class LengthRange {
   /**
    * Boxed so an absent bound is null rather than zero; unboxing a null bound throws
    * NullPointerException.
    */
   private Integer min;
   private Integer max;

   public Integer getMin() {
      return this.min;
   }

   public Integer getMax() {
      return this.max;
   }

   public void setMin(Integer min) {
      this.min = min;
   }

   public void setMax(Integer max) {
      this.max = max;
   }
}
