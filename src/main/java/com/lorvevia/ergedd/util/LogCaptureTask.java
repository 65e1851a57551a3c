/*
 * A stateless shared Runnable that runs LogRecorder.captureLogcat; startCapture hands it to each
 * new capture thread.
 */
package com.lorvevia.ergedd.util;

final class LogCaptureTask implements Runnable {
	private static final LogCaptureTask INSTANCE = new LogCaptureTask();

	private LogCaptureTask() {

	}
	
	public static Runnable getInstance() {
		return INSTANCE;
	}

	@Override
	public void run() {
		LogRecorder.captureLogcat();
	}
}
