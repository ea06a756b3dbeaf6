/*
 * Plays one video file, whose path arrives in the launching intent, on a SurfaceView, with
 * play/pause, previous/next through the application's video list, and a seek bar counted in
 * seconds. Creating the surface calls play, which prepares a MediaPlayer asynchronously; once
 * prepared, the player starts, seeks, sizes the seek bar and launches a polling thread that about
 * every 500 ms pushes the position to the seek bar and, through PlayHandler, to the elapsed-time
 * label. onPause saves the position in lastPosition, onResume releases the player, and the play
 * button then rebuilds it from lastPosition. currentPosition, isPlaying and duration are shared
 * between the UI callbacks and the polling thread.
 */
package com.tortador.mr100.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tortador.mr100.TachApplication;
import com.tortador.mr100.util.TimeUtil;
import com.tortador.mr100.util.WakeLockUtil;
import com.tortador.mr100_demo.R;

import java.io.File;

@SuppressLint("NewApi")
public class PlayMp4Activity extends Activity implements GestureDetector.OnGestureListener {
	/**
	 * Also used as the wake lock's tag.
	 */
	private final String TAG = "MainPlayActivity";
	private ImageView playImg;
	private ImageView backImg;
	private PowerManager.WakeLock mWakeLock;
	private TachApplication tachApp;
	private SeekBar seekBar;
	private LinearLayout bottomLayout;
	private TextView startTv;
	private TextView endTv;
	/**
	 * Last polled position in milliseconds; zero makes surfaceCreated start a fresh play(0) and
	 * changes how releasing the seek bar behaves when there is no player.
	 */
	private int currentPosition = 0;
	/**
	 * Loop flag of the polling thread; stop and the error listener clear it, which ends the loop
	 * at its next check.
	 */
	private boolean isPlaying;
	/**
	 * Index of the current file in the application's video list, or -1 when indexOf does not find
	 * the path.
	 */
	private int playPosition;
	/**
	 * Milliseconds saved by onPause; -1 means no pause yet, so the play button starts from 0.
	 */
	private int lastPosition = -1;

	private String filePath;

	private SurfaceView surfaceView;

	private MediaPlayer mediaPlayer;

	private TextView titleTv;
	private GestureDetector mGestureDetector;

	private static final float FLING_MIN_DISTANCE = 50;

	private static final float FLING_MIN_VELOCITY = 0;
	private LinearLayout rightLayout;
	private LinearLayout leftLayout;
	private ImageView preImg;
	private ImageView nextImg;
	private LinearLayout holderLayout;
	/**
	 * Length in milliseconds of the last prepared video, -1 until one is prepared; the seek bar
	 * uses it when no player exists.
	 */
	private int duration = -1;
	private PlayHandler playHandler;
	final static protected int MSG_CURRENT_POSITION = 0;

