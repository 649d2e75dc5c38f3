package helper;

import android.app.Activity;

/** Holds the activity a frame list works for. */
public class ActivityHelper {
    /**
     * Final, so the helper stays tied to the one activity it was given.
     */
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
