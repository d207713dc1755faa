package brarovik.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dratarel.oneid.mobile.sdk.PinStrength;

import org.junit.Test;

public class PinChecksTest {

    @Test
    public void pinStrengthFollowsTheRules() {
        assertEquals(PinStrength.WEAK, PinChecks.Companion.evaluatePinStrength("123456"));
        assertEquals(PinStrength.WEAK, PinChecks.Companion.evaluatePinStrength("112233"));
        assertEquals(PinStrength.WEAK, PinChecks.Companion.evaluatePinStrength("12345"));
        assertEquals(PinStrength.MEDIUM, PinChecks.Companion.evaluatePinStrength("481236"));
        assertEquals(PinStrength.STRONG, PinChecks.Companion.evaluatePinStrength("135792"));
        assertThrows(IllegalArgumentException.class, () -> PinChecks.Companion.evaluatePinStrength("12a456"));
    }
}
