package com.DrameZa.Activitys.Image;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitConfirmListener
    implements DialogInterface.OnClickListener
{

    final ImageViewActivity activity;

    ExitConfirmListener(ImageViewActivity imageviewactivity)
    {
        activity = imageviewactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ImageViewActivity.clearShowingProgress(activity);
        activity.refreshAds();
        // loadCount -1 finishes at once, but a compressed file still gets its temp delete
        // started. Only compressed files return "exit" = true, set before anything can finish.
        if(activity.isCompressedFile())
        {
            Intent intent = new Intent();
            intent.putExtra("exit", true);
            activity.setResult(ImageViewActivity.RESULT_OK, intent);
            activity.showDeleteProgress();
            activity.startTempDelete();
        }
        if(activity.loadCount == -1)
            activity.finish();
    }
}
