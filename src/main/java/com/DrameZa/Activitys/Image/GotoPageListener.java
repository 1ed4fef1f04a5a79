/*
 * Passes each page-jump event straight to the activity's goToPage with the page number unchanged.
 */
package com.DrameZa.Activitys.Image;

import com.DrameZa.Activitys.Image.pagejump.OnPageJumpListener;

final class GotoPageListener
    implements OnPageJumpListener
{

    final ImageViewActivity activity;

    GotoPageListener(ImageViewActivity imageviewactivity)
    {
        activity = imageviewactivity;
    }

    @Override
    public final void onPageJump(int page)
    {
        activity.goToPage(page);
    }
}
