package app.work;

import android.content.Context;

import java.util.UUID;

public interface ProgressUpdater
{
    /**
     * Single abstract method, so it can be implemented by a lambda or method reference.
     */
    r4.a_2 updateProgress(Context context,UUID id,androidx.work.b_2 data);
}
