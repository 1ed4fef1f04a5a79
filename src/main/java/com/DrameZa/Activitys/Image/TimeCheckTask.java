package com.DrameZa.Activitys.Image;

/**
 * Updates the time display first, then registers the receiver that keeps the ad count.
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
        ImageViewActivity.refreshOnUiThread(activity);
        ImageViewActivity.registerBroadcastReceiver(activity);
    }
}
