/*
 * Eagerly created process-wide holder for one sensor flag, which OverturnActivity reads in
 * onCreate.
 */
package com.example.gx_ufo_universal.bean;

public class Universal {
	private static Universal instance = new Universal();
	private int Flag_Sensor;
	
	private Universal() {
		
	}
	
	public static Universal getInstance() {
		return instance;
	}
	
	public int getFlag_Sensor() {
		return Flag_Sensor;
	}

	public void setFlag_Sensor(int flag_Sensor) {
		Flag_Sensor = flag_Sensor;
	}
}
