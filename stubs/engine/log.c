/* Stand-in for the game's native engine: the one logging helper that every function uses. */
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include "engine.h"

static void append(char *buf, size_t size, const char *text)
{
	size_t used = strlen(buf);
	snprintf(buf + used, size - used, " %s", text);
}

static void append_string(JNIEnv *env, char *buf, size_t size, jstring s)
{
	if (s == NULL) {
		append(buf, size, "null");
		return;
	}
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	append(buf, size, chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
}

static void append_text(JNIEnv *env, char *buf, size_t size, jobject o)
{
	if (o == NULL) {
		append(buf, size, "null");
		return;
	}
	jclass objectClass = (*env)->FindClass(env, "java/lang/Object");
	jmethodID toString = (*env)->GetMethodID(env, objectClass, "toString", "()Ljava/lang/String;");
	append_string(env, buf, size, (jstring)(*env)->CallObjectMethod(env, o, toString));
}

static void append_class_name(JNIEnv *env, char *buf, size_t size, jobject o)
{
	if (o == NULL) {
		append(buf, size, "null");
		return;
	}
	jclass cls = (*env)->GetObjectClass(env, o);
	jclass clsClass = (*env)->GetObjectClass(env, cls);
	jmethodID getName = (*env)->GetMethodID(env, clsClass, "getName", "()Ljava/lang/String;");
	jstring name = (jstring)(*env)->CallObjectMethod(env, cls, getName);
	append_string(env, buf, size, name);
}

void engine_log(JNIEnv *env, const char *name, const char *types, ...)
{
	char buf[8192];
	char num[64];
	va_list args;
	snprintf(buf, sizeof buf, "%s", name);
	va_start(args, types);
	for (const char *t = types; *t; t++) {
		switch (*t) {
		case 'z': append(buf, sizeof buf, va_arg(args, int) ? "true" : "false"); break;
		case 'i': snprintf(num, sizeof num, "%d", va_arg(args, int)); append(buf, sizeof buf, num); break;
		case 'j': snprintf(num, sizeof num, "%lld", (long long)va_arg(args, jlong)); append(buf, sizeof buf, num); break;
		case 'f':
		case 'd': snprintf(num, sizeof num, "%g", va_arg(args, double)); append(buf, sizeof buf, num); break;
		case 's': append_string(env, buf, sizeof buf, va_arg(args, jstring)); break;
		case 'b': append_text(env, buf, sizeof buf, va_arg(args, jobject)); break;
		default: append_class_name(env, buf, sizeof buf, va_arg(args, jobject)); break;
		}
	}
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "engine"), (*env)->NewStringUTF(env, buf));
}
