/*
 * Stand-in for FFmpeg's picture scaler (libswscale-4.so), which H264Activity loads before the X60N stream player
 * (stubs/c/almain.c). The app calls nothing in it directly, so it holds nothing.
 */
