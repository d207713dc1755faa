package util.fingerprint2;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import brarovik.runtime.ServiceException;

/**
 * A store of rows of named byte values, each row under a key.
 */
public interface KeyValueStore {

    /** The columns of a row: the key, seven required values and four optional ones. */
    enum Column {
        /**
         * Constant order sets the ordinals, so inserting a column shifts the ordinal of every
         * column after it.
         */
        KEY, FIRST_VALUE, SECOND_VALUE, THIRD_VALUE, FOURTH_VALUE, FIFTH_VALUE, SIXTH_VALUE, SEVENTH_VALUE,
        FIRST_OPTIONAL_VALUE, SECOND_OPTIONAL_VALUE, THIRD_OPTIONAL_VALUE, FOURTH_OPTIONAL_VALUE;

        /**
         * Lowercased with Locale.ROOT so a column name never depends on the default locale; for
         * example THIRD_VALUE becomes third_value.
         */
        public String columnName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /** Stores the values of a row under the key. */
    void save(String key, Map<String, byte[]> values) throws ServiceException;

    boolean exists(String key) throws ServiceException;

    /** @return whether a row was deleted */
    boolean delete(String key) throws ServiceException;

    /** @return all values of the row, by column name */
    Map<String, byte[]> load(String key) throws ServiceException;

    /** @return one value of the row */
    byte[] fetch(String key, String column) throws ServiceException;

    Set<String> keys() throws ServiceException;
}
