package brarovik.pair;

/**
 * A pair of strings: a name and a value.
 * 
 */
public class AccountEntry {
   /** The name. */
   public final String name;
   /** The value. */
   public final String value;

   /**
    * Initializes a new entry with the given name and value.
    */
   public AccountEntry(String name, String value) {
      this.name = name;
      this.value = value;
   }
}
