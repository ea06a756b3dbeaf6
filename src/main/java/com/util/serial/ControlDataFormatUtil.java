/*
 * Builds fixed-length byte frames that carry four stick channels (aileron, elevator, throttle,
 * rudder) plus a byte of command flags, with one static builder per frame layout. Each builder
 * casts every channel to one byte, which keeps its low 8 bits. It folds its boolean commands into
 * a flag byte using its own bit map, then ends the frame with a check byte and a trailer. Most
 * frames are 8 bytes, framed by 0xCC…0x33 or 0x66…0x99, with an XOR check over bytes 1–5.
 * packageControlData maps the three FORMAT constants to the private generic builders, while the
 * public named builders are called directly. Only formatCC33_LS keeps state between calls: a
 * static toggle that picks its header. Three builders also re-encode trim values through the
 * constants below.
 */
package com.util.serial;

public class ControlDataFormatUtil {
	//数据格式种类
	public static final int FORMAT_CC33 = 0;
	public static final int FORMAT_AA5561 = 1;
	public static final int FORMAT_6699 = 2;
	//微调值换算范围
	static final int max = 0x70;
	static final int mid =0x40;
	static final int middle = 0x00;
	static final int min = 0x0e;
	
	/**
	 * These are the raw horizontal trim limits. 43 encodes to 0x70 and -43 encodes to 0x0e. Values
	 * outside the limits are not clamped and encode past those bytes.
	 */
	static final int maxLeavl = 43;
	static final int minLeavl = -43;
	/**
	 * These are the raw pitch trim limits. 44 encodes to 48 + 0x40 = 0x70 and -44 encodes to 0x0e.
	 */
	static final int maxVertical = 44;
	static final int minVertical = -44;
	
	/**
	 * These are the raw tail trim limits. The range is not symmetric: 47 encodes to 0x70 and -46
	 * encodes to 0x0e.
	 */
	static final int maxLLeavl = 47;
	static final int minLLeavl = -46;

	// formatCC33_LS 交替发送 CC33 与 6699 格式
	private static boolean CC336699Flag = false;

