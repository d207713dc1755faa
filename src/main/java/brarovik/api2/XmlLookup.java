package brarovik.api2;

import org.w3c.dom.Document;

import brarovik.net.CodedException;

/**
 * Converts XML text into a DOM document.
 */
public interface XmlLookup {
    public Document parse( String xml ) throws CodedException;
}
