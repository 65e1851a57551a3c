/*
 * Stand-in for the app server's endpoints (part of the content server that replaces the app's own
 * server, see ContentServer). POST endpoints of config/ApiUrls as api/ServerApi sends them (form
 * fields; answers wrapped {"record": {...}} as the model/**\/parse models read them) and the REST
 * paths of the Retrofit interfaces in api/ under /api/v1/ (query fields; bare JSON arrays/objects).
 * Each answer is computed from the request and content.json.
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static contentserver.ContentData.array;
import static contentserver.ContentData.flagged;
import static contentserver.ContentData.intOf;
import static contentserver.ContentData.search;
import static contentserver.ContentData.slice;
import static contentserver.ContentData.where;
import static contentserver.ContentServer.record;

/**
 * Maps request paths to handlers that answer from content.json: register hands each handler to
 * server.route, and every handler builds its answer from fresh copies that data.list returns.
 * Paged answers pass through offset and page, or through slice directly. Album and playlist
 * answers then go through albums, audioPlaylists or videoPlaylists, which add counts and id lists
 * to those copies in place. Because the copies are new on each call, this never changes the loaded
 * data. Posted records and device bindings go to state kept on the ContentServer: its received
 * list and registerDevice.
 */
final class ContentRoutes {

    /**
     * Owns the route table, the received log that store appends to and the device registry that
     * device uses.
     */
    private final ContentServer server;
    private final ContentData data;

    ContentRoutes(ContentServer server, ContentData data) {
        this.server = server;
        this.data = data;
    }

    /** Item offset: "offset" when sent, else the 1-based "page" times the page size. */
    private static int offset(ContentServer.Request r, int size) {
        // -1 marks an absent offset, so a sent value of zero or more wins; otherwise page 3 with
        // size 20 gives 40, and a page of 0 or below gives 0.
        int offset = r.intParam(-1, "offset");
        if (offset >= 0) {
            return offset;
        }
        return Math.max(0, r.intParam(1, "page") - 1) * size;
    }

    private static List<JsonObject> page(ContentServer.Request r, List<JsonObject> items, String... sizeNames) {
        // Defaults to 20. A size of -1 makes slice return everything from the offset: the
        // page-based offset becomes negative and slice clamps it to 0.
        int size = r.intParam(20, sizeNames);
        return slice(items, offset(r, size), size);
    }

