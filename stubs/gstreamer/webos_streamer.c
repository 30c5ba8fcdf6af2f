// Stand-in for the GStreamer native library: WebOsStreamer.nativeInit returns without doing anything.
#include <jni.h>

JNIEXPORT void JNICALL Java_org_freedesktop_gstreamer_WebOsStreamer_nativeInit(JNIEnv *env, jclass cls, jobject context) {
}
