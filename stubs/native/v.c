/*
 * Stand-in for the game's native library "v" (libv.so), which QuasalixActivity loads before it
 * calls its native method initVLib. It implements that JNI method and does nothing else.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_fun_quasalix_QuasalixActivity_initVLib(JNIEnv *env, jobject activity)
{
    (void) env;
    (void) activity;
}