    void register() {
        // ---- POST endpoints of ApiUrls (ServerApi) ----
        server.route("/getUpgrade", r -> {
            JsonObject upgrade = data.object("upgrade");
            int latest = intOf(upgrade, "version");
            JsonObject rec = new JsonObject();
            // True only when content.json's version is above the app's code; with no code sent the
            // code counts as 0, so version 5 gives true.
            rec.addProperty("upgrade", latest > r.intParam(0, "code"));
            rec.addProperty("upgrade_url", upgrade.get("url").getAsString());
            rec.addProperty("upgrade_version", latest);
            return record(rec);
        });
        server.route("/getExcellentVideo", r -> record("videos", array(page(r, flagged(data.list("videos"), "excellent"), "size"))));
        // playlist_ids is an array, so a video matches every playlist it lists. Audios below use
        // the single playlist_id.
        server.route("/getVideoByPlaylistId", r -> record("videos",
                array(page(r, where(data.list("videos"), "playlist_ids", r.intParam(0, "id")), "size"))));
        server.route("/getAudioByPlaylistId", r -> record("audios",
                array(page(r, where(data.list("audios"), "playlist_id", r.intParam(0, "id")), "size"))));
        server.route("/getAudioCategoryPlaylist", r -> record("categoryList", array(data.list("audio_categories"))));
        // Paging happens before audioPlaylists, so counts are computed only for the playlists
        // returned.
        server.route("/getAudioPlaylistByAcid", r -> record("playlist",
                array(audioPlaylists(page(r, where(data.list("audio_playlists"), "category_id", r.intParam(0, "acid")), "size")))));
        server.route("/getAudioRecommendPlaylist", r -> record("playlist",
                array(audioPlaylists(page(r, flagged(data.list("audio_playlists"), "recommended"), "size")))));
        server.route("/getLatestAudioPlayList", r -> record("playlist",
                array(audioPlaylists(page(r, flagged(data.list("audio_playlists"), "hot"), "size")))));
        server.route("/getVideoCategoryPlaylist", r -> record("categoryList", array(data.list("video_categories"))));
        // The category id is read from vcid or, failing that, from id.
        server.route("/getVideoPlaylistByVcid", r -> record("playlist",
                array(videoPlaylists(page(r, where(data.list("video_playlists"), "category_id", r.intParam(0, "vcid", "id")), "size")))));
        server.route("/getVideoRecommendPlaylist", r -> record("playlist",
                array(videoPlaylists(page(r, flagged(data.list("video_playlists"), "recommended"), "size")))));
        server.route("/getLatestVideoPlayList", r -> record("playlist",
                array(videoPlaylists(page(r, flagged(data.list("video_playlists"), "latest"), "size")))));
        server.route("/getSlide", r -> {
            List<JsonObject> slides = new ArrayList<>();
            String type = r.param("type");
            for (JsonObject slide : data.list("slides")) {
                // With no type sent, every slide is kept; otherwise only slides whose type equals
                // it exactly.
                if (type == null || type.equals(slide.get("type").getAsString())) {
                    slides.add(slide);
                }
            }
            // Ascending location, then descending weight through the negation: two slides at
            // location 1 with weights 5 and 9 come out 9 first.
            slides.sort(Comparator.comparingInt((JsonObject s) -> intOf(s, "location"))
                    .thenComparing(s -> -intOf(s, "weight")));
            return record("slides", array(slides));
        });
        // Only the name field is searched; a missing or blank keyword or key yields an empty list.
        server.route("/searchVideo", r -> record("videos",
                array(page(r, search(data.list("videos"), r.param("keyword", "key"), "name"), "size"))));
        server.route("/searchAudio", r -> record("audios",
                array(page(r, search(data.list("audios"), r.param("keyword", "key"), "name"), "size"))));
        server.route("/getVideoSearchKeyword", r -> record("keywords", data.object("search_keywords").getAsJsonArray("video")));
        server.route("/getAudioSearchKeyword", r -> record("keywords", data.object("search_keywords").getAsJsonArray("audio")));
        server.route("/getRefererKey", r -> record(data.object("referer")));
        server.route("/getAdSetting", r -> record(data.object("ad_setting")));
        server.route("/getAdStatus", r -> record(data.object("ad_status")));
        // Same token object as /api/v1/videos/iqiyi_token, built from iqiyi_token in content.json.
        server.route("/getIqiyiAccessToken", r -> record(token()));
        server.route("/storeVideoPlayRecord", r -> store(r));
        server.route("/storeAudioPlayRecord", r -> store(r));
        server.route("/api/v1/devices", r -> device(r));

        // ---- REST paths under /api/v1/ (Retrofit interfaces) ----
        server.route("/api/v1/album_categories", r -> {
            // Categories are paged by offset and limit (defaults 0 and 100). Each category then
            // gets at most album_limit of its albums, default 20, always counted from its first
            // album.
            List<JsonObject> categories = slice(data.list("album_categories"), r.intParam(0, "offset"), r.intParam(100, "limit"));
            int albumLimit = r.intParam(20, "album_limit");
            for (JsonObject category : categories) {
                List<JsonObject> albums = where(data.list("albums"), "category_id", intOf(category, "id"));
                category.add("albums", array(albums(slice(albums, 0, albumLimit))));
            }
            return array(categories);
        });
        // r.id(0) is the number taken from the path's {id} position.
        server.route("/api/v1/album_categories/{id}/albums", r -> array(albums(
                slice(where(data.list("albums"), "category_id", r.id(0)), r.intParam(0, "offset"), r.intParam(20, "limit")))));
        server.route("/api/v1/albums/recommend", r -> array(albums(
                slice(flagged(data.list("albums"), "recommended"), r.intParam(0, "offset"), r.intParam(16, "limit")))));
        // Uses page, so offset or page with page_size applies here, unlike the offset and limit of
        // the album routes.
        server.route("/api/v1/albums/{id}/videos", r -> array(
                page(r, where(data.list("videos"), "album_id", r.id(0)), "page_size")));
        server.route("/api/v1/home/items", r -> {
            // The app sends page 1 and its item count so far in "columns"; "offset" is read first.
            int offset = r.intParam(-1, "offset", "columns");
            int limit = r.intParam(20, "limit");
            // Without offset or columns, page and limit give the offset as in offset above.
            if (offset < 0) {
                offset = Math.max(0, r.intParam(1, "page") - 1) * limit;
            }
            List<JsonObject> items = new ArrayList<>();
            // Flattens each home album and then its videos into one list before slicing: albums A
            // (2 videos) and B (1 video) give [A, v, v, B, v], so offset 2 and limit 2 return [v,
            // B].
            for (JsonObject album : albums(flagged(data.list("albums"), "home"))) {
                JsonObject albumItem = new JsonObject();
                albumItem.addProperty("item_type", "album");
                albumItem.add("album", album);
                items.add(albumItem);
                for (JsonObject video : where(data.list("videos"), "album_id", intOf(album, "id"))) {
                    JsonObject videoItem = new JsonObject();
                    videoItem.addProperty("item_type", "videos");
                    videoItem.add("video", video);
                    items.add(videoItem);
                }
            }
            return array(slice(items, offset, limit));
        });
        server.route("/api/v1/banners", r -> array(data.list("banners")));
        server.route("/api/v1/promotions", r -> {
            List<JsonObject> promotions = new ArrayList<>();
            for (JsonObject promotion : data.list("promotions")) {
                // Exact match on position; if no position is sent, equals(null) is false and the
                // list is empty.
                if (promotion.get("position").getAsString().equals(r.param("position"))) {
                    promotions.add(promotion);
                }
            }
            return array(promotions);
        });
        server.route("/api/v1/image_schemas", r -> array(data.list("image_schemas")));
        server.route("/api/v1/cache_promotions", r -> array(data.list("cache_promotions")));
        server.route("/api/v1/videos/iqiyi_token", r -> token());
        server.route("/api/v1/videos/{id}/album", r -> {
            JsonObject video = data.byId("videos", r.id(0));
            // A missing video and a video whose album_id matches no album both end in NotFound
            // from albumOf.
            return albumOf(video == null ? null : data.byId("albums", intOf(video, "album_id")));
        });
        server.route("/api/v1/videos/{id}/play_info", r -> {
            JsonObject video = data.byId("videos", r.id(0));
            if (video == null) {
                throw new ContentServer.NotFound("no video " + r.id(0));
            }
            String url = video.get("downloadUrl").getAsString();
            // The file name is the last path segment, e.g. {base}/media/clip.mp4 gives clip.mp4,
            // and it is also used as mark.
            String name = url.substring(url.lastIndexOf('/') + 1);
            byte[] bytes = PlaceholderMedia.mediaBytes(name);
            JsonObject section = new JsonObject();
            section.addProperty("url", url);
            // md5 and size describe the bytes PlaceholderMedia.mediaBytes returns for that name,
            // given as a single section.
            section.addProperty("md5", PlaceholderMedia.md5Hex(bytes));
            section.addProperty("size", bytes.length);
            JsonArray sections = new JsonArray();
            sections.add(section);
            JsonObject info = new JsonObject();
            info.addProperty("mark", name);
            info.add("sections", sections);
            return info;
        });
        server.route("/api/v1/devices/logs", r -> store(r));
        server.route("/api/v1/patches/records", r -> store(r));
        server.route("/api/v1/videos/play_records", r -> store(r));
        server.route("/api/v1/audios/play_records", r -> store(r));
    }

