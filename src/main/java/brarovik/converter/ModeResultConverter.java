package brarovik.converter;

import java.lang.reflect.Type;

import brarovik.json2.JsonContext;
import brarovik.settings.ModeSetting;
import util.json.tree.model.JsonSerializer;
import util.json.tree.model.JsonValue;
import util.json.tree.model.ProfileEntry;

public  class ModeResultConverter implements JsonSerializer
{
    public JsonValue convertMode( ModeSetting.Mode value, Type ot, JsonContext context )
    {
        JsonValue se = new ProfileEntry( value == ModeSetting.Mode.ON );
        return se;
    }

    @Override
    public JsonValue convertObject( Object source, Type ot, JsonContext context )
    {
        return convertMode((ModeSetting.Mode)source, ot, context );
    }
}
