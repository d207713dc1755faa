/*
 * Holds a mail message's locale, content type, body bytes, subject entry and metadata map, which
 * Gson reads and writes under fixed names, and serves them through the Document interface. The
 * name and full name are rebuilt on each call from int arrays by decodeStrings, using a copy of
 * the static key table. Content accessors return copies or new EncodedText wrappers, never the
 * stored ByteSource itself.
 */
package util.mail;

import java.util.HashMap;
import java.util.Map;

import brarovik.cipher2.Blowfish;
import brarovik.codec5.EncodedText;
import brarovik.codec5.StringDecoder;
import brarovik.content.ByteSource;
import brarovik.content.Entry;
import brarovik.document.Document;
import brarovik.document.Options;
import brarovik.mail.Event;
import brarovik.mail.Negotiation;

public class MailMessage extends Event implements Document {
	@com.google.gson.annotations.SerializedName(value = "locale")
	@com.google.gson.annotations.Expose
	private String locale;
	@com.google.gson.annotations.SerializedName(value = "contentType")
	@com.google.gson.annotations.Expose
	private String contentType;
	@com.google.gson.annotations.SerializedName(value = "content")
	@com.google.gson.annotations.Expose
	private ByteSource content;
	@com.google.gson.annotations.SerializedName(value = "subject")
	@com.google.gson.annotations.Expose
	private Entry subject;
	@com.google.gson.annotations.SerializedName(value = "meta")
	@com.google.gson.annotations.Expose
	public Map < String, String > meta;

	/**
	 * Set once in the static initializer and shared by every decodeStrings call.
	 */
	private static int[] scrambleTable;

	static {
		scrambleTable = new int[] { 1376867172, 1711190700, 1765138223, 1215321291, -1203145765, -1811373970,
				-1488897655, -207817853, 1210173718, 1795845492, -1227409815, -741402595, 734379529, -38438410,
				-81599818, -1824579052, -1112704723, -2118165580 };
	}

	// Decodes an encoded string literal: each pair of ints holds four chars, deciphered block by block.
	private static String decodeStrings(int[] data, int length) {
		int off = 0;
		int alloc = data.length;
		char[] chunk = new char[4];
		// Each int yields two chars. The data length must be even, since each round reads two
		// ints.
		char[] buffer = new char[alloc << 1];
		// Working on a clone keeps whatever cryptBlock does to its key array away from the shared
		// static table.
		int[] keyTable = (int[]) scrambleTable.clone();
		
		while (off < alloc) {
			for (int x = 0; x < 2; x++) {
				// The high 16 bits of an int become one char and the low 16 bits the next, so ints
				// off and off+1 fill chunk slots 0 to 3.
				chunk[x << 1] = (char) (data[off + x] >> 16);
				chunk[(x << 1) + 1] = (char) data[off + x];
			}

			Blowfish.cryptBlock(chunk, keyTable, false);
			// The ints at off map to chars at 2*off; the pair at off 4 fills buffer slots 8 to 11.
			int pos = off << 1;
			for (int x = 0; x < 4; x++) {
				buffer[pos + x] = chunk[x];
			}

			off += 2;
		}
		
		String inst;
		// Truncating to length drops padding. getName passes 16 ints, giving 32 chars, and keeps
		// 31.
		inst = new String(buffer, 0, length);
		
		return inst;
	}

	@Override
	public Options open(Options.Builder locale, Map < String, String > inArgs) {
		StringDecoder.requireAllNonNull(locale);
		Negotiation inner = new Negotiation(locale, inArgs);
		inner.setTitle(getTitle());
		inner.label = getLabel();
		return inner;
	}

	@Override
	public String getLocale() {
		return locale;
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public String getName() {
		int keyLen = 31;
		int[] keyData = new int[] { 10290100, -1351740575, -1396344798, -757876166, -562965891, -350401152,
				563365581, -897523469, 234631454, 1973497825, 1202779021, -1639160039, -1578779255, 2145858254,
				-1914316102, -1936858738 };
		// Interning makes repeated calls return the same String object, even though each call
		// decodes into a new buffer.
		return decodeStrings(keyData, keyLen).intern();
	}

	@Override
	public String getFullName() {
		int keyLen = 55;
		int[] keyData = new int[] { -1487695209, -1403455963, -911355957, 609527623, 327560847, -1759956616,
				284013283, -587481845, -1513649990, 1578395512, 2051252228, -392700554, -1220269586, 1828037701,
				1335455974, -904706606, 1483819131, -1628551025, -182782903, 1210143251, -204431409, -1452185002,
				1052278048, -517262723, -1684528567, -600612245, 154820098, -1347881732 };
		return decodeStrings(keyData, keyLen).intern();
	}

	@Override
	public void reset() {
		// A null field is skipped, so reset works on a partly filled message.
		if (content != null) {
			content.reset();
		}
		if (subject != null) {
			subject.reset();
		}
	}

	@Override
	public Entry copySubject() {
		return (subject != null) ? subject.copy() : null;
	}

	@Override
	public ByteSource copyContent() {
		return (content != null) ? content.copy() : null;
	}

	@Override
	public Entry getContent() {
		if (content != null) {
			return new EncodedText(content.getData(), true);
		}
		return null;
	}

	@Override
	public Entry getContentFor(String subject) {
		if (content != null) {
			return new EncodedText(content.getData(), subject, true);
		}
		return null;
	}

	@Override
	public Map<String, String> getMeta() {
		// The map is created on first use, so callers can add entries even when none were
		// deserialized.
		if (meta == null) {
			meta = new HashMap < > ();
		}
		return meta;
	}

}
