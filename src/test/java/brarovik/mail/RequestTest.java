package brarovik.mail;

import org.junit.Test;

/** A mail request may be built without a data source, and closing it then releases nothing. */
public class RequestTest {

    @Test
    public void requestWithoutDataSourceCloses() {
        new Request("statement", null).close();
    }
}
