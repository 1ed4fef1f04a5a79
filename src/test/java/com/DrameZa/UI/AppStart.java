/*
 * Starts MainWindow on mounted storage, runs the main looper once, then prints the visible view
 * tree of the content area and the message of every AlertDialog still showing.
 */
package com.DrameZa.UI;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.DrameZa.Fixtures;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts MainWindow on mounted storage and prints what the main
 * screen shows. Not a test of its own (surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Fixtures.storage();
		MainWindow window = Robolectric.buildActivity(MainWindow.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== Main screen ==");
		print(window.findViewById(android.R.id.content));
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && dialog instanceof AlertDialog)
				System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
	}

	private static void print(View view) {
		// An invisible view hides its whole subtree, so none of its children are printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Order matters: Button is a TextView and ListView a ViewGroup, so each must be caught
		// before the wider type; an image button prints without a newline so its caption lands
		// beside it.
		if (view instanceof AdView)
			System.out.println("[Ad banner]");
		else if (view instanceof ImageButton)
			System.out.print("[image] ");
		else if (view instanceof Button)
			System.out.println("[" + ((Button) view).getText() + "]");
		else if (view instanceof TextView)
			System.out.println(((TextView) view).getText());
		else if (view instanceof ListView) {
			ListView list = (ListView) view;
			// A list prints its adapter's items, not its row views, so off-screen entries appear
			// too.
			System.out.println("Recent files (" + list.getAdapter().getCount() + "):");
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				System.out.println("  " + list.getAdapter().getItem(i));
		} else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
