/*
 * Wraps a DOM Document supplied by an XmlLookup and answers RecordService queries by tag name: the
 * root name, leaf text values, child tag names, attribute-keyed maps and the serialized text of
 * matching elements. The document is set only by remove(key), which checks the lookup through
 * ensureParsed and then stores the lookup's parse of key. Every other query reads this.document,
 * so remove must succeed first or those queries fail on a null document. Messages come from
 * decode, which reads the char table filled once in the static initializer, and failures are
 * raised as CodedException with code 1, usually with the tag name appended.
 */
package brarovik.api2;

import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import brarovik.codec5.EncodedText;
import brarovik.net.CodedException;
import brarovik.record.Entry;
import brarovik.text.DebugLog;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads names, values and attributes from an XML document.
 */
public class XmlDocumentReader implements RecordService {
    /**
     * Key mixed into every character by decode, multiplied by the character's position.
     */
    private static long textKey = -3639152842245838152L;
    private static char[] textTable;
    private XmlLookup source;
    private Document document;
    /**
     * Set once by ensureParsed and never reset, so the lookup check runs only on the first remove
     * call.
     */
    private boolean parsed = false;

    // Table from which the encoded strings of this class are decoded
    static {
        try {
            char[] chars = new char[612];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 612);
            textTable = chars;
        } catch (Throwable thrown) {
            // Lets a checked exception escape the static initializer without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    public XmlDocumentReader(XmlLookup lookup) {this.source = lookup;}

    /**
     * Each output char is textTable[offset + index] XOR (index * textKey) XOR mask, cut to 16
     * bits. At index 0 the product is zero, so chars[0] is just textTable[offset] ^ mask. offset +
     * length must stay within the 612 table chars, or the array access throws.
     */
    private static String decode(int length, char mask, int offset) {
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (int) (textTable[offset + index] ^ index * textKey ^ mask);
        }
        return new String(chars);
    }

    /**
     * Gets a String representation of a W3 Document Node.
     * @param n The Node to describe.
     * @return String representation of the Node.
     */
    private String serializeNode(Node n) {
        // If the transform throws, the failure is logged and whatever reached the writer is
        // returned, which may be an empty string.
        StringWriter w = new StringWriter();

        try {
            Transformer t = null;
            TransformerFactory tf = TransformerFactory.newInstance();
            tf.setFeature(decode(55, '\u4c70', 87).intern(), true);
            t = tf.newTransformer();
            t.setOutputProperty(decode(20, '\0', 142).intern(), decode(3, '\ub487', 162).intern());
            t.setOutputProperty(decode(6, '\0', 165).intern(), decode(3, '\ub487', 162).intern());
            t.transform(new DOMSource(n), new StreamResult(w));
        } catch (TransformerException ex) {
            DebugLog.log(true, this.getClass(), decode(34, '\u9852', 171).intern());
        }
        return w.toString();
    }

    /**
     * This does not parse anything itself. It only requires a lookup to be present, then records
     * that the check passed.
     */
    private void ensureParsed() throws CodedException {
        if (!parsed) {
            if (source == null) {
                throw new CodedException(1, decode(55, '\0', 0).intern());
            }
            parsed = true;
        }
    }

    @Override
    public String getName() {
        // An empty string is returned when the document has no root element.
        Element e = this.document.getDocumentElement();
        return (e != null ? e.getTagName() : "");
    }

    @Override
    public Hashtable<String, String> getAttributes(String key) throws CodedException {
        Hashtable<String, String> ht = null;
        NodeList elements = this.document.getElementsByTagName(key);

        if ((elements != null) && (elements.getLength() != 0)) {
            ht = new Hashtable<String, String>();

            for (int index = 0; index < elements.getLength(); index++) {
                Node node = (Node)elements.item(index);

                try {
                    String keytmp = ((org.w3c.dom.Element)node).getAttribute(decode(4, '\0', 205).intern());

                    if ((keytmp != null) && (keytmp.length() != 0)) {
                        String value = "";

                        // retrieve the sub node information...
                        if (node.hasChildNodes()) {
                            // When the first child is not a text node its value is null, and
                            // Hashtable.put rejects null, so the catch below turns that into a
                            // CodedException.
                            value = node.getFirstChild().getNodeValue();
                        }
                        ht.put(keytmp, value);
                    }
                } catch (Exception ex) {
                    throw new CodedException(1, decode(92, '\u3cd5', 209).intern() + key);
                }
            }
        }
        return ht;
    }

