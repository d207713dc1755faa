package brarovik.json2;

import java.util.Map;
import java.util.Set;

import util.idp.lib.gson.JsonElement;
import util.idp.lib.gson.JsonNull;
import util.idp.lib.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;

/**
 * Represents a JSON object.
 */
public final class JsonObject extends JsonElement {

   private final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap<String, JsonElement>();

   private JsonElement toJsonPrimitive(final Object property) {
      return property == null ? JsonNull.INSTANCE : new JsonPrimitive(property);
   }

   /**
    * Constructs an empty JsonObject.
    */
   public JsonObject() {
   }

   public void addStringProperty(final String property, final String value) {
      add(property, toJsonPrimitive(value));
   }

   public Set<Map.Entry<String, JsonElement>> entrySet() {
      return members.entrySet();
   }

   public void add(final String property, JsonElement value) {
      if (value == null) {
         value = JsonNull.INSTANCE;
      }
      members.put(property, value);
   }

   /**
    * Adds a member, which will be a JSON primitive, to this object.
    *
    * @param property name of the member.
    * @param value the number that represents the member.
    */
   public void addNumberProperty(final String property, final Number value) {
      add(property, toJsonPrimitive(value));
   }

   @Override
   public boolean equals(final Object o) {
      return o == this || (o instanceof JsonObject && ((JsonObject)o).members.equals(members));
   }

   @Override
   public int hashCode() {
      return members.hashCode();
   }

}
