/*
 * Computes CRC-32 values over a file in successive 2 MiB chunks. The constructor opens the file,
 * and each call to matches checksums the next chunk and compares it with an expected value. close
 * releases the stream.
 */
package com.solsatra.android.installer.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class CrcChecker
{
	private CRC32 crc = null;
	private CheckedInputStream stream = null;
	private String path = null;
	int readCount = -1;

	/**
	 * If the file cannot be opened, the error is swallowed and stream and path stay null, so every
	 * later checksum returns -1.
	 */
	public CrcChecker(String fileName)
	{
		try
		{
			crc = new CRC32();
			stream = new CheckedInputStream(new FileInputStream(fileName), crc);
			path = fileName;

		}
		catch (FileNotFoundException e)
		{
		}
	}

	/**
	 * Resets the CRC first, so the value covers only this chunk. skip on a CheckedInputStream
	 * reads the bytes through the checksum. For example, on a 3 MiB file the first call covers
	 * 2,097,152 bytes and the second covers the remaining 1 MiB. Any exception yields -1.
	 */
	private long computeChecksum()
	{
		long result = -1;
		try
		{
			crc.reset();
			stream.skip(2 * 1024 * 1024);
			readCount++;
			result = stream.getChecksum().getValue();
		}
		catch (Exception e)
		{
		}

		return result;
	}

	public String getPath()
	{
		return path;
	}

	/**
	 * Each call advances through the file, so repeated calls compare consecutive chunks, not the
	 * same one.
	 */
	public boolean matches(long crc32)
	{
		return computeChecksum() == crc32;
	}

	public void close()
	{
		try
		{
			if (stream != null)
			{
				stream.close();
				stream = null;
			}
			crc = null;
		}
		catch (Exception e)
		{
		}
	}
}
