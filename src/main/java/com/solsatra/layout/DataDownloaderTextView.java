/*
 * TextView whose three constructors each load the same asset typeface as DataDownloaderButton,
 * named by the same string resource, and apply it after the base constructor has run.
 */
package com.solsatra.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solsatra.car.tycoon.game.R;

public class DataDownloaderTextView extends TextView {
	public DataDownloaderTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		applyCustomFont(context);
	}

	public DataDownloaderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		applyCustomFont(context);
	}

	public DataDownloaderTextView(Context context) {
		super(context);

		applyCustomFont(context);
	}

	/**
	 * Reads the assets and the font name through the context passed to the constructor rather than
	 * getContext(); in design tools, where isInEditMode is true, the default typeface is kept.
	 */
	private void applyCustomFont(Context context) {
		if( !isInEditMode() )
		{
			try
			{
				Typeface customFont = Typeface.createFromAsset(context.getAssets(), context.getString( R.string.data_downloader_custom_font_name ) );
				setTypeface(customFont);
			}
			catch( Exception e )
			{
				// A missing or broken font is only cosmetic, so it is ignored
			}
		}
	}
}
