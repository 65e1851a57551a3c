/*
 * Builds signed Volley POST requests for the app's API and holds the shared request queues, along
 * with small Gson and hex helpers. postSigned and postPlain both add fixed client fields to the
 * caller's payload and then hand off to signRequest. signRequest builds a sorted canonical query
 * from the URL path, its query string, the payload and three generated values, signs it with
 * HMAC-SHA1 under the channel key, and writes the result into request headers. init must run
 * before getQueue returns a queue; until then both queue fields are null.
 */
package com.lorvevia.ergedd.stats;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.ergedd.AppInfo;
import com.lorvevia.ergedd.config.ApiUrls;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.Channel;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.model.video.VideoModel;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestHelper {

    /**
     * Default queue from Volley.newRequestQueue, which starts it; set by init.
     */
    private static RequestQueue queue = null;
    /**
     * Second queue, backed by a disk cache; createQueue builds it and init starts it.
     */
    private static RequestQueue cacheQueue = null;

    /**
     * Builds an unstarted queue that caches to a "volley" folder under the app cache dir and has a
     * single network dispatcher thread, so its network requests run one at a time.
     */
    private static RequestQueue createQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), "volley");
        BasicNetwork network = new BasicNetwork(new HurlStack());
        return new RequestQueue(new DiskBasedCache(cacheDir), network, 1);
    }

    /**
     * Each call replaces both queues with new ones.
     */
    public static void init(Context context) {
        queue = Volley.newRequestQueue(context);
        cacheQueue = createQueue(context);
        cacheQueue.start();
    }

    /**
     * Returns null until init has run.
     */
    public static RequestQueue getQueue() {
        return queue;
    }

    /**
     * Passes a fresh mutable map because the full overload puts entries into the payload.
     */
    public static SignedStringRequest postSigned(String url, Response.Listener<String> listener,
                                                    Response.ErrorListener errorListener) {
        return postSigned(url, new HashMap<String, String>(), null, listener, errorListener);
    }

    public static SignedStringRequest postSigned(String url, Map<String, String> payload,
                                                    Response.Listener<String> listener,
                                                    Response.ErrorListener errorListener) {
        return postSigned(url, payload, null, listener, errorListener);
    }

    /**
     * The payload must be mutable, since four client fields are put into it and it becomes the
     * request's POST params; headers may be null. The caller queues the returned request.
     */
    public static SignedStringRequest postSigned(final String url, Map<String, String> payload,
                                                    Map<String, String> headers,
                                                    final Response.Listener<String> listener,
                                                    final Response.ErrorListener errorListener) {

        final SignedStringRequest request = new SignedStringRequest(
                Request.Method.POST,
                url,
                listener,
                errorListener) {
            @Override
            public void deliverError(VolleyError error) {
                // only report the error when no cached response was delivered for this request
                if (!hasHadResponseDelivered() && errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        };

        // These puts overwrite any same-named caller entries, and they are signed too, because
        // signRequest reads this same map.
        payload.put("os", "3");
        payload.put("code", String.valueOf(3));
        payload.put("uuid", AppHelper.getDeviceId());
        payload.put("channel", Channel.getChannel());
        // sort
        List<Map.Entry<String, String>> paramList =
                new ArrayList<Map.Entry<String, String>>(payload.entrySet());
        Collections.sort(paramList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2) {
                return entry1.getKey().compareTo(entry2.getKey());
            }
        });

        // Signing must come after the client fields are added, or they would be sent but not
        // covered by the signature.
        signRequest(request, payload, headers);

        // Server (5xx) errors are retried under the request's retry policy; postPlain turns this
        // off.
        request.setShouldRetryServerErrors(true);
        request.setShouldCache(true);
        return request;
    }

    /**
     * Same as postSigned, except that server errors are not retried and there is no deliverError
     * override, so errors take the base request's path.
     */
    public static SignedStringRequest postPlain(String url,
                                                   Map<String, String> params,
                                                   final Response.Listener<String> listener,
                                                   final Response.ErrorListener errorListener) {

        return postPlain(url, params, null, listener, errorListener);
    }

    public static SignedStringRequest postPlain(final String url,
                                                   Map<String, String> payload,
                                                   Map<String, String> headers,
                                                   final Response.Listener<String> listener,
                                                   final Response.ErrorListener errorListener) {

        final SignedStringRequest request = new SignedStringRequest(
                Request.Method.POST,
                url,
                listener,
                errorListener);

        payload.put("os", "3");
        payload.put("code", String.valueOf(3));
        payload.put("uuid", AppHelper.getDeviceId());
        payload.put("channel", Channel.getChannel());
        // sort
        List<Map.Entry<String, String>> paramList =
                new ArrayList<Map.Entry<String, String>>(payload.entrySet());
        Collections.sort(paramList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2) {
                return entry1.getKey().compareTo(entry2.getKey());
            }
        });

        signRequest(request, payload, headers);

        // Unlike postSigned, a 5xx reply fails at once instead of being retried.
        request.setShouldRetryServerErrors(false);
        request.setShouldCache(true);
        return request;
    }

    /**
     * Creates a new Gson on every call; malformed JSON makes Gson throw its JsonSyntaxException.
     */
    public static <T> T fromJson(String json, Class<T> clazz) throws Exception {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> parseVideoList(String json, Class<T> clazz) throws Exception {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic ArrayList<VideoModel> type at runtime
        // so Gson can build typed elements.
        return gson.fromJson(json, new TypeToken<ArrayList<VideoModel>>() {
        }.getType());
    }

    /**
     * Serializes with a fresh default Gson, which leaves null fields out of the output.
     */
    public static <T> String toJson(T data) {
        Gson gson = new Gson();
        return gson.toJson(data);
    }

    /**
     * Returns the lowercase hex HMAC-SHA1 of value, keyed with the UTF-8 bytes of the channel
     * signing key; the 20-byte MAC gives 40 hex characters. If any step throws, the empty string
     * is returned instead.
     */
    public static String hmacSha1(String value) {
        String result = "";
        try {

            // get an hmac_sha1 key from the raw key bytes
            byte[] keyBytes = Channel.getSigningKey().getBytes("UTF-8");
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

            // get an hmac_sha1 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            // compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));

            // hex-encode the hmac
            result = toHex(rawHmac);

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Hex-encodes each byte as two lowercase digits. For example, byte -1 masks to 255 and gives
     * "ff", while 10 gives "a", which is padded to "0a". The output is twice the input length.
     */
    public final static String toHex(byte[] buf) {
        StringBuffer strbuf = new StringBuffer(buf.length);
        int i;

        for (i = 0; i < buf.length; i++) {
            String text;
            // The mask maps the signed byte into 0..255, so a negative byte does not turn into
            // eight hex digits such as "ffffffff".
            int current = buf[i] & 0xff;
            text = Integer.toHexString(current);
            if (text.length() < 2) {
                strbuf.append(0);
            }
            strbuf.append(text);
        }

        return strbuf.toString();
    }

    /**
     * Builds the string to sign from three parts: the URL path relative to ApiUrls.baseUrl with no
     * leading slash, then "?", then every parameter as key=value joined by "&". Keys follow
     * TreeMap order and each key's values are sorted. Parameters come from the URL query, the
     * URL-decoded payload, and timestamp, deviceKey and version. Example: a URL ending in
     * "/video/list?b=2&a=1" with an empty payload signs
     * "video/list?a=1&b=2&deviceKey=…&timestamp=…&version=1.0.4". The URL must not be empty after
     * the base is removed, since its first character is read.
     */
    public static SignedStringRequest signRequest(SignedStringRequest request, Map<String, String> params,
                                                  Map<String, String> headers) {
        String url = request.getUrl();

        if (url.contains(ApiUrls.baseUrl)) {
            url = url.substring(url.indexOf(ApiUrls.baseUrl) + ApiUrls.baseUrl.length());
        }
        if (url.charAt(0) == '/') {
            url = url.substring(1);
        }

        if (headers == null) {
            headers = new HashMap<String, String>();
        }

        // Unix time in whole seconds; the same value is both signed and sent as the Time-Stamp
        // header.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String deviceKey = DeviceUtils.getDeviceId(AppInfo.getApplication());
        String appVersion = RequestHelper.getVersion();
        String query = "";
        // The query is cut off only in this local copy, so the path and its parameters can be
        // ordered separately; the request's own URL is left as it was.
        if (url.contains("?")) {
            query = url.substring(url.indexOf('?') + 1);
            url = url.substring(0, url.indexOf('?'));
        }

        TreeMap<String, ArrayList<String>> signedParams =
                new TreeMap<String, ArrayList<String>>();
        if (!TextUtils.isEmpty(query)) {
            String splits[] = query.split("&");
            for (int i = 0; i < splits.length; i++) {
                // Pairs without exactly one "=" are left out of the signature, such as "flag",
                // "a=" or "a=b=c". Query values are used as they are, not decoded.
                String values[] = splits[i].split("=");
                if (values.length != 2) {
                    continue;
                }
                // A repeated key collects all its values: "t=2&t=1" gives t -> [2, 1], which is
                // later sorted to t=1&t=2.
                if (signedParams.containsKey(values[0])) {
                    signedParams.get(values[0]).add(values[1]);
                } else {
                    signedParams.put(values[0], wrapInList(values[1]));
                }
            }
        }
        for (Map.Entry<String, String> item : params.entrySet()) {
            // Payload keys and values are URL-decoded for signing only; the map sent with the
            // request keeps the original text.
            String key = URLDecoder.decode(item.getKey());
            String value = URLDecoder.decode(item.getValue());
            if (signedParams.containsKey(key)) {
                signedParams.get(key).add(value);
            } else {
                ArrayList<String> values = new ArrayList<String>();
                values.add(value);
                signedParams.put(key, values);
            }
        }
        // put replaces any existing list, so these three keys carry only the generated values even
        // when the URL or payload used the same names.
        signedParams.put("timestamp", wrapInList(timestamp));
        signedParams.put("deviceKey", wrapInList(deviceKey));
        signedParams.put("version", wrapInList(appVersion));

        query = "";
        for (Map.Entry<String, ArrayList<String>> item : signedParams.entrySet()) {
            // Sorts each key's values in place, in String order, before they are appended.
            Collections.sort(item.getValue());
            for (int i = 0; i < item.getValue().size(); i++) {
                query += item.getKey() + "=" + item.getValue().get(i) + "&";
            }
        }
        // Drops the trailing "&". signedParams always holds at least the three generated keys, so
        // query is never empty here.
        query = query.substring(0, query.length() - 1);

        String text = hmacSha1(url + "?" + query);
        // The hex digest text itself is Base64-encoded (URL-safe alphabet, no line breaks) and
        // then URL-encoded. A 40-character digest gives 56 Base64 characters ending in "==", which
        // are sent as "%3D%3D".
        String signature = Base64.encodeToString(text.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        signature = URLEncoder.encode(signature);

        // The headers repeat the timestamp, deviceKey and version without encoding. Authorization
        // is the channel auth key and the signature joined by ":".
        headers.put("Time-Stamp", timestamp);
        headers.put("Device-Key", deviceKey);
        headers.put("Version", RequestHelper.getVersion());
        headers.put("Authorization", Channel.getAuthKey() + ":" + signature);
        headers.put("channel", Channel.getChannel());
        // Both maps are attached here, so the headers map (passed in or newly made) and the
        // payload become the request's own.
        request.setHeaders(headers);
        request.setParams(params);

        return request;
    }

    private static ArrayList<String> wrapInList(String item) {
        ArrayList<String> tmp = new ArrayList<>();
        tmp.add(item);
        return tmp;
    }


    /**
     * Strips build-type suffixes from a fixed string: "1.0.4.release" loses ".release" and becomes
     * "1.0.4"; a ".debug" suffix would be removed the same way.
     */
    private static String getVersion() {
        String version = "1.0.4.release";
        String debugStr = ".debug";
        String releaseStr = ".release";
        version = version.replace(debugStr, "");
        version = version.replace(releaseStr, "");

        return version;
    }

}
