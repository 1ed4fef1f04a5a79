/*
 * Shows one of three option pages, fills its controls from a static ImageOptions shared by every
 * instance, and copies the user's choices back into it. newInstance picks the layout and stores
 * the options, and onCreateView reads the layout back from the arguments and checks the matching
 * buttons. saveSelections runs on onStop and copies only the current page's controls into the
 * options, so switching pages keeps choices in memory. saveToDatabase copies the page once more
 * and then writes all five values to the database. Both need rootView, so onCreateView must have
 * run first.
 */
package com.DrameZa.Activitys.Image.control.options;

import android.app.Fragment;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.DrameZa.AppPaths;
import com.DrameZa.data.db.OptionsDao;
import com.DrameZa.data.db.OptionsTable;
import com.DrameZaForTablet.R;

/**
 * 圖檢視模式選項
 */
public final class OptionsFragment extends Fragment {

	/**
	 * Default page; newInstance replaces it, and onCreateView sets it again from the arguments.
	 */
	private int layoutId = R.layout.layout_imageoption_screenoption;

	/**
	 * Index 0, 1 and 2 map to the screen, image size and touch move layouts, and any other value
	 * is kept as a layout id. For example, 1 gives layout_imageoption_imagesize, and both the
	 * index and the resolved id go into the arguments.
	 */
	public static OptionsFragment newInstance(int layoutId, ImageOptions options) {
		OptionsFragment fragment = new OptionsFragment();
		fragment.layoutId = layoutId;
		if (layoutId == 0)
			fragment.layoutId = R.layout.layout_imageoption_screenoption;
		else if (layoutId == 1)
			fragment.layoutId = R.layout.layout_imageoption_imagesize;
		else if (layoutId == 2)
			fragment.layoutId = R.layout.layout_imageoption_touchmove;
		// Static, so each call replaces the options seen by every existing fragment.
		OptionsFragment.options = options;
		Bundle args = new Bundle();
		args.putInt("index", layoutId);
		args.putInt("layoutId", fragment.layoutId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Null until newInstance first runs, so getOptions returns null before that.
	 */
	private static volatile ImageOptions options;

	public static ImageOptions getOptions() {
		return options;
	}

	/**
	 * 更換Layout時，就重新寫入到記憶體中
	 */
	private void saveSelections() {
		// Looks up every control, but only those in the branch that matches layoutId are read.
		RadioButton btn_landScape = (RadioButton) rootView
				.findViewById(R.id.LandScape);
		RadioButton btn_portrait = (RadioButton) rootView
				.findViewById(R.id.Portrait);
		RadioButton btn_landScape_Reverse = (RadioButton) rootView
				.findViewById(R.id.LandScape_Reverse);
		RadioButton btn_portrait_Reverse = (RadioButton) rootView
				.findViewById(R.id.Portrait_Reverse);
		RadioButton btn_widthFit = (RadioButton) rootView
				.findViewById(R.id.WidthFit);
		RadioButton btn_heightFit = (RadioButton) rootView
				.findViewById(R.id.HeightFit);
		RadioButton btn_widthHalfFit = (RadioButton) rootView
				.findViewById(R.id.WidthHalfFit);
		RadioButton btn_seeAll = (RadioButton) rootView
				.findViewById(R.id.SeeAll);
		RadioButton btn_leftToRight = (RadioButton) rootView
				.findViewById(R.id.LeftToRight);
		RadioButton btn_rightToLeft = (RadioButton) rootView
				.findViewById(R.id.RightToLeft);
		CheckBox cb_displayAlways = (CheckBox) rootView
				.findViewById(R.id.DisplayAlwaysOn);
		String where = String.format("where %s in ('%s') ", "OptionName",
				"ViewState");
		// If no orientation button is checked, screenOrientation keeps its previous value.
		if (this.layoutId == R.layout.layout_imageoption_screenoption) {
			if (btn_landScape.isChecked())
				options.screenOrientation = "LandScape";
			else if (btn_landScape_Reverse.isChecked())
				options.screenOrientation = "LandScape_Reverse";
			else if (btn_portrait.isChecked())
				options.screenOrientation = "Portrait";
			else if (btn_portrait_Reverse.isChecked())
				options.screenOrientation = "Portrait_Reverse";

			where = String.format("where %s in ('%s') ", "OptionName",
					"DisplayAlwaysOn");
			if (cb_displayAlways.isChecked())
				options.displayAlwaysOn = true;
			else
				options.displayAlwaysOn = false;

		} else if (this.layoutId == R.layout.layout_imageoption_imagesize) {

			where = String
					.format("where %s in ('%s') ", "OptionName", "ImageFit");
			// If no size button is checked, imageFit keeps its previous value.
			if (btn_widthFit.isChecked())
				options.imageFit = "widthFit";
			else if (btn_heightFit.isChecked())
				options.imageFit = "heightFit";
			else if (btn_seeAll.isChecked())
				options.imageFit = "SeeAll";
			else if (btn_widthHalfFit.isChecked())
				options.imageFit = "widthHalfFit";
			// Looked up through the hosting activity rather than rootView; if neither button is
			// checked, screenFit becomes "both".
			RadioButton btn_swypeType = (RadioButton) getActivity()
					.findViewById(R.id.ImageOption_Screent_Fit_SwypeType_RadioButton);
			RadioButton btn_touchType = (RadioButton) getActivity()
					.findViewById(R.id.ImageOption_Screen_Fit_TouchType_RadioButton);
			if (btn_swypeType.isChecked())
				options.screenFit = "swype";
			else if (btn_touchType.isChecked())
				options.screenFit = "touch";
			else
				options.screenFit = "both";
		} else if (this.layoutId == R.layout.layout_imageoption_touchmove) {
			where = String.format("where %s in ('%s') ", "OptionName",
					"ViewMovement");
			// If neither direction is checked, viewMovement keeps its previous value.
			if (btn_leftToRight.isChecked())
				options.viewMovement = true;
			else if (btn_rightToLeft.isChecked())
				options.viewMovement = false;
		}
	}

	/**
	 * Set by onCreateView and read by saveSelections.
	 */
	private View rootView;
	private boolean dirty = false;

	public final void markDirty() {
		dirty = true;
	}

	/**
	 * Values from pages that were not open are written as options already holds them. Booleans are
	 * stored as "true" or "false".
	 */
	public final void saveToDatabase() {
		// 先把資料寫入到記憶體中
		saveSelections();

		SQLiteDatabase db = SQLiteDatabase
				.openDatabase(
						AppPaths.DATA_DB_PATH,
						null, SQLiteDatabase.OPEN_READWRITE);
		// Each update is keyed on its OptionName row. An exception skips the remaining updates and
		// is only printed, and finally closes the database either way.
		try {
			String where = String.format("where %s in ('%s') ",
					"OptionName", "ViewState");
			// The orientation is stored under the OptionName ViewState.
			OptionsDao.update(db, OptionsTable.NAMES[2],
					"OptionValue", options.screenOrientation, where);
			where = String.format("where %s in ('%s') ",
					"OptionName", "ImageFit");
			OptionsDao.update(db, OptionsTable.NAMES[2],
					"OptionValue", options.imageFit, where);
			where = String.format("where %s in ('%s') ",
					"OptionName", "ViewMovement");
			OptionsDao.update(db, OptionsTable.NAMES[2],
					"OptionValue", Boolean.toString(options.viewMovement),
					where);
			where = String
					.format("where %s in ('%s') ", "OptionName",
							"DisplayAlwaysOn");
			OptionsDao.update(db, OptionsTable.NAMES[2],
					"OptionValue", Boolean.toString(options.displayAlwaysOn),
					where);
			where = String
					.format("where %s in ('%s') ", "OptionName",
							"ScreenFit");
			OptionsDao.update(db, OptionsTable.NAMES[2],
					"OptionValue", options.screenFit, where);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 藉由layoutId來載入各個功能選單分頁的layout
		// read back from the arguments, which a fragment the system recreates keeps
		this.layoutId = getArguments().getInt("layoutId");
		final View rootView = inflater.inflate(this.layoutId, null);
		this.rootView = rootView;
		// 取得各radioButton
		RadioButton btn_landScape = (RadioButton) rootView
				.findViewById(R.id.LandScape);
		RadioButton btn_portrait = (RadioButton) rootView
				.findViewById(R.id.Portrait);
		RadioButton btn_landScape_Reverse = (RadioButton) rootView
				.findViewById(R.id.LandScape_Reverse);
		RadioButton btn_portrait_Reverse = (RadioButton) rootView
				.findViewById(R.id.Portrait_Reverse);
		CheckBox cb_displayAlways = (CheckBox) rootView
				.findViewById(R.id.DisplayAlwaysOn);
		RadioButton btn_widthFit = (RadioButton) rootView
				.findViewById(R.id.WidthFit);
		RadioButton btn_heightFit = (RadioButton) rootView
				.findViewById(R.id.HeightFit);
		RadioButton btn_widthHalfFit = (RadioButton) rootView
				.findViewById(R.id.WidthHalfFit);
		RadioButton btn_seeAll = (RadioButton) rootView
				.findViewById(R.id.SeeAll);
		RadioButton btn_leftToRight = (RadioButton) rootView
				.findViewById(R.id.LeftToRight);
		RadioButton btn_rightToLeft = (RadioButton) rootView
				.findViewById(R.id.RightToLeft);

		// The strings read in a page's branch must not be null, because compareTo is called on
		// them.
		String screenOrientation = options.screenOrientation;
		String imageFit = options.imageFit;
		boolean viewMovement = options.viewMovement;
		boolean displayAlwaysOn = options.displayAlwaysOn;
		if (this.layoutId == R.layout.layout_imageoption_screenoption) {
			// An orientation matching none of the four names leaves every button unchecked.
			if (screenOrientation.compareTo("LandScape") == 0)
				btn_landScape.setChecked(true);
			else if (screenOrientation.compareTo("LandScape_Reverse") == 0)
				btn_landScape_Reverse.setChecked(true);
			else if (screenOrientation.compareTo("Portrait") == 0)
				btn_portrait.setChecked(true);
			else if (screenOrientation.compareTo("Portrait_Reverse") == 0)
				btn_portrait_Reverse.setChecked(true);
			if (displayAlwaysOn == true)
				cb_displayAlways.setChecked(true);
			else
				cb_displayAlways.setChecked(false);
		} else if (this.layoutId == R.layout.layout_imageoption_imagesize) {
			// Any value other than the first three, unknown ones included, checks widthHalfFit.
			if (imageFit.compareTo("widthFit") == 0)
				btn_widthFit.setChecked(true);
			else if (imageFit.compareTo("heightFit") == 0)
				btn_heightFit.setChecked(true);
			else if (imageFit.compareTo("SeeAll") == 0) {
				// Only when SeeAll is the saved choice is the screen fit group shown and the
				// listener attached, so that unchecking SeeAll hides the group again.
				btn_seeAll.setChecked(true);
				// 讓手滑遊選項變成可見的狀態
				LinearLayout linearLayout = (LinearLayout) rootView
						.findViewById(R.id.ImageOption_ScreenFit_LinearLayout);
				linearLayout.setVisibility(LinearLayout.VISIBLE);
				btn_seeAll.setOnCheckedChangeListener(
						new ScreenFitListener(this, rootView));
			} else
				btn_widthHalfFit.setChecked(true);
		} else if (this.layoutId == R.layout.layout_imageoption_touchmove) {
			if (viewMovement)
				btn_leftToRight.setChecked(true);
			else
				btn_rightToLeft.setChecked(true);
		}
		String screenFit = options.screenFit;
		RadioButton btn_swypeType = (RadioButton) rootView
				.findViewById(R.id.ImageOption_Screent_Fit_SwypeType_RadioButton);
		RadioButton btn_touchType = (RadioButton) rootView
				.findViewById(R.id.ImageOption_Screen_Fit_TouchType_RadioButton);
		RadioButton btn_both = (RadioButton) rootView
				.findViewById(R.id.ImageOption_Screen_Fit_Both_RadioButton);
		// Runs only on layouts that contain the screen fit buttons; a screenFit matching none of
		// the three values leaves them unchecked.
		if (btn_swypeType != null) {
			if (screenFit.equals("swype"))
				btn_swypeType.setChecked(true);
			else if (screenFit.equals("touch"))
				btn_touchType.setChecked(true);
			else if (screenFit.equals("both"))
				btn_both.setChecked(true);
		}
		return rootView;
	}

	@Override
	public final void onStop() {
		// Copies this page's choices into the shared options before the fragment stops; nothing is
		// written to the database here.
		saveSelections();
		super.onStop();
	}
}