	/**
	 * flagvalue is passed through untouched as the flag byte. Any controlDataFormat other than the
	 * three FORMAT constants falls to default and returns null, so callers must handle a null
	 * frame.
	 */
	public static byte[] packageControlData(int ailevalue, int elevvalue, int throvalue, int rudovalue, int flagvalue, int controlDataFormat){
		byte[] controlData = null;
		switch(controlDataFormat){
			case FORMAT_CC33:
				controlData = formatCC33(ailevalue, elevvalue, throvalue, rudovalue, flagvalue);
				break;
			case FORMAT_AA5561:
				controlData = formatAA5561(ailevalue, elevvalue, throvalue, rudovalue, flagvalue);
				break;
			case FORMAT_6699:
				controlData = format6699(ailevalue, elevvalue, throvalue, rudovalue, flagvalue);
				break;
			default:
				break;
		}
		return controlData;
	}
	/**
	 * ControlDataFormat.FORMAT_CC33
	 * byte[0]=0xCC	标识位
	 * byte[1]= 遥控器通道 AIL
	 * byte[2]= 遥控器通道 ELE
	 * byte[3]= 遥控器通道 THRO
	 * byte[4]= 遥控器通道 RUDO
	 * byte[5]= 标志位
	 * byte[6]= byte[1]~byte[5] 异或校验
	 * byte[7]= 0x33 标识位	
	 * 
	 * @param ailevalue   副翼
	 * @param elevvalue	  升降
	 * @param throvalue	  油门
	 * @param rudovalue   方向
	 * @param flagvalue   标志位
	 * @return 控制器指令
	 */
	private static byte[] formatCC33(int ailevalue, int elevvalue, int throvalue, int rudovalue, int flagvalue){
		byte[] SBuf=new byte[8];
		SBuf[0]=(byte)0xCC;
		SBuf[1]=(byte)ailevalue;																
		SBuf[2]=(byte)elevvalue;	
		// Masking and the plain byte casts both keep the low 8 bits. A throttle of 256 is sent as
		// 0x00 and 300 (0x12C) as 0x2C.
		SBuf[3]=(byte)(throvalue&0xff);
		SBuf[4]=(byte)rudovalue;		
		SBuf[5]=(byte)flagvalue;
		// The check is the XOR of the four channel bytes and the flag byte; header and trailer are
		// left out. Example: 0x80, 0x80, 0x00, 0x80, flag 0x01 gives 0x80^0x80 = 0, then ^0x80 =
		// 0x80, then ^0x01 = 0x81.
		SBuf[6]=(byte)((SBuf[1]^SBuf[2]^SBuf[3]^SBuf[4]^SBuf[5])&0xff);
		SBuf[7]=(byte)0x33;			
        return SBuf;
	}
	public static byte[] formatCC33_CX36 (int ailevalue, int elevvalue, int throvalue, int rudovalue,
			boolean isStart, boolean isLanding, boolean turnAroundFlag, boolean calibrationFlag, boolean zeroThrovalueFlag,
			boolean takePhotoFlag, boolean recordFlag){
		byte[] SBuf=new byte[8];
		// One bit per command: start 0x01, landing 0x02, photo 0x04, record 0x08, turn-around
		// 0x40, calibration 0x80. Start plus photo gives 0x05. Start assigns instead of OR-ing,
		// which is equivalent only because it runs first.
		byte flag = 0;
		if (isStart) {
			flag = 0x01;
		}
		if (isLanding) {
			flag |= 0x02;
		}
		if (takePhotoFlag) {
			flag |= 0x04;
		}
		if (recordFlag) {
			flag |= 0x08;
		}
		if (turnAroundFlag) {
			flag |= 0x40;
		}
		if (calibrationFlag) {
			// Compound |= on a byte narrows implicitly, so setting 0x80 stores -128, which still
			// has the bit pattern 0x80.
			flag |= 0x80;
		}
		// Forcing throttle to 0 happens before byte 3 and the XOR are written, so the check byte
		// matches the zeroed throttle.
		if (zeroThrovalueFlag) {
			throvalue = 0;
		}
		SBuf[0]=(byte)0xCC;
		SBuf[1]=(byte)ailevalue;																
		SBuf[2]=(byte)elevvalue;	
		SBuf[3]=(byte)(throvalue&0xff);
		SBuf[4]=(byte)rudovalue;		
		SBuf[5]=(byte)flag;
		SBuf[6]=(byte)((SBuf[1]^SBuf[2]^SBuf[3]^SBuf[4]^SBuf[5])&0xff);
		SBuf[7]=(byte)0x33;			
        return SBuf;
	}
	/**
	 * JETJAT_ULTRA，使用 6699 帧头帧尾
	 * @param ailevalue
	 * @param elevvalue
	 * @param throvalue
	 * @param rudovalue
	 * @param isStart
	 * @param isLanding
	 * @param calibrationFlag
	 * @param isTurnAround
	 * @return
	 */
	public static byte[] formatCC33_JETJAT_ULTRA (int ailevalue, int elevvalue, int throvalue, int rudovalue,
			boolean isStart, boolean isLanding, boolean calibrationFlag, boolean isTurnAround){
		byte[] SBuf=new byte[8];
		// The bit map is start 0x01, landing 0x02, turn-around 0x40 and calibration 0x80. There is
		// no zero-throttle option, so throttle is sent as given.
		byte flag = 0;
		if (isStart) {
			flag = 0x01;
		}
		if (isLanding) {
			flag |= 0x02;
		}
		if (isTurnAround) {
			flag |= 0x40;
		}
		if (calibrationFlag) {
			flag |= 0x80;
		}
		// Despite the CC33 in the method name, this frame uses 0x66/0x99 as header and trailer.
		// Its body and XOR check are laid out as in formatCC33.
		SBuf[0]=(byte)0x66;
		SBuf[1]=(byte)ailevalue;																
		SBuf[2]=(byte)elevvalue;	
		SBuf[3]=(byte)(throvalue&0xff);
		SBuf[4]=(byte)rudovalue;		
		SBuf[5]=(byte)flag;
		SBuf[6]=(byte)((SBuf[1]^SBuf[2]^SBuf[3]^SBuf[4]^SBuf[5])&0xff);
		SBuf[7]=(byte)0x99;			
        return SBuf;
	}
	public static byte[] formatCC33_CX37 (int ailevalue, int elevvalue, int throvalue, int rudovalue,
			boolean isStart, boolean isLanding, boolean turnAroundFlag, boolean calibrationFlag, boolean zeroThrovalueFlag){
		byte[] SBuf=new byte[8];
		// The bit map matches the photo/record builder above, minus the 0x04 and 0x08 bits.
		byte flag = 0;
		if (isStart) {
			flag = 0x01;
		}
		if (isLanding) {
			flag |= 0x02;
		}
		if (turnAroundFlag) {
			flag |= 0x40;
		}
		if (calibrationFlag) {
			flag |= 0x80;
		}
		if (zeroThrovalueFlag) {
			throvalue = 0;
		}
		SBuf[0]=(byte)0xCC;
		SBuf[1]=(byte)ailevalue;																
		SBuf[2]=(byte)elevvalue;	
		SBuf[3]=(byte)(throvalue&0xff);
		SBuf[4]=(byte)rudovalue;		
		SBuf[5]=(byte)flag;
		SBuf[6]=(byte)((SBuf[1]^SBuf[2]^SBuf[3]^SBuf[4]^SBuf[5])&0xff);
		SBuf[7]=(byte)0x33;			
        return SBuf;
	}
	public static byte[] formatCC33CX_10WIFI(int ailevalue, int elevvalue, int throvalue, int rudovalue,
			boolean calibrationFlag,// 校准
			boolean isStartFlag, 	// 起飞
			boolean isLoadingFlag, 	// 降落/停桨
			boolean isAKeyTurnaroundFlag,// 一键翻转
			boolean isZeroFlag) {	// 油门置零
		byte[] SBuf=new byte[8];
		// flag is an int here. The cast at byte 5 keeps the low 8 bits, so calibration 0x80 goes
		// out as 0x80.
		int flagvalue = 0x00;
		if (isStartFlag) {
			flagvalue |= 0x01;
		}
		if (isLoadingFlag) {
			flagvalue |= 0x02;
		}
		if (isAKeyTurnaroundFlag) {
			flagvalue |= 0x40;
		}
		if (calibrationFlag) {
			flagvalue |= 0x80;
		}
		if (isZeroFlag) {
			throvalue = 0;
		}
		SBuf[0]=(byte)0xCC;
	    SBuf[1]=(byte)ailevalue;                                                                
		SBuf[2]=(byte)elevvalue;    
		SBuf[3]=(byte)(throvalue&0xff);
	    SBuf[4]=(byte)rudovalue;        
		SBuf[5]=(byte)flagvalue;
		SBuf[6]=(byte)((SBuf[1]^SBuf[2]^SBuf[3]^SBuf[4]^SBuf[5])&0xff);
		SBuf[7]=(byte)0x33;			
		return SBuf;
	}
	/**
	 * ControlDataFormat.FORMAT_AA5561
	 * byte[0]=0xAA	标识位
	 * byte[1]= 0x55	标识位
	 * byte[2]= 0x61	标识位
	 * byte[3]= 遥控器通道 AIL
	 * byte[4]= 遥控器通道 ELE
	 * byte[5]= 遥控器通道 THRO
	 * byte[6]= 遥控器通道 RUDO
	 * byte[7]= 标志位
	 * byte[8]= byte[3]~byte[7] 异或校验
	 * byte[9]= 0	
	 * byte[10]=0x33	标识位
	 * byte[11]=sum	校验
	 * 
	 * @param ailevalue   副翼
	 * @param elevvalue	  升降
	 * @param throvalue	  油门
	 * @param rudovalue   方向
	 * @param flagvalue   标志位
	 * @return 控制器指令
	 */
	private static byte[] formatAA5561(int ailevalue, int elevvalue, int throvalue, int rudovalue, int flagvalue){
		// This is a 12-byte frame: a three-byte header, the channels and flags at bytes 3–7, an
		// XOR at byte 8, a zero, a 0x33 marker, and a sum byte last.
		byte[] SBuf=new byte[12];
		SBuf[0]=(byte)0xAA;
		SBuf[1]=(byte)0x55;
		SBuf[2]=(byte)0x61;
		SBuf[3]=(byte)ailevalue;
		SBuf[4]=(byte)elevvalue;
		SBuf[5]=(byte)(throvalue&0xff);
		SBuf[6]=(byte)rudovalue;
		SBuf[7]=(byte)flagvalue;
		// & binds tighter than ^, so only SBuf[7] is masked. The byte cast still keeps the low 8
		// bits of the whole expression, so the value equals the XOR of bytes 3 through 7.
		SBuf[8]=(byte)(SBuf[3]^SBuf[4]^SBuf[5]^SBuf[6]^SBuf[7]&0xff);
		SBuf[9]=(byte)0x00;
		SBuf[10]=(byte)0x33;
		// The bytes are added as signed ints and the cast keeps the low 8 bits, so this is the sum
		// of bytes 0–10 modulo 256. With all channel, flag and XOR bytes zero: 0xAA+0x55+0x61+0x33
		// = 403, stored as 0x93.
		SBuf[11]=(byte)(SBuf[0]+SBuf[1]+SBuf[2]+SBuf[3]+SBuf[4]+SBuf[5]+SBuf[6]+SBuf[7]+SBuf[8]+SBuf[9]+SBuf[10]&0xff);
        return SBuf;
	}
	/**
	 * ControlDataFormat.FORMAT_6699
	 * byte[0]=0x66	标识位
	 * byte[1]= 遥控器通道 AIL
	 * byte[2]= 遥控器通道 ELE
	 * byte[3]= 遥控器通道 THRO
	 * byte[4]= 遥控器通道 RUDO
	 * byte[5]= 标志位
	 * byte[6]= byte[1]~byte[5] 异或校验
	 * byte[7]= 0x99	标识位
	 * 
	 * @param ailevalue   副翼
	 * @param elevvalue	  升降
	 * @param throvalue	  油门
	 * @param rudovalue   方向
	 * @param flagvalue   标志位
	 * @return 控制器指令
	 */
	private static byte[] format6699(int ailevalue, int elevvalue, int throvalue, int rudovalue, int flagvalue){
		// This is the same layout and XOR as formatCC33, with 0x66 as header and 0x99 as trailer.
		byte[] SBuf=new byte[8];
		SBuf[0]=(byte)0x66;
		SBuf[1]=(byte)ailevalue;																
		SBuf[2]=(byte)elevvalue;		
		SBuf[3]=(byte)(throvalue&0xff);	
		SBuf[4]=(byte)rudovalue;
		SBuf[5]=(byte)flagvalue;
		SBuf[6]=(byte)((SBuf[1]^SBuf[2]^SBuf[3]^SBuf[4]^SBuf[5])&0xff);
		SBuf[7]=(byte)0x99;
        return SBuf;
	}
	private static final int MODIFY_INTERVAL = 7;
    public static byte[] formatCC33_TRNDLABS (int ailevalue, int elevvalue, int throvalue, int rudovalue,
    		boolean calibrateFlag, boolean isTakeOff, boolean isLanding, boolean isTurnAround){
        byte[] SBuf=new byte[8];
        // The bit map is take-off 0x01, landing 0x02, turn-around 0x40 and calibration 0x80.
        // Throttle is never zeroed here.
        byte flag = 0;
        
		if (isTakeOff) {
			flag = 0x01;
		}
		if (isLanding) {
			flag |= 0x02;
		}
		if (isTurnAround) {
			flag |= 0x40;
		}
		if (calibrateFlag) {
			flag |= 0x80;
		}
		
        SBuf[0]=(byte)0xCC;
        SBuf[1]=(byte)ailevalue;																
        SBuf[2]=(byte)elevvalue;	
        SBuf[3]=(byte)(throvalue&0xff);
        SBuf[4]=(byte)rudovalue;		
        SBuf[5]=(byte)flag;
        SBuf[6]=(byte)((SBuf[1]^SBuf[2]^SBuf[3]^SBuf[4]^SBuf[5])&0xff);
        SBuf[7]=(byte)0x33;			
        return SBuf;
    }
    
