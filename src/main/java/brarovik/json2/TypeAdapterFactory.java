/*
 * Returns a TypeAdapter for a type, given a Gson instance and a brarovik.reflect2 TypeToken.
 */
package brarovik.json2;

import brarovik.reflect2.TypeToken;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public interface TypeAdapterFactory {

   public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);

}
