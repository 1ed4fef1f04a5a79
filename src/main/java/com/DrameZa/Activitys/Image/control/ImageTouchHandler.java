package com.DrameZa.Activitys.Image.control;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import com.DrameZa.Activitys.Image.ImageViewPort;
import com.DrameZaForTablet.R;

/**
* <p>圖檢視模式翻圖處理</p>
* <p>測量螢幕寬高以作為一次換頁範圍，執行換頁操作</p>
*/
public final class ImageTouchHandler {

	/**
	 * 圖檢視模式管理員
	 */
	final TouchController state;

	/**
	 * The edge tap zone scales with density and is 1.3 times wider once landscape is set. For
	 * example, density 2 gives 110 px, or 143 px.
	 */
	public ImageTouchHandler(TouchController touchController) {
		this.state = touchController;
		state.edgeWidth = 0;
		// 螢幕邊緣觸控換頁區域的寬度
		if (state.landscape == 0) {
			state.edgeWidth = Math.round(state.density * 55);
		} else {
			state.edgeWidth = Math.round(state.density * 55 * 1.3f);
		}
		state.downPoint = new PointF();
		state.lastPoint = new PointF();
	}

	/**
	 * Direction 1 is the left-edge tap and any other value is the right edge. The view steps by
	 * screenHeight less a small overlap; at the first or last position it switches chapter instead.
	 */
	private void autoScroll(boolean viewMovement, int direction) {
		if (viewMovement) {
			if (direction == 1) {
				ImageViewPort port = (ImageViewPort) state.activity
						.findViewById(R.id.ImageView_ImageViewPort);
				int scrollX = ImageViewPort.getScrollPositionX();
				int scrollY = ImageViewPort.getScrollPositionY();
				int mMaxHeight = ImageViewPort.getScrollRangeY();
				if (scrollY > 0)
					port.setScrollPosition(scrollX, scrollY - (state.screenHeight - 140));
				else if (scrollY <= 40)
					if (scrollX <= 35 && scrollY <= 40)
						state.activity.goPrevious();// 換上一話
					else
						port.setScrollPosition(0, mMaxHeight);
				// Re-base the drag origin to where the viewport now is, so the next ACTION_MOVE
				// starts from here instead of jumping back.
				setBasePosition(ImageViewPort.getScrollPositionX(), ImageViewPort.getScrollPositionY());
			} else {
				ImageViewPort port = (ImageViewPort) state.activity
						.findViewById(R.id.ImageView_ImageViewPort);
				// Only this branch checks for a missing viewport; it closes the loading dialog and
				// does nothing else.
				if (port == null) {
					state.activity.dismissLoading();
					return;
				}
				int mMaxWidth = port.getImageWidth();
				int scrollY = ImageViewPort.getScrollPositionY();
				int scrollX = ImageViewPort.getScrollPositionX();
				int mMaxHeight = ImageViewPort.getScrollRangeY();
				// Scroll down until the bottom. Then step right by screenWidth and return to the
				// top, or go to the next chapter once there is no room to the right.
				if (scrollY < mMaxHeight)
					port.setScrollPosition(scrollX, state.screenHeight + scrollY - 130);
				else if (mMaxHeight <= scrollY)
					if (state.screenWidth + scrollX + 35 > mMaxWidth
							&& scrollY + 20 >= mMaxHeight)
						state.activity.goNext();// 換下一話
					else
						port.setScrollPosition(state.screenWidth + scrollX, 0);

				setBasePosition(ImageViewPort.getScrollPositionX(), ImageViewPort.getScrollPositionY());
			}
		} else {
			if (direction == 1) {
				ImageViewPort port = (ImageViewPort) state.activity
						.findViewById(R.id.ImageView_ImageViewPort);
				// 取得圖片置頂位置
				int scrollY = port.getScrollY();
				int scrollX = port.getScrollX();
				int mMaxHeight = ImageViewPort.getScrollRangeY();
				if (scrollY > 0)
					port.setScrollPosition(scrollX, (scrollY - (state.screenHeight - 140)));
				else if (scrollY <= 40)
					if ((scrollX + 35) >= ImageViewPort.getScrollRangeX()
							&& scrollY <= 40)
						state.activity.goPrevious();// 換上一話
					else
						port.setScrollPosition(ImageViewPort.getScrollRangeX(),
								mMaxHeight);
				setBasePosition(ImageViewPort.getScrollPositionX(), ImageViewPort.getScrollPositionY());
			} else {
				ImageViewPort port = (ImageViewPort) state.activity
						.findViewById(R.id.ImageView_ImageViewPort);
				int scrollY = ImageViewPort.getScrollPositionY();
				int scrollX = ImageViewPort.getScrollPositionX();
				int mMaxHeight = ImageViewPort.getScrollRangeY();
				// 還沒到底部
				if (scrollY + 5 < mMaxHeight)
					port.setScrollPosition(scrollX, scrollY + state.screenHeight - 140);
				else if (mMaxHeight <= scrollY + 5)
					if (scrollX < 35)
						if (scrollY + 20 >= mMaxHeight) {
							state.activity.goNext();// 換下一話
						} else
							port.setScrollPosition(0, 0);
					else
						port.setScrollPosition(0, 0);
				setBasePosition(ImageViewPort.getScrollPositionX(), ImageViewPort.getScrollPositionY());
			}
		}
	}

