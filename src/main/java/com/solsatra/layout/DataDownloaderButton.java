/*
 * Button whose three constructors each load a typeface from the app's assets and apply it after
 * the base constructor has run; a string resource gives the font's file name.
 */
package com.solsatra.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.solsatra.car.tycoon.game.R;

public class DataDownloaderButton extends Button {
	public DataDownloaderButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		applyCustomFont();
	}

	public DataDownloaderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		applyCustomFont();
	}

	public DataDownloaderButton(Context context) {
		super(context);
		
		applyCustomFont();
	}
	
	private void applyCustomFont() {
		// isInEditMode is true in layout design tools, so the font is not loaded there and the
		// default typeface stays.
		if( !isInEditMode() )
		{
			try
			{
				Typeface customFont = Typeface.createFromAsset( getContext().getAssets(), getContext().getString( R.string.data_downloader_custom_font_name ) );
				setTypeface( customFont );
			}
			catch( Exception e )
			{
				// A missing or broken font is only cosmetic, so it is ignored
			}
		}
	}
}