    @Override
    public void remove(String key) throws CodedException {
        if (!parsed) {
            ensureParsed();
        }
        // The lookup's parse result replaces any document held before, and null is reported as an
        // error.
        document = this.source.parse(key);
        if (document == null) {
            throw new CodedException(1, decode(32, '\u6763', 55).intern());
        }
    }

    @Override
    public String getValue(String key) throws CodedException {
        NodeList elements = this.document.getElementsByTagName(key);

        if ((elements != null) && (elements.getLength() != 0)) {
            NodeList subElements = elements.item(0).getChildNodes();

            if ((subElements != null) && (subElements.getLength() != 0)) {
                Node node = (Node)subElements.item(0);

                if (!node.hasChildNodes()) {
                    return node.getNodeValue();
                } else {
                    throw new CodedException(1, decode(93, '\0', 517).intern() + key);
                }
            }
        }
        return null;
    }

    @Override
    public Entry[] getRecords(String key) throws CodedException {
        Entry[] result = null;
        NodeList elements = this.document.getElementsByTagName(key);

        if (elements != null && elements.getLength() != 0) {
            NodeList kids = elements.item(0).getChildNodes();

            if (kids != null && kids.getLength() != 0) {
                Vector<Entry> subElements = new Vector<Entry>();
                for (int index = 0; index < kids.getLength(); index++) {
                    Node node = kids.item(index);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        subElements.addElement(new EncodedText(((Element) node).getTagName()));
                    }
                }
                result = new Entry[subElements.size()];
                subElements.copyInto(result);
            } else {
                throw new CodedException(1, decode(56, '\0', 351).intern() + key);
            }
        } else {
            throw new CodedException(1, decode(50, '\ud07b', 301).intern() + key);
        }
        return result;
    }

    @Override
    public String getField(String key, String field) {
        NodeList elements = this.document.getElementsByTagName(key);

        if (elements.getLength() != 0) {
            Element e = (Element)elements.item(0);
            return e.getAttribute(field);
        }
        return null;
    }

    @Override
    public String setField(String key, String field, Entry value) {
        NodeList elements = this.document.getElementsByTagName(key);

        for (int index = 0; index < elements.getLength(); index++) {
            Node node = (Node)elements.item(index);

            if (node.hasAttributes()) {
                Attr attr = (Attr)node.getAttributes().getNamedItem(field);
                if (attr != null) { // Found attribute
                    if (attr.getValue().compareToIgnoreCase(value.toString()) == 0) {
                        return serializeNode(node);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Entry[] listRecords(String key, String attribute) throws CodedException {
        Entry[] result = null;
        NodeList elements = this.document.getElementsByTagName(key);

        if (elements != null && elements.getLength() != 0) {
            Element e = (Element)elements.item(0);
            NodeList s = e.getElementsByTagName(attribute);

            if (s != null && s.getLength() != 0) {
                Vector<Entry> subElements = new Vector<Entry>();

                for (int index = 0; index < s.getLength(); index++) {
                    Node node = (Node)s.item(index);

                    if (node.hasChildNodes()) {
                        Node sub = node.getFirstChild();

                        if (!sub.hasChildNodes()) {
                            subElements.addElement(new EncodedText(sub.getNodeValue()));
                        } else {
                            throw new CodedException(1, decode(93, '\0', 517).intern() + key + decode(2, '\ue720', 610).intern() + attribute);
                        }
                    } else {
                        subElements.addElement(new EncodedText(node.getNodeValue()));
                    }
                }
                result = new Entry[subElements.size()];
                subElements.copyInto(result);
            } else {
                throw new CodedException(1, decode(58, '\ud13c', 459).intern() + key);
            }
        } else {
            throw new CodedException(1, decode(52, '\0', 407).intern() + key);
        }
        return result;
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the given throwable is thrown unchanged
        // and the method never returns.
        throw (T) thrown;
    }
}
