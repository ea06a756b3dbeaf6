/*
 * Stand-in for the X60N camera's stream player (libalmain.so, with the libraries H264Activity loads
 * before it), whose functions are the static natives of com.tortador.mr100.jni.Live555Handler.
 *
 * It plays nothing and receives nothing from the network: init reports the play result (0, playing)
 * through Live555Handler.playResult, i.e. to the preview listener; while "playing", takePictrue
 * writes a 1x1 JPEG at the path given and answers 1, and recordStart/recordStop write a plain
 * placeholder recording at the path given. Each call is printed ("stream player: ...").
 */
#define WHO "stream player"
#include "stub.h"
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define F(ret, name) JNIEXPORT ret JNICALL Java_com_tortador_mr100_jni_Live555Handler_##name

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static int playing, recording;
static char recPath[1024];
static struct timespec recStart;

F(void, init)(JNIEnv *env, jclass c, jstring ip, jint key)
{
	char buf[256];
	jmethodID result = (*env)->GetStaticMethodID(env, c, "playResult", "(I)V");
	pthread_mutex_lock(&mu);
	playing = 1;
	pthread_mutex_unlock(&mu);
	say("init %s key 0x%02x -> playing", js(env, ip, buf, sizeof buf), key & 0xff);
	if (result)
		(*env)->CallStaticVoidMethod(env, c, result, 0);
}

F(void, shutDown)(JNIEnv *env, jclass c)
{
	pthread_mutex_lock(&mu);
	playing = 0;
	pthread_mutex_unlock(&mu);
	say("shutDown");
}

F(jint, takePictrue)(JNIEnv *env, jclass c, jstring path)
{
	char buf[1024];
	int ok;
	js(env, path, buf, sizeof buf);
	pthread_mutex_lock(&mu);
	ok = playing && put_jpeg(buf);
	pthread_mutex_unlock(&mu);
	say("takePictrue %s -> %d%s", buf, ok, playing ? "" : " (not playing)");
	return ok;
}

F(void, recordStart)(JNIEnv *env, jclass c, jstring path)
{
	char buf[1024];
	js(env, path, buf, sizeof buf);
	pthread_mutex_lock(&mu);
	if (playing && !recording && put_video(buf, 0)) {
		recording = 1;
		snprintf(recPath, sizeof recPath, "%s", buf);
		clock_gettime(CLOCK_MONOTONIC, &recStart);
	}
	say("recordStart %s -> %s", buf, recording ? "recording" : "not recording");
	pthread_mutex_unlock(&mu);
}

F(void, recordStop)(JNIEnv *env, jclass c)
{
	long ms;
	pthread_mutex_lock(&mu);
	if (recording) {
		ms = ms_since(&recStart);
		put_video(recPath, ms);
		recording = 0;
		say("recordStop %s (%ld ms)", recPath, ms);
	} else {
		say("recordStop (not recording)");
	}
	pthread_mutex_unlock(&mu);
}
