/*
 * Keeps push-notification images and their etags on external storage, with one folder per asset id
 * under the pn_images folder that GetExternalPnFolder returns, holding image.jpg and etag.txt.
 * Saving, loading, checking and removing all rebuild the same path from that folder, the name and
 * a fixed file name, so they must agree on it. A shared static map from download time to asset id,
 * stored as Time_log.txt, tracks the cached assets. loadMap fills the map, addAsset and
 * removeAssetByName edit it, the two cleanup methods delete expired or excess asset folders, and
 * saveMap writes the map back.
 */
package com.solsatra.android.library.PushNotification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solsatra.android.GLUtils.SUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Class to support for image push notification
 *
 */
public class PNImageHelper
{
    /**
     * Every asset folder holds a single image named IMAGE_NAME_DEFAULT plus this extension, so
     * each name maps to at most one image.
     */
    final static String IMAGE_FILE_FORMAT = ".jpg";
    final static String IMAGE_NAME_DEFAULT = "image";

    /*===================================================================================
     ===================================================================================
                            Methods to use the push notification image folder
     ===================================================================================
     ===================================================================================*/
    public static String GetExternalPnFolder( Context cont )
    {
        String baseExternalDir = SUtils.getSDFolder();
        // Each later path is built as this folder plus "/" plus the asset name.
        return baseExternalDir+"/pn_images";
    }

    /**
     * Saves the bitmap as a JPEG inside the folder named after the given file name.
     * Returns the path of that folder, or null if the image could not be written.
     */
    public static String SaveBitmapImageToExternalStorage( Context cont, Bitmap bitmapImage, String filename )
    {
        boolean success = true;
        File mypath;

        // mkdir creates only one level, so the SD folder itself must already exist; a failed mkdir
        // is not checked here and shows up later as an exception from FileOutputStream.
        String imageLocation = GetExternalPnFolder( cont );
        File createFolder = new File(imageLocation);
        if( ! createFolder.exists() )
        {
            createFolder.mkdir();
        }
        // The given file name becomes a folder, and the image inside it always gets the fixed name
        // image.jpg.
        imageLocation += "/" + filename;
        File path2 = new File( imageLocation );
        if( ! path2.exists() )
        {
            path2.mkdir();
        }
        mypath = new File( imageLocation + "/"+IMAGE_NAME_DEFAULT+ IMAGE_FILE_FORMAT );
        FileOutputStream fos = null;
        try
        {
            // Opening the stream overwrites any image already saved for this name.
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        }
        catch( Exception e )
        {
            e.printStackTrace();
            // A failure in opening or compressing makes the method return null instead of the
            // folder path.
            success = false;
        }
        finally
        {
            try
            {
                if( fos != null )
                {
                    fos.close();
                }
            }
            catch( IOException e )
            {
                e.printStackTrace();
            }
        }
        if( !success )
        {
            imageLocation = null;
        }
        // On success this is the asset folder, not the path of the JPEG inside it.
        return imageLocation;
    }

    /**
     * This checks the same path that LoadBitmapImageFromStorage reads, but unlike the other
     * helpers it needs an instance.
     */
    public boolean isAssetAlreadyExist( Context cont, String filename )
    {
        String imageLocation = GetExternalPnFolder( cont );
        imageLocation += "/" + filename + "/" + IMAGE_NAME_DEFAULT + IMAGE_FILE_FORMAT;
        File mypath = new File( imageLocation );
        return mypath.exists();
    }

