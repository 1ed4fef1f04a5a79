/*
 * Builds the rows of the image list screen: each row shows an item's file name, folder name and
 * 1-based position. The row whose index equals the screen's currentIndex gets a blue name and all
 * others gray, so the current image stands out.
 */
package com.DrameZa.Activitys.Image;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.DrameZaForTablet.R;

import java.util.List;

final class ImageListAdapter extends ArrayAdapter
{

    final ImageListView activity;
    private List items;

    public ImageListAdapter(ImageListView imagelistview, Context context, List list)
    {
        super(context, R.layout.layout_imagelistitem, list);
        activity = imagelistview;
        items = list;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = view;
        // A recycled row view is reused; a new one is inflated only when none is passed in.
        if(view1 == null)
            view1 = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_imagelistitem, null);
        // items is the list handed to the constructor, so rows added to it by the screen appear
        // once it calls notifyDataSetChanged.
        ImageListItem imagelistitem = (ImageListItem)items.get(i);
        if(imagelistitem != null)
        {
            TextView textview1 = (TextView)view1.findViewById(R.id.TextView_FileName);
            TextView textview2 = (TextView)view1.findViewById(R.id.TextView_FolderName);
            TextView textview = (TextView)view1.findViewById(R.id.count_ImageList);
            if(textview1 != null)
            {
                // The color is set on both branches, so a recycled view that was blue turns gray
                // again when it shows another row.
                if(i == activity.currentIndex)
                {
                    textview1.setTextColor(Color.BLUE);
                    textview1.setText(imagelistitem.fileName);
                } else
                {
                    textview1.setTextColor(Color.GRAY);
                    textview1.setText(imagelistitem.fileName);
                }
            }
            if(textview2 != null)
                textview2.setText(imagelistitem.folderName);
            if(textview != null)
                textview.setText(Integer.toString(i + 1));
        }
        return view1;
    }
}
