/*
 * Connects Firebase Dynamic Links to native code in the NativeFirebaseDynamicLinks library through
 * static helpers that share two fields. Init stores the activity, loads the library, gets the
 * FirebaseDynamicLinks instance and asks it for a pending link on the launch intent, then reports
 * the result to the native handleDynamicLink. Most other methods are thin wrappers that let native
 * code create the parameter builders, fill them from strings (parsing URLs into Uri), and attach
 * them to a DynamicLink.Builder. Short links are made asynchronously, and
 * ShortLinkCompleteListener returns each result to buildShortDynamicLinkCompleted with the
 * caller's key. Init must run first, because createDynamicLink, openURL and the short-link methods
 * read the fields it sets.
 */
package com.solsatra.android.phantom.frameworks.Firebase.DynamicLinks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.util.List;

public class DynamicLinksUtils
{
    /**
     * Set only in Init; it stays null until Init runs, or if getInstance throws inside the try
     * block.
     */
    private static FirebaseDynamicLinks dynamicLinks = null;
    /**
     * Used to start VIEW intents and as the lifecycle owner of the Task listeners, so every
     * listener registered here is bound to this one activity.
     */
    private static Activity activity = null;

    public static void Init(Activity activity)
    {
        DynamicLinksUtils.activity = activity;

        // The library is loaded before any listener is registered, because both callbacks call the
        // native handleDynamicLink. This call is outside the try block, so a load failure leaves
        // Init with the activity already stored but with dynamicLinks still null.
        System.loadLibrary("NativeFirebaseDynamicLinks");

        try
        {
            dynamicLinks = FirebaseDynamicLinks.getInstance();

            // The activity-scoped listener overloads tie the callbacks to the activity's
            // lifecycle, so Play services removes them when the activity stops.
            dynamicLinks.getDynamicLink(activity.getIntent())
                .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>()
                {
                	@Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData)
                	{
                		processLinkData(pendingDynamicLinkData);
                	}

                	// Fills in defaults first and overwrites them only when link data exists. With
                	// no data, native code receives a null link, a click time of Long.MAX_VALUE,
                	// Integer.MAX_VALUE as a string and "Link data is null". For a link whose
                	// minimum version is 12, it receives the link text, its click timestamp, "12"
                	// and a null error.
                	public void processLinkData(PendingDynamicLinkData pendingDynamicLinkData)
                	{
                		String minimumAppVersion = Integer.toString(Integer.MAX_VALUE);
                		String errorMessage = null;
                		long clickTime = Long.MAX_VALUE;
                		String deepLink = null;
                		if (pendingDynamicLinkData != null)
                		{
                			deepLink = pendingDynamicLinkData.getLink().toString();
                			clickTime = pendingDynamicLinkData.getClickTimestamp();
                			minimumAppVersion = Integer.toString(pendingDynamicLinkData.getMinimumAppVersion());
                		}
                		else
                			errorMessage = "Link data is null";

                		DynamicLinksUtils.handleDynamicLink(deepLink, clickTime, minimumAppVersion, errorMessage);
                	}
                })
                .addOnFailureListener(activity, new OnFailureListener()
                {
                	@Override
                	public void onFailure(Exception e)
                	{
                		// The failure path uses Long.MIN_VALUE, not the Long.MAX_VALUE used for
                		// null data, so native code can tell the two cases apart by click time as
                		// well as by message. getMessage() can itself be null if the exception has
                		// none.
                		DynamicLinksUtils.handleDynamicLink(null, Long.MIN_VALUE, Integer.toString(Integer.MAX_VALUE), e.getMessage());
                	}
                });
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Returns the instance cached by Init, so it is null until Init has completed.
     */
    public static FirebaseDynamicLinks getInstance()
    {
        return dynamicLinks;
    }

    public static FirebaseDynamicLinks getInstance(FirebaseApp firebaseApp)
    {
        return dynamicLinks;
    }

    /**
     * Requires Init to have stored an activity. The URL is wrapped in an ACTION_VIEW intent, and
     * whichever app the system chooses handles it.
     */
    public static boolean openURL(String url)
    {
        Uri uri = Uri.parse(url);
        if(uri == null)
            return false;

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
        return true;
    }

    public static String getUri(DynamicLink link)
    {
        return link.getUri().toString();
    }

    public static String getPreviewLink(ShortDynamicLink shortLink)
    {
        return shortLink.getPreviewLink().toString();
    }

