/*
 * One method takes a context, work id and Data, returning a ListenableFuture.
 */
package app.work;

import android.content.Context;

import androidx.work.Data;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public interface ProgressUpdater
{
    ListenableFuture updateProgress(Context context,UUID id,Data data);
}
