/*
 * Builds the JSON string that MainActivity broadcasts to the target app. The string is an array
 * holding one plugin entry, which wraps a local-type game theme whose backgrounds, icon and
 * archive all come from one fixed base address.
 */
package unnamed;

import android.content.Context;

import com.brinedor.solitaireplugin.model.GameTheme;

import org.json.JSONArray;

public class PluginPayload {

    /**
     * Prefixes a relative file name with the fixed base and appends the name as it is, with no
     * encoding.
     */
    private static String buildCdnUrl(String relative) {
        return "https://cdn.example/game/" + relative;
    }

    public static String buildThemeJson(Context context) {
        String bgUrl = buildCdnUrl("180sports_bg.png");
        String bgLand = buildCdnUrl("180sports_bg_land.png");
        String icon = buildCdnUrl("180sports_icon.png");
        String minizip = buildCdnUrl("180sports.zip");
        GameTheme gameTheme = GameTheme.create(
                180,
                180,
                "sports",
                180,
                153,
                180,
                bgUrl,
                bgLand,
                minizip,
                false,
                null
        );
        gameTheme.setType(GameTheme.Type.local);
        PluginEntry pluginEntry = PluginEntry.create(
                context.getPackageName(),
                icon,
                gameTheme,
                1
        );
        // The single entry goes into an array, so the output is a JSON array of length one.
        final JSONArray jsonArray = new JSONArray();
        jsonArray.put(pluginEntry.toJson());
        return jsonArray.toString();
    }
}
