/*
 * Fetches a URL into a byte array over HTTP GET, following redirects. The download runs on a
 * single-thread executor while the caller blocks on the Future until it finishes. Any failure
 * returns null: a non-HTTP connection, a status other than 200, an exception while reading, or an
 * interrupted wait. The class also holds a static context that each constructor call overwrites,
 * and it declares a native init hook.
 */
package com.solsatra.GLSocialLib;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PlatformAndroid
{
	/**
	 * Static, so the most recently constructed instance decides the context seen by every user of
	 * this class.
	 */
	public static Context m_context = null;

	public PlatformAndroid(Context context){ m_context = context; }
	public static native void nativeInit();

	// downloads the data at the given URL on a worker thread;
	// the caller is blocked until the download finishes
	public static byte [] GetDataFromURL(final String urlString)
	{
		Callable<byte[] > call = new Callable<byte[]>()
		{
			@Override
			public byte[] call()
			{

				byte data[] = null;
				final int incrementBufferSize = 4 * 1024;

				InputStream source = null;
				URLConnection urlConnection = null;
				try
				{
					ConsoleAndroidGLSocialLib.Log_Debug("PlatformAndroid: Downloading data from url: " + urlString);
					URL url = new URL(urlString);
					urlConnection = url.openConnection();

					// URLs that open a connection other than HttpURLConnection yield null.
					if (urlConnection instanceof HttpURLConnection)
					{
						int fullLength;
						try
						{
							HttpURLConnection httpConnection = (HttpURLConnection) urlConnection;
							httpConnection.setAllowUserInteraction(false);
							httpConnection.setInstanceFollowRedirects(true);
							httpConnection.setRequestMethod("GET");
							httpConnection.connect();

							int response = httpConnection.getResponseCode();
							// Any status other than 200 throws into the inner catch, which returns
							// null; the finally block below still closes and disconnects.
							if (response != HttpURLConnection.HTTP_OK)
							{
								ConsoleAndroidGLSocialLib.Log_Debug("PlatformAndroidL: response code diff than ok: " + response);
								throw new Exception();
							}

							source = httpConnection.getInputStream();
							// getContentLength returns -1 when the server sends no length, which
							// selects the growing-buffer branch below.
							fullLength = httpConnection.getContentLength();
						}
						catch (Exception e)
						{
							ConsoleAndroidGLSocialLib.Log_Major_Error("PlatformAndroid: Unable to get input stream from URL. Exception: " + e.toString());
							return null;
						}

						// Unknown length: the body is read in 4 KiB chunks into a growing buffer.
						// For example, a 10000-byte body arrives as reads of at most 4096, 4096
						// and 1808 bytes.
						if (fullLength < 0)
						{
							byte[] discardBuffer = new byte[incrementBufferSize];

							ByteArrayOutputStream readBuffer = new ByteArrayOutputStream();
							for (; ; )
							{
								int sizeRead = source.read(discardBuffer);

								if (sizeRead <= 0)
								{
									break;
								}
								readBuffer.write(discardBuffer, 0, sizeRead);
							}
							data = readBuffer.toByteArray();
						}
						else
						{
							// Known length: the array is allocated to exactly that size and filled
							// until it is full or the stream ends. If the stream ends early, the
							// unread tail stays zero; with a length of 100 and 60 bytes delivered,
							// the last 40 bytes are zero.
							data = new byte[fullLength];
							int lengthCount = 0;
							for (; ; )
							{
								int sizeRead = source.read(data, lengthCount, fullLength - lengthCount);

								if (sizeRead <= 0)
								{
									break;
								}

								lengthCount += sizeRead;
								if (lengthCount >= fullLength)
								{
									break;
								}
							}
						}
					}
					else
					{
						ConsoleAndroidGLSocialLib.Log_Major_Error("PlatformAndroid: Unable to open connection");
						data = null;
					}
				}
				catch (Exception e)
				{
					data = null;
				}
				finally
				{
					// The stream and connection are released on success and on error.
					try
					{
						if (source != null)
							source.close();
					}
					catch (Exception e)
					{
					}
					if (urlConnection instanceof HttpURLConnection)
						((HttpURLConnection) urlConnection).disconnect();
				}

				return data;
			}
		};

		byte [] requestResponse = null;
		try
		{
			// Each call creates its own executor; get blocks until call returns or throws.
			ExecutorService executor  = Executors.newSingleThreadExecutor();
			Future<byte[]> responseFuture = executor.submit(call);
			requestResponse = responseFuture.get();
			executor.shutdown();
		}
		catch (Exception e)
		{
			requestResponse = null;
		}
		return requestResponse;
	}
}
