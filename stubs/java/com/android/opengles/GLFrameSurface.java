// Stand-in for the camera maker's GL surface of its fisheye/VR renderer (com.android.opengles.GLFrameSurface).
package com.android.opengles;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GLFrameSurface extends GLSurfaceView {
	public GLFrameSurface(Context context) {
		super(context);
	}
}
