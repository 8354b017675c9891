/*
 * Downloads a list of files one after another from a base address into a target folder, on its own
 * thread. run builds each file's relative path, connects at an offset equal to the bytes already
 * on disk, and appends 32 KB blocks to the local file. Cancellation, completion and failure are
 * exposed through volatile flags that other threads poll. getDownloadedBytes reports progress
 * while the thread runs. Failures are reported to GameInstaller as numeric error codes: 560 and
 * 561 for connecting, 562 and 563 for the run, and 564 for opening output.
 */
package com.solsatra.android.installer.utils;

import com.solsatra.android.installer.GameInstaller;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Vector;

public class DownloadThread extends Thread
{
	private final int timeoutMs = 3000; // em ms;
	private final int bufferSize = 32 * 1024; // 32 KB
	/**
	 * Set to the running thread at the start of run. cancel clears it, and the copy loop and the
	 * file loop both stop once they see null.
	 */
	private volatile Thread workerThread = null;
	private FileOutputStream outputStream = null;
	private DataInputStream dataInput;
	private HttpClient httpClient = null;
	private volatile boolean completed = false;
	private volatile boolean cancelled = false;
	private volatile boolean failed = false;
	/**
	 * completedBytes sums the files already finished; currentFileBytes counts the file in
	 * progress. run resets both to zero when it starts.
	 */
	private long completedBytes = 0;
	private long currentFileBytes = 0;
	private String baseUrl = "";
	private String targetDir = "";
	/**
	 * Index into fileList of the file being fetched. It advances only after a file's streams are
	 * closed.
	 */
	private int fileIndex = 0;
	private byte[] buffer = null;
	private Vector<FileEntry> fileList = null;
	private long totalSize = 0;
	private int retryCount = 0;
	/**
	 * Set as the last step of run after the file loop or an error handler, whatever the outcome.
	 */
	public boolean finished = false;

	public DownloadThread(String baseUrl, String targetDir, Vector<FileEntry> list, long totalSize)
	{
		this.baseUrl = baseUrl;
		this.targetDir = targetDir;
		fileIndex = 0;
		fileList = list;
		completed = false;
		this.cancelled = false;
		this.totalSize = totalSize;
	}

	/**
	 * Only raises flags. The copy loop notices after writing its current block, so the bytes
	 * written so far stay on disk and a later download resumes from them.
	 */
	public void cancel()
	{
		workerThread = null;
		completed = false;
		cancelled = true;
	}

	/**
	 * An empty resourcePath means the base address itself. length is the byte offset to start
	 * from. On success, dataInput and a fresh 32 KB buffer are ready for reading.
	 */
	public void connect(String resourcePath, long length) throws Exception
	{
		try
		{
			httpClient = new HttpClient();
			InputStream inputStream = null;
			try
			{
				if (resourcePath == "")
					inputStream = httpClient.getInputStream(this.baseUrl, length, 0);
				else
					inputStream = httpClient.getInputStream(resourcePath, length, 0);
			}
			catch (SocketTimeoutException e)
			{
				httpClient.onTimeout();
				inputStream = null;
				GameInstaller.addErrorNumber(561);
			}
			catch (Exception e)
			{
				inputStream = null;
				GameInstaller.addErrorNumber(560);
			}
			
			// After a failed connect, the client is closed and the thread pauses timeoutMs before
			// throwing. This spaces out repeated attempts.
			if(inputStream == null){
				httpClient.close();
				try
				{
					sleep(timeoutMs);
				}
				catch (Exception e)
				{
				}
			}
			

			if (inputStream == null)
			{
				throw new Exception();
			}

			dataInput = new DataInputStream(inputStream);

			if (dataInput == null)
			{
				throw new Exception();
			}

			buffer = new byte[bufferSize];
		}
		catch (SocketTimeoutException e)
		{
			GameInstaller.addErrorNumber(561);
			httpClient.onTimeout();
			
			failed = true;
			
			
		}
		catch (Exception e)
		{
			failed = true;
			GameInstaller.addErrorNumber(560);
			throw new Exception();
		}
	}

	public void onStart()
	{

	}