	@SuppressLint("Wakelock")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_mp4);
		tachApp = TachApplication.getInstance();
		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock((PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK),
				TAG);
		// Each prepared video acquires it, and one release lets it go.
		mWakeLock.setReferenceCounted(false);
		playHandler = new PlayHandler();
		filePath = getIntent().getStringExtra("path");
		Log.d(TAG, "filePath:" + filePath);
		playPosition = tachApp.getVideoPath().indexOf(filePath);
		mGestureDetector = new GestureDetector(this);
		initView();
	}

	/**
	 * Created on the main thread in onCreate, so the polling thread's messages update the label on
	 * that thread; arg1 carries whole seconds.
	 */
	class PlayHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_CURRENT_POSITION:
				startTv.setText(TimeUtil.timeFormat(msg.arg1));
				break;
			}
		}
	}

	private void initView() {
		holderLayout = (LinearLayout) findViewById(R.id.holder_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		leftLayout = (LinearLayout) findViewById(R.id.left_layout);
		rightLayout = (LinearLayout) findViewById(R.id.right_layout);
		rightLayout.setOnTouchListener(onTouchListener);
		rightLayout.setLongClickable(true);

		seekBar = (SeekBar) findViewById(R.id.progress_bar);
		playImg = (ImageView) findViewById(R.id.play_img);
		playImg.setOnClickListener(mOnClickListener);
		backImg = (ImageView) findViewById(R.id.back_img);
		backImg.setOnClickListener(mOnClickListener);
		preImg = (ImageView) findViewById(R.id.pre_img);
		preImg.setOnClickListener(mOnClickListener);
		nextImg = (ImageView) findViewById(R.id.next_img);
		nextImg.setOnClickListener(mOnClickListener);
		startTv = (TextView) findViewById(R.id.start_tv);
		endTv = (TextView) findViewById(R.id.end_tv);

		titleTv = (TextView) findViewById(R.id.title_tv);
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		surfaceView.getHolder().addCallback(callback);
		seekBar.setOnSeekBarChangeListener(change);

		// Shows the file name without folder or extension, e.g. "/videos/clip.mp4" gives "clip".
		if (filePath.contains("/") && filePath.contains(".")) {
			String videoTitle = filePath.substring(
					filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
			titleTv.setText(videoTitle);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		WakeLockUtil.release();
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			mWakeLock.release();
			if (seekBar.getMax() != 0) {
				// The seek bar counts seconds, so this gives milliseconds: progress 30, max 120,
				// duration 120000 gives 30000. The product is taken as a long, as an int overflows
				// late in a half-hour video.
				lastPosition = (int) (((long) (seekBar.getProgress()) * mediaPlayer
						.getDuration()) / seekBar.getMax());
			} else {
				lastPosition = 0;
			}
			Log.d(TAG, "lastPosition:" + lastPosition + "/" + seekBar.getMax());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		WakeLockUtil.acquire(this);
		if (mediaPlayer != null) {
			Log.d(TAG, "onResume mediaPlayer != null");
			// The paused player is released rather than resumed; with mediaPlayer null, the play
			// button later calls play(lastPosition).
			mediaPlayer.release();
			mediaPlayer = null;
			playImg.setImageResource(R.drawable.suspend);
		} 
		Log.d(TAG, "onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		stop();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pre_img:
				// prePosition moves playPosition as a side effect before the list lookup; play(0)
				// then resets the existing player onto the new file.
				filePath = tachApp.getVideoPath().get(
						prePosition(playPosition));
				if (filePath.contains("/") && filePath.contains(".")) {
					String videoTitle = filePath.substring(filePath
							.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
					titleTv.setText(videoTitle);
				}
				play(0);
				break;
			case R.id.next_img:
				filePath = tachApp.getVideoPath().get(
						nextPosition(playPosition));
				if (filePath.contains("/") && filePath.contains(".")) {
					String videoTitle = filePath.substring(filePath
							.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
					titleTv.setText(videoTitle);
				}
				play(0);
				break;
			case R.id.play_img:
				if (mediaPlayer == null) {
					Log.d(TAG, "play_img mediaPlayer == null");
					// Rebuilds the player after onResume released it, starting at the position
					// saved in onPause.
					play(lastPosition == -1 ? 0 : lastPosition);
					return;
				}

				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					Log.d(TAG, "play_img pause");
					playImg.setImageResource(R.drawable.video_play);

				} else {
					Log.d(TAG, "play_img resume ");
					resumePlay();
				}

				break;
			case R.id.back_img:
				onBackPressed();
				break;
			}
		}

	};

	private int nextPosition(int currentPosition) {
		// Wraps past the last entry to 0: with 5 videos, index 4 goes to 0; from -1 it goes to 0
		// as well.
		int position = currentPosition + 1 == tachApp.getVideoPath().size() ? 0
				: currentPosition + 1;
		playPosition = position;
		return position;
	}

	private int prePosition(int currentPosition) {
		// Wraps before entry 0 to the last entry and also updates playPosition; from a file that
		// is not in the list (-1) it goes to the last entry too.
		int position = currentPosition - 1 < 0 ? tachApp.getVideoPath().size() - 1
				: currentPosition - 1;
		playPosition = position;
		return position;
	}

	/**
	 * 
	 * 说明：重新开始播放
	 * 
	 */
	public void resumePlay() {
		// Guards the division below when the seek bar has no range.
		if (seekBar.getMax() == 0)
			return;
		int currentPosition = (int) (((long) (seekBar.getProgress()) * mediaPlayer
				.getDuration()) / seekBar.getMax());
		if (mediaPlayer != null) {
			Log.d(TAG, "resumePlay" + currentPosition);
			// Continues from where the player was paused; the value computed above is only logged.
			mediaPlayer.start();
			playImg.setImageResource(R.drawable.suspend);
		}
	}

	/**
	 * 
	 * 说明：停止播放视频
	 * 
	 */
	protected void stop() {
		// Pauses, lets go of the wake lock if held, then stops and releases the player; clearing
		// isPlaying ends the polling thread. onDestroy calls it.
		Log.d(TAG, "stop");
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.pause();
			if (mWakeLock.isHeld())
				mWakeLock.release();
			Log.d(TAG, " mediaPlayer stop");
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			isPlaying = false;

		}
	}

	/**
	 * 
	 * 说明：播放视频
	 * 
	 * @param msec
	 *            :开始播放的位置
	 * 
	 */
	protected void play(final int msec) {
		Log.d(TAG, "play  " + msec);
		try {
			File f = new File(filePath);
			if (!f.exists()) {
				Toast.makeText(this, "没有这个文件", Toast.LENGTH_SHORT).show();
			} else {
				// An existing player is reused; reset puts it back into the idle state so
				// setDataSource is allowed even while another file was loaded.
				if (mediaPlayer == null)
					mediaPlayer = new MediaPlayer();
				mediaPlayer.reset();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(filePath);
				mediaPlayer.setDisplay(surfaceView.getHolder());
				Log.i(TAG, "开始装载");
				mediaPlayer.prepareAsync();

				// Removes the holder's background so the video on the surface shows through.
				holderLayout.setBackgroundDrawable(null);
				mediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							public void onPrepared(MediaPlayer mp) {
								// Held only while a video plays; the screen's pause and stop release it.
								mWakeLock.acquire();

								Log.i(TAG, "装载完成");
								mediaPlayer.start();
								// Starting then seeking resumes mid-file: msec 30000 begins
								// playback and jumps to 30 s.
								mediaPlayer.seekTo(msec);
								// The bar counts seconds: a 125400 ms video gives max 125, and the
								// end label formats 125 seconds.
								seekBar.setMax(mediaPlayer.getDuration() / 1000);
								duration = mediaPlayer.getDuration();
								Log.i(TAG, "setMax" + mediaPlayer.getDuration());
								endTv.setText(TimeUtil
										.timeFormat(mediaPlayer.getDuration() / 1000));
								currentPosition = 0;
								// Polls the player until isPlaying is cleared; an exception from
								// the player, such as after release, also ends the loop.
								new Thread() {

									@Override
									@SuppressLint("NewApi")
									public void run() {
										try {
											isPlaying = true;
											while (isPlaying) {
												currentPosition = mediaPlayer
														.getCurrentPosition();
												// currentPosition / 1000 is integer division done
												// before the 0.5 is added, so 1999 ms gives 1.
												int s = (int) ((currentPosition / 1000) + 0.5);
												seekBar.setProgress(s);
												Message message = new Message();
												message.arg1 = s;
												message.what = MSG_CURRENT_POSITION;
												// The seek bar is set from this thread, while the
												// time label goes through the handler to the main
												// thread.
												playHandler
														.sendMessage(message);
												sleep(500);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}.start();
								playImg.setImageResource(R.drawable.suspend);
							}
						});
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								Log.i(TAG, "setOnCompletionListener");
								playImg.setImageResource(R.drawable.video_play);
								// Resetting to zero makes a recreated surface start the current
								// file from the beginning.
								currentPosition = 0;
							}
						});
				mediaPlayer
						.setOnErrorListener(new MediaPlayer.OnErrorListener() {

							@Override
							public boolean onError(MediaPlayer mp, int what,
									int extra) {
								Log.i(TAG,
										" onError:"
												+ mediaPlayer.getDuration());
								isPlaying = false;
								// Returning false makes MediaPlayer also call the completion
								// listener, which resets the icon and position.
								return false;
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进度条变化监听器
	 */
	private SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks to the released bar position: progress 30 of max 120 on a 120000 ms video
			// seeks to 30000 and plays.
			if (mediaPlayer != null && seekBar.getMax() != 0) {
				int currentPosition = (int) (((long) (seekBar.getProgress()) * mediaPlayer
						.getDuration()) / seekBar.getMax());
				mediaPlayer.seekTo(currentPosition);
				mediaPlayer.start();
				playImg.setImageResource(R.drawable.suspend);
			} else if (currentPosition > 0 && duration > 0) {
				int position = (int) (((long) (seekBar.getProgress()) * duration) / seekBar
						.getMax());
				play(position);
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}
	};

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
			Math.abs(velocityX);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * @Fields onTouchListener:触摸手势监听
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		// Routes touches on the right-hand layout to the gesture detector, whose callbacks below
		// all return false.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return mGestureDetector.onTouchEvent(event);
		}
	};
	private View mPopView;
	private PopupWindow pop;
	private ListView popListView;
	private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {// 回调接口

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {// 销毁时被调用
			Log.i(TAG, "SurfaceHolder 被销毁");
			if (mediaPlayer != null) {
				// The position is saved before stopping, so surfaceCreated sees a value above zero
				// and does not restart from 0.
				currentPosition = mediaPlayer.getCurrentPosition();
				Log.i(TAG, "stop 被销毁");
				mediaPlayer.stop();
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {// 创建时被调用
			Log.i(TAG, "SurfaceHolder 被创建" + currentPosition);
			// A recreated surface with a saved position pauses the player only if onPause saved a
			// position; a zero position means first display or a finished video, so play(0) starts
			// the file.
			if (currentPosition > 0) {
				if (mediaPlayer != null && lastPosition > 0){
					Log.d(TAG, "SurfaceHolder 被创建 pause");
					mediaPlayer.pause();
				}
			} else {
				play(0);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			Log.i(TAG, "SurfaceHolder 大小被改变");
		}

	};
}
