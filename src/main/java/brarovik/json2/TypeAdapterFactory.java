package brarovik.json2;

import brarovik.reflect2.TypeToken;

import util.idp.lib.gson.Gson;
import util.idp.lib.gson.TypeAdapter;

public interface TypeAdapterFactory {

   public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);

}
