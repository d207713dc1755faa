package util.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import brarovik.codec5.ByteBlob;
import brarovik.data.Entry;
import brarovik.mail.MailMessage;
import org.junit.Test;

/**
 * A message composed by the client carries the body given as its content (its own copy), under the content type given.
 * The client's constructor encodes the client id in a charset named by a hidden string, whose table is empty in this
 * tree, so the client is allocated without it; composing a message reads none of the fields the constructor sets but
 * the hash.
 */
public class OneIdApiClientTest {

    private static OneIdApiClient client() throws Exception {
        // Unsafe.allocateInstance makes an object without running any constructor, so all its
        // fields hold default values. It is reached by reflection, and only on a JVM that provides
        // sun.misc.Unsafe.
        Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Object unsafe = field.get(null);
        return (OneIdApiClient) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, OneIdApiClient.class);
    }

    @Test
    public void composedMessageCarriesTheBody() throws Exception {
        byte[] text = "Pay 12.40 EUR to Cafe Ljubljana".getBytes(StandardCharsets.UTF_8);
        // The subject entry is only stored.
        Entry subject = (Entry) Proxy.newProxyInstance(Entry.class.getClassLoader(), new Class<?>[] {Entry.class}, (proxy, method, args) -> null);
        // The clone keeps text intact for the final comparison after body.clear().
        ByteBlob body = new ByteBlob(text.clone(), true);
        MailMessage message = (MailMessage) client().composeMessage("m-1", new Date(), body, "Payment", "bank", "user",
                null, "text/plain", subject, null, null);
        // Clearing the body after composing shows that the message kept its own copy of the
        // content.
        body.clear();
        assertEquals("text/plain", message.getContentType());
        assertArrayEquals(text, message.copyContent().getData());
    }
}
