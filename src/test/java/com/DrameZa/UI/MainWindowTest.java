package com.DrameZa.UI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.DrameZaForTablet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void startShowsVersion() {
		MainWindow window = Robolectric.buildActivity(MainWindow.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Version 1.0", ((TextView) window.findViewById(R.id.Main_Version)).getText().toString());
	}
}
