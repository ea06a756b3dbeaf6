/*
 * Counts elapsed seconds on a background thread and, about once a second, passes the count and the
 * time label to H264Activity.sendHandlerMessage with UPDATE_RECORD_TIME. start() launches a new
 * TimeThread on each call. stop() sets the shared stop flag and calls notifyAll on the TimeThread
 * class monitor, so a waiting thread wakes early and exits before it sends another update.
 */
package com.tornerio.core;

import android.widget.ImageView;
import android.widget.TextView;

import com.tortador.mr100.app.H264Activity;

public class RecordThread {

	private boolean isCircle = false; // 是否循环
	private boolean stop = false; // 线程运行开关: 当stop为真时线程停止运行
	private TextView tv_record_time;
	private ImageView iv_red_circle;
	private H264Activity h264Activity;

	public RecordThread(H264Activity h264Activity, TextView tv_record_time,
			boolean isCircle) {
		this.h264Activity = h264Activity;
		this.tv_record_time = tv_record_time;
		this.isCircle = isCircle;
	}

	/**
	 * 用来停止线程的方法，唤醒等待中的线程，并使while循环在本次执行后中止
	 */
	public void stop() {
		this.stop = true;  
		// The lock is the class object, not this instance, so this wakes the TimeThreads of every
		// RecordThread. Only those whose own stop flag is set will exit.
		synchronized (TimeThread.class) {
			TimeThread.class.notifyAll();
		}
	}

	/**
	 * 用来开始（启动）线程的方法
	 */
	public void start() {
		TimeThread timeThread = new TimeThread(tv_record_time);
		timeThread.start();
	}

	private class TimeThread extends Thread {
		private TextView tv_record_time;

		public TimeThread(TextView tv_record_time) {
			this.tv_record_time = tv_record_time;
		}

		@Override
		public void run() {
			int time = 0;
			while (true) {
				try {
					synchronized (TimeThread.class) {
						// The wait times out after 1000 ms, or ends sooner when stop() notifies.
						// time++ runs in both cases, so the count is in whole waits, not exact
						// seconds.
						TimeThread.class.wait(1000);
						time++;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// The flag is checked after the wait, so no update is sent once stop() has been
				// called.
				if (stop == true) {
					break;
				}
				h264Activity.sendHandlerMessage(H264Activity.UPDATE_RECORD_TIME, time, tv_record_time);
			}
		}
	}
}
