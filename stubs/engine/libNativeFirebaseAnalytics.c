/* Stand-in for the game's native Firebase Analytics side (libNativeFirebaseAnalytics.so). */
#include "engine.h"

JNIEXPORT void JNICALL Java_com_solsatra_android_phantom_frameworks_Firebase_Analytics_AnalyticsUtils_OnGetAppInstanceIDCompleted(JNIEnv *env, jclass c, jstring key, jstring id) { engine_log(env, "OnGetAppInstanceIDCompleted", "ss", key, id); }
