package brarovik.converter;

import java.lang.reflect.Type;

import brarovik.data.Entry;
import brarovik.json2.JsonContext;
import util.json.tree.model.JsonSerializer;
import util.json.tree.model.JsonValue;
import util.json.tree.model.ProfileEntry;

public class StringResultConverter implements JsonSerializer
{

    public JsonValue toResult( Entry value, Type ot, JsonContext context )
    {
        if( value == null )
            return null;
        return new ProfileEntry( value.toString() );
    }

    @Override
    public JsonValue convertObject( Object source, Type ot, JsonContext context )
    {
        Entry sv = (Entry)source;
        return toResult( sv, ot, context );
    }
}
