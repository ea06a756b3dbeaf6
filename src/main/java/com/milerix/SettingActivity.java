/*
 * Shows the app's settings screen and keeps each toggle in step with the values stored through
 * MySharedPreferences. onCreate loads the stored values first, then init binds the views and
 * paints every toggle as open or closed, setListeners wires the taps, and setText fills the
 * labels. Each handled tap flips one value, repaints its icon and writes it back at once, so
 * nothing waits for the screen to close. Leaving, by the back arrow or the Back key, goes through
 * Lw_Setting_Back, which picks the next screen from the intent extra and finishes this one.
 */
package com.milerix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotra.ConfigureParameter;
import com.example.gx_ufo_universal.bean.Universal;
import com.welterix.technology.pnj_sky.R;
import com.util.language.StringsFollowLanguage;

public class SettingActivity extends Activity {
	/**
	 * Name of the intent extra that onCreate reads to learn which screen opened this one.
	 */
	public final static String ACTIVITY_FLAG = "SETTING_ACTIVITY";
	
	/**
	 * The screen that opened this one, from the intent extra that onCreate reads on every visit.
	 */
	public static String returnActivityFlag;
	
	private TextView languageText = null;
	private TextView languageSettingText = null;
	private TextView flightAttiudeParametersText = null;
	private TextView autoSaveText = null;
	private TextView lw_clean_parameter = null;
	private TextView interfaceSettingText = null;
	private TextView gravitySensingText = null;
	private TextView rightHandText = null;
	private TextView setWiFi = null;
	private TextView hd720PPreviewText = null;
	private TextView keepHighText = null;
	private TextView twoScreenText = null;
    private TextView autodyneModeText;
    private TextView instructionText;
    
	private ImageView lw_setting_back = null;
	private ImageView lw_auto_saveImge = null;
	private ImageView lw_manual_image = null;
	private ImageView lw_replacement_hand = null;
	private ImageView hdPreviewSwitch = null;
	private ImageView keepHighSwitch = null;
	private ImageView twoScreenSwitch = null;
    private ImageView autodyneModeSwitch;
    private ImageView resetParametersSwitch;
	private ImageView audioEffect;
	private ImageView EnglishCheck;
	private ImageView ChineseCheck;
	/**
	 * Store for every setting on this screen; each handler writes through it as soon as a value
	 * changes.
	 */
	private MySharedPreferences preferenServer;
	private RelativeLayout instructionButton;
	
	/**
	 * These flags mirror stored switches: onCreate loads them, init paints them, and a tap handler
	 * flips one and saves it.
	 */
	private boolean hdPreviewSwitchFlag = false;
	private boolean keepHighSwitchFlag = false;
	private boolean twoScreenSwitchFlag = false;
    private boolean autodyneModeFlag = false;
	private ViewGroup screen;
	
