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
