package app.work;

import android.content.Context;

import java.util.UUID;

public interface ForegroundUpdater
{
    /**
     * Single abstract method, so a lambda or method reference can implement it.
     */
    r4.a_2 updateForeground(Context context,UUID id,v0.e_2 info);
}
