/*
 * Returns a device identifier string and its version. Each getter first looks up an optional class
 * by reflection and calls its static method of the same name, and falls back to the matching
 * native method if any step throws.
 */
package com.solsatra.android.library;

import java.lang.reflect.Method;

public class HDIDFV {
   // Uses the optional HDIDFV module if it is present, otherwise falls back to the native implementation.
   public static String getHDIDFV()
   {
	   String hdidfv;
       try
       {
    	   Class<?> phantomHDIDFV = Class.forName("com.solsatra.android.hdidfv.HDIDFV");
    	   // The lookup uses getDeclaredMethod with no parameter types and invoke with a null
    	   // receiver, so only a static no-argument method succeeds; anything else lands in the
    	   // catch and uses the native value.
    	   Method methodGetHDIDFV = phantomHDIDFV.getDeclaredMethod("getHDIDFV");
    	   hdidfv = (String)methodGetHDIDFV.invoke(null);
       }
       catch(Exception e)
       {
    	   hdidfv = getNHDIDFV();
       }
       
       return hdidfv;
   }
   
   public static String getHDIDFVVersion()
   {
	   String hdidfvVersion;
       try
       {
    	   Class<?> phantomHDIDFV = Class.forName("com.solsatra.android.hdidfv.HDIDFV");
    	   Method methodGetHDIDFVVersion = phantomHDIDFV.getDeclaredMethod("getHDIDFVVersion");
    	   hdidfvVersion = (String)methodGetHDIDFVVersion.invoke(null);
       }
       catch(Exception e)
       {
    	   hdidfvVersion = getNHDIDFVVersion();
       }
       
       return hdidfvVersion;
   }

   public static native String getNHDIDFV();
   public static native String getNHDIDFVVersion();
}
