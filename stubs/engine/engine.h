/*
 * Stand-in for the game's native engine, which is not part of this project.
 * Every native method of the Java classes gets a function that logs one line through
 * android.util.Log.i("engine", "<Method> <args>") and returns the plainest value of its type.
 */
#ifndef ENGINE_H
#define ENGINE_H

#include <jni.h>

/*
 * Logs "<name> <arg> <arg> ...". Each letter of types reads one argument:
 * z boolean, i int, j long, f float, d double, s string, o object (its class name), b object (its
 * text, as for a Bundle).
 */
void engine_log(JNIEnv *env, const char *name, const char *types, ...);

#endif
