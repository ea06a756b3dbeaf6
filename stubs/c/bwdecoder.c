/*
 * Stand-in for the BW camera's video decoder library (libbwdecoder.so), whose functions are the
 * instance natives of com.util.WiFiHandlerBWDev.
 *
 * It keeps the stream address and the recording file it is given and answers with them; it writes
 * a plain placeholder file where a recording path is given; it prints each call, RTCP commands as
 * hex ("bw decoder: ..."). It has no camera behind it: decode draws nothing and waits a frame's
 * time. It sends nothing to the network.
 */
#define WHO "bw decoder"
#include "stub.h"

#define F(ret, name) JNIEXPORT ret JNICALL Java_com_util_WiFiHandlerBWDev_##name
#define A JNIEnv *env, jobject self

static char url[1024], recPath[1024];

F(jint, initDecode)(A, jstring path) { say("initDecode %s", js(env, path, url, sizeof url)); return 0; }
F(void, decode)(A, jobject bitmap) { usleep(33000); }
F(void, closeSession)(A) { say("closeSession %s", url); url[0] = 0; }

F(void, startRecord)(A, jstring path)
{
	say("startRecord %s", js(env, path, recPath, sizeof recPath));
	placeholder(recPath, "recording of the BW camera");
}

F(void, stopRecord)(A) { say("stopRecord %s", recPath); recPath[0] = 0; }

F(void, sendRtcp)(A, jintArray data, jint length)
{
	unsigned char b[256];
	char h[1024];
	jint *d = (*env)->GetIntArrayElements(env, data, NULL);
	int n = length < (jint)sizeof b ? length : (int)sizeof b;
	for (int i = 0; i < n; i++)
		b[i] = (unsigned char)d[i];
	(*env)->ReleaseIntArrayElements(env, data, d, JNI_ABORT);
	say("sendRtcp %s", hex(b, n, h, sizeof h));
}