    public static String getShortLink(ShortDynamicLink shortLink)
    {
        return shortLink.getShortLink().toString();
    }

    /**
     * Copies the warning messages into a plain array in list order so native code can read them.
     * An empty warning list gives a zero-length array, and two warnings give an array of length 2.
     */
    public static String[] getWarnings(ShortDynamicLink shortLink)
    {
        String[] messages;
        List<? extends ShortDynamicLink.Warning> warnings = shortLink.getWarnings();

        messages = new String[warnings.size()];

        for(int i=0; i<warnings.size(); ++i)
        	messages[i] = warnings.get(i).getMessage();

        return messages;
    }

    /**
     * The Build overloads differ only in builder type, and Java picks one by the static type of
     * the argument. Each returns the result of that builder's build().
     */
    public static DynamicLink.AndroidParameters Build(DynamicLink.AndroidParameters.Builder androidParametersBuilder)
    {
        return androidParametersBuilder.build();
    }

    /**
     * Uri.parse does not validate its input, so a malformed string still reaches the builder as a
     * Uri.
     */
    public static void setFallbackUrl(DynamicLink.AndroidParameters.Builder androidParametersBuilder, String fallbackUrl)
    {
        Uri uri = Uri.parse(fallbackUrl);
        androidParametersBuilder.setFallbackUrl(uri);
    }

    /**
     * The Android minimum version is an int, while the iOS counterpart below takes a String.
     */
    public static void setMinimumVersion(DynamicLink.AndroidParameters.Builder androidParametersBuilder, int minimumVersion)
    {
        androidParametersBuilder.setMinimumVersion(minimumVersion);
    }

    public static DynamicLink.IosParameters Build(DynamicLink.IosParameters.Builder iosParametersBuilder)
    {
        return iosParametersBuilder.build();
    }

    public static void setAppStoreId(DynamicLink.IosParameters.Builder iosParametersBuilder, String appStoreId)
    {
        iosParametersBuilder.setAppStoreId(appStoreId);
    }

    public static void setCustomScheme(DynamicLink.IosParameters.Builder iosParametersBuilder, String customScheme)
    {
        iosParametersBuilder.setCustomScheme(customScheme);
    }

    public static void setFallbackUrl(DynamicLink.IosParameters.Builder iosParametersBuilder, String fallbackUrl)
    {
        Uri uri = Uri.parse(fallbackUrl);
        iosParametersBuilder.setFallbackUrl(uri);
    }

    public static void setIpadBundleId(DynamicLink.IosParameters.Builder iosParametersBuilder, String iPadBundleId)
    {
        iosParametersBuilder.setIpadBundleId(iPadBundleId);
    }

    public static void setIpadFallbackUrl(DynamicLink.IosParameters.Builder iosParametersBuilder, String iPadFallbackUrl)
    {
        Uri uri = Uri.parse(iPadFallbackUrl);
        iosParametersBuilder.setIpadFallbackUrl(uri);
    }

    /**
     * Takes a String, unlike the Android overload that takes an int version.
     */
    public static void setMinimumVersion(DynamicLink.IosParameters.Builder iosParametersBuilder, String minimumVersion)
    {
        iosParametersBuilder.setMinimumVersion(minimumVersion);
    }

    public static DynamicLink.GoogleAnalyticsParameters Build(DynamicLink.GoogleAnalyticsParameters.Builder googleAnalyticsParametersBuilder)
    {
        return googleAnalyticsParametersBuilder.build();
    }

    public static void setCampaign(DynamicLink.GoogleAnalyticsParameters.Builder googleAnalyticsParametersBuilder, String campaign)
    {
        googleAnalyticsParametersBuilder.setCampaign(campaign);
    }

    public static void setContent(DynamicLink.GoogleAnalyticsParameters.Builder googleAnalyticsParametersBuilder, String content)
    {
        googleAnalyticsParametersBuilder.setContent(content);
    }

    public static void setMedium(DynamicLink.GoogleAnalyticsParameters.Builder googleAnalyticsParametersBuilder, String medium)
    {
        googleAnalyticsParametersBuilder.setMedium(medium);
    }

    public static void setSource(DynamicLink.GoogleAnalyticsParameters.Builder googleAnalyticsParametersBuilder, String source)
    {
        googleAnalyticsParametersBuilder.setSource(source);
    }

    public static void setTerm(DynamicLink.GoogleAnalyticsParameters.Builder googleAnalyticsParametersBuilder, String term)
    {
        googleAnalyticsParametersBuilder.setTerm(term);
    }

