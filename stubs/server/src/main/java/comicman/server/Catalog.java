// Part of the stand-in for the app's backend (stubs/server): the shipped data file (comics.json)
// read into comics and chapters; the other sections stay as JSON for the endpoints that use them.
package comicman.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads comics.json from the classpath through load() and builds the comics and their chapters,
 * with both maps kept in file order. Each comic numbers its chapters from 1, and a chapter's id is
 * the comic id followed by a three-digit number. Each chapter is dated seven days before the next
 * one, so the last chapter falls on the comic's updated day. The section, intOr and strOr helpers
 * read the other parts of the raw JSON, falling back when a key is absent or null.
 */
final class Catalog {
    static final long DAY = 24L * 3600 * 1000;

    static final class Chapter {
        final String id;
        final Comic comic;
        final int number;
        final String title;
        final int pages;
        final int price;
        final int vip;
        final long updated;

        Chapter(String id, Comic comic, int number, String title, int pages, int price, int vip, long updated) {
            this.id = id;
            this.comic = comic;
            this.number = number;
            this.title = title;
            this.pages = pages;
            this.price = price;
            this.vip = vip;
            this.updated = updated;
        }

        /** status 1 = paid (coins, or VIP). */
        int status() {
            return price > 0 || vip == 1 ? 1 : 0;
        }

        boolean isLatest() {
            return comic.chapters.get(comic.chapters.size() - 1) == this;
        }
    }

    static final class Comic {
        final String id;
        final String title;
        final String author;
        final String describe;
        final List<String> categories;
        final long baseHeat;
        final int isNew;
        final int finished;
        final long updated;
        final List<Chapter> chapters = new ArrayList<>();
        final JsonArray seedComments;

        Comic(JsonObject o) {
            id = o.get("id").getAsString();
            title = o.get("title").getAsString();
            author = o.get("author").getAsString();
            describe = o.get("describe").getAsString();
            List<String> cats = new ArrayList<>();
            o.getAsJsonArray("categories").forEach(e -> cats.add(e.getAsString()));
            categories = Collections.unmodifiableList(cats);
            baseHeat = o.get("heat").getAsLong();
            isNew = o.get("isNew").getAsInt();
            finished = o.get("finished").getAsInt();
            updated = LocalDate.parse(o.get("updated").getAsString())
                    .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            seedComments = o.has("comments") ? o.getAsJsonArray("comments") : new JsonArray();
            JsonArray list = o.getAsJsonArray("chapters");
            for (int i = 0; i < list.size(); i++) {
                JsonObject c = list.get(i).getAsJsonObject();
                int number = i + 1;
                chapters.add(new Chapter(String.format("%s%03d", id, number), this, number,
                        c.get("title").getAsString(), c.get("pages").getAsInt(), intOr(c, "price", 0),
                        intOr(c, "vip", 0), updated - (list.size() - number) * 7 * DAY));
            }
        }

        /** 1 when no chapter costs anything. */
        int free() {
            return chapters.stream().allMatch(c -> c.status() == 0) ? 1 : 0;
        }

        boolean hasVipChapters() {
            return chapters.stream().anyMatch(c -> c.vip == 1);
        }
    }

    final JsonObject raw;
    final Map<String, Comic> comics = new LinkedHashMap<>();
    final Map<String, Chapter> chapters = new LinkedHashMap<>();

    private Catalog(JsonObject raw) {
        this.raw = raw;
        for (JsonElement e : raw.getAsJsonArray("comics")) {
            Comic c = new Comic(e.getAsJsonObject());
            comics.put(c.id, c);
            c.chapters.forEach(ch -> chapters.put(ch.id, ch));
        }
    }

    static Catalog load() {
        try (InputStream in = Catalog.class.getResourceAsStream("/comics.json")) {
            if (in == null) throw new IllegalStateException("comics.json missing from the classpath");
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Catalog(JsonParser.parseReader(r).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A top-level array of the data file as a list of objects. */
    List<JsonObject> section(String name) {
        List<JsonObject> out = new ArrayList<>();
        if (raw.has(name)) raw.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static int intOr(JsonObject o, String key, int fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
    }

    static String strOr(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }
}
