/* Stand-in for the game's native engine (libengine.so): logs what the Java side tells it. */
#include "engine.h"

#define BRIDGE(ret, name) JNIEXPORT ret JNICALL Java_com_solsatra_android_PackageUtils_JNIBridge_##name

BRIDGE(void, NativeInit)(JNIEnv *env, jclass c) { engine_log(env, "NativeInit", ""); }
BRIDGE(void, NativeAudioFocusChanged)(JNIEnv *env, jclass c, jboolean hasFocus) { engine_log(env, "NativeAudioFocusChanged", "z", hasFocus); }
BRIDGE(void, NativeOnResume)(JNIEnv *env, jclass c) { engine_log(env, "NativeOnResume", ""); }
BRIDGE(void, NativeOnPause)(JNIEnv *env, jclass c) { engine_log(env, "NativeOnPause", ""); }
BRIDGE(void, NativeKeyAction)(JNIEnv *env, jclass c, jint keyCode, jboolean action) { engine_log(env, "NativeKeyAction", "iz", keyCode, action); }
BRIDGE(void, NativeVolumeAction)(JNIEnv *env, jclass c, jboolean action) { engine_log(env, "NativeVolumeAction", "z", action); }
BRIDGE(void, NativeUserMusicIsPlaying)(JNIEnv *env, jclass c, jboolean isPlaying) { engine_log(env, "NativeUserMusicIsPlaying", "z", isPlaying); }
BRIDGE(void, NativeSurfaceChanged)(JNIEnv *env, jclass c, jobject surface, jint width, jint height) { engine_log(env, "NativeSurfaceChanged", "oii", surface, width, height); }
BRIDGE(void, NativeOnTouch)(JNIEnv *env, jclass c, jint action, jfloat x, jfloat y, jint pointerId) { engine_log(env, "NativeOnTouch", "iffi", action, x, y, pointerId); }
BRIDGE(void, NotifyLowBattery)(JNIEnv *env, jclass c) { engine_log(env, "NotifyLowBattery", ""); }
BRIDGE(void, NotifyTrimMemory)(JNIEnv *env, jclass c, jint level) { engine_log(env, "NotifyTrimMemory", "i", level); }
BRIDGE(void, NativeSendKeyboardData)(JNIEnv *env, jclass c, jstring data) { engine_log(env, "NativeSendKeyboardData", "s", data); }
BRIDGE(void, SetBatteryInfo)(JNIEnv *env, jclass c, jboolean charging, jboolean usb, jboolean ac, jint percent) { engine_log(env, "SetBatteryInfo", "zzzi", charging, usb, ac, percent); }
BRIDGE(void, SetConnectionType)(JNIEnv *env, jclass c, jint type) { engine_log(env, "SetConnectionType", "i", type); }
BRIDGE(void, SetUserLocation)(JNIEnv *env, jclass c, jint provider, jdouble lat, jdouble lon, jfloat accuracy, jstring json) { engine_log(env, "SetUserLocation", "iddfs", provider, lat, lon, accuracy, json); }
BRIDGE(void, SetWifiScannerResult)(JNIEnv *env, jclass c, jint status, jstring json) { engine_log(env, "SetWifiScannerResult", "is", status, json); }
BRIDGE(void, NativePlayGamesOnConnectFinished)(JNIEnv *env, jclass c, jboolean v) { engine_log(env, "NativePlayGamesOnConnectFinished", "z", v); }
BRIDGE(void, NativePlayGamesOnDisconnectFinished)(JNIEnv *env, jclass c, jboolean v) { engine_log(env, "NativePlayGamesOnDisconnectFinished", "z", v); }
BRIDGE(void, NativePlayGamesOnSignStateChanged)(JNIEnv *env, jclass c, jboolean v) { engine_log(env, "NativePlayGamesOnSignStateChanged", "z", v); }
BRIDGE(void, NativePlayGamesOnAchievementActionDone)(JNIEnv *env, jclass c, jint type, jstring id, jint status) { engine_log(env, "NativePlayGamesOnAchievementActionDone", "isi", type, id, status); }
BRIDGE(void, NativePlayGamesOnAchievementMultipleActionsDone)(JNIEnv *env, jclass c, jboolean v) { engine_log(env, "NativePlayGamesOnAchievementMultipleActionsDone", "z", v); }
BRIDGE(void, NativePlayGamesOnAchievementMultipleActionsFailed)(JNIEnv *env, jclass c, jint type, jstring id, jint status) { engine_log(env, "NativePlayGamesOnAchievementMultipleActionsFailed", "isi", type, id, status); }
BRIDGE(void, NativePlayGamesOnAchievementDisplayScreen)(JNIEnv *env, jclass c, jboolean v) { engine_log(env, "NativePlayGamesOnAchievementDisplayScreen", "z", v); }
BRIDGE(void, NativePlayGamesOnAchievementsLoaded)(JNIEnv *env, jclass c, jint status) { engine_log(env, "NativePlayGamesOnAchievementsLoaded", "i", status); }
BRIDGE(void, NativePlayGamesOnAchievementLoaded)(JNIEnv *env, jclass c, jint status, jint type, jint version, jint state, jlong buffer, jstring id, jstring name, jstring description, jstring unlocked, jstring revealed) { engine_log(env, "NativePlayGamesOnAchievementLoaded", "iiiijsssss", status, type, version, state, buffer, id, name, description, unlocked, revealed); }
BRIDGE(void, NativePlayGamesOnAchievementReset)(JNIEnv *env, jclass c, jstring id, jboolean done) { engine_log(env, "NativePlayGamesOnAchievementReset", "sz", id, done); }
BRIDGE(void, NativePlayGamesOnLeaderboardsDisplayScreen)(JNIEnv *env, jclass c, jboolean v) { engine_log(env, "NativePlayGamesOnLeaderboardsDisplayScreen", "z", v); }
BRIDGE(void, NativePlayGamesOnLeaderboardSubmitScoreDone)(JNIEnv *env, jclass c, jint status, jstring id) { engine_log(env, "NativePlayGamesOnLeaderboardSubmitScoreDone", "is", status, id); }
BRIDGE(void, NativePlayGamesOnLeaderboardLoaded)(JNIEnv *env, jclass c, jint status, jint size, jstring id, jstring name, jstring icon) { engine_log(env, "NativePlayGamesOnLeaderboardLoaded", "iisss", status, size, id, name, icon); }
BRIDGE(void, NativePlayGamesOnLeaderboardRowLoaded)(JNIEnv *env, jclass c, jlong size, jlong within, jlong height, jstring name, jstring description, jstring icon, jstring hiRes, jstring id) { engine_log(env, "NativePlayGamesOnLeaderboardRowLoaded", "jjjsssss", size, within, height, name, description, icon, hiRes, id); }
BRIDGE(void, NativePlayGamesOnLeaderboardScoreReset)(JNIEnv *env, jclass c, jstring id, jboolean done) { engine_log(env, "NativePlayGamesOnLeaderboardScoreReset", "sz", id, done); }
BRIDGE(void, NativePlayGamesOnScoreLoaded)(JNIEnv *env, jclass c, jint status, jlong size, jlong within, jlong height, jstring name, jstring description, jstring icon, jstring hiRes, jstring id) { engine_log(env, "NativePlayGamesOnScoreLoaded", "ijjjsssss", status, size, within, height, name, description, icon, hiRes, id); }
BRIDGE(void, NativePlayGamesOnPlayerLoaded)(JNIEnv *env, jclass c, jint status, jstring id, jstring name, jboolean hasIcon, jstring icon, jboolean hasHiRes, jstring hiRes, jlong retrieved, jlong lastPlayed, jint level) { engine_log(env, "NativePlayGamesOnPlayerLoaded", "isszszsjji", status, id, name, hasIcon, icon, hasHiRes, hiRes, retrieved, lastPlayed, level); }
BRIDGE(void, NativePlayGamesOnProfileActionDone)(JNIEnv *env, jclass c, jint status, jint action, jstring email) { engine_log(env, "NativePlayGamesOnProfileActionDone", "iis", status, action, email); }
BRIDGE(void, NativePlayGamesOnPersonLoaded)(JNIEnv *env, jclass c, jint status, jstring id, jstring name, jboolean hasImage, jstring image, jboolean hasAbout, jstring about, jboolean hasBirthday, jstring birthday, jboolean hasLocation, jstring location, jstring url, jint gender, jint objectType, jboolean plus, jint circled) { engine_log(env, "NativePlayGamesOnPersonLoaded", "isszszszszssiizi", status, id, name, hasImage, image, hasAbout, about, hasBirthday, birthday, hasLocation, location, url, gender, objectType, plus, circled); }
BRIDGE(void, NativePlayGamesOnPlusButtonStateChanged)(JNIEnv *env, jclass c, jint signedIn) { engine_log(env, "NativePlayGamesOnPlusButtonStateChanged", "i", signedIn); }
BRIDGE(void, NativePlayGamesOnPlusButtonClicked)(JNIEnv *env, jclass c) { engine_log(env, "NativePlayGamesOnPlusButtonClicked", ""); }
BRIDGE(void, NativePlayGamesOnReceivedAccessToken)(JNIEnv *env, jclass c, jboolean ok, jstring token) { engine_log(env, "NativePlayGamesOnReceivedAccessToken", "zs", ok, token); }

JNIEXPORT jboolean JNICALL Java_com_solsatra_android_PackageUtils_EmulatorDetector_NativeReadFileContent(JNIEnv *env, jclass c, jstring path, jstring content) { engine_log(env, "NativeReadFileContent", "ss", path, content); return JNI_FALSE; }

#define HID(name) JNIEXPORT void JNICALL Java_com_solsatra_android_GLUtils_controller_NativeBridgeHIDControllers_##name
HID(NativeHandleInputEvents)(JNIEnv *env, jclass c, jint keycode, jdouble data) { engine_log(env, "NativeHandleInputEvents", "id", keycode, data); }
HID(NativeControllerDisconnected)(JNIEnv *env, jclass c) { engine_log(env, "NativeControllerDisconnected", ""); }
HID(NativeControllerConnected)(JNIEnv *env, jclass c, jstring name) { engine_log(env, "NativeControllerConnected", "s", name); }
