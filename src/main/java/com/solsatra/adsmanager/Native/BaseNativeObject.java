/*
 * Wraps one provider's native ad, which is placed inside a rectangle. ShowInternal unpacks a
 * bounds array and a string array into the subclass's Show, and ChangeBoundsInternal moves the ad
 * while it is shown. The subclass reports events through OnDisplay, OnClosed, OnClick and
 * OnShowError, which forward to the provider's native callbacks with the stored location.
 * OnDisplay sets the on-screen flag, and OnClosed and OnShowError clear it. That flag gates three
 * requests: show is refused while it is set, and close and bounds changes are refused while it is
 * not.
 */
package com.solsatra.adsmanager.Native;

import com.solsatra.adsmanager.BaseAdsProvider;
import com.solsatra.adsmanager.JavaUtils;

public abstract class BaseNativeObject
        implements NativeObjectAPIInterface, NativeObjectInterface
{
    private BaseAdsProvider m_provider;
    private boolean m_onDisplay;
    private String m_adsLocation;

    /**
     * bounds needs at least six ints and stringParams at least four strings, with stringParams[0]
     * as the ads location. Shorter or null arrays throw inside the try and are only logged.
     */
    public void ShowInternal(int[] bounds, String[] stringParams)
    {
        // This is refused only after OnDisplay has fired; the call is logged and ignored.
        if (this.m_onDisplay)
        {
            JavaUtils.AdsManagerLogError(
                "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Native\\BaseNativeObject.java[20]",
                "ShowInternal",
                "Trying to show on screen native");
        }
        else
        {
            try
            {
                // Set inside the try and before Show so the callbacks see it. If bounds is too
                // short, the location has already changed even though Show never ran.
                this.m_adsLocation = stringParams[0];
                // stringParams[0] becomes both the stored location and Show's first argument. The
                // other three strings and all six ints follow by position. For example, bounds
                // {10,20,300,250,1080,1920} arrive as Show's second through seventh arguments, in
                // that order.
                Show(stringParams[0], bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5], stringParams[1], stringParams[2], stringParams[3]);
            }
            catch (Exception e)
            {
                JavaUtils.LogException(
                        "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Native\\BaseNativeObject.java[30]",
                        "ShowInternal", e);
            }
        }
    }

    public void CloseInternal()
    {
        // Closing is allowed only while the ad is on screen. A close requested between
        // ShowInternal and the subclass's OnDisplay is logged and dropped rather than forwarded to
        // Close.
        if (!this.m_onDisplay)
        {
            JavaUtils.AdsManagerLogError(
                "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Native\\BaseNativeObject.java[37]",
                "ShowInternal",
                "Trying to close native that is not on screen");
        }
        else
        {
            try
            {
                Close();
            }
            catch (Exception e)
            {
                JavaUtils.LogException(
                        "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Native\\BaseNativeObject.java[45]",
                        "CloseInternal", e);
            }
        }
    }

    /**
     * This method is package-private, unlike the other requests, so only code in this package can
     * destroy the ad. It runs whatever the on-screen state is.
     */
    void DestroyInternal()
    {
        try
        {
            Destroy();
        }
        catch (Exception e)
        {
            JavaUtils.LogException(
                    "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Native\\BaseNativeObject.java[56]",
                    "DestroyInternal", e);
        }
    }

    public void ChangeBoundsInternal(int x, int y, int width, int height, int renderWidth, int renderHeight)
    {
        // This uses the same gate as CloseInternal: new bounds reach ChangeBounds only while the
        // ad is on screen. Otherwise they are discarded, not kept for a later show.
        if (!this.m_onDisplay)
        {
            JavaUtils.AdsManagerLogError(
                "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Native\\BaseNativeObject.java[64]",
                "ChangeBoundsInternal",
                "Trying to chage the bound for native that is not on screen");
        }
        else
        {
            try
            {
                ChangeBounds(x, y, width, height, renderWidth, renderHeight);
            }
            catch (Exception e)
            {
                JavaUtils.LogException(
                        "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Native\\BaseNativeObject.java[73]",
                        "ChangeBoundsInternal", e);
            }
        }
    }

    public boolean IsValidInternal()
    {
        boolean isValid = false;
        try
        {
            // false stays the answer if IsValid throws.
            isValid = IsValid();
        }
        catch (Exception e)
        {
            JavaUtils.LogException(
                    "D:\\projects\\grease\\local_game\\Frameworks\\Source\\Atlas\\Externals\\AdsManager\\src\\Modules\\Common\\Android\\Native\\BaseNativeObject.java[84]",
                    "IsValidInternal", e);
        }
        return isValid;
    }

    /**
     * The location starts empty, so callbacks fired before any show report an empty ads location.
     */
    public BaseNativeObject(BaseAdsProvider provider)
    {
        this.m_provider = provider;
        this.m_onDisplay = false;
        this.m_adsLocation = "";
    }

    public void OnShowError(int errorCode, String sdkLocation)
    {
        // Clearing the flag lets the next ShowInternal through and makes close and bounds requests
        // be refused again.
        this.m_onDisplay = false;
        this.m_provider.OnNativeShowError(errorCode, this.m_adsLocation, sdkLocation);
    }

    public void OnDisplay(String sdkLocation)
    {
        this.m_onDisplay = true;
        this.m_provider.OnNativeOnScreen(this.m_adsLocation, sdkLocation);
    }

    public void OnClosed(String sdkLocation)
    {
        // The stored location is kept, so a click arriving after the close still reports the last
        // shown location.
        this.m_onDisplay = false;
        this.m_provider.OnNativeClosed(this.m_adsLocation, sdkLocation);
    }

    public void OnClick(String sdkLocation)
    {
        this.m_provider.OnNativeClicked(this.m_adsLocation, sdkLocation);
    }
}
