// Stand-in for the camera maker's fisheye/VR frame renderer (com.android.opengles.GLFrameRenderer of its SDK):
// keeps the view-mode settings that EyeViewLayout writes and draws a black frame.
package com.android.opengles;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer {
	public static long hWin;
	public static int ctrlIndex;
	public static int displayMode;
	public static int eyeMode;
	public static float vDegrees;
	public static float hDegrees;
	public static float depth;
	public static float[] hEyeDegrees = new float[4];
	public static boolean bMixMode;

	public GLFrameRenderer(Context context, GLFrameSurface surface, DisplayMetrics dm) {
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}
}
