/* Stand-in for the library's native side (libNativeAtlas.so): logs what the Java side tells it. */
#include "engine.h"

#define HDIDFV(ret, name) JNIEXPORT ret JNICALL Java_com_solsatra_android_library_HDIDFV_##name
#define ADS(name) JNIEXPORT void JNICALL Java_com_solsatra_adsmanager_JavaUtils_##name
#define GLADS(ret, name) JNIEXPORT ret JNICALL Java_com_solsatra_glads_Utils_##name
#define POPUPS(name) JNIEXPORT void JNICALL Java_com_solsatra_popupslib_PopUpsBridgeClass_##name

HDIDFV(jstring, getNHDIDFV)(JNIEnv *env, jclass c) { engine_log(env, "getNHDIDFV", ""); return NULL; }
HDIDFV(jstring, getNHDIDFVVersion)(JNIEnv *env, jclass c) { engine_log(env, "getNHDIDFVVersion", ""); return NULL; }

ADS(AdsManagerLogNative)(JNIEnv *env, jclass c, jstring line, jstring function, jstring params) { engine_log(env, "AdsManagerLogNative", "sss", line, function, params); }
ADS(AdsManagerLogInfoNative)(JNIEnv *env, jclass c, jstring line, jstring function, jstring params) { engine_log(env, "AdsManagerLogInfoNative", "sss", line, function, params); }
ADS(AdsManagerLogErrorNative)(JNIEnv *env, jclass c, jstring line, jstring function, jstring params) { engine_log(env, "AdsManagerLogErrorNative", "sss", line, function, params); }
ADS(AdsManagerLogWarningNative)(JNIEnv *env, jclass c, jstring line, jstring function, jstring params) { engine_log(env, "AdsManagerLogWarningNative", "sss", line, function, params); }

GLADS(void, nativeSetOrientation)(JNIEnv *env, jclass c, jint orientation) { engine_log(env, "nativeSetOrientation", "i", orientation); }
GLADS(void, nativeRestoreOrientation)(JNIEnv *env, jclass c) { engine_log(env, "nativeRestoreOrientation", ""); }
GLADS(jboolean, nativeIsUnityMode)(JNIEnv *env, jclass c) { engine_log(env, "nativeIsUnityMode", ""); return JNI_FALSE; }

POPUPS(nativeOnErrorMessage)(JNIEnv *env, jclass c, jint id) { engine_log(env, "nativeOnErrorMessage", "i", id); }
POPUPS(nativeOnViewState)(JNIEnv *env, jclass c, jint state) { engine_log(env, "nativeOnViewState", "i", state); }
POPUPS(nativeOnDownloadState)(JNIEnv *env, jclass c, jint state) { engine_log(env, "nativeOnDownloadState", "i", state); }
POPUPS(nativeOnScreenSizeChanged)(JNIEnv *env, jclass c) { engine_log(env, "nativeOnScreenSizeChanged", ""); }
POPUPS(nativeOnAssetTracking)(JNIEnv *env, jclass c, jstring action) { engine_log(env, "nativeOnAssetTracking", "s", action); }
POPUPS(nativeLog)(JNIEnv *env, jclass c, jint level, jstring message, jstring file, jint line) { engine_log(env, "nativeLog", "issi", level, message, file, line); }
POPUPS(nativeOnJavaScriptEvaluation)(JNIEnv *env, jclass c, jstring result, jlong id) { engine_log(env, "nativeOnJavaScriptEvaluation", "sj", result, id); }

#define LIB(name) JNIEXPORT void JNICALL Java_com_solsatra_android_library_PackageUtils_JNIBridge_##name
LIB(NativeInit)(JNIEnv *env, jclass c) { engine_log(env, "NativeInit", ""); }
LIB(NativeSetDisplayInfo)(JNIEnv *env, jclass c, jint width, jint height, jfloat xdpi, jfloat ydpi) { engine_log(env, "NativeSetDisplayInfo", "iiff", width, height, xdpi, ydpi); }
LIB(NativeAudioFocusChanged)(JNIEnv *env, jclass c, jboolean hasFocus) { engine_log(env, "NativeAudioFocusChanged", "z", hasFocus); }
LIB(NativeUserMusicIsPlaying)(JNIEnv *env, jclass c, jboolean isPlaying) { engine_log(env, "NativeUserMusicIsPlaying", "z", isPlaying); }
LIB(SetWifiScannerResult)(JNIEnv *env, jclass c, jint status, jstring json) { engine_log(env, "SetWifiScannerResult", "is", status, json); }

