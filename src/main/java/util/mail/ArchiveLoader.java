/*
 * Declares one step that builds a Packet and may fail with encoding errors.
 */
package util.mail;

import java.io.UnsupportedEncodingException;

public interface ArchiveLoader{
	
	public util.headers.Packet load() throws UnsupportedEncodingException
	, brarovik.errors.WrappedException;

}
