/*
 * Keeps app-wide state in one shared instance: fullscreen and indoor flags, a play state, the
 * current camera info, a list of video paths, and every activity registered so all can be closed
 * together.
 */
package com.tortador.mr100;

import android.app.Activity;

import com.tortador.mr100.model.CameraInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TachApplication {
    private static TachApplication tachapp = null;
    private boolean           isFullScreen   = false;
    private boolean           isIndoor       = false;
    private List<Activity>    activityList   = new LinkedList<Activity>();
    private CameraInfo        cameraInfo     = new CameraInfo();
    /**
     * Stays -1 until setPlayState is called.
     */
    private int               playState      = -1;
    private List<String>      videoPath      = new ArrayList<String>();
    private boolean           isResize       = true;
    private boolean           isFirstSetup   = true;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TachApplication getInstance() {
        if(tachapp == null) {
        	tachapp = new TachApplication();
        }
        return tachapp;
    }
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }
    /**
     * Finishes the registered activities in the order they were added, then ends the process with
     * status 0. Nothing in this class removes an activity, so the list holds every one ever added.
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        System.exit(0);
    }

	public boolean isFirstSetup() {
		return isFirstSetup;
	}
	public void setFirstSetup(boolean isFirstSetup) {
		this.isFirstSetup = isFirstSetup;
	}
	public boolean isResize() {
		return isResize;
	}
	public void setResize(boolean isResize) {
		this.isResize = isResize;
	}
	public int getPlayState() {
		return playState;
	}
	public void setPlayState(int playState) {
		this.playState = playState;
	}
	public CameraInfo getCameraInfo() {
		return cameraInfo;
	}
	public void setCameraInfo(CameraInfo cameraInfo) {
		this.cameraInfo = cameraInfo;
	}
	/**
	 * Returns the stored list itself, so a caller's changes to it are seen here too.
	 */
	public List<String> getVideoPath() {
		return videoPath;
	}
	public void setVideoPath(List<String> videoPath) {
		this.videoPath = videoPath;
	}

	public boolean isFullScreen() {
		return isFullScreen;
	}
        /**
         * Turns the flag into 1 for true and 0 for false.
         */
        public int getFullScreen() {
                return (isFullScreen ? 1 : 0);
        }
        public int getIndoor() {
                return (isIndoor ? 1 : 0);
        }
	public void setFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}
	/**
	 * Flips the flag, so true becomes false.
	 */
	public void setFullScreen() {
		this.isFullScreen = !isFullScreen;
	}
        public boolean isIndoor () {
                return isIndoor;
        }
        /**
         * Flips the indoor flag. The overload below sets it directly.
         */
        public void setIndoor () {
                this.isIndoor = !isIndoor;
        }
        public void setIndoor (boolean isIndoor) {
                this.isIndoor = isIndoor;
        }
}
