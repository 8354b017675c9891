/*
 * Adds a way to read, from the stream's inflater, how many compressed bytes it has consumed so
 * far.
 */
package com.solsatra.android.installer.utils;

import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class CountingZipInputStream extends ZipInputStream
{

	public CountingZipInputStream(InputStream in)
	{
		super(in);
	}
	
	public long getBytesRead()
	{
		return inf.getBytesRead();
	}

}
