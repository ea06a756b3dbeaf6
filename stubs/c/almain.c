/*
 * Stand-in for the X60N camera's stream player (libalmain.so, with the libraries H264Activity loads
 * before it), whose functions are the static natives of com.tortador.mr100.jni.Live555Handler.
 *
 * It plays nothing and receives nothing from the network: init reports the play result (0, playing)
 * through Live555Handler.playResult, i.e. to the preview listener; while "playing", takePictrue
 * writes a 1x1 JPEG at the path given and answers 1, and recordStart/recordStop write a plain
 * placeholder recording at the path given. Each call is printed ("stream player: ...").
 */
#include <jni.h>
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

/* A 1x1 grey baseline JPEG: a quantisation table of ones (64 bytes written between head and
 * tail), one-code Huffman tables, and one block of DC 0 and EOB. */
static const unsigned char JPEG_HEAD[] = { 0xFF, 0xD8, 0xFF, 0xDB, 0x00, 0x43, 0x00 };
static const unsigned char JPEG_TAIL[] = {
	0xFF, 0xC0, 0x00, 0x0B, 0x08, 0x00, 0x01, 0x00, 0x01, 0x01, 0x01, 0x11, 0x00,
	0xFF, 0xC4, 0x00, 0x14, 0x00, 0x01, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00,
	0xFF, 0xC4, 0x00, 0x14, 0x10, 0x01, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00,
	0xFF, 0xDA, 0x00, 0x08, 0x01, 0x01, 0x00, 0x00, 0x3F, 0x00, 0x3F, 0xFF, 0xD9 };

static void say(const char *fmt, ...)
{
	va_list ap;
	va_start(ap, fmt);
	fputs("stream player: ", stdout);
	vprintf(fmt, ap);
	fputc('\n', stdout);
	fflush(stdout);
	va_end(ap);
}

static const char *js(JNIEnv *env, jstring s, char *buf, size_t n)
{
	const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	snprintf(buf, n, "%s", c ? c : "(null)");
	if (c)
		(*env)->ReleaseStringUTFChars(env, s, c);
	return buf;
}

static int put_jpeg(const char *path)
{
	unsigned char ones[64];
	FILE *f = fopen(path, "wb");
	if (!f)
		return 0;
	memset(ones, 1, sizeof ones);
	fwrite(JPEG_HEAD, 1, sizeof JPEG_HEAD, f);
	fwrite(ones, 1, sizeof ones, f);
	fwrite(JPEG_TAIL, 1, sizeof JPEG_TAIL, f);
	return fclose(f) == 0;
}

/* A placeholder recording of about 128 KB per second recorded (at least its one line, at most 4 MB). */
static int put_video(const char *path, long ms)
{
	long size = ms > 32000 ? 4L << 20 : ms * 128;
	FILE *f = fopen(path, "wb");
	if (!f)
		return 0;
	fputs("placeholder video\n", f);
	return fclose(f) == 0 && (size <= 18 || truncate(path, size) == 0);
}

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
	struct timespec now;
	long ms;
	pthread_mutex_lock(&mu);
	if (recording) {
		clock_gettime(CLOCK_MONOTONIC, &now);
		ms = (now.tv_sec - recStart.tv_sec) * 1000L + (now.tv_nsec - recStart.tv_nsec) / 1000000L;
		put_video(recPath, ms);
		recording = 0;
		say("recordStop %s (%ld ms)", recPath, ms);
	} else {
		say("recordStop (not recording)");
	}
	pthread_mutex_unlock(&mu);
}
