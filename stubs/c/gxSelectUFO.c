/*
 * Stand-in for the drone camera's SDK and video player library (libgxSelectUFO.so), whose functions
 * are the static natives of com.milerix.gxSelectUFOActivity.
 *
 * It is the camera as seen by the app: it keeps what the app sets (session, SSID, password,
 * channel, orientation, recording and format state) and answers with it; it lists the camera's SD
 * card from the folder named by the system property camera.sd (default target/camera-sd); it
 * writes a plain placeholder file where a call gives a path to write (photo, recording, download,
 * conversion); and it prints each call with its arguments ("camera: ..."), so that a run shows
 * what the app asked of the camera. It sends nothing to the network and plays no video.
 * The camera's first SSID is the system property camera.ssid, else "UFO-CAMERA".
 */
#define WHO "camera"
#include "stub.h"
#include <dirent.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#define F(ret, name) JNIEXPORT ret JNICALL Java_com_milerix_gxSelectUFOActivity_##name
#define A JNIEnv *env, jclass c
#define LOCK pthread_mutex_lock(&mu)
#define UNLOCK pthread_mutex_unlock(&mu)
#define STR(s, buf) js(env, s, buf, sizeof buf)
#define NOSESSION(uid) (ok(uid) ? "" : " -> no session")

enum { SD_NORMALLY = 2, SD_NO_FOUND = 4, FORMAT_SUCCESS = 1 };

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static int session, lastId, fhType = 1, serialOn, orientation, formatState, shotOn, wifiLoaded;
static int devRec, localRec, channel = 6;
static char ssid[128], psk[128], shotPath[1024], recPath[1024], playFile[1024];
static const char *mac = "02:00:00:A1:B2:C3";
static struct timespec devRecStart, localRecStart;

static int ok(jint uid) { return uid != 0 && uid == session; }

static int copy_file(const char *src, const char *dst)
{
	char buf[8192];
	size_t n;
	int good = 1;
	FILE *in = fopen(src, "rb"), *out = in ? fopen(dst, "wb") : NULL;
	if (!out) {
		if (in)
			fclose(in);
		return 0;
	}
	while ((n = fread(buf, 1, sizeof buf, in)) > 0)
		good &= fwrite(buf, 1, n, out) == n;
	fclose(in);
	return (fclose(out) == 0) & good;
}

static int is_kind(const char *name, int photo)
{
	const char *e = strrchr(name, '.');
	if (!e)
		return 0;
	if (photo)
		return !strcasecmp(e, ".jpg") || !strcasecmp(e, ".jpeg");
	return !strcasecmp(e, ".avi") || !strcasecmp(e, ".mp4") || !strcasecmp(e, ".h264") || !strcasecmp(e, ".mov");
}

/* The SD card's photos or videos, sorted by name; the caller frees them with freeNames. */
static int sd_list(JNIEnv *env, int photo, char ***out)
{
	int i, n = sdNames(env, out), k = 0;
	for (i = 0; i < n; i++)
		if (is_kind((*out)[i], photo))
			(*out)[k++] = (*out)[i];
		else
			free((*out)[i]);
	return k;
}

/* The first free dir/<prefix><nnnn><ext>. */
static void sd_new(const char *dir, const char *prefix, const char *ext, char *out, size_t len)
{
	struct stat st;
	int i = 1;
	do
		snprintf(out, len, "%s/%s%04d%s", dir, prefix, i++, ext);
	while (stat(out, &st) == 0);
}

static jobjectArray sd_array(JNIEnv *env, jint uid, int photo, const char *call)
{
	char dir[1024], **v;
	jobjectArray a = NULL;
	int i, n;
	LOCK;
	if (ok(uid)) {
		n = sd_list(env, photo, &v);
		for (i = 0; photo && i < n; i++)  /* the app adds ".jpg" to a photo's name itself */
			*strrchr(v[i], '.') = 0;
		a = strings(env, v, n);
		say("%s(%d) -> %d files in %s", call, uid, n, sdDir(env, dir, sizeof dir));
		freeNames(v, n);
	} else
		say("%s(%d) -> null", call, uid);
	UNLOCK;
	return a;
}

/* Calls that take only a session and change nothing the app reads back. */
#define PLAIN(name) F(void, name)(A, jint uid) { LOCK; say(#name "(%d)%s", uid, NOSESSION(uid)); UNLOCK; }
PLAIN(setTime)
PLAIN(restartDev)
PLAIN(startCameraLed)
PLAIN(startVideoLed)
PLAIN(stopVideoLed)

