package brarovik.registry;

import brarovik.names.NameFilter;

/** Holds the <tt>NameMatcher</tt> implementation for this process. */
public final class RegistryHolder {

   private static NameMatcher instance;

   public synchronized static NameMatcher getInstance() {
      if (instance == null)
         instance = new NameFilter();
      return instance;
   }
}
