/*
 * Sets the loading dialog's message to the current position over the total, e.g. currentIndex 4
 * with 20 names gives "Loading...(5  /  20)".
 */
package com.DrameZa.Activitys.Image;

final class ImageListUiUpdater
    implements Runnable
{

    final ImageViewActivity activity;

    ImageListUiUpdater(ImageViewActivity imageviewactivity)
    {
        activity = imageviewactivity;
    }

    @Override
    public final void run()
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("Loading...").append("(");
        stringbuilder.append(1 + activity.currentIndex).append("  /  ");
        stringbuilder.append(activity.imageNames.size()).append(")");
        String s = stringbuilder.toString();
        activity.loadingDialog.setMessage(s);
    }
}
