/*
 * Receives H.264 parameter sets and frames from the native Live555 callbacks and puts an Annex B
 * start code in front of each. Frames pass through a queue to a background thread, which feeds a
 * hardware MediaCodec decoder that renders straight onto the SurfaceView's surface. previewStart
 * only asks the native side to connect. The first onFrame after a start or stop lazily creates the
 * queue, decoder and thread, and previewStop tears them down. The callback thread and
 * DecoderThread share mCodec, data, isError and mCount, and results reach the UI only as messages
 * on the supplied Handler.
 */
package com.tortador.mr100.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.view.SurfaceView;

import com.tortador.mr100.control.WifiHandle;
import com.tortador.mr100.jni.Live555Handler;
import com.tortador.mr100.jni.PreviewListener;
import com.tortador.mr100.util.Log;
import com.telnotra.ConfigureUtil;
import com.telnotra.WiFiDeviceRecognition;
import com.util.WiFiHandlerX60Dev;
import com.util.WiFiHandlerX60NDev;

import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PreviewHelper implements PreviewListener {
	
	public static final int MSG_PLAY_SUCCESS = H264Activity.MSG_PLAY_SUCCESS;
	public static final int MSG_PLAY_FAIL = H264Activity.MSG_PLAY_FAIL;
	public static final int MSG_SURFACEVIEW_ALPHA = H264Activity.MSG_SURFACEVIEW_ALPHA;
	
	/**
	 * Static, so each new helper overwrites it; previewStart reads it to look up the Wi-Fi BSSID.
	 */
	private static Context mContext;
	private int mCount = 0;
	/**
	 * Step, in microseconds, between presentation timestamps: frame n is stamped n * 30.
	 */
	private static final int TIME_INTERNAL = 30;
	
	// Fallback H.264 parameter sets used when the stream delivered none
	private static final byte[] SPS = new byte[]{
		0x00,
		0x00,
		0x01,
		0x67,
		0x4d,
		0x00,
		0x1f,
		(byte)0xe5,
		0x40,
		0x28,
		0x02,
		(byte)0xd8,
		(byte)0x80
	};
	private static final byte[] PPS = new byte[]{
		0x00,
		0x00,
		0x01,
		0x68,
		(byte)0xee,
		0x31,
		0x12
	};
	
	private static final String TAG = "PreviewHelper";
	
	private SurfaceView surfaceview;
	/**
	 * isPreviewing, previewStart, previewStop and onFrame all branch on whether this is null.
	 */
	private MediaCodec mCodec;
	private boolean isError = false;
	private DecoderThread decoderThread;
	private Handler mHandler;
	private byte[] spsBuffer = null;
	private byte[] ppsBuffer = null;
	private int width;
	private int height;
	
	/**
	 * Holds frames waiting for the decoder thread. It is a concurrent queue because onFrame adds
	 * and DecoderThread polls from different threads. It is null between previewStop and the next
	 * onFrame.
	 */
	private Queue<byte[]> data = null;
	
	public PreviewHelper(SurfaceView surfaceView, Handler handler){
		this.surfaceview = surfaceView;
		this.mHandler = handler;
		mContext = surfaceView.getContext();
	}
	
	/**
	 * Reports whether a decoder exists, not whether previewStart ran, so it stays false until the
	 * first frame arrives.
	 */
	public boolean isPreviewing(){
		Log.d(TAG, "mainLayout.getChildCount(): isPreviewing");
		if(mCodec != null){
			return true;
		}else {
			return false;
		}
	}
	
	public void previewStart(){
		// All bits set (-1) unless the new device type derives a key from the access point's MAC.
		int mac_key = 0xffffffff;
		if(WiFiDeviceRecognition.getCurrentDevType() == ConfigureUtil.GX_X60_NEW){
			String macStr = WifiHandle.getInstance(mContext).getBSSID();
			// Expects the BSSID as colon-separated hex pairs, parsed into six bytes for calcKey.
			String[] numsString=macStr.split(":");
			byte[] machex = new byte[6];
			for(int i=0;i<numsString.length;i++){  
				machex[i]=(byte)Integer.parseInt(numsString[i],16);  
			}
	    	mac_key = calcKey(machex);
		}
		
		// Connecting is skipped while a decoder still exists, and device types other than these
		// two never call init.
		if(mCodec == null){
	    	if(WiFiDeviceRecognition.getCurrentDevType() == ConfigureUtil.GX_X60 ){
	    		Live555Handler.init(WiFiDeviceRecognition.deviceHost(WiFiHandlerX60Dev.getIPAddress()), mac_key);
	    	}else if(WiFiDeviceRecognition.getCurrentDevType() == ConfigureUtil.GX_X60_NEW ){
		        Live555Handler.init(WiFiDeviceRecognition.deviceHost(WiFiHandlerX60NDev.getIPAddress()), mac_key);
	    	}
        }else{
        	Log.e(TAG, "tart not null");
        }
	}
	
    // XOR of the byte sums of the first and last three MAC bytes
    private int calcKey(byte[] mac)   
    {   
    	// The sums are bytes, so they wrap modulo 256, and the mask removes the sign extension
    	// that int promotion adds to a negative XOR. For example, 10,20,30 sums to 0x60 and
    	// 01,02,03 to 0x06, giving 0x66; 80,80,01 wraps to 0x01.
    	byte first = 0x00;   
    	byte last = 0x00;   
    	for(int i = 0; i < 3; ++i)   
    	{   
    		first += mac[i];   
    	}   
    	for(int i = 3; i < 6; ++i)   
    	{   
    		last += mac[i];   
    	}   
    	return (first ^ last) & 0xff;   
    }  
    
    
	@SuppressLint("NewApi")
	public void previewStop(){
		if(mCodec != null){
			Log.d(TAG, "SDL top recording");
			Live555Handler.shutDown();
			if(mCodec != null){
				try{
					mCount = 0;
    				// Nulling the queue stops DecoderThread feeding input, since it checks data
    				// for null; interrupt then wakes it from its sleep so it sees isRunning false.
    				if(data != null){
    					data.clear();
    					data = null;
        			}
					if(decoderThread != null){
			    		decoderThread.stopThread();
			    		decoderThread.interrupt();
						decoderThread = null;
					}
					if(!isError){
						mCodec.stop();
					}
					mCodec.release();
					mCodec = null;
					
					isError = false;
				} catch(Exception e) {
					e.printStackTrace();
					Log.d(TAG, "top:" + e.toString());
				}
			}
			Log.d(TAG, "SDL top end");
			// Makes the surface transparent once the decoder is gone.
			surfaceview.setAlpha(0.0f);
		}
	}
	
	private class DecoderThread extends Thread {
		private volatile boolean isRunning = true;
		
		public void stopThread(){
			isRunning = false;
		}
		
		@Override
		public void run() {
			while(isRunning) {
				Log.e("DecoderThread", "DecoderThread");
				try {
			    	// Each pass feeds at most one frame, and only if an input buffer is free right
			    	// now (timeout 0); otherwise the frame waits for the next pass.
			    	if(data != null && data.size() > 0){
			    		int inputBufferIndex = mCodec.dequeueInputBuffer(0);
			    		
			    		Log.d(TAG, "decoderThread inputBufferIndex:" + inputBufferIndex);
						if(inputBufferIndex >= 0) {
							byte[] buf = data.poll();

							ByteBuffer inputBuffer = mCodec.getInputBuffers()[inputBufferIndex];
							inputBuffer.clear();
							inputBuffer.put(buf, 0, buf.length);
							// Timestamps come from the frame count, not the stream: the fourth
							// frame queued gets 3 * 30 = 90 microseconds.
							mCodec.queueInputBuffer(inputBufferIndex, 0, buf.length, mCount * TIME_INTERNAL, 0);
							mCount++;
						}else{
							Log.e(TAG, "decoderThread inputBuffer full...");
						}
					}
		    		
	            	MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
					int outputBufferIndex = mCodec.dequeueOutputBuffer(bufferInfo,0);
					Log.d(TAG, "decoderThread outputBufferIndex:" + outputBufferIndex);
					
					// Drains every decoded frame ready now, releasing each with render=true so it
					// is drawn to the surface; any negative index, including format or buffer
					// change notices, ends the drain.
					while(outputBufferIndex >= 0) {
						mCodec.releaseOutputBuffer(outputBufferIndex, true);
						outputBufferIndex = mCodec.dequeueOutputBuffer(bufferInfo,0);
						Log.d(TAG, "decoderThread outputBufferIndex:" + outputBufferIndex);
					}
				} catch(Exception e) {
					e.printStackTrace();
					Log.e(TAG, "decoderThread exception:" + e.getMessage());
					// Any exception sets isError. onFrame then stops queuing frames and
					// previewStop skips stop(). The loop keeps running until stopThread. A thread
					// that previewStop has stopped leaves isError to the next preview.
					if (isRunning) {
						isError = true;
					}
				}
				try {
					// Polls every 10 ms instead of blocking on the codec, so stopThread takes
					// effect within one pass.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onSPSFrame(byte[] buf, int width, int height) {
		Log.e(TAG, "onSPSFrame");
		this.width = width;
		this.height = height;
		// Stores the SPS after a 00 00 01 start code, so a 10-byte unit becomes 13 bytes; width
		// and height matter only if createCodec runs after this.
		spsBuffer = new byte[buf.length + 3];
		spsBuffer[0] = 0x00;
		spsBuffer[1] = 0x00;
		spsBuffer[2] = 0x01;
		System.arraycopy(buf, 0, spsBuffer, 3, buf.length);
	}


	@Override
	public void onPPSFrame(byte[] buf) {
		Log.e(TAG, "onPPSFrame");
		// Prefixed the same way; createCodec uses it whenever spsBuffer is set, so both must
		// arrive before the first frame.
		ppsBuffer = new byte[buf.length + 3];
		ppsBuffer[0] = 0x00;
		ppsBuffer[1] = 0x00;
		ppsBuffer[2] = 0x01;
		System.arraycopy(buf, 0, ppsBuffer, 3, buf.length);
	}

	@Override
	public void onFrame(byte[] buf) {
		Log.e(TAG, "onFrame");
		// The first frame after a start or stop builds the queue, codec and thread, so the
		// stream's own parameters are used only if SPS and PPS came earlier.
		if(mCodec == null){
			Log.e(TAG, "onFrame, create codec.");
    		if(data!=null){
    			data.clear();
    		}else{
    			data = new ConcurrentLinkedQueue<byte[]>();
    		}
    		createCodec();
    		// Without a decoder no thread starts, and the next frame tries again.
    		if (mCodec != null) {
    			decoderThread = new DecoderThread();
    			decoderThread.start();
    		}
    		
    		mHandler.sendEmptyMessage(MSG_SURFACEVIEW_ALPHA);
		}
		
		// Each kept frame is copied behind a start code and also re-sends the alpha message.
		if(!isError && data != null){
			mHandler.sendEmptyMessage(MSG_SURFACEVIEW_ALPHA);
			byte[] dataBuffer = new byte[buf.length + 3];
			dataBuffer[0] = 0x00;
			dataBuffer[1] = 0x00;
			dataBuffer[2] = 0x01;
			System.arraycopy(buf, 0, dataBuffer, 3, buf.length);
			data.add(dataBuffer);
			Log.e(TAG, "onFrame, add data frame.");
		}else{
			Log.e(TAG, "onFrame, isError of Codec, or datalist is null.");
		}
	}

	private void createCodec(){
		try {
			Log.e(TAG, "onFrame, width is " + width + ", height is " + height);
			mCodec = MediaCodec.createDecoderByType("video/avc");
			MediaFormat mediaFormat;
			// The stream's size and parameter sets are used when an SPS arrived, otherwise the
			// built-in sets at 1280x720.
			if (spsBuffer != null) {
				mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
				mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(spsBuffer));
				mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(ppsBuffer));
			} else {
				mediaFormat = MediaFormat.createVideoFormat("video/avc", 1280, 720);
				
				mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(SPS));
				mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(PPS));
			}
			mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
			// Passing the surface makes the decoder render output itself, which is why
			// DecoderThread releases buffers with render=true and never reads them.
			mCodec.configure(mediaFormat, surfaceview.getHolder().getSurface(), null, 0);
			mCodec.start();
		} catch(Exception e) {
			e.printStackTrace();
			Log.e(TAG, "不支持硬编码_error:" + e.getMessage());
		}
	}
	
	@Override
	public void playResult(int result) {
		Log.d(TAG, "playResult:" + result);
		// Zero means success; any other value is reported as failure.
		if(result == 0){
			mHandler.sendEmptyMessage(MSG_PLAY_SUCCESS);
		}else{
			mHandler.sendEmptyMessage(MSG_PLAY_FAIL);
		}
	}
}
