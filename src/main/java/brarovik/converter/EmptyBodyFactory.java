package brarovik.converter;

import java.lang.reflect.Type;

import brarovik.codec5.EncodedText;
import brarovik.data.Entry;
import brarovik.json2.InstanceCreator;

public class EmptyBodyFactory implements InstanceCreator
{
    @Override
    public Object createInstance( Type ot )
    {
        return newEmptyBody( ot );
    }

    public Entry newEmptyBody( Type ot )
    {
        return new EncodedText(new byte[]{}, false);
    }

}
