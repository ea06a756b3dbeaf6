package edu.cmu.pocketsphinx.demo;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class RecognitionLibLoader {

	public static final String LOCAL_MAIN_DIRECTORY = "PocketSphinx";
	public static final String ASR_DIRECTORY = "asr";
	public static final String CHINESE_DIRECTORY = "zh";
	public static final String ENGLISH_DIRECTORY = "en";

	/**
	 * 将assets中的语音识别资源复制到外部存储中
	 * 
	 * @param context
	 */
	public static void loadASRLibrary(final Context context) {

		Log.e("", "loadASRLibrary");
		// The copy goes to the external storage root under PocketSphinx. The "asr" level itself is
		// not recreated, so asset asr/zh/x lands at PocketSphinx/zh/x.
		File localMainPath = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath(), LOCAL_MAIN_DIRECTORY);
		if (!localMainPath.exists()) {
			localMainPath.mkdirs();
		}
		// listFiles is null where the folder could not be made or read.
		File[] files = localMainPath.listFiles();
		int fileSize = files == null ? 0 : files.length;
		new Thread() {
			@Override
			public void run() {
			}
		}.start();
		// Copying runs on the calling thread.
		copyFilesFassets(context, ASR_DIRECTORY,
				localMainPath.getAbsolutePath());

	}

	/**
	 * 递归复制assets中的目录或文件
	 * 
	 * @param context
	 * @param oldPath
	 * @param newPath
	 */
	private static void copyFilesFassets(Context context, String oldPath,
			String newPath) {
		try {
			// get the files list in the asset (both dirs and files,don't
			// recursive)
			String fileNames[] = context.getAssets().list(oldPath);
			// An asset path with no children is treated as a file, so an empty asset directory is
			// opened as a file and the error is only printed.
			if (fileNames.length > 0) {// 如果是目录
				File file = new File(newPath);
				file.mkdirs();// 如果文件夹不存在，则递归创建
				for (String fileName : fileNames) {
					copyFilesFassets(context, oldPath + "/" + fileName,
							newPath + "/" + fileName);
				}
			} else {// 如果是文件
				// Existing files are overwritten, not appended to. Both streams close on an error too.
				try (InputStream is = context.getAssets().open(oldPath);
						FileOutputStream fos = new FileOutputStream(new File(newPath))) {
					byte[] buffer = new byte[1024];
					int byteCount = 0;
					while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取 buffer字节
						fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
					}
					fos.flush();// 刷新缓冲区
				}
			}
		} catch (Exception e) {
			// Each recursive call catches its own errors, so one failed entry does not stop its
			// siblings.
			e.printStackTrace();
		}
	}
}
