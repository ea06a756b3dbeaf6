/*
 * Helpers shared by the stand-in libraries of stubs/c: printing each call (prefixed by the
 * including file's WHO), Java strings and system properties, placeholder files and the camera's
 * SD card, which is the folder named by the system property camera.sd (default target/camera-sd).
 */
#include <jni.h>
#include <dirent.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

/* A 1x1 grey baseline JPEG: a quantisation table of ones (64 bytes written between head and
 * tail), one-code Huffman tables, and one block of DC 0 and EOB. */
static const unsigned char JPEG_HEAD[] = { 0xFF, 0xD8, 0xFF, 0xDB, 0x00, 0x43, 0x00 };
static const unsigned char JPEG_TAIL[] = {
	0xFF, 0xC0, 0x00, 0x0B, 0x08, 0x00, 0x01, 0x00, 0x01, 0x01, 0x01, 0x11, 0x00,
	0xFF, 0xC4, 0x00, 0x14, 0x00, 0x01, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00,
	0xFF, 0xC4, 0x00, 0x14, 0x10, 0x01, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00,
	0xFF, 0xDA, 0x00, 0x08, 0x01, 0x01, 0x00, 0x00, 0x3F, 0x00, 0x3F, 0xFF, 0xD9 };

#define TF(b) ((b) ? "true" : "false")

static void say(const char *fmt, ...)
{
	va_list ap;
	va_start(ap, fmt);
	printf("%s: ", WHO);
	vprintf(fmt, ap);
	putchar('\n');
	fflush(stdout);
	va_end(ap);
}

/* Copies a Java string into buf; a null one gives "(null)". */
static const char *js(JNIEnv *env, jstring s, char *buf, size_t n)
{
	const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	snprintf(buf, n, "%s", c ? c : "(null)");
	if (c)
		(*env)->ReleaseStringUTFChars(env, s, c);
	return buf;
}

/* System.getProperty(name), or def when it is not set. */
static const char *prop(JNIEnv *env, const char *name, const char *def, char *buf, size_t n)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring v = (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, name));
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env), v = NULL;
	return v ? js(env, v, buf, n) : (snprintf(buf, n, "%s", def), buf);
}

static const char *sdDir(JNIEnv *env, char *buf, size_t n)
{
	return prop(env, "camera.sd", "target/camera-sd", buf, n);
}

/* Writes a plain placeholder file at path, saying what it stands for. */
static int placeholder(const char *path, const char *what)
{
	FILE *f = fopen(path, "w");
	if (!f)
		return 0;
	fprintf(f, "placeholder %s\n", what);
	fclose(f);
	return 1;
}

/* The hex of len bytes into buf. */
static const char *hex(const unsigned char *b, int len, char *buf, size_t n)
{
	size_t at = 0;
	buf[0] = 0;
	for (int i = 0; i < len && at + 4 < n; i++)
		at += snprintf(buf + at, n - at, i ? " %02x" : "%02x", b[i]);
	return buf;
}

static int byName(const void *a, const void *b)
{
	return strcmp(*(char *const *)a, *(char *const *)b);
}

/* The names of the files on the camera's SD card, sorted; the caller frees them with freeNames. */
static int sdNames(JNIEnv *env, char ***out)
{
	char dir[1024], **v = NULL;
	int n = 0;
	DIR *d = opendir(sdDir(env, dir, sizeof dir));
	for (struct dirent *e; d && (e = readdir(d));)
		if (e->d_name[0] != '.') {
			v = realloc(v, (n + 1) * sizeof *v);
			v[n++] = strdup(e->d_name);
		}
	if (d)
		closedir(d);
	if (n)
		qsort(v, n, sizeof *v, byName);
	*out = v;
	return n;
}

static void freeNames(char **v, int n)
{
	while (n > 0)
		free(v[--n]);
	free(v);
}

/* The n names as a String[]. */
static jobjectArray strings(JNIEnv *env, char **v, int n)
{
	jobjectArray a = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
	for (int i = 0; i < n; i++) {
		jstring s = (*env)->NewStringUTF(env, v[i]);
		(*env)->SetObjectArrayElement(env, a, i, s);
		(*env)->DeleteLocalRef(env, s);
	}
	return a;
}

/* The names of the files on the camera's SD card, sorted, as a String[]. */
static jobjectArray sdList(JNIEnv *env)
{
	char **v;
	int n = sdNames(env, &v);
	jobjectArray a = strings(env, v, n);
	freeNames(v, n);
	return a;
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

/* A placeholder recording of about 128 KB per second recorded (at most 4 MB). */
static int put_video(const char *path, long ms)
{
	long size = ms < 1 ? 18 : ms > 32000 ? 4L << 20 : ms * 128;
	FILE *f = fopen(path, "wb");
	if (!f)
		return 0;
	fputs("placeholder video\n", f);
	return fclose(f) == 0 && truncate(path, size < 18 ? 18 : size) == 0;
}

/* The milliseconds since t (CLOCK_MONOTONIC). */
static long ms_since(const struct timespec *t)
{
	struct timespec now;
	clock_gettime(CLOCK_MONOTONIC, &now);
	return (now.tv_sec - t->tv_sec) * 1000L + (now.tv_nsec - t->tv_nsec) / 1000000L;
}
