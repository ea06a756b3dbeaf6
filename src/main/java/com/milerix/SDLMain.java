/*
 * Runnable that hands a new gxSelectUFOActivity instance to nativeInit, first sending playRecFile
 * when isPlayBack is 1, then sets isUDP to 0.
 */
package com.milerix;

import android.util.Log;

class SDLMain implements Runnable {
	
    gxSelectUFOActivity objSDLInfo = new gxSelectUFOActivity();

    @Override
    public void run() {
        // Logs both the Java thread id and the kernel thread id of the running thread.
        Log.e("", "SDLMain Thread.currentThread().getId() = " + Thread.currentThread().getId());
        Log.e("", "SDLMain android.os.Process.myTid() = " + android.os.Process.myTid());

        // SD card playback mode
        if (1 == gxSelectUFOActivity.isPlayBack) {
             gxSelectUFOActivity.sendFileName(gxSelectUFOActivity.playRecFile);
        }

        gxSelectUFOActivity.nativeInit(objSDLInfo);
        gxSelectUFOActivity.isUDP = 0;
        
    }
}
