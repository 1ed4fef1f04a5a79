/*
 * Consumes no long press: returning false lets the view's other click handling go ahead.
 */
package com.DrameZa.Activitys.Image;

import android.view.View;

final class ImageLongClickListener
    implements View.OnLongClickListener
{

    final ImageViewActivity activity;

    ImageLongClickListener(ImageViewActivity imageviewactivity)
    {
        activity = imageviewactivity;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        return false;
    }
}
