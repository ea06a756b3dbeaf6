/* Stand-in for libpocketsphinx_jni, the PocketSphinx recogniser's native library that PocketSphinxDemo loads.
   It holds nothing: the engine's calls land on the Java stand-in stubs/java/edu/cmu/pocketsphinx/Decoder.java. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	return JNI_VERSION_1_6;
}
