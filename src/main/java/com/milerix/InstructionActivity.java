/*
 * Shows a swipeable series of help images, chosen by the saved language setting and the app flavor
 * in ConfigureParameter.APP, with previous/next arrows and a back button that returns to whichever
 * screen launched it. onCreate reads the language code, fills drawableResIdsTemp through
 * switchLanguageDrawableIds, cuts it down to drawableIds in setDrawableIds, and only then calls
 * init, which hands drawableIds to the ImageAdapter. The arrows step the ViewFlow one page at a
 * time, and viewSwitchListener hides whichever arrow sits at an end. back() reads the flag the
 * launcher put in the intent and picks the screen to return to.
 */
package com.milerix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotra.ConfigureParameter;
import com.telnotra.ConfigureUtil;
import com.telnotra.WiFiDeviceRecognition;
import com.welterix.technology.pnj_sky.R;
import com.util.ImageAdapter;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;
import org.taptwo.android.widget.ViewFlow.ViewSwitchListener;

public class InstructionActivity extends Activity {

    /**
     * Intent extra key under which a launching screen passes its own flag; back() compares the
     * value against the flags of SettingActivity and gxSelectUFOActivity.
     */
    public static final String ACTIVITY_FLAG="INSTRUCTION_ACTIVITY";

    static ImageView ImgView=null;
    private ViewFlow viewFlow;
    private ImageAdapter imageAdapter;

    private ImageView back=null;
    private ImageView back_ll=null;

    private int Width=0,Height=0;   //手机屏幕分辨率
    private ImageView leftkey=null;
    private ImageView rightkey=null;
    private ImageView erweimaImg=null;
    private TextView versionText=null;
    private int key_num=1;
    private int drawableResId0=0;
    private int drawableResId1=0;
    private int drawableResId2=0;
    /**
     * Preference wrapper whose language switch decides which image set switchLanguageDrawableIds
     * loads.
     */
    private MySharedPreferences preferenServer;
    /**
     * Language code from preferences: 0 selects the _cn images, 2 to 8 select the other language
     * sets, and any other value selects the unsuffixed set.
     */
    private int languageSwtich;
    private ImageView nextImage=null;
    private ImageView previousImage=null;
    /**
     * Launcher flag read from the intent in onCreate; it stays null when the extra is absent, and
     * back() then returns to HomeActivity.
     */
    private String returnActivityFlag="";

    /**
     * Upper bound on the page count; setDrawableIds copies drawableCount entries from
     * drawableResIdsTemp, so no flavor count may exceed this.
     */
    private final int MAX_DRAWABLE_COUNT = 8;
    /**
     * Filled by switchLanguageDrawableIds; for CX_36 only slots 0 to 2 are written and the rest
     * keep their default 0.
     */
    private int[] drawableResIdsTemp = new int[MAX_DRAWABLE_COUNT];
    private int drawableCount = 3;
    /**
     * The page images actually shown, a leading slice of drawableResIdsTemp of length
     * drawableCount, given to ImageAdapter in init.
     */
    private int[] drawableIds = null;
    /**
     * Sets the page count for the current flavor (5 unless a flavor below overrides it) and copies
     * that many leading IDs. For example, HIMOTO gives drawableCount 7, so drawableIds holds
     * drawableResIdsTemp[0..6] and the eighth image is dropped. It must run after
     * switchLanguageDrawableIds, or only zeros would be copied.
     */
    private void setDrawableIds(){
        drawableCount = 5;
        if(ConfigureParameter.APP == "SM_UFO"
				|| ConfigureParameter.APP == "EXPLORATION_UFO"
				|| ConfigureParameter.APP == "MINI_ORION"){
			drawableCount = 2;
        }
        if(ConfigureParameter.APP == "TW_UFO"){
            drawableCount = 4;
        }
        if(ConfigureParameter.APP == "CX_36"){
            drawableCount = 3;
        }
        if(ConfigureParameter.APP == "BP_TECH"){
            drawableCount = 8;
        }
        if(ConfigureParameter.APP == "HIMOTO"){
            drawableCount = 7;
        }
        if(ConfigureParameter.APP == "ABE_720P_UFO"){
            drawableCount = 6;
        }
        drawableIds = new int[drawableCount];
        for(int i=0;i<drawableCount;i++){
            drawableIds[i] = drawableResIdsTemp[i];
        }
    }