    private JsonObject token() {
        JsonObject token = new JsonObject();
        token.addProperty("token", data.text("iqiyi_token"));
        return token;
    }

    /** Keeps what was posted (the app gets no content back). */
    private JsonElement store(ContentServer.Request r) {
        // Logged as the path and its parameters; returning null sends no content.
        server.received.add(r.path + " " + r.params);
        return null;
    }

    /** The device binding: the caller's IP and an A/B group per test, fixed by its uuid. */
    private JsonElement device(ContentServer.Request r) {
        // Without a uuid the caller's IP stands in, so A/B groups then follow the IP.
        String uuid = r.param("uuid") == null ? r.remoteIp : r.param("uuid");
        JsonObject device = server.registerDevice(uuid, r.remoteIp);
        JsonArray tests = new JsonArray();
        for (JsonObject test : data.list("ab_tests")) {
            JsonArray groups = test.getAsJsonArray("groups");
            JsonObject abTest = new JsonObject();
            abTest.add("key", test.get("key"));
            // The same uuid and test key always hash to the same group. floorMod keeps the index
            // non-negative even for a negative hashCode: a hash of -7 with 2 groups gives index 1.
            abTest.add("group", groups.get(Math.floorMod((uuid + test.get("key").getAsString()).hashCode(), groups.size())));
            tests.add(abTest);
        }
        device.add("grayscale_ab_test", tests);
        return device;
    }

    private List<JsonObject> albums(List<JsonObject> albums) {
        for (JsonObject album : albums) {
            // Adds video_count and relatedVideos, the comma-joined video ids such as "3,7,12", or
            // "" when the album has none. It writes into the given objects, which are copies from
            // data.list.
            List<JsonObject> videos = where(data.list("videos"), "album_id", intOf(album, "id"));
            StringBuilder ids = new StringBuilder();
            for (JsonObject video : videos) {
                ids.append(ids.length() == 0 ? "" : ",").append(intOf(video, "id"));
            }
            album.addProperty("video_count", videos.size());
            album.addProperty("relatedVideos", ids.toString());
        }
        return albums;
    }

    private JsonObject albumOf(JsonObject album) throws ContentServer.NotFound {
        if (album == null) {
            throw new ContentServer.NotFound("no album for this video");
        }
        // Wraps the single album so albums can enrich it the same way as lists.
        List<JsonObject> one = new ArrayList<>();
        one.add(album);
        return albums(one).get(0);
    }

    private List<JsonObject> audioPlaylists(List<JsonObject> playlists) {
        for (JsonObject playlist : playlists) {
            // Counts audios by their single playlist_id.
            playlist.addProperty("count", where(data.list("audios"), "playlist_id", intOf(playlist, "id")).size());
        }
        return playlists;
    }

    private List<JsonObject> videoPlaylists(List<JsonObject> playlists) {
        for (JsonObject playlist : playlists) {
            // Counts videos whose playlist_ids array holds this playlist, so one video can add to
            // several counts.
            playlist.addProperty("count", where(data.list("videos"), "playlist_ids", intOf(playlist, "id")).size());
        }
        return playlists;
    }
}
