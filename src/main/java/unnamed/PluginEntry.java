/*
 * Describes one plugin, its package, icon URL, version and GameTheme, and serializes it, nesting
 * the theme's own JSON under "theme".
 */
package unnamed;

import com.brinedor.solitaireplugin.model.GameTheme;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginEntry {

    private String packageName, iconUrl;
    private GameTheme theme;
    private int version;

    public static PluginEntry create(String packageName, String iconUrl, GameTheme theme, int version) {
        PluginEntry entry = new PluginEntry();
        entry.packageName = packageName;
        entry.iconUrl = iconUrl;
        entry.theme = theme;
        entry.version = version;
        return entry;
    }

    /**
     * theme must be set, or theme.toJson() throws NullPointerException. The checked JSONException
     * is rethrown as IllegalStateException so callers need no catch.
     */
    public JSONObject toJson() {
        try {
            return new JSONObject()
                    .put("packageName", packageName)
                    .put("iconUrl", iconUrl)
                    .put("theme", theme.toJson())
                    .put("version", version);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