    /**
     * HD_UFO
     * @param ailevalue
     * @param elevvalue
     * @param throvalue
     * @param rudovalue
     * @param isKeepHighFlag
     * @param isStartFlag
     * @param isLandingFlag
     * @param isEmergencyStopFlag
     * @param rollFlags
     * @param adFlag
     * @param calibrationFlag
     * @param turnaround
     * @return
     */
    public static byte[] format6699HD_UFO(int ailevalue, int elevvalue, int throvalue, int rudovalue, boolean isKeepHighFlag, boolean isStartFlag,
			boolean isLandingFlag, boolean isEmergencyStopFlag, boolean[] rollFlags, boolean adFlag, boolean calibrationFlag,boolean turnaround) {
		byte[] SBuf = new byte[8];
		
		// The bit map is start 0x01, landing 0x02, emergency stop 0x04, roll 0x08, adFlag 0x10 and
		// calibration 0x80.
		byte flag_b = (byte)0x00;
		
		if (isStartFlag) {
			flag_b |= (byte)0x01;
		}
		flag_b |= (byte)(isLandingFlag ? 0x02 : 0x00);// 降落
		flag_b |= (byte)(isEmergencyStopFlag ? 0x04 : 0x00);// 停止
		// The roll bit is set by turnaround or by any of the four directional roll flags.
		// rollFlags is indexed here unconditionally, so it must be non-null with at least four
		// elements.
		flag_b |= (byte)((turnaround || rollFlags[0] || rollFlags[1] || rollFlags[2] || rollFlags[3]) ? 0x08 : 0x00);// 360反转
		flag_b |= (byte)(adFlag ? 0x10 : 0x00);
		flag_b |= (byte)(calibrationFlag ? 0x80 : 0x00);
		
		SBuf[0] = 0x66;
		// Directional rolls override the sticks: [0] forces aileron to 0x01, [1] to 0xFF, [2]
		// forces elevator to 0xFF, [3] to 0x01. Later lines win, so with [0] and [1] both set,
		// aileron ends at 0xFF.
		ailevalue = rollFlags[0] ? 0x01 : ailevalue;// 左翻转
		ailevalue = rollFlags[1] ? 0xFF : ailevalue;// 右翻转
		elevvalue = rollFlags[2] ? 0xFF : elevvalue;// 后翻转
		elevvalue = rollFlags[3] ? 0x01 : elevvalue;// 前翻转
		SBuf[1] = (byte) ailevalue;
		SBuf[2] = (byte) elevvalue;
		SBuf[3] = (byte) (throvalue & 0xff);
		SBuf[4] = (byte) rudovalue;
		SBuf[5] = flag_b;
		SBuf[6] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]) & 0xff);
		SBuf[7] = (byte) 0x99;
		return SBuf;
	}
    /**
     * Video_Copter
     */
	 public static byte[] format6699Video_Copter (int ailevalue, int elevvalue, int throvalue, int rudovalue,
	    		boolean isStartFlag, boolean isLandingFlag, boolean isEmergencyStopFlag){
			byte[] SBuf=new byte[8];
			
			byte flag = 0x00;
			// This layout starts its bits at 0x02: start 0x02, landing 0x04, emergency stop 0x08.
			// Bit 0x01 is never set.
			flag |= (byte)(isStartFlag ? 0x02 : 0x00);// 发射
			flag |= (byte)(isLandingFlag ? 0x04 : 0x00);// 降落
			flag |= (byte)(isEmergencyStopFlag ? 0x08 : 0x00);// 停止
			
			SBuf[0]=(byte)0x66;
			
			SBuf[1]=(byte) ailevalue;																
			SBuf[2]=(byte) elevvalue;		
			SBuf[3]=(byte) (throvalue&0xff);	
			SBuf[4]=(byte) rudovalue;
			SBuf[5]=(byte)flag;
			SBuf[6]=(byte)((SBuf[1]^SBuf[2]^SBuf[3]^SBuf[4]^SBuf[5])&0xff);
			SBuf[7]=(byte)0x99;
	        return SBuf;
		}
	 
	/**
	 * PI-5000
	 * @param ailevalue
	 * @param elevvalue
	 * @param throvalue
	 * @param rudovalue
	 * @param isStartFlagEx
	 * @param isLandingFlagEx
	 * @param isEmergencyStopFlagEx
	 * @return
	 */
	public static byte[] formatPI_5000 (int ailevalue, int elevvalue, int throvalue, int rudovalue,
			boolean isStartFlagEx, boolean isLandingFlagEx, boolean isEmergencyStopFlagEx){
		byte[] SBuf=new byte[8];
		
		int flag = 0x00;
		
		// Only start (0x01) and landing (0x02) reach the flag byte. The frame is otherwise the
		// plain 0xCC/0x33 layout.
		if (isStartFlagEx) {
			flag |= 0x01;
		}
		if (isLandingFlagEx) {
			flag |= 0x02;
		}
		
		SBuf[0]=(byte)0xCC;
		SBuf[1]=(byte)ailevalue;																
		SBuf[2]=(byte)elevvalue;	
		SBuf[3]=(byte)(throvalue&0xff);
		SBuf[4]=(byte)rudovalue;		
		SBuf[5]=(byte)flag;
		SBuf[6]=(byte)((SBuf[1]^SBuf[2]^SBuf[3]^SBuf[4]^SBuf[5])&0xff);
		SBuf[7]=(byte)0x33;			
        return SBuf;
	}
	
	/**
	 * YXiangWifi
	 * @param ailevalue
	 * @param elevvalue
	 * @param throvalue
	 * @param rudovalue
	 * @param isStartFlag
	 * @param isLandingFlag
	 * @param isEmergencyStopFlag
	 * @param rollFlags
	 * @param adFlag
	 * @param calibrationFlag
	 * @param turnaround
	 * @return
	 */
	public static byte[] format6699YXiang_wifi(int ailevalue, int elevvalue, int throvalue, int rudovalue, boolean isStartFlag,
			boolean isLandingFlag, boolean isEmergencyStopFlag, boolean[] rollFlags, boolean adFlag,
			boolean calibrationFlag,boolean turnaround) {
		
		byte[] SBuf = new byte[8];
		
		// The bit map is start 0x01, landing 0x02, emergency stop 0x04, roll 0x08, adFlag 0x10 and
		// calibration 0x80.
		int flag = 0x00;
		if (isStartFlag) {
			flag |= 0x01;
		}
		if (isLandingFlag) {
			flag |= 0x02;
		}
		if (isEmergencyStopFlag) {
			flag |= 0x04;
		}
		// When turnaround is true, the else-if never reads rollFlags. The overrides below read all
		// four entries anyway, so the array must still hold four elements.
		if (turnaround) {
			flag |= 0x08;
		}else if(rollFlags[0] ||
				rollFlags[1] ||
				rollFlags[2] ||
				rollFlags[3]){
			flag |= 0x08;
		}
		if (adFlag) {
			flag |= 0x10;
		}
		if (calibrationFlag) {
			flag |= 0x80;
		}
		
		SBuf[0] = 0x66;
		ailevalue = rollFlags[0] ? 0x01 : ailevalue;
		ailevalue = rollFlags[1] ? 0xFF : ailevalue;
		elevvalue = rollFlags[2] ? 0xFF : elevvalue;
		elevvalue = rollFlags[3] ? 0x01 : elevvalue;
		
		SBuf[1] = (byte) ailevalue;
		SBuf[2] = (byte) elevvalue;
		SBuf[3] = (byte) (throvalue & 0xff);
		SBuf[4] = (byte) rudovalue;
		SBuf[5] = (byte) flag;
		SBuf[6] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]) & 0xff);
		SBuf[7] = (byte) 0x99;
		return SBuf;
	}
	/**
	 * XK_INNOVATE
	 * @param ailevalue
	 * @param elevvalue
	 * @param throvalue
	 * @param rudovalue
	 * @param isStartFlag
	 * @param isLandingFlag
	 * @param isEmergencyStopFlag
	 * @param rollFlags
	 * @param adFlag
	 * @param calibrationFlag
	 * @param turnaround
	 * @return
	 */
	public static byte[] format6699XK_INNOVATE(int ailevalue, int elevvalue, int throvalue, int rudovalue, boolean isStartFlag,
				boolean isLandingFlag, boolean isEmergencyStopFlag, boolean[] rollFlags, boolean adFlag,
				boolean calibrationFlag,boolean turnaround) {
			
			byte[] SBuf = new byte[8];
			
			// This builder uses the same flag bits and roll overrides as the builder above, and
			// its frame is byte-for-byte the same for the same inputs.
			int flag = 0x00;
			if (isStartFlag) {
				flag |= 0x01;
			}
			if (isLandingFlag) {
				flag |= 0x02;
			}
			if (isEmergencyStopFlag) {
				flag |= 0x04;
			}
			if (turnaround) {
				flag |= 0x08;
			}else if(rollFlags[0] ||
					rollFlags[1] ||
					rollFlags[2] ||
					rollFlags[3]){
				flag |= 0x08;
			}
			if (adFlag) {
				flag |= 0x10;
			}
			if (calibrationFlag) {
				flag |= 0x80;
			}
			
			SBuf[0] = 0x66;
			ailevalue = rollFlags[0] ? 0x01 : ailevalue;
			ailevalue = rollFlags[1] ? 0xFF : ailevalue;
			elevvalue = rollFlags[2] ? 0xFF : elevvalue;
			elevvalue = rollFlags[3] ? 0x01 : elevvalue;
			
			SBuf[1] = (byte) ailevalue;
			SBuf[2] = (byte) elevvalue;
			SBuf[3] = (byte) (throvalue & 0xff);
			SBuf[4] = (byte) rudovalue;
			SBuf[5] = (byte) flag;
			SBuf[6] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]) & 0xff);
			SBuf[7] = (byte) 0x99;
			return SBuf;
		}
	
	/**
	 * GM
	 * @param ailevalue
	 * @param elevvalue
	 * @param throvalue
	 * @param rudovalue
	 * @param flagvalue
	 * @param turnaround
	 * @param startFlag
	 * @param stopFlag
	 * @param isEmergencyStop
	 * @param zeroThrovalueFlag
	 * @param rollFlags
	 * @return
	 */
	public static byte[] format6699GM(int ailevalue, int elevvalue, int throvalue, int rudovalue, int flagvalue,
				boolean turnaround, boolean startFlag, boolean stopFlag, boolean isEmergencyStop, boolean zeroThrovalueFlag,
				boolean[] rollFlags) {
			byte[] SBuf = new byte[8];
			// Zeroing throttle happens before anything is packed, so both byte 3 and the XOR see
			// 0.
			if(zeroThrovalueFlag){
				throvalue = 0;
			}
			// startFlag 发射, stopFlag 降落, isEmergencyStop 急停, turnaround 360反转
			if(startFlag){//startFlag  发射
				// Bits are OR-ed onto the caller's flagvalue, so any bits the caller already set
				// survive. Start 0x02, landing 0x04, emergency stop 0x08.
				flagvalue = flagvalue | 0x02;
			}
			if(stopFlag){//stopFlag  降落
				flagvalue = flagvalue | 0x04;
			}
			if(isEmergencyStop){
				flagvalue = flagvalue | 0x08;
			}
			
			// In this layout the roll bit is 0x40, not the 0x08 used by several other builders.
			if(turnaround || rollFlags[0] ||
					rollFlags[1] ||
					rollFlags[2] ||
					rollFlags[3]){
				flagvalue = flagvalue | 0x40;
			}
			ailevalue = rollFlags[0] ? 0x01 : ailevalue;
			ailevalue = rollFlags[1] ? 0xFF : ailevalue;
			
			elevvalue = rollFlags[2] ? 0xFF : elevvalue;
			elevvalue = rollFlags[3] ? 0x01 : elevvalue;
			
			SBuf[0] = 0x66;
			SBuf[1] = (byte) ailevalue;
			SBuf[2] = (byte) elevvalue;
			SBuf[3] = (byte) (throvalue & 0xff);
			SBuf[4] = (byte) rudovalue;
			SBuf[5] = (byte) flagvalue;
			SBuf[6] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]) & 0xff);
			SBuf[7] = (byte) 0x99;
			return SBuf;
		}
	/**
	 * GX
	 * @param ailevalue
	 * @param elevvalue
	 * @param throvalue
	 * @param rudovalue
	 * @param startFlag
	 * @param stopFlag
	 * @param zeroThrovalueFlag
	 * @return
	 */
	public static byte[] format6699GX_UFO(int ailevalue, int elevvalue, int throvalue, int rudovalue, boolean startFlag,
			boolean stopFlag, boolean zeroThrovalueFlag) {
		byte[] SBuf = new byte[8];
		// Only launch (0x02) and stop (0x04) are encoded. Zero-throttle is applied before throttle
		// is packed.
		byte flag = 0x00;
		if(zeroThrovalueFlag){
			throvalue = 0;
		}
		// startFlag 发射, stopFlag 降落
		flag |= (byte)(startFlag?0x02:0x00);// 发射
		flag |= (byte)(stopFlag?0x04:0x00);// 停止
		
		SBuf[0] = 0x66;
		SBuf[1] = (byte) ailevalue;
		SBuf[2] = (byte) elevvalue;
		SBuf[3] = (byte) (throvalue & 0xff);
		SBuf[4] = (byte) rudovalue;
		SBuf[5] = flag;
		SBuf[6] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]) & 0xff);
		SBuf[7] = (byte) 0x99;
		return SBuf;
	}
	
	public static byte[] formatCC33GD(int ailevalue, int elevvalue, int throvalue, int rudovalue,
			int Leavl,int LLeavl,int Vertical,		
			boolean turnground,boolean takePhoto,boolean recording,boolean isLock)
	{	
		//加入微调
		if(ailevalue!=1&&ailevalue!=255)
		ailevalue-=Leavl;
		
		// Aileron and elevator at 1 or 255 bypass trim; these are the values the roll overrides
		// elsewhere use. Aileron 128 with Leavl 5 becomes 123, while aileron 255 stays 255.
		if(elevvalue!=1&&elevvalue!=255)
		elevvalue-=Vertical;
		
		// The rudder always takes the raw tail trim. Each trim is then re-encoded in place: a
		// positive t becomes t*48/max + 0x40, and any other t becomes (min - t)*50/min + 0x0e,
		// with truncating division. For Leavl: 43 gives 0x70, 0 gives 0x40, -10 gives 52, -43
		// gives 0x0e. The subtractions must stay ahead of that step, or the channels would lose
		// the encoded values.
		rudovalue-=LLeavl;
		//左横
		if(Leavl>0)
			Leavl=(middle+Leavl)*48/maxLeavl+mid;
		else
			Leavl=(minLeavl-Leavl)*(mid-min)/minLeavl+min;

		//尾巴
		if(LLeavl>0)
			LLeavl=(middle+LLeavl)*48/maxLLeavl+mid;
		else
			LLeavl=(minLLeavl-LLeavl)*(mid-min)/minLLeavl+min;
		//俯仰
		if(Vertical>0)
			Vertical=(middle+Vertical)*48/maxVertical+mid;
		else
			Vertical=(minVertical-Vertical)*(mid-min)/minVertical+min;
		
		int flagvalue=0;
		// 7|8 is 0x0F, so turn-around sets the four low bits together. Recording is 0x20 and photo
		// is 0x40.
		if(turnground)flagvalue|=7|8;
		if(recording)flagvalue|=0x20;
		if(takePhoto)flagvalue|=0x40;
		if(isLock)//飞行锁定
		{
			// With the lock on, a rudder from 69 to 187 snaps to 128. Below 68 it gains 60 (40
			// becomes 100), and above 188 it loses 60 (200 becomes 140). Exactly 68 or 188 match
			// no branch and pass unchanged.
			if(rudovalue > 68 && rudovalue < 188){
				rudovalue = 128;
			}
			else if(rudovalue < 68){
				rudovalue += 60;
			}
			else if(rudovalue > 188){
				rudovalue -= 60;
			}
		}
		// This is an 11-byte frame with its own order: throttle, rudder, tail trim, elevator,
		// aileron, pitch trim, horizontal trim, flags, check, then 0x33.
		byte[] SBuf=new byte[11];
		SBuf[0]=(byte)0xCC;
		SBuf[1]=(byte)(throvalue&0xff);																
		SBuf[2]=(byte)rudovalue;	
		SBuf[3]=(byte)LLeavl;
		SBuf[4]=(byte)elevvalue;		
		SBuf[5]=(byte)ailevalue;
		SBuf[6]=(byte)Vertical;
		
		SBuf[7]=(byte)Leavl;
		SBuf[8]=(byte)flagvalue;
		// The check is 0xFF minus the sum of bytes 1–8, keeping the low 8 bits, which equals the
		// bitwise NOT of the 8-bit sum. A sum of 0x140 gives 255 - 320 = -65, stored as 0xBF.
		SBuf[9]=(byte)(0xff-(SBuf[8]+SBuf[7]+SBuf[6]+SBuf[5]+SBuf[4]+SBuf[3]+SBuf[2]+SBuf[1]));
		SBuf[10]=(byte)0x33;			
        return SBuf;
	}
	public static byte[] format6699FLT (int ailevalue, int elevvalue, int throvalue, int rudovalue,
			boolean startFlag, boolean landFlag, boolean isEmergencyStopFlag,
			boolean[] rollFlags, boolean adFlag, boolean calibrationFlag, boolean turnaround){
		byte[] SBuf=new byte[8];
		
		// The bit map is start 0x01, landing 0x02, emergency stop 0x04, roll 0x08 (from turnaround
		// or any roll flag), adFlag 0x10 and calibration 0x80.
		byte flag = 0x00;
		
		if (startFlag) {
			flag |= 0x01;
		}
		if (landFlag) {
			flag |= 0x02;
		}
		if (isEmergencyStopFlag) {
			flag |= 0x04;
		}
		if (turnaround) {
			flag |= 0x08;
		} else if(rollFlags[0] ||
				rollFlags[1] ||
				rollFlags[2] ||
				rollFlags[3]){
			flag |= 0x08;
		}
		if (adFlag) {
			flag |= 0x10;
		}
		if(calibrationFlag){	//校准
			flag |= 0x80;
		}
		
		ailevalue = rollFlags[0] ? 0x01 : ailevalue;
		ailevalue = rollFlags[1] ? 0xFF : ailevalue;
		elevvalue = rollFlags[2] ? 0xFF : elevvalue;
		elevvalue = rollFlags[3] ? 0x01 : elevvalue;
		
		SBuf[0]=(byte)0x66;
		SBuf[1]=(byte) ailevalue;																
		SBuf[2]=(byte) elevvalue;	
		SBuf[3]=(byte) (throvalue & 0xff);
		SBuf[4]=(byte) rudovalue;		
		SBuf[5]=(byte) flag;
		SBuf[6]=(byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]) & 0xff);
		SBuf[7]=(byte)0x99;			
        return SBuf;
	}
	/**
	 * XINXUN
	 * @param ailevalue
	 * @param elevvalue
	 * @param throvalue
	 * @param rudovalue
	 * @param ADFlag
	 * @param flyBackFlag
	 * @param startFlag
	 * @param landFlag
	 * @param isEmergencyStop
	 * @return
	 */
	public static byte[] formatCC33XINXUN(int ailevalue, int elevvalue, int throvalue, int rudovalue, boolean ADFlag,boolean flyBackFlag,
			boolean startFlag, boolean landFlag, boolean isEmergencyStop) {
		byte flag = 0x00;
		byte[] SBuf = new byte[8];
		// The channel bytes are written before the flag is assembled. The XOR is computed only
		// after byte 5 holds the final flag.
		SBuf[0] = (byte) 0xCC;
		SBuf[1] = (byte) ailevalue;
		SBuf[2] = (byte) elevvalue;
		SBuf[3] = (byte) (throvalue & 0xff);
		SBuf[4] = (byte) rudovalue;
		// startFlag 发射, landFlag 降落, isEmergencyStop 急停, ADFlag 无头
		if(startFlag){//startFlag  发射
			// Start is 0x02, landing 0x04 and emergency stop 0x08.
			flag |= 0x02;
		}
		if(landFlag){//landFlag  降落
			flag |= 0x04;
		}
		if(isEmergencyStop){
			flag |= 0x08;
		}
		if(ADFlag){
			flag |= 0x20;
		}
		// Fly-back sets 0x10 and 0x20, so it always carries the same 0x20 bit that ADFlag alone
		// sets. ADFlag gives 0x20, fly-back gives 0x30, and both together also give 0x30.
		if(flyBackFlag){
			flag |= 0x10;
			flag |= 0x20;
		}
		SBuf[5] = flag;
		SBuf[6] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]) & 0xff);
		SBuf[7] = 0x33;
		return SBuf;
	}
	
	public static byte[] formatCC33XINXUN_FPV(int ailevalue, int elevvalue, int throvalue, int rudovalue, boolean ADFlag,boolean flyBackFlag,
			boolean startFlag, boolean landFlag, boolean isEmergencyStop, boolean turnaround, boolean[] rollFlags) {
		byte flag = 0x00;
		byte[] SBuf = new byte[8];
		// In this layout emergency stop takes bit 0x01, and the roll bit is 0x08 alongside start
		// 0x02 and landing 0x04.
		if(isEmergencyStop){
			flag |= 0x01;
		}
		if(startFlag){//startFlag  发射
			// The explicit cast is needed because flag | 0x02 is an int expression assigned back
			// to a byte.
			flag = (byte) (flag | 0x02);
		}
		if(landFlag){//landFlag  降落
			flag = (byte) (flag | 0x04);
		}
		if(turnaround){
			flag = (byte) (flag | 0x08);
		}else if(rollFlags[0] ||
				rollFlags[1] ||
				rollFlags[2] ||
				rollFlags[3]){
			flag = (byte) (flag | 0x08);
		}
		if(ADFlag){
			flag |= 0x20;
		}
		if(flyBackFlag){
			flag |= 0x10;
			flag |= 0x20;
		}
		
		ailevalue = rollFlags[0] ? 0x01 : ailevalue;
		ailevalue = rollFlags[1] ? 0xFF : ailevalue;
		elevvalue = rollFlags[2] ? 0xFF : elevvalue;
		elevvalue = rollFlags[3] ? 0x01 : elevvalue;
		
		SBuf[0] = (byte) 0xCC;
		SBuf[1] = (byte) ailevalue;
		SBuf[2] = (byte) elevvalue;
		SBuf[3] = (byte) (throvalue & 0xff);
		SBuf[4] = (byte) rudovalue;
		SBuf[5] = flag;
		SBuf[6] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]) & 0xff);
		SBuf[7] = 0x33;
		return SBuf;
	}
	
	/**
	 * GX_SD_UFO
	 * @param ailevalue
	 * @param elevvalue
	 * @param throvalue
	 * @param rudovalue
	 * @param takePhoto
	 * @param recording
	 * @param keepHigh
	 * @param aKeyLaunch
	 * @return
	 */
	public static byte[] format6699GX_SD_UFO(int ailevalue, int elevvalue, int throvalue, int rudovalue, boolean takePhoto,boolean recording, boolean keepHigh ,boolean aKeyLaunch) {
		byte flag = 0x00;
		byte[] SBuf = new byte[8];
		// The bit map is launch 0x02, keep-high 0x04, photo 0x08 and recording 0x10.
		if(takePhoto){
			flag |= 0x08;
		}
		if(recording){
			flag |= 0x10;
		}
		if(keepHigh){
			flag |= 0x04;
		}
		if(aKeyLaunch){
			flag |= 0x02;
		}
		SBuf[0] = 0x66;
		SBuf[1] = (byte) ailevalue;// 副翼
		SBuf[2] = (byte) elevvalue;// 升降
		SBuf[3] = (byte) (throvalue & 0xff);// 油门
		SBuf[4] = (byte) rudovalue;// 方向
		// takePhoto 拍照, recording 录像, keepHigh 定高, aKeyLaunch 一键发射
		SBuf[5] = flag;

		SBuf[6] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]) & 0xff);
		
		SBuf[7] = (byte) 0x99;
		return SBuf;
	}
	/**
	 * EXPLORATION_UFO
	 * @param ailevalue
	 * @param elevvalue
	 * @param throvalue
	 * @param rudovalue
	 * @param isAdMode
	 * @param is360TurnAround
	 * @param isAKeyStop
	 * @param isAKeyStart
	 * @param isEmergencyStop
	 * @param cameraUpFlag
	 * @param cameraDownFlag
	 * @return
	 */
	public static byte[] format6699Exploration_UFO(int ailevalue, int elevvalue, int throvalue, int rudovalue, boolean isAdMode,boolean is360TurnAround, boolean isAKeyStop ,boolean isAKeyStart , boolean isEmergencyStop , boolean cameraUpFlag , boolean cameraDownFlag) {
		
		byte flag = 0x00;
		byte[] SBuf = new byte[8];
		// The bit map is start 0x02, stop 0x04, emergency stop 0x08, camera up 0x10, adMode 0x20,
		// 360 turn 0x40 and camera down 0x80.
		if(isAKeyStart){
			flag |= 0x02;
		}
		if(isAKeyStop){
			flag |= 0x04;
		}
        if(isEmergencyStop){
        	flag |= 0x08;
		}
		if(cameraUpFlag){
			flag |= 0x10;
		}
		if(isAdMode){
			flag |= 0x20;
		}
		if(is360TurnAround){
			flag |= 0x40;
		}
		if(cameraDownFlag){
			flag |= 0x80;
		}
		SBuf[0] = (byte) 0x66;
		SBuf[1] = (byte) ailevalue;// 副翼
		SBuf[2] = (byte) elevvalue;// 升降
		SBuf[3] = (byte) (throvalue & 0xff);// 油门
		SBuf[4] = (byte) rudovalue;// 方向
		SBuf[5] = flag;

		SBuf[6] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]) & 0xff);
		
		SBuf[7] = (byte) 0x99;
		return SBuf;
	}
	/**
	 * Jamara_F1_X
	 * @param ailevalue
	 * @param elevvalue
	 * @param throvalue
	 * @param rudovalue
	 * @param launch
	 * @param stop 
	 * @param zeroThrovalueFlag
	 * @return
	 */
	public static byte[] format6699Jamara_F1_X(int ailevalue, int elevvalue, int throvalue, int rudovalue, boolean launch, boolean stop, boolean zeroThrovalueFlag) {
		byte flag = 0x00;
		byte[] SBuf = new byte[8];
		// Only launch (0x02) and stop (0x04) are encoded. Zero-throttle replaces throttle before
		// packing.
		if(launch){
			flag |= 0x02;
		}
		
		if(stop){
			flag |= 0x04;
		}
		
		if(zeroThrovalueFlag){
			throvalue = 0;
		}
		
		SBuf[0] = 0x66;
		SBuf[1] = (byte) ailevalue;// 副翼
		SBuf[2] = (byte) elevvalue;// 升降
		SBuf[3] = (byte) (throvalue & 0xff);// 油门
		SBuf[4] = (byte) rudovalue;// 方向
		SBuf[5] = flag;

		SBuf[6] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]) & 0xff);
		
		SBuf[7] = (byte) 0x99;
		return SBuf;
	}
	/**
	 * ABE_UFO
	 * @param ailevalue
	 * @param elevvalue
	 * @param throvalue
	 * @param rudovalue
	 * @param isCompass
	 * @param compassData
	 * @param isAKeyReturn
	 * @param is360TurnAround
	 * @param isAKeyStop
	 * @param isAKeyStart
	 * @param isEmergencyStop
	 * @return
	 */
	public static byte[] formatCC33ABE_UFO(int ailevalue, int elevvalue, int throvalue, int rudovalue, boolean isCompass,float compassData,boolean isAKeyReturn, boolean is360TurnAround, boolean isAKeyStop, boolean isAKeyStart, boolean isEmergencyStop) {

		// Adding 720 before % 360 keeps the remainder non-negative for any compassData of -720 or
		// more. The value is then mirrored with 359 minus it, so heading 90 gives 810 % 360 = 90,
		// then 269.
		int oriention=(int)((compassData + 720) % 360);
		oriention = 359 - oriention;
		byte flag = 0x00;
		// This is a 10-byte frame, with the two heading bytes placed between the flag byte and the
		// check byte.
		byte[] SBuf = new byte[10];
		if(isAKeyStart){
			flag |= 0x02;
		}
		if(isAKeyStop){
			flag |= 0x04;
		}
        if(isEmergencyStop){
        	flag |= 0x08;
		}
		if(isAKeyReturn){
			flag |= 0x10;
		}
		// The bits are start 0x02, stop 0x04, emergency stop 0x08, return 0x10, compass 0x20 and
		// 360 turn 0x40.
		if(isCompass){
			flag |= 0x20;
		}
		if(is360TurnAround){
			flag |= 0x40;
		}
		SBuf[0] = (byte) 0xCC;
		SBuf[1] = (byte) ailevalue;// 副翼
		SBuf[2] = (byte) elevvalue;// 升降
		SBuf[3] = (byte) (throvalue & 0xff);// 油门
		SBuf[4] = (byte) rudovalue;// 方向
		SBuf[5] = flag;

		// 方向角，低字节在前
		SBuf[6] = (byte) ((oriention & 0xFF) >> 0);
		// The heading is at most 359 here, so the high byte is 0 or 1. 269 (0x10D) is sent as 0x0D
		// then 0x01.
		SBuf[7] = (byte) ((oriention & 0xFF00) >> 8);
		
		// The XOR covers the channels, the flag byte and both heading bytes (bytes 1–7).
		SBuf[8] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5] ^ SBuf[6] ^ SBuf[7]) & 0xff);
		
		SBuf[9] = (byte) 0x33;
		return SBuf;
	}
	
	/**
	 * ABE_720P_UFO
	 * @param ailevalue
	 * @param elevvalue
	 * @param throvalue
	 * @param rudovalue
	 * @param isAKeyReturn
	 * @param Leavl
	 * @param LLeavl
	 * @param Vertical
	 * @param is360TurnAround
	 * @param isAKeyStop
	 * @param isAKeyStart
	 * @param isEmergencyStop
	 * @param adFlag
	 * @param calibrationFlag
	 * @return
	 */
	public static byte[] formatCC33ABE_720P_UFO(int ailevalue, int elevvalue, int throvalue, int rudovalue, boolean isAKeyReturn, int Leavl,int LLeavl,int Vertical, boolean is360TurnAround, boolean isAKeyStop, boolean isAKeyStart, boolean isEmergencyStop,
			boolean adFlag, boolean calibrationFlag) {
		//加入微调
		if(ailevalue!=1&&ailevalue!=255)
			ailevalue-=Leavl;
		
		if(elevvalue!=1&&elevvalue!=255)
			elevvalue-=Vertical;
		
			// Trim is subtracted and re-encoded exactly as in the 11-byte 0xCC builder above. The
			// subtraction has to come first so the channels use raw trims.
			rudovalue-=LLeavl;
			//左横
		if(Leavl>0)
			Leavl=(middle+Leavl)*48/maxLeavl+mid;
		else
			Leavl=(minLeavl-Leavl)*(mid-min)/minLeavl+min;
			
		//尾巴
		if(LLeavl>0)
			LLeavl=(middle+LLeavl)*48/maxLLeavl+mid;
		else
			LLeavl=(minLLeavl-LLeavl)*(mid-min)/minLLeavl+min;
		//俯仰
		if(Vertical>0)
			Vertical=(middle+Vertical)*48/maxVertical+mid;
		else
			Vertical=(minVertical-Vertical)*(mid-min)/minVertical+min;
		
		byte flag = 0x00;
		byte[] SBuf = new byte[11];
	// The bits are emergency stop 0x01, start 0x02, landing 0x04, return 0x08, calibration 0x10,
	// adFlag 0x20 and 360 turn 0x40.
	if(isEmergencyStop){
		flag |= 0x01;//停桨
	}
	if(isAKeyStart){//起飞
		flag |= 0x02;
	}
	if(isAKeyStop){//降落
		flag |= 0x04;
	}
	if(isAKeyReturn){//自动返航
		flag |= 0x08;
	}
	if(calibrationFlag){	//校准
		flag |= 0x10;
	}
	if(adFlag){
		flag |= 0x20;//无头模式
	}
	if(is360TurnAround){
		flag |= 0x40;//360度翻转
	}

		SBuf[0] = (byte) 0xCC;
		SBuf[1] = (byte) ailevalue;// 副翼
		SBuf[2] = (byte) elevvalue;// 升降
		SBuf[3] = (byte) (throvalue & 0xff);// 油门
		SBuf[4] = (byte) rudovalue;// 方向
		SBuf[5] = flag;

		// The encoded trims follow the flag in tail, horizontal, pitch order. The XOR at byte 9
		// covers bytes 1–8, trims included.
		SBuf[6] = (byte) LLeavl;
		SBuf[7] = (byte) Leavl;
		SBuf[8] = (byte) Vertical;
		
		SBuf[9] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]  ^ SBuf[6]   ^ SBuf[7]  ^ SBuf[8] ) & 0xff);
		
		SBuf[10] = (byte) 0x33;
		return SBuf;
	}
	
	/**
	 * HISKY
	 * @param ailevalue
	 * @param elevvalue
	 * @param throvalue
	 * @param rudovalue
	 * @param isAKeyReturn
	 * @param Leavl
	 * @param LLeavl
	 * @param Vertical
	 * @param is360TurnAround
	 * @param isAKeyStop
	 * @param isAKeyStart
	 * @param isEmergencyStop
	 * @param adFlag
	 * @param calibrationFlag
	 * @param geomagneticCalibrateFlag
	 * @return
	 */
	    public static byte[] formatCC33HISKY(int ailevalue, int elevvalue, int throvalue, int rudovalue, boolean isAKeyReturn, int Leavl,int LLeavl,int Vertical, boolean is360TurnAround, boolean isAKeyStop, boolean isAKeyStart, boolean isEmergencyStop, boolean adFlag, boolean calibrationFlag, boolean geomagneticCalibrateFlag) {
	        //加入微调
	        if(ailevalue!=1&&ailevalue!=255)
	        ailevalue-=Leavl;
	        
	        if(elevvalue!=1&&elevvalue!=255)
	        elevvalue-=Vertical;
	        
	        // The trim handling and the first seven flag bits are identical to the builder above.
	        // This builder adds geomagnetic calibration at 0x80.
	        rudovalue-=LLeavl;
	        //左横
	        if(Leavl>0)
	            Leavl=(middle+Leavl)*48/maxLeavl+mid;
	        else
	            Leavl=(minLeavl-Leavl)*(mid-min)/minLeavl+min;
			
	        //尾巴
	        if(LLeavl>0)
	            LLeavl=(middle+LLeavl)*48/maxLLeavl+mid;
	        else
	            LLeavl=(minLLeavl-LLeavl)*(mid-min)/minLLeavl+min;
	        //俯仰
	        if(Vertical>0)
	            Vertical=(middle+Vertical)*48/maxVertical+mid;
	        else
	            Vertical=(minVertical-Vertical)*(mid-min)/minVertical+min;
	        
	        byte flag = 0x00;
	        byte[] SBuf = new byte[11];
	    if(isEmergencyStop){
	        flag |= 0x01;//停桨
	    }
	    if(isAKeyStart){//起飞
	        flag |= 0x02;
	    }
	    if(isAKeyStop){//降落
	        flag |= 0x04;
	    }
	    if(isAKeyReturn){//自动返航
	        flag |= 0x08;
	    }
	    if(calibrationFlag){	//校准
	        flag |= 0x10;
	    }
	    if(adFlag){
	        flag |= 0x20;//无头模式
	    }
	    if(is360TurnAround){
	        flag |= 0x40;//360度翻转
	    }
	    // Setting 0x80 on the byte flag stores -128, which still has the bit pattern 0x80.
	    if(geomagneticCalibrateFlag){
	        flag |= 0x80;//地磁校准
	    }
	        SBuf[0] = (byte) 0xCC;
	        SBuf[1] = (byte) ailevalue;// 副翼
	        SBuf[2] = (byte) elevvalue;// 升降
	        SBuf[3] = (byte) (throvalue & 0xff);// 油门
	        SBuf[4] = (byte) rudovalue;// 方向
	        SBuf[5] = flag;
	        
	        SBuf[6] = (byte) LLeavl;
	        SBuf[7] = (byte) Leavl;
	        SBuf[8] = (byte) Vertical;
	        
	        SBuf[9] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]  ^ SBuf[6]   ^ SBuf[7]  ^ SBuf[8] ) & 0xff);
	        
	        SBuf[10] = (byte) 0x33;
	        return SBuf;
	    }
	/**
	 * LS
	 * @param ailevalue
	 * @param elevvalue
	 * @param throvalue
	 * @param rudovalue
	 * @param isStart
	 * @param isLanding
	 * @param mControlParameterRange
	 * @param zeroThrovalueFlag
	 * @param cameraUpFlag
	 * @param cameraDownFlag
	 * @param calibrationFlag
	 * @return
	 */
	public static byte[] formatCC33_LS(int ailevalue, int elevvalue, int throvalue, int rudovalue,
				boolean isStart, boolean isLanding, ControlParameterRange mControlParameterRange, boolean zeroThrovalueFlag, boolean cameraUpFlag, boolean cameraDownFlag, boolean calibrationFlag) {
			
			byte[] SBuf = new byte[8];
			byte flag = 0x00;
			
			// isStart 发射, isLanding 降落
			if (isStart) {
				flag |= 0x01;
			}
			if (isLanding) {
				flag |= 0x02;
			}
			// For range SIXTY the 0x04 bit is set. Range values other than SIXTY and HUNDRED add
			// neither bit.
			if (ControlParameterRange.SIXTY == mControlParameterRange) {
				flag |= 0x04;
			}
			if (ControlParameterRange.HUNDRED == mControlParameterRange) {
				// The HUNDRED bit 0x08 is left out whenever landing is requested, so landing plus
				// HUNDRED gives 0x02 only.
				if (!isLanding) {
					flag |= 0x08;
				}
			}
			if (cameraUpFlag) {
				flag |= 0x10;
			}
			if (cameraDownFlag) {
				flag |= 0x20;
			}
			if (calibrationFlag) {
				flag |= 0x80;
			}
			
			if (zeroThrovalueFlag) {
				throvalue = 0;
			}
			
			// The header is chosen by the static CC336699Flag, which starts false. After class
			// load the first call yields a 0x66/0x99 frame, the next 0xCC/0x33, and so on. Body
			// and XOR are the same either way.
			if(CC336699Flag){
				SBuf[0] = (byte) 0xCC;
				SBuf[1] = (byte) ailevalue;
				SBuf[2] = (byte) elevvalue;
				SBuf[3] = (byte) (throvalue & 0xff);
				SBuf[4] = (byte) rudovalue;
				SBuf[5] = (byte) flag;
				SBuf[6] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]) & 0xff);
				SBuf[7] = (byte) 0x33;
			}else{
				SBuf[0] = 0x66;
				SBuf[1] = (byte) ailevalue;
				SBuf[2] = (byte) elevvalue;
				SBuf[3] = (byte) (throvalue & 0xff);
				SBuf[4] = (byte) rudovalue;
				SBuf[5] = (byte) flag;
				SBuf[6] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]) & 0xff);
				SBuf[7] = (byte) 0x99;
			}
			// Every call flips the toggle whatever its inputs. All callers share one toggle, so
			// the alternation runs across the whole class, not per caller.
			CC336699Flag = !CC336699Flag;
			return SBuf;
		}
	
	public static byte[] format6699_QIMMIQ_NINJA(int ailevalue, int elevvalue, int throvalue, int rudovalue,
			boolean isStart, boolean isLanding, ControlParameterRange mControlParameter, boolean zeroThrovalueFlag, 
			boolean cameraUpFlag, boolean cameraDownFlag, boolean calibrationFlag) {
		
		byte[] SBuf = new byte[8];
		// The flag rules, including the HUNDRED-unless-landing case, match formatCC33_LS. The
		// header here is always 0x66/0x99, and no toggle is touched.
		byte flag = 0x00;
		
		// isStart 发射, isLanding 降落
		if (isStart) {
			flag |= 0x01;
		}
		if (isLanding) {
			flag |= 0x02;
		}
		if (ControlParameterRange.SIXTY == mControlParameter) {
			flag |= 0x04;
		}
		if (ControlParameterRange.HUNDRED == mControlParameter) {
			if (!isLanding) {
				flag |= 0x08;
			}
		}
		if (cameraUpFlag) {
			flag |= 0x10;
		}
		if (cameraDownFlag) {
			flag |= 0x20;
		}
		if (calibrationFlag) {
			flag |= 0x80;
		}
		
		if (zeroThrovalueFlag) {
			throvalue = 0;
		}
		
		SBuf[0] = 0x66;
		SBuf[1] = (byte) ailevalue;
		SBuf[2] = (byte) elevvalue;
		SBuf[3] = (byte) (throvalue & 0xff);
		SBuf[4] = (byte) rudovalue;
		SBuf[5] = (byte) flag;
		SBuf[6] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]) & 0xff);
		SBuf[7] = (byte) 0x99;
		return SBuf;
	}
	
	/**
	 * JJRC
	 * @param ailevalue
	 * @param elevvalue
	 * @param throvalue
	 * @param rudovalue
	 * @param isStart
	 * @param isLanding
	 * @param mControlParameter
	 * @param zeroThrovalueFlag
	 * @param adFlag
	 * @param aKeyReturnFlag
	 * @param turnaround
	 * @param rollFlags
	 * @return
	 */
	public static byte[] format6699_JJRC(int ailevalue, int elevvalue, int throvalue, int rudovalue,
			boolean isStart, boolean isLanding, ControlParameterRange mControlParameter,
			boolean zeroThrovalueFlag, boolean adFlag, boolean aKeyReturnFlag, boolean turnaround, boolean[] rollFlags) {
		
		byte[] SBuf = new byte[8];
		byte flag = 0x00;
		
		// isStart 发射, isLanding 降落, turnaround 360反转
		if (isStart) {
			// Start is 0x02 and landing 0x04. Return sets 0x10 and 0x20, so adFlag's 0x20 is
			// already present whenever return is on.
			flag |= 0x02;
		}
		if (isLanding) {
			flag |= 0x04;
		}
		if (aKeyReturnFlag) {
			flag |= 0x10;
			flag |= 0x20;
		}
		if (adFlag) {
			flag |= 0x20;
		}
		if (zeroThrovalueFlag) {
			throvalue = 0;
		}
		
		// The roll bit here is 0x40. The four directional flags also override aileron and elevator
		// below, with the later line winning.
		if (turnaround || rollFlags[0] ||
				rollFlags[1] ||
				rollFlags[2] ||
				rollFlags[3]) {
			flag |= 0x40;
		}
		
		ailevalue = rollFlags[0] ? 0x01 : ailevalue;
		ailevalue = rollFlags[1] ? 0xFF : ailevalue;
		elevvalue = rollFlags[2] ? 0xFF : elevvalue;
		elevvalue = rollFlags[3] ? 0x01 : elevvalue;
		
		SBuf[0] = 0x66;
		SBuf[1] = (byte) ailevalue;
		SBuf[2] = (byte) elevvalue;
		SBuf[3] = (byte) (throvalue & 0xff);
		SBuf[4] = (byte) rudovalue;
		SBuf[5] = (byte) flag;
		SBuf[6] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]) & 0xff);
		SBuf[7] = (byte) 0x99;
		return SBuf;
	}
	
