package util.core.config.json;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brarovik.error2.WrappedException;

/**
 * A JSON object of a configuration text. Nested objects and arrays come back as {@link ConfigNode} and
 * {@link ConfigList}; a malformed text or a missing or mistyped value throws {@link WrappedException}.
 */
public class ConfigNode {

    private final JSONObject json;

    public ConfigNode(String text) throws WrappedException {
        try {
            this.json = new JSONObject(text);
        } catch (JSONException e) {
            throw new WrappedException(e.getMessage());
        }
    }

    ConfigNode(JSONObject json) {
        this.json = json;
    }

    static Object wrap(Object value) {
        if (value instanceof JSONObject) return new ConfigNode((JSONObject) value);
        if (value instanceof JSONArray) return new ConfigList((JSONArray) value);
        return value;
    }

    public Enumeration keys() {
        Vector<String> keys = new Vector<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) keys.add(it.next());
        return keys.elements();
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public Object get(String key) throws WrappedException {
        try {
            return wrap(json.get(key));
        } catch (JSONException e) {
            throw new WrappedException(e.getMessage());
        }
    }

    /** @return the object under the key, or null when there is none */
    public ConfigNode getNode(String key) {
        JSONObject node = json.optJSONObject(key);
        return node == null ? null : new ConfigNode(node);
    }

    public ConfigList getList(String key) throws WrappedException {
        try {
            return new ConfigList(json.getJSONArray(key));
        } catch (JSONException e) {
            throw new WrappedException(e.getMessage());
        }
    }

    public String getString(String key) throws WrappedException {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new WrappedException(e.getMessage());
        }
    }

    public int getInt(String key) throws WrappedException {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            throw new WrappedException(e.getMessage());
        }
    }

    public boolean getBoolean(String key) throws WrappedException {
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            throw new WrappedException(e.getMessage());
        }
    }
}
