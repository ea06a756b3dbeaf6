package com.util;

import android.graphics.Point;

/** Geometry of the on-screen sticks: a finger's distance to a stick's centre, and the point held on its rim. */
public class gx_Util {

	public gx_Util() {
	}

	/** Distance from (x, y) to the centre (cx, cy), in whole pixels. */
	public int Length(int x, int y, int cx, int cy) {
		return (int) Math.sqrt((double) (x - cx) * (x - cx) + (double) (y - cy) * (y - cy));
	}

	/** The point of the circle of radius r around (cx, cy) that lies toward (x, y). */
	public Point UpdatePoint(int x, int y, int cx, int cy, int r) {
		double d = Math.sqrt((double) (x - cx) * (x - cx) + (double) (y - cy) * (y - cy));
		if (d == 0) {
			return new Point(cx, cy);
		}
		return new Point(cx + (int) Math.round((x - cx) * r / d), cy + (int) Math.round((y - cy) * r / d));
	}
}