/* Player settings: printed, and each kept as the system property camera.NAME ("true" or "false"). */
static void setprop(JNIEnv *env, const char *name, const char *value)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID set = (*env)->GetStaticMethodID(env, sys, "setProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	(*env)->CallStaticObjectMethod(env, sys, set, (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, value));
}
#define FLAG(name) F(void, name)(A, jboolean b) { say(#name "(%s)", TF(b)); setprop(env, "camera." #name, TF(b)); }
FLAG(setW60Key)
FLAG(setRealPlay720P)
FLAG(setTwoScreenPlay)
FLAG(setTwoScreenOriginalRatio)
FLAG(setEyeviewEnable)

F(jint, apiInit)(A, jint devType) { say("apiInit(%d) -> 1", devType); return 1; }
F(void, apiCleanup)(A) { LOCK; session = serialOn = 0; say("apiCleanup()"); UNLOCK; }

F(jint, login)(A, jstring ip, jint port, jstring user, jstring pwd)
{
	char a[256], u[256];
	int r;
	LOCK;
	if (!wifiLoaded)
		prop(env, "camera.ssid", "UFO-CAMERA", ssid, sizeof ssid), wifiLoaded = 1;
	r = session = ++lastId;
	say("login(%s, %d, %s) -> %d", STR(ip, a), port, STR(user, u), r);
	UNLOCK;
	return r;
}

F(void, logout)(A, jint uid)
{
	LOCK;
	say("logout(%d)%s", uid, NOSESSION(uid));
	if (ok(uid))
		session = serialOn = 0;
	UNLOCK;
}

F(void, setFHDeviceType)(A, jint type) { LOCK; fhType = type; say("setFHDeviceType(%d)", type); UNLOCK; }

F(jint, recognizeDeviceType)(A)
{
	int r;
	LOCK;
	say("recognizeDeviceType() -> %d", r = fhType);
	UNLOCK;
	return r;
}

/* A number the camera keeps, or -1 without the session. */
static jint number(const char *call, jint uid, const int *value)
{
	int r;
	LOCK;
	say("%s(%d) -> %d", call, uid, r = ok(uid) ? *value : -1);
	UNLOCK;
	return r;
}

F(jboolean, configSerial)(A, jint uid)
{
	int r;
	LOCK;
	say("configSerial(%d) -> %s", uid, TF(r = ok(uid)));
	UNLOCK;
	return r;
}

F(jboolean, startSerial)(A, jint uid, jboolean isReceive, jint setType)
{
	int r;
	LOCK;
	if ((r = ok(uid)))
		serialOn = 1;
	say("startSerial(%d, %s, %d) -> %s", uid, TF(isReceive), setType, TF(r));
	UNLOCK;
	return r;
}

F(void, stopSerial)(A, jint uid)
{
	LOCK;
	serialOn = ok(uid) ? 0 : serialOn;
	say("stopSerial(%d)%s", uid, NOSESSION(uid));
	UNLOCK;
}

/* The bytes go nowhere; the line shows them in hex. */
F(void, sendSerial)(A, jbyteArray data, jint len)
{
	char h[3 * 256 + 1];
	jbyte b[256];
	jint n = data ? (*env)->GetArrayLength(env, data) : 0;
	n = len < n ? len : n;
	n = n > 256 ? 256 : n;
	if (n > 0)
		(*env)->GetByteArrayRegion(env, data, 0, n, b);
	LOCK;
	say("sendSerial(%d bytes) %s%s", len, hex((unsigned char *)b, n, h, sizeof h), serialOn ? "" : " (serial not started)");
	UNLOCK;
}

F(void, startDevRecord)(A, jint uid)
{
	LOCK;
	if (ok(uid) && !devRec)
		devRec = 1, clock_gettime(CLOCK_MONOTONIC, &devRecStart);
	say("startDevRecord(%d)%s", uid, NOSESSION(uid));
	UNLOCK;
}

/* The recording lands on the camera's SD card as a new file. */
F(void, stopDevRecord)(A, jint uid)
{
	char dir[1024], path[1100];
	LOCK;
	if (ok(uid) && devRec) {
		devRec = 0;
		sd_new(sdDir(env, dir, sizeof dir), "VID_", ".avi", path, sizeof path);
		say("stopDevRecord(%d) -> %s %s", uid, path, put_video(path, ms_since(&devRecStart)) ? "written" : "not written");
	} else
		say("stopDevRecord(%d) -> not recording", uid);
	UNLOCK;
}