	public void run()
	{
		Thread thisThread = Thread.currentThread();
		workerThread = thisThread;
		completedBytes = 0;
		currentFileBytes = 0;

		try
		{
			// A thread already completed, failed or cancelled returns at once without touching the
			// files.
			if (completed || failed || cancelled)
			{
				return;
			}
			while (workerThread != null && fileIndex < fileList.size())
			{
				try
				{
					sleep(10);
				}
				catch (Exception e)
				{

				}
				FileEntry pak = fileList.elementAt(fileIndex);

				// Turns a Windows-style folder into a relative path. For example, folder
				// `.\maps\x` and name `level.pak` become `maps\x`, then `maps/x`, then
				// `maps/x/level.pak`.
				String relativeFilePath = pak.getFolder().replace(".\\\\", "").replace(".\\", "").replace("\\", "/");
				relativeFilePath += "/" + pak.getName();

				// Rejects any path with a `..` segment, so files cannot land outside their folder.
				// The throw ends run through the 563 handler.
				if (!isRelativeInside(relativeFilePath))
				{
					throw new Exception();
				}

				// Native libraries go to the libraries folder; the other files stay in targetDir.
				String fileDir = targetDir;
				// The name is registered with GameInstaller before the file is fetched.
				if (relativeFilePath.endsWith(".so"))
				{
					fileDir = GameInstaller.LIBS_PATH;
					GameInstaller.addNativeLib(pak.getName());
				}

				String finalFilePath = fileDir + "/" + relativeFilePath;
				// Collapses the doubled slash produced when the folder already ends in `/`.
				finalFilePath = finalFilePath.replace("//", "/");

				// Check for resume
				File downloadedFile = new File(finalFilePath);

				long resumeOffset = 0;

				// For example, with 1,000 bytes already on disk, the request starts at offset
				// 1000, and openOutput appends, so the new bytes follow the existing ones.
				if (downloadedFile.exists())
				{
					resumeOffset = downloadedFile.length();
				}

				// Each file is fetched from its own address under the base address.
				connect(this.baseUrl + ("/" + relativeFilePath).replace("//", "/"), resumeOffset);

				// openOutput returns null after recording 564. The first write then throws, and
				// run marks the download failed.
				outputStream = openOutput(finalFilePath);
				if (finalFilePath.endsWith(".so"))
				{
					new File(fileDir).createNewFile();
					GameInstaller.makeLibExecutable(fileDir);
				}
				int bytesRead = 0;

				// Reads until end of stream (-1). A read returning 0 bytes simply loops again.
				while ((bytesRead = dataInput.read(buffer, 0, bufferSize)) > -1)
				{
					outputStream.write(buffer, 0, bytesRead);
					currentFileBytes += bytesRead;
					if (workerThread == null) // inseamna ca threadul a fost
					// cancelled
					{
						completed = false;
						cancelled = true;
						break;
					}
				}

				// Each file's streams and connection are closed before the next file opens its own.
				outputStream.close();
				dataInput.close();
				httpClient.close();
				httpClient = null;

				// After a cancel break, the partial file still counts toward completedBytes and
				// fileIndex advances, but the loop then exits because workerThread is null.
				completedBytes += currentFileBytes;
				currentFileBytes = 0;
				fileIndex++;
			}

			buffer = null;
			if (workerThread != null) // inseamna ca download-ul s-a finalizat
				completed = true; // normal
			if (httpClient != null)
			{
				httpClient.close();
				httpClient = null;
			}

		}
		catch (SocketTimeoutException e)
		{
			GameInstaller.addErrorNumber(562);
			httpClient.onTimeout();
			failed = true;
			closeStreams();
			
		}
		catch (Exception e)
		{
			GameInstaller.addErrorNumber(563);
			failed = true;
			buffer = null;
			closeStreams();

			if (httpClient != null)
			{
				httpClient.close();
				httpClient = null;
			}
		}
		finished = true;
	}

	// Closes the current file's streams after an error; a stream already closed stays so.
	private void closeStreams()
	{
		try
		{
			if (outputStream != null)
				outputStream.close();
			if (dataInput != null)
				dataInput.close();
		}
		catch (Exception e)
		{
		}
	}

	public boolean hasFailed()
	{
		return failed;
	}

	public boolean isCompleted()
	{
		return completed;
	}

	/**
	 * Can be polled from another thread while run updates both counters.
	 */
	public long getDownloadedBytes()
	{
		return completedBytes + currentFileBytes;
	}

	public void resetProgress()
	{
		currentFileBytes = 0;
		completedBytes = 0;
	}

	/**
	 * Checks whole segments only. For example, `a/../b` is rejected, while `a/..b` passes because
	 * its segment is `..b`.
	 */
	private static boolean isRelativeInside(String relativePath)
	{
		for (String part : relativePath.split("/"))
		{
			if (part.equals(".."))
				return false;
		}
		return true;
	}

	/**
	 * Creates the missing parent folders and an empty `.nomedia` file beside the output. It opens
	 * the file in append mode so a resumed download extends it. A path ending in `/` only prepares
	 * the folder and returns null.
	 */
	private FileOutputStream openOutput(String filePath)
	{
		try
		{
			File temp = new File(filePath);
			String dirPath;
			if (filePath.endsWith("/"))
				dirPath = filePath;
			else
				dirPath = temp.getParent();
			if (dirPath != null)
			{
				File dirFile = new File(dirPath);
				if (!dirFile.exists())
					dirFile.mkdirs();
				File mediaFile = new File(dirPath + "/.nomedia");
				if (!mediaFile.exists())
					mediaFile.createNewFile();
			}
			if (!filePath.endsWith("/"))
			{
				FileOutputStream fileStream = new FileOutputStream(temp, true);
				return fileStream;
			}
		}
		catch (Exception e)
		{
			GameInstaller.addErrorNumber(564);
		}
		return null;
	}

}
