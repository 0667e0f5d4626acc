// Stand-in for the app's backend: its state in memory (games, scripts, gifts, users, posts ...), loaded from stubs/server/seed.
package com.alnoVo.stub.server;

import com.app.protocol.Banner;
import com.app.protocol.BannerDataType;
import com.app.protocol.FileType;
import com.app.protocol.GameBaseInfo;
import com.app.protocol.GameFileInfo;
import com.app.protocol.GameInfo;
import com.app.protocol.GameSoftData;
import com.app.protocol.PictureInfo;
import com.app.protocol.ScriptDeveloper;
import com.app.protocol.ScriptInfo;
import com.app.protocol.ScriptItem;
import com.app.protocol.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Seed files are properties files (UTF-8) of lines <kind>.<id>.<field>=<value>; each kind becomes a
 * map of records by id. Files named in records live under stubs/server/files and are served by
 * StubServer at filesUrl.
 */
public class SeedStore {

    /** Result of a data reply whose item does not exist. */
    public static final int NOT_FOUND = 1;

    /** One seeded thing: its id and its fields as text. Fields may change at run time. */
    public static class Record {
        public final int id;
        private final Map<String, String> fields = new HashMap<>();

        Record(int id) {
            this.id = id;
        }

        public synchronized String str(String key) {
            String value = fields.get(key);
            return value == null ? "" : value;
        }

        public int num(String key) {
            String value = str(key);
            return value.isEmpty() ? 0 : Integer.parseInt(value.trim());
        }

        public long lng(String key) {
            String value = str(key);
            return value.isEmpty() ? 0L : Long.parseLong(value.trim());
        }

        public boolean flag(String key) {
            return "true".equalsIgnoreCase(str(key).trim());
        }

        public List<Integer> ids(String key) {
            List<Integer> ids = new ArrayList<>();
            for (String part : str(key).split(",")) {
                if (!part.trim().isEmpty()) {
                    ids.add(Integer.valueOf(part.trim()));
                }
            }
            return ids;
        }

        public List<String> list(String key) {
            List<String> values = new ArrayList<>();
            for (String part : str(key).split(",")) {
                if (!part.trim().isEmpty()) {
                    values.add(part.trim());
                }
            }
            return values;
        }

        public synchronized void set(String key, Object value) {
            fields.put(key, String.valueOf(value));
        }
    }

    public final Map<Integer, Record> games;
    public final Map<Integer, Record> bigCategories;
    public final Map<Integer, Record> smallCategories;
    public final Map<Integer, Record> modules;
    public final Map<Integer, Record> scripts;
    public final Map<Integer, Record> gifts;
    public final Map<Integer, Record> users;
    public final Map<Integer, Record> groups;
    public final Map<Integer, Record> posts;
    public final Map<Integer, Record> entries;
    public final Map<Integer, Record> banners;
    /** Codes of each gift not yet handed out, by gift id. */
    public final Map<Integer, Deque<String>> giftCodes = new HashMap<>();

    private final Map<String, Map<Integer, Record>> kinds = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final File filesDir;
    private final String filesUrl;

    public SeedStore(File seedDir, File filesDir, String filesUrl) throws IOException {
        this.filesDir = filesDir;
        this.filesUrl = filesUrl;
        File[] seeds = seedDir.listFiles();
        if (seeds == null) {
            throw new IOException("no seed directory " + seedDir);
        }
        Arrays.sort(seeds); // a later file's value replaces an earlier one's
        for (File seed : seeds) {
            if (seed.getName().endsWith(".properties")) {
                load(seed, kinds);
            }
        }
        games = kind(kinds, "game");
        bigCategories = kind(kinds, "big");
        smallCategories = kind(kinds, "small");
        modules = kind(kinds, "module");
        scripts = kind(kinds, "script");
        gifts = kind(kinds, "gift");
        users = kind(kinds, "user");
        groups = kind(kinds, "group");
        posts = kind(kinds, "post");
        entries = kind(kinds, "entry");
        banners = kind(kinds, "banner");
        for (Record gift : gifts.values()) {
            giftCodes.put(gift.id, new ArrayDeque<>(gift.list("codes")));
        }
    }

