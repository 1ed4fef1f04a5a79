/*
 * Computes target sizes that keep a bitmap's aspect ratio when one side is fixed; it returns a
 * Point and leaves the bitmap itself untouched.
 */
package com.DrameZa.Activitys.Image.control;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * 画像を拡大・縮小するクラス
 */
public final class BitmapScaler
{
	public static Point scaleToWidth( Bitmap src, int width )
	{
		/// 元の画像の大きさ
		int oldWidth = src.getWidth();
		int oldHeight = src.getHeight();
		
		/// 新しい大きさを計算
		int newHeight = ( oldHeight * width ) / oldWidth;
		// Uses integer math, so 1200x800 scaled to width 600 gives height 400; a zero source width
		// throws ArithmeticException.
		Point p = new Point( width, newHeight );

		return p;
	}
	
	public static Point scaleToHeight( Bitmap src, int height )
	{
		/// 元の画像の大きさ
		int oldWidth = src.getWidth();
		int oldHeight = src.getHeight();
		
		// The same rule by height: 1200x800 scaled to height 200 gives width 300.
		int newWidth = ( oldWidth * height ) / oldHeight;
		
		Point p = new Point( newWidth, height );
		return p;
	}
}