    public static DynamicLink.ItunesConnectAnalyticsParameters Build(DynamicLink.ItunesConnectAnalyticsParameters.Builder itunesConnectAnalyticsParametersBuilder)
    {
        return itunesConnectAnalyticsParametersBuilder.build();
    }

    public static void setAffiliateToken(DynamicLink.ItunesConnectAnalyticsParameters.Builder itunesConnectAnalyticsParametersBuilder, String affiliateToken)
    {
        itunesConnectAnalyticsParametersBuilder.setAffiliateToken(affiliateToken);
    }

    public static void setCampaignToken(DynamicLink.ItunesConnectAnalyticsParameters.Builder itunesConnectAnalyticsParametersBuilder, String campaignToken)
    {
        itunesConnectAnalyticsParametersBuilder.setCampaignToken(campaignToken);
    }

    public static void setProviderToken(DynamicLink.ItunesConnectAnalyticsParameters.Builder itunesConnectAnalyticsParametersBuilder, String providerToken)
    {
        itunesConnectAnalyticsParametersBuilder.setProviderToken(providerToken);
    }

    public static DynamicLink.NavigationInfoParameters Build(DynamicLink.NavigationInfoParameters.Builder navigationInfoParametersBuilder)
    {
        return navigationInfoParametersBuilder.build();
    }

    public static void setForcedRedirectEnabled(DynamicLink.NavigationInfoParameters.Builder navigationInfoParametersBuilder, boolean isForcedRedirectEnabled)
    {
        navigationInfoParametersBuilder.setForcedRedirectEnabled(isForcedRedirectEnabled);
    }

    public static DynamicLink.SocialMetaTagParameters Build(DynamicLink.SocialMetaTagParameters.Builder socialMetaTagParametersBuilder)
    {
        return socialMetaTagParametersBuilder.build();
    }

    public static void setDescription(DynamicLink.SocialMetaTagParameters.Builder socialMetaTagParametersBuilder, String description)
    {
        socialMetaTagParametersBuilder.setDescription(description);
    }

    public static void setImageUrl(DynamicLink.SocialMetaTagParameters.Builder socialMetaTagParametersBuilder, String imageUrl)
    {
        Uri uri = Uri.parse(imageUrl);
        socialMetaTagParametersBuilder.setImageUrl(uri);
    }

    public static void setTitle(DynamicLink.SocialMetaTagParameters.Builder socialMetaTagParametersBuilder, String title)
    {
        socialMetaTagParametersBuilder.setTitle(title);
    }

    /**
     * Calls through the instance stored by Init, so calling this before Init throws a
     * NullPointerException.
     */
    public static DynamicLink.Builder createDynamicLink()
    {
        return dynamicLinks.createDynamicLink();
    }

    public static DynamicLink buildDynamicLink(DynamicLink.Builder dynamicLinkBuilder)
    {
        return dynamicLinkBuilder.buildDynamicLink();
    }

    /**
     * Asynchronous: this returns at once, and the ShortDynamicLink or null comes back later
     * through buildShortDynamicLinkCompleted with the same key. The key lets the caller match each
     * result to its request.
     */
    public static void buildShortDynamicLink(DynamicLink.Builder dynamicLinkBuilder, String key)
    {
    	Task<ShortDynamicLink> shortLinkTask;
    	DynamicLink dynamicLink = dynamicLinkBuilder.buildDynamicLink();

        // The builder's current settings are first turned into a full long link, and that URI is
        // then set as the long link, so the short-link request submits exactly the URI that
        // buildDynamicLink produced.
        dynamicLinkBuilder.setLongLink(dynamicLink.getUri());
        shortLinkTask = dynamicLinkBuilder.buildShortDynamicLink();
        shortLinkTask.addOnCompleteListener(activity, new ShortLinkCompleteListener(key));
    }

    /**
     * Same flow as the overload above, except that suffix is forwarded to the SDK's
     * buildShortDynamicLink(int) as its suffix option.
     */
    public static void buildShortDynamicLink(DynamicLink.Builder dynamicLinkBuilder, String key, int suffix)
    {
    	Task<ShortDynamicLink> shortLinkTask;
    	DynamicLink dynamicLink = dynamicLinkBuilder.buildDynamicLink();

        dynamicLinkBuilder.setLongLink(dynamicLink.getUri());
        shortLinkTask = dynamicLinkBuilder.buildShortDynamicLink(suffix);
        shortLinkTask.addOnCompleteListener(activity, new ShortLinkCompleteListener(key));
    }

