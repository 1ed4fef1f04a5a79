package com.DrameZa.Activitys.Image;

/**
 * Updates the time display first, then checks the ad timeout.
 */
final class TimeCheckTask
    implements Runnable
{

    final ImageViewActivity activity;

    TimeCheckTask(ImageViewActivity imageviewactivity)
    {
        activity = imageviewactivity;
    }

    @Override
    public final void run()
    {
        ImageViewActivity.updateTimeDisplay(activity);
        ImageViewActivity.checkAdTimeout(activity);
    }
}
