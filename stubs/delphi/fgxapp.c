/*
 * Stand-in for the Delphi app: the native library that FGXActivity loads by the name that the
 * manifest's android.app.lib_name gives. The real app builds its forms in onActivityCreatedNative
 * and answers the calls of its Java interface proxies; this one only lets the Java half run:
 * onActivityCreatedNative returns at once, and a proxy's dispatch returns a String made of the
 * method name and the pointer, so a caller can see the call arrive. Cleanup does nothing.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_ru_prinorex_core_FGXActivity_onActivityCreatedNative(
        JNIEnv *env, jobject thiz, jobject activity) {
}

static jobject dispatch(JNIEnv *env, jstring name, jlong pointer) {
    const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
    char text[256];
    snprintf(text, sizeof text, "%s@%lld", chars, (long long) pointer);
    (*env)->ReleaseStringUTFChars(env, name, chars);
    return (*env)->NewStringUTF(env, text);
}

#define PROXY_NATIVES(N) \
    JNIEXPORT jobject JNICALL Java_ru_prinorex_core_service_FGXProxyInterface##N##_dispatchToFGXNative( \
            JNIEnv *env, jobject thiz, jstring name, jobjectArray args, jlong pointer) { \
        return dispatch(env, name, pointer); \
    } \
    JNIEXPORT void JNICALL Java_ru_prinorex_core_service_FGXProxyInterface##N##_cleanFGXNative( \
            JNIEnv *env, jobject thiz, jlong pointer) { \
    }

PROXY_NATIVES(1)
PROXY_NATIVES(2)
PROXY_NATIVES(3)
PROXY_NATIVES(4)
PROXY_NATIVES(5)
