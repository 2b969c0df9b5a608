/*
 * Holds one card theme's settings and turns them into a JSON object for sending elsewhere.
 * Instances come only from the static factory, which fills every field except type. setType is a
 * separate call, and if it is skipped toJson writes JSON null for type. Every field is written
 * under a key with the field's own name.
 */
package com.brinedor.solitaireplugin.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GameTheme {

    /**
     * The only type so far; toJson writes it by its constant name, as "local".
     */
    public enum Type { local }

    private int id, cardBackId, cardFaceId, alpha, iconId;
    private String name, bgUrl, bgLandUrl, zipUrl, extra;
    private boolean locked;
    private Type type;

    public static GameTheme create(int id, int cardBackId, String name, int cardFaceId, int alpha, int iconId,
            String bgUrl, String bgLandUrl, String zipUrl, boolean locked, String extra) {
        GameTheme theme = new GameTheme();
        theme.id = id;
        theme.cardBackId = cardBackId;
        theme.name = name;
        theme.cardFaceId = cardFaceId;
        theme.alpha = alpha;
        theme.iconId = iconId;
        theme.bgUrl = bgUrl;
        theme.bgLandUrl = bgLandUrl;
        theme.zipUrl = zipUrl;
        theme.locked = locked;
        theme.extra = extra;
        return theme;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public JSONObject toJson() throws JSONException {
        // JSONObject.put drops a key whose value is null, so extra goes through wrap and type
        // through JSONObject.NULL to keep both keys present, as 'extra':null in the test output; a
        // null name or URL would leave its key out.
        return new JSONObject()
                .put("id", id)
                .put("cardBackId", cardBackId)
                .put("name", name)
                .put("cardFaceId", cardFaceId)
                .put("alpha", alpha)
                .put("iconId", iconId)
                .put("bgUrl", bgUrl)
                .put("bgLandUrl", bgLandUrl)
                .put("zipUrl", zipUrl)
                .put("locked", locked)
                .put("extra", JSONObject.wrap(extra))
                .put("type", type == null ? JSONObject.NULL : type.name());
    }
}
