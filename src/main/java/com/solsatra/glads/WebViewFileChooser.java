/*
 * Answers a WebView file-input request by offering a choice between taking a photo and picking an
 * image, then passing the resulting URI to the WebView's callback. ShowFileChooser stores that
 * callback in a static field and shows a dialog. The chosen item starts an activity for result
 * with one of two request codes. The host activity has to forward its results to onActivityResult,
 * which routes them to a handler that calls Close. Close delivers the URI array, or null on cancel
 * or failure, and clears the field. Only one request is kept at a time.
 */
package com.solsatra.glads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * File chooser for web view
 * */
class WebViewFileChooser
{
    /**
     * Request codes given to startActivityForResult, which onActivityResult uses to recognise its
     * own results.
     */
    public static final int TAKE_PICTURE_ACTION = 143591;
    public static final int CHOOSE_FILE_ACTION = 143592;
    private static String IMAGE_TYPE = "image/*";
    private static ValueCallback<Uri[]> s_filePathCallback = null;

    static boolean ShowFileChooser(ValueCallback<Uri[]> filePathCallback, @SuppressWarnings("unused")WebChromeClient.FileChooserParams fileChooserParams)
    {
        // An earlier pending request is answered with null before it is replaced, so it is not
        // left waiting.
        if(s_filePathCallback != null)
        {
            s_filePathCallback.onReceiveValue(null);
        }
        s_filePathCallback = filePathCallback;

        ShowSelectionMenu();
        // Returning true tells the WebView that the chooser is handled here and the callback will
        // be invoked later.
        return true;
    }

    private static void ShowSelectionMenu()
    {
        final CharSequence[] items = {"Take Photo", "Choose from Library"};
        AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetActivity());

        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int item)
                    {
                        // Indices follow the items array: 0 is the camera and 1 is the library.
                        switch (item)
                        {
                            case 0:
                                TakePicture();
                                break;

                            case 1:
                                FilePicker();
                                break;

                            default:
                                break;
                        }
                    }
                });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                // Cancelling the dialog, for example with Back, answers the callback with null so
                // the page's file input is not left pending.
                Close(null);
            }
        });

        builder.show();
    }

    private static void TakePicture()
    {
        try
        {
            Activity mainActivity = Utils.GetActivity();
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

            // The camera is started only if some activity can handle the capture intent; otherwise
            // the request ends with null.
            if (intent.resolveActivity(mainActivity.getPackageManager()) != null)
            {
                mainActivity.startActivityForResult(intent, TAKE_PICTURE_ACTION);
            }
            else
            {
                Close(null);
            }
        }
        catch (Exception e)
        {
            Close(null);
        }
    }

    private static void FilePicker()
    {
        try
        {
            Intent intent = new Intent();
            intent.setType(IMAGE_TYPE);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            Utils.GetActivity().startActivityForResult(Intent.createChooser(intent, "Select File"), CHOOSE_FILE_ACTION);
        }
        catch(Exception e)
        {
            Close(null);
        }
    }

    /**
     * A null result means nothing was chosen. Clearing the field makes later Close calls do
     * nothing.
     */
    private static void Close(Uri[] result)
    {
        if(s_filePathCallback != null)
        {
            s_filePathCallback.onReceiveValue(result);
        }
        s_filePathCallback = null;
    }

    /**
     * Returns false for request codes that are not this class's, so the caller can handle those
     * itself.
     */
    static boolean onActivityResult(int nRequest, int resultCode, Intent data)
    {
        boolean bRetValue = true;

        switch(nRequest)
        {
            case TAKE_PICTURE_ACTION:
                HandleTakePictureResponse(nRequest, resultCode, data);
                break;

            case CHOOSE_FILE_ACTION:
                HandleFilePickerResponse(nRequest, resultCode, data);
                break;

            default:
                bRetValue = false;
                break;
        }

        return bRetValue;
    }

    private static void HandleTakePictureResponse(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            Uri[] result = null;
            try
            {
                // On most models the newest media-store image is taken as the captured photo. On
                // models matched by CanTakePhotoFromBuffer, the bitmap in the result's data extra
                // is saved as a PNG in DCIM instead.
                if (!CanTakePhotoFromBuffer())
                {
                    String[] columns = { MediaStore.Images.Media._ID,MediaStore.Images.Media.DATA };
                    String orderBy = MediaStore.Images.Media._ID + " DESC";

                    Cursor imageCursor = Utils.GetActivity().managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy);
                    imageCursor.moveToFirst();
                    // Starts at the highest _ID and takes the first row whose DATA path is not
                    // null.
                    do
                    {
                        String filePath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        if (filePath != null)
                        {
                            result = new Uri[1];
                            result[0] = Uri.fromFile(new File(filePath));
                            break;
                        }

                    } while (imageCursor.moveToNext());
                }
                else
                {
                    Bitmap photo = (Bitmap) data.getExtras().get("data");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 0 is ignored.
                    photo.compress(Bitmap.CompressFormat.PNG, 0, bytes);
                    byte[] bitmapdata = bytes.toByteArray();

                    long time = System.currentTimeMillis();
                    // The name is GL followed by the current time in milliseconds, which keeps
                    // successive captures apart.
                    String picName = "GL" + time + ".png";

                    final String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + picName;
                    File f = new File(filePath);
                    f.createNewFile();
                    FileOutputStream fos = new FileOutputStream(f);
                    try
                    {
                        fos.write(bitmapdata);
                        fos.flush();
                    }
                    finally
                    {
                        fos.close();
                    }

                    result = new Uri[1];
                    result[0] = Uri.fromFile(new File(filePath));
                }
            }
            catch(Exception e) {}

            // Any exception leaves result null, so the callback then receives null.
            Close(result);
        }
        else
        {
            Close(null);
        }
    }

    private static void HandleFilePickerResponse(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            Uri[] result = null;

            try
            {
                // A null data intent throws here, which leaves result null.
                result = new Uri[] { Uri.parse(data.getDataString()) };
            }
            catch(Exception e) {}

            Close(result);
        }
        else
        {
            Close(null);
        }
    }

    private static boolean CanTakePhotoFromBuffer()
    {
        // Models whose camera result is read from the returned bitmap instead of the media store
        boolean canTakePhotoFromBuffer = false;
        // Lower-casing makes the match case-insensitive: a model reported as "Nexus 5" becomes
        // "nexus 5" and matches "nexus".
        String deviceModel = Build.MODEL.toLowerCase();

        if(deviceModel.contains("nexus") || deviceModel.contains("asus") || deviceModel.contains("sm-g928f"))
        {
            canTakePhotoFromBuffer = true;
        }

        return canTakePhotoFromBuffer;
    }
}