    // @see android.app.Activity#onCreate(android.os.Bundle)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is called below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // TW_UFO is the only flavor locked to portrait.
        if(ConfigureParameter.APP == "TW_UFO"){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.gx_info);
        preferenServer = new MySharedPreferences(this);
        languageSwtich = preferenServer.getLanguageSwitch();
        // The image IDs must be chosen and trimmed before init(), because init builds the adapter
        // from drawableIds.
        switchLanguageDrawableIds();
        setDrawableIds();

        init();
        // Read here but only consulted when back() runs.
        returnActivityFlag = getIntent().getStringExtra(ACTIVITY_FLAG);
        // Opens on the first page; TW_UFO, whose count is 4, instead opens on position 3, its last
        // page.
        viewFlow.setSelection(0);
        if(ConfigureParameter.APP == "TW_UFO"){
            viewFlow.setSelection(3);
        }
    }

    /*
     * 长按view有用
     */
    long mLastTime;
    /**
     * Times of the last two ACTION_DOWN events on either arrow; both touch listeners read and
     * write these same two fields.
     */
    long mCurTime;

    /*
     * 上一步按钮点击的回调接口
     */
    private OnClickListener previousTrimClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            int currentPosition = viewFlow.getSelectedItemPosition();
            int targetPosition = currentPosition - 1;
            if (targetPosition < 0) {
                targetPosition = 0;
            }
            viewFlow.setSelection(targetPosition);

        }
    };

    /*
     * 按住后退按钮在弹起之间循环调用的接口,此接口用于屏蔽连续点击按钮的动作 同时又可以响应一直按住不放的动作
     */
    private OnTouchListener previousClickListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only ACTION_DOWN is handled. It moves mCurTime into mLastTime and records the
            // current time, and when the gap to the previous press differs from time it calls
            // leftClick and returns true so the view keeps the gesture; every other action returns
            // false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastTime = mCurTime;
                    mCurTime = System.currentTimeMillis();

                    if (mCurTime - mLastTime < time) {
                        leftClick();
                        return true;
                    } else if (mCurTime - mLastTime > time) {
                        leftClick();
                        return true;
                    }

                    return false;
                default:
                    return false;
            }
        }
    };

    /*
     * 下一步按钮点击的回调接口
     */
    private OnClickListener nextTrimClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            int totalCount = viewFlow.getAdapter().getCount();
            int currentPosition = viewFlow.getSelectedItemPosition();
            int targetPosition = currentPosition + 1;
            if (targetPosition >= totalCount) {
                targetPosition = currentPosition;
            }
            viewFlow.setSelection(targetPosition);

        }
    };

    /*
     * 按住前进按钮在弹起之间循环调用的接口,此接口用于屏蔽连续点击按钮的动作 同时又可以响应一直按住不放的动作
     */
    private OnTouchListener nextClickListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Same timing scheme as the previous-arrow listener, sharing mLastTime and mCurTime,
            // but it steps forward through rightClick.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastTime = mCurTime;
                    mCurTime = System.currentTimeMillis();

                    if (mCurTime - mLastTime < time) {
                        rightClick();
                        return true;
                    } else if (mCurTime - mLastTime > time) {
                        rightClick();
                        return true;
                    }

                    return false;
                case MotionEvent.ACTION_UP:

                    return false;
                default:
                    return false;
            }
        }
    };

    /*
     * 设置长按view的时间间隔
     */
    int time = 700;

    /**
     * Steps one page back, clamped at 0: from position 0 the target -1 becomes 0, so the view
     * stays put.
     */
    private void leftClick() {
        int currentPosition = viewFlow.getSelectedItemPosition();
        int targetPosition = currentPosition - 1;
        if (targetPosition < 0) {
            targetPosition = 0;
        }
        viewFlow.setSelection(targetPosition);
    }

    /**
     * Steps one page forward without passing the end: with 5 pages at position 4 the target 5 is
     * >= 5, so it stays at 4.
     */
    private void rightClick() {
        int totalCount = viewFlow.getAdapter().getCount();
        int currentPosition = viewFlow.getSelectedItemPosition();
        int targetPosition = currentPosition + 1;
        if (targetPosition >= totalCount) {
            targetPosition = currentPosition;
        }
        viewFlow.setSelection(targetPosition);
    }

    /**
     * Fills drawableResIdsTemp from the language code. CX_36 gets only three images, taken from
     * the 720p set when the current device type is GX_W90. Other flavors get all eight, where slot
     * 7 is the unsuffixed help_info7 for every code except 0.
     */
    private void switchLanguageDrawableIds() {
        if(ConfigureParameter.APP == "CX_36") {
            if (WiFiDeviceRecognition.getCurrentDevType() == ConfigureUtil.GX_W90) {
                // Within CX_36 only code 0 picks the _cn images; every other code falls through to
                // the unsuffixed set.
                if (languageSwtich == 0) {
                    drawableResIdsTemp[0] = R.drawable.help_info0_720p_cn;
                    drawableResIdsTemp[1] = R.drawable.help_info1_720p_cn;
                    drawableResIdsTemp[2] = R.drawable.help_info2_720p_cn;
                } else {
                    drawableResIdsTemp[0] = R.drawable.help_info0_720p;
                    drawableResIdsTemp[1] = R.drawable.help_info1_720p;
                    drawableResIdsTemp[2] = R.drawable.help_info2_720p;
                }
            }else{
                if (languageSwtich == 0) {
                    drawableResIdsTemp[0] = R.drawable.help_info0_cn;
                    drawableResIdsTemp[1] = R.drawable.help_info1_cn;
                    drawableResIdsTemp[2] = R.drawable.help_info2_cn;
                } else {
                    drawableResIdsTemp[0] = R.drawable.help_info0;
                    drawableResIdsTemp[1] = R.drawable.help_info1;
                    drawableResIdsTemp[2] = R.drawable.help_info2;
                }
            }
        }
        else if (languageSwtich == 0) {
            drawableResIdsTemp[0] = R.drawable.help_info0_cn;
            drawableResIdsTemp[1] = R.drawable.help_info1_cn;
            drawableResIdsTemp[2] = R.drawable.help_info2_cn;
            drawableResIdsTemp[3] = R.drawable.help_info3_cn;
            drawableResIdsTemp[4] = R.drawable.help_info4_cn;
            drawableResIdsTemp[5] = R.drawable.help_info5_cn;
            drawableResIdsTemp[6] = R.drawable.help_info6_cn;
            drawableResIdsTemp[7] = R.drawable.help_info7_cn;
        }
        else if (languageSwtich == 2) {
            drawableResIdsTemp[0] = R.drawable.help_info0_fre;
            drawableResIdsTemp[1] = R.drawable.help_info1_fre;
            drawableResIdsTemp[2] = R.drawable.help_info2_fre;
            drawableResIdsTemp[3] = R.drawable.help_info3_fre;
            drawableResIdsTemp[4] = R.drawable.help_info4_fre;
            drawableResIdsTemp[5] = R.drawable.help_info5_fre;
            drawableResIdsTemp[6] = R.drawable.help_info6_fre;
            drawableResIdsTemp[7] = R.drawable.help_info7;
        }
         else if (languageSwtich == 3) {

            drawableResIdsTemp[0] = R.drawable.help_info0_spn;
            drawableResIdsTemp[1] = R.drawable.help_info1_spn;
            drawableResIdsTemp[2] = R.drawable.help_info2_spn;
            drawableResIdsTemp[3] = R.drawable.help_info3_spn;
            drawableResIdsTemp[4] = R.drawable.help_info4_spn;
            drawableResIdsTemp[5] = R.drawable.help_info5_spn;
            drawableResIdsTemp[6] = R.drawable.help_info6_spn;
            drawableResIdsTemp[7] = R.drawable.help_info7;
        }
        else if (languageSwtich == 4) {

            drawableResIdsTemp[0] = R.drawable.help_info0_pl;
            drawableResIdsTemp[1] = R.drawable.help_info1_pl;
            drawableResIdsTemp[2] = R.drawable.help_info2_pl;
            drawableResIdsTemp[3] = R.drawable.help_info3_pl;
            drawableResIdsTemp[4] = R.drawable.help_info4_pl;
            drawableResIdsTemp[5] = R.drawable.help_info5_pl;
            drawableResIdsTemp[6] = R.drawable.help_info6_pl;
            drawableResIdsTemp[7] = R.drawable.help_info7;
        } else if (languageSwtich == 5) {
            drawableResIdsTemp[0] = R.drawable.help_info0_ita;
            drawableResIdsTemp[1] = R.drawable.help_info1_ita;
            drawableResIdsTemp[2] = R.drawable.help_info2_ita;
            drawableResIdsTemp[3] = R.drawable.help_info3_ita;
            drawableResIdsTemp[4] = R.drawable.help_info4_ita;
            drawableResIdsTemp[5] = R.drawable.help_info5_ita;
            drawableResIdsTemp[6] = R.drawable.help_info6_ita;
            drawableResIdsTemp[7] = R.drawable.help_info7;
        }
        else if(languageSwtich == 6){
            drawableResIdsTemp[0] = R.drawable.help_info0_ger;
            drawableResIdsTemp[1] = R.drawable.help_info1_ger;
            drawableResIdsTemp[2] = R.drawable.help_info2_ger;
            drawableResIdsTemp[3] = R.drawable.help_info3_ger;
            drawableResIdsTemp[4] = R.drawable.help_info4_ger;
            drawableResIdsTemp[5] = R.drawable.help_info5_ger;
            drawableResIdsTemp[6] = R.drawable.help_info6_ger;
            drawableResIdsTemp[7] = R.drawable.help_info7;
        }
        else  if (languageSwtich == 7) {
            drawableResIdsTemp[0] = R.drawable.help_info0_pt;
            drawableResIdsTemp[1] = R.drawable.help_info1_pt;
            drawableResIdsTemp[2] = R.drawable.help_info2_pt;
            drawableResIdsTemp[3] = R.drawable.help_info3_pt;
            drawableResIdsTemp[4] = R.drawable.help_info4_pt;
            drawableResIdsTemp[5] = R.drawable.help_info5_pt;
            drawableResIdsTemp[6] = R.drawable.help_info6_pt;
            drawableResIdsTemp[7] = R.drawable.help_info7;
        }
        else if (languageSwtich == 8){
            drawableResIdsTemp[0] = R.drawable.help_info0_dut;
            drawableResIdsTemp[1] = R.drawable.help_info1_dut;
            drawableResIdsTemp[2] = R.drawable.help_info2_dut;
            drawableResIdsTemp[3] = R.drawable.help_info3_dut;
            drawableResIdsTemp[4] = R.drawable.help_info4_dut;
            drawableResIdsTemp[5] = R.drawable.help_info5_dut;
            drawableResIdsTemp[6] = R.drawable.help_info6_dut;
            drawableResIdsTemp[7] = R.drawable.help_info7;
        } else {
            drawableResIdsTemp[0] = R.drawable.help_info0;
            drawableResIdsTemp[1] = R.drawable.help_info1;
            drawableResIdsTemp[2] = R.drawable.help_info2;
            drawableResIdsTemp[3] = R.drawable.help_info3;
            drawableResIdsTemp[4] = R.drawable.help_info4;
            drawableResIdsTemp[5] = R.drawable.help_info5;
            drawableResIdsTemp[6] = R.drawable.help_info6;
            drawableResIdsTemp[7] = R.drawable.help_info7;
        }
    }

    /**
     * Looks up and wires every view. It relies on drawableIds already being set, since the adapter
     * takes the array at construction.
     */
    private void init() {

        // viewFlow
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        imageAdapter = new ImageAdapter(this, drawableIds);
        // Adapter attached with position 0 as the initial page.
        viewFlow.setAdapter(imageAdapter, 0);

        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        // Colors are ARGB: the active dot is opaque white, and inactive dots are white at alpha
        // 0x44.
        indic.setActiveColor(0xFFFFFFFF);
        indic.setInactiveColor(0x44FFFFFF);
        viewFlow.setFlowIndicator(indic);
        // The switch listener keeps arrow visibility in step with the current page.
        viewFlow.setOnViewSwitchListener(viewSwitchListener);
        nextImage=(ImageView) findViewById(R.id.next_produce);
        // The arrows are driven by touch listeners rather than click listeners.
        nextImage.setOnTouchListener(nextClickListener);
        previousImage=(ImageView) findViewById(R.id.previous_produce);
        previousImage.setOnTouchListener(previousClickListener);

        // These flavors only swap the arrow artwork.
        if(ConfigureParameter.APP == "PNJ_DRONE"
                || ConfigureParameter.APP == "PNJ_FLY"
                || ConfigureParameter.APP == "E_DRONE"
                || ConfigureParameter.APP == "GD_WIFIUFO") {
            previousImage.setImageResource(R.drawable.help_trim_left);
            nextImage.setImageResource(R.drawable.help_trim_right);
        }
        back=(ImageView) findViewById(R.id.info_back);

        back_ll=(ImageView) findViewById(R.id.info_back_ll);

        // Both branches hide back and show back_ll; MINI_ORION and EXPLORATION_UFO only change its
        // image. back_ll is the view wired to ClickListener below.
        if(ConfigureParameter.APP == "MINI_ORION"
                || ConfigureParameter.APP == "EXPLORATION_UFO"){
            back.setVisibility(View.GONE);
            back_ll.setVisibility(View.VISIBLE);
            back_ll.setImageResource(R.drawable.backing_icon1_selector);
        }else{
            back.setVisibility(View.GONE);
            back_ll.setVisibility(View.VISIBLE);
        }
        back_ll.setOnClickListener(new ClickListener());

        erweimaImg = (ImageView) findViewById(R.id.erweima_img);
        versionText = (TextView) findViewById(R.id.version_textview);

        // For TW_UFO the switch listener is cleared and both arrows are hidden, so nothing shows
        // them again. The back view is rotated and pinned to the parent's right edge with a 20 px
        // top margin.
        if(ConfigureParameter.APP == "TW_UFO"){
            viewFlow.setOnViewSwitchListener(null);
            previousImage.setVisibility(View.GONE);
            nextImage.setVisibility(View.GONE);
            back.setRotation(90);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) back.getLayoutParams();
            lp.topMargin = 20;
            lp.rightMargin = 0;
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            back.setLayoutParams(lp);
        }
        if(ConfigureParameter.APP == "NERF_DRONE"){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) back.getLayoutParams();
            lp.topMargin = 10;
            lp.rightMargin = 20;
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        // Looks up this package's own version name, which is shown after the "GX_R" prefix in
        // versionText.
        PackageManager pm = this.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText("    GX_R"+packInfo.versionName);
    }

    private void draw_page(int key_num){
        if(key_num==1)
            ImgView.setImageResource(drawableResId0);
        else if(key_num==2)
            ImgView.setImageResource(drawableResId1);
        else
            ImgView.setImageResource(drawableResId2);
    }

    private class Right_listener implements OnClickListener{
        @Override
        public void onClick(View v) {
            key_num++;
            int maxPage = 3;
            if(ConfigureParameter.APP == "SM_UFO"){
                maxPage = 2;
            }
            if(key_num>=maxPage){
                key_num=maxPage;
                leftkey.setVisibility(View.VISIBLE);
                rightkey.setVisibility(View.INVISIBLE);
                if(ConfigureParameter.APP == "GX_UFO" || ConfigureParameter.APP == "HD_UFO" || ConfigureParameter.APP == "HQ_FPV" || ConfigureParameter.APP == "GX_SD_UFO")
                {
                    versionText.setVisibility(View.VISIBLE);
                    erweimaImg.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                leftkey.setVisibility(View.VISIBLE);
                rightkey.setVisibility(View.VISIBLE);
            }

            draw_page(key_num);
        }

    }

    private class Left_listener implements OnClickListener{
        @Override
        public void onClick(View v) {
            key_num--;
            if(key_num<=1){
                key_num=1;
                leftkey.setVisibility(View.INVISIBLE);
                rightkey.setVisibility(View.VISIBLE);
            }
            else
            {
                leftkey.setVisibility(View.VISIBLE);
                rightkey.setVisibility(View.VISIBLE);
                versionText.setVisibility(View.INVISIBLE);
                erweimaImg.setVisibility(View.INVISIBLE);
            }
            draw_page(key_num);
        }

    }




    /**
     * 视图切换的回调接口
     */
    private ViewSwitchListener viewSwitchListener = new ViewSwitchListener() {
        @Override
        public void onSwitched(View view, final int position) {
            // The checks run in order: page 0 hides the previous arrow, any later page shows both,
            // and the last page then hides next. With 5 pages, position 4 first shows both arrows
            // and then hides next. With a single page, position 0 is also the last, so both arrows
            // end up hidden.
            final int totalCount = viewFlow.getAdapter().getCount();
            if (position == 0) {



                previousImage.setVisibility(View.GONE);
            }

            if(position > 0){

                previousImage.setVisibility(View.VISIBLE);
                nextImage.setVisibility(View.VISIBLE);
            }
            if(position == totalCount-1){

                nextImage.setVisibility(View.GONE);
            }
        }

    };

    /**
     * Routes clicks by view id; only info_back_ll triggers back().
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {//返回
                case R.id.info_back_ll:
                    back();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Returns to the screen named by returnActivityFlag: SettingActivity or gxSelectUFOActivity
     * when the flag equals theirs, and HomeActivity for any other value or null.
     */
    private void back(){
        if(returnActivityFlag != null){
            if(returnActivityFlag.equals(SettingActivity.ACTIVITY_FLAG)){
                StartIntent(this, SettingActivity.class);
            }else if(returnActivityFlag.equals(gxSelectUFOActivity.ACTIVITY_FLAG)){
                StartIntent(this, gxSelectUFOActivity.class);
            }else{
                StartIntent(this, HomeActivity.class);
            }
        }else{
            StartIntent(this, HomeActivity.class);
        }
    }

    /**
     * Starts cls and then finishes this activity, so it is not left beneath the new screen.
     */
    private void StartIntent(Context activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        startActivity(intent);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: back() starts the target and finishes this screen, then the event still goes
        // on to super.onKeyDown below.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            back();//直接调用返回事件的处理方法即可
        }
        // Home key: finishes the activity, kills the whole process and returns true to consume the
        // key.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private int ReadSharedPreferences()
    {
        SharedPreferences sharedPreferences = getSharedPreferences ("save",MODE_PRIVATE);

        return sharedPreferences.getInt("index", 0);
    }
}
