package brarovik.registry;

import java.util.Set;

import brarovik.runtime.ServiceException;

/**
 * Client API for matching a name to a set of names.
 */
public interface NameMatcher {
   /**
    * Returns true if the given name is one of the names in the set.
    *
    * @param name The name.
    *
    * @throws ServiceException If the set of names could not be obtained.
    */
   boolean contains(String name) throws ServiceException;
   /**
    * Obtains the set of names.
    *
    * @throws ServiceException If the set of names could not be obtained.
    */
   Set<String> getNames() throws ServiceException;
}
