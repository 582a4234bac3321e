/*
 * Stand-in for the device's native crash dumper (libdebuggerd_high.so), which is not rebuilt here.
 * doServer() returns at once; where logPath is an existing directory it leaves a file named
 * logName there holding appName, so a run can see what the service passed. It writes nowhere else.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>

JNIEXPORT void JNICALL Java_com_baidu_debuggerd_BaiduDebuggerd_doServer(JNIEnv *env, jobject thiz,
        jstring logPath, jstring logName, jstring appName) {
    if (logPath == NULL || logName == NULL || appName == NULL) {
        return;
    }
    const char *path = (*env)->GetStringUTFChars(env, logPath, NULL);
    const char *name = (*env)->GetStringUTFChars(env, logName, NULL);
    const char *app = (*env)->GetStringUTFChars(env, appName, NULL);
    struct stat st;
    if (stat(path, &st) == 0 && S_ISDIR(st.st_mode)) {
        char file[4096];
        snprintf(file, sizeof(file), "%s/%s", path, name);
        FILE *f = fopen(file, "w");
        if (f != NULL) {
            fputs(app, f);
            fclose(f);
        }
    }
    (*env)->ReleaseStringUTFChars(env, appName, app);
    (*env)->ReleaseStringUTFChars(env, logName, name);
    (*env)->ReleaseStringUTFChars(env, logPath, path);
}