/* Formatting removes the SD folder's files at once; the state then reads FORMAT_SUCCESS. */
F(jboolean, startSdFormat)(A, jint uid)
{
	char dir[1024], path[1400];
	struct dirent *e;
	struct stat st;
	DIR *d;
	int n = 0;
	LOCK;
	d = ok(uid) ? opendir(sdDir(env, dir, sizeof dir)) : NULL;
	while (d && (e = readdir(d))) {
		snprintf(path, sizeof path, "%s/%s", dir, e->d_name);
		if (stat(path, &st) == 0 && S_ISREG(st.st_mode) && unlink(path) == 0)
			n++;
	}
	if (d) {
		closedir(d);
		formatState = FORMAT_SUCCESS;
		say("startSdFormat(%d) -> true, %d files removed from %s", uid, n, dir);
	} else
		say("startSdFormat(%d) -> false", uid);
	UNLOCK;
	return d != NULL;
}

F(jboolean, stopSdFormat)(A, jint uid)
{
	int r;
	LOCK;
	if ((r = ok(uid)))
		formatState = 0;
	say("stopSdFormat(%d) -> %s", uid, TF(r));
	UNLOCK;
	return r;
}

F(jint, getSdFormatState)(A, jint uid) { return number("getSdFormatState", uid, &formatState); }

/* The card is present (SD_NORMALLY) when the SD folder exists. */
F(jint, getSdState)(A, jint uid)
{
	char dir[1024];
	struct stat st;
	int r = -1;
	LOCK;
	if (ok(uid))
		r = stat(sdDir(env, dir, sizeof dir), &st) == 0 && S_ISDIR(st.st_mode) ? SD_NORMALLY : SD_NO_FOUND;
	say("getSdState(%d) -> %d", uid, r);
	UNLOCK;
	return r;
}

/* A local shot is written at path; otherwise it lands on the SD card as a new file. */
F(jboolean, devShot)(A, jint uid, jboolean isLocal, jstring path)
{
	char p[1024], dir[1024], sd[1100] = "";
	int r = 0;
	LOCK;
	STR(path, p);
	if (ok(uid) && isLocal)
		r = path && put_jpeg(p);
	else if (ok(uid))
		sd_new(sdDir(env, dir, sizeof dir), "IMG_", ".jpg", sd, sizeof sd), r = put_jpeg(sd);
	say("devShot(%d, %s, %s) -> %s%s%s", uid, TF(isLocal), p, TF(r), isLocal ? "" : ", ", isLocal ? "" : sd);
	UNLOCK;
	return r;
}

F(jobjectArray, getSdPhotoList)(A, jint uid) { return sd_array(env, uid, 1, "getSdPhotoList"); }
F(jobjectArray, getSdRecordList)(A, jint uid) { return sd_array(env, uid, 0, "getSdRecordList"); }

/* Copies the index-th photo of the sorted SD list to path. */
F(jboolean, downloadSdPhoto)(A, jint uid, jint index, jstring path)
{
	char p[1024], dir[1024], src[1400], **v = NULL;
	int n = 0, r = 0;
	LOCK;
	STR(path, p);
	if (ok(uid) && path) {
		n = sd_list(env, 1, &v);
		if (index >= 0 && index < n)
			snprintf(src, sizeof src, "%s/%s", sdDir(env, dir, sizeof dir), v[index]), r = copy_file(src, p);
		freeNames(v, n);
	}
	say("downloadSdPhoto(%d, %d, %s) -> %s", uid, index, p, TF(r));
	UNLOCK;
	return r;
}

