/*
 * Declares one method that, given a context, work id and ForegroundInfo, returns a
 * ListenableFuture.
 */
package app.work;

import android.content.Context;

import androidx.work.ForegroundInfo;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface ForegroundUpdater
{
    ListenableFuture updateForeground(Context context,UUID id,ForegroundInfo info);
}
