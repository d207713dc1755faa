/*
 * Converts a source value of a declared Type into a JsonElement, given a JsonContext.
 */
package brarovik.json2;

import java.lang.reflect.Type;

import util.idp.lib.gson.JsonElement;

public interface JsonSerializer<T> {

   JsonElement serialize(T src, Type typeOfSrc, JsonContext context);

}
