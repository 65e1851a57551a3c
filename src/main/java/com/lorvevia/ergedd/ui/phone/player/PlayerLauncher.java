/*
 * Static entry points that open the video player screen. A null context makes any start overload
 * return without doing anything, and every argument reaches the matching VideoPlayerActivityV4
 * method unchanged.
 */
package com.lorvevia.ergedd.ui.phone.player;

import android.content.Context;

import com.lorvevia.ergedd.model.Album;
import com.lorvevia.ergedd.model.video.VideoModel;
import com.lorvevia.ergedd.util.AbTestManager;

import java.util.List;

/**
 * This class is for starting a video player activity based on A/B test control.
 */
public class PlayerLauncher {
    /**
     * Every method checks the same A/B group (AbTestManager.multiplyTest); both groups go to
     * VideoPlayerActivityV4.
     */
    public static void allowMobileData() {
        // allowMobileData takes no context, so unlike the start methods it has no null check.
        if (AbTestManager.getInstance().isInGroupA(AbTestManager.multiplyTest)) {
            com.lorvevia.ergedd.ui.phone.player.VideoPlayerActivityV4.allowMobileData();
        } else {
            com.lorvevia.ergedd.ui.phone.player.VideoPlayerActivityV4.allowMobileData();
        }
    }

    /**
     * Opens the player on list at position. The flags, source, type and id are forwarded as given,
     * with no range check on position here.
     */
    public static void start(Context context, List<VideoModel> list, int position, boolean isRealAutoPlay, int from, String source, VideoModel.Type type, int id) {
        if (context != null)  {
            if (AbTestManager.getInstance().isInGroupA(AbTestManager.multiplyTest)) {
                com.lorvevia.ergedd.ui.phone.player.VideoPlayerActivityV4.start(context, list, position, isRealAutoPlay, from, source, type, id);
            } else {
                com.lorvevia.ergedd.ui.phone.player.VideoPlayerActivityV4.start(context, list, position, isRealAutoPlay, from, source, type, id);
            }
        }
    }

    /**
     * Opens the player for a single video.
     */
    public static void start(Context context, VideoModel videoModel) {
        if (context != null) {
            if (AbTestManager.getInstance().isInGroupA(AbTestManager.multiplyTest)) {
                com.lorvevia.ergedd.ui.phone.player.VideoPlayerActivityV4.start(context, videoModel);
            } else {
                com.lorvevia.ergedd.ui.phone.player.VideoPlayerActivityV4.start(context, videoModel);
            }
        }
    }

    /**
     * Opens the player for a whole album.
     */
    public static void start(Context context, Album album) {
        if (context != null) {
            if (AbTestManager.getInstance().isInGroupA(AbTestManager.multiplyTest)) {
                com.lorvevia.ergedd.ui.phone.player.VideoPlayerActivityV4.start(context, album);
            } else {
                com.lorvevia.ergedd.ui.phone.player.VideoPlayerActivityV4.start(context, album);
            }
        }
    }

    /**
     * Opens a list together with its album. videoId, videoName and categoryName are forwarded as
     * given for the activity to use.
     */
    public static void start(Context context, List<VideoModel> list, Album album, boolean isRealAutoPlay, int from, String source, int videoId, String videoName, String categoryName) {
        if (context != null) {
            if (AbTestManager.getInstance().isInGroupA(AbTestManager.multiplyTest)) {
                com.lorvevia.ergedd.ui.phone.player.VideoPlayerActivityV4.start(context, list, album, isRealAutoPlay, from, source, videoId, videoName, categoryName);
            } else {
                com.lorvevia.ergedd.ui.phone.player.VideoPlayerActivityV4.start(context, list, album, isRealAutoPlay, from, source, videoId, videoName, categoryName);
            }
        }
    }
}
