/*
 * Builds the server endpoint URLs by appending a fixed path to one base address chosen when the
 * class loads. The base comes from the system property if it is set; otherwise it is one of two
 * hosts, depending on whether AppInfo reports the English build. Each endpoint is a static final
 * computed once from that base, so all of them share the base in effect at class initialisation.
 */
package com.lorvevia.ergedd.config;

import com.lorvevia.ergedd.AppInfo;

public class ApiUrls {

    // The system property "ergedd.baseUrl", when set, points the app at another server (e.g. a local one).
    public static String baseUrl = System.getProperty("ergedd.baseUrl", AppInfo.isEnglish() ? "http://apie.songs.example" : "http://api.songs.example");

    public static final String refererKeyUrl = baseUrl + "/getRefererKey";

    public static final String adStatusUrl = baseUrl + "/getAdStatus";

    public static final String adSettingUrl = baseUrl + "/getAdSetting";

    public static final String upgradeUrl = baseUrl + "/getUpgrade";

    public static final String playlistUrl = baseUrl + "/getplaylist";

    public static final String videoByPlaylistIdUrl = baseUrl + "/getVideoByPlaylistId";

    public static final String videoPlaylistByVcidUrl = baseUrl + "/getVideoPlaylistByVcid";

    public static final String excellentVideoUrl = baseUrl + "/getExcellentVideo";

    public static final String searchVideoUrl = baseUrl + "/searchVideo";

    public static final String videoSearchKeywordUrl = baseUrl + "/getVideoSearchKeyword";

    public static final String slideUrl = baseUrl + "/getSlide";

    public static final String appMoreUrl = baseUrl + "/getappmore";

    public static final String specialListUrl = baseUrl + "/getspeciallist";

    public static final String storeVideoPlayRecordUrl = baseUrl + "/storeVideoPlayRecord";

    public static final String bootPageUrl = baseUrl + "/getBootpage";

    public static final String videoCategoryPlaylistUrl = baseUrl + "/getVideoCategoryPlaylist";

    public static final String iqiyiAccessTokenUrl = baseUrl + "/getIqiyiAccessToken";

    public static final String appAdUrl = baseUrl + "/getappad";

    public static final String suningAdUrl = baseUrl + "/getsuningad";

    public static final String videoRecommendPlaylistUrl = baseUrl + "/getVideoRecommendPlaylist";

    public static final String audioRecommendPlaylistUrl = baseUrl + "/getAudioRecommendPlaylist";

    public static final String latestAudioPlayListUrl = baseUrl + "/getLatestAudioPlayList";

    public static final String latestVideoPlayListUrl = baseUrl + "/getLatestVideoPlayList";

    public static final String audioCategoryPlaylistUrl = baseUrl + "/getAudioCategoryPlaylist";

    public static final String audioPlaylistByAcidUrl = baseUrl + "/getAudioPlaylistByAcid";

    public static final String audioByPlaylistIdUrl = baseUrl + "/getAudioByPlaylistId";

    public static final String audioSearchKeywordUrl = baseUrl + "/getAudioSearchKeyword";

    public static final String searchAudioUrl = baseUrl + "/searchAudio";

    public static final String storeAudioPlayRecordUrl = baseUrl + "/storeAudioPlayRecord";

    public static final String videoListAppPromotionListUrl = baseUrl + "/getVideoListAppPromotionList";

    public static final String videoPlayerAppPromotionListUrl = baseUrl + "/getVideoPlayerAppPromotionList";

    public static final String bootAppPromotionListUrl = baseUrl + "/getBootAppPromotionList";

    public static final String devicesUrl = baseUrl + "/api/v1/devices";

    public static final String videoPlayRecordsUrl = baseUrl + "/api/v1/videos/play_records";

    public static final String audioPlayRecordsUrl = baseUrl + "/api/v1/audios/play_records";
}
