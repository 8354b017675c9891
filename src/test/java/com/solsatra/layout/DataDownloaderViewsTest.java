/*
 * Robolectric test that both download-screen widgets get the family named by the custom-font
 * string resource, and that this name opens a font asset whose first four bytes form a TrueType
 * header.
 */
package com.solsatra.layout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Typeface;

import com.solsatra.car.tycoon.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class DataDownloaderViewsTest {
	/**
	 * A real Typeface does not expose the family it was made from, so the name is read from
	 * Robolectric's shadow of it.
	 */
	private static String fontOf(Typeface typeface) {
		return ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
	}

	@Test
	public void buttonAndTextUseTheShippedCustomFont() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String font = context.getString(R.string.data_downloader_custom_font_name);
		assertEquals(font, fontOf(new DataDownloaderButton(context).getTypeface()));
		assertEquals(font, fontOf(new DataDownloaderTextView(context).getTypeface()));
		try (InputStream in = context.getAssets().open(font)) {
			byte[] header = new byte[4];
			in.read(header);
			// Each byte is masked with 0xff so a negative byte does not sign-extend; shifted
			// big-endian, bytes 00 01 00 00 give 0x00010000, the TrueType sfnt version.
			assertEquals(0x00010000, ((header[0] & 0xff) << 24) | ((header[1] & 0xff) << 16) | ((header[2] & 0xff) << 8) | (header[3] & 0xff));
		}
	}
}
