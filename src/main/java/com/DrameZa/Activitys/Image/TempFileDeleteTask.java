/*
 * Removes the viewer's extracted files on one thread and then closes the progress dialog. When
 * showingProgress is set it deletes the extracted images and only clears the flag; otherwise it
 * saves the recent position once, deletes the temp folder and finishes the activity. loaded
 * carries the deletion result into the wait loop.
 */
package com.DrameZa.Activitys.Image;

import com.DrameZa.Activitys.Image.control.ImageStorage;

import java.io.File;

final class TempFileDeleteTask
    implements Runnable
{

    final ImageViewActivity activity;
    boolean loaded;
    private boolean started;

    TempFileDeleteTask(ImageViewActivity imageviewactivity)
    {
        activity = imageviewactivity;
        loaded = false;
        started = false;
    }

    /**
     * Synchronized on this task, so two runs of the same instance never delete the folder at once;
     * the progress dialog is passed to the deletion.
     */
    private synchronized boolean deleteTempFolder()
    {
        return (new ImageStorage()).deleteFolder(new File(activity.tempFolder), activity.progressDialog);
    }

    @Override
    public final void run()
    {
        // The started flag keeps saveRecentPosition to at most one call per task instance.
        if(!activity.showingProgress && !started)
        {
            activity.saveRecentPosition();
            started = true;
        }
        // The flag picks which deletion runs and which branch the loop below takes.
        if(activity.showingProgress)
            loaded = activity.deleteExtractedImages();
        else
            loaded = deleteTempFolder();
        // Spins until the work above has succeeded
        while(true)
        {
            // The loop rereads showingProgress and loaded on each pass and leaves only once loaded
            // is true.
            if(!activity.showingProgress)
            {
                if(!loaded)
                    continue;
                activity.progressDialog.dismiss();
                activity.finish();
            } else
            {
                if(!activity.showingProgress || !loaded)
                    continue;
                activity.progressDialog.dismiss();
                ImageViewActivity.clearShowingProgress(activity);
                // Reset so a later run of this instance starts without a stale result.
                loaded = false;
            }
            break;
        }
        // Cleared on both paths, so the next run takes the temp-folder branch unless the flag is
        // set again.
        ImageViewActivity.clearShowingProgress(activity);
    }
}
