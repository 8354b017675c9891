/* Stand-in for the game's native Firebase Dynamic Links side (libNativeFirebaseDynamicLinks.so). */
#include "engine.h"

#define LINKS(name) JNIEXPORT void JNICALL Java_com_solsatra_android_phantom_frameworks_Firebase_DynamicLinks_DynamicLinksUtils_##name
LINKS(handleDynamicLink)(JNIEnv *env, jclass c, jstring link, jlong clickTime, jstring minimumVersion, jstring error) { engine_log(env, "handleDynamicLink", "sjss", link, clickTime, minimumVersion, error); }
LINKS(buildShortDynamicLinkCompleted)(JNIEnv *env, jclass c, jstring key, jobject shortLink) { engine_log(env, "buildShortDynamicLinkCompleted", "so", key, shortLink); }
