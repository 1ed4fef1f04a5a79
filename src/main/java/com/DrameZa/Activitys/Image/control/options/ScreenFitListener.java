/*
 * Shows the screen fit option group while the watched button is checked and sets it to GONE, which
 * removes it from the layout, when unchecked. The group is looked up again in the given view on
 * each change.
 */
package com.DrameZa.Activitys.Image.control.options;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.DrameZaForTablet.R;

final class ScreenFitListener implements CompoundButton.OnCheckedChangeListener {
	final OptionsFragment fragment;
	private final View view;

	ScreenFitListener(OptionsFragment optionsFragment, View view) {

		fragment = optionsFragment;
		this.view = view;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.ImageOption_ScreenFit_LinearLayout);
		if (isChecked) {
			linearLayout.setVisibility(LinearLayout.VISIBLE);
		} else {
			linearLayout.setVisibility(LinearLayout.GONE);
		}
	}
}
