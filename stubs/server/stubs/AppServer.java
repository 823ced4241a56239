package stubs;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static stubs.StubServers.json;
import static stubs.StubServers.map;

/**
 * Stands in for the app's own server (app.bizhi.local: users, welfare, phone info, feedback,
 * version) and the 舔狗 text API (tiangou.bizhi.local/api/), keeping everything in memory.
 */
class AppServer {

    static final List<Map<String, String>> FEEDBACK = Collections.synchronizedList(new ArrayList<>());
    static final List<Map<String, String>> PHONES = Collections.synchronizedList(new ArrayList<>());
    static volatile Map<String, Object> version = map("code", 1, "content", "修复已知问题，体验更流畅",
            "url", "http://app.bizhi.local/invite", "phone", "400-820-8820", "update", 0);

    /** A registered user: code, user name (phone or mail) and password. */
    private static class User {
        String code, username, password;
    }

    private static final Map<String, User> BY_NAME = new ConcurrentHashMap<>(), BY_CODE = new ConcurrentHashMap<>();
    /** User codes of devices that posted their phone info, with how many 舔狗 entries each read. */
    private static final Map<String, Integer> DEVICES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private static StubServers.Res reply(String code, String msg, Object data) {
        return json(200, map("code", code, "msg", msg, "data", data));
    }

    /** The user record for a code: a registered user, or a device known by its phone info. */
    private static Object user(String code) {
        User u = BY_CODE.get(code);
        if (u != null) return map("user_code", u.code, "username", u.username);
        return DEVICES.containsKey(code) ? map("user_code", code, "username", "") : null;
    }

    static StubServers.Res app(StubServers.Req r) {
        String code = r.q("user_code", "");
        switch (r.path) {
            case "/users/login": {
                User u = BY_NAME.get(r.form.getOrDefault("username", ""));
                if (u == null) return reply("404", "用户不存在，请先注册", null);
                if (!u.password.equals(r.form.get("password"))) return reply("401", "密码错误", null);
                return reply("200", "登录成功", user(u.code));
            }
            case "/users/register":
                return register(r.form.getOrDefault("username", ""), r.form.getOrDefault("password", ""));
            case "/users/getUserInfo":
            case "/users/getUserBycode": {
                Object u = user(code);
                return u == null ? reply("404", "用户不存在", null) : reply("200", "成功", u);
            }
            case "/users/getUserBytg":
                if (user(code) == null) return reply("404", "用户不存在", null);
                return reply("200", "成功", DEVICES.merge(code, 1, Integer::sum) - 1);
            case "/main/getWelfare": {
                if (user(code) == null) return reply("404", "暂无福利，请先登录", null);
                boolean member = BY_CODE.containsKey(code);
                return reply("200", "成功", map("img", "http://img5.adesk.com/welfare" + code,
                        "title", member ? "会员福利" : "新人福利",
                        "info", "用户 " + code + (member ? " 可领取会员专属壁纸合集。" : " 注册后可领取会员专属壁纸合集。"),
                        "url_one", member ? "http://app.bizhi.local/invite?user_code=" + code : ""));
            }
            case "/main/postPhoneInfo":
                if (r.form.getOrDefault("user_code", "").isEmpty()) return reply("400", "缺少用户码", null);
                PHONES.add(r.form);
                DEVICES.putIfAbsent(r.form.get("user_code"), 0);
                return reply("200", "成功", null);
            case "/main/postFeedBack":
                if (r.form.getOrDefault("content", "").isEmpty()) return reply("400", "反馈内容不能为空", null);
                FEEDBACK.add(r.form);
                return reply("200", "提交成功", null);
            case "/version/versioninfo":
                return reply("200", "成功", version);
            case "/invite":
                return new StubServers.Res(200, "text/html; charset=utf-8",
                        "<html><body><h1>壁纸屋</h1><p>邀请好友一起来换壁纸</p></body></html>".getBytes(StandardCharsets.UTF_8));
            default:
                return null;
        }
    }

    private static synchronized StubServers.Res register(String username, String password) {
        if (username.isEmpty() || password.isEmpty()) return reply("400", "账号和密码不能为空", null);
        if (BY_NAME.containsKey(username)) return reply("409", "该账号已注册，请直接登录", null);
        User u = new User();
        do {
            u.code = String.format("%05d", 1 + RANDOM.nextInt(99999));
        } while (BY_CODE.containsKey(u.code) || DEVICES.containsKey(u.code));
        u.username = username;
        u.password = password;
        BY_NAME.put(username, u);
        BY_CODE.put(u.code, u);
        return reply("200", "注册成功，请登录", user(u.code));
    }

    private static final String[] LINES = {
            "今天给你发了三条消息，你回了一个“嗯”，我开心了一下午。",
            "你说想喝奶茶，我跑了两条街买回来，你说已经不想喝了，没关系，我喝。",
            "外面下雨了，我想给你送伞，你说有人去接你了，那我就放心了。",
            "你换了头像，我猜了一晚上是不是在暗示我。",
            "你说晚安，我把这两个字看了二十遍才睡着。",
            "我把你的朋友圈翻到了三年前，每条都想点赞，又怕你觉得我烦。",
            "你生病了，我买好药放在楼下，你说谢谢，我觉得这是我们最近的距离。",
    };
    private static final String[] WEATHER = {"晴", "多云", "小雨", "阴", "雷阵雨", "大风", "小雪"};
    private static final AtomicInteger NEXT = new AtomicInteger();

    /** The 舔狗 API: each call gives the next entry, dated a day earlier than the one before. */
    static StubServers.Res tianGou(StubServers.Req r) {
        if (!r.path.equals("/api/")) return null;
        int n = NEXT.getAndIncrement();
        return json(200, map("code", "200", "time", LocalDate.now().minusDays(n).toString(),
                "weather", WEATHER[n % WEATHER.length], "content", LINES[n % LINES.length]));
    }
}
