/*
 * Records logcat output to a text file on external storage and offers that file for sending.
 * startCapture starts a thread that runs captureLogcat. captureLogcat clears logcat, starts a
 * logcat process and appends each line to the file through writeLog while the capturing flag stays
 * set. stopCapture clears the flag, destroys the process and calls emailLog, which fires an
 * ACTION_SEND intent with the file attached. captureLogcat, emailLog and LogFileWriter all use the
 * same fixed path.
 */
package com.lorvevia.ergedd.util;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lorvevia.ergedd.AppInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogRecorder {
	private static LogFileWriter logWriter;
	/**
	 * volatile because stopCapture writes the flag on one thread while the capture thread reads
	 * it.
	 */
	private static volatile boolean capturing;
	/**
	 * Set by the capture thread so that stopCapture, running on another thread, can end the
	 * process.
	 */
	private static Process logcatProcess;

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");

	public static boolean isCapturing() {
		return capturing;
	}

	public static void writeLog(String logMsg) {
		// The writer is created lazily on the first write, which comes from the capture thread.
		if (logWriter == null) {
			logWriter = new LogFileWriter();
		}
		logWriter.append(logMsg);
	}

	public static void emailLog() {
		File log = new File("/sdcard/babysong_log.txt");
		String[] addresses = { "developer@mail.example" };

		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, addresses);
		final String subject = dateFormat.format(new Date()) + " " + log.getName();
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra("body", "Log for ergedd");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(log));
		// NEW_TASK is required because the intent is started from the application context rather
		// than from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The MIME type follows the file extension; for this fixed .txt name it is text/plain.
		if (log.getName().endsWith(".gz")) {
			intent.setType("application/x-gzip");
		} else if (log.getName().endsWith(".txt")) {
			intent.setType("text/plain");
		} else {
			intent.setType("application/octet-stream");
		}
		AppInfo.getApplication().startActivity(intent);
	}

	/**
	 * Clears the flag the capture thread checks and ends logcat, so the thread's blocked read
	 * returns; then offers the file at once, so lines still being written may be missing.
	 */
	public static void stopCapture() {
		capturing = false;
		if (logcatProcess != null) {
			logcatProcess.destroy();
		}
		Toast.makeText(AppInfo.getApplication(), "结束记录Log信息, 请选择通过邮件发送", Toast.LENGTH_SHORT).show();
		emailLog();
	}

	public static void startCapture() {
		Toast.makeText(AppInfo.getApplication(), "开始记录Log信息", Toast.LENGTH_SHORT).show();
		Thread thread = new Thread(LogCaptureTask.getInstance());
		thread.start();
	}

	static void captureLogcat() {
		try {
			capturing = true;
			// Deleting the old file makes each capture start empty. The FileWriter opened in
			// append mode creates the file again on the first write.
			File f = new File("/sdcard/babysong_log.txt");
			if (f.exists())
				f.delete();
			StringBuffer msg = new StringBuffer();
			Process process = null;
			try {
				// waitFor makes the clear finish before the reading process starts, so only new
				// lines are captured.
				Runtime.getRuntime().exec("logcat -c").waitFor();
				process = Runtime.getRuntime().exec("logcat");
				logcatProcess = process;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			DataInputStream dataInputStream = new DataInputStream(process.getInputStream());
			// capturing is checked again only after readLine returns null, as it does once
			// stopCapture ends logcat.
			while (capturing) {
				try {
					for (String line = dataInputStream.readLine(); line != null; line = dataInputStream.readLine()) {
						msg.delete(0, msg.length());
						msg.append(line);
						msg.append("\n");
						writeLog(msg.toString());
						Thread.yield();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dataInputStream.close();
			process.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static class LogFileWriter {
		public LogFileWriter() {
			File logFile = new File("/sdcard/babysong_log.txt");
			if (!logFile.exists()) {
				try {
					logFile.createNewFile();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}

		public void append(final String logMsg) {
			try {

				// The file is opened in append mode and closed for every line, so lines already
				// written survive if the capture ends suddenly.
				FileWriter fw = new FileWriter("/sdcard/babysong_log.txt", true);
				fw.write(logMsg + "\n");
				fw.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
