package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static stubs.StubServers.json;
import static stubs.StubServers.map;

/**
 * Stands in for the wallpaper API (api.bizhi.local), its search API, the video API, the
 * wallhaven-style search API, gank.io's 福利 list, the image hosts (img.aibizhi.adesk.com,
 * img5.adesk.com), the video host (cdn.video.aibizhi.dandanjiang.tv) and the random picture
 * service (https uploadbeta.com), all from the small catalogue built below.
 */
class Catalog {

    static final String IMG = "http://img.aibizhi.adesk.com/", CDN = "http://cdn.video.aibizhi.dandanjiang.tv/";
    /** Random picture series of uploadbeta.com, 20 pictures each. */
    static final List<String> SERIES = Arrays.asList("清纯", "性感", "可爱", "御姐");

    /**
     * Categories: id (empty: made up), name, kind (v vertical, l landscape, m video), item count,
     * adult (1) and tags: the shared ones, then "|" alternatives given to items in turn.
     */
    private static final String[][] TABLE = {
            {"4e4d610cdf714d2966000000", "美女", "v", "84", "0", "美女 女生|清纯美女 清纯|性感 时尚|腿 长腿"},
            {"4fb47a195ba1c60ca5000222", "品牌", "v", "12", "0", "品牌 nike 耐克 运动|球鞋|logo"},
            {"", "萌宠", "v", "20", "0", "萌宠 可爱 狗|柴犬|小狗 金毛"},
            {"", "风景", "v", "10", "0", "风景 自然|山|海|花"},
            {"", "动漫", "v", "10", "0", "动漫 二次元 可爱|少女|机甲"},
            {"", "私房", "v", "8", "1", "私房 美女 性感 女生"},
            {"", "风光", "l", "8", "0", "风光 风景 自然|雪山|星空"},
            {"", "城市", "l", "6", "0", "城市 建筑|夜景|街道"},
            {"", "游戏", "l", "6", "0", "游戏 动漫|电竞"},
            {"", "性感", "l", "4", "1", "性感 美女"},
            {"", "自然", "m", "4", "0", "风景 自然|延时|海浪"},
            {"", "动漫", "m", "4", "0", "动漫 二次元"},
            {"", "美女", "m", "3", "0", "美女 女生"},
            {"", "热舞", "m", "2", "1", "性感 美女 舞蹈"},
            {"", "汽车", "l", "20", "0", "汽车 跑车|越野|老爷车"},
    };

    /** A wallpaper, a video or a category. */
    static class Item {
        String id, name, cat;
        char kind;
        boolean adult;
        List<String> tags = new ArrayList<>();
        int score;
        long date;
    }

    static final List<Item> CATS = new ArrayList<>(), ITEMS = new ArrayList<>();
    static final Map<String, Item> BY_ID = new LinkedHashMap<>();

    static {
        int n = 0;
        for (int c = 0; c < TABLE.length; c++) {
            String[] t = TABLE[c];
            Item cat = item(t[0].isEmpty() ? id(0x4e000000 + c) : t[0], t[1], null, t[2].charAt(0), t[4].equals("1"));
            CATS.add(cat);
            String[] tags = t[5].split("\\|");
            for (int i = 0; i < Integer.parseInt(t[3]); i++, n++) {
                Item w = item(id(0x5e000000 + n), t[1] + " No." + (i + 1), cat.id, cat.kind, cat.adult);
                w.tags.addAll(Arrays.asList(tags[0].split(" ")));
                if (tags.length > 1) w.tags.addAll(Arrays.asList(tags[1 + i % (tags.length - 1)].split(" ")));
                w.score = (n * 7919) % 1000;
                w.date = 1600000000000L + (n * 6151L % 997) * 3600000L;
                ITEMS.add(w);
            }
        }
    }

    private static String id(long n) {
        return String.format("%08x%016x", n, n * 0x9E3779B97F4A7C15L);
    }

    private static Item item(String id, String name, String cat, char kind, boolean adult) {
        Item it = new Item();
        it.id = id;
        it.name = name;
        it.cat = cat;
        it.kind = kind;
        it.adult = adult;
        BY_ID.put(id, it);
        return it;
    }

