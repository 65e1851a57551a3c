/*
 * Computes MD5 hashes of streams with the JDK MessageDigest API. md5Stream gets an MD5 digest,
 * feeds it the whole stream through updateDigest and returns the 16-byte result.
 */
package com.lorvevia.ergedd.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

	private final static String TAG = DigestUtil.class.getSimpleName();

	public static MessageDigest getDigest(String algorithm) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance(algorithm);
	}

	public static byte[] md5Stream(InputStream data) throws NoSuchAlgorithmException, IOException {
		return updateDigest(getDigest("MD5"), data).digest();
	}

	/**
	 * Updates the digest with all bytes of the specified data stream.
	 */
	public static MessageDigest updateDigest(MessageDigest digest, InputStream data) throws IOException {
		byte[] buffer = new byte[1024];

		int read = data.read(buffer, 0, buffer.length);
		// Loops until read reports the end of the stream with -1. The stream is left at its end
		// and is not closed here.
		while (read > -1) {
			digest.update(buffer, 0, read);
			read = data.read(buffer, 0, buffer.length);
		}

		return digest;
	}

}
