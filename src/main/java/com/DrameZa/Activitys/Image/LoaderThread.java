/*
 * Loads an image on a background thread, then watches the loading dialog. When waitingForOption is
 * set it waits for ready, stops the init thread, loads the current image and clears the flag;
 * otherwise it loads the current or previous image by movingForward. Seven seconds later, if the
 * dialog is still showing, it dismisses it, steps currentIndex back against direction and notifies
 * uiHandler.
 */
package com.DrameZa.Activitys.Image;

final class LoaderThread extends Thread
{

    final ImageViewActivity activity;

    LoaderThread(ImageViewActivity imageviewactivity, String s)
    {
        super(s);
        activity = imageviewactivity;
    }

    @Override
    public final void run()
    {
        if(activity.waitingForOption)
        {
            // Busy-waits until the activity reports it is ready
            do
                if(activity.ready)
                    break;
            while(true);
            // Initialization is done at this point, so its thread is interrupted before the load
            // starts.
            activity.initThread.interrupt();
            activity.loadCurrent();
            ImageViewActivity.clearWaitingForOption(activity);
        } else
        if(activity.movingForward)
            activity.loadCurrent();
        else
            activity.loadPrevious();
        try
        {
            // An interrupt during this wait ends the thread silently, skipping the dialog check.
            sleep(7000L);
            if(activity.loadingDialog.isShowing())
            {
                activity.loadingDialog.dismiss();
                // Steps back against direction: direction 1 with index 5 gives 4 and message 16;
                // any other direction gives 6 and message 17.
                if(activity.direction == 1)
                {
                    activity.currentIndex = -1 + activity.currentIndex;
                    activity.uiHandler.sendEmptyMessage(16);
                    return;
                } else
                {
                    activity.currentIndex = 1 + activity.currentIndex;
                    activity.uiHandler.sendEmptyMessage(17);
                    return;
                }
            }
        }
        catch(InterruptedException interruptedexception) { }
    }
}
