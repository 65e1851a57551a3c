package com.lorvevia.ergedd.events;

/**
 * Posted by the "watch offline" choice: tab is "视频" or "音频", the profile tab of the downloads
 * to show. The no-argument constructor leaves it null.
 */
public class WatchOfflineEvent {
    public String tab;
    public WatchOfflineEvent(){
    }
    public WatchOfflineEvent(String tab){
        this.tab = tab;
    }
}
