// Stand-in for the outside ads SDK's banner view: a plain grey box that shows "Ad" once a request
// is loaded. No network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	private AdSize size = AdSize.BANNER;
	private String unitId;
	private AdRequest request;
	private final Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );

	public AdView( Context context )
	{
		super( context );
		setBackgroundColor( Color.LTGRAY );
	}

	public AdView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		setBackgroundColor( Color.LTGRAY );
	}

	/**
	 * Size and unit id can be set again here; the SDK throws IllegalStateException once either is
	 * already set.
	 */
	public void setAdSize( AdSize size )
	{
		this.size = size;
		requestLayout();
	}

	public void setAdUnitId( String unitId )
	{
		this.unitId = unitId;
	}

	public void loadAd( AdRequest request )
	{
		this.request = request;
		invalidate();
	}

	/** Destroys the banner: the loaded request is dropped. */
	public void destroy()
	{
		request = null;
		invalidate();
	}

	@Override
	protected void onMeasure( int widthSpec, int heightSpec )
	{
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension( resolveSize( (int)( size.width * density ), widthSpec ),
				resolveSize( (int)( size.height * density ), heightSpec ));
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
		if( request == null )
			return;
		paint.setColor( Color.DKGRAY );
		paint.setTextAlign( Paint.Align.CENTER );
		paint.setTextSize( getHeight() / 2f );
		canvas.drawText( "Ad", getWidth() / 2f, ( getHeight() - paint.ascent() - paint.descent()) / 2f, paint );
	}
}
