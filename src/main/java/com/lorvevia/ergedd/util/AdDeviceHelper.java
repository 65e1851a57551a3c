/*
 * Builds ad requests from device and network facts, and hands the parsed reply for one slot to an
 * AdCallback. It also fires plain GET requests with one retry. loadBannerAd and loadSplashAd
 * collect the platform, device type, device id, MAC, Android id, user agent, OS release and IP
 * through the getters below, enqueue a Retrofit call, and then read the object keyed by their own
 * slot id out of the JSON reply. getIpAddress prefers the IP held by Device.getCurrent() and
 * probes the live network only when that is empty. sendRequest and sendWithRetry stand apart from
 * the ad calls and report nothing back to their caller.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.api.DSPAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.Device;
import com.lorvevia.ergedd.model.Madhouse;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdDeviceHelper {

	/**
	 * A slot id is both a request parameter and the key read from the reply body, so the value
	 * sent and the key looked up always match.
	 */
	private static String largeSlotId = "YOUR_LARGE_SLOT_ID";
	private static String smallSlotId = "YOUR_SMALL_SLOT_ID";
	/**
	 * The fields from here down are fixed request parameters that both loaders pass unchanged.
	 */
	private static String apiVersion = "2";
	private static String protocolVersion = "6";
	private static String placementCode = "447";
	private static String sourceType = "7";
	private static String platformCode = "1";

	/**
	 * Every getter runs on the calling thread while the arguments are built. Only the HTTP
	 * exchange and the callback are asynchronous.
	 */
	public static void loadBannerAd(final AdCallback handler) {
		DSPAPI dspAPI = RetrofitAdapter.getInstance().create(DSPAPI.class);
		// A fresh random UUID goes with each request, so no two requests share that value.
		dspAPI.madhouse(UUID.randomUUID().toString(), smallSlotId, apiVersion, "com.lorvevia.ergedd", "儿歌点点", getPlatform(), getDeviceType(), getDeviceId(), getMacAddress(), getAndroidId(), getUserAgent(), "0", Build.VERSION.RELEASE, getIpAddress(), 960, 144, placementCode, sourceType, platformCode).enqueue(new Callback<JsonElement>() {
			@Override
			public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
				try {
					// A null body or a missing slot key throws here and ends in onAdFailed. A slot
					// object that Gson cannot map makes fromJson return null, so onAdLoaded may
					// receive null.
					String result = response.body().getAsJsonObject().getAsJsonObject(smallSlotId).toString();
					Madhouse madhouse = JsonUtil.fromJson(result, Madhouse.class);
					handler.onAdLoaded(madhouse);

				} catch (Exception e) {
					e.printStackTrace();
					// The catch also covers exceptions thrown by onAdLoaded itself, and those lead
					// to onAdFailed as well.
					handler.onAdFailed();
				}
			}

			@Override
			public void onFailure(Call<JsonElement> call, Throwable t) {
				// Only transport failures such as no connection or a timeout arrive here. HTTP
				// error codes reach onResponse with a null body, and the catch there turns them
				// into onAdFailed.
				handler.onAdFailed();
			}
		});
	}

	public static void loadSplashAd(final AdCallback handler) {
		DSPAPI dspAPI = RetrofitAdapter.getInstance().create(DSPAPI.class);
		// Same request shape as loadBannerAd; only the slot id and the two numeric arguments
		// differ.
		dspAPI.madhouse(UUID.randomUUID().toString(), largeSlotId, apiVersion, "com.lorvevia.ergedd", "儿歌点点", getPlatform(), getDeviceType(), getDeviceId(), getMacAddress(), getAndroidId(), getUserAgent(), "0", Build.VERSION.RELEASE, getIpAddress(), 1080, 1680,placementCode, sourceType, platformCode).enqueue(new Callback<JsonElement>() {
			@Override
			public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
				try {
					// The reply is read by largeSlotId, so a reply that carries only the small
					// slot fails here.
					String result = response.body().getAsJsonObject().getAsJsonObject(largeSlotId).toString();
					Madhouse madhouse = JsonUtil.fromJson(result, Madhouse.class);
					handler.onAdLoaded(madhouse);

				} catch (Exception e) {
					e.printStackTrace();
					handler.onAdFailed();
				}
			}

			@Override
			public void onFailure(Call<JsonElement> call, Throwable t) {
				handler.onAdFailed();
			}
		});
	}

	public static String getDeviceId() {
		String deviceid = ((TelephonyManager) AppInfo.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// TextUtils.isEmpty treats null and "" alike, so both become "unknown".
		if (TextUtils.isEmpty(deviceid)) {
			deviceid = "unknown";
		}
		return deviceid;
	}

	public static String getMacAddress() {
		// Starts as "" so that any failure below, such as a null WifiInfo or a null address,
		// returns "" rather than null.
		String mac = "";
		try {
			WifiManager wifiMan = (WifiManager) AppInfo.getApplication().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			mac = wifiInf.getMacAddress();
			// Strips the separators; for example, aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
			mac = mac.replace(":", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}

	public static String getAndroidId() {
		try {
			// Any exception yields "0", while a null from the lookup is returned as it is.
			return Settings.System.getString(AppInfo.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * These getters return fixed strings that are sent in the ad request; the user agent is also
	 * the User-Agent header in sendWithRetry.
	 */
	public static String getUserAgent() {
		return "android okhttp 3.3.1";
	}

	public static String getPlatform() {
		return "1";
	}

	public static String getDeviceType() {
		return "3";
	}

	/**
	 * A stored IP always wins. Otherwise this returns null when no network is connected or the
	 * network type is neither mobile nor Wi-Fi.
	 */
	public static String getIpAddress() {
		String localip = getStoredIp();
		if (TextUtils.isEmpty(localip)) {
			Context ctx = AppInfo.getApplication();
			boolean ok = true;
			ConnectivityManager conMan = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = conMan.getActiveNetworkInfo();
			if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
				ok = false;
			}
			if (ok) {
				String ip = null;
				// On mobile data, return the first non-loopback IPv4
				// address of any interface, or null if none is found.
				if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					try {
						Enumeration en = NetworkInterface.getNetworkInterfaces();
						while (en.hasMoreElements()) {
							Enumeration enumIpAddr = ((NetworkInterface) en.nextElement()).getInetAddresses();
							while (enumIpAddr.hasMoreElements()) {
								InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
								if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
									return inetAddress.getHostAddress();
								}
							}
						}
					} catch (SocketException ex) {
						ex.printStackTrace();
					}
				} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					// WifiManager reports the address as a packed int.
					ip = formatIpAddress((((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).getIpAddress());
				}
				return ip;
			}
			// Reached only when no network is connected. localip is already empty at this point,
			// so this makes the method return null rather than "".
			localip = null;
		}
		return localip;
	}

	public static String getStoredIp() {
		return Device.getCurrent().getIp();
	}

	public static String formatIpAddress(int ipAddress) {
		// The int holds the first octet in its lowest byte, so the octets are read from the low
		// bits up; for example, 0x0101A8C0 gives 192.168.1.1. Masking with 255 keeps the sign of
		// the top byte out of the result.
		return new StringBuilder().append(ipAddress & 255).append(".").append((ipAddress >> 8) & 255).append(".").append((ipAddress >> 16) & 255).append(".").append((ipAddress >> 24) & 255).toString();
	}

	public static void sendRequest(String url) {
		sendWithRetry(url, true);
	}

	public static void sendWithRetry(final String url, final boolean retry) {
		// A new client is built on every call, with a 100-second connect timeout, and it sends a
		// GET carrying getUserAgent() as the User-Agent.
		new okhttp3.OkHttpClient.Builder().connectTimeout(100000L, TimeUnit.MILLISECONDS).build().newCall(new okhttp3.Request.Builder().url(url).get().header("User-Agent", getUserAgent()).build()).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(okhttp3.Call call, IOException e) {
				// retry is false on the second attempt, so a URL is tried at most twice.
				if (retry) {
					AdDeviceHelper.sendWithRetry(url, false);
				}
			}

			@Override
			public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
				// The body is never read; closing the response frees its connection.
				response.close();
			}
		});
	}

	public interface AdCallback {
		void onAdLoaded(Madhouse madhouse);

		void onAdFailed();
	}
}
