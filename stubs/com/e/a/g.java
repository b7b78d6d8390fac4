// Stands in for the analytics SDK's agent: page resume/pause and events are accepted and sent nowhere.
package com.e.a;

import android.content.Context;

public class g {
    /** Page resumed. */
    public static void b(Context context) {
    }

    /** Page paused. */
    public static void a(Context context) {
    }

    /** An event happened. */
    public static void a(Context context, String eventId) {
    }
}
