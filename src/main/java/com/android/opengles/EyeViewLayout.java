/*
 * Stacks an OpenGL ES 2.0 GLFrameSurface, drawn by a GLFrameRenderer, under an inflated overlay
 * that holds a quit button and an indicator strip of view modes. Every constructor runs
 * eyeviewInit, which builds the surface, wires the renderer, sets up the indicator, adds both
 * children and starts hidden. Choosing an indicator entry writes static fields on GLFrameRenderer
 * and calls FHSDK with the renderer's static hWin, so the chosen mode is shared by every instance.
 * The setVisibility override keeps the GL surface in step and reports each change to one optional
 * listener.
 */
package com.android.opengles;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.app.util.IndicatorView;
import com.milerix.gxSelectUFOActivity;
import com.fh.lib.FHSDK;
import com.welterix.technology.pnj_sky.R;

public class EyeViewLayout extends FrameLayout {
    
	public View eyeviewButtons;
        public GLFrameRenderer mFrameRender;
	public Button quitButton;
	private Context mContext;
    private GLFrameSurface glSurface;
    
    private IndicatorView indicatorView;
    private String[] ModeList;

	public EyeViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		
		eyeviewInit();

	}
	
	public EyeViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		eyeviewInit();
	}

	public EyeViewLayout(Context context) {
		super(context);	
		mContext = context;
		
		eyeviewInit();
	}
	
	/**
	 * setEGLContextClientVersion(2) comes before setRenderer, the order GLSurfaceView needs to
	 * pick ES 2.0. The overlay is added after the GL surface, so it sits above it in the
	 * FrameLayout's drawing order. The listener fields used here are already set, because field
	 * initializers run before the constructor body calls this method.
	 */
	private void eyeviewInit() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		
		LayoutInflater mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		eyeviewButtons = mLayoutInflater.inflate(R.layout.eye_view, null);
		
		quitButton = (Button) eyeviewButtons.findViewById(R.id.btnQuit); 

        // Create GLSurface view
        glSurface = new GLFrameSurface(mContext);
        glSurface.setEGLContextClientVersion(2);
        // Set the Renderer
        mFrameRender = new GLFrameRenderer(mContext, glSurface, dm);
        glSurface.setRenderer(mFrameRender);
        
        initIndicator(eyeviewButtons);
        
        addView(glSurface);
        addView(eyeviewButtons);
        
	    // This goes through the override below, so glSurface must already exist; mOnVisibleListen
	    // is still null at this point, so no listener hears this first change.
	    setVisibility(View.INVISIBLE);
	    gxSelectUFOActivity.setEyeviewEnable(false);
	    
	    quitButton.setOnClickListener(quitButtonOnClickListener);
	}
	
	/**
	 * 初始化指示器
	 */
	private void initIndicator(View v){
        ModeList = getResources().getStringArray(R.array.viewType);
 		indicatorView = (IndicatorView)v.findViewById(com.tortador.mr100_demo.R.id.indicator);
		
		Resources resource = getResources();
		
		//setup colors of indicator
		indicatorView.color(
				resource.getColor(android.R.color.black/* The not-highlighted color */ ),
				resource.getColor(android.R.color.holo_blue_dark), /* The highlighted color */
				resource.getColor(android.R.color.darker_gray) /* And the color in transition */
		);
		
		// Each of the four padding values is 14dp converted with the current density.
		indicatorView.textSize(sp2px(getContext(), 16));
		indicatorView.padding(new int[]{dip2px(getContext(), 14), dip2px(getContext(), 14), dip2px(getContext(), 14), dip2px(getContext(), 14)});
		indicatorView.text(ModeList);/* The text mapping to each of the indicate node */
		indicatorView.listener(indicatorChangedListener);
		indicatorView.setSelected(0);
		indicatorView.commit();
	}
	
	/**
	 * dip转换px
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * sp转换px
	 */
	public static int sp2px(Context context, float spValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}
	
	//The change listener for the indicator
	public IndicatorView.OnIndicatorChangedListener indicatorChangedListener = new IndicatorView.OnIndicatorChangedListener() {

		@Override
		public void onChanged(int position) {
		    // Shared renderer state is reset first, so each mode starts from imaging type 0 with
		    // no mix, eyeMode 0 and zero angles. displayMode and depth are not reset, and a
		    // position above 13 only gets this reset.
		    GLFrameRenderer.ctrlIndex = position;
		    GLFrameRenderer.bMixMode = false;
		    FHSDK.setImagingType(GLFrameRenderer.hWin, 0);
		    GLFrameRenderer.eyeMode = 0;
		    GLFrameRenderer.vDegrees = 0;
		    GLFrameRenderer.hDegrees = 0;
			switch(position) {
			    case 0:
			        GLFrameRenderer.displayMode = 0;
	                GLFrameRenderer.depth = FHSDK.getMaxZDepth(GLFrameRenderer.hWin);
			        break;
			    case 1:
			        GLFrameRenderer.displayMode = 0;
			        GLFrameRenderer.eyeMode = 2;
			        // The four eye headings are set a quarter turn apart.
			        GLFrameRenderer.hEyeDegrees[0] = 0;
			        GLFrameRenderer.hEyeDegrees[1] = 90;
			        GLFrameRenderer.hEyeDegrees[2] = 180;
			        GLFrameRenderer.hEyeDegrees[3] = 270;
			        break;
		        case 2:
		            GLFrameRenderer.displayMode = 0;
		            GLFrameRenderer.eyeMode = 3;
		            GLFrameRenderer.vDegrees = FHSDK.getMaxVDegress(GLFrameRenderer.hWin);
		            break;
			    case 3:
			        GLFrameRenderer.displayMode = 5;
			        break;
		        case 4:
		            GLFrameRenderer.displayMode = 3;
		            break;
		        case 5:
		            GLFrameRenderer.displayMode = 4;
		            break;
		        case 6:
		            GLFrameRenderer.displayMode = 6;
                    GLFrameRenderer.depth = FHSDK.getMaxZDepth(GLFrameRenderer.hWin);
		            break;
		        case 7:
		            GLFrameRenderer.displayMode = 6;
		            GLFrameRenderer.eyeMode = 3;
		            break;
		        case 8:
		            GLFrameRenderer.displayMode = 7;
		            break;
		        case 9:
                    // The imaging type is switched before getMaxZDepth is read for this mode.
                    FHSDK.setImagingType(GLFrameRenderer.hWin, 1);
                    GLFrameRenderer.displayMode = 6;
                    GLFrameRenderer.depth = FHSDK.getMaxZDepth(GLFrameRenderer.hWin);
                    break;
		        case 10:
                    FHSDK.setImagingType(GLFrameRenderer.hWin, 1);
                    GLFrameRenderer.displayMode = 7;
		            break;
		        case 11:
		            GLFrameRenderer.displayMode = 6;
		            GLFrameRenderer.depth = FHSDK.getMaxZDepth(GLFrameRenderer.hWin);
		            FHSDK.setStandardCircle(GLFrameRenderer.hWin, 547, 284, 200);
		            break;
		            
		        case 12:
                    GLFrameRenderer.displayMode = 7;
                    FHSDK.setStandardCircle(GLFrameRenderer.hWin, 547, 284, 200);
		            break;
		        case 13:
		            // Only the mix flag changes, so displayMode and depth stay as the previous
		            // mode left them.
		            GLFrameRenderer.bMixMode = true;
		            break;
			}
        }
    
    };
	
	private OnClickListener quitButtonOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
		    // Goes through the setVisibility override, so the GL surface is hidden too and any
		    // listener is told.
		    setVisibility(View.GONE);
		}
	};
	
    public interface OnSetVisibilityListen{
        public void onSetVisibility(int vis);
    }

    /**
     * Holds one listener at a time; it stays null until setOnVisibleListen is called.
     */
    private OnSetVisibilityListen mOnVisibleListen = null;
    
    @Override
    public void setVisibility(int visibility){
        // The layout changes first, then the GL surface, and only then is the listener told, so
        // the listener already sees both updated.
        super.setVisibility(visibility);
        glSurface.setVisibility(visibility);
        if(mOnVisibleListen!=null){
            mOnVisibleListen.onSetVisibility(visibility);
        }
    }
    
    
    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setOnVisibleListen(OnSetVisibilityListen _onVisibleListen){
        mOnVisibleListen = _onVisibleListen;
    }
}
