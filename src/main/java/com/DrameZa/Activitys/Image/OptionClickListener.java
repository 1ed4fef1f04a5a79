/*
 * Click listener for the options screen; its onClick does nothing, so clicks routed to it have no
 * effect.
 */
package com.DrameZa.Activitys.Image;

import android.view.View;

final class OptionClickListener
    implements View.OnClickListener
{

    final ImageOption activity;

    OptionClickListener(ImageOption imageoption)
    {
        activity = imageoption;
    }

    @Override
    public final void onClick(View view)
    {
    }
}