/* Both turn the picture upside down (orientation 0 <-> 3). */
#define FLIP(name) F(void, name)(A, jint uid) \
	{ LOCK; if (ok(uid)) orientation ^= 3; say(#name "(%d) -> orientation %d", uid, orientation); UNLOCK; }
FLIP(reversalVideo)
FLIP(reversalVideoCasually)

F(jint, getVideoOrientation)(A, jint uid) { return number("getVideoOrientation", uid, &orientation); }

/* A static int field of the activity class, or -1 when the class has none. */
static int int_field(JNIEnv *env, jclass c, const char *name)
{
	jfieldID f = (*env)->GetStaticFieldID(env, c, name, "I");
	if (!f)
		(*env)->ExceptionClear(env);
	return f ? (*env)->GetStaticIntField(env, c, f) : -1;
}

/* The player's start: it says what it would show and returns at once. */
F(void, nativeInit)(A, jobject sdlInfo)
{
	char file[1024] = "", **v;
	int n, index, remote = int_field(env, c, "isRemotePlayBack"), playBack = int_field(env, c, "isPlayBack");
	jfieldID f = (*env)->GetStaticFieldID(env, c, "playRecFile", "Ljava/lang/String;");
	if (f)
		js(env, (*env)->GetStaticObjectField(env, c, f), file, sizeof file);
	else
		(*env)->ExceptionClear(env);
	LOCK;
	if (playBack != 1)
		say("nativeInit() -> live view of session %d", session);
	else if (remote == 1) {
		index = int_field(env, c, "remotePlayBackIndex");
		n = sd_list(env, 0, &v);
		say("nativeInit() -> plays SD record %d: %s", index, index >= 0 && index < n ? v[index] : "(none)");
		freeNames(v, n);
	} else
		say("nativeInit() -> plays %s", playFile[0] ? playFile : file);
	UNLOCK;
}

F(void, nativeQuit)(A) { say("nativeQuit()"); }
F(void, quitVideoPlay)(A) { LOCK; playFile[0] = 0; say("quitVideoPlay()"); UNLOCK; }
F(void, sendFileName)(A, jstring name) { LOCK; say("sendFileName(%s)", STR(name, playFile)); UNLOCK; }

F(jboolean, getShotOn)(A)
{
	int r;
	LOCK;
	say("getShotOn() -> %s", TF(r = shotOn));
	UNLOCK;
	return r;
}

F(void, setShotPath)(A, jstring path) { LOCK; say("setShotPath(%s)", STR(path, shotPath)); UNLOCK; }

/* The pending shot is taken from the next frame, 100 ms on. */
static void *take_shot(void *arg)
{
	usleep(100000);
	LOCK;
	say("shot taken -> %s %s", shotPath, put_jpeg(shotPath) ? "written" : "not written");
	shotOn = 0;
	UNLOCK;
	return arg;
}

F(void, setShotOn)(A, jint on)
{
	pthread_t t;
	LOCK;
	say("setShotOn(%d)%s", on, on && shotOn ? " -> a shot is pending" : "");
	if (on && !shotOn && pthread_create(&t, NULL, take_shot, NULL) == 0)
		shotOn = 1, pthread_detach(t);
	UNLOCK;
}

F(void, startLocalRecord)(A, jstring path)
{
	LOCK;
	localRec = 1;
	clock_gettime(CLOCK_MONOTONIC, &localRecStart);
	say("startLocalRecord(%s)", STR(path, recPath));
	UNLOCK;
}

F(jboolean, stopLocalRecord)(A)
{
	int r;
	LOCK;
	r = localRec && put_video(recPath, ms_since(&localRecStart));
	localRec = 0;
	say("stopLocalRecord() -> %s (%s)", TF(r), recPath);
	UNLOCK;
	return r;
}

/* The conversion is a copy. */
F(jboolean, reversalH264ToAvi)(A, jstring src, jstring dst)
{
	char s[1024], d[1024];
	int r = src && dst && copy_file(STR(src, s), STR(dst, d));
	say("reversalH264ToAvi(%s, %s) -> %s", STR(src, s), STR(dst, d), TF(r));
	return r;
}

/* The getters answer null (strings) or -1 (numbers) without a session. */
static jstring answer(JNIEnv *env, jint uid, const char *call, const char *value)
{
	jstring r;
	LOCK;
	r = ok(uid) ? (*env)->NewStringUTF(env, value) : NULL;
	say("%s(%d) -> %s", call, uid, r ? value : "null");
	UNLOCK;
	return r;
}

F(jstring, getMACAddress)(A, jint uid) { return answer(env, uid, "getMACAddress", mac); }
F(jstring, getWifiSSID)(A, jint uid) { return answer(env, uid, "getWifiSSID", ssid); }
F(jstring, getWifiPSK)(A, jint uid) { return answer(env, uid, "getWifiPSK", psk); }

static jboolean keep(JNIEnv *env, jint uid, const char *call, jstring s, char *to)
{
	char v[128];
	int r;
	LOCK;
	STR(s, v);
	if ((r = ok(uid) && s))
		strcpy(to, v);
	say("%s(%d, %s) -> %s", call, uid, v, TF(r));
	UNLOCK;
	return r;
}

F(jboolean, setWifiSSID)(A, jint uid, jstring s) { return keep(env, uid, "setWifiSSID", s, ssid); }
F(jboolean, setWifiPSK)(A, jint uid, jstring s) { return keep(env, uid, "setWifiPSK", s, psk); }
F(jint, getChannel)(A, jint uid) { return number("getChannel", uid, &channel); }

F(void, setChannel)(A, jint uid, jint ch)
{
	LOCK;
	channel = ok(uid) ? ch : channel;
	say("setChannel(%d, %d)%s", uid, ch, NOSESSION(uid));
	UNLOCK;
}

F(void, setWiFiConfig2)(A, jint uid, jstring s, jint ch, jstring pwd)
{
	char v[128], p[128];
	LOCK;
	STR(s, v);
	STR(pwd, p);
	if (ok(uid) && s && pwd)
		strcpy(ssid, v), strcpy(psk, p), channel = ch;
	say("setWiFiConfig2(%d, %s, %d, %s)%s", uid, v, ch, p, NOSESSION(uid));
	UNLOCK;
}