JNIEXPORT void JNICALL Java_com_solsatra_android_library_GLUtils_NetworkStateReceiver_setConnectionType(JNIEnv *env, jclass c, jint value) { engine_log(env, "setConnectionType", "i", value); }
JNIEXPORT jboolean JNICALL Java_com_solsatra_android_library_PackageUtils_EmulatorDetector_NativeReadFileContent(JNIEnv *env, jclass c, jstring path, jstring content) { engine_log(env, "NativeReadFileContent", "ss", path, content); return JNI_FALSE; }

#define PROVIDER(name) JNIEXPORT void JNICALL Java_com_solsatra_adsmanager_BaseAdsProvider_##name
PROVIDER(NativeOnBannerAvailable)(JNIEnv *env, jobject self, jlong handleToNative, jobject banner) { engine_log(env, "NativeOnBannerAvailable", "jo", handleToNative, banner); }
PROVIDER(NativeOnProgrammaticBannerAvailable)(JNIEnv *env, jobject self, jlong handleToNative, jlong tag, jobject banner) { engine_log(env, "NativeOnProgrammaticBannerAvailable", "jjo", handleToNative, tag, banner); }
PROVIDER(NativeOnInterstitialAvailable)(JNIEnv *env, jobject self, jlong handleToNative, jobject banner) { engine_log(env, "NativeOnInterstitialAvailable", "jo", handleToNative, banner); }
PROVIDER(NativeOnProgrammaticInterstitialAvailable)(JNIEnv *env, jobject self, jlong handleToNative, jlong tag, jobject banner) { engine_log(env, "NativeOnProgrammaticInterstitialAvailable", "jjo", handleToNative, tag, banner); }
PROVIDER(NativeOnIncentivizedAvailable)(JNIEnv *env, jobject self, jlong handleToNative, jobject banner) { engine_log(env, "NativeOnIncentivizedAvailable", "jo", handleToNative, banner); }
PROVIDER(NativeOnProgrammaticIncentivizedAvailable)(JNIEnv *env, jobject self, jlong handleToNative, jlong tag, jobject banner) { engine_log(env, "NativeOnProgrammaticIncentivizedAvailable", "jjo", handleToNative, tag, banner); }
PROVIDER(NativeOnOfferWallAvailable)(JNIEnv *env, jobject self, jlong handleToNative, jobject banner) { engine_log(env, "NativeOnOfferWallAvailable", "jo", handleToNative, banner); }
PROVIDER(NativeOnConfigurationSucceeded)(JNIEnv *env, jobject self, jlong handleToNative) { engine_log(env, "NativeOnConfigurationSucceeded", "j", handleToNative); }
PROVIDER(NativeOnConfigurationFailed)(JNIEnv *env, jobject self, jlong handleToNative) { engine_log(env, "NativeOnConfigurationFailed", "j", handleToNative); }
PROVIDER(NativeOnPauseGameAudio)(JNIEnv *env, jobject self, jlong handleToNative) { engine_log(env, "NativeOnPauseGameAudio", "j", handleToNative); }
PROVIDER(NativeOnResumeGameAudio)(JNIEnv *env, jobject self, jlong handleToNative) { engine_log(env, "NativeOnResumeGameAudio", "j", handleToNative); }
PROVIDER(NativeOnBannerLoadError)(JNIEnv *env, jobject self, jlong handleToNative, jint error_code, jstring sdk_location) { engine_log(env, "NativeOnBannerLoadError", "jis", handleToNative, error_code, sdk_location); }
PROVIDER(NativeOnBannerShowError)(JNIEnv *env, jobject self, jlong handleToNative, jint error_code, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnBannerShowError", "jiss", handleToNative, error_code, ads_location, sdk_location); }
PROVIDER(NativeOnBannerOnScreen)(JNIEnv *env, jobject self, jlong handleToNative, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnBannerOnScreen", "jss", handleToNative, ads_location, sdk_location); }
PROVIDER(NativeOnBannerClosed)(JNIEnv *env, jobject self, jlong handleToNative, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnBannerClosed", "jss", handleToNative, ads_location, sdk_location); }
PROVIDER(NativeOnBannerClicked)(JNIEnv *env, jobject self, jlong handleToNative, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnBannerClicked", "jss", handleToNative, ads_location, sdk_location); }
PROVIDER(NativeOnBannerRefreshed)(JNIEnv *env, jobject self, jlong handleToNative, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnBannerRefreshed", "jss", handleToNative, ads_location, sdk_location); }
PROVIDER(NativeOnNativeAvailable)(JNIEnv *env, jobject self, jlong handleToNative, jobject nativeObject) { engine_log(env, "NativeOnNativeAvailable", "jo", handleToNative, nativeObject); }
PROVIDER(NativeOnNativeLoadError)(JNIEnv *env, jobject self, jlong handleToNative, jint error_code, jstring sdk_location) { engine_log(env, "NativeOnNativeLoadError", "jis", handleToNative, error_code, sdk_location); }
PROVIDER(NativeOnNativeShowError)(JNIEnv *env, jobject self, jlong handleToNative, jint error_code, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnNativeShowError", "jiss", handleToNative, error_code, ads_location, sdk_location); }
PROVIDER(NativeOnNativeOnScreen)(JNIEnv *env, jobject self, jlong handleToNative, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnNativeOnScreen", "jss", handleToNative, ads_location, sdk_location); }
PROVIDER(NativeOnNativeClosed)(JNIEnv *env, jobject self, jlong handleToNative, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnNativeClosed", "jss", handleToNative, ads_location, sdk_location); }
PROVIDER(NativeOnNativeClicked)(JNIEnv *env, jobject self, jlong handleToNative, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnNativeClicked", "jss", handleToNative, ads_location, sdk_location); }
PROVIDER(NativeOnInterstitialLoadError)(JNIEnv *env, jobject self, jlong handleToNative, jint error_code, jstring sdk_location) { engine_log(env, "NativeOnInterstitialLoadError", "jis", handleToNative, error_code, sdk_location); }
PROVIDER(NativeOnInterstitialShowError)(JNIEnv *env, jobject self, jlong handleToNative, jint error_code, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnInterstitialShowError", "jiss", handleToNative, error_code, ads_location, sdk_location); }
PROVIDER(NativeOnInterstitialOnScreen)(JNIEnv *env, jobject self, jlong handleToNative, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnInterstitialOnScreen", "jss", handleToNative, ads_location, sdk_location); }
PROVIDER(NativeOnInterstitialClosed)(JNIEnv *env, jobject self, jlong handleToNative, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnInterstitialClosed", "jss", handleToNative, ads_location, sdk_location); }
PROVIDER(NativeOnInterstitialClicked)(JNIEnv *env, jobject self, jlong handleToNative, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnInterstitialClicked", "jss", handleToNative, ads_location, sdk_location); }
PROVIDER(NativeOnIncentivizedLoadError)(JNIEnv *env, jobject self, jlong handleToNative, jint error_code, jstring sdk_location) { engine_log(env, "NativeOnIncentivizedLoadError", "jis", handleToNative, error_code, sdk_location); }
PROVIDER(NativeOnIncentivizedShowError)(JNIEnv *env, jobject self, jlong handleToNative, jint error_code, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnIncentivizedShowError", "jiss", handleToNative, error_code, ads_location, sdk_location); }
PROVIDER(NativeOnIncentivizedOnScreen)(JNIEnv *env, jobject self, jlong handleToNative, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnIncentivizedOnScreen", "jss", handleToNative, ads_location, sdk_location); }
PROVIDER(NativeOnIncentivizedClosed)(JNIEnv *env, jobject self, jlong handleToNative, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnIncentivizedClosed", "jss", handleToNative, ads_location, sdk_location); }
PROVIDER(NativeOnIncentivizedClicked)(JNIEnv *env, jobject self, jlong handleToNative, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnIncentivizedClicked", "jss", handleToNative, ads_location, sdk_location); }
PROVIDER(NativeOnIncentivizedReward)(JNIEnv *env, jobject self, jlong handleToNative, jstring uuid, jboolean reward_delivered, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnIncentivizedReward", "jszss", handleToNative, uuid, reward_delivered, ads_location, sdk_location); }
PROVIDER(NativeOnOfferWallLoadError)(JNIEnv *env, jobject self, jlong handleToNative, jint error_code, jstring sdk_location) { engine_log(env, "NativeOnOfferWallLoadError", "jis", handleToNative, error_code, sdk_location); }
PROVIDER(NativeOnOfferWallShowError)(JNIEnv *env, jobject self, jlong handleToNative, jint error_code, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnOfferWallShowError", "jiss", handleToNative, error_code, ads_location, sdk_location); }
PROVIDER(NativeOnOfferWallOnScreen)(JNIEnv *env, jobject self, jlong handleToNative, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnOfferWallOnScreen", "jss", handleToNative, ads_location, sdk_location); }
PROVIDER(NativeOnOfferWallClosed)(JNIEnv *env, jobject self, jlong handleToNative, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnOfferWallClosed", "jss", handleToNative, ads_location, sdk_location); }
PROVIDER(NativeOnOfferWallClicked)(JNIEnv *env, jobject self, jlong handleToNative, jstring ads_location, jstring sdk_location) { engine_log(env, "NativeOnOfferWallClicked", "jss", handleToNative, ads_location, sdk_location); }

#define WEBVIEW(ret, name) JNIEXPORT ret JNICALL Java_com_solsatra_glads_AndroidWebView_##name
WEBVIEW(void, NativeOnFinishLoad)(JNIEnv *env, jclass c, jlong parent) { engine_log(env, "NativeOnFinishLoad", "j", parent); }
WEBVIEW(void, NativeOnFailedLoad)(JNIEnv *env, jclass c, jlong parent, jstring description) { engine_log(env, "NativeOnFailedLoad", "js", parent, description); }
WEBVIEW(void, NativeOnJavaScriptEvaluated)(JNIEnv *env, jclass c, jlong parent, jstring result, jint id) { engine_log(env, "NativeOnJavaScriptEvaluated", "jsi", parent, result, id); }
WEBVIEW(jboolean, NativeShouldOpenURL)(JNIEnv *env, jclass c, jlong parent, jstring url) { engine_log(env, "NativeShouldOpenURL", "js", parent, url); return JNI_FALSE; }
WEBVIEW(void, NativeOnTouch)(JNIEnv *env, jclass c, jlong parent) { engine_log(env, "NativeOnTouch", "j", parent); }
WEBVIEW(void, NativeButtonClicked)(JNIEnv *env, jclass c, jlong parent, jint tag) { engine_log(env, "NativeButtonClicked", "ji", parent, tag); }
WEBVIEW(jlong, NativeGetTime)(JNIEnv *env, jclass c) { engine_log(env, "NativeGetTime", ""); return 0; }
WEBVIEW(void, NativeOnCreateWindow)(JNIEnv *env, jclass c, jlong parent, jlong time, jstring url) { engine_log(env, "NativeOnCreateWindow", "jjs", parent, time, url); }
WEBVIEW(void, NativeOnWebViewCrashed)(JNIEnv *env, jclass c, jlong parent) { engine_log(env, "NativeOnWebViewCrashed", "j", parent); }
JNIEXPORT void JNICALL Java_com_solsatra_glads_AndroidAds_NativeOnVolumeChanged(JNIEnv *env, jclass c, jlong parent) { engine_log(env, "NativeOnVolumeChanged", "j", parent); }
JNIEXPORT void JNICALL Java_com_solsatra_glads_AndroidDevice_nativeModalWebViewResponse(JNIEnv *env, jclass c, jstring exitURL, jstring response) { engine_log(env, "nativeModalWebViewResponse", "ss", exitURL, response); }
JNIEXPORT jstring JNICALL Java_com_solsatra_glads_OmSDK_NativeGetLibraryVersion(JNIEnv *env, jclass c) { engine_log(env, "NativeGetLibraryVersion", ""); return NULL; }
JNIEXPORT void JNICALL Java_com_solsatra_glads_OmSDK_NativeOnSDKActivated(JNIEnv *env, jclass c, jboolean succeeded) { engine_log(env, "NativeOnSDKActivated", "z", succeeded); }

#define PUSH(name) JNIEXPORT void JNICALL Java_com_solsatra_android_library_PushNotification_SimplifiedAndroidUtils_##name
PUSH(nativeSendPNDataToTracking)(JNIEnv *env, jclass c, jint launched, jstring subject) { engine_log(env, "nativeSendPNDataToTracking", "is", launched, subject); }
PUSH(nativeResetPNDataTracking)(JNIEnv *env, jclass c) { engine_log(env, "nativeResetPNDataTracking", ""); }
PUSH(nativeSendRegistrationData)(JNIEnv *env, jclass c, jstring registrationId) { engine_log(env, "nativeSendRegistrationData", "s", registrationId); }

#define FB(name) JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_facebook_FacebookAndroidGLSocialLib_##name
FB(nativeOnFBDataLoad)(JNIEnv *env, jclass c, jstring data) { engine_log(env, "nativeOnFBDataLoad", "s", data); }
FB(nativeOnFBDialogDidComplete)(JNIEnv *env, jclass c) { engine_log(env, "nativeOnFBDialogDidComplete", ""); }
FB(nativeOnFBDialogDidNotComplete)(JNIEnv *env, jclass c) { engine_log(env, "nativeOnFBDialogDidNotComplete", ""); }
FB(nativeOnFBFailWithError)(JNIEnv *env, jclass c, jstring error) { engine_log(env, "nativeOnFBFailWithError", "s", error); }

#define GAMEAPI(name) JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_GameAPI_GameAPIAndroidGLSocialLib_##name
GAMEAPI(nativeGameAPIComplete)(JNIEnv *env, jclass c) { engine_log(env, "nativeGameAPIComplete", ""); }
GAMEAPI(nativeGameAPICompleteWithData)(JNIEnv *env, jclass c, jstring data, jboolean urlImg, jbyteArray raw) { engine_log(env, "nativeGameAPICompleteWithData", "szo", data, urlImg, raw); }
GAMEAPI(nativeGameAPIDidNotComplete)(JNIEnv *env, jclass c, jstring error) { engine_log(env, "nativeGameAPIDidNotComplete", "s", error); }
GAMEAPI(nativeGameAPISetCanceled)(JNIEnv *env, jclass c) { engine_log(env, "nativeGameAPISetCanceled", ""); }
GAMEAPI(nativeInit)(JNIEnv *env, jclass c) { engine_log(env, "nativeInit", ""); }
GAMEAPI(nativeGameAPINotifyAuthChanges)(JNIEnv *env, jclass c, jboolean isFriendsChange, jstring error) { engine_log(env, "nativeGameAPINotifyAuthChanges", "zs", isFriendsChange, error); }
JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_PlatformAndroid_nativeInit(JNIEnv *env, jclass c) { engine_log(env, "nativeInit", ""); }

JNIEXPORT void JNICALL Java_com_solsatra_android_iab_InAppBilling_nativeInit(JNIEnv *env, jclass c, jobject context) { engine_log(env, "nativeInit", "o", context); }
JNIEXPORT jobject JNICALL Java_com_solsatra_android_iab_InAppBilling_nativeSendData(JNIEnv *env, jclass c, jobject request) { engine_log(env, "nativeSendData", "b", request); return NULL; }
