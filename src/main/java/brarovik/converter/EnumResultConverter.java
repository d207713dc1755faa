package brarovik.converter;

import java.lang.reflect.Type;

import brarovik.json2.JsonContext;
import brarovik.settings.Setting;
import util.json.tree.model.JsonSerializer;
import util.json.tree.model.JsonValue;
import util.json.tree.model.ProfileEntry;

public class EnumResultConverter implements JsonSerializer
{


    public JsonValue convertEnum( Setting.State value, Type ot, JsonContext context )
    {
        JsonValue se = new ProfileEntry( value == Setting.State.ON );
        return se;
    }


    @Override
    public JsonValue convertObject( Object source, Type ot, JsonContext context )
    {
        return convertEnum((Setting.State)source, ot, context );
    }
}
