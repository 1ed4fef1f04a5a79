/*
 * Turns message codes into actions on the viewer: 100 shows the menu dialog and 101 creates the
 * page scroller; any other code is ignored. InitializeThread sends code 100 once it has restored
 * state.
 */
package com.DrameZa.Activitys.Image;

import android.os.Handler;
import android.os.Message;

final class ImageViewHandler extends Handler
{

    final ImageViewActivity activity;

    ImageViewHandler(ImageViewActivity imageviewactivity)
    {
        activity = imageviewactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(message.what == 100)
            activity.showMenuDialog();
        else
        if(message.what == 101)
            activity.createPageScroller();
    }
}
