/*
 * Stand-in for BiJNI's native speed-hook library (libbijni), which is outside code and not here.
 * It does no hooking: it keeps the speed it is handed and prints it (on stderr), so a run shows the hook was told.
 */
#include <jni.h>
#include <stdio.h>

static jint current_speed;

JNIEXPORT void JNICALL Java_com_sy_sdk_jni_BiJNI_speed(JNIEnv *env, jobject self, jint speed) {
    current_speed = speed;
    fprintf(stderr, "bijni: speed set to %d\n", (int) current_speed);
}