    public static Bitmap LoadBitmapImageFromStorage( Context cont, String filename )
    {
        Bitmap bitmap = null;
        try
        {
            String path = GetExternalPnFolder( cont );
            path += "/" + filename + "/" + IMAGE_NAME_DEFAULT + IMAGE_FILE_FORMAT;
            File file = new File( path );
            // A missing file is not an error here and simply yields null.
            if( file.exists() )
            {
                // bitmap stays null when the file is missing or cannot be decoded.
                FileInputStream in = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream( in );
                in.close();
            }
        }
        catch( FileNotFoundException e )
        {
            e.printStackTrace();
        }
        catch( IOException e )
        {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Deletes only the files directly inside the asset folder and then the folder. The result
     * comes from the final folder delete, so a folder that never existed returns false.
     */
    public static boolean removeSavedImageFile( Context cont, String fileName )
    {
        String imagePath = GetExternalPnFolder( cont );
        imagePath += "/" + fileName;
        File dir = new File( imagePath );
        if( dir.exists() )
        {
            File[] files = dir.listFiles();
            if( files == null )
            {   // Directory contents could not be listed
                // The folder is left in place and success is still reported when its contents
                // can't be listed.
                return true;
            }
            for( int i = 0; i < files.length; ++i )
            {
                // Each delete result is ignored, and a folder that still has content makes the
                // final delete return false.
                files[i].delete();
            }
        }
        return dir.delete();
    }

    /*===================================================================================
     ===================================================================================
                             Supporting asset's etag features
     ===================================================================================
     ===================================================================================*/
    final static String ETAG_FILE_NAME = "etag.txt";

    // save new eTag
    public static void saveAssetEtag( Context cont, String asset_id, String asset_etag )
    {
        String path = GetExternalPnFolder(cont);
        path += "/"+asset_id+"/"+ETAG_FILE_NAME;
        try
        {
            File f = new File(path);
            // Missing asset folders are created so that the stream below can open the file, and
            // any failure here is silently ignored.
            if( !f.exists() )
            {
                // directories don't exist so create them.
                File dirs = new File(f.getParent());
                dirs.mkdirs();
                f.createNewFile();
            }
        }
        catch(Exception e)
        {
        }
        try
        {
            // write the etag into the asset folder
            FileOutputStream fOut = new FileOutputStream(path);
            // The etag is written with the platform default charset, replacing any earlier
            // content.
            OutputStreamWriter osw = new OutputStreamWriter(fOut);

            // Write the string to the file
            osw.write(asset_etag);

            // Ensure that everything is  really written out and close
            osw.flush();
            osw.close();
            fOut.close();
        }
        catch(Exception e)
        {
        }
    }

    public static String getEtagAssetFromFile( Context cont, String asset_id )
    {
        String path = GetExternalPnFolder( cont );
        path += "/"+asset_id+"/"+ETAG_FILE_NAME;
        // Callers get this fixed string when no etag file exists or reading it fails.
        String data = "0000000000";
        try
        {
            File f = new File(path);
            if( f.exists() )
            {
                // The whole file is read in one call sized by its length and decoded with the
                // default charset.
                byte[] fileContent = new byte[(int)f.length()];
                FileInputStream fin = new FileInputStream(f);
                fin.read(fileContent);
                fin.close();
                data = new String(fileContent);
            }
        }
        catch(Exception e)
        {
        }
        return data;
    }

    /*===================================================================================
     ===================================================================================
                                For controlling the resource storage in phone storage
     ===================================================================================
     ===================================================================================*/
    private static Map<Long, String> mTimeLog = null;
    /**
     * This lifetime is in milliseconds, 604800000 ms (seven days), and is added to each download
     * time.
     */
    private static Integer mAssetLifeTime = 604800000;
    /**
     * The cap on tracked assets that checkAndRemoveIfReachLimitedResourceAmount enforces.
     */
    private static Integer mMaxResources = 15;

    public static Map<Long, String> getmTimeLog()
    {
        // Returns the shared map itself, so any changes the caller makes affect the stored log.
        return  mTimeLog;
    }

    public static void sortMapByKey()
    {
        // Copying into a TreeMap makes iteration run from the oldest download time to the newest,
        // and later puts keep that order.
        mTimeLog = new TreeMap<Long, String>(mTimeLog);
    }

    public static void loadMap( Context cont )
    {
        String path = PNImageHelper.GetExternalPnFolder( cont );
        path +="/Time_log.txt";
        // The map is reset on every load. If the log file is missing, the early return leaves it
        // as an empty unsorted HashMap.
        mTimeLog = null;
        mTimeLog = new HashMap<Long, String>();
        try
        {
            File file = new File(path);
            if (!file.exists())
            {
                return;
            }
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line = "";
            while ((line = reader.readLine()) != null)
            {
                // The limit of 2 lets asset ids contain commas: "5000,promo,a" gives key 5000 and
                // id "promo,a". Lines with the same time overwrite each other.
                String pairs[] = line.split(",", 2);
                if (pairs.length >= 2)
                {
                    Long time_downloaded = Long.parseLong(pairs[0]);
                    String asset_id = pairs[1];

                    mTimeLog.put(time_downloaded, asset_id);
                }
            }
            reader.close();
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        sortMapByKey();
    }

    public static void saveMap( Context cont )
    {
        if (mTimeLog == null)
        {
            return;
        }
        String path = PNImageHelper.GetExternalPnFolder( cont );
        path +="/Time_log.txt";
        try
        {
            File file = new File(path);
            if (!file.exists()) {
                File dirs = new File(file.getParent());
                dirs.mkdirs();
                file.createNewFile();
            }

            // An empty log removes the file instead of leaving an empty one.
            if (mTimeLog.isEmpty()) {
                file.delete();
            } else {
                sortMapByKey();

                FileWriter fstream = new FileWriter(file);
                BufferedWriter out = new BufferedWriter(fstream);

                for (Long key : mTimeLog.keySet()) {
                    // Each entry becomes one line of the form time,id, the same format that
                    // loadMap parses.
                    String data = key.toString() + "," + mTimeLog.get(key) + "\n";
                    out.write(data);
                }

                out.close();
            }
        } catch (Exception e)
        {

        }
    }

    public static void removeAssetByName( String name )
    {
        if( ( mTimeLog != null ) && ( !mTimeLog.isEmpty() ) )
        {
            Iterator<Map.Entry<Long, String>> iter = mTimeLog.entrySet().iterator();

            while (iter.hasNext())
            {
                Map.Entry<Long, String> entry = iter.next();

                // The match ignores case and removes every entry for the name, not just the first.
                if (name.equalsIgnoreCase(entry.getValue())) {
                    iter.remove();
                }
            }
        }
    }

    public static void addAsset( Context cont, String asset_id, Long time_downloaded )
    {
        // Removing first keeps one entry per asset. A put with a time that is already present
        // replaces whichever asset held that time. The map must have been created by loadMap
        // beforehand.
        removeAssetByName( asset_id );
        mTimeLog.put( time_downloaded, asset_id );
    }

    public static void checkAndRemoveExpiredResouce( Context cont )
    {
        if( ( mTimeLog != null ) && ( !mTimeLog.isEmpty() ) )
        {
            Long now = System.currentTimeMillis();
            Iterator<Map.Entry<Long, String>> iter = mTimeLog.entrySet().iterator();

            while (iter.hasNext())
            {
                Map.Entry<Long, String> entry = iter.next();

                // For example, an asset downloaded at 1000 expires once now exceeds 604801000. Its
                // folder is deleted and its entry is dropped through the iterator so iteration
                // stays valid.
                if ((entry.getKey() + mAssetLifeTime) < now)
                {
                    removeSavedImageFile(cont, entry.getValue());
                    iter.remove();
                }
            }
        }
    }

    public static void checkAndRemoveIfReachLimitedResourceAmount( Context cont )
    {
        if( ( mTimeLog != null ) && ( !mTimeLog.isEmpty() ) )
        {
            sortMapByKey();
            List<Long> list = new ArrayList<Long>( mTimeLog.keySet() );

            // With 15 entries and a cap of 15 the amount is 1, so the oldest entry goes and a new
            // asset fits within the cap. With 10 entries it is -4 and nothing is removed.
            Integer amount = mTimeLog.size() - mMaxResources + 1;

            for (int i = 0; i < amount; i++)
            {
                // The list was taken after sorting, so indexes start at the oldest download time.
                removeSavedImageFile(cont, mTimeLog.get(list.get(i)));
                mTimeLog.remove(list.get(i));
            }
        }
    }



}