    /** Items of a kind, filtered by category, search key and adult flag, in hot or new order. */
    static List<Item> pick(char kind, String cat, String key, boolean adult, String order) {
        String k = key == null ? null : key.trim().toLowerCase();
        return ITEMS.stream()
                .filter(w -> (kind == '*' ? w.kind != 'm' : w.kind == kind) && (adult || !w.adult)
                        && (cat == null || cat.equals(w.cat))
                        && (k == null || w.name.toLowerCase().contains(k)
                        || w.tags.stream().anyMatch(t -> t.toLowerCase().contains(k))))
                .sorted("new".equals(order) ? Comparator.comparingLong((Item w) -> -w.date)
                        : Comparator.comparingInt((Item w) -> -w.score))
                .collect(Collectors.toList());
    }

    static <T> List<T> page(List<T> list, int skip, int limit) {
        int from = Math.min(Math.max(skip, 0), list.size());
        return list.subList(from, Math.min(from + Math.max(limit, 0), list.size()));
    }

    static Map<String, Object> wallpaper(Item w) {
        Map<String, Object> m = map("id", w.id, "img", IMG + w.id,
                "thumb", IMG + w.id + "?imageMogr2/thumbnail/!350x540r/gravity/Center/crop/350x540");
        // About a third of the vertical wallpapers carry a ratio, which the details screen crops to.
        if (w.kind == 'v' && w.date / 3600000 % 3 == 0) m.put("ratio", map("x", "720", "y", "1280"));
        return m;
    }

    static Map<String, Object> video(Item v) {
        return map("id", v.id, "name", v.name, "img", CDN + v.id + ".png",
                "video", CDN + "preview/" + v.id + ".mp4", "download", CDN + v.id + ".mp4");
    }

    static List<Object> categories(char kind, boolean adult) {
        List<Object> list = new ArrayList<>();
        for (Item c : CATS) {
            if (c.kind != kind || (c.adult && !adult)) continue;
            Item first = pick(kind, c.id, null, true, "hot").get(0);
            list.add(map("id", c.id, "name", c.name, "cover", kind == 'm' ? video(first).get("img") : wallpaper(first).get("thumb")));
        }
        return list;
    }

    private static List<Object> wallpapers(List<Item> items, StubServers.Req r) {
        return page(items, r.num("skip", 0), r.num("limit", 30)).stream().map(Catalog::wallpaper).collect(Collectors.toList());
    }

    private static StubServers.Res res(String key, Object value) {
        return json(200, map("code", 0, "res", map(key, value)));
    }

    /** The wallpaper API: vertical and landscape lists and categories. */
    static StubServers.Res wallpaperApi(StubServers.Req r) {
        String p = r.path.substring(1), order = r.q("order", "hot");
        if (p.matches("v3/homepage|v1/(vertical|lightwp)/vertical")) {
            return res("vertical", wallpapers(pick('v', null, null, r.adult(), order), r));
        }
        if (p.matches("v3/wallpaper|v1/wallpaper/wallpaper")) {
            return res("wallpaper", wallpapers(pick('l', null, null, r.adult(), order), r));
        }
        Matcher m = Pattern.compile("v1/(vertical|wallpaper)/category(/([^/]+)/(vertical|wallpaper))?").matcher(p);
        if (!m.matches()) return null;
        char kind = m.group(1).equals("vertical") ? 'v' : 'l';
        if (m.group(2) == null) return res("category", categories(kind, r.adult()));
        return res(m.group(1), wallpapers(pick(kind, m.group(3), null, r.adult(), order), r));
    }

    /** The search API: all resources (groups 壁纸 and 分类) and vertical wallpapers by key. */
    static StubServers.Res searchApi(StubServers.Req r) {
        Matcher m = Pattern.compile("/v1/search/(all|vertical)/resource/(.+)").matcher(r.path);
        if (!m.matches()) return null;
        String key = m.group(2);
        if (m.group(1).equals("vertical")) {
            return res("vertical", wallpapers(pick('v', null, key, r.adult(), r.q("order", "new")), r));
        }
        List<Object> cats = new ArrayList<>();
        for (Object c : categories('v', r.adult())) {
            if (((String) ((Map<?, ?>) c).get("name")).contains(key)) cats.add(c);
        }
        List<Object> items = page(pick('*', null, key, r.adult(), "hot"), 0, 30).stream()
                .map(Catalog::wallpaper).collect(Collectors.toList());
        return res("search", Arrays.asList(map("title", "分类", "items", cats), map("title", "壁纸", "items", items)));
    }

