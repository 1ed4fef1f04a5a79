/*
 * Edits the image viewer's settings. The current values arrive as intent extras and go into one
 * ImageOptions handed to the list fragment tagged "LIST", which shows a detail pane for each
 * option. OK has the fragment save the detail's options and closes; Cancel marks the detail dirty
 * and closes. Both send RESULT_OK with the incoming intent, so the caller cannot tell them apart
 * by result code.
 */
package com.DrameZa.Activitys.Image;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.DrameZa.Activitys.Image.control.options.ImageOptions;
import com.DrameZa.tracking.ActivityTracker;
import com.DrameZaForTablet.R;

public class ImageOption extends Activity
{

    View.OnClickListener clickListener;

    public ImageOption()
    {
        clickListener = new OptionClickListener(this);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.layout_imageoption);
        Intent intent = getIntent();
        // Missing extras read as null for the strings and false for the booleans.
        String orientation = intent.getStringExtra("view");
        String imageFit = intent.getStringExtra("ImageFit");
        boolean leftToRight = intent.getBooleanExtra("leftToRight", false);
        boolean displayAlwaysOn = intent.getBooleanExtra("DisplayAlwaysOn", false);
        String screenFit = intent.getStringExtra("ScreenFit");
        ImageOptions imageoptions = new ImageOptions();
        imageoptions.screenOrientation = orientation;
        imageoptions.imageFit = imageFit;
        imageoptions.displayAlwaysOn = displayAlwaysOn;
        // The "leftToRight" extra is stored as viewMovement.
        imageoptions.viewMovement = leftToRight;
        imageoptions.screenFit = screenFit;
        // A screen the system recreates keeps the list fragment it restored, with its page.
        if(bundle != null)
            return;
        FragmentTransaction fragmenttransaction = getFragmentManager().beginTransaction();
        OptionListFragment optionlistfragment = new OptionListFragment();
        fragmenttransaction.replace(R.id.ImageOption_List, optionlistfragment, "LIST");
        fragmenttransaction.commit();
        // commit only schedules the transaction, so the options are set here before the fragment's
        // onActivityCreated uses them to build its first detail pane.
        optionlistfragment.setOptions(imageoptions);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.imageview_option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        switch(menuitem.getItemId())
        {
        case R.id.ImageViewOption_OK:
            // Needs the fragment added under "LIST" in onCreate; applyOptions has its current
            // detail pane save the options.
            OptionListFragment optionlistfragment1 = (OptionListFragment)getFragmentManager().findFragmentByTag("LIST");
            optionlistfragment1.applyOptions();
            setResult(RESULT_OK, getIntent());
            finish();
            break;

        case R.id.imageViewOption_Cancel:
            OptionListFragment optionlistfragment = (OptionListFragment)getFragmentManager().findFragmentByTag("LIST");
            // Cancel saves nothing; it only marks the current detail pane dirty before closing.
            optionlistfragment.getDetailFragment().markDirty();
            setResult(RESULT_OK, getIntent());
            finish();
            break;

        default:
            break;
        }
        return super.onOptionsItemSelected(menuitem);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ActivityTracker.trackActivity(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        ActivityTracker.trackActivity(this);
    }
}
