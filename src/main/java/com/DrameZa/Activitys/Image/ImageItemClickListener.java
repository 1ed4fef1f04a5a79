/*
 * Ends the image list screen when a row is tapped and hands the tapped position back to the caller
 * in a result Intent.
 */
package com.DrameZa.Activitys.Image;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped row is returned as the "pos" extra, the way back returns the current one.
 */
final class ImageItemClickListener
    implements AdapterView.OnItemClickListener
{

    final ImageListView activity;

    ImageItemClickListener(ImageListView imagelistview)
    {
        activity = imagelistview;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        Intent intent = new Intent();
        // The position travels as a decimal String rather than an int extra, so row 3 arrives as
        // "3" and must be read with getStringExtra and parsed.
        intent.putExtra("pos", Integer.toString(position));
        activity.setResult(ImageListView.RESULT_OK, intent);
        activity.finish();
    }
}
