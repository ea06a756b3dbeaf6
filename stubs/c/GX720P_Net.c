/*
 * Stand-in for the Anyka camera's network library (libGX720P_Net.so), whose functions are the
 * static natives of com.ralmerex.clientAnyka.
 *
 * It is the camera as the app sees it: it keeps what the app sets (serial, orientation,
 * resolution, SD recording) and answers with it; its SD card is the folder of camera.sd (see
 * stub.h), which it lists and, when an SD recording stops, adds a placeholder recording to; it
 * writes a plain placeholder file where a call gives a path (photo, local recording and its
 * finished .mp4); and it prints each call, control frames as hex ("anyka: ..."). It sends
 * nothing to the network and plays no video.
 */
#define WHO "anyka"
#include "stub.h"
#include <time.h>

#define F(ret, name) JNIEXPORT ret JNICALL Java_com_ralmerex_clientAnyka_##name
#define A JNIEnv *env, jclass c

static int serialOn, orientation, resolution, sdRec;
static char localRecPath[1024];

static int sdPath(JNIEnv *env, const char *name, char *buf, size_t n)
{
	char dir[1024];
	return snprintf(buf, n, "%s/%s", sdDir(env, dir, sizeof dir), name);
}

F(jboolean, initSerialANYKA)(A) { serialOn = 1; say("initSerial"); return 1; }

F(jboolean, sendDataANYKA)(A, jbyteArray data, jint length)
{
	char h[1024];
	jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
	say("sendData %s%s", hex((unsigned char *)b, length, h, sizeof h), serialOn ? "" : " -> serial closed");
	(*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
	return serialOn;
}

F(jboolean, closeNetworkANYKA)(A) { serialOn = 0; say("closeNetwork"); return 1; }

F(jboolean, getSdCardStateANYKA)(A)
{
	char dir[1024];
	struct stat st;
	int in = stat(sdDir(env, dir, sizeof dir), &st) == 0 && S_ISDIR(st.st_mode);
	say("getSdCardState -> %s", TF(in));
	return in;
}

F(jobjectArray, getRecordListANYKA)(A)
{
	jobjectArray a = sdList(env);
	say("getRecordList -> %d files", (*env)->GetArrayLength(env, a));
	return a;
}

F(jboolean, startLocalRecordANYKA)(A, jstring fileName)
{
	js(env, fileName, localRecPath, sizeof localRecPath);
	say("startLocalRecord %s", localRecPath);
	return placeholder(localRecPath, "recording of the Anyka camera (h264)");
}

/* Finishes the recording as the .mp4 next to the .h264 that was given. */
F(jboolean, stopLocalRecordANYKA)(A)
{
	char mp4[1024];
	snprintf(mp4, sizeof mp4, "%s", localRecPath);
	char *dot = strrchr(mp4, '.');
	if (dot)
		strcpy(dot, ".mp4");
	say("stopLocalRecord %s -> %s", localRecPath, mp4);
	return localRecPath[0] && placeholder(mp4, "recording of the Anyka camera (mp4)");
}

F(jboolean, setVideoResolutionRatioANYKA)(A, jint r) { resolution = r; say("setVideoResolutionRatio %d", r); return 1; }
F(jboolean, startRecordANYKA)(A) { sdRec = 1; say("startRecord (SD)"); return 1; }

/* The SD card gets the recording that was made. */
F(jboolean, stopRecordANYKA)(A)
{
	char name[64], p[1536];
	snprintf(name, sizeof name, "REC_%ld.mp4", (long)time(NULL));
	sdPath(env, name, p, sizeof p);
	int ok = sdRec && placeholder(p, "recording on the Anyka camera's SD card");
	say("stopRecord (SD)%s%s", ok ? " -> " : "", ok ? name : "");
	sdRec = 0;
	return 1;
}

F(jboolean, takePhotoANYKA)(A, jstring fileName)
{
	char n[1024];
	say("takePhoto %s", js(env, fileName, n, sizeof n));
	return placeholder(n, "photo of the Anyka camera");
}

F(jboolean, setVideoOrientionANYKA)(A, jint o) { orientation = o; say("setVideoOriention %d", o); return 1; }
F(jint, getVideoOrientionANYKA)(A) { say("getVideoOriention -> %d", orientation); return orientation; }
F(jboolean, getRecordStateANYKA)(A) { say("getRecordState -> %s", TF(sdRec)); return sdRec; }
