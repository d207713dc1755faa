package util.oob;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import brarovik.metadata.Entry;
import org.junit.Test;

/** The OOB metadata a message request carries goes to the session as headers: each entry's text under its key. */
public class OobHelperTest {

    private static Entry entry(String text) {
        // Only toString is given, and that text is what must reach the header.
        return new Entry() {
            @Override
            public String toString() {
                return text;
            }
        };
    }

    @Test
    public void metadataBecomesHeaderText() {
        Map<String, Entry> metadata = new LinkedHashMap<>();
        metadata.put("channel", entry("sms"));
        metadata.put("locale", entry("en"));
        // Map.equals ignores order and map type, so only the key–text pairs are checked.
        Map<String, String> expected = new HashMap<>();
        expected.put("channel", "sms");
        expected.put("locale", "en");
        assertEquals(expected, OobHelper.toStringMap(metadata));
    }
}
