/*
 * Lists a given list of names in a dialog whose title is a string resource followed by the count
 * as "< n >". The layout is set before populateList runs, because populateList looks up the
 * ListView in it.
 */
package com.DrameZa.Activitys.FileSelect.support;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.DrameZaForTablet.R;

import java.util.ArrayList;

public final class ZipContentDialog extends Dialog
{
    Context context;
    ArrayList fileNames;

    public ZipContentDialog(Context context, ArrayList fileNames)
    {
        super(context);
        this.context = context;
        this.fileNames = fileNames;
        setTitle(context.getString(R.string.FileDialog_String_ViewFileContent) + "< " + fileNames.size() + " >");
        setContentView(R.layout.layout_zipcontentview);
        populateList();
    }

    private void populateList()
    {
        ListView listview = (ListView)findViewById(R.id.ZipContentView_ListView);
        ArrayAdapter arrayadapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1);
        // Each element is read as a String, so a list holding anything else throws
        // ClassCastException here.
        for(String s : (ArrayList<String>)fileNames)
            arrayadapter.add(s);

        listview.setAdapter(arrayadapter);
        arrayadapter.notifyDataSetChanged();
    }
}