	public final void setBaseX(float x) {
		state.startX = x;
	}

	/**
	 * Records the scroll position that later drags are measured from.
	 */
	public final void setBasePosition(int scrollX, int scrollY) {
		this.setBaseX(scrollX);
		state.startY = scrollY;
	}

	/**
	* <p>手動換頁</p>
	* @param e 觸控事件
	*/
	public final boolean onTouch(MotionEvent e) {

		ImageViewPort port = (ImageViewPort) state.activity
				.findViewById(R.id.ImageView_ImageViewPort);
		// 多點
		if (e.getPointerCount() == 2) {
			// 多點控制
			return state.onPointerEvent(e);
		} else if (e.getPointerCount() == 1) {
			// 單點控制
			switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// 按下
				state.downPoint.x = e.getRawX();
				state.downPoint.y = e.getRawY();
				// In swipe-only SeeAll mode, the press returns early without setting moved, so
				// finger drags never pan the view.
				if (state.imageFit.equals("SeeAll")) {
					if (state.screenFit.equals("swype")) {
						return true;
					}
				}
				state.moved = true;
				break;
			// Save the final drag position as the base before moved is cleared.
			case MotionEvent.ACTION_UP:
				if (state.moved) {
					state.startX = ImageViewPort.getScrollPositionX();
					state.startY = ImageViewPort.getScrollPositionY();
				}
				state.moved = false;
				if (state.imageFit.equals("SeeAll")) {
					if (state.screenFit.equals("swype")
							|| state.screenFit.equals("both")) {
						int xRawMin = (int) state.downPoint.x;
						int xRawMax = (int) e.getRawX();
						// A horizontal swipe of at least 130 px changes chapter. For example, down
						// at 500 and up at 300 gives -200, so goNext. A shorter swipe in "both"
						// mode falls through to the edge-tap check.
						int move = xRawMax - xRawMin;
						int tempCount = 0;
						if (move >= 130) {
							tempCount = 0;
							state.activity.goPrevious();
						} else if (move <= -130) {
							tempCount = 0;
							state.activity.goNext();
						} else {
							tempCount = -1;
						}
						Log.v("Touch", tempCount + "");
						if (tempCount == 0) {
							return false;
						}
					}
				}
				// Taps are split by raw x. For example, with screenWidth 1280 and edgeWidth 143, x <
				// 143 scrolls back and x >= 1137 scrolls forward.
				int pixel = (int) e.getRawX();
				if (pixel < state.edgeWidth) {
					autoScroll(state.viewMovement, 1);
					return false;
				} else if (pixel >= state.screenWidth - state.edgeWidth) {
					autoScroll(state.viewMovement, 2);
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:

				// The new position is the base position plus the finger offset since the press.
				// For example, startX 100 plus a 40 px move gives 140.
				float xMove = e.getRawX() - state.downPoint.x;
				float yMove = e.getRawY() - state.downPoint.y;
				xMove = state.startX + xMove;
				yMove = state.startY + yMove;
				if (state.moved)
					port.setScrollPosition((int) xMove, (int) yMove);//滑動視窗到新位置
				break;
			}
		}
		// Returning true consumes the event, so the gesture keeps arriving here.
		return true;
	}
}
