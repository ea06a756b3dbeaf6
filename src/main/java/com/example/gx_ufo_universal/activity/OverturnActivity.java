/*
 * While the flag from Universal is odd, switches the screen between landscape and reverse
 * landscape as the phone tilts, using the accelerometer's x axis.
 */
package com.example.gx_ufo_universal.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.example.gx_ufo_universal.bean.Universal;

import java.util.List;

public class OverturnActivity extends Activity implements SensorEventListener {
	private int Flag_Sensor;
	private SensorManager sensormanager = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read only once here, so a later change in Universal takes effect only when the activity
		// is created again.
		Flag_Sensor = Universal.getInstance().getFlag_Sensor();
		
		//加速度传感器和方向传感器
		Init_Sensor();		
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:   //加速度传感器发生变化            
			//三个值中对应一个手机屏幕平面上的三个互相垂直的轴，这三个轴的含义如下（相对于竖屏放置手机的情况而言：）：  
			//values[0]：x轴，右方向为正。  
			//values[1]：y轴，上方向为正。  
			//values[2]：z轴，指向使用者方向为正。  
			if(Flag_Sensor%2==1){
				// Values between -5 and 5 leave the orientation unchanged. For example, x = 7
				// selects landscape and x = -6 selects reverse landscape.
				if (event.values[0] > 5){
		            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		        }else if (event.values[0] < -5){
		            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		        }
			}
			break;
		}
		
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	@Override
	protected void onDestroy() {
		// Removes every sensor registration that Init_Sensor made for this listener.
		sensormanager.unregisterListener(this);
		super.onDestroy();
	}
	
	private void Init_Sensor(){
		sensormanager = (SensorManager) getSystemService(SENSOR_SERVICE);  
		  
	    List<Sensor> sensors = sensormanager.getSensorList(Sensor.TYPE_ACCELEROMETER);   //加速度传感器  
	    if (sensors != null && sensors.size() != 0) {  
	        for (@SuppressWarnings("unused") Sensor sensor : sensors) {  
	            sensormanager.registerListener(this,   
	                    sensormanager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);  //第三个参数表示刷新频率          	          
	        }  
	  
	        // 仅在有加速度传感器时才注册方向传感器
	        sensors = sensormanager.getSensorList(Sensor.TYPE_ORIENTATION);   //方向传感器  
	        // Events from this sensor also reach onSensorChanged, but the switch has no case for
	        // them, so they are dropped.
	        if (sensors != null && sensors.size() != 0) {  
	            for (@SuppressWarnings("unused") Sensor sensor : sensors) {  
	                sensormanager.registerListener(this,   
	                        sensormanager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL);  //第三个参数表示刷新频率  
	            }  
	        } 
	    }  
	}
}
