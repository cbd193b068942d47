/*
 * Stand-in for the native library libffmpcodec.so that com.evverel.core.initialization.KeyGenerator
 * loads (the real one is not in the tree). It holds no key and derives none: clientKey returns the
 * API key set on this machine, the same setting the API server stand-in reads:
 *   1. the environment variable EVVEREL_API_KEY, or else
 *   2. the Java system property evverel.api.key.
 * With neither set (or both empty) it throws IllegalStateException. The argument is not used.
 * Built for this machine by Maven (pom.xml, exec-maven-plugin) into target/native.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_com_evverel_core_initialization_KeyGenerator_clientKey(JNIEnv *env, jobject self, jstring hash)
{
    const char *key = getenv("EVVEREL_API_KEY");
    if (key != NULL && key[0] != '\0') {
        return (*env)->NewStringUTF(env, key);
    }

    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    jstring name = (*env)->NewStringUTF(env, "evverel.api.key");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    if (value != NULL && (*env)->GetStringLength(env, value) > 0) {
        return value;
    }

    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"),
                     "No API key: set the environment variable EVVEREL_API_KEY or the system property evverel.api.key");
    return NULL;
}
