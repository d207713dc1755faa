package util.crypto;

import java.util.EnumMap;
import java.util.Map;

/**
 * Sources of the entries that {@link SignatureChecker#filterEntries} checks.
 */
public class AccountSource {

    public enum SourceType { PERMISSIONS }

    /** The entries to check, name to value, by source. */
    public static class CheckOptions {

        private final Map<SourceType, Map<String, String>> entries = new EnumMap<>(SourceType.class);

        public CheckOptions(Map<SourceType, Map<String, String>> entries) {
            this.entries.putAll(entries);
        }

        public Map<String, String> getEntries(SourceType type) {
            return entries.get(type);
        }
    }
}
