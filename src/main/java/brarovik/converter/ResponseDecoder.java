package brarovik.converter;

import java.lang.reflect.Type;

import brarovik.codec5.EncodedText;
import brarovik.data.Entry;
import brarovik.json2.JsonException;
import brarovik.json2.SerializationMarker;
import util.json.tree.model.JsonDecoder;
import util.json.tree.model.JsonValue;

public class ResponseDecoder implements JsonDecoder
{
    @Override
    public Object decode( JsonValue en, Type dt, SerializationMarker modificationMarker ) throws JsonException
    {
                return readValue(en, dt, modificationMarker);
            }


    public Entry readValue( JsonValue en, Type dt, SerializationMarker context) throws JsonException
    {
        return new EncodedText( en.asPrimitive().asString(),
            decodeString( "",  4, 5,  190, false).intern()
        );
    }

private static String decodeString(final String ciphertxt, final int offsetKey, final int length, final int seedKey, final boolean reverse)
{
    final char[] cs = ciphertxt == null ? null : ciphertxt.toCharArray();
    char[] chars = new char[length];
    for (int i = 0; i < length; i++)
    {
        chars[i] = (char)((cs[i] + seedKey) - offset);
    }

    if (offsetKey > 0)
    {
        // rotate left by offsetKey
        final char[] cc = new char[length];
        System.arraycopy(chars, 0, cc, 0, length);
        int last = (length - offsetKey);
        System.arraycopy(cc, 0, chars, last, offsetKey);
        System.arraycopy(cc, offsetKey, chars, 0, last);
    }

    //reverse
    if (reverse)
    {
        char[] cc = new char[length];
        for (int i = 0; i < length; i++)
        {
            cc[i] = chars[length - i - 1];
        }
        chars = cc;
    }

    return new String(chars);
}


private static final int offset = 122;
}