public static byte[] format6699GX_FPV(int ailevalue, int elevvalue, int throvalue, int rudovalue, boolean isStartFlag,
			boolean isLandingFlag, boolean zeroThrovalueFlag, boolean isEmergencyStopFlag, boolean[] rollFlags,
			boolean adFlag, boolean calibrationFlag,boolean turnaround) {
		byte[] SBuf = new byte[8];
		// The bit map is start 0x02, landing 0x04, emergency stop 0x08, adFlag 0x10, roll 0x40 and
		// calibration 0x80.
		int flag = 0x00;
		if (isStartFlag) {
			flag |= 0x02;
		}
		if (isLandingFlag) {
			flag |= 0x04;
		}
		if (isEmergencyStopFlag) {
			flag |= 0x08;
		}
		if (turnaround || rollFlags[0] || rollFlags[1] || rollFlags[2] || rollFlags[3]) {
			flag |= 0x40;
		}
		if (adFlag) {
			flag |= 0x10;
		}
		if(calibrationFlag){	//校准
			flag |= 0x80;
		}
		// Zeroing throttle here happens before byte 3 and the XOR are written, so the check stays
		// consistent.
		if (zeroThrovalueFlag) {
			throvalue = 0;
		}
		ailevalue = rollFlags[0] ? 0x01 : ailevalue;
		ailevalue = rollFlags[1] ? 0xFF : ailevalue;
		elevvalue = rollFlags[2] ? 0xFF : elevvalue;
		elevvalue = rollFlags[3] ? 0x01 : elevvalue;
		
		SBuf[0] = (byte) 0x66;
		SBuf[1] = (byte) ailevalue;// 副翼
		SBuf[2] = (byte) elevvalue;// 升降
		SBuf[3] = (byte) (throvalue & 0xff);// 油门
		SBuf[4] = (byte) rudovalue;// 方向
		SBuf[5] = (byte) flag;
		SBuf[6] = (byte) ((SBuf[1] ^ SBuf[2] ^ SBuf[3] ^ SBuf[4] ^ SBuf[5]) & 0xff);
		
		SBuf[7] = (byte) 0x99;
		return SBuf;
	}
}
