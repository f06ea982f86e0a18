/*
 * Stand-in for the native library "android_util" that com.lb.library.AndroidUtil loads and that the tree does not
 * hold. Built for the host by the pom (gcc) so that the program's start(...) and end(...) calls run under Robolectric:
 * start opens the given activity from the given context, end finishes the activity.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_lb_library_AndroidUtil_start(JNIEnv *env, jclass cls, jobject context, jclass activity) {
    jclass intentClass = (*env)->FindClass(env, "android/content/Intent");
    jclass contextClass = (*env)->FindClass(env, "android/content/Context");
    jmethodID init = (*env)->GetMethodID(env, intentClass, "<init>", "(Landroid/content/Context;Ljava/lang/Class;)V");
    jobject intent = (*env)->NewObject(env, intentClass, init, context, activity);
    jclass activityClass = (*env)->FindClass(env, "android/app/Activity");
    if (!(*env)->IsInstanceOf(env, context, activityClass)) {
        /* started from a service or the application: the activity needs a task of its own */
        jmethodID addFlags = (*env)->GetMethodID(env, intentClass, "addFlags", "(I)Landroid/content/Intent;");
        (*env)->CallObjectMethod(env, intent, addFlags, (jint) 0x10000000);
    }
    jmethodID startActivity = (*env)->GetMethodID(env, contextClass, "startActivity", "(Landroid/content/Intent;)V");
    (*env)->CallVoidMethod(env, context, startActivity, intent);
}

JNIEXPORT void JNICALL Java_com_lb_library_AndroidUtil_end(JNIEnv *env, jclass cls, jobject activity) {
    jclass activityClass = (*env)->FindClass(env, "android/app/Activity");
    jmethodID finish = (*env)->GetMethodID(env, activityClass, "finish", "()V");
    (*env)->CallVoidMethod(env, activity, finish);
}
