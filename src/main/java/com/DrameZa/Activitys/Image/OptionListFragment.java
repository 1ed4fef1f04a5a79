/*
 * Shows the option categories from a string array and, for the chosen one, an OptionsFragment
 * tagged "DETAIL" built with that index and the shared ImageOptions. Before replacing an existing
 * detail pane, the options are read back through OptionsFragment.getOptions so edits carry over.
 * The chosen index is saved under "curChoice" and restored, and applyOptions has the detail pane
 * save.
 */
package com.DrameZa.Activitys.Image;

import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.DrameZa.Activitys.Image.control.options.ImageOptions;
import com.DrameZa.Activitys.Image.control.options.OptionsFragment;
import com.DrameZaForTablet.R;

public final class OptionListFragment extends ListFragment
{

    /**
     * Starts at 0, so the first category's detail shows on first creation.
     */
    private int checkedIndex;
    private OptionsFragment detailFragment;
    private ImageOptions options;

    public OptionListFragment()
    {
    }

    private void showDetail(int index)
    {
        checkedIndex = index;
        getListView().setItemChecked(index, true);
        detailFragment = (OptionsFragment)getFragmentManager().findFragmentByTag("DETAIL");
        if(detailFragment != null)
        {
            Bundle bundle = detailFragment.getArguments();
            // Keeps the current detail when it already shows this index. Missing arguments read as
            // -1, which forces a replacement.
            if((bundle == null ? -1 : bundle.getInt("index")) == index)
                return;
        }
        // Only when a detail pane already exists are the options read back from OptionsFragment;
        // otherwise the ones from setOptions are used.
        if(detailFragment != null)
            options = OptionsFragment.getOptions();
        detailFragment = OptionsFragment.newInstance(index, options);
        FragmentTransaction fragmenttransaction = getFragmentManager().beginTransaction();
        fragmenttransaction.replace(R.id.ImageOption_Detail, detailFragment, "DETAIL");
        fragmenttransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmenttransaction.commit();
    }

    public final OptionsFragment getDetailFragment()
    {
        return detailFragment;
    }

    public final void setOptions(ImageOptions imageoptions)
    {
        options = imageoptions;
    }

    public final void applyOptions()
    {
        // Needs showDetail to have run, which onActivityCreated does, so detailFragment is set.
        detailFragment.saveToDatabase();
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        String as[] = getResources().getStringArray(R.array.ImageOption_OptionNames);
        setListAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_activated_1, as));
        if(bundle != null)
            checkedIndex = bundle.getInt("curChoice", 0);
        // Single choice mode is set before showDetail, because setItemChecked has no visible
        // effect in the default no-choice mode.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        showDetail(checkedIndex);
    }

    @Override
    public final void onListItemClick(ListView listview, View view, int i, long l)
    {
        showDetail(i);
        super.onListItemClick(listview, view, i, l);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putInt("curChoice", checkedIndex);
    }
}
