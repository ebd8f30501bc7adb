/*
 * Base for typed settings stores. It wraps the private SharedPreferences file persistence_manager
 * with typed getters and setters, and stores arbitrary objects as JSON strings through Gson. Every
 * write calls commit, so the value is saved to disk before the method returns. Subclasses such as
 * AppPreferences supply the keys.
 */
package britebex.cosysaykeyboard.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class PersistenceManager {

    private SharedPreferences preferences;
    /**
     * One Gson instance with default settings serves both putObject and getObject.
     */
    private Gson gson = new GsonBuilder().create();


    public PersistenceManager(Context context) {
        this.preferences = context.getSharedPreferences("persistence_manager", Context.MODE_PRIVATE);
    }

    /**
     * Reading a key that was stored under a different type makes SharedPreferences throw
     * ClassCastException.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public Long getLong(String key, Long defValue) {
        return preferences.getLong(key, defValue);
    }

    public <T> T getObject(String key, Class<T> objectClass) {
        // Objects share the string key space, because putObject stores its JSON through putString.
        // A missing key gives null, and malformed JSON makes Gson throw.
        String jsonObject = getString(key, null);

        if (jsonObject != null) {
            return gson.fromJson(jsonObject, objectClass);
        }

        return null;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).commit();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void putObject(String key, Object value) {
        putString(key, gson.toJson(value));
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
