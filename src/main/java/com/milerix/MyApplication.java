/*
 * Runs once per process before any activity starts. It picks a language index from the system
 * locale and saves it, then sets up the string sets for that language. It also gives several
 * helper classes the application context and loads the stored auto-rotate flag into the Universal
 * singleton.
 */
package com.milerix;

import android.app.Application;
import android.util.Log;

import com.telnotra.ConfigureParameter;
import com.example.gx_ufo_universal.bean.Universal;
import com.bellaRex.MyWiFiInfo;
import com.util.language.StringsFollowLanguage;

import java.util.Locale;

public class MyApplication extends Application {
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.e("","MyApplication onCreate()");
		
		//按照系统语言设定软件显示语言
		initLanguage();
		//初始化相对应WiFi信息类的context为applicationContext
		initMyWiFiInfo();
		//初始化MySharedPreferences2控件类里放SharedPreferences变量的context为applicationContext
		initSharedPreferences();
		// the auto-rotate setting, which OverturnActivity follows
		Universal.getInstance().setFlag_Sensor(new MySharedPreferences(this).Get_Date()[1]);
	}

	/*
	 * 按照系统语言设定软件显示语言
	 */
	private void initLanguage() {
		MySharedPreferences preferenServer = new MySharedPreferences(this);
		
		// The locale code is matched by suffix against a fixed table, e.g. "zh" gives 0, "pl"
		// gives 4, and any code not in the table gives 1.
		int languageSwitch;
		//获取当前系统默认的语言本地化类
		String language = Locale.getDefault().getLanguage();
		if(language.endsWith("zh")) {
			languageSwitch = 0;
		}else {
			if(language.endsWith("pl")) {
				languageSwitch = 4;
			}else {
				if(language.endsWith("fr")) {
					languageSwitch = 2;
				}else {
					if(language.endsWith("es")) {
						languageSwitch = 3;
					}else {
						if(language.endsWith("it")) {
							languageSwitch = 5;
						}else {
							if(language.endsWith("de")) {
								languageSwitch = 6;
							}else {
								if(language.endsWith("pt")) {
									languageSwitch = 7;
								}else {
									if(language.endsWith("nl")) {
										languageSwitch = 8;
									}else {
										languageSwitch = 1;
									}
								}
							}
						}
					}
				}
			}
		}
		
		// An index missing from the configured supported list falls back to 2, so only supported
		// indexes get saved.
		if(ConfigureParameter.SupportLanguageConfigureList.indexOf(languageSwitch) == -1) {
			//如果语言不在配置里支持的语言中
			languageSwitch = 2;
		}
		
		// The index is saved before the string sets are initialized from the application context.
		preferenServer.saveLanguageSwitch(languageSwitch);
		
		//初始化中文英文的显示字符串集合
		StringsFollowLanguage.setApplicationContext(getApplicationContext());
		StringsFollowLanguage.initLanguage(getApplicationContext());
	}

	/*
	 * 初始化相对应WiFi信息类的context为applicationContext
	 */
	private void initMyWiFiInfo() {
		MyWiFiInfo.setContext(getApplicationContext());
	}

	/*
	 * 初始化MySharedPreferences2控件类里放SharedPreferences变量的context为applicationContext
	 */
	private void initSharedPreferences() {
		MySharedPreferences2.setContext(getApplicationContext());
		
	}

}
