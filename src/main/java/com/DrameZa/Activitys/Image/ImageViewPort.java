/*
 * Draws one bitmap on a black background at an offset chosen by fit mode and orientation. setImage
 * stores the image and view sizes, computes the offsets, resets the scroll limits to image size
 * minus view size and scrolls to the origin; setScrollPosition then moves within those limits. The
 * two scroll ranges are static, so every instance and the static getters share the ones from the
 * last setImage.
 */
package com.DrameZa.Activitys.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

public class ImageViewPort extends View
{

    /**
     * The static block below creates both ranges, so the static getters work before any image is
     * set.
     */
    static ScrollRange scrollXState;
    static ScrollRange scrollYState;
    private int balance = 0;
    BitmapDrawable bitmapDrawable;
    Rect drawRect;
    int imageHeight;
    int imageWidth;
    Matrix matrix;
    private Rect srcRect;
    int viewHeight;
    int viewWidth;

    public ImageViewPort(Context context)
    {
        super(context);
        matrix = new Matrix();
        setBackgroundColor(Color.BLACK);
        imageWidth = 0;
        imageHeight = 0;
    }

    public ImageViewPort(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        matrix = new Matrix();
        setBackgroundColor(Color.BLACK);
    }

    public ImageViewPort(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        matrix = new Matrix();
        setBackgroundColor(Color.BLACK);
    }

    public static int getScrollPositionX()
    {
        return scrollXState.position;
    }

    public static int getScrollRangeX()
    {
        return scrollXState.max;
    }

    public static int getScrollPositionY()
    {
        return scrollYState.position;
    }

    public static int getScrollRangeY()
    {
        return scrollYState.max;
    }

    public final int getImageWidth()
    {
        return imageWidth;
    }

    public final void recycleImage()
    {
        // bitmapDrawable is nulled after recycling, so onDraw returns early instead of drawing the
        // freed bitmap.
        if(bitmapDrawable != null)
            bitmapDrawable.getBitmap().recycle();
        bitmapDrawable = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(bitmapDrawable == null)
        {
            return;
        } else
        {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            bitmapDrawable.draw(canvas);
            canvas.save();
            if(bitmapDrawable != null)
                canvas.drawBitmap(bitmapDrawable.getBitmap(), srcRect, drawRect, paint);
            canvas.restore();
            return;
        }
    }

    /**
     * width and height are the image size. portrait picks which group of fit modes imageFit is
     * matched against.
     */
    public final void setImage(Bitmap bitmap, int width, int height, Point viewSize, boolean portrait, String imageFit)
    {
        // k is the horizontal offset and l the vertical one; both stay 0 for fit modes not matched
        // below.
        int k = 0;
        int l = 0;
        viewWidth = viewSize.x;
        viewHeight = viewSize.y;
        imageHeight = height;
        imageWidth = width;
        bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setAntiAlias(true);
        // Offsets that center the image in the view for the given fit mode
        if(portrait)
        {
            // In portrait these three modes center vertically, clamped at 0 when the image is
            // taller; only SeeAll also centers horizontally when the image is narrower. A 600x900
            // image in an 800x1280 view with SeeAll gets k 100 and l 190.
            if(imageFit.equals("widthFit") || imageFit.equals("SeeAll") || imageFit.equals("widthHalfFit"))
            {
                if(imageFit.equals("SeeAll"))
                    if(viewWidth - imageWidth >= 0)
                        k = (-imageWidth + viewWidth) / 2;
                    else
                        k = 0;
                l = (-imageHeight + viewHeight) / 2;
                if(l < 0)
                    l = 0;
            }
        } else
        if(imageFit.equals("heightFit") || imageFit.equals("SeeAll"))
            if(viewWidth - imageWidth >= 0)
                k = (-imageWidth + viewWidth) / 2;
            else
                k = 0;
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
        // In landscape only heightFit and SeeAll center horizontally and l stays 0; the
        // destination rectangle is the image size moved by the offsets.
        drawRect = new Rect(k, l, width + k, height + l);
        srcRect = null;
        scrollXState = new ScrollRange();
        scrollYState = new ScrollRange();
        // Limits are image size minus view size, e.g. a 2000-pixel-wide image in an 800-pixel view
        // gives an X limit of 1200.
        scrollXState.setMax(width - viewWidth);
        scrollYState.setMax(height - viewHeight);
        // Each new image starts at the top-left.
        scrollTo(0, 0);
        invalidate();
    }

    public final void setScrollPosition(int i, int j)
    {
        scrollXState.setPosition(i);
        scrollYState.setPosition(j);
        // Scrolls to the positions ScrollRange holds after setPosition, not the raw arguments.
        scrollTo(scrollXState.position, scrollYState.position);
        invalidate();
    }

    static 
    {
        scrollYState = new ScrollRange();
        scrollXState = new ScrollRange();
    }
}