	/**
	 * autoSaveCount and rotateCount are tap counters whose parity is the switch state: odd is on,
	 * even is off. For example 3 shows on and 4 shows off.
	 */
	private int autoSaveCount = 0;
	private int rotateCount = 0;
	/**
	 * This screen never changes V_index, L_index or LL_index except to zero them in Clean_Dialog;
	 * they are kept so every Save_Date call can write all five values back together.
	 */
	private int V_index = 0;
	private int L_index = 0;
	private int LL_index = 0;
	/**
	 * Filled from Get_Date. init reads slots 0 to 4 in this order: autoSaveCount, rotateCount,
	 * V_index, L_index, LL_index.
	 */
	private int []buf = new int[6];
	/**
	 * hand_flag is 0 (closed icon) or any other value (open icon); after a tap it is hand_count %
	 * 2, so it becomes 0 or 1.
	 */
	private int hand_flag = 0;
	private int hand_count = 0;
	/**
	 * A language code from ConfigureParameter.SupportLanguageConfigureList, not a position in it;
	 * for example code 1 maps to the English label in multiLanguageSwitch.
	 */
	private int languageSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Window features must be requested before setContentView, or Android throws when the
		 // content is added.
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gx_setting_custom);
		
		// extract the SharedPreferences
		preferenServer = new MySharedPreferences(this);
		languageSwitch = preferenServer.getLanguageSwitch();
		// Get_Date replaces the whole array, so the five slots init reads must be present in what
		// it returns.
		buf = preferenServer.Get_Date();
		hand_flag = preferenServer.Get_Hand_Flag();
		// keep the toggle counter in step with the stored flag
		hand_count = hand_flag;
		this.hdPreviewSwitchFlag = preferenServer.getHD720Preview();
		this.keepHighSwitchFlag = preferenServer.getKeepHighSwitch();
		this.twoScreenSwitchFlag = preferenServer.getTwoScreenSwitch();
        this.autodyneModeFlag = preferenServer.getAutodyneControlModeSwitch();
        
        // Null when the opener set no extra; Lw_Setting_Back treats null as a return to
        // HomeActivity.
        returnActivityFlag = getIntent().getStringExtra(ACTIVITY_FLAG);
		// init must come first: setListeners and setText call methods on the views it looks up and
		// would throw on nulls otherwise.
		init();
		setListeners();
        setText();
	}

	private void init() {
		languageText = (TextView)findViewById(R.id.textview);
		languageSettingText = (TextView)findViewById(R.id.language_setting);
		// The language row and its header are hidden, but the views are still bound because
		// setText and setListeners use them.
		languageText.setVisibility(View.GONE);
		languageSettingText.setVisibility(View.GONE);
		((RelativeLayout) findViewById(R.id.relativelayout)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.textview)).setVisibility(View.GONE);
		flightAttiudeParametersText = (TextView) findViewById(R.id.textview1);
		autoSaveText = (TextView) findViewById(R.id.auto_save_text);
		interfaceSettingText = (TextView)findViewById(R.id.textview4);
		gravitySensingText = (TextView)findViewById(R.id.gra_sensing_text);
		rightHandText = (TextView)findViewById(R.id.right_hand_text);
		if (ConfigureParameter.APP == "LRP_UFO" || ConfigureParameter.APP == "HD_UFO") {
			((RelativeLayout) findViewById(R.id.relativelayout3)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.text_edge3)).setVisibility(View.GONE);
		}
		hd720PPreviewText = (TextView)findViewById(R.id.hd_preview);
		keepHighText = (TextView)findViewById(R.id.keep_high);
		twoScreenText = (TextView)findViewById(R.id.two_screen);
        autodyneModeText = (TextView)findViewById(R.id.autodyne_mode);
		instructionText = (TextView)findViewById(R.id.instruction_text);
		lw_setting_back = (ImageView) findViewById(R.id.lw_setting_back);
		lw_auto_saveImge = (ImageView)findViewById(R.id.lw_auto_saveImage);
		lw_clean_parameter = (TextView)findViewById(R.id.lw_clean_parameters);
		lw_manual_image = (ImageView)findViewById(R.id.lw_manual_image);
		lw_replacement_hand = (ImageView)findViewById(R.id.lw_replacement_hand_image);
		hdPreviewSwitch = (ImageView)findViewById(R.id.hd_preview_switch);
		keepHighSwitch = (ImageView)findViewById(R.id.keep_high_switch);
		twoScreenSwitch = (ImageView)findViewById(R.id.two_screen_setting_switch);
        autodyneModeSwitch = (ImageView)findViewById(R.id.autodyne_mode_switch);
        resetParametersSwitch = (ImageView) findViewById(R.id.reset_parameters_switch);
		autoSaveCount = buf[0];
		rotateCount = buf[1];
		V_index = buf[2];
		L_index = buf[3];
		LL_index = buf[4];
		// Any stored hand flag other than 0 is drawn as open.
		if (hand_flag == 0) {
			lw_replacement_hand.setImageResource(R.drawable.close_icon);				
		} else {
			lw_replacement_hand.setImageResource(R.drawable.open_icon);				
		}
		// Odd counter means on: a stored 7 draws the open icon, a stored 8 the closed one.
		if (autoSaveCount%2 == 1) {
			lw_auto_saveImge.setImageResource(R.drawable.open_icon);
		} else {
			lw_auto_saveImge.setImageResource(R.drawable.close_icon);
		}
		if (rotateCount%2 == 1) {
			lw_manual_image.setImageResource(R.drawable.open_icon);
		} else {
			lw_manual_image.setImageResource(R.drawable.close_icon);
		}
		if (hdPreviewSwitchFlag == true) {
			hdPreviewSwitch.setImageResource(R.drawable.open_icon);
		} else {
			hdPreviewSwitch.setImageResource(R.drawable.close_icon);
		}
		if (keepHighSwitchFlag == true) {
			keepHighSwitch.setImageResource(R.drawable.open_icon);
		} else {
			keepHighSwitch.setImageResource(R.drawable.close_icon);
		}
		if (twoScreenSwitchFlag == true) {
			twoScreenSwitch.setImageResource(R.drawable.open_icon);
		} else {
			twoScreenSwitch.setImageResource(R.drawable.close_icon);
		}
        // findViewById returns null when the layout has no such id, so the autodyne switch is only
        // painted when the layout provides it.
        if (autodyneModeSwitch != null) {
            if (autodyneModeFlag == true) {
                autodyneModeSwitch.setImageResource(R.drawable.open_icon);
            } else {
                autodyneModeSwitch.setImageResource(R.drawable.close_icon);
            }
        }
		// These rows are shown or hidden here no matter what the stored values are.
		findViewById(R.id.relativelayout2).setVisibility(View.GONE);
		findViewById(R.id.textview5).setVisibility(View.GONE);
		findViewById(R.id.relativelayout5_hd_priview).setVisibility(View.VISIBLE);
		findViewById(R.id.text_edge6).setVisibility(View.VISIBLE);
		findViewById(R.id.relativelayout6_keep_high).setVisibility(View.GONE);
		findViewById(R.id.text_edge7).setVisibility(View.GONE);
		findViewById(R.id.relativelayout3).setVisibility(View.VISIBLE);
		findViewById(R.id.text_edge3).setVisibility(View.VISIBLE);
		findViewById(R.id.relativelayout7_two_screen).setVisibility(View.GONE);
		findViewById(R.id.text_edge8).setVisibility(View.GONE);
        View relativelayout8AutodyneMode = findViewById(R.id.relativelayout8_autodyne_mode);
        View textEdge9 = findViewById(R.id.text_edge9);
        // Both the row and its divider must exist before either is hidden, so a layout missing one
        // leaves both as they are.
        if (relativelayout8AutodyneMode != null && textEdge9 != null) {
            relativelayout8AutodyneMode.setVisibility(View.GONE);
            textEdge9.setVisibility(View.GONE);
        }
		instructionButton = (RelativeLayout) findViewById(R.id.relativelayout9_instruction);
		View textEdge10 = findViewById(R.id.text_edge10);
		if (instructionButton != null && textEdge10 != null) {
			instructionButton.setVisibility(View.GONE);
			textEdge10.setVisibility(View.GONE);
		}
		if (ConfigureParameter.APP == "KY_UFO") {
			hdPreviewSwitch.setVisibility(View.INVISIBLE);
			findViewById(R.id.relativelayout5_hd_priview).setBackgroundColor(Color.rgb(221, 221, 221));
		}
	}	
		
    private void layoutFollowLanguage() {
	}
	
	/**
	 * Every label is looked up through StringsFollowLanguage at call time, which lets
	 * multiLanguageSwitch relabel the screen by calling this again after a language change.
	 */
	private void setText() {
		//多语言切换
		languageText.setText(StringsFollowLanguage.getString(R.string.langeage_setting_text));
		languageSettingText.setText(StringsFollowLanguage.getString(R.string.language_text));
        flightAttiudeParametersText.setText(StringsFollowLanguage.getString(R.string.flight_text));
		autoSaveText.setText(StringsFollowLanguage.getString(R.string.auto_save_text));
        interfaceSettingText.setText(StringsFollowLanguage.getString(R.string.interface_setting_text));
		gravitySensingText.setText(StringsFollowLanguage.getString(R.string.gravity_sensing_text));
		rightHandText.setText(StringsFollowLanguage.getString(R.string.right_hand_text));
		lw_clean_parameter.setText(StringsFollowLanguage.getString(R.string.clean_param_text));
        hd720PPreviewText.setText(StringsFollowLanguage.getString(R.string.hd720_preview));
		keepHighText.setText(StringsFollowLanguage.getString(R.string.keep_high));
        twoScreenText.setText(StringsFollowLanguage.getString(R.string.split_screen));
        // The same optional views that init null-checks are checked here, so a layout without them
        // still gets the other labels.
        if (autodyneModeText != null)
            autodyneModeText.setText(StringsFollowLanguage.getString(R.string.autodyne_mode));
		if (instructionText != null)
			instructionText.setText(StringsFollowLanguage.getString(R.string.instruction_text));
	}
	
	/**
	 * Each of these views gets its own Setting_Listener, and all of them dispatch on the clicked
	 * view's id; the HD preview switch and the reset switch use dedicated listeners instead.
	 */
	private void setListeners() {
		lw_auto_saveImge.setOnClickListener(new Setting_Listener());
		lw_setting_back.setOnClickListener(new Setting_Listener());
		lw_clean_parameter.setOnClickListener(new Setting_Listener());
		lw_manual_image.setOnClickListener(new Setting_Listener());
		lw_replacement_hand.setOnClickListener(new Setting_Listener());
		languageSettingText.setOnClickListener(new Setting_Listener());
		hdPreviewSwitch.setOnClickListener(hdPreviewSwitchOnClickListener);
        if (resetParametersSwitch != null)
            resetParametersSwitch.setOnClickListener(resetParameterOnClickListener);
	}
	
	/**
	 * Only an exact match with gxSelectUFOActivity.ACTIVITY_FLAG returns there; null, an empty
	 * string or any other value returns to HomeActivity. The static flag is then set to "", so a
	 * read before the next onCreate routes to HomeActivity.
	 */
	private void Lw_Setting_Back() {
		if (returnActivityFlag != null) {
			if (returnActivityFlag.equals(gxSelectUFOActivity.ACTIVITY_FLAG))
				StartIntent(this, gxSelectUFOActivity.class);
			else
				StartIntent(this, HomeActivity.class);
		} else {
			StartIntent(this, HomeActivity.class);
		}
		returnActivityFlag = "";
	}
	
	private void Lw_Setting_CleanParameters() {
		Clean_Dialog();
	}
	
	/**
	 * The counter only grows and its parity is the state: 4 becomes 5, which is odd, so the open
	 * icon shows and 5 is stored along with the other four values.
	 */
	private void Lw_Setting_SaveImage() {
		autoSaveCount ++;
		if (autoSaveCount%2 == 1) {
			lw_auto_saveImge.setImageResource(R.drawable.open_icon);
		} else {
			lw_auto_saveImge.setImageResource(R.drawable.close_icon);
		}
		preferenServer.Save_Date(autoSaveCount, rotateCount, V_index, L_index, LL_index);
	}
		
	private void Lw_Setting_Rotate() {
		rotateCount ++;
		if (rotateCount%2 == 1) {
			lw_manual_image.setImageResource(R.drawable.open_icon);
		} else {
			lw_manual_image.setImageResource(R.drawable.close_icon);
		}
		preferenServer.Save_Date(autoSaveCount, rotateCount, V_index, L_index, LL_index);
		// The raw counter, such as 5, is passed on, not a 0 or 1 value.
		Universal.getInstance().setFlag_Sensor(rotateCount);
	}
	
	/**
	 * Counter then parity: with hand_count 1, a tap makes it 2, hand_flag 2 % 2 = 0, and the
	 * closed icon shows; the next tap gives 3 and 1, open.
	 */
	private void Lw_Hand_Replacement() {
		hand_count++;
		hand_flag = hand_count%2;
		if (hand_flag == 0) {
			lw_replacement_hand.setImageResource(R.drawable.close_icon);
		} else {
			lw_replacement_hand.setImageResource(R.drawable.open_icon);
		}
		preferenServer.Save_Replacement_Date(hand_flag);
	}
	
	/**
	 * Only OK resets V_index, L_index and LL_index to 0. The autoSaveCount and rotateCount toggles
	 * keep their values. Cancel changes nothing.
	 */
	private void Clean_Dialog() {
		// A new dialog is built on every call, so pressing reset twice builds two dialogs.
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);	
		alertBuilder.setTitle("                   Prompt")
			.setMessage("Reset parameters!")			
			.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					V_index = 0;
					L_index = 0;
					LL_index = 0;
					// The zeroed values only reach storage through this call; the two toggle
					// counters are written back unchanged.
					preferenServer.Save_Date(autoSaveCount, rotateCount, V_index, L_index, LL_index);
				}
			}).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		alertBuilder.create().show();
	}
	
	//多语言切换
	private void multiLanguageSwitch() {
		// Labels are built in list order, so position i in languageArray matches position i in the
		// list, and the dialog's which maps straight back to a code.
		int languageCount = ConfigureParameter.SupportLanguageConfigureList.size();
		String [] languageArray = new String [languageCount];
		for (int i = 0; i < languageCount; ++i) {
			int language = ConfigureParameter.SupportLanguageConfigureList.get(i);
			switch (language) {
			case 0:
				languageArray[i] = getString(R.string.language_text_cn);
				break;
			case 1:
				languageArray[i] = getString(R.string.language_text_en);
				break;
			case 2:
				languageArray[i] = getString(R.string.language_text_fre);
				break;
			case 3:
				languageArray[i] = getString(R.string.language_text_spn);
				break;
			case 4:
				languageArray[i] = getString(R.string.language_text_pl);
				break;
			case 6:
				languageArray[i] = getString(R.string.language_text_de);
				break;
			case 7:
				languageArray[i] = getString(R.string.language_text_pt);
				break;
			// A code with no label case, such as 5, gets an empty entry but keeps its position.
			default:
				languageArray[i] = "";
				break;
			}
		}
		String languageSetting = StringsFollowLanguage.getString(R.string.langeage_setting_text);
		
		// indexOf gives -1 when the current code is not in the list, and the dialog then opens
		// with no item checked.
		int selectedIndex = ConfigureParameter.SupportLanguageConfigureList.indexOf(languageSwitch);
		new AlertDialog.Builder(this)
			.setTitle(languageSetting)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setSingleChoiceItems(languageArray, selectedIndex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is a position in the dialog, so it is turned back into the language
					// code before use.
					languageSwitch = ConfigureParameter.SupportLanguageConfigureList.get(which);
					// The language must be set before setText runs, or the labels would be fetched
					// in the old language.
					StringsFollowLanguage.setLanguage(SettingActivity.this, languageSwitch);
			        setText();
					dialog.dismiss();
				}
			})
			.show();
	}
	
	/**
	 * Dispatches taps from the views wired in setListeners by id; a view whose id has no case here
	 * does nothing.
	 */
	class Setting_Listener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lw_setting_back:
				Lw_Setting_Back();
				break;
			case R.id.language_setting:
				multiLanguageSwitch();
				break;
			case R.id.lw_auto_saveImage:
				Lw_Setting_SaveImage();
				break;
			case R.id.lw_clean_parameters:
				Lw_Setting_CleanParameters();
				break;
			case R.id.lw_manual_image:
				Lw_Setting_Rotate();
				break;
			case R.id.lw_replacement_hand_image:
				Lw_Hand_Replacement();
				break;
			}
		}
	}
 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Lw_Setting_Back starts the next screen and finishes this one; the key event is still
		// passed on to the default handling below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Lw_Setting_Back();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Flips the HD preview flag, repaints the switch to match, then stores the new value; for
	 * example on → off shows the closed icon and saves false.
	 */
	private OnClickListener hdPreviewSwitchOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (hdPreviewSwitchFlag == true) {
				hdPreviewSwitchFlag = false;
				hdPreviewSwitch.setImageResource(R.drawable.close_icon);
			} else {
				hdPreviewSwitchFlag = true;
				hdPreviewSwitch.setImageResource(R.drawable.open_icon);
			}
			preferenServer.saveHD720PreviewSwitch(hdPreviewSwitchFlag);
		}
	};

    private OnClickListener keepHighSwitchOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (keepHighSwitchFlag == true) {
                keepHighSwitchFlag = false;
                keepHighSwitch.setImageResource(R.drawable.close_icon);
            } else {
                keepHighSwitchFlag = true;
                keepHighSwitch.setImageResource(R.drawable.open_icon);
            }
            preferenServer.saveKeepHighSwitch(keepHighSwitchFlag);
        }
    };
    
    private OnClickListener twoScreenSwitchOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (twoScreenSwitchFlag == true) {
                twoScreenSwitchFlag = false;
                twoScreenSwitch.setImageResource(R.drawable.close_icon);
            } else {
                twoScreenSwitchFlag = true;
                twoScreenSwitch.setImageResource(R.drawable.open_icon);
            }
            preferenServer.saveTwoScreenSwitch(twoScreenSwitchFlag);
        }
    };
    
    private OnClickListener autodyneModeOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (autodyneModeFlag == true) {
                autodyneModeSwitch.setImageResource(R.drawable.close_icon);
            } else {
                autodyneModeSwitch.setImageResource(R.drawable.open_icon);
            }
            autodyneModeFlag = !autodyneModeFlag;
            preferenServer.saveAutodyneControlModeSwitch(autodyneModeFlag);
        }
    };
    
    private OnClickListener resetParameterOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Lw_Setting_CleanParameters();
        }
    };

    private OnClickListener instructionOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent it = new Intent(SettingActivity.this, InstructionActivity.class);
            it.putExtra(InstructionActivity.ACTIVITY_FLAG, SettingActivity.ACTIVITY_FLAG);
            startActivity(it);
            finish();
        }
    };
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void onPause() {
		super.onPause();
	}
	
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Finishing right after starting the next screen keeps this one off the back stack, so Back
	 * from the new screen does not return here.
	 */
	private void StartIntent(Context context, Class<?> cls) {
		Intent myIntent = new Intent(context, cls);
		startActivity(myIntent);
		finish();
	}
}