    /**
     * Native entry point for short-link results; shortLink is null whenever the task did not
     * succeed.
     */
    public static  native void buildShortDynamicLinkCompleted(String key, ShortDynamicLink dynamicShortLink);

    public static void setLink(DynamicLink.Builder dynamicLinkBuilder, String link)
    {
        // The link string is parsed into a Uri without validation, the same as the other URL
        // setters.
        dynamicLinkBuilder.setLink(Uri.parse(link));
    }

    public static void setDynamicLinkDomain(DynamicLink.Builder dynamicLinkBuilder, String domain)
    {
        dynamicLinkBuilder.setDynamicLinkDomain(domain);
    }

    /**
     * The no-argument Android builder does not take a package name; the overload below takes one.
     */
    public static DynamicLink.AndroidParameters.Builder createAndroidBuilder()
    {
        return new DynamicLink.AndroidParameters.Builder();
    }

    public static DynamicLink.AndroidParameters.Builder createAndroidBuilder(String packageName)
    {
        return new DynamicLink.AndroidParameters.Builder(packageName);
    }

    public static DynamicLink.IosParameters.Builder createiOSBuilder(String bundleId)
    {
        return new DynamicLink.IosParameters.Builder(bundleId);
    }

    public static DynamicLink.GoogleAnalyticsParameters.Builder createGoogleAnalyticsBuilder()
    {
        return new DynamicLink.GoogleAnalyticsParameters.Builder();
    }

    public static DynamicLink.ItunesConnectAnalyticsParameters.Builder createiTunesConnectAnalyticsBuilder()
    {
        return new DynamicLink.ItunesConnectAnalyticsParameters.Builder();
    }

    public static DynamicLink.NavigationInfoParameters.Builder createNavigationInfoBuilder()
    {
        return new DynamicLink.NavigationInfoParameters.Builder();
    }

    public static DynamicLink.SocialMetaTagParameters.Builder createSocialMetaTagBuilder()
    {
        return new DynamicLink.SocialMetaTagParameters.Builder();
    }

    /**
     * The sub-builder is turned into a parameters object with build() during this call, and that
     * object is what gets attached. Settings must be made on the sub-builder before this setter
     * runs.
     */
    public static void setAndroidParameters(DynamicLink.Builder dynamicLinkBuilder, DynamicLink.AndroidParameters.Builder androidParametersBuilder)
    {
        dynamicLinkBuilder.setAndroidParameters(androidParametersBuilder.build());
    }

    public static void setIosParameters(DynamicLink.Builder dynamicLinkBuilder, DynamicLink.IosParameters.Builder iosParametersBuilder)
    {
        dynamicLinkBuilder.setIosParameters(iosParametersBuilder.build());
    }

    public static void setGoogleAnalyticsParameters(DynamicLink.Builder dynamicLinkBuilder, DynamicLink.GoogleAnalyticsParameters.Builder googleAnalyticsParametersBuilder)
    {
        dynamicLinkBuilder.setGoogleAnalyticsParameters(googleAnalyticsParametersBuilder.build());
    }

    public static void setItunesConnectAnalyticsParameters(DynamicLink.Builder dynamicLinkBuilder, DynamicLink.ItunesConnectAnalyticsParameters.Builder itunesConnectAnalyticsParametersBuilder)
    {
        dynamicLinkBuilder.setItunesConnectAnalyticsParameters(itunesConnectAnalyticsParametersBuilder.build());
    }

    public static void setNavigationInfoParameters(DynamicLink.Builder dynamicLinkBuilder, DynamicLink.NavigationInfoParameters.Builder navigationInfoParametersBuilder)
    {
        dynamicLinkBuilder.setNavigationInfoParameters(navigationInfoParametersBuilder.build());
    }

    public static void setSocialMetaTagParameters(DynamicLink.Builder dynamicLinkBuilder, DynamicLink.SocialMetaTagParameters.Builder socialMetaTagParametersBuilder)
    {
        dynamicLinkBuilder.setSocialMetaTagParameters(socialMetaTagParametersBuilder.build());
    }

    /**
     * Receives the outcome of Init's pending-link lookup in both the success and the failure case.
     * Which fields are null or sentinel values depends on which case occurred, as the callbacks in
     * Init show.
     */
    private static native void handleDynamicLink(String deepLink, long clickTime, String minimumAppVersion, String errorMessage);
}
