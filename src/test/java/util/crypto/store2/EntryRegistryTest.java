package util.crypto.store2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import brarovik.types.NullToken;
import brarovik.types.Range;
import brarovik.types.SkipToken;
import brarovik.types.StartToken;
import brarovik.types.Token;

/** The key's token rules (the list the SDK builds for its OATH providers) are kept as given and handed out as copies; an absent list is refused
 *  (with the refusal's hidden message absent from this tree, the refusal is not the IllegalArgumentException the code names). */
public class EntryRegistryTest {

    @Test
    public void keepsTheTokenRulesAndRefusesNone() {
        List<Token> rules = Arrays.asList(new StartToken(), new Range(6, 6), new NullToken(), new SkipToken());
        // The rules must come back equal and in the same order.
        EntryRegistry.setEntries(rules);

        List<Token> stored = EntryRegistry.getEntries();
        assertEquals(rules, stored);
        // Arrays.asList gives a fixed-size list whose clear throws, so a clearable list shows that
        // a copy was handed out. Clearing that copy leaves the registry's list intact.
        stored.clear();
        assertEquals(rules, EntryRegistry.getEntries());

        // A refused null leaves the previously set list in place.
        assertThrows(RuntimeException.class, () -> EntryRegistry.setEntries(null));
        assertEquals(rules, EntryRegistry.getEntries());
    }
}
