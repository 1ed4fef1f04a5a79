/*
 * Prepares the image viewer on a background thread: it resets density and landscape, restores
 * saved state, sends code 100 to timerHandler, creates the rotation matrix and marks the viewer
 * ready. If any step throws, the exception is printed and setReady is skipped.
 */
package com.DrameZa.Activitys.Image;

import android.graphics.Matrix;

final class InitializeThread extends Thread
{

    final ImageViewActivity activity;

    InitializeThread(ImageViewActivity imageviewactivity, String s)
    {
        super(s);
        activity = imageviewactivity;
    }

    @Override
    public final void run()
    {
        // Density and orientation are reset before state is restored. The rotation matrix exists
        // before setReady runs.
        ImageViewActivity.resetDensity(activity);
        ImageViewActivity.resetLandscape();
        try
        {
            activity.restoreState();
            // 100 is the code ImageViewHandler answers by showing the menu dialog.
            activity.timerHandler.sendEmptyMessage(100);
            activity.rotationMatrix = new Matrix();
            ImageViewActivity.setReady(activity);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
