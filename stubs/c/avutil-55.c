/*
 * Stand-in for FFmpeg's utility library (libavutil-55.so), which H264Activity loads before the X60N stream player
 * (stubs/c/almain.c). The app calls nothing in it directly, so it holds nothing.
 */