    /** The video API: categories, a category's videos and the hot list. */
    static StubServers.Res videoApi(StubServers.Req r) {
        Matcher m = Pattern.compile("/v1/aibizhi/(category|videowp)(/([^/]+))?").matcher(r.path);
        if (!m.matches()) return null;
        if (m.group(1).equals("category") && m.group(3) == null) return res("category", categories('m', r.adult()));
        List<Item> list = pick('m', m.group(3), null, r.adult(), r.q("order", "hot"));
        return res("videowp", page(list, r.num("skip", 0), r.num("limit", 30)).stream()
                .map(Catalog::video).collect(Collectors.toList()));
    }

    /** The wallhaven-style search: 20 results a page, page counted from 1. */
    static StubServers.Res wallhaven(StubServers.Req r) {
        if (!r.path.equals("/api/v1/search")) return null;
        List<Object> data = new ArrayList<>();
        for (Item w : page(pick('*', null, r.q("q", ""), false, "hot"), (r.num("page", 1) - 1) * 20, 20)) {
            data.add(map("id", w.id, "thumbs", map("original", IMG + w.id)));
        }
        return json(200, map("data", data));
    }

    /** gank.io's 福利 list: n wallpapers tagged 美女 a page, page counted from 1. */
    static StubServers.Res fuli(int n, int page) {
        List<Object> results = new ArrayList<>();
        for (Item w : page(pick('v', null, "美女", false, "new"), (page - 1) * n, n)) {
            results.add(map("url", IMG + w.id, "desc", w.name));
        }
        return json(200, map("error", false, "results", results));
    }

    /** Image, video and random-picture hosts. */
    static StubServers.Res media(StubServers.Req r) {
        if (r.host.equals("uploadbeta.com")) {
            String key = r.q("key", "");
            if (!r.path.equals("/api/pictures/random/") || !SERIES.contains(key)) return null;
            return png(key + ThreadLocalRandom.current().nextInt(20), 360, 640);
        }
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (name.isEmpty()) return null;
        if (r.host.startsWith("cdn.") && name.endsWith(".mp4")) return new StubServers.Res(200, "video/mp4", MP4);
        String id = name.replaceFirst("\\.\\w+$", "");
        Matcher m = Pattern.compile("crop/(\\d+)x(\\d+)").matcher(r.ex.getRequestURI().getRawQuery() + "");
        if (m.find()) return png(id, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
        Item w = BY_ID.get(id);
        boolean wide = w != null && w.kind == 'l';
        return png(id, wide ? 160 : 90, wide ? 90 : 160);
    }

    /** A PNG of one colour derived from the seed. */
    static StubServers.Res png(String seed, int w, int h) {
        BufferedImage img = new BufferedImage(Math.min(Math.max(w, 1), 4096), Math.min(Math.max(h, 1), 4096), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color((seed.hashCode() * 0x9E3779B1) >>> 8));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new StubServers.Res(200, "image/png", out.toByteArray());
    }

    /** The bytes served for every .mp4: an ftyp box and a 200 KB mdat box of seeded noise. */
    static final byte[] MP4 = new byte[24 + 8 + 200000];

    static {
        byte[] head = "\0\0\0\u0018ftypisom\0\0\u0002\0isommp41".getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(head, 0, MP4, 0, head.length);
        int size = MP4.length - 24;
        byte[] mdat = {(byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size, 'm', 'd', 'a', 't'};
        System.arraycopy(mdat, 0, MP4, 24, 8);
        byte[] noise = new byte[200000];
        new Random(1).nextBytes(noise);
        System.arraycopy(noise, 0, MP4, 32, noise.length);
    }
}
