package com.DrameZa.Activitys.Image;

import com.DrameZa.Activitys.Image.pagejump.PageJumpListener;

/**
 * Passes the chosen page to goToPage unchanged.
 */
final class GotoPageListener
    implements PageJumpListener
{

    final ImageViewActivity activity;

    GotoPageListener(ImageViewActivity imageviewactivity)
    {
        activity = imageviewactivity;
    }

    @Override
    public final void onPageJump(int i)
    {
        activity.goToPage(i);
    }
}