    private static void load(File seed, Map<String, Map<Integer, Record>> kinds) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        for (String key : properties.stringPropertyNames()) {
            String[] parts = key.split("\\.", 3);
            if (parts.length != 3) {
                throw new IOException(seed + ": key " + key + " is not <kind>.<id>.<field>");
            }
            Map<Integer, Record> records = kinds.get(parts[0]);
            if (records == null) {
                records = new TreeMap<>();
                kinds.put(parts[0], records);
            }
            int id = Integer.parseInt(parts[1]);
            Record record = records.get(id);
            if (record == null) {
                record = new Record(id);
                records.put(id, record);
            }
            record.set(parts[2], properties.getProperty(key).trim());
        }
    }

    private static Map<Integer, Record> kind(Map<String, Map<Integer, Record>> kinds, String name) {
        Map<Integer, Record> records = kinds.get(name);
        return Collections.synchronizedMap(records != null ? records : new TreeMap<Integer, Record>());
    }

    // ---- lookups

    /** The records of any kind in the seed files (kind.id.field keys); an empty writable map for a kind they lack. */
    public synchronized Map<Integer, Record> records(String name) {
        if (!kinds.containsKey(name)) {
            kinds.put(name, new TreeMap<Integer, Record>());
        }
        return kind(kinds, name);
    }

    public List<Record> all(Map<Integer, Record> records) {
        synchronized (records) {
            return new ArrayList<>(records.values());
        }
    }

    public Record gameByPackage(String packageName) {
        for (Record game : all(games)) {
            if (game.str("package").equals(packageName)) {
                return game;
            }
        }
        return null;
    }

    public static boolean matches(String text, String keyword) {
        return !keyword.isEmpty() && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    /** The part of list that starts at offset, at most size long. */
    public static <T> List<T> page(List<T> list, int offset, int size) {
        if (offset < 0 || offset >= list.size() || size <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(offset, Math.min(list.size(), offset + size)));
    }

    public File file(String dir, String name) {
        return new File(new File(filesDir, dir), name);
    }

    public String fileUrl(String dir, String name) {
        return filesUrl + "/" + dir + "/" + name;
    }

    // ---- sessions

    /** Starts a session of the user and returns its login key. */
    public synchronized String openSession(int uin) {
        String key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(key, uin);
        return key;
    }

    /** The user of a login key, or null when the key is unknown or belongs to another uin. */
    public synchronized Record sessionUser(long uin, String loginKey) {
        Integer owner = loginKey == null ? null : sessions.get(loginKey);
        if (owner == null || (uin != 0 && uin != owner)) {
            return null;
        }
        return users.get(owner);
    }

    // ---- protocol messages of seeded things

    public PictureInfo picture(String dir, String name, int width, int height) {
        return PictureInfo.newBuilder().setUrl(fileUrl(dir, name)).setWidth(width).setHeight(height).build();
    }

    public GameInfo gameInfo(Record game) {
        String apkUrl = fileUrl("apk", game.str("apk"));
        String pkg = game.str("package");
        String version = game.str("version");
        GameFileInfo file = GameFileInfo.newBuilder()
                .setId(game.id)
                .setFileType(FileType.FT_APK)
                .setUrl(apkUrl)
                .setFileSize(file("apk", game.str("apk")).length())
                .setPackageName(pkg)
                .setVersionName(version)
                .setDownloadInfo(GameFileInfo.DownloadInfo.newBuilder().setUrl(apkUrl))
                .build();
        PictureInfo icon = picture("icons", game.str("icon"), 64, 64);
        GameBaseInfo base = GameBaseInfo.newBuilder()
                .setGameId(game.id)
                .setAppId(game.id)
                .setPackageName(pkg)
                .setName(game.str("name"))
                .setIconUrl(icon.getUrl())
                .setVersionName(version)
                .setLanguage(1)
                .setUpdateTime(game.lng("updated"))
                .setFileInfo(file)
                .setPackageInfo(GameBaseInfo.PackageInfo.newBuilder().setGameId(game.id).setPackageName(pkg))
                .build();
        Record category = smallCategories.get(game.num("category"));
        GameSoftData soft = GameSoftData.newBuilder()
                .setBaseInfo(base)
                .setIcon(icon)
                .setFileInfo(file)
                .setPackageName(pkg)
                .setVersionName(version)
                .setVersion(game.num("versionCode"))
                .setDownloadCount(game.lng("downloads"))
                .setScore(game.num("score"))
                .setDescription(game.str("description"))
                .setIntroduce(game.str("description"))
                .setGameType(category != null ? category.str("name") : "")
                .setFlags(game.num("flags")) // bit 1: the game can run twice (multi-launch)
                .build();
        GameInfo.Builder info = GameInfo.newBuilder()
                .setGameId(game.id)
                .setPackageName(pkg)
                .setSoftData(soft)
                .setSource("gp");
        if (!game.str("home").isEmpty()) { // the game's home (game box) page, a file under files/pages
            info.setHomeUrl(fileUrl("pages", game.str("home")));
        }
        int giftCount = 0;
        for (Record gift : all(gifts)) {
            if (gift.num("game") == game.id) {
                giftCount++;
            }
        }
        for (Record script : all(scripts)) {
            if (script.num("game") == game.id) {
                info.addScriptId(script.id);
            }
        }
        for (Record group : all(groups)) { // the game's forum group (seed/posts.properties group.<id>.game)
            if (group.num("game") == game.id) {
                info.setGroupId(group.id);
            }
        }
        for (Record plugin : all(records("plugin"))) { // the game's plugins (seed/plugins.properties)
            if (plugin.num("game") == game.id) {
                info.addPluginId(plugin.id);
            }
        }
        if (!game.str("assist").isEmpty()) { // the game's assist tools (its plugins), titled (seed/plugins.properties)
            info.setAssist(GameInfo.Assist.newBuilder().setCount(info.getPluginIdCount()).setTitle(game.str("assist")));
        }
        return info.setGiftCount(giftCount).setScriptCount(info.getScriptIdCount()).build();
    }

    public ScriptItem scriptItem(Record script) {
        Record game = games.get(script.num("game"));
        ScriptInfo info = ScriptInfo.newBuilder()
                .setId(script.id)
                .setName(script.str("name"))
                .setVersion(script.str("version"))
                .setGameId(script.num("game"))
                .setPackageName(game != null ? game.str("package") : "")
                .setTag(script.str("tag"))
                .setTagType(script.num("tagType"))
                .setRecommendType(script.num("recommendType"))
                .setDescription(script.str("description"))
                .setGuideUrl(script.str("guide").isEmpty() ? "" : fileUrl("pages", script.str("guide")))
                .setUpdateTime(script.lng("updated"))
                .setUseCount(script.num("useCount"))
                .setDeveloper(ScriptDeveloper.newBuilder().setUin(script.lng("developerUin")).setName(script.str("developer")))
                .setIcon(picture("icons", script.str("icon"), 48, 48))
                .setPriceType(script.num("priceType"))
                .setPrice(script.num("price"))
                .setTrialTime(script.num("trialTime"))
                .setIsOff(0)
                .build();
        return ScriptItem.newBuilder().setType(1).setScriptInfo(info).build();
    }

    /** A jump target: page, link or game of the record. */
    public Banner banner(Record record, String title, String image) {
        Banner.Builder banner = Banner.newBuilder().setId(record.id).setTitle(title).setImageUrl(image);
        if (record.num("page") != 0) {
            banner.setDataType(BannerDataType.XXGameMarketBannerDataType_Page)
                    .setPage(Banner.Page.newBuilder().setPageId(record.num("page")));
        }
        if (!record.str("link").isEmpty()) {
            banner.setLinkUrl(record.str("link"));
        }
        return banner.build();
    }

    public UserInfo userInfo(Record user) {
        return UserInfo.newBuilder()
                .setUid(user.id)
                .setNickName(user.str("nickname"))
                .setAvatarUrl(fileUrl("icons", user.str("avatar")))
                .setLevel(user.num("level"))
                .build();
    }
}
