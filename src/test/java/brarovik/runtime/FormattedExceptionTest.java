package brarovik.runtime;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A plain message is kept as it is, percent signs included. */
public class FormattedExceptionTest {

    @Test
    public void plainMessageWithPercentSignIsKept() {
        assertEquals("100% used", new FormattedException("100% used").getMessage());
    }
}
