/*
 * Sends screen views and events to Google Analytics through the shared EasyTracker. Every category
 * or screen is prefixed with a version string, which gets a ".test" suffix for devices in group A
 * of the banner-ad-close experiment, so reports can be split by that test. The last category or
 * screen passed in is kept in a static field that trackEventInScreen uses later.
 */
package com.lorvevia.ergedd.util;

import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.lorvevia.ergedd.AppInfo;

public class AnalyticsTracker {

	public AnalyticsTracker(){}
	
	private static String appVersion;
	
	private static String screenName;
	
	/**
	 * Always true, so every tracking guard below passes.
	 */
	static boolean isEnabled(){
		return true;
	}

	public static void trackScreen(String name){
		if(isEnabled()){
			setScreenName(name);
			// "&cd" is the screen-name field; once set on the tracker, it stays for later hits
			// too.
			getTracker().set("&cd", getVersionName()+"/"+name);
			getTracker().send(MapBuilder.createAppView().build());
		}
	}
	
	public static void trackEvent(String category, String action){	
		Log.d(AnalyticsTracker.class.getSimpleName(), getVersionName() +" : "+ category + " : " + action);
		if(isEnabled()){
			setScreenName(category);
			getTracker().send(MapBuilder.createEvent(getVersionName() +"/"+category, action, null, null).build());
		}
	}
	
	/**
	 * Until trackScreen or a trackEvent call has set a screen name, nothing is sent and the action
	 * is only logged.
	 */
	public static void trackEventInScreen(String action){
		if(isEnabled()){
			if (getScreenName()==null){
				Log.d(AnalyticsTracker.class.getSimpleName(), getScreenName() +" : "+ action);
			}else{
				Log.d(AnalyticsTracker.class.getSimpleName(), getVersionName() +" : "+ getScreenName() +" : "+ action);		
				getTracker().send(MapBuilder.createEvent(getVersionName() +"/"+getScreenName(), action, null, null).build());
			}
		}
	}
	
	/**
	 * The category also becomes the current screen name, and the label and value go into the event
	 * as given.
	 */
	public static void trackEventWithValue(String category, String action, String label, long value){
		if(isEnabled()){
			setScreenName(category);
			Log.d(AnalyticsTracker.class.getSimpleName(), getVersionName() + " : "+ getScreenName() + 
					" : " + action+":"+label+":"+value);
			getTracker().send(MapBuilder.createEvent(getVersionName() +"/"+category, action, label, value).build());
		}
	}
	
	private static Tracker getTracker(){
		return EasyTracker.getInstance(AppInfo.getApplication());
	}
	
	// 谷歌分析平台利用version分析AB实验数据
	private static String getVersionName(){
		// The version is rebuilt on every call. "1.0.4.release" loses its build suffix and becomes
		// "1.0.4", then "1.0.4.test" when isInGroupA returns true for bannerAdCloseTest.
		appVersion = "1.0.4.release";
		String TEST	 = "test";
		appVersion = appVersion.replace(".debug", "");
		appVersion = appVersion.replace(".release", "");
		if (AbTestManager.getInstance().isInGroupA(AbTestManager.bannerAdCloseTest)){
			appVersion += "."+TEST;
		}
		return appVersion;
	}
	
	public static String getScreenName(){
		return screenName;
	}
	
	public static void setScreenName(String screenName){
		AnalyticsTracker.screenName = screenName;
	}
}
