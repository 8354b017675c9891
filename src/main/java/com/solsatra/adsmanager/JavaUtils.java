/*
 * Static helper for the ads layer. It forwards log lines to native functions and drops any link or
 * runtime failure. It posts runnables onto a view group with exception logging. It also caches
 * display metrics and layout parameters for one banner and one native ad view. Init reads density,
 * real pixel size and orientation from AdsManager.mainActivity, classifies the device as phone or
 * tablet, computes zoomFactor, then builds both layout params; the position setters rewrite their
 * cached fields and rebuild the matching params, so readers of bannerLayoutParams or
 * nativeLayoutParams must call after Init or those setters. The cached values are unsynchronized
 * static fields, while PlacementState guards its own map and lets each named placement be consumed
 * once until it is pushed again.
 */
package com.solsatra.adsmanager;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JavaUtils
{
    /**
     * Passed as the line argument of log calls, with a bracketed tag appended by each caller so
     * messages from different call sites can be told apart.
     */
    static final String LOG_TAG = "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Android\\JavaUtils.java";

    /**
     * Bound to native code; calling one before the native library is loaded throws
     * UnsatisfiedLinkError, which each wrapper below absorbs.
     */
    public static native void AdsManagerLogNative (String line, String function, String params);
    public static native void AdsManagerLogInfoNative (String line, String function, String params);
    public static native void AdsManagerLogErrorNative (String line, String function, String params);
    public static native void AdsManagerLogWarningNative (String line, String function, String params);

    /**
     * Forwards to the native logger and discards UnsatisfiedLinkError and any Exception, so a log
     * call never throws to its caller; if the native side is absent the message is simply lost.
     */
    public static void AdsManagerLog (String line, String function, String params)
    {
        try
        {
            AdsManagerLogNative(line, function, params);
        }
        catch (UnsatisfiedLinkError e)
        {

        }
        catch (Exception e)
        {

        }
    }

    /**
     * Same discard-on-failure wrapper as AdsManagerLog, routed to the native info level.
     */
    public static void AdsManagerLogInfo (String line, String function, String params)
    {
        try
        {
            AdsManagerLogInfoNative(line, function, params);
        }
        catch (UnsatisfiedLinkError e)
        {

        }
        catch (Exception e)
        {

        }
    }

    /**
     * Same discard-on-failure wrapper, routed to the native error level; LogException and the font
     * and class checks below report through it.
     */
    public static void AdsManagerLogError (String line, String function, String params)
    {
        try
        {
            AdsManagerLogErrorNative(line, function, params);
        }
        catch (UnsatisfiedLinkError e)
        {

        }
        catch (Exception e)
        {

        }
    }

    /**
     * Same discard-on-failure wrapper, routed to the native warning level.
     */
    public static void AdsManagerLogWarning (String line, String function, String params)
    {
        try
        {
            AdsManagerLogWarningNative(line, function, params);
        }
        catch (UnsatisfiedLinkError e)
        {

        }
        catch (Exception e)
        {

        }
    }

    /**
     * Renders the full stack trace into a string through printStackTrace on a StringWriter and
     * sends it with the localized message as a single error line; a null throwable logs nothing.
     */
    public static void LogException (String line, String function, Throwable exception)
    {
        if (exception != null)
        {
            final StringWriter stringWriter = new StringWriter();
            exception.printStackTrace(new PrintWriter(stringWriter));
            final String stackTrace = stringWriter.toString();

            AdsManagerLogError(line, function, "Exception message=(" + exception.getLocalizedMessage() + ") stackTrace = (" + stackTrace + ")");
        }
    }

    /**
     * Overload with no fallback action, so a failure is only logged.
     */
    public static void PostAndLogException(final ViewGroup parentViewGroup, final Runnable action)
    {
        PostAndLogException(parentViewGroup, action, null);
    }

    /**
     * Queues action on the view group's message queue, so it runs later on the UI thread that owns
     * the view, not inside this call. An Exception from action is logged and then the optional
     * fallback runs; an Error is not caught here. With a null view group nothing is queued and the
     * fallback runs at once on the calling thread.
     */
    public static void PostAndLogException(final ViewGroup parentViewGroup, final Runnable action, final Runnable inCaseOfException)
    {
        if (parentViewGroup == null)
        {
            AdsManagerLogError(LOG_TAG+"[226]", "PostAndLogExcepions", "Invalid parentViewGroup");
            if (inCaseOfException != null)
            {
                inCaseOfException.run();
            }
            return;
        }

        parentViewGroup.post(new Runnable()
        {
           @Override
           public void run()
           {
               try
               {
                   action.run();
               }
               catch (Exception e)
               {
                   // Both tags here are the method name rather than LOG_TAG, so these entries
                   // carry no bracketed tag.
                   LogException("PostAndLogExcepions", "PostAndLogExcepions", e);

                   if (inCaseOfException != null)
                   {
                       inCaseOfException.run();
                   }
               }
           }
        });
    }

    /**
     * Baseline density at which one dp equals one pixel; multiplying physical inches by it gives a
     * size in dp.
     */
    static final int displayDpiRef = 160;

    // BEGIN Cached values
    static ViewGroup.LayoutParams bannerLayoutParams = null;
    /**
     * Rebuilt by SetupNativeLayoutParams on every native size or position change, so it reflects
     * the last successful setter call.
     */
    static RelativeLayout.LayoutParams nativeLayoutParams = null;
    /**
     * Set only when SetNativeSettings finds the layout; ResetNativeSettings does not clear it, so
     * it keeps the previous inflated view after a failed lookup.
     */
    static View nativeAdView = null;

    /**
     * Stays true until Init sees an activity; SetupBannerDimensions uses it to pick the phone or
     * tablet banner size.
     */
    static boolean isPhone = true;

    /**
     * Banner size in pixels from SetupBannerDimensions; ApplyCorrection also uses it to compute
     * the offset that scaling introduces.
     */
    static int banner_width = 0;
    static int banner_height = 0;
    /**
     * Signed banner offsets: a non-negative value becomes a left or top margin, a negative one
     * becomes a right or bottom margin of its absolute value.
     */
    static int _positionX = 0;
    static int _positionY = 0;
    /**
     * Holds one of Constants.Anchor; an unknown value keeps the bottom-center rules in
     * SetupLayoutParams and gets scaling but no translation in ApplyCorrection.
     */
    static int _anchor = Constants.Anchor.AD_BOTTOM_CENTER;

	/**
	 * Pixels per dp from DisplayMetrics; stays 1 when Init runs without an activity.
	 */
	static float density = 1;

    /**
     * Native ad position and size in pixels, used as given with no density scaling.
     */
    static int _native_pos_x = 0;
    static int _native_pos_y = 0;
    static int _native_size_x = 0;
    static int _native_size_y = 0;
    /**
     * Name of a layout resource resolved at run time; ResetNativeSettings sets it to an empty
     * string.
     */
    static String _native_layout_name = null;

    /**
     * Zero until Init runs; while zero, SetupNativeLayoutParams clamps the native margins to minus
     * the native size.
     */
    static int displayWidthPx = 0;
    static int displayHeightPx = 0;
    static int displayDpi = displayDpiRef;
    /**
     * Physical screen size in dp at the 160 baseline, that is inches times 160, filled by Init.
     */
    static float realScreenHeightDpi = 1;
    static float realScreenWidthDpi = 1;
    /**
     * Ratio of the dp size the configuration reports to the dp size derived from physical inches;
     * ApplyCorrection scales views by it.
     */
    static float zoomFactor = 1;
    // END Cached values

    // Configuration auto native ad
    static ImageView nativeAdIcon = null;
    /**
     * Views found in the inflated native layout by fixed id names; each stays null when its id is
     * absent from the resources or from the layout.
     */
    static FrameLayout nativeAdFavIcon = null;
    static TextView nativeAdTitle = null;
    static TextView nativeAdBody = null;
    static TextView nativeAdSocialContext = null;
    static Button nativeAdCallToAction = null;
    static View nativeMediaView = null;
    static Button closeAdButton = null;
    /**
     * True only when a close_button view was found in the current layout.
     */
    static boolean hasCloseButton = false;

    /**
     * Not cleared by ResetNativeSettings, so a font loaded earlier still applies when a later call
     * passes no font or both loads fail.
     */
    static Typeface customFont = null;

    /**
     * Display values are captured only when AdsManager.mainActivity is set; without it, only the
     * layout params are rebuilt, from the defaults of density 1, phone and zero display size.
     */
    static void Init ()
    {
        if (AdsManager.mainActivity != null)
        {
            final Display mainDisplay = AdsManager.mainActivity.getWindowManager().getDefaultDisplay();

            // Cache density and dpi
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            // Fills density, densityDpi, xdpi and ydpi, which the steps below read.
            mainDisplay.getMetrics(displayMetrics);

            density = displayMetrics.density;
            displayDpi = displayMetrics.densityDpi;

            // Cache display size (px)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                // getRealSize gives the full display size including system bar areas; older
                // versions use getWidth and getHeight instead.
                final Point displaySize = new Point();
                mainDisplay.getRealSize(displaySize);

                displayWidthPx = displaySize.x;
                displayHeightPx = displaySize.y;
            }
            else
            {
                displayWidthPx = mainDisplay.getWidth();
                displayHeightPx = mainDisplay.getHeight();
            }

            // Figure out if the device is a tablet or a phone
            final float screenW = displayWidthPx / displayMetrics.xdpi;
            // Pixels divided by physical dots per inch give inches; for example 1080 px at 420
            // xdpi is about 2.57 in.
            final float screenH = displayHeightPx / displayMetrics.ydpi;

            // A squared diagonal under 48 means a diagonal under about 6.93 in counts as a phone;
            // for example 2.57 by 5.49 in gives 6.60 + 30.14 = 36.74, a phone.
            isPhone = screenW * screenW + screenH * screenH < 48.0f;

            // Inches times 160 gives baseline dp; 2.57 in becomes about 411 dp.
            realScreenWidthDpi = screenW * displayDpiRef;
            realScreenHeightDpi = screenH * displayDpiRef;

            // Compares the short side of the screen: height in landscape, width in portrait.
            if (AdsManager.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                final float mainDisplayDpiHeight = AdsManager.mainActivity.getResources().getConfiguration().screenHeightDp;

                // For example a configuration height of 400 dp over 411.2 physical dp gives a
                // zoomFactor of about 0.973.
                zoomFactor = mainDisplayDpiHeight / realScreenHeightDpi;
            }
            else
            {
                final float mainDisplayDpiWidth = AdsManager.mainActivity.getResources().getConfiguration().screenWidthDp;

                zoomFactor = mainDisplayDpiWidth / realScreenWidthDpi;
            }
        }

        // Runs even without an activity, using whatever values are cached at that moment.
        SetupLayoutParams();

        SetupNativeLayoutParams();
    }

    /**
     * Clears native geometry and view references but leaves nativeAdView, customFont and
     * nativeLayoutParams unchanged.
     */
    static void ResetNativeSettings ()
    {
        _native_pos_x = 0;
        _native_pos_y = 0;
        _native_size_x = 0;
        _native_size_y = 0;
        _native_layout_name = "";
        nativeAdIcon = null;
        nativeAdFavIcon = null;
        nativeAdTitle = null;
        nativeAdBody = null;
        nativeAdSocialContext = null;
        nativeAdCallToAction = null;
        nativeMediaView = null;
        closeAdButton = null;
        hasCloseButton = false;
    }

    /**
     * Keeps the current native size and recomputes only the margins, including the clamp against
     * the display size.
     */
    static void ChangeNativePosition (final int x, final int y)
    {
        _native_pos_x = x;
        _native_pos_y = y;

        // Need to apply new position
        SetupNativeLayoutParams();
    }

    /**
     * Requires AdsManager.mainActivity to be non-null, since its resources are read without a
     * check. Returns true only when the named layout exists; then it inflates the layout detached
     * into nativeAdView, collects the known child views, applies customFont to title, body and
     * call-to-action, and rebuilds the native layout params.
     */
    static boolean SetNativeSettings (final int sizeX, final int sizeY, final int px, final int py, final String layoutName, final String font)
    {
        // Reset first so that views from a previous layout never remain after switching to a new
        // one.
        ResetNativeSettings();

        _native_pos_x = px;
        _native_pos_y = py;
        _native_size_x = sizeX;
        _native_size_y = sizeY;
        _native_layout_name = layoutName;

        // Get fonts
        if (font != null && !font.isEmpty())
        {
            try
            {
                // Tries the font path as an asset name first, then as a file path; if both fail,
                // customFont keeps its earlier value.
                customFont = Typeface.createFromAsset(AdsManager.mainActivity.getResources().getAssets(), font);
            }
            catch (Exception e)
            {
                AdsManagerLogInfo(LOG_TAG+"[351]", "SetNativeSettings", "Custom font loading failed using createFromAsset");

                // Create from file if asset loading fails
                try
                {
                    customFont = Typeface.createFromFile(font);
                }
                catch (Exception ee)
                {
                    AdsManagerLogError(LOG_TAG+"[358]", "SetNativeSettings", "Custom font loading failed using createFromFile");
                }
            }
        }

        // getIdentifier returns 0 when the name matches no layout resource, which selects the
        // failure branch below.
        int layout_id = AdsManager.mainActivity.getResources().getIdentifier(_native_layout_name, "layout", AdsManager.mainActivity.getPackageName());

        if (layout_id != 0)
        {
            // Passing the parent with attachToRoot false lets the root's layout attributes be
            // interpreted for that parent type while leaving the view detached; placement happens
            // later through nativeLayoutParams.
            nativeAdView = AdsManager.mainActivity.getLayoutInflater().inflate(layout_id, AdsManager.parentViewGroup, false);

            // Each element is optional: a layout opts into one by giving a view the matching id
            // name.
            int icon_id = AdsManager.mainActivity.getResources().getIdentifier("native_ad_icon", "id", AdsManager.mainActivity.getPackageName());
            int fav_icon_id = AdsManager.mainActivity.getResources().getIdentifier("native_ad_small_icon", "id", AdsManager.mainActivity.getPackageName());
            int title_id = AdsManager.mainActivity.getResources().getIdentifier("native_ad_title", "id", AdsManager.mainActivity.getPackageName());
            int body_id = AdsManager.mainActivity.getResources().getIdentifier("native_ad_body", "id", AdsManager.mainActivity.getPackageName());
            int social_context_id = AdsManager.mainActivity.getResources().getIdentifier("native_ad_social_context", "id", AdsManager.mainActivity.getPackageName());
            int calltoaction_id = AdsManager.mainActivity.getResources().getIdentifier("native_ad_call_to_action", "id", AdsManager.mainActivity.getPackageName());
            int mediaview_id = AdsManager.mainActivity.getResources().getIdentifier("native_ad_media", "id", AdsManager.mainActivity.getPackageName());
            int closead_id = AdsManager.mainActivity.getResources().getIdentifier("close_button", "id", AdsManager.mainActivity.getPackageName());

            if (icon_id != 0)
            {
                nativeAdIcon = nativeAdView.findViewById(icon_id);
            }

            if (fav_icon_id != 0)
            {
                nativeAdFavIcon = nativeAdView.findViewById(fav_icon_id);
            }

            if (title_id != 0)
            {
                nativeAdTitle = nativeAdView.findViewById(title_id);

                // If no font has ever loaded, customFont is null at this point.
                if (nativeAdTitle != null)
                    nativeAdTitle.setTypeface(customFont);
            }

            if (body_id != 0)
            {
                nativeAdBody = nativeAdView.findViewById(body_id);

                if (nativeAdBody != null)
                    nativeAdBody.setTypeface(customFont);
            }

            if (social_context_id != 0)
            {
                nativeAdSocialContext = nativeAdView.findViewById(social_context_id);
            }

            if (calltoaction_id != 0)
            {
                nativeAdCallToAction = nativeAdView.findViewById(calltoaction_id);

                if (nativeAdCallToAction != null)
                    nativeAdCallToAction.setTypeface(customFont);
            }

            if (mediaview_id != 0)
            {
                nativeMediaView = nativeAdView.findViewById(mediaview_id);
            }

            if (closead_id != 0)
            {
                closeAdButton = nativeAdView.findViewById(closead_id);

                if (closeAdButton != null)
                {
                    hasCloseButton = true;
                }
            }

            // Rebuilt here so the newly stored size and position take effect.
            SetupNativeLayoutParams();

            // Ok
            return true;
        }
        else
        {
            // On a missing layout the new size and position stay stored but nativeLayoutParams is
            // not rebuilt, and all view references remain null.
            AdsManagerLogInfo(LOG_TAG+"[368]", "SetNativeSetting",
                    String.format("Layout %s was not found. Check AdsManager_config", _native_layout_name));
        }

        return false;
    }

    /**
     * Anchors the box at top-left and uses the margins as its position, clamped so its right and
     * bottom edges stay within the display; for example width 1080, size 400 and x 900 give
     * min(900, 680) = 680. A negative position is not raised to 0.
     */
    static void SetupNativeLayoutParams ()
    {
        nativeLayoutParams = new RelativeLayout.LayoutParams(_native_size_x, _native_size_y);
        nativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        nativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        final int finalx = Math.min(_native_pos_x, (displayWidthPx - _native_size_x));
        final int finaly = Math.min(_native_pos_y, (displayHeightPx - _native_size_y));

        nativeLayoutParams.setMargins(finalx, finaly, 0/*right*/, 0/*bottom*/);
    }

    /**
     * Stores the offsets and anchor, then rebuilds bannerLayoutParams so the new placement is
     * ready for the next layout pass.
     */
    static void SetBannerPositionAndAnchor (final int bottomX, final int bottomY, final int anchor)
    {
        _positionX = bottomX;
        _positionY = bottomY;
        _anchor = anchor;

        // Need to apply new position
        SetupLayoutParams();
    }

    /**
     * Recomputes the banner pixel size first, then maps the anchor to two RelativeLayout rules.
     */
    static void SetupLayoutParams()
    {
        SetupBannerDimensions();

        // These defaults give bottom-center placement and remain when _anchor matches no case.
        final int align[] =
        {
                RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM
        };

        switch (_anchor)
        {
            case Constants.Anchor.AD_TOP_LEFT:
                align[0] = RelativeLayout.ALIGN_PARENT_TOP;
                align[1] = RelativeLayout.ALIGN_PARENT_LEFT;
                break;
            case Constants.Anchor.AD_TOP_CENTER:
                align[0] = RelativeLayout.ALIGN_PARENT_TOP;
                align[1] = RelativeLayout.CENTER_HORIZONTAL;
                break;
            case Constants.Anchor.AD_TOP_RIGHT:
                align[0] = RelativeLayout.ALIGN_PARENT_TOP;
                align[1] = RelativeLayout.ALIGN_PARENT_RIGHT;
                break;
            case Constants.Anchor.AD_BOTTOM_CENTER:
                align[0] = RelativeLayout.CENTER_HORIZONTAL;
                align[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
            case Constants.Anchor.AD_BOTTOM_LEFT:
                align[0] = RelativeLayout.ALIGN_PARENT_BOTTOM;
                align[1] = RelativeLayout.ALIGN_PARENT_LEFT;
                break;
            case Constants.Anchor.AD_BOTTOM_RIGHT:
                align[0] = RelativeLayout.ALIGN_PARENT_BOTTOM;
                align[1] = RelativeLayout.ALIGN_PARENT_RIGHT;
                break;
            case Constants.Anchor.AD_MIDDLE_LEFT:
                align[0] = RelativeLayout.CENTER_VERTICAL;
                align[1] = RelativeLayout.ALIGN_PARENT_LEFT;
                break;
            case Constants.Anchor.AD_MIDDLE_RIGHT:
                align[0] = RelativeLayout.CENTER_VERTICAL;
                align[1] = RelativeLayout.ALIGN_PARENT_RIGHT;
                break;
            case Constants.Anchor.AD_CENTER:
                align[0] = RelativeLayout.CENTER_VERTICAL;
                align[1] = RelativeLayout.CENTER_HORIZONTAL;
                break;
        }

        // For example offsets (-20, 30) give margins of left 0, top 30, right 20 and bottom 0, so
        // a negative offset pushes away from the opposite edge.
        bannerLayoutParams = new RelativeLayout.LayoutParams(banner_width, banner_height);
        ((RelativeLayout.LayoutParams)bannerLayoutParams).addRule(align[0]);
        ((RelativeLayout.LayoutParams)bannerLayoutParams).addRule(align[1]);

        ((RelativeLayout.LayoutParams)bannerLayoutParams).setMargins(_positionX < 0 ? 0 : _positionX,
                                                                     _positionY < 0 ? 0 : _positionY,
                                                                     _positionX < 0 ? -_positionX : 0,
                                                                     _positionY < 0 ? -_positionY : 0);
    }

    /**
     * On API 23 and later, scales the view by zoomFactor about its center and then shifts it so
     * the anchored edge returns to its laid-out place; older versions leave the view unchanged. tx
     * and ty are half the size lost to scaling: width 880 at zoom 0.9 gives tx = 0.1 * 880 / 2 =
     * 44, so a left-anchored view moves 44 px left to restore its left edge.
     */
    static void ApplyCorrection (final View view)
    {
        // Correct only for View.setTranslation (android v >= 23)
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            view.setScaleX(zoomFactor);
            view.setScaleY(zoomFactor);

            float tx = (1 -zoomFactor) * ((float)banner_width) / 2;
            float ty = (1 -zoomFactor) * ((float)banner_height) / 2;

            switch (_anchor)
            {
                case Constants.Anchor.AD_TOP_LEFT:
                {
                    view.setTranslationX(-tx);
                    view.setTranslationY(-ty);
                }
                break;
                case Constants.Anchor.AD_TOP_CENTER:
                {
                    view.setTranslationX(0);
                    view.setTranslationY(-ty);
                }
                break;
                case Constants.Anchor.AD_TOP_RIGHT:
                {
                    view.setTranslationX(tx);
                    view.setTranslationY(-ty);
                }
                break;
                case Constants.Anchor.AD_BOTTOM_CENTER:
                {
                    view.setTranslationX(0);
                    view.setTranslationY(ty);
                }
                break;
                case Constants.Anchor.AD_BOTTOM_LEFT:
                {
                    view.setTranslationX(-tx);
                    view.setTranslationY(ty);
                }
                break;
                case Constants.Anchor.AD_BOTTOM_RIGHT:
                {
                    view.setTranslationX(tx);
                    view.setTranslationY(ty);
                }
                break;
                case Constants.Anchor.AD_MIDDLE_LEFT:
                {
                    view.setTranslationX(-tx);
                    view.setTranslationY(0);
                }
                break;
                case Constants.Anchor.AD_MIDDLE_RIGHT:
                {
                    view.setTranslationX(tx);
                    view.setTranslationY(0);
                }
                break;
                case Constants.Anchor.AD_CENTER:
                {
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                }
                break;
            }
        }
    }

    /**
     * Example: density 2.75 gives 880 x 137, because 137.5 is truncated.
     */
    static void SetupBannerDimensions()
    {
        // Convert the standard banner sizes from dp to px
        if (isPhone) // Probably phone
        {
            // Phones use the 320 by 50 dp size and tablets 728 by 90; for example a tablet at
            // density 1.5 gives 1092 by 135.
            banner_width = (int)(Constants.BANNER_WIDTH_DP * density);
            banner_height = (int)(Constants.BANNER_HEIGHT_DP * density);
        }
        else
        {
            banner_width = (int)(Constants.TABLET_WIDTH_DP * density);
            banner_height = (int)(Constants.TABLET_HEIGHT_DP * density);
        }

        AdsManagerLogInfo(LOG_TAG+"[562]", "SetupBannerDimensions", " width=("+ banner_width +"), height=("+ banner_height +")");
    }

    /**
     * Does nothing when the view has no parent or its parent is not a ViewManager; ViewGroup
     * implements ViewManager, so a view inside any group is detached.
     */
    static void RemoveViewFromParent (final View view)
    {
        ViewParent viewParent = view.getParent();

        if (viewParent instanceof ViewManager)
        {
            ViewManager parent = (ViewManager)viewParent;

            parent.removeView(view);
        }
    }

    public static class Errors
    {
        public static final int ERROR_EXCEPTION_RAISED = 8888;
        public static final int ERROR_NO_AD_AVAILABLE = 9996;
        public static final int ERROR_PROGRAMATIC_SHOW = 9997;
        public static final int ERROR_UNKNOWN = 9991;
    }

    /**
     * Sizes are in dp; SetupBannerDimensions multiplies them by density to get pixels.
     */
    public static class Constants
    {
        public static final int BANNER_WIDTH_DP = 320;
        public static final int BANNER_HEIGHT_DP = 50;
        public static final int TABLET_WIDTH_DP = 728;
        public static final int TABLET_HEIGHT_DP = 90;
        public static final int NATIVE_HEIGHT_DP_100 = 100;
        public static final int NATIVE_HEIGHT_DP_300 = 300;

        /**
         * The numbering does not follow screen order (TOP_RIGHT is 1, TOP_CENTER is 2), so compare
         * values by name and do no arithmetic on them.
         */
        public static class Anchor
        {
            public static final int AD_TOP_LEFT     = 0;
            public static final int AD_TOP_RIGHT    = 1;
            public static final int AD_TOP_CENTER   = 2;
            public static final int AD_BOTTOM_CENTER= 3;
            public static final int AD_BOTTOM_LEFT  = 4;
            public static final int AD_BOTTOM_RIGHT = 5;
            public static final int AD_MIDDLE_RIGHT = 6;
            public static final int AD_MIDDLE_LEFT  = 7;
            public static final int AD_CENTER       = 8;
        }
    }

    /**
     * Loads the class by name, which also runs its static initializer; any Throwable, including
     * errors raised during initialization, is logged with a stack trace and counts as missing.
     * Returns true only when loading succeeded.
     */
    public static boolean LogErrorIfClassIsMissing (String classname)
    {
        Class clClass = null;

        try
        {
            clClass = Class.forName(classname);
        }
        catch (ClassNotFoundException e)
        {
            AdsManagerLogError(LOG_TAG+"[585]", "LogErrorIfClassIsMissing", "class = (" + classname + ")");

            JavaUtils.LogException("LogErrorIfClassIsMissing", "LogErrorIfClassIsMissing", e);
        }
        catch (Throwable t)
        {
            AdsManagerLogError(LOG_TAG+"[591]", "LogErrorIfClassIsMissing", "class = (" + classname + ")");

            JavaUtils.LogException("LogErrorIfClassIsMissing", "LogErrorIfClassIsMissing", t);
        }

        return (clClass != null);
    }

    /**
     * Maps each placement name to whether it is ready: true means available, false means already
     * consumed. Pops set an entry to false rather than removing it, so HasPlacement still reports
     * it. Every method locks the instance.
     */
    public static class PlacementState
    {
        private Map<String, Boolean> placementMap;

        /**
         * A null array throws; null entries are skipped and duplicate names collapse into one
         * ready key.
         */
        public PlacementState(final String[] placements)
        {
            synchronized (this)
            {
                placementMap = new HashMap<>();

                for (int i = 0; i < placements.length; ++i)
                {
                    if (placements[i] != null)
                    {
                        placementMap.put(placements[i], true);
                    }
                }
            }
        }

        /**
         * Marks an existing placement ready again or adds a new one; null is ignored.
         */
        public synchronized void PushPlacement (final String placement)
        {
            if (placement != null)
            {
                placementMap.put(placement, true);
            }
        }

        /**
         * Consumes and returns the first ready placement in HashMap iteration order, which is
         * unspecified, so with several ready entries the one returned is not predictable; returns
         * an empty string when none is ready. The put replaces the value of an existing key, which
         * does not change the map's structure, and the loop returns right after.
         */
        public synchronized String PopValidPlacement()
        {
            final Set<String> keys = placementMap.keySet();
            for (final String key : keys)
            {
                if (!placementMap.get(key))
                {
                    continue;
                }

                placementMap.put(key, false);

                return (key != null) ? key : "";
            }

            return "";
        }

        /**
         * Consumes the named placement only when it is known and ready; returns false for an
         * unknown, already consumed or null name.
         */
        public synchronized boolean PopSpecificPlacement(final String placement)
        {
            boolean placementPopulated = false;
            if (placementMap.containsKey(placement))
            {
                if (placementMap.get(placement))
                {
                    placementMap.put(placement, false);
                    placementPopulated = true;
                }
            }

            return placementPopulated;
        }

        /**
         * True for any known name, whether ready or consumed.
         */
        public synchronized boolean HasPlacement(final String placement)
        {
            return placementMap.containsKey(placement);
        }
    }
}
