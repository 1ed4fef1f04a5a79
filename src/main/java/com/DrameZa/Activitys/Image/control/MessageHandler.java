/*
 * Carries out actions on the image activity chosen by each message's what code, on the thread the
 * handler is bound to. Code 0 shows the loading dialog, 11 starts viewing, 12 to 17 redisplay,
 * update scrolling, clear, toast or change chapter, and any other code does nothing here.
 */
package com.DrameZa.Activitys.Image.control;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.DrameZa.Activitys.Image.ImageViewActivity;
import com.DrameZa.Activitys.Image.ImageViewPort;
import com.DrameZaForTablet.R;

/**
* 瀏覽畫面的Handler
*/
public final class MessageHandler extends Handler {

	ImageViewActivity activity;

	public MessageHandler(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.getLoadingDialog().show();
			break;
		case 11:
			ImageViewPort ivp = (ImageViewPort) activity
					.findViewById(R.id.ImageView_ImageViewPort);
			// Attaches the touch listener before the first image is shown, then shows the
			// extracted path at the current index.
			ivp.setOnTouchListener(activity.getPageScroller());
			String[] file = activity.getImageListManager().getExtractedPaths();
			activity.showImage(file[activity.getCurrentIndex()]);
			break;

		case 12:
			activity.showImage(activity.getCurrentFile());
			break;

		case 13:
			activity.updateScroll();
			break;

		case 14:
			activity.clearView();
			break;
		case 15:
			Toast.makeText(activity, "TempDeleted", Toast.LENGTH_SHORT).show();
			break;

		case 16:
			activity.goNext();
			break;
		case 17:
			activity.goPrevious();
			break;
		default:
		}
		super.handleMessage(msg);
	}
}
