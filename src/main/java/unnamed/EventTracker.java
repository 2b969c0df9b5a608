/*
 * Forwards analytics events to FlurryAgent; logEvent packs its one key and value into an immutable
 * single-entry map first.
 */
package unnamed;

import com.flurry.android.FlurryAgent;

import java.util.Collections;
import java.util.Map;

public class EventTracker {

    public static void logEventWithParams(String event, Map<String, String> params) {
        FlurryAgent.logEvent(event, params);
    }

    public static void logEvent(String event, String key, String value) {
        logEventWithParams(event, Collections.singletonMap(key, value));
    }
}
