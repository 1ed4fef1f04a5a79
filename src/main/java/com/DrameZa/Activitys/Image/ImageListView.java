/*
 * Lists the images of one archive with their folders and highlights the current one. onCreate
 * reads the "ImageList" and "CurrentImage" extras, attaches an adapter over an empty list and sets
 * a "<current/total>" title; onStart fills the list from those paths, using the "ZipFileName"
 * extra as the folder prefix, then scrolls near the current row. Going back returns the current
 * index under "pos", and finish releases the lists.
 */
package com.DrameZa.Activitys.Image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.DrameZa.ads.AdMobBanner;
import com.DrameZa.tracking.ActivityTracker;
import com.DrameZaForTablet.R;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ImageListView extends Activity
{

    /**
     * 0-based index of the current image; the adapter compares row positions against it to pick
     * the highlight.
     */
    int currentIndex;
    private ImageListAdapter imageListAdapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private ArrayList listItems;
    private ListView listView;
    private ArrayList srcList;

    public ImageListView()
    {
        itemClickListener = new ImageItemClickListener(this);
    }

    @Override
    public void finish()
    {
        // Each field is checked for null, so the second finish call that super.onBackPressed makes
        // after onBackPressed's own call does nothing harmful.
        if(srcList != null)
            srcList.clear();
        if(listItems != null)
            listItems.clear();
        if(imageListAdapter != null)
            imageListAdapter.clear();
        srcList = null;
        listItems = null;
        imageListAdapter = null;
        System.gc();
        super.finish();
    }

    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent();
        // The index is returned as a string, not an int, so the receiver must parse it.
        intent.putExtra("pos", Integer.toString(currentIndex));
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.layout_imagelistview);
        ((AdView)findViewById(R.id.ImageListView_AdView)).loadAd(AdMobBanner.createAdRequest());
        // Any failure, such as a missing "ImageList" extra making srcList null, is only printed
        // and the screen stays open.
        try
        {
            srcList = getIntent().getStringArrayListExtra("ImageList");
            listItems = new ArrayList();
            imageListAdapter = new ImageListAdapter(this, getApplicationContext(), listItems);
            listView = (ListView)findViewById(R.id.ImageListView);
            listView.setAdapter(imageListAdapter);
            listView.setOnItemClickListener(itemClickListener);
            currentIndex = getIntent().getIntExtra("CurrentImage", 0);
            // With CurrentImage 4 and 20 paths the title ends in "<5/20>".
            setTitle(String.format("%s : <%d/%d>", new Object[] {
                getString(R.string.FileListView_CurrentFile), Integer.valueOf(1 + currentIndex), Integer.valueOf(srcList.size())
            }));
            imageListAdapter.notifyDataSetChanged();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        try
        {
            // Cleared first, so each return to the screen rebuilds the rows instead of adding
            // duplicates.
            listItems.clear();
            String s = getIntent().getStringExtra("ZipFileName");
            for(String s1 : (ArrayList<String>)srcList)
            {
                ImageListItem imagelistitem;
                // A path with slashes splits into its last part as the file name and the rest as
                // the folder under the archive name: "a/b/c.jpg" with archive name Z gives name
                // "c.jpg" and folder "Z/a/b". A path with no slash keeps the archive name as its
                // folder.
                if(s1.contains("/"))
                {
                    // Last path part is the file name, the rest is appended to the folder
                    String as[] = s1.split("/");
                    String s2 = (new StringBuilder()).append(s).append("/").toString();
                    String s3 = "";
                    int k = 0;
                    do
                    {
                        if(k >= as.length)
                            break;
                        if(k == -1 + as.length)
                            s3 = as[k];
                        else
                        if(k == -2 + as.length)
                            s2 = (new StringBuilder()).append(s2).append(as[k]).toString();
                        else
                            s2 = (new StringBuilder()).append(s2).append(as[k]).append("/").toString();
                        k++;
                    } while(true);
                    imagelistitem = new ImageListItem(this, s3, s2);
                } else
                {
                    imagelistitem = new ImageListItem(this, s1, s);
                }
                listItems.add(imagelistitem);
            }

            imageListAdapter.notifyDataSetChanged();
            // Selects three rows above the current one, clamped at 0, so the current row appears
            // below the top: CurrentImage 10 selects row 7, CurrentImage 1 selects row 0.
            int i = -3 + getIntent().getIntExtra("CurrentImage", 0);
            if(i < 0)
                i = 0;
            listView.setSelection(i);
            imageListAdapter.notifyDataSetInvalidated();
        }
        catch(Exception exception) { }
        // Tracking runs even when the list build above failed, since that exception is swallowed.
        ActivityTracker.trackActivity(this);
    }

    @Override
    protected void onStop()
    {
        com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop(this);
        super.onStop();
    }
}
