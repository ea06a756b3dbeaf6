/*
 * Stand-in for the HTTP-MJPEG camera's video library (libgx_video.so), whose functions are the
 * static natives of com.ralmerex.client8266 and, with the same meaning, com.ralmerex.client.
 *
 * It is the camera as the app sees it: it keeps what the app sets (video parameters, the photo and
 * recording file names, whether it streams and records) and answers with it; it writes the frames
 * it is handed where a path was given (the photo to the photo file, the recording's frames to the
 * recording file, a plain placeholder for StartRec); and it prints each call ("gx_video: ...").
 * It has no camera behind it, so GetImage gives no frame (null, after a frame's time). It sends
 * nothing to the network.
 */
#define WHO "gx_video"
#include "stub.h"

static int streaming, recording, width, height, fps, frames;
static char aviName[1024], imaName[1024];

static void append(const char *path, const char *mode, JNIEnv *env, jbyteArray data, jint len)
{
	FILE *f = fopen(path, mode);
	jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
	if (f) {
		fwrite(b, 1, len, f);
		fclose(f);
	}
	(*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
}

static void Open(void) { say("Open"); }
static void Close(void) { streaming = 0; say("Close"); }
static void End(void) { say("End"); }
static void Stop(void) { recording = 0; say("Stop (recording %s, %d frames)", aviName, frames); }
static void on(void) { recording = 1; frames = 0; say("on (recording to %s)", aviName); }
static void off(void) { recording = 0; say("off"); }
static void Snapshot(void) { say("Snapshot (to %s)", imaName); }
static void HttpStart(void) { streaming = 1; say("HttpStart"); }
static void HttpStop(void) { streaming = 0; say("HttpStop"); }

static void StartRec(JNIEnv *env, jstring path)
{
	js(env, path, aviName, sizeof aviName);
	say("StartRec %s", aviName);
	placeholder(aviName, "recording of the video camera");
}

static void SetVideoParam(jint w, jint h, jint f) { width = w, height = h, fps = f; say("SetVideoParam %dx%d %d fps", w, h, f); }
static void SetAviFileName(JNIEnv *env, jstring n) { say("SetAviFileName %s", js(env, n, aviName, sizeof aviName)); }
static void SetImaFileName(JNIEnv *env, jstring n) { say("SetImaFileName %s", js(env, n, imaName, sizeof imaName)); }
static void InsertData(JNIEnv *env, jbyteArray d, jint len) { say("InsertData %d bytes", len); }

static void Run(JNIEnv *env, jbyteArray d, jint len)
{
	if (recording && aviName[0]) {
		append(aviName, "ab", env, d, len);
		frames++;
	}
}

static void doSnapshot(JNIEnv *env, jbyteArray d, jint len)
{
	say("doSnapshot %d bytes -> %s", len, imaName);
	if (imaName[0])
		append(imaName, "wb", env, d, len);
}

static jbyteArray GetImage(void)
{
	usleep(fps > 0 ? 1000000 / fps : 66000);
	return NULL;
}

/* The same functions for both classes. */
#define FOR(cls) \
JNIEXPORT void JNICALL Java_com_ralmerex_##cls##_Open(JNIEnv *e, jclass c) { Open(); } \
JNIEXPORT void JNICALL Java_com_ralmerex_##cls##_Close(JNIEnv *e, jclass c) { Close(); } \
JNIEXPORT void JNICALL Java_com_ralmerex_##cls##_StartRec(JNIEnv *e, jclass c, jstring p) { StartRec(e, p); } \
JNIEXPORT void JNICALL Java_com_ralmerex_##cls##_Stop(JNIEnv *e, jclass c) { Stop(); } \
JNIEXPORT void JNICALL Java_com_ralmerex_##cls##_End(JNIEnv *e, jclass c) { End(); } \
JNIEXPORT void JNICALL Java_com_ralmerex_##cls##_SetVideoParam(JNIEnv *e, jclass c, jint w, jint h, jint f) { SetVideoParam(w, h, f); } \
JNIEXPORT void JNICALL Java_com_ralmerex_##cls##_InsertData(JNIEnv *e, jclass c, jbyteArray d, jint n) { InsertData(e, d, n); } \
JNIEXPORT jbyteArray JNICALL Java_com_ralmerex_##cls##_GetImage(JNIEnv *e, jclass c) { return GetImage(); } \
JNIEXPORT void JNICALL Java_com_ralmerex_##cls##_on(JNIEnv *e, jclass c) { on(); } \
JNIEXPORT void JNICALL Java_com_ralmerex_##cls##_off(JNIEnv *e, jclass c) { off(); } \
JNIEXPORT void JNICALL Java_com_ralmerex_##cls##_SetAviFileName(JNIEnv *e, jclass c, jstring n) { SetAviFileName(e, n); } \
JNIEXPORT void JNICALL Java_com_ralmerex_##cls##_SetImaFileName(JNIEnv *e, jclass c, jstring n) { SetImaFileName(e, n); } \
JNIEXPORT void JNICALL Java_com_ralmerex_##cls##_Run(JNIEnv *e, jclass c, jbyteArray d, jint n) { Run(e, d, n); } \
JNIEXPORT void JNICALL Java_com_ralmerex_##cls##_Snapshot(JNIEnv *e, jclass c) { Snapshot(); } \
JNIEXPORT void JNICALL Java_com_ralmerex_##cls##_doSnapshot(JNIEnv *e, jclass c, jbyteArray d, jint n) { doSnapshot(e, d, n); } \
JNIEXPORT void JNICALL Java_com_ralmerex_##cls##_HttpStart(JNIEnv *e, jclass c) { HttpStart(); } \
JNIEXPORT void JNICALL Java_com_ralmerex_##cls##_HttpStop(JNIEnv *e, jclass c) { HttpStop(); }

FOR(client)
FOR(client8266)
