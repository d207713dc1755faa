package util.core.config.json;

import org.json.JSONArray;
import org.json.JSONException;

import brarovik.error2.WrappedException;

/**
 * A JSON array of a configuration text; nested values are wrapped as in {@link ConfigNode}.
 */
public class ConfigList {

    private final JSONArray json;

    ConfigList(JSONArray json) {
        this.json = json;
    }

    public int length() {
        return json.length();
    }

    public Object get(int index) throws WrappedException {
        try {
            return ConfigNode.wrap(json.get(index));
        } catch (JSONException e) {
            throw new WrappedException(e.getMessage());
        }
    }

    public String getString(int index) throws WrappedException {
        try {
            return json.getString(index);
        } catch (JSONException e) {
            throw new WrappedException(e.getMessage());
        }
    }
}
