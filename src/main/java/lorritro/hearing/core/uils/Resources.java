/*
 * Maps a test frequency in hertz to the id of a raw audio resource in the app's own package, using
 * three lookups that pick among names prefixed b_, l_ and h_. Each lookup turns the frequency into
 * a resource name and hands it to getResourceId, which looks the name up in Android's resource
 * table.
 */
package lorritro.hearing.core.uils;

import android.content.Context;

public class Resources {

    protected static String getPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    /**
     * Looks the name up under the given resource type in the application's package. Android's
     * getIdentifier returns 0 when no such resource exists, so callers must treat 0 as missing.
     */
    protected static int getResourceId(Context context, String id, String def) {
        return context.getResources().getIdentifier(id, def, getPackageName(context));
    }


    public static int getBleAudioId(Context context, float frequency) {
        // Starting with the 125 Hz name means any frequency outside the seven listed ones, such as
        // 300, resolves to b_125 instead of failing.
        String ID = "b_125";

        // Float equality is exact, so 999.9 matches nothing and falls back to the default name.
        if (frequency == 125) {
            ID = "b_125";
        } else if (frequency == 250) {
            ID = "b_250";
        } else if (frequency == 500) {
            ID = "b_500";
        } else if (frequency == 1000) {
            ID = "b_1000";
        } else if (frequency == 2000) {
            ID = "b_2000";
        } else if (frequency == 4000) {
            ID = "b_4000";
        } else if (frequency == 8000) {
            ID = "b_8000";
        }

        return getResourceId(context, ID, "raw");
    }

    public static int getLowAudioId(Context context, float frequency) {
        String ID = "l_125";

        if (frequency == 125) {
            ID = "l_125";
        } else if (frequency == 250) {
            ID = "l_250";
        } else if (frequency == 500) {
            ID = "l_500";
        } else if (frequency == 1000) {
            ID = "l_1000";
        } else if (frequency == 2000) {
            ID = "l_2000";
        } else if (frequency == 4000) {
            ID = "l_4000";
        } else if (frequency == 8000) {
            ID = "l_8000";
        }

        return getResourceId(context, ID, "raw");
    }

    public static int getHighAudioId(Context context, float frequency) {
        String ID = "h_125";

        if (frequency == 125) {
            ID = "h_125";
        } else if (frequency == 250) {
            ID = "h_250";
        } else if (frequency == 500) {
            ID = "h_500";
        } else if (frequency == 1000) {
            ID = "h_1000";
        } else if (frequency == 2000) {
            ID = "h_2000";
        } else if (frequency == 4000) {
            ID = "h_4000";
        } else if (frequency == 8000) {
            ID = "h_8000";
        }

        return getResourceId(context, ID, "raw");
    }
}
