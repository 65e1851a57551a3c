/*
 * Stand-in for the app server's database (part of the content server that replaces the app's own
 * server, see ContentServer): the categories, albums, playlists, videos, audios, banners and
 * settings of content.json, with the lookups the endpoints need.
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ContentData {

    static final String BASE = "{base}";
    static final String HOST = "{host}";

    private final JsonObject root;
    /** Names served under /media/, as the data refers to them. */
    final Set<String> mediaNames = new HashSet<>();

    ContentData(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Matcher m = Pattern.compile(Pattern.quote(BASE) + "/media/([^\"?]+)").matcher(root.toString());
        while (m.find()) {
            mediaNames.add(m.group(1));
        }
    }

    /** content.json: the system property contentserver.data, else stubs/contentserver/ of the working dir or of the build's root. */
    static File locate() {
        String path = System.getProperty("contentserver.data");
        if (path != null) {
            return new File(path);
        }
        File file = new File("stubs/contentserver/content.json");
        if (!file.exists()) {
            try {
                // target/classes -> project root
                File classes = new File(ContentData.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                file = new File(classes.getParentFile().getParentFile(), "stubs/contentserver/content.json");
            } catch (Exception e) {
                // keep the working-dir path
            }
        }
        return file;
    }

    JsonObject object(String key) {
        return root.getAsJsonObject(key);
    }

    String text(String key) {
        JsonElement e = root.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    List<JsonObject> list(String key) {
        List<JsonObject> items = new ArrayList<>();
        JsonArray array = root.getAsJsonArray(key);
        if (array != null) {
            for (JsonElement e : array) {
                items.add(e.getAsJsonObject().deepCopy());
            }
        }
        return items;
    }

    JsonObject byId(String key, int id) {
        for (JsonObject o : list(key)) {
            if (intOf(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    /** Items whose field equals value, or whose array field holds it. */
    static List<JsonObject> where(List<JsonObject> items, String field, int value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : items) {
            JsonElement e = o.get(field);
            if (e == null || e.isJsonNull()) {
                continue;
            }
            if (e.isJsonArray()) {
                for (JsonElement v : e.getAsJsonArray()) {
                    if (v.getAsInt() == value) {
                        found.add(o);
                        break;
                    }
                }
            } else if (e.getAsInt() == value) {
                found.add(o);
            }
        }
        return found;
    }

    /** Items flagged true in a boolean field (e.g. "recommended", "hot"). */
    static List<JsonObject> flagged(List<JsonObject> items, String flag) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : items) {
            if (o.has(flag) && o.get(flag).getAsBoolean()) {
                found.add(o);
            }
        }
        return found;
    }

    /** Items whose name (or the given fields) contain the keyword, case-insensitive; an empty keyword finds nothing. */
    static List<JsonObject> search(List<JsonObject> items, String keyword, String... fields) {
        List<JsonObject> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return found;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        for (JsonObject o : items) {
            for (String field : fields) {
                if (o.has(field) && o.get(field).getAsString().toLowerCase(Locale.ROOT).contains(k)) {
                    found.add(o);
                    break;
                }
            }
        }
        return found;
    }

    static List<JsonObject> slice(List<JsonObject> items, int offset, int size) {
        int from = Math.max(0, Math.min(offset, items.size()));
        int to = size < 0 ? items.size() : (int) Math.min((long) from + size, items.size());
        return new ArrayList<>(items.subList(from, to));
    }

    static int intOf(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject o : items) {
            array.add(o);
        }
        return array;
    }
}
