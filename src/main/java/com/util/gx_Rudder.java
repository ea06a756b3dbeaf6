package com.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.telnotra.ConfigureParameter;
import com.milerix.MySharedPreferences;
import com.milerix.gxSelectUFOActivity;
import com.welterix.technology.pnj_sky.R;
import com.gx_toy.media.Media;
import com.ui.RudderXYWDCustom;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class gx_Rudder extends GLSurfaceView implements Drawable.Callback {
	/**
	 * Added to each trim value in the snap checks and the pixel-offset formulas; at 0 it shifts
	 * nothing.
	 */
	public static final int TUNING_MIDDLE = 0;		// 微调 中间值
	/**
	 * Static, so every instance shares them; they hold the last touch coordinates read by the
	 * touch handlers, and updateRudder replays them.
	 */
	static int x = 0;
	static int y = 0;
	/**
	 * Receives the constrained knob position returned by util.UpdatePoint in both Deal_ methods.
	 */
	static Point point = new Point();
	/**
	 * Set in loadBitmaps to Width/15, with integer division: 1920 px gives 128. It stays 0 until
	 * init runs, so every range setRudder derives depends on init coming first.
	 */
	private float ROCKER_DIAMETER;
	public final int distanceTurnRound = 12;//微调转弯距离
	private Bitmap bmp;//当前绘制用的bitmap
	private Bitmap bmrock_R = null;
	private Bitmap bmrock_L = null;
	private Bitmap bmrock_B = null;
	private Bitmap bmrock_BR = null;
	private Bitmap bmrock_BL = null;
	/**
	 * Sizes of the scaled bitmaps, by index: 0 left knob, 1 right knob, 2 roll marker, 3 pitch
	 * marker, 4 yaw marker.
	 */
	private int bmrock_width[] = new int[10];
	private int bmrock_height[] = new int[10];
	private SurfaceHolder mHolder = null;
	private int Width = 0;
	private int Height = 0;
	private Paint mPaint = null;
	private DisplayMetrics dm =null;
	private MyRenderer renderer = null;
	/**
	 * Current drawn knob centres: index 0 is the throttle stick and index 1 the other stick, in
	 * both hand modes.
	 */
	private int bmrock_x[] = new int[10];	//左摇杆中心X坐标
	private int bmrock_y[] = new int[10];	//左摇杆中心Y坐标
	private int Flag_Manual = 0;			//螺旋桨转速半自动和手动模式切换
	private boolean isStop = false;
	public boolean leftRoll = false;
	public boolean rightRoll = false;
	public boolean frontRoll = false;
	public boolean backRoll = false;
	/**
	 * Rest positions: indexes 0 and 1 are the stick bases the knobs return to; 2, 3 and 4 are the
	 * centres of the roll, pitch and yaw trim tracks.
	 */
	private int bmrock_dx[] = new int[10];	//左摇杆中心X基准坐标
	private int bmrock_dy[] = new int[10];	//左摇杆中心Y基准坐标
	private int left_id = -1;				//左摇杆手指ID
	private int right_id = -1;				//右摇杆手指ID
	private int gravityControlId = -1;		//陀螺仪手指ID
	/**
	 * Indexes 0 and 1 are the touch boxes of the sticks; 2, 3 and 4 bound the roll, pitch and yaw
	 * trim backgrounds, and the marker runnables use them as dirty rectangles.
	 */
	private int bmrock_maxx[] = new int[10];//左摇杆范围
	private int bmrock_minx[] = new int[10];//左摇杆范围
	private int bmrock_miny[] = new int[10];//左摇杆范围
	private int bmrock_maxy[] = new int[10];//左摇杆范围	
	/**
	 * A trim runs from -48 to 48 in steps of 4, which gives 25 positions; TUNING_RANGE is 96.
	 */
	private final int TUNING_MIN = -48;		// 微调 横滚min (最大48不变)
	private final int TUNING_MAX = 48;		// 微调 横滚max (不变)
	private final int TUNING_RANGE = (TUNING_MAX-TUNING_MIN);	// 微调 间隔(非相邻)
	public final int TUNING_ADJUSTMENT = 4;		// 微调 微调(相邻间隔)
	/**
	 * Dead zone in pixels; setRudder resets it to Length_L/8.
	 */
	private int PZ = 30;					//偏移量
	/**
	 * Trim offsets: Leavl is added to the aileron, LLeavl to the rudder and Vertical to the
	 * elevator, each on top of the 128 centre.
	 */
	public int Leavl = 0;					//左右参数
	public int LLeavl = 0;					//偏航参数
	public int Vertical = 0;				//俯仰参数
	private gx_Util util = null;
	RelativeLayout layout_midpos = null;//中心位置的x，y坐标
	private float scale_width = 0;
	private float scale_height = 0;
	private int Length_R = 0;
	private int Length_R1 = 0;
	private int Length_L = 0;
	private int Length_L1 = 0;
	private int Length_L2 = 0;
	/**
	 * Throttle runs from 0 (off) upward; the other three are centred on 128 and sent within
	 * 1..255.
	 */
	public int throvalue = 0;	public int rudovalue = 128;	public int elevvalue = 128;	public int ailevalue = 128;//一般操纵用参数
	/**
	 * Gr_ailevalue and Gr_elevvalue hold the virtual knob position setPosition derives from the
	 * sensor in right-hand mode. Only the parity of Gr_Flag is tested: odd limits the right stick
	 * to rudder and freezes one axis of a stick.
	 */
	public int Gr_ailevalue = 0;	public int Gr_elevvalue = 0;								//陀螺仪模式参数
	public int Gr_Flag = 0;										//陀螺仪开关
	public int powervalue = 0;
	/**
	 * Hit boxes of the trim buttons: 0 and 1 lower and raise roll, 2 and 3 raise and lower pitch,
	 * 4 and 5 lower and raise yaw.
	 */
	private int maxx[]=new int[10];				//微调按键范围
	private int minx[]=new int[10];				//微调按键范围
	private int maxy[]=new int[10];				//微调按键范围
	private int miny[]=new int[10];				//微调按键范围
	
	/**
	 * True while the right stick is driven by touch; SetType(2) clears it for sensor control, and
	 * then each Deal_Right_Rudder call passed indans does nothing.
	 */
	private boolean indans = true;

	/**
	 * Pixel shifts of the roll, yaw and pitch markers away from their track centres, derived from
	 * the trims by the updateTuning methods.
	 */
	private int offset = 0;				//横滚微调偏移量
	private int MoveW = 0;				//偏航微调偏移量
	private int stride = 0;				//俯仰微调偏移量
	/**
	 * Replaced by the stored array in the constructor; setRudder reads index 0 as the save flag, 1
	 * as the manual flag, 2 as pitch, 3 as roll and 4 as yaw.
	 */
	private  int[] buf = new int[6];	//存储微调数据，0-保存标识位；1-手动标识位；2-俯仰微调；3-横滚微调；4-偏航微调
	/**
	 * When odd, every trim change is written straight back through preferenServer.
	 */
	private int Flag_Save = 0;			//参数微调开关
	private MySharedPreferences preferenServer;
	/**
	 * 1 means the sticks and trims are drawn and accept touches; any other value hides them and
	 * makes the touch checks fail.
	 */
	private int visibleFlag = 1;
	/**
	 * Multiplies stick deflection before the centre and trim are added, so 0.5 halves the throw.
	 */
	private float Data_Percentage = (float) 0.5;		//百分比，默认0.5
	public boolean adjustAudioEnable;
	private Media media = null;
	private Media media_middle = null;
	/**true: 右手摇杆控制上下左右, false: 右手摇杆控制高低进退*/
	private boolean isRightMode = false;
	/**
	 * Copied from isRightMode only here and in the constructor, so a later setRightMode call does
	 * not move the pitch trim to the other side.
	 */
	private boolean pitchTunningHandFlag = isRightMode;
	/**
	 * Lengths in pixels of the yaw/roll track and the pitch track, used with a marker's size to
	 * turn a trim into a pixel shift.
	 */
	private int trim_length = 0;
	private int trim_length2 = 0;
	private gxSelectUFOActivity context = null;
	/** 陀螺仪控制时的数据范围*/
	private final int GTAVITY_CONTROL_DATA_RANGE = 255;
	private final int NORMAL_CONTROL_DATA_RANGE = 160;
	/**陀螺仪、遥杆、迷你abe、迷你baby控制时的范围，*/
	private int maxControlDataMaxRange = NORMAL_CONTROL_DATA_RANGE;
	/**
	 * Kept in step with maxControlDataMaxRange by setGravityControlDataRange.
	 */
	private int halfControlDataMaxRange = maxControlDataMaxRange/2;
	private final int CONTRL_DATA_ORIGINAL_VALUE = 128;
	/**是否反转摇杆控制方式*/
	private boolean isReverseOrientionMode = false;
	/**是否处于轨迹控制模式*/
	private boolean isTrackControlMode = false;
	/**是否处于无刷无人机模式*/
	private boolean isHubsanControlMode = false;
	/**setRudder是否已完成*/
	private boolean isInit = false;
	/**
	 * Pointer ids used only by the path-tracking handler; -1 means no finger holds that role.
	 */
	private int trackPointerId = -1;
	private int controlPointerId = -1;
	/**
	 * Lets the host react when a floating stick is placed or released, when the mode changes, and
	 * when the right stick is pushed to an edge (0 left, 1 right, 2 up, 3 down).
	 */
	public interface RudderActionListener{
		void onLeftRudderActionDown(int x,int y);
		void onLeftRuddreActionUp();
		void onRightRudderActionDown(int x,int y);
		void onRightRuddreActionUp();
		void onHubsanModeSet(boolean isHubsanControlMode);
		void onRoll(int direction);
	}
	/**
	 * A do-nothing default, so every callback can be invoked before setRudderActionListener
	 * replaces it.
	 */
	private RudderActionListener mRudderActionListener = new RudderActionListener(){
		@Override
		public void onLeftRudderActionDown(int x, int y) {
		}
		@Override
		public void onLeftRuddreActionUp() {
		}
		@Override
		public void onRightRudderActionDown(int x, int y) {
		}
		@Override
		public void onRightRuddreActionUp() {
		}
		@Override
		public void onHubsanModeSet(boolean isHubsanControlMode) {
		}
		@Override
		public void onRoll(int direction) {
		}
		
	};
	/**
	 * Raised on the first finger down and lowered when the last finger lifts; reported by
	 * hasPointerTouch.
	 */
	private boolean pointerTouchFlag = false;
	/**
	 * The centre value for all four channels and the throttle's midpoint.
	 */
	public final int HALF_THROTTLE_VALUE = 128;
	/**
	 * How long, in milliseconds, each action* pulse holds its offset before undoing it.
	 */
	private long actionTime = 800L;
	private final float HIGH_PRECENTAGE = 1.0f;
	private final float MIDDLE_PRECENTAGE = 0.75f;
	private final float LOW_PRECENTAGE = 0.5f;
	private boolean isYawTunningVisible = true;
	private boolean isRollTunningVisible = true;
	private boolean isPitchTunningVisible = true;
	private boolean yawAndRollVisibleFlag = true;
	/** 右摇杆是否显示*/
	private boolean rightRudderVisibleFlag = true;
	/** 左摇杆是否显示*/
	private boolean leftRudderVisibleFlag = true;
	
	/**
	 * Created once in surfaceCreated; each repaints one group of trim markers on the main thread
	 * when posted.
	 */
	private Runnable yawAndRollMarkPointRunnable = null;
	private Runnable pitchMarkPointRunnable = null;
	private Handler drawAdjustMarkPointHandler = new Handler();
	
	/**
	 * Progress along the drawn path, from 0 to 1; the ObjectAnimator named "phase2" writes it
	 * through setPhase2.
	 */
	private float phase2 = 0f;
	/**
	 * Size of the aileron/elevator deflection produced by the path direction, before sensitivity
	 * is applied.
	 */
	private final float FULL_CONTROL_RANGE = 81f;
	ObjectAnimator trackBallAnimator;
	ObjectAnimator trackControlAnimator;
	private final float START_PHASE = 0f;
	private final float END_PHASE = 1f;
	/**轨迹小球动画起始阶段*/
	private final float VALID_START_PHASE = 0.01f;
	/**轨迹小球动画结束阶段*/
	private final float VALID_END_PHASE = 0.95f;
	/**
	 * Path length is divided by this to get the animation time; on a 1920 px screen it is 12 px.
	 */
	private float unitLength;	//单位长度
	private Path mPath;
	private PathMeasure pathMeasure;
	/**
	 * Runs on every animator frame: reads the path direction at controlTrackLength times phase2
	 * and passes it to controlChange, which rewrites aileron and elevator.
	 */
	private ValueAnimator.AnimatorUpdateListener controlTrackAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			float[] pos = new float[2];
			float[] tan = new float[2];
			// pathMeasure is set to the gesture path in trackPointerActionUp before the animator
			// starts.
			pathMeasure.getPosTan(controlTrackLength * phase2, pos, tan);
			if(phase2 > VALID_START_PHASE){
				if(phase2 >= VALID_END_PHASE){
					tan[0] = 0;
					tan[1] = 0;
				}
				controlChange(tan);
			}
		}
	};
	/**
	 * Its getValue() multiplies the animation time, so higher grades trace the same path more
	 * slowly.
	 */
	private TrackControlPaintView.TrackControlGrade mTrackControlGrade = TrackControlPaintView.TrackControlGrade.CONTROL_RANGE_GRADE1;
	private float currentX;
	private float currentY;
	float controlTrackLength;
	/**
	 * When true, the marker runnables draw the trim numbers instead of the marker bitmaps.
	 */
	private boolean isTunningText = false;
	/**
	 * Forced to 0 by init and subtracted from the activity's Y coordinates in setRudder.
	 */
	private int viewOffset;
	/**按钮的位置*/
	int yawX1,yawY1,yawX2,yawY2,yawX3,yawX4,yawTrimWidth,yawHeight,yawBackgroundWidth;//偏航参数
	int rollX1,rollY1,rollX2,rollY2,rollX3,rollX4,rollTrimWidth,rollHeight,rollBackgroundWidth; //横滚参数
	int pitchX1,pitchY1,pitchX2,pitchY2,pitchX3,pitchY3,pitchX4,pitchY4,pitchWidth,pitchBackgroundHeight,pitchTrimHeight;
	int leftWheelWidth,leftWheelX,leftWheelY;
	int rightWheelWidth,rightWheelX,rightWheelY;
	/**
	 * The knob-drawing thread; surfaceCreated replaces it only when it is null or has finished.
	 */
	private Thread RLeft = null;
	/**
	 * Binds the activity and its button coordinates only; it sets up none of the holder, paint,
	 * preferences or renderer that the two-argument constructor does.
	 */
	public gx_Rudder(Context context) {
		super(context);
		// The context must be a gxSelectUFOActivity; any other Context fails at this cast.
		this.context = (gxSelectUFOActivity)context;
		this.context.initButtonsCoordinatesArray();
	}
	public gx_Rudder(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (gxSelectUFOActivity)context;
		this.context.initButtonsCoordinatesArray();
		isStop = false;
		this.setKeepScreenOn(true);
		// Sound players are made a second later on the activity's handler; the tuning methods also
		// create them if they are still null.
		this.context.normalHandler.postDelayed(new Runnable(){

			@Override
			public void run() {
				if(media == null)
				media = new Media(context, R.raw.all_sound);
				if(media_middle == null)
				media_middle = new Media(context,R.raw.sfx_08);
			}
		}, 1000);
		preferenServer = new MySharedPreferences(context);
		// Loads the saved trim and flag array that setRudder later unpacks.
		buf = preferenServer.Get_Date();
		pitchTunningHandFlag = isRightMode;
		dm = context.getApplicationContext().getResources().getDisplayMetrics();
		mHolder = this.getHolder();
		mHolder.addCallback(this);
		util = new gx_Util();
		mPaint = new Paint();
		mPaint.setAntiAlias(true); // 抗锯齿
		mPaint.setColor(Color.WHITE); 
		mPaint.setTextSize(50);										// 字体大小
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// Draws this view above the window, on a transparent surface, so the sticks overlay the
		// content behind them.
		this.setZOrderOnTop(true);
		mHolder.setFormat(PixelFormat.TRANSPARENT);					// 透明背景
		renderer = new MyRenderer();
		// GLSurfaceView requires a renderer; this one draws nothing, and all visible output goes
		// through lockCanvas on the holder.
		this.setRenderer(renderer);
	}
	public void setRudderActionListener(RudderActionListener l){
		mRudderActionListener = l;
	}
	
	//主activity初始状态的时候设置view的位置
	public void init(int offset){
		this.viewOffset = 0;
		Width = dm.widthPixels;
		Height = dm.heightPixels;
		// Each value is divided by itself, so both scale factors are 1 and bitmap sizes come from
		// ROCKER_DIAMETER and Width/27 alone.
		scale_width = (float) Width / (float) Width;
		scale_height = (float) Height / (float) Height;
		
		// The parent must give RelativeLayout params, or this cast fails.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
        lp.setMargins(0, viewOffset, 0, 0);
        this.setLayoutParams(lp);
        loadBitmaps();
        initTrackControl();
        if(this.context.mTrackControlPaintView != null){
        	RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) this.context.mTrackControlPaintView.getLayoutParams();
        	 lp1.setMargins(0, viewOffset, 0, 0);
		}
	}
	/**有摇杆的指示界面*/
	public void Set_Flag(int flag){
		this.visibleFlag = flag;
		if(pitchMarkPointRunnable != null)
			drawAdjustMarkPointHandler.post(pitchMarkPointRunnable);
		if(yawAndRollMarkPointRunnable != null)
			drawAdjustMarkPointHandler.post(yawAndRollMarkPointRunnable);
	}
	
	//返回摇杆是否可见
	public boolean getVisibleFlag(){
		return visibleFlag==1;
	}
	
	//设置摇杆控制灵敏度
	public void Set_Percentage(float f){
		this.Data_Percentage = f;
	}
	
	// 设置摇杆的坐标位置
	public void setRudder(int ld_x, int ld_y,int rd_x,int rd_y){
		rollX1 = context.rollX1;
		rollX2 = context.rollX2;
		rollX3 = context.rollX3;
		rollX4 = context.rollX4;
		rollY1 = context.rollY1 - viewOffset;
		rollY2 = context.rollY2 - viewOffset;
		rollHeight = context.rollHeight;
		rollBackgroundWidth = context.rollBackgroundWidth;
		rollTrimWidth = context.rollTrimWidth;
		
		yawX1 = context.yawX1;
		yawX2 = context.yawX2;
		yawX3 = context.yawX3;
		yawX4 = context.yawX4;
		yawY1 = context.yawY1 - viewOffset;
		yawY2 = context.yawY2 - viewOffset;
		yawHeight = context.yawHeight;
		yawBackgroundWidth = context.yawBackgroundWidth;
		yawTrimWidth = context.yawTrimWidth;
		
		pitchX1 = context.pitchX1;
		pitchX2 = context.pitchX2;
		pitchX3 = context.pitchX3;
		pitchX4 = context.pitchX4;
		pitchY1 = context.pitchY1 - viewOffset;
		pitchY2 = context.pitchY2 - viewOffset;
		pitchY3 = context.pitchY3 - viewOffset;
		pitchY4 = context.pitchY4 - viewOffset;
		pitchWidth = context.pitchWidth;
		pitchBackgroundHeight = context.pitchBackgroundHeight;
		pitchTrimHeight = context.pitchTrimHeight;
		
		leftWheelWidth = context.leftWheelWidth;
		leftWheelX = context.leftWheelX;
		leftWheelY = context.leftWheelY;
		
		rightWheelWidth = leftWheelWidth;
		rightWheelX = context.rightWheelX;
		rightWheelY = context.rightWheelY;
		{
			// -1 means "use the default". The throttle's base (left, or right in right-hand mode)
			// rests at the bottom of its wheel, where the throttle is off, and the other at its centre.
			if(ld_x ==-1)
			{
				ld_x = leftWheelX + leftWheelWidth/2;
			}
			if(ld_y ==-1)
			{
				// Example: leftWheelY 500, leftWheelWidth 400 and ROCKER_DIAMETER 128 give 500 +
				// 400 - 64 = 836 in left-hand mode, the knob's lowest point inside the wheel.
				ld_y = leftWheelY + (isRightMode ? leftWheelWidth/2 : leftWheelWidth - (int)(ROCKER_DIAMETER/2));
			}
			if(rd_x ==-1)
			{
				rd_x = rightWheelX + rightWheelWidth/2;
			}
			if(rd_y ==-1)
			{
				rd_y = rightWheelY + (isRightMode ? rightWheelWidth - (int)(ROCKER_DIAMETER/2) : rightWheelWidth/2);
			}
		}
		// Index 0 always holds the throttle stick, so in right-hand mode it takes the right-side
		// coordinates, and the right wheel's default y is placed at the bottom.
		if(!isRightMode){
			bmrock_dx[0] = bmrock_x[0] = ld_x;		// 左摇杆坐标
			bmrock_dy[0] = bmrock_y[0] = ld_y;
			bmrock_dx[1] = bmrock_x[1] = rd_x;		// 右摇杆坐标
			bmrock_dy[1] = bmrock_y[1] = rd_y;
		}else{
			bmrock_dx[0] = bmrock_x[0] = rd_x;		// 左摇杆坐标
			bmrock_dy[0] = bmrock_y[0] = rd_y;
			bmrock_dx[1] = bmrock_x[1] = ld_x;		// 右摇杆坐标
			bmrock_dy[1] = bmrock_y[1] = ld_y;
		}
		// Centres of the roll, pitch and yaw tracks, where a zero-trim marker sits.
		bmrock_dx[2] = rollX2+rollBackgroundWidth/2;			// 横滚微调view中心坐标
		bmrock_dy[2] = rollY1+rollHeight/2;
		// The pitch track sits on the right (pitchX3) unless pitchTunningHandFlag moves it to the
		// left (pitchX1).
		if(!pitchTunningHandFlag){
			bmrock_dx[3] = pitchX3+pitchWidth/2;							// 俯仰微调view中心坐标
		}else{
			//左手摇杆模式
			bmrock_dx[3] = pitchX1+pitchWidth/2;							// 俯仰微调view中心坐标
		}
		bmrock_dy[3] = pitchY2+pitchBackgroundHeight/2;
		bmrock_dx[4] = yawX2+yawBackgroundWidth/2;
		bmrock_dy[4] = yawY1+yawHeight/2;
		
		// The throttle box reaches a whole wheel width above its base and nothing below, because
		// the base sits at the bottom; the other stick's box is centred on its base.
		bmrock_minx[0] = bmrock_dx[0] - leftWheelWidth/2;
		bmrock_maxx[0] = bmrock_dx[0] + leftWheelWidth/2;
		bmrock_miny[0] = bmrock_dy[0] - leftWheelWidth;
		bmrock_maxy[0] = bmrock_dy[0];
		bmrock_minx[1] = bmrock_dx[1] - leftWheelWidth/2;
		bmrock_maxx[1] = bmrock_dx[1] + leftWheelWidth/2;
		bmrock_miny[1] = bmrock_dy[1] - leftWheelWidth/2;
		bmrock_maxy[1] = bmrock_dy[1] + leftWheelWidth/2;
		/**轨迹背景的 未考虑偏移量*/
		bmrock_minx[2] = rollX2;						// 横滚控制背景x,y坐标，加入微调索引轨迹
		bmrock_maxx[2] = rollX3;
		bmrock_miny[2] = rollY1;
		bmrock_maxy[2] = rollY2;
		if(!pitchTunningHandFlag){
			bmrock_minx[3] = pitchX3-pitchWidth;								// 俯仰控制背景x,y坐标，加入微调索引轨迹
			bmrock_maxx[3] = pitchX4;
		}else{
			bmrock_minx[3] = pitchX1;			
			bmrock_maxx[3] = pitchX2 + pitchWidth;	
		}
		bmrock_miny[3] = pitchY2;
		bmrock_maxy[3] = pitchY3;
				
		bmrock_minx[4] = yawX2;						// 偏航控制背景x,y坐标，加入微调索引轨迹
		bmrock_maxx[4] = yawX3;
		bmrock_miny[4] = yawY1;
		bmrock_maxy[4] = yawY2;	
		/**微调轨迹，未考虑偏移量*/
		minx[0] = rollX1-rollTrimWidth/2;									// 横滚微调轨迹x,y坐标，加入微调索引轨迹
		maxx[0] = rollX2+rollBackgroundWidth/8;									
		miny[0] = rollY1-rollHeight/2;
		maxy[0] = rollY2;
		
		minx[1] = rollX3-rollBackgroundWidth/8;									// 横滚微调轨迹x,y坐标，加入微调索引轨迹
		maxx[1] = rollX4+rollTrimWidth/2;								
		miny[1] = rollY1-rollHeight/2;
		maxy[1] = rollY2;
		
		if(!pitchTunningHandFlag){
			minx[2] = pitchX3-pitchWidth/2;										// 俯仰微调轨迹x,y坐标，加入微调索引轨迹
			maxx[2] = pitchX4;
		}else{
			//左手模式
			minx[2] = pitchX1;										// 俯仰微调轨迹x,y坐标，加入微调索引轨迹
			maxx[2] = pitchX2 + pitchWidth/2;
		}
		miny[2] = pitchY1-pitchTrimHeight/2;								
		maxy[2] = pitchY2+pitchBackgroundHeight/8;

		if(!pitchTunningHandFlag){
			minx[3] = pitchX3-pitchWidth/2;										// 俯仰微调轨迹x,y坐标，加入微调索引轨迹
			maxx[3] = pitchX4;
		}else{
			//左手模式
			minx[3] = pitchX1;										// 俯仰微调轨迹x,y坐标，加入微调索引轨迹
			maxx[3] = pitchX2 + pitchWidth/2;
		}
		miny[3] = pitchY3-pitchBackgroundHeight/8;								
		maxy[3] = pitchY4+pitchTrimHeight/2;
		
		minx[4] = yawX1-yawTrimWidth/2;										// 偏航微调轨迹x,y坐标，加入微调索引轨迹
		maxx[4] = yawX2+yawBackgroundWidth/8;									// view通过显示的区域控制，圆心区域为区域变化的临界值
		miny[4] = yawY1-yawHeight/2;
		maxy[4] = yawY2;	
		
		minx[5] = yawX3-yawBackgroundWidth/8;										// 偏航微调轨迹x,y坐标，加入微调索引轨迹
		maxx[5] = yawX4+yawTrimWidth/2;									// view通过显示的区域控制，圆心区域为区域变化的临界值
		miny[5] = yawY1-yawHeight/2;
		maxy[5] = yawY2;	
		/**摇杆可移动范围*/
		Length_L = leftWheelWidth / 2 - (int) (ROCKER_DIAMETER / 2);		// 摇杆可移动的范围		
		PZ = Length_L/8;
		Length_L1 = Length_L - 10;										// 上下范围小于左右一点
		Length_L2 = Length_L - PZ;
		Length_R = Length_L;
		Length_R1 = Length_L2;
		
		// With keep-high set, the throttle starts at mid value and the knob moves to match;
		// otherwise it is 0 and the knob stays at its base.
		if(context.isKeepHighFlag()){
			throvalue = HALF_THROTTLE_VALUE;
			updateThrottleDobber();
		}else{
			throvalue = 0;
		}
		// The marker offsets need the bitmaps loaded by init; the channels then start at 128 plus
		// their trim.
		Flag_Save = buf[0];
		Flag_Manual = buf[1];
		Leavl = buf[3];
		LLeavl = buf[4];
		Vertical = buf[2];
		updateTuningRoll();
		updateTuningYaw();
		updateTuningPitch();
		rudovalue = LLeavl + HALF_THROTTLE_VALUE;
		elevvalue = Vertical + HALF_THROTTLE_VALUE;
		ailevalue = Leavl + HALF_THROTTLE_VALUE;
		isInit = true;
	}
	
	/**仅更新摇杆基准坐标和摇杆范围*/
	public void setRudder2(int ld_x, int ld_y,int rd_x,int rd_y){
		
		{
			if(ld_x ==-1)
			{
				ld_x = leftWheelX + leftWheelWidth/2;
			}
			if(ld_y ==-1)
			{
				ld_y = leftWheelY + leftWheelWidth - (int)(ROCKER_DIAMETER/2);
			}
			if(rd_x ==-1)
			{
				rd_x = rightWheelX + rightWheelWidth/2;
			}
			if(rd_y ==-1)
			{
				rd_y = rightWheelY + rightWheelWidth/2;
			}
		}
		if(!isRightMode){
			bmrock_dx[0] = ld_x;		// 左摇杆坐标
			bmrock_dy[0] = ld_y;
			bmrock_dx[1] = rd_x;		// 右摇杆坐标
			bmrock_dy[1] = rd_y;
		}else{
			bmrock_dx[0] = rd_x;		// 左摇杆坐标
			bmrock_dy[0] = rd_y;
			bmrock_dx[1] = ld_x;		// 右摇杆坐标
			bmrock_dy[1] = ld_y;
		}
		bmrock_minx[0] = bmrock_dx[0] - leftWheelWidth/2;
		bmrock_maxx[0] = bmrock_dx[0] + leftWheelWidth/2;
		bmrock_miny[0] = bmrock_dy[0] - leftWheelWidth;
		bmrock_maxy[0] = bmrock_dy[0];
		bmrock_minx[1] = bmrock_dx[1] - leftWheelWidth/2;
		bmrock_maxx[1] = bmrock_dx[1] + leftWheelWidth/2;
		bmrock_miny[1] = bmrock_dy[1] - leftWheelWidth/2;
		bmrock_maxy[1] = bmrock_dy[1] + leftWheelWidth/2;
	}
	
	/**
	 * Scales the knob and marker images from the screen width, keeping their aspect ratios, and
	 * records their sizes; setRudder and the updateTuning methods read these.
	 */
	private void loadBitmaps(){
		// Integer division: 1920 px gives a 128 px knob.
		ROCKER_DIAMETER = Width/15;
		bmp = BitmapFactory.decodeResource(this.getResources(),                     // 采用拉伸变换图片大小
				R.drawable.btn_down);
		float bmpWidth = bmp.getWidth();
		float bmpHeight = bmp.getHeight();
		
		float width = 0;
		float height = 0;
		
		width = ROCKER_DIAMETER;
		height = ROCKER_DIAMETER * bmpHeight / bmpWidth;
		Matrix matrix = new Matrix();
		matrix.postScale((width * scale_width) / bmpWidth, height
				* scale_height / bmpHeight);
		// 屏幕适配
		bmrock_L = Bitmap.createBitmap(bmp, 0, 0, (int) bmpWidth,
				(int) bmpHeight, matrix, true);
		// Both knobs are scaled from the same image with the same matrix.
		bmrock_R = Bitmap.createBitmap(bmp, 0, 0, (int) bmpWidth,
				(int) bmpHeight, matrix, true);
		
		// The longest side of each trim marker is Width/27, which is 71 px on a 1920 px screen.
		float BMP_WIDTH2 = Width/27;
		
		bmp = BitmapFactory.decodeResource(this.getResources(),                     // 采用拉伸变换图片大小
				R.drawable.sign_trim1);
		bmpWidth = bmp.getWidth();
		bmpHeight = bmp.getHeight();
		if (bmpWidth > bmpHeight) {
			width = BMP_WIDTH2;
			height = BMP_WIDTH2 * bmpHeight / bmpWidth;
		} else {
			height = BMP_WIDTH2;
			width = BMP_WIDTH2 * bmpWidth / bmpHeight;
		}
		Matrix matrix1 = new Matrix();
		matrix1.postScale((width * scale_width) / bmpWidth, height
				* scale_height / bmpHeight);
		// 屏幕适配
		bmrock_BL = Bitmap.createBitmap(bmp, 0, 0, (int) bmpWidth, (int) bmpHeight,
				matrix1, true);
		bmrock_B = Bitmap.createBitmap(bmp, 0, 0, (int) bmpWidth, (int) bmpHeight,
				matrix1, true);

		bmp = BitmapFactory.decodeResource(this.getResources(),                     // 采用拉伸变换图片大小
				R.drawable.signmd_trim1);
		bmpWidth = bmp.getWidth();
		bmpHeight = bmp.getHeight();
		if (bmpWidth > bmpHeight) {
			width = BMP_WIDTH2;
			height = BMP_WIDTH2 * bmpHeight / bmpWidth;
		} else {
			height = BMP_WIDTH2;
			width = BMP_WIDTH2 * bmpWidth / bmpHeight;
		}
		Matrix matrix2 = new Matrix();
		matrix2.postScale((width * scale_width) / bmpWidth, height
				* scale_height / bmpHeight);
		// 屏幕适配
		bmrock_BR = Bitmap.createBitmap(bmp, 0, 0, (int) bmpWidth, (int) bmpHeight,
				matrix2, true);
		/**控制指示图标*/
		bmp = BitmapFactory.decodeResource(this.getResources(),                     // 采用拉伸变换图片大小
				R.drawable.flywaycontrolrange);
		
		bmp = BitmapFactory.decodeResource(this.getResources(),                     // 采用拉伸变换图片大小
				R.drawable.trim_bg);
		// The track lengths come from RudderXYWDCustom.yawBackgroundWidth(Width), not from the
		// decoded images.
		trim_length = RudderXYWDCustom.yawBackgroundWidth(Width);
		
		bmp = BitmapFactory.decodeResource(this.getResources(),                     // 采用拉伸变换图片大小
				R.drawable.trimmd_bg);
		trim_length2 = RudderXYWDCustom.yawBackgroundWidth(Width);
		
		// Index order must match bmrock_dx/dy: 2 is the roll marker (bmrock_B), 3 pitch
		// (bmrock_BR) and 4 yaw (bmrock_BL).
		bmrock_width[0] = bmrock_L.getWidth();
		bmrock_height[0] = bmrock_L.getHeight();
		bmrock_width[1] = bmrock_R.getWidth();
		bmrock_height[1] = bmrock_R.getHeight();
		bmrock_width[2] = bmrock_B.getWidth();
		bmrock_height[2] = bmrock_B.getHeight();
		bmrock_width[3] = bmrock_BR.getWidth();
		bmrock_height[3] = bmrock_BR.getHeight();
		bmrock_width[4] = bmrock_BL.getWidth();
		bmrock_height[4] = bmrock_BL.getHeight();
	}

	/**
	 * Redraws both marker groups now and again 100 ms later, so they reappear on the resized
	 * surface.
	 */
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
			drawAdjustMarkPointHandler.post(pitchMarkPointRunnable);
			drawAdjustMarkPointHandler.postDelayed(pitchMarkPointRunnable, 100);
			drawAdjustMarkPointHandler.post(yawAndRollMarkPointRunnable);
			drawAdjustMarkPointHandler.postDelayed(yawAndRollMarkPointRunnable, 100);
	}

	/**
	 * Starts the knob thread and, on first use, creates and posts the two marker runnables. If the
	 * previous thread is still alive, resetting isStop lets it keep running, so no second thread
	 * starts.
	 */
	public void surfaceCreated(SurfaceHolder arg0) {
		isStop = false;
		if (RLeft == null || !RLeft.isAlive()) {
			RLeft = new Thread() 
			{
				@Override
				public void run() {
					Canvas canvas = null;
					Paint mPaint =new Paint();
					while(!isStop) 
					{
						try 
						{
							// In left-hand mode each frame clears and redraws everything except a
							// pitchWidth strip at the right and a rollHeight strip at the bottom.
							if(!isRightMode){
								//左手摇杆控制模式
								canvas = mHolder.lockCanvas(new Rect(0, 0, Width - pitchWidth, Height - rollHeight));
								canvas.drawColor(0, PorterDuff.Mode.CLEAR);
							} else {
								//右手摇杆控制模式
								canvas = mHolder.lockCanvas(new Rect(0, 0, Width, Height));
								canvas.drawColor(0, PorterDuff.Mode.CLEAR);
							}
							if(visibleFlag == 1)
							{
								
								// 显示左摇杆
								{								
									if(leftRudderVisibleFlag){
										canvas.drawBitmap(bmrock_L,									                      // 左摇杆
										 bmrock_x[0] - bmrock_width[0] / 2,
										 bmrock_y[0] - bmrock_height[0] / 2,
										 mPaint);
									}
									// 显示右摇杆
									if(rightRudderVisibleFlag){
										canvas.drawBitmap(bmrock_R,									                      // 右摇杆
												bmrock_x[1] - bmrock_width[1] / 2,
												bmrock_y[1] - bmrock_height[1] / 2,
												mPaint);
									}
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						} finally
						{
							if (canvas != null)
							{
								mHolder.unlockCanvasAndPost(canvas);
							}
						}
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
			RLeft.start();
		}
		// Clears and repaints the region around the roll track, then draws the roll and yaw
		// markers (or their numbers) shifted from their centres by offset and MoveW.
		if (yawAndRollMarkPointRunnable == null){
			yawAndRollMarkPointRunnable = new Runnable() 
			{
				@Override
				public void run() {
					
					Canvas canvas = null;
					try 
					{
						canvas = mHolder.lockCanvas(new Rect(0, bmrock_miny[2]-bmrock_height[2], bmrock_maxx[2]+bmrock_width[2], bmrock_maxy[2]+bmrock_height[2]));
						canvas.drawColor(0, PorterDuff.Mode.CLEAR);
						// 显示微调背景
						if (visibleFlag == 1 && yawAndRollVisibleFlag) 
						{
							{
								// 显示微调
								if(isRollTunningVisible){
									if(isTunningText){
										int h = getFontHeight(mPaint);
										int w = getStringWidth(mPaint, Leavl + "");
										// h/4 below the centre places the baseline so the number
										// sits roughly centred on the marker position.
										canvas.drawText(Leavl+"", bmrock_dx[2]-w/2, bmrock_dy[2] + h/4, mPaint);
									}else{
										canvas.drawBitmap(bmrock_B, bmrock_dx[2]-bmrock_width[2] / 2 + offset,	//		横滚	
												bmrock_dy[2] - bmrock_height[2] / 2, mPaint);
									}
								}
								// The yaw marker is not drawn for three ConfigureParameter.APP
								// values; tuningYaw also ignores taps for two of them.
								if(isYawTunningVisible && ConfigureParameter.APP != "EXPLORATION_UFO" && ConfigureParameter.APP != "ABE_720P_UFO" && ConfigureParameter.APP != "MINI_ORION"){
									if(isTunningText){
										int h = getFontHeight(mPaint);
										int w = getStringWidth(mPaint, LLeavl + "");
										canvas.drawText(LLeavl+"", bmrock_dx[4]-w/2, bmrock_dy[4] + h/4, mPaint);
									}else{
										canvas.drawBitmap(bmrock_BL, bmrock_dx[4]-bmrock_width[4]/ 2 + MoveW ,//偏航微调
										bmrock_dy[4] - bmrock_height[4] / 2, mPaint);
									}
								}
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						if (canvas != null)
							mHolder.unlockCanvasAndPost(canvas);
					}
				}
			};
			drawAdjustMarkPointHandler.post(yawAndRollMarkPointRunnable);
		}
		// Clears the pitch track's bounds and draws the pitch marker shifted vertically by stride.
		if(pitchMarkPointRunnable == null){
			pitchMarkPointRunnable = new Runnable() {
				
				@Override
				public void run() {
					Canvas canvas = null;
					try {
						canvas = mHolder.lockCanvas(new Rect(bmrock_minx[3],bmrock_miny[3],bmrock_maxx[3],bmrock_maxy[3]));
						canvas.drawColor(0, PorterDuff.Mode.CLEAR);
						if (visibleFlag == 1 && isPitchTunningVisible) {
								// 显示微调
								if(isTunningText){
									int h = getFontHeight(mPaint);
									int w = getStringWidth(mPaint, Vertical + "");
									canvas.drawText(Vertical+"", bmrock_dx[3]-w/2, bmrock_dy[3] + h/4, mPaint);
								}else{
									canvas.drawBitmap(bmrock_BR, bmrock_dx[3]-bmrock_width[3]/ 2,
									bmrock_dy[3] - bmrock_height[3] / 2 + stride, mPaint);// 俯仰
								}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						if (canvas != null)
							mHolder.unlockCanvasAndPost(canvas);
					}
				}
			};
			drawAdjustMarkPointHandler.post(pitchMarkPointRunnable);
		}
	}


	private int getStringWidth(Paint paint, String str){
        return (int) paint.measureText(str);
    }
	
	/**
	 * Height from the top of the font to its descent, rounded up, plus 2 px of padding.
	 */
	private int getFontHeight(Paint paint) 
	{
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	/**
	 * The knob thread exits after its current frame; surfaceCreated starts a new one.
	 */
	public void surfaceDestroyed(SurfaceHolder arg0) {
		isStop = true;
	}
	public boolean hasPointerTouch(){
		return pointerTouchFlag;
	}
	private void setPointerTouchFlag(boolean b){
		pointerTouchFlag = b;
	}
	/**
	 * Path-tracking mode wins even when isHubsanControlMode is set; every event is consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) 
	{

		if(isTrackControlMode){
			trackControlModeTouchEventHandle(event);
		}else if(isHubsanControlMode){
			hubsanControlModeTouchEventHandle(event);
		}else{
			normalTouchEventHandle(event);
		}
		return true;
	}
	/**
	 * Floating-stick handling: a finger on a trim button steps the trim; otherwise a first finger
	 * on the left half re-anchors and shows the throttle stick under it, and one on the right half
	 * does the same for the other stick. The else-if chain means a trim tap never also grabs a
	 * stick.
	 */
	private void hubsanControlModeTouchEventHandle(MotionEvent event){
		synchronized (context.lock) {
			int pointerCount = event.getPointerCount();
			// The shifted field is the index of the pointer that went down or up. It is used
			// directly as a getX index; left_id and right_id keep that pointer's id, which stays
			// with its finger while indices shift, and the MOVE loop matches each index's id.
			int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
			int action= event.getAction() & MotionEvent.ACTION_MASK;
			
			switch (action) 
			{
				case MotionEvent.ACTION_DOWN:
					setPointerTouchFlag(true);
					x = (int) event.getX(pointerIndex);
					y = (int) event.getY(pointerIndex);
					// Hit boxes are exclusive (strict comparisons), and a hidden trim group
					// ignores taps.
					if( x>minx[0] && x<maxx[0] && y<maxy[0] && y>miny[0] && visibleFlag==1 && isRollTunningVisible)
					{
						tuningRoll(false);
					} else if( x>minx[1] && x<maxx[1] && y<maxy[1] && y>miny[1] && visibleFlag==1 && isRollTunningVisible){
						tuningRoll(true);
					}
					else if(
							x>minx[2] && x<maxx[2] && y<maxy[2] && y>miny[2] && visibleFlag==1 && isPitchTunningVisible)
						{
							tuningPitch(true);
					}
					else if(
							x>minx[3] && x<maxx[3] && y<maxy[3] && y>miny[3] && visibleFlag==1 && isPitchTunningVisible)
						{
							tuningPitch(false);
					}
					else if(
							x>minx[4] && x<maxx[4] && y<maxy[4] && y>miny[4] && visibleFlag==1 && isYawTunningVisible)
						{
							tuningYaw(false);
					}else if( x>minx[5] && x<maxx[5] && y<maxy[5] && y>miny[5] && visibleFlag==1 && isYawTunningVisible){
						tuningYaw(true);
					}else if(x < Width / 2) {
						setLeftRudderVisibleFlag(true);
						hubsanSetLeftRudder(x, y);
						left_id = event.getPointerId(pointerIndex);
						Deal_Left_Rudder(x, y, true);
					} else{
						if (x > Width / 2) {
							setRightRudderVisibleFlag(true);
							hubsanSetRightRudder(x, y);
							right_id = event.getPointerId(pointerIndex);
							Deal_Right_Rudder(x,y, true);
						}
					} 
					break;
				case MotionEvent.ACTION_MOVE:
					for (int i = 0; i < pointerCount; i++)
					{
						x = (int) event.getX(i);
						y = (int) event.getY(i);
						int distance = 0;
						// Each pointer is matched by id, since indices shift when other fingers
						// lift; both distance branches make the same call, so the stick follows
						// its finger at any distance and Deal_ does the clamping.
						if(left_id == event.getPointerId(i))
						{
							distance = (int) Math.sqrt(Math.pow(x-bmrock_dx[0], 2) + Math.pow(y-(bmrock_dy[0] - leftWheelWidth/2), 2));
							if(distance <= Length_L2+ROCKER_DIAMETER)
							{
								Deal_Left_Rudder(x,y, true);
							}
							else 
								{
									if (left_id != -1) {
										Deal_Left_Rudder(x, y,  true);
									}
							}
						}

						if(right_id==event.getPointerId(i))
						{
							// With Gr_Flag odd, the right stick is driven even while indans is
							// false.
							if(Gr_Flag % 2 == 1) {
								distance = (int) Math.sqrt(Math.pow(x-bmrock_dx[1], 2) + Math.pow(y-bmrock_dy[1], 2));
								if(distance <= Length_L2+ROCKER_DIAMETER)
								{
									Deal_Right_Rudder(x,y, true);
								}
								else {
									if (right_id != -1) {
										Deal_Right_Rudder(x, y,  true);
									}
								}
							} else {
								distance = (int) Math.sqrt(Math.pow(x-bmrock_dx[1], 2) + Math.pow(y-bmrock_dy[1], 2));
								if(distance <= Length_L2+ROCKER_DIAMETER)
								{
									Deal_Right_Rudder(x,y, indans);
								}
								else {
									if (right_id != -1) {
										Deal_Right_Rudder(x, y,  indans);
									}
								}
							}
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					x = (int) event.getX(pointerIndex);
					y = (int) event.getY(pointerIndex);
					if( x>minx[0] && x<maxx[0] && y<maxy[0] && y>miny[0] && visibleFlag==1 && isRollTunningVisible)
					{
						tuningRoll(false);
					} else if( x>minx[1] && x<maxx[1] && y<maxy[1] && y>miny[1] && visibleFlag==1 && isRollTunningVisible){
						tuningRoll(true);
					}
					else if(
							x>minx[2] && x<maxx[2] && y<maxy[2] && y>miny[2] && visibleFlag==1 && isPitchTunningVisible)
						{
						tuningPitch(true);
					}
					else if(
							x>minx[3] && x<maxx[3] && y<maxy[3] && y>miny[3] && visibleFlag==1 && isPitchTunningVisible)
						{
						tuningPitch(false);
					}
					else if(
							x>minx[4] && x<maxx[4] && y<maxy[4] && y>miny[4] && visibleFlag==1 && isYawTunningVisible)
						{
						tuningYaw(false);
					}
					else if( x>minx[5] && x<maxx[5] && y<maxy[5] && y>miny[5] && visibleFlag==1 && isYawTunningVisible){
						tuningYaw(true);
					}else if(x < Width / 2) {
						// A second finger can take a side only if no finger holds that side's
						// stick yet.
						if(left_id == -1){
							setLeftRudderVisibleFlag(true);
							hubsanSetLeftRudder(x, y);
							left_id = event.getPointerId(pointerIndex);
							Deal_Left_Rudder(x, y, true);
						}
					} else{
						if (x > Width / 2) {
							if(right_id == -1){
								setRightRudderVisibleFlag(true);
								hubsanSetRightRudder(x, y);
								right_id = event.getPointerId(pointerIndex);
								Deal_Right_Rudder(x,y, true);
							}
						}
					} 
					break;
				// Last finger up: the throttle x recentres but keeps its height, both sticks hide,
				// and the listener is told. Keep-high then sets mid throttle, and the lock switch,
				// which runs after it, forces 0.
				case MotionEvent.ACTION_UP:
					setPointerTouchFlag(false);
					for (int i = 0; i < pointerCount; i++) 
					{
						bmrock_x[0] = bmrock_dx[0];
						Deal_Left_Rudder(bmrock_dx[0], bmrock_y[0], true);
						setLeftRudderVisibleFlag(false);
						mRudderActionListener.onLeftRuddreActionUp();
						// The right knob recentres only while touch drives it or Gr_Flag is odd;
						// in sensor mode it stays where setPosition last put it.
						if (indans){
							bmrock_x[1] = bmrock_dx[1];
							bmrock_y[1] = bmrock_dy[1];
						}
						if (Gr_Flag % 2 == 1) {
							bmrock_x[1] = bmrock_dx[1];
							bmrock_y[1] = bmrock_dy[1];
							Deal_Right_Rudder(bmrock_dx[1], bmrock_dy[1],  true);
						}					
						left_id=-1;
						right_id=-1;
						Deal_Right_Rudder(bmrock_dx[1], bmrock_dy[1],  indans);
						setRightRudderVisibleFlag(false);
						mRudderActionListener.onRightRuddreActionUp();
						if(context.isKeepHighFlag()){
							throvalue = HALF_THROTTLE_VALUE;
							updateThrottleDobber();
						}
						if(context.isLockSwitch()){
							throvalue = 0;
							updateThrottleDobber();
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting the throttle finger recentres its x only; keep-high then sets
					// throttle 128.
					if(left_id == event.getPointerId(pointerIndex))			//左指移开，保持在中心
					{
						bmrock_x[0] = bmrock_dx[0];
						Deal_Left_Rudder(bmrock_dx[0], bmrock_y[0],  true);
						left_id = -1;
						setLeftRudderVisibleFlag(false);
						mRudderActionListener.onLeftRuddreActionUp();
						if(context.isKeepHighFlag()){
							throvalue = HALF_THROTTLE_VALUE;
							updateThrottleDobber();
						}
					}
					if(right_id == event.getPointerId(pointerIndex))			//右指移开
					{
						right_id = -1;
						
						if (indans) {
							bmrock_x[1] = bmrock_dx[1];
							bmrock_y[1] = bmrock_dy[1];
							Deal_Right_Rudder(bmrock_dx[1], bmrock_dy[1],  indans);
						}
						if (Gr_Flag % 2 == 1) {
							bmrock_x[1] = bmrock_dx[1];
							bmrock_y[1] = bmrock_dy[1];
							Deal_Right_Rudder(bmrock_dx[1], bmrock_dy[1],  true);
						}
						setRightRudderVisibleFlag(false);
						mRudderActionListener.onRightRuddreActionUp();
					}
					break;
			}
		}
	}
	
	
	/**
	 * Places the new throttle base so the current throttle value matches the finger's height and
	 * the stick doesn't jump. Example: throvalue 192 and Length_L1 126 put the finger 63 px above
	 * the travel centre, and Deal_Left_Rudder gives 63*128/126 + 128 = 192.
	 */
	private void hubsanSetLeftRudder(int x,int y){
		int ldy = (throvalue - HALF_THROTTLE_VALUE)*Length_L1/HALF_THROTTLE_VALUE + y + context.leftWheelWidth/2 - (int)ROCKER_DIAMETER/2;
		int ldx = (rudovalue - HALF_THROTTLE_VALUE)*Length_L/HALF_THROTTLE_VALUE + x;
		setRudder2(ldx, ldy, bmrock_dx[1],bmrock_dy[1]);
		// Reports the wheel's top-left corner, the point setRudder's default formulas would turn
		// back into this base.
		int pressx = ldx-leftWheelWidth/2;
		int pressy = ldy-context.leftWheelWidth + (int)ROCKER_DIAMETER/2;
		mRudderActionListener.onLeftRudderActionDown(pressx, pressy);
	}
	/**
	 * Centres the right stick's base on the finger, so the first contact reads as neutral; the
	 * reported corner is the base minus half a wheel.
	 */
	private void hubsanSetRightRudder(int x,int y){
		setRudder2(bmrock_dx[0], bmrock_dy[0], x, y);
		int pressx = x-leftWheelWidth/2;
		int pressy = y-leftWheelWidth/2;
		mRudderActionListener.onRightRudderActionDown(pressx, pressy);
	}
	/**
	 * Path-tracking mode: one finger may hold the throttle stick (controlPointerId) while another
	 * draws a path (trackPointerId). Lifting the path finger starts the animation that flies the
	 * path.
	 */
	private void trackControlModeTouchEventHandle(MotionEvent event){
        synchronized (context.lock) {
            int pointerIndex = event.getActionIndex();
            int pointerId = event.getPointerId(pointerIndex);
            int action = (event.getAction()&MotionEvent.ACTION_MASK);
            switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                    setPointerTouchFlag(true);
                    x = (int) event.getX(pointerIndex);
                    y = (int) event.getY(pointerIndex);
                    if(!isHubsanControlMode){
                    	// Outside floating-stick mode, a first touch inside the throttle box takes
                    	// the stick; anywhere else it starts a path.
                    	if( x<=bmrock_maxx[0] && x>=bmrock_minx[0] && y<=bmrock_maxy[0] && y>=bmrock_miny[0]  && visibleFlag==1)
                        {
                    		controlPointerId = pointerId;
                    		int distance = (int) Math.sqrt(Math.pow(x-bmrock_dx[0], 2) + Math.pow(y-bmrock_dy[1], 2));
                    		if(distance <= Length_L2+ROCKER_DIAMETER)
            				{
                    			controlPointerId = pointerId;
                    			Deal_Left_Rudder(x,y, true);
            				}
            				else 
            					{
            						if (controlPointerId != -1) {
            							controlPointerId = pointerId;
            							Deal_Left_Rudder(x, y,  true);
            						}
            				}
                        }else{
                            trackPointerId = pointerId;
                            trackPointerActionDown(x, y);
                        }
                    }else{
    					if(x < Width / 2) {
    						if(controlPointerId == -1){
    							setLeftRudderVisibleFlag(true);
    							hubsanSetLeftRudder(x, y);
    							controlPointerId = pointerId;
    							Deal_Left_Rudder(x, y, true);
    						}
    					} else if (x > Width / 2){
    						if(trackPointerId == -1){
    							trackPointerId = pointerId;
                                trackPointerActionDown(x, y);
    						}
    					}
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                {
                    // 局部坐标，不改变静态的x、y
                    int x;
                    int y;
                    if(controlPointerId != -1){
                    	// findPointerIndex turns the stored id into this event's index, which
                    	// moves as other fingers come and go.
                    	int index = event.findPointerIndex(controlPointerId);// 在getX之前调用它
                		x = (int)event.getX(index);// ID--》index
                		y = (int)event.getY(index);
                		int distance = 0;
                    	distance = (int) Math.sqrt(Math.pow(x-bmrock_dx[0], 2) + Math.pow(y-bmrock_dy[1], 2));
                        if(distance <= Length_L2+ROCKER_DIAMETER)
                        {
                            Deal_Left_Rudder(x,y, true);
                        }
                        else {
                            if (controlPointerId != -1) {
                                Deal_Left_Rudder(x, y,  true);
                            }
                        }
                    }
                    if(trackPointerId != -1){
                    	int index = event.findPointerIndex(trackPointerId);// 在getX之前调用它
                		x = (int)event.getX(index);// ID--》index
                		y = (int)event.getY(index);
                		trackPointerActionMove(x,y);
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN:
                	 x = (int) event.getX(pointerIndex);
                     y = (int) event.getY(pointerIndex);
                     if(!isHubsanControlMode){
                    	 if( x<=bmrock_maxx[0] && x>=bmrock_minx[0] && y<=bmrock_maxy[0] && y>=bmrock_miny[0]  && visibleFlag==1)
                         {
            				// A second finger inside the throttle box draws a path if the stick is
            				// already held.
            				if(controlPointerId == -1)
            				{
            					controlPointerId = pointerId;
                    			Deal_Left_Rudder(x,y, true);
            				}else{
            					trackPointerId = pointerId;
                                trackPointerActionDown(x, y);
            				}
                         }else{
        					if(trackPointerId == -1){
        						trackPointerId = pointerId;
                                trackPointerActionDown(x, y);
        					}
                         }
                     }else{
                     	// In floating-stick mode a new finger draws a path only while the stick is
                     	// held; otherwise only the left half can take the stick.
                     	if(controlPointerId != -1){
                     		if(trackPointerId == -1){
        						trackPointerId = pointerId;
    							trackPointerActionDown(x, y);
        					}
        				}else{
                     		if(x < Width / 2){
                     			if(controlPointerId == -1){
                     				setLeftRudderVisibleFlag(true);
            						hubsanSetLeftRudder(x, y);
            						controlPointerId = pointerId;
	                     			Deal_Left_Rudder(x, y, true);
            					}
                     		}
                     	}
                     }
                     break;
                // Releases both roles. The throttle x recentres and keeps its height unless
                // keep-high sets 128, and a held path starts animating.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                	setPointerTouchFlag(false);
                	if(controlPointerId != -1){
                		bmrock_x[0] = bmrock_dx[0];
                        Deal_Left_Rudder(bmrock_dx[0], bmrock_y[0], true);
                         if(context.isKeepHighFlag()){
                             throvalue = HALF_THROTTLE_VALUE;
                             updateThrottleDobber();
                         }
                         controlPointerId = -1;
                         if(isHubsanControlMode){
    		    			setLeftRudderVisibleFlag(false);
    		    			mRudderActionListener.onLeftRuddreActionUp();
    		    		}
                	}

                	if(trackPointerId != -1){
                		trackPointerActionUp(0, 0);
                		trackPointerId = -1;
                	}
                	
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                	if(controlPointerId == pointerId){			//左指移开，保持在中心
                		// Here keep-high replaces the recentring: only the throttle value and its
                		// knob height change.
                		if(context.isKeepHighFlag()){
                			throvalue = HALF_THROTTLE_VALUE;
	                		updateThrottleDobber();
	                	}else{
                            bmrock_x[0] = bmrock_dx[0];
                            Deal_Left_Rudder(bmrock_dx[0], bmrock_y[0],  true);
                		}
                		controlPointerId = -1;
                		if(isHubsanControlMode){
			    			setLeftRudderVisibleFlag(false);
			    			mRudderActionListener.onLeftRuddreActionUp();
			    		}
                	}
                	if(trackPointerId == pointerId)			
                	{
                		trackPointerActionUp(0, 0);
                		trackPointerId = -1;
                	}
                    break;
            }
        }
    
	}
	/**
	 * Fixed-stick handling: sticks stay at their bases, and every hit box is tested on its own, so
	 * one touch can grab a stick and step a trim if the boxes overlap.
	 */
	private void normalTouchEventHandle(MotionEvent event){
		synchronized (context.lock) {
			
			int pointerCount = event.getPointerCount();
			int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
			int action= event.getAction() & MotionEvent.ACTION_MASK;
			
			switch (action) 
			{
				case MotionEvent.ACTION_DOWN:
					setPointerTouchFlag(true);
					x = (int) event.getX(pointerIndex);
					y = (int) event.getY(pointerIndex);
					if( x<=bmrock_maxx[0] && x>=bmrock_minx[0] && y<=bmrock_maxy[0] && y>=bmrock_miny[0]  && visibleFlag==1 && leftRudderVisibleFlag)
					{
						// A stick is grabbed only within Length_L2 + ROCKER_DIAMETER of its base,
						// 119 + 128 = 247 px in the setRudder example.
						int distance = (int) Math.sqrt(Math.pow(x-bmrock_dx[0], 2) + Math.pow(y-bmrock_dy[1], 2));
						if(distance <= Length_L2+ROCKER_DIAMETER)
						{
							left_id = event.getPointerId(pointerIndex);
							Deal_Left_Rudder(x,y, true);
						}
						
					}
					if(
							x>=bmrock_minx[1] && x<=bmrock_maxx[1] && y>=bmrock_miny[1] && y<=bmrock_maxy[1] && visibleFlag==1 && rightRudderVisibleFlag)
						{
						int distance = (int) Math.sqrt(Math.pow(x-bmrock_dx[1], 2) + Math.pow(y-bmrock_dy[1], 2));
						if(distance <= Length_L2+ROCKER_DIAMETER)
						{
							right_id = event.getPointerId(pointerIndex);
							Deal_Right_Rudder(x,y, indans);
						}
					}
					if( x>minx[0] && x<maxx[0] && y<maxy[0] && y>miny[0] && visibleFlag==1 && isRollTunningVisible)
					{
						tuningRoll(false);
					} 
					if( x>minx[1] && x<maxx[1] && y<maxy[1] && y>miny[1] && visibleFlag==1 && isRollTunningVisible){
						tuningRoll(true);
					}
					if(
							x>minx[2] && x<maxx[2] && y<maxy[2] && y>miny[2] && visibleFlag==1 && isPitchTunningVisible)
						{
							tuningPitch(true);
					}
					if(
							x>minx[3] && x<maxx[3] && y<maxy[3] && y>miny[3] && visibleFlag==1 && isPitchTunningVisible)
						{
							tuningPitch(false);
					}
					if(
							x>minx[4] && x<maxx[4] && y<maxy[4] && y>miny[4] && visibleFlag==1 && isYawTunningVisible)
						{
							tuningYaw(false);
					}
					if( x>minx[5] && x<maxx[5] && y<maxy[5] && y>miny[5] && visibleFlag==1 && isYawTunningVisible){
						tuningYaw(true);
					}
					/**通知显示控制范围*/
					if(ConfigureParameter.APP == "EXPLORATION_UFO" || ConfigureParameter.APP == "MINI_ORION"){
						if(left_id!=-1 || right_id !=-1){
							Message msg = Message.obtain();
							msg.obj = new Boolean(true);
							context.displayControlRangeHandler.sendMessage(msg);
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					for (int i = 0; i < pointerCount; i++) 
					{
						x = (int) event.getX(i);
						y = (int) event.getY(i);
						int distance = 0;
						if(left_id == event.getPointerId(i))
						{
							distance = (int) Math.sqrt(Math.pow(x-bmrock_dx[0], 2) + Math.pow(y-bmrock_dy[1], 2));
							if(distance <= Length_L2+ROCKER_DIAMETER)
							{
								Deal_Left_Rudder(x,y, true);
							}
							else 
								{
									if (left_id != -1) {
										Deal_Left_Rudder(x, y,  true);
									}
							}
						}

						if(right_id==event.getPointerId(i))
						{
							if(Gr_Flag % 2 == 1) {
								distance = (int) Math.sqrt(Math.pow(x-bmrock_dx[1], 2) + Math.pow(y-bmrock_dy[1], 2));
								if(distance <= Length_L2+ROCKER_DIAMETER)
								{
									Deal_Right_Rudder(x,y, true);
								}
								else {
									if (right_id != -1) {
										Deal_Right_Rudder(x, y,  true);
									}
								}
							} else {
								distance = (int) Math.sqrt(Math.pow(x-bmrock_dx[1], 2) + Math.pow(y-bmrock_dy[1], 2));
								if(distance <= Length_L2+ROCKER_DIAMETER)
								{
									Deal_Right_Rudder(x,y, indans);
								}
								else {
									if (right_id != -1) {
										Deal_Right_Rudder(x, y,  indans);
									}
								}
							}
						}
					}
					/**通知显示控制范围*/
					if(left_id != -1 || right_id != -1)
					if(ConfigureParameter.APP == "EXPLORATION_UFO" || ConfigureParameter.APP == "MINI_ORION"){
						Message msg = Message.obtain();
						msg.obj = new Boolean(true);
						context.displayControlRangeHandler.sendMessage(msg);
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					x = (int) event.getX(pointerIndex);
					y = (int) event.getY(pointerIndex);
					
					// Unlike ACTION_DOWN, a second finger needs only to land inside the stick's
					// box; there is no distance check.
					if( x<=bmrock_maxx[0] && x>=bmrock_minx[0] && y<=bmrock_maxy[0] && y>=bmrock_miny[0] && visibleFlag==1 && leftRudderVisibleFlag)
					{
						left_id = event.getPointerId(pointerIndex);
						Deal_Left_Rudder(x,y, true);
					}
					if(
						x>=bmrock_minx[1] && x<=bmrock_maxx[1] && y>=bmrock_miny[1] && y<=bmrock_maxy[1] && visibleFlag==1 && rightRudderVisibleFlag)
					{
						right_id = event.getPointerId(pointerIndex);
						Deal_Right_Rudder(x,y, indans);
					}
					if( x>minx[0] && x<maxx[0] && y<maxy[0] && y>miny[0] && visibleFlag==1 && isRollTunningVisible)
					{
						tuningRoll(false);
					}
					if( x>minx[1] && x<maxx[1] && y<maxy[1] && y>miny[1] && visibleFlag==1 && isRollTunningVisible){
						tuningRoll(true);
					}
					if(
							x>minx[2] && x<maxx[2] && y<maxy[2] && y>miny[2] && visibleFlag==1 && isPitchTunningVisible)
						{
							tuningPitch(true);
					}
					if(
							x>minx[3] && x<maxx[3] && y<maxy[3] && y>miny[3] && visibleFlag==1 && isPitchTunningVisible)
						{
							tuningPitch(false);
					}
					if(
							x>minx[4] && x<maxx[4] && y<maxy[4] && y>miny[4] && visibleFlag==1 && isYawTunningVisible)
						{
							tuningYaw(false);
					}
					if( x>minx[5] && x<maxx[5] && y<maxy[5] && y>miny[5] && visibleFlag==1 && isYawTunningVisible){
						tuningYaw(true);
					}
					break;
				case MotionEvent.ACTION_UP:
					setPointerTouchFlag(false);
					for (int i = 0; i < pointerCount; i++) 
					{
						bmrock_x[0] = bmrock_dx[0];
						Deal_Left_Rudder(bmrock_dx[0], bmrock_y[0], true);
						if (indans){
							bmrock_x[1] = bmrock_dx[1];
							bmrock_y[1] = bmrock_dy[1];
						}
						if (Gr_Flag % 2 == 1) {
							bmrock_x[1] = bmrock_dx[1];
							bmrock_y[1] = bmrock_dy[1];
							Deal_Right_Rudder(bmrock_dx[1], bmrock_dy[1],  true);
						}					
						left_id=-1;
						right_id=-1;
						Deal_Right_Rudder(bmrock_dx[1], bmrock_dy[1],  indans);
						if(context.isKeepHighFlag()){
							throvalue = HALF_THROTTLE_VALUE;
							updateThrottleDobber();
						}
						// Runs after keep-high, so with both flags set the throttle ends at 0.
						if(context.isLockSwitch()){
							throvalue = 0;
							updateThrottleDobber();
						}
						/**通知隐藏控制范围*/
						if(ConfigureParameter.APP == "EXPLORATION_UFO" || ConfigureParameter.APP == "MINI_ORION"){
							Message msg = Message.obtain();
							msg.obj = new Boolean(false);
							context.displayControlRangeHandler.sendMessage(msg);
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					if(left_id == event.getPointerId(pointerIndex))			//左指移开，保持在中心
					{
						bmrock_x[0] = bmrock_dx[0];
						Deal_Left_Rudder(bmrock_dx[0], bmrock_y[0],  true);
						left_id = -1;
						if(context.isKeepHighFlag()){
							throvalue = HALF_THROTTLE_VALUE;
							updateThrottleDobber();
						}
						if(context.isLockSwitch()){
							throvalue = 0;
							updateThrottleDobber();
						}
					}
					if(right_id == event.getPointerId(pointerIndex))			//右指移开
					{
						right_id = -1;
						
						if (indans) {
							bmrock_x[1] = bmrock_dx[1];
							bmrock_y[1] = bmrock_dy[1];
							Deal_Right_Rudder(bmrock_dx[1], bmrock_dy[1],  indans);
						}
						if (Gr_Flag % 2 == 1) {
							bmrock_x[1] = bmrock_dx[1];
							bmrock_y[1] = bmrock_dy[1];
							Deal_Right_Rudder(bmrock_dx[1], bmrock_dy[1],  true);
						}
					}
					break;
			}
		}
	}
	/**
	 * Steps the roll trim by 4, clamps it to ±48 and snaps anything within 3 of zero to exactly 0
	 * (a stored 2 lowered to -2 becomes 0). It then moves the marker, saves if Flag_Save is odd
	 * and plays the centre sound at 0. ailevalue itself changes only at the next stick, sensor or
	 * path update.
	 */
	private void tuningRoll(boolean increase) {
		if(increase){
			Leavl += TUNING_ADJUSTMENT;
		} else {
			Leavl -= TUNING_ADJUSTMENT;
		}
		if(Leavl>TUNING_MAX)
		{
			Leavl = TUNING_MAX;
		}
		if(Leavl<TUNING_MIN)
		{
			Leavl = TUNING_MIN;
		}
		if (Math.abs(Leavl + TUNING_MIDDLE) < TUNING_ADJUSTMENT) 
		{
			offset = 0;
			Leavl = 0;
		} 
		else 
		{
			updateTuningRoll();
		}
		if(yawAndRollMarkPointRunnable != null)
		drawAdjustMarkPointHandler.post(yawAndRollMarkPointRunnable);
		if (Flag_Save % 2 == 1) 
		{
			preferenServer.Save_Date(Flag_Save,
										Flag_Manual,
										Vertical, Leavl, LLeavl);
		}
		if(getAdjustAudioEnable()){
			if(media == null){
				media = new Media(context, R.raw.all_sound);
			} if(media_middle == null){
				media_middle = new Media(context,R.raw.sfx_08);
			}
			if(Leavl == 0)
				media_middle.Play();
			else
				media.Play();
		}
	}
	/**
	 * Spreads ±48 over the track minus the marker width: trim_length 400 and a 71 px marker give
	 * 48*329/96 = 164 px at full trim.
	 */
	private void updateTuningRoll() {
		offset = (Leavl + TUNING_MIDDLE) * (trim_length - bmrock_B.getWidth())	/ TUNING_RANGE;
	}
	/**
	 * Same steps as tuningRoll, for yaw; for three ConfigureParameter.APP values a tap changes
	 * nothing.
	 */
	private void tuningYaw(boolean increase) {
		if(ConfigureParameter.APP == "EXPLORATION_UFO" || ConfigureParameter.APP == "MINI_ORION" || ConfigureParameter.APP == "ABE_720P_UFO")
			return;
		if(increase){
			LLeavl += TUNING_ADJUSTMENT;
		} else {
			LLeavl -= TUNING_ADJUSTMENT;
		}		
		
		if(LLeavl>TUNING_MAX)
		{
			LLeavl = TUNING_MAX;
		}
		if(LLeavl<TUNING_MIN)
		{
			LLeavl = TUNING_MIN;
		}
		
		if (Math.abs(LLeavl + TUNING_MIDDLE) < TUNING_ADJUSTMENT) 
		{
			MoveW = 0;
			LLeavl = 0;
		} 
		else 
		{
			updateTuningYaw();
		}
		if(yawAndRollMarkPointRunnable != null)
		drawAdjustMarkPointHandler.post(yawAndRollMarkPointRunnable);
		if (Flag_Save % 2 == 1) 
		{
			preferenServer.Save_Date(Flag_Save, Flag_Manual, Vertical,
					Leavl, LLeavl);
		}
		if(getAdjustAudioEnable()){
			if(media == null){
		    	media = new Media(context, R.raw.all_sound);
		    } if(media_middle == null){
		    	media_middle = new Media(context,R.raw.sfx_08);
		    }
	    	if(LLeavl == 0)
	    	media_middle.Play();
	    	else
	    		media.Play();
		}
	}
	private void updateTuningYaw() {
		MoveW = (LLeavl + TUNING_MIDDLE) * (trim_length - bmrock_BL.getWidth())	/ TUNING_RANGE;
	}
	/**
	 * Same steps as tuningRoll, for pitch; it redraws only the pitch marker.
	 */
	private void tuningPitch(boolean increase) {
		if(increase){
			Vertical += TUNING_ADJUSTMENT;
		} else {
			Vertical -= TUNING_ADJUSTMENT;
		}
		if(Vertical>TUNING_MAX)
		{
			Vertical = TUNING_MAX;
		}
		if(Vertical<TUNING_MIN)
		{
			Vertical = TUNING_MIN;
		}
		if (Math.abs(Vertical + TUNING_MIDDLE) < TUNING_ADJUSTMENT) 
		{
			stride = 0;
			Vertical = 0;
		} 
		else 
		{
			updateTuningPitch();
		}
		if(pitchMarkPointRunnable!=null)
		drawAdjustMarkPointHandler.post(pitchMarkPointRunnable);
		if (Flag_Save % 2 == 1) 
		{
			preferenServer.Save_Date(Flag_Save, Flag_Manual, Vertical, Leavl,
					LLeavl);
		}
		if(getAdjustAudioEnable()){
			if(media == null){
		    	media = new Media(context, R.raw.all_sound);
		    } if(media_middle == null){
		    	media_middle = new Media(context,R.raw.sfx_08);
		    }
	    	if(Vertical == 0)
	    		media_middle.Play();
	    	else
	    		media.Play();
		}
	}
	
	private void updateTuningPitch(){
		// Negated, so a positive pitch trim moves the marker up the screen; it uses the vertical
		// track length and the marker height.
		stride = -((Vertical + TUNING_MIDDLE) * (trim_length2 - bmrock_BR.getHeight()) / TUNING_RANGE);        // 俯仰索引位置
	}
	
	/**处理左摇杆*/
	private void Deal_Left_Rudder(int x, int y, boolean indans) {
		if(indans)
		{			
			int thro = throvalue;
			int throOld = throvalue;
			int alv = ailevalue;
			int rud = rudovalue;
			// In right-hand mode with Gr_Flag odd, the x of the touch is replaced by the knob's
			// current x, so this stick changes throttle only.
			if(isRightMode) {									// 镜像
				//右手控制
				if (Gr_Flag % 2 == 1) {
					x = bmrock_x[0];
				}
			}
			// ly is the middle of the throttle travel: base 836, wheel 400 and knob 128 give 836 -
			// 200 + 64 = 700.
			int ly = bmrock_dy[0] - context.leftWheelWidth/2 + (int)ROCKER_DIAMETER/2;
			if (util.Length(x, y, bmrock_dx[0], ly) >= Length_L) // 判断在不在圆内
			{
				point = util.UpdatePoint(x, y, bmrock_dx[0], ly, Length_L);   // 超出范围时取圆上的点
				if (Math.abs(point.x - bmrock_dx[0]) > PZ)                 // 处理偏移量
				{
					bmrock_x[0] = point.x;                            // 保留x坐标
				} else {
					bmrock_x[0] = bmrock_dx[0];
				}
				bmrock_y[0] = point.y;                                // 保留y坐标
			} else {
				if (Math.abs(x - bmrock_dx[0]) > PZ) // 处理偏移量
				{
					bmrock_x[0] = x;
				} else {
					bmrock_x[0] = bmrock_dx[0];
				}
				bmrock_y[0] = y;
			}
			if(!isTrackControlMode){
				if(!isRightMode){
					if (bmrock_x[0] - bmrock_dx[0] >= PZ)
					{
						// Deflection past the dead zone maps to ±80: a knob 136 px right gives
						// (136-17)*80/119 = 80 before the 128 centre and the yaw trim are added.
						rud = (bmrock_x[0] - bmrock_dx[0] - PZ) * 80 / Length_L2;
					} else if (bmrock_dx[0] - bmrock_x[0] >= PZ) {
						rud = (bmrock_x[0] - bmrock_dx[0] + PZ) * 80 / Length_L2;
					} else {
						rud = 0;
					}	
				}else{
					if (Gr_Flag % 2 != 1) {
						if (Math.abs(bmrock_x[0] - bmrock_dx[0]) > PZ) {
							if (bmrock_x[0] > bmrock_dx[0]) {
								alv = (int) ((bmrock_x[0] - bmrock_dx[0] - PZ) * halfControlDataMaxRange / Length_R1
										* Data_Percentage);
							} else {
								alv = (int) ((bmrock_x[0] - bmrock_dx[0] + PZ) * halfControlDataMaxRange / Length_R1
										* Data_Percentage);
							}
						} else {
							alv = (int) ((bmrock_x[0] - bmrock_dx[0]) * halfControlDataMaxRange / Length_R1
									* Data_Percentage);
						}
					}
				}
			
				
			}
			// The bottom 10 px of travel cut the throttle to 0. Otherwise each Length_L1 px above
			// ly adds 128: 63 px up gives 192, and 126 px up gives 256, which is capped to 255
			// below.
			if(Math.abs(bmrock_dy[0] - bmrock_y[0]) <= 10){
				thro = 0;
				if(ConfigureParameter.APP == "KY_UFO" || ConfigureParameter.APP == "VIVITAR_UFO" || ConfigureParameter.APP == "NERF_DRONE" || ConfigureParameter.APP == "ABE_UFO" || ConfigureParameter.APP == "VISOR_VR")
					context.setAKeyToReturnDisable();
			}
			else if(bmrock_y[0] == ly){
				thro = HALF_THROTTLE_VALUE;
			}
			else if(bmrock_y[0] > ly){
				thro = (ly - bmrock_y[0])*HALF_THROTTLE_VALUE/Length_L1 + HALF_THROTTLE_VALUE;
			}
			else if(bmrock_y[0] < ly)
				thro = (ly - bmrock_y[0])*HALF_THROTTLE_VALUE/Length_L1 + HALF_THROTTLE_VALUE;
			
			
			if(thro > 255)
				throvalue = 255;
			else 
				throvalue = thro;
			if(!isTrackControlMode){
				if(!isRightMode){
					// For two ConfigureParameter.APP values the rudder deflection is also scaled
					// by Data_Percentage.
					if(ConfigureParameter.APP == "EXPLORATION_UFO" || ConfigureParameter.APP == "MINI_ORION"){
						rud = (int) (CONTRL_DATA_ORIGINAL_VALUE + rud * Data_Percentage + LLeavl);
					}else
						rud = rud + HALF_THROTTLE_VALUE + LLeavl;
				}else{
					if (Gr_Flag % 2 == 0) {
						alv = alv + HALF_THROTTLE_VALUE + Leavl;
					}
				}
				
				if((ConfigureParameter.APP == "ABE_720P_UFO"  || ConfigureParameter.APP == "XINAO_UFO" ||ConfigureParameter.APP == "JJRC_UFO") && throOld != throvalue)
					context.setAKeyToReturnDisable();
			}
			
			if (alv < 1)
				ailevalue = 1;
			else if (alv > 255)
				ailevalue = 255;
			else
				ailevalue = alv;

				if(rud < 1)
					rudovalue = 1;
				else if (rud > 255)
					rudovalue = 255;
				else
					rudovalue = rud;
				// Mirrors the aileron about 128, as in Deal_Right_Rudder, when this stick set it; the
				// elevator is the right stick's.
				if(isReverseOrientionMode && isRightMode && Gr_Flag % 2 == 0 && !isTrackControlMode){
					ailevalue = CONTRL_DATA_ORIGINAL_VALUE - ailevalue + CONTRL_DATA_ORIGINAL_VALUE;
				}
		}
	}
	
	/**处理右摇杆*/
	private void Deal_Right_Rudder(int x, int y, boolean indans) 
	{
		if (indans)
		{
			int ele = elevvalue;
			int elv = elevvalue;
			int alv = ailevalue;
			int air = rudovalue;
			if(isRightMode) {
				if (Gr_Flag % 2 == 1) 
				{
					// With Gr_Flag odd in right-hand mode, y is pinned to the knob's current y, so
					// only x moves it.
					y = bmrock_y[1];
				}
			}
			if (util.Length(x, y, bmrock_dx[1], bmrock_dy[1]) >= Length_R) // 判断在不在圆内
			{
				point = util.UpdatePoint(x, y, bmrock_dx[1], bmrock_dy[1],
											Length_R);// 超出范围时取圆上的点
				if (Math.abs(point.x - bmrock_dx[1]) > PZ)		 // 处理偏移量
				{
					bmrock_x[1] = point.x;							// 保留x坐标
				} else {
					bmrock_x[1] = bmrock_dx[1];
				}
				if (Math.abs(point.y - bmrock_dy[1]) > PZ)		 // 处理偏移量
				{
					bmrock_y[1] = point.y;							// 保留y坐标
				} else {
					bmrock_y[1] = bmrock_dy[1];
				}
			} else {
				if (Math.abs(x - bmrock_dx[1]) > PZ)		 		// 处理偏移量
				{
					bmrock_x[1] = x;								// 保留x坐标
				} else {
					bmrock_x[1] = bmrock_dx[1];
				}
				if (Math.abs(y - bmrock_dy[1]) > PZ)		 		// 处理偏移量
				{
					bmrock_y[1] = y;								// 保留y坐标
				} else {
					bmrock_y[1] = bmrock_dy[1];
				}
			}
			if(!isRightMode){
				if (Math.abs(bmrock_x[1] - bmrock_dx[1]) > PZ) {
					if (bmrock_x[1] > bmrock_dx[1]) {
						// Example with half range 80, Length_R1 119 and sensitivity 0.5: a knob
						// 136 px right gives (119*80/119)*0.5 = 40, so aileron 168 with no trim.
						alv = (int) ((bmrock_x[1] - bmrock_dx[1] - PZ) * halfControlDataMaxRange / Length_R1
								* Data_Percentage);
					} else {
						alv = (int) ((bmrock_x[1] - bmrock_dx[1] + PZ) * halfControlDataMaxRange / Length_R1
								* Data_Percentage);
					}
					
				} else {
					alv = (int) ((bmrock_x[1] - bmrock_dx[1]) * halfControlDataMaxRange / Length_R1 * Data_Percentage);
				}
			}else{
				if (bmrock_x[1] - bmrock_dx[1] >= PZ)
				{
					air = (bmrock_x[1] - bmrock_dx[1] - PZ) * 80 / Length_L2;
				} 
				else 
					if (bmrock_dx[1] - bmrock_x[1] >= PZ)
					{
						air = (bmrock_x[1] - bmrock_dx[1] + PZ) * 80 / Length_L2;
					} 
					else 
					{
						air = 0;
					}
			}
			
			// While Gr_Flag is odd, the right stick only feeds rudder from its x, kept in 1..255.
			if (Gr_Flag % 2 == 1) {
				if(ConfigureParameter.APP == "EXPLORATION_UFO" || ConfigureParameter.APP == "MINI_ORION"){
					air = (int) (CONTRL_DATA_ORIGINAL_VALUE + air * Data_Percentage + LLeavl);
				}else{
					if(ConfigureParameter.APP == "XINAO_UFO"){
						float WEIGHT = (Data_Percentage >= HIGH_PRECENTAGE)?1f:0.3f;
						air = (int) (CONTRL_DATA_ORIGINAL_VALUE + air * WEIGHT + LLeavl);
					}else
						air = Math.max(1, Math.min(255, air + HALF_THROTTLE_VALUE + LLeavl));
				}
			} else {
				if (Math.abs(bmrock_y[1] - bmrock_dy[1]) > PZ)
				{
					if (bmrock_y[1] > bmrock_dy[1])
					{
						// Screen y grows downward, so the sign flips: pushing up raises the
						// elevator.
						elv = (int) (-((bmrock_y[1] - bmrock_dy[1] - PZ)
								* halfControlDataMaxRange / Length_R1) * Data_Percentage);
					} else {
						elv = (int) (-((bmrock_y[1] - bmrock_dy[1] + PZ)
								* halfControlDataMaxRange / Length_R1) * Data_Percentage);
					}
					if((ConfigureParameter.APP == "KY_UFO" || ConfigureParameter.APP == "NERF_DRONE" || ConfigureParameter.APP == "VIVITAR_UFO" || ConfigureParameter.APP == "VISOR_VR") && bmrock_dy[1] - bmrock_y[1] > Length_R1/2)
						context.setAKeyToReturnDisable();
					if(ConfigureParameter.APP == "ABE_UFO" && Math.abs(bmrock_dy[1] - bmrock_y[1])> Length_R1/2)
						context.setAKeyToReturnDisable();
				}
				else 
				{
					elv = (int) ((bmrock_dy[1] - bmrock_y[1]) * halfControlDataMaxRange / Length_R1 * Data_Percentage);
				}
				int lengthR = Length_R * 7/8;
				// lengthR is 7/8 of the radius (119 of 136 px) and the side band is Length_R/8 (17
				// px); the raw finger, not the clamped knob, is tested, so pushing past the rim
				// also counts.
				if(Math.abs(x - bmrock_dx[1]) >= lengthR && Math.abs(y - bmrock_dy[1]) <= Length_R/8)
				{
					if(x < bmrock_dx[1])
					{
						mRudderActionListener.onRoll(0);
					} else {
						mRudderActionListener.onRoll(1);
					}
				}
				if(!isRightMode){
					alv = (alv + HALF_THROTTLE_VALUE + Leavl);
				}else{
					if(ConfigureParameter.APP == "EXPLORATION_UFO" || ConfigureParameter.APP == "MINI_ORION"){
						air = (int) (CONTRL_DATA_ORIGINAL_VALUE + air * Data_Percentage + LLeavl);
					}else
						air = Math.max(1, Math.min(255, air + HALF_THROTTLE_VALUE + LLeavl));
				}
				if(Math.abs(y - bmrock_dy[1]) >= lengthR && Math.abs(x - bmrock_dx[1]) <= Length_R/8)
				{
					if(y < bmrock_dy[1])
					{
						mRudderActionListener.onRoll(2);
					} else {
						mRudderActionListener.onRoll(3);
					}
				}
				elv = elv + HALF_THROTTLE_VALUE + Vertical;
			}
			//判断值是否有变化
			if((ConfigureParameter.APP == "ABE_720P_UFO"  || ConfigureParameter.APP == "XINAO_UFO"||ConfigureParameter.APP == "JJRC_UFO") && ele != elv)
				context.setAKeyToReturnDisable();
			if (alv < 1)
				ailevalue = 1;
			else if (alv > 255)
				ailevalue = 255;
			else
				ailevalue = alv;
			if (elv < 1)
				elevvalue = 1;
			else if (elv > 255)
				elevvalue = 255;
			else
				elevvalue = elv;
			// In left-hand mode air still holds rudovalue from the start, so the rudder keeps its
			// value.
			rudovalue = air;
			// Mirrors about 128 what this stick set (the aileron unless in right-hand mode, the
			// elevator unless Gr_Flag is odd): 1 becomes 255 and 128 stays 128. It is applied after
			// clamping, so the result stays within 1..255.
			if(isReverseOrientionMode){
				if(!isRightMode)
					ailevalue = CONTRL_DATA_ORIGINAL_VALUE - ailevalue + CONTRL_DATA_ORIGINAL_VALUE;
				if(Gr_Flag % 2 == 0)
					elevvalue = CONTRL_DATA_ORIGINAL_VALUE - elevvalue + CONTRL_DATA_ORIGINAL_VALUE;
			}
		}
	}
	
	/**
	 * Index 2 switches the right stick to sensor control with the wider 255 range. Any other index
	 * restores the 160 range and, if leaving sensor mode, recentres the right knob and sets
	 * aileron and elevator to 128 without trim.
	 */
	public void SetType(int index) 
	{
		if (index == 2) 
		{
			Reset = true;
			indans = false;
			setGravityControlDataRange(true);
		} 
		else 
		{
			if (Reset == true) 
			{
				indans = true;
				bmrock_x[1] = bmrock_dx[1];
				bmrock_y[1] = bmrock_dy[1];
				ailevalue = HALF_THROTTLE_VALUE;
				elevvalue = HALF_THROTTLE_VALUE;
				Reset = false;
			}
			setGravityControlDataRange(false);
		}
	}
	
	private boolean Reset = false;
	/**
	 * Turns sensor angles into ±100: X/90*200 gives 50 at 22.5° and saturates from 45°. In
	 * left-hand mode it moves the right knob (and the throttle height while indans is true) and
	 * reuses Deal_Right_Rudder. In right-hand mode it computes aileron and elevator directly, with
	 * the stick formulas, leaving the knobs alone. It does nothing before setRudder.
	 */
	public void setPosition(float X, float Y) 
	{
		if(isInit){
			int li_x,li_y;
			li_x = (int)Math.rint(X/90.0f*100*2);				// 传感器X轴
			li_y = (int)Math.rint(Y/90.0f*100*2);				// 俯仰轴
			
			if(li_x > 100)
				li_x = 100;
			if(li_x < -100)
				li_x = -100;
			if(li_y > 100)
				li_y = 100;
			if(li_y < -100)
				li_y = -100;
			if(!isRightMode){
				if (indans){
					// A 50% reading puts the knob half of Length_L away from its base: 136*50/100
					// = 68 px.
					bmrock_y[0] = (Length_L * li_y + bmrock_dy[0] * 100) / 100;
					Deal_Left_Rudder(bmrock_dx[0], bmrock_y[0], true);
				}
				bmrock_y[1] = (Length_R * li_y + bmrock_dy[1] * 100) / 100;
				bmrock_x[1] = (Length_R * li_x + bmrock_dx[1] * 100) / 100;
				Deal_Right_Rudder(bmrock_x[1], bmrock_y[1], true);
			}
			else{//陀螺仪控制镜像左右上下
				Gr_ailevalue = (Length_R * li_x + bmrock_dx[1] * 100) / 100;
	            Gr_elevvalue = (Length_R * li_y + bmrock_dy[1] * 100) / 100;
	            if(Math.abs(Gr_ailevalue - bmrock_dx[1])>PZ)
				{
					if(Gr_ailevalue > bmrock_dx[1])
					{
						ailevalue = (Gr_ailevalue - bmrock_dx[1] - PZ)*halfControlDataMaxRange/Length_R1;
						ailevalue = (int)(ailevalue*Data_Percentage);
					}
					else
					{
						ailevalue = (Gr_ailevalue - bmrock_dx[1] + PZ)*halfControlDataMaxRange/Length_R1;
						ailevalue = (int)(ailevalue*Data_Percentage);
					}	
				}
				else
				{
					ailevalue = (Gr_ailevalue - bmrock_dx[1])*halfControlDataMaxRange/Length_R1;
					ailevalue = (int)(ailevalue*Data_Percentage);
				}
				if(Math.abs(Gr_elevvalue - bmrock_dy[1])>PZ)
				{
					if(Gr_elevvalue > bmrock_dy[1])
					{
						elevvalue = -((Gr_elevvalue - bmrock_dy[1] - PZ)*halfControlDataMaxRange/Length_R1);
						elevvalue = (int)(elevvalue*Data_Percentage);
					}
					else
					{
						elevvalue = -((Gr_elevvalue - bmrock_dy[1] + PZ)*halfControlDataMaxRange/Length_R1);
						elevvalue = (int)(elevvalue*Data_Percentage);
					}	
				}
				else
				{
					elevvalue = (bmrock_dy[1] - Gr_elevvalue)*halfControlDataMaxRange/Length_R1;
					elevvalue = (int)(elevvalue*Data_Percentage);
				}
				ailevalue = (ailevalue + HALF_THROTTLE_VALUE + Leavl);
				elevvalue = (elevvalue + HALF_THROTTLE_VALUE + Vertical);
				if(ailevalue < 1)
					ailevalue = 1;
				else if (ailevalue > 255)
					ailevalue = 255;
				if(elevvalue < 1)
					elevvalue = 1;
				else if (elevvalue > 255)
					elevvalue = 255;
			}
			
		}
	}
	
	/**
	 * Inverse of the throttle mapping in Deal_Left_Rudder, used after code sets throvalue
	 * directly. Example: 192 with ly 700 and Length_L 136 gives 700 - 64*136/128 = 632. A 0
	 * throttle is placed Length_L1 + PZ below ly.
	 */
	public void updateThrottleDobber(){
		int ly = bmrock_dy[0] - context.leftWheelWidth/2 + (int)ROCKER_DIAMETER/2;
		if(throvalue > HALF_THROTTLE_VALUE)
			bmrock_y[0] = ly - (throvalue - HALF_THROTTLE_VALUE)*Length_L/HALF_THROTTLE_VALUE;
		else if(throvalue == 0)
			bmrock_y[0] = ly + Length_L1 + PZ;
		else
			bmrock_y[0] = ly + (HALF_THROTTLE_VALUE - throvalue)*Length_L1/HALF_THROTTLE_VALUE;
	}
	/**
	 * Moves the right knob to match the current aileron and elevator, with trims removed: elevator
	 * 208, trim 0 and half range 80 put the knob a full Length_R above its base.
	 */
	public void rightRudderUpdate() {
		float y = elevvalue-HALF_THROTTLE_VALUE - Vertical;
		bmrock_y[1] = (int) (bmrock_dy[1] - Length_R*y/halfControlDataMaxRange);
		float x = ailevalue-HALF_THROTTLE_VALUE - Leavl;
		bmrock_x[1] = (int) (bmrock_dx[1] + Length_R*x/ halfControlDataMaxRange);
	}
	public void setActionTime(long actionTime) {
		this.actionTime = actionTime;
	}
	/**
	 * Shifts the aileron by half the range, then undoes it on the UI thread after actionTime: 128
	 * goes to 48 and back to 128. The value is not clamped, and overlapping pulses add up.
	 */
	public void actionLeft() {
		ailevalue -= halfControlDataMaxRange;
		rightRudderUpdate();
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				ailevalue += halfControlDataMaxRange;
				rightRudderUpdate();
			}
		}, actionTime);
	}
	public void actionRight() {
		ailevalue += halfControlDataMaxRange;
		rightRudderUpdate();
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				ailevalue -= halfControlDataMaxRange;
				rightRudderUpdate();
			}
		}, actionTime);
	}
	public void actionForward() {
		elevvalue += halfControlDataMaxRange;
		rightRudderUpdate();
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				elevvalue -= halfControlDataMaxRange;
				rightRudderUpdate();
			}
		}, actionTime);
	}
	public void actionBackward() {
		elevvalue -= halfControlDataMaxRange;
		rightRudderUpdate();
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				elevvalue += halfControlDataMaxRange;
				rightRudderUpdate();
			}
		}, actionTime);
	}
	/**
	 * Pulses the throttle up by 85 for actionTime and then takes the 85 back, moving the knob each
	 * time.
	 */
	public void actionRise() {
		throvalue += 85;
		updateThrottleDobber();
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				throvalue -= 85;
				updateThrottleDobber();
			}
		}, actionTime);
	}
	public void actionFall() {
		throvalue -= 85;
		updateThrottleDobber();
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				throvalue += 85;
				updateThrottleDobber();
			}
		}, actionTime);
	}
	/**
	 * If the last touch lies in a stick box it is mapped again with the current sensitivity.
	 * Otherwise the existing aileron and elevator deflections are rescaled, assuming the previous
	 * sensitivity was the step before: 1 from 0.75, 0.75 from 0.5, 0.5 from 1. Example: deflection
	 * 30 at 0.75 becomes 30/0.75 = 40 at 1, so elevator 168. Other percentages change nothing.
	 */
	public void updateRudder(float percentage) {
		if( x>bmrock_minx[0] && x<=bmrock_maxx[0] && y>=bmrock_miny[0] && y<=bmrock_maxy[0] && visibleFlag==1)
		{
			Deal_Left_Rudder(x,y, true);
		} else if (x > bmrock_minx[1] && x <= bmrock_maxx[1]
				&& y >= bmrock_miny[1] && y <= bmrock_maxy[1]
				&& visibleFlag == 1) {
			if (Gr_Flag % 2 == 1) {
				Deal_Right_Rudder(x, y, true);
			} else {
				Deal_Right_Rudder(x, y, indans);
			}
		} else {
			if(percentage == 1f){
				elevvalue = (int)((elevvalue-Vertical-HALF_THROTTLE_VALUE)/(0.75f)*percentage) + HALF_THROTTLE_VALUE + Vertical;
				ailevalue = (int)((ailevalue-Leavl-HALF_THROTTLE_VALUE)/(0.75f)*percentage) + HALF_THROTTLE_VALUE + Leavl;
			}
			if(percentage == 0.75f){
				elevvalue = (int)((elevvalue-Vertical-HALF_THROTTLE_VALUE)/(0.5f)*percentage) + HALF_THROTTLE_VALUE + Vertical;
				ailevalue = (int)((ailevalue-Leavl-HALF_THROTTLE_VALUE)/(0.5f)*percentage) + HALF_THROTTLE_VALUE + Leavl;
			}
			if(percentage == 0.5f){
				elevvalue = (int)((elevvalue-Vertical-HALF_THROTTLE_VALUE)/(1f)*percentage) + HALF_THROTTLE_VALUE + Vertical;
				ailevalue = (int)((ailevalue-Leavl-HALF_THROTTLE_VALUE)/(1f)*percentage) + HALF_THROTTLE_VALUE + Leavl;
			}
		}
	}
	/**设置陀螺仪模式下的数据范围*/
	private void setGravityControlDataRange(boolean b){
		if(!b){
			maxControlDataMaxRange = NORMAL_CONTROL_DATA_RANGE;
		}else{
			maxControlDataMaxRange = GTAVITY_CONTROL_DATA_RANGE;
		}
		halfControlDataMaxRange = maxControlDataMaxRange/2;
	}
	/**是否显示偏航微调*/
	public boolean isYawTunningVisible(){
		return isYawTunningVisible;
	}
	/**设置是否显示偏航微调*/
	public void setYawTunningVisible(boolean b){
		isYawTunningVisible = b;
		if(yawAndRollMarkPointRunnable != null)
		drawAdjustMarkPointHandler.post(yawAndRollMarkPointRunnable);
	}
	/**是否显示横滚微调*/
	public boolean isRollTunningVisible(){
		return isRollTunningVisible;
	}
	/**设置是否显示横滚微调*/
	public void setRollTunningVisible(boolean b){
		isRollTunningVisible = b;
		if(yawAndRollMarkPointRunnable != null)
		drawAdjustMarkPointHandler.post(yawAndRollMarkPointRunnable);
	}
	public void setPitchVisible(boolean b){
		isPitchTunningVisible = b;
		if(pitchMarkPointRunnable != null)
		drawAdjustMarkPointHandler.post(pitchMarkPointRunnable);
	}
	public void setYawAndRollVisible(boolean b){
		yawAndRollVisibleFlag = b;
		if(yawAndRollMarkPointRunnable != null)
		drawAdjustMarkPointHandler.post(yawAndRollMarkPointRunnable);
	}
	public void setRightRudderVisibleFlag(boolean visible){
		rightRudderVisibleFlag = visible;
	}
	public void setLeftRudderVisibleFlag(boolean visible){
		leftRudderVisibleFlag = visible;
	}
	public boolean isHubsanControlMode(){
    	return isHubsanControlMode;
    }
	/**
	 * Entering the mode hides both sticks until a finger places them; leaving it shows them at
	 * their bases again.
	 */
	public void setHubsanControlMode(boolean isHubsanControlMode){
		this.isHubsanControlMode = isHubsanControlMode;
		mRudderActionListener.onHubsanModeSet(isHubsanControlMode);
		setLeftRudderVisibleFlag(!isHubsanControlMode);
		setRightRudderVisibleFlag(!isHubsanControlMode);
	}
	
    /**
     * No GL drawing: only the viewport follows the surface size.
     */
    public class MyRenderer implements Renderer {

		@Override
		public void onDrawFrame(GL10 gl) {
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			gl.glViewport(0, 0, width, height);

		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}
    }
    public float getPhase2() {
		return phase2;
	}
	/**
	 * Called through reflection by the ObjectAnimator created for "phase2"; removing or renaming
	 * it stops the path animation.
	 */
	public void setPhase2(float phase2) {
		this.phase2 = phase2;
	}
    private void initTrackControl(){
		mPath = new Path();
		pathMeasure = new PathMeasure();
		unitLength = Width/150;
	}
	/**
	 * Begins a new contour at the touch point; later moves extend it with quadratic segments.
	 */
	private void trackPointerActionDown(float x, float y) {
		// Clears the previous path, then starts the new one at the touch point.
		context.mTrackControlPaintView.clear();
		currentX = x;
		currentY = y;
		mPath.moveTo(currentX, currentY);
	}
	
	private void trackPointerActionMove(float x, float y) {
		mPath.quadTo(currentX, currentY, x, y);
		currentX = x;
		currentY = y;

		context.mTrackControlPaintView.refreshTrackPath(mPath);
	}

	/**
	 * Measures the path for the update listener, starts the ball animation on the paint view and
	 * ends any running flight. end() jumps to phase 1, where the zeroed tangent recentres the
	 * channels, before the new animator starts.
	 */
	private void trackPointerActionUp(float x, float y) {
		pathMeasure.setPath(mPath,false);
		context.mTrackControlPaintView.startTrackBallAnimation(mPath,mTrackControlGrade);
		/*
		 * animation
		 * 以轨迹方式移动飞行器(振幅)
		 */
		if(trackControlAnimator != null)
			trackControlAnimator.end();
		controlTrackAnimate();
	}
	/**
	 * Duration = path length / unitLength × grade value: a 600 px path with a 12 px unit takes 50
	 * × the grade's value ms, and the linear interpolator keeps the phase proportional to time.
	 */
	private void controlTrackAnimate() {
		PathMeasure mPathMeasure = new PathMeasure();
		mPathMeasure.setPath(mPath, false);
		controlTrackLength = mPathMeasure.getLength();
		long slowlyTime = (long) (controlTrackLength/unitLength);
		long trackTime = slowlyTime * mTrackControlGrade.getValue();
		trackControlAnimator = ObjectAnimator.ofFloat(this, "phase2", START_PHASE,END_PHASE);
		trackControlAnimator.setDuration(trackTime);
		trackControlAnimator.addUpdateListener(controlTrackAnimatorUpdateListener);
		trackControlAnimator.setInterpolator(new LinearInterpolator());	//为匀速插值器
		trackControlAnimator.start();
	}
	/**
	 * For a unit tangent (tx, ty) the formulas give front = 81·|tx| and lr = 81·|ty|, then signs
	 * are applied. The aileron follows the horizontal direction, and the elevator the vertical one
	 * inverted because screen y grows downward. Example: heading straight right at sensitivity 0.5
	 * gives aileron 128 + 40 and elevator 128; heading straight up gives elevator 168.
	 */
	private void controlChange(float[] tan) {
		float front = 0;
		float lr = 0;
		if(tan[0] == 0 && tan[1] == 0){		//原点
				front = 0;
				lr = 0;
			}else if(tan[0] == 0 && tan[1] != 0){	//正左右
				front = 0;
				lr = FULL_CONTROL_RANGE;
			}else if(tan[0] != 0 && tan[1] == 0){
				front = FULL_CONTROL_RANGE;
				lr = 0;
			}else{
				front = (float) Math.sqrt(Math.pow(FULL_CONTROL_RANGE, 2)/(1+Math.pow(tan[1],2)/Math.pow(tan[0],2)));
				lr = (float) Math.abs(tan[1]*front/tan[0]);
			}
			front *= (tan[0]<0 ? -1:1);
			lr *= (tan[1]<0 ? -1:1) * -1;
			int value = (int) (front*Data_Percentage) + HALF_THROTTLE_VALUE + Leavl;
			if(value > 255)
				ailevalue = 255;
			else if(value < 1)
				ailevalue = 1;
			else
				ailevalue = value;
			
			value = (int) (lr*Data_Percentage)+ HALF_THROTTLE_VALUE + Vertical;
			if(value > 255)
				elevvalue = 255;
			else if(value < 1)
				elevvalue = 1;
			else
				elevvalue = value;
	}
	public void setTrackControlGrade(TrackControlPaintView.TrackControlGrade grade){
		 this.mTrackControlGrade = grade;
	}
	public  TrackControlPaintView.TrackControlGrade getTrackControlGrade(){
		return mTrackControlGrade;
	}
	/**
	 * Path mode hides the right stick (unless isHubsanControlMode is set) and all trims. Leaving
	 * it stops any flight, clears the drawing and centres aileron and elevator at 128, without
	 * trim.
	 */
	public void setTrackControlMode(boolean isTrackMode){
		isTrackControlMode = isTrackMode;
		if(!isHubsanControlMode)
			setRightRudderVisibleFlag(!isTrackMode);
		setPitchVisible(!isTrackMode);
		setYawAndRollVisible(!isTrackMode);
		if(!isTrackMode){
			if(trackControlAnimator != null && trackControlAnimator.isStarted())
				trackControlAnimator.end();
			context.mTrackControlPaintView.clear();
			elevvalue = HALF_THROTTLE_VALUE;
			ailevalue = HALF_THROTTLE_VALUE;
		}
	}
	/***
	 * 清除轨迹控制
	 */
	public void clearTrack(){
		if(trackControlAnimator != null && trackControlAnimator.isStarted())
			trackControlAnimator.end();
		context.mTrackControlPaintView.clear();
		elevvalue = CONTRL_DATA_ORIGINAL_VALUE;
		ailevalue = CONTRL_DATA_ORIGINAL_VALUE;
	}
	public boolean isTrackControlMode(){
		return isTrackControlMode;
	}

	
	/**
	 * Read by both Deal_ methods, which then mirror the values their stick sets about 128.
	 */
	public void setReverseOrientionMode(boolean enable){
		isReverseOrientionMode = enable;
	}
	public void setAdjustAudioEnable(boolean enable) {
		adjustAudioEnable = enable;
	}
	public boolean getAdjustAudioEnable(){
		return adjustAudioEnable;
	}
	public boolean isTunningText() {
		return isTunningText;
	}
	public void setTunningText(boolean tunningText){
		isTunningText = tunningText;
	}
	public boolean isRightMode() {
		return isRightMode;
	}
	/**
	 * Only stores the flag; setRudder decides which side holds the throttle stick, so it must run
	 * again for the layout to follow.
	 */
	public void setRightMode(boolean isRightMode) {
		this.isRightMode = isRightMode;
	}
}
