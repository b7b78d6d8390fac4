// Part of the API server stand-in: the routes it answers.
package server;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import server.ApiServer.Message;
import server.ApiServer.Photo;
import server.ApiServer.Report;
import server.ApiServer.User;

/** The route table of {@link ApiServer}; every handler runs under the server's lock. */
class Routes {

    /** A failed call: errno and a message the app shows. */
    static class Fail extends RuntimeException {
        final int errno;

        Fail(int errno, String msg) {
            super(msg);
            this.errno = errno;
        }

        Fail(String msg) {
            this(1, msg);
        }
    }

    /** One call: its parameters, uploaded files, the caller (null when no ticket) and the answer text. */
    static class Req {
        Map<String, String> params;
        Map<String, byte[]> files;
        User me;
        String msg = "操作成功";

        String s(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    private final ApiServer s;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Map<String, Boolean> open = new HashMap<String, Boolean>();
    private final Random random = new Random();

    private void on(String route, boolean needLogin, Handler h) {
        routes.put(route, h);
        open.put(route, !needLogin);
    }

    Map<String, Object> handle(Map<String, String> params, Map<String, byte[]> files) {
        Req r = new Req();
        r.params = params;
        r.files = files;
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        try {
            String route = r.s("r");
            Handler h = routes.get(route);
            if (h == null) throw new Fail("未知的请求: " + route);
            Integer uid = s.tickets.get(r.s("ticket"));
            r.me = uid == null ? null : s.users.get(uid);
            if (r.me == null && !open.get(route)) throw new Fail(2, "登录已失效,请重新登录");
            Object data = h.handle(r);
            out.put("errno", 0);
            out.put("msg", r.msg);
            if (data != null) out.put("data", data);
        } catch (Fail f) {
            out.put("errno", f.errno);
            out.put("msg", f.getMessage());
        }
        return out;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    Routes(ApiServer server) {
        this.s = server;

        // ---- accounts ----
        on("system/getsmscode", false, r -> {
            if (r.s("phoneNum").isEmpty()) throw new Fail("请输入手机号");
            String code = String.format("%04d", random.nextInt(10000));
            s.smsCodes.put(r.s("phoneNum"), code);
            r.msg = "验证码已发送";
            return m("checkNum", code);
        });
        on("auth/register", false, r -> {
            String phone = r.s("phoneNum");
            if (byPhone(phone) != null) throw new Fail("该手机号已注册");
            if (r.s("pwd").isEmpty()) throw new Fail("请输入密码");
            useSms(phone, r.s("smsNum"));
            User u = s.newUser(phone, r.s("pwd"));
            u.wantmarry = r.i("FWantMarry");
            r.msg = "注册成功";
            return loginData(u, ticket(u));
        });
        on("auth/login", false, r -> {
            User u = byPhone(r.s("phoneNum"));
            if (u == null) throw new Fail("该手机号未注册");
            if (!u.password.equals(r.s("pwd"))) throw new Fail("密码错误");
            r.msg = "登录成功";
            return loginData(u, ticket(u));
        });
        on("auth/updatepasswd", false, r -> {
            User u = byPhone(r.s("phoneNum"));
            if (u == null) throw new Fail("该手机号未注册");
            if (r.s("pwd").isEmpty()) throw new Fail("请输入密码");
            useSms(u.phone, r.s("smsNum"));
            u.password = r.s("pwd");
            r.msg = "密码修改成功";
            return null;
        });
        on("auth/logout", true, r -> {
            s.tickets.remove(r.s("ticket"));
            r.msg = "已退出登录";
            return null;
        });
        on("auth/invitation", true, r -> {
            User inviter = null;
            for (User u : s.users.values()) if (u.inviteCode.equalsIgnoreCase(r.s("invitation_code").trim())) inviter = u;
            if (inviter == null) throw new Fail("邀请码无效");
            if (inviter == r.me) throw new Fail("不能使用自己的邀请码");
            if (r.me.invitedBy != 0) throw new Fail("您已使用过邀请码");
            r.me.invitedBy = inviter.uid;
            s.addCoins(inviter, ApiServer.INVITE_COINS);
            s.addCoins(r.me, ApiServer.INVITE_COINS);
            return loginData(r.me, r.s("ticket"));
        });
        on("user/invite", true, r -> {
            int count = 0;
            for (User u : s.users.values()) if (u.invitedBy == r.me.uid) count++;
            return m("code", r.me.inviteCode, "count", count);
        });

        // ---- system ----
        on("system/location", true, r -> {
            r.me.lat = r.d("lat");
            r.me.geo = r.d("geo");
            r.me.located = true;
            return null;
        });
        on("system/regclient", false, r -> {
            s.clients.put(r.s("clientid"), r.me == null ? 0 : r.me.uid);
            return null;
        });
        on("system/report", true, r -> {
            if (r.s("content").trim().isEmpty()) throw new Fail("请输入举报内容");
            Report rep = new Report();
            rep.uid = r.me.uid;
            rep.content = r.s("content");
            rep.time = ApiServer.now();
            s.reports.add(rep);
            r.msg = "提交成功,感谢您的反馈";
            return null;
        });
        on("system/checkupdate", false, r -> m("timestamp", ApiServer.now(), "last_version", s.lastVersion,
                "app_mate", m("whatnew", s.whatnew, "download_url", s.baseUrl() + "/download/xitie.apk",
                        "force", s.force)));

        // ---- status ----
        on("poll/status", true, r -> {
            List<Object> chat = new ArrayList<Object>();
            List<Message> box = s.inbox.remove(r.me.uid);
            if (box != null) for (Message msg : box) chat.add(message(msg));
            return m("coin", coin(r.me), "random", pulls(r.me), "chatmsg", chat);
        });

        // ---- profiles ----
        on("user/userinfo", true, r -> {
            User u = r.i("uid") == 0 ? r.me : need(r.i("uid"));
            return userInfo(r.me, u, u != r.me ? s.users.size() : 0);
        });
        on("user/buiduinfo", true, r -> {
            User u = r.me;
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                String k = e.getKey();
                if (k.equals("FSex")) u.sex = r.i(k);
                else if (k.equals("FRealName")) u.username = e.getValue();
                else if (k.equals("FBirthday")) u.birthday = e.getValue();
                else if (u.ext.containsKey(k)) u.ext.put(k, typed(u.ext.get(k), r, k));
                if (k.equals("FAboutMe")) u.signature = e.getValue();
            }
            u.status = 0;
            r.msg = "保存成功";
            Map<String, Object> data = userInfo(u, u, 0);
            data.putAll(loginData(u, r.s("ticket")));
            return data;
        });
        on("user/buidumate", true, r -> {
            for (String k : r.params.keySet()) if (r.me.mate.containsKey(k)) r.me.mate.put(k, typed(r.me.mate.get(k), r, k));
            r.msg = "保存成功";
            return null;
        });

        // ---- uploads and photos ----
        on("upload/avatar", true, r -> {
            r.me.avatar_url = s.storeFile(upload(r));
            r.msg = "上传成功";
            return m("avatar_url", r.me.avatar_url);
        });
        on("upload/photo", true, r -> {
            Photo p = s.addPhoto(r.me.uid, upload(r));
            r.msg = "上传成功";
            return m("photo_id", p.photo_id, "purl", p.purl);
        });
        on("photo/list", true, r -> {
            int uid = r.i("uid") == 0 ? r.me.uid : r.i("uid");
            List<Object> list = new ArrayList<Object>();
            for (Photo p : photosOf(uid)) list.add(m("photo_id", p.photo_id, "purl", p.purl, "like", p.likes.size(),
                    "hasliked", p.likes.contains(r.me.uid) ? 1 : 0, "dateline", p.dateline));
            return page(list, r.i("p"));
        });
        on("photo/delete", true, r -> {
            Photo p = s.photos.get(r.i("photo_id"));
            if (p == null || p.uid != r.me.uid) throw new Fail("照片不存在");
            s.photos.remove(p.photo_id);
            r.msg = "删除成功";
            return m("photo_id", p.photo_id);
        });
        on("photo/like", true, r -> {
            photo(r).likes.add(r.me.uid);
            return null;
        });
        on("photo/unlike", true, r -> {
            photo(r).likes.remove(r.me.uid);
            return null;
        });
        on("photo/likeusers", true, r -> {
            List<Object> list = new ArrayList<Object>();
            for (int uid : photo(r).likes) {
                User u = s.users.get(uid);
                if (u != null) list.add(m("avatar_url", u.avatar_url, "uid", u.uid, "username", u.username,
                        "wantmarry", u.wantmarry, "age", age(u)));
            }
            return list;
        });

        // ---- people ----
        on("sns/block", true, r -> {
            User u = need(r.i("uid"));
            if (u == r.me) throw new Fail("不能拉黑自己");
            r.me.blocked.put(u.uid, ApiServer.now());
            r.msg = "已拉黑";
            return null;
        });
        on("sns/unblock", true, r -> {
            r.me.blocked.remove(r.i("uid"));
            r.msg = "已取消拉黑";
            return null;
        });
        on("sns/blocklist", true, r -> {
            List<Object> list = new ArrayList<Object>();
            for (Map.Entry<Integer, Long> e : r.me.blocked.entrySet()) {
                User u = s.users.get(e.getKey());
                list.add(m("avatar_url", u.avatar_url, "uid", u.uid, "username", u.username, "dateline", e.getValue()));
            }
            return list;
        });
        on("sns/finduser", true, r -> {
            String by = r.s("by"), tag = r.s("tag");
            List<User> found = new ArrayList<User>();
            for (User u : s.users.values()) {
                if (!visible(r.me, u)) continue;
                if (by.equals("around") && !(u.located && r.me.located)) continue;
                if (by.equals("fellow_province") && !tag.equals(u.ext.get("FBornProvinceID"))) continue;
                if (by.equals("fellow_city") && !tag.equals(u.ext.get("FBornCityID"))) continue;
                if (by.equals("fellow_twon") && !tag.equals(u.ext.get("FBornTwonID"))) continue;
                found.add(u);
            }
            if (by.equals("around")) found.sort((a, b) -> Double.compare(km(r.me, a), km(r.me, b)));
            else Collections.reverse(found);
            List<Object> list = new ArrayList<Object>();
            for (User u : found) {
                String where = by.equals("around") ? String.format("%.1fkm", km(r.me, u))
                        : u.ext.get("FliveProvinceID") + "" + u.ext.get("FLiveCityID");
                list.add(m("uid", u.uid, "username", u.username, "avatar_url", u.avatar_url, "wantmarry", u.wantmarry,
                        "age", age(u), "location", where));
            }
            return page(list, r.i("p"));
        });
        on("sns/pull", true, r -> {
            User u = need(r.i("uid"));
            if (u == r.me) throw new Fail("不能向自己展示");
            if (u.blocked.containsKey(r.me.uid)) throw new Fail("对方已将你拉黑");
            Integer times = u.pulledBy.get(r.me.uid);
            if (times != null && times >= ApiServer.PAIR_LIMIT) throw new Fail("对该用户的展示次数已用完");
            if (r.me.active_coin < ApiServer.POLL_COST) throw new Fail("喜糖不足");
            s.addCoins(r.me, -ApiServer.POLL_COST);
            showTo(r.me, u);
            r.msg = "展示成功";
            return coin(r.me);
        });
        on("sns/pullrandom", true, r -> {
            pulls(r.me);
            if (r.me.less_pulledtimes <= 0) throw new Fail("今日展示次数已用完");
            List<User> candidates = new ArrayList<User>();
            for (User u : s.users.values()) if (visible(r.me, u)) candidates.add(u);
            if (candidates.isEmpty()) throw new Fail("暂时没有可以展示的用户");
            showTo(r.me, candidates.get(random.nextInt(candidates.size())));
            r.me.has_pulledtimes++;
            r.me.less_pulledtimes--;
            r.msg = "展示成功";
            return m("status", coin(r.me), "random", pulls(r.me));
        });
        on("sns/pulllist", true, r -> {
            List<Object> list = new ArrayList<Object>();
            List<Integer> uids = new ArrayList<Integer>(r.me.pulledBy.keySet());
            Collections.reverse(uids);
            for (int uid : uids) {
                User u = s.users.get(uid);
                if (r.me.blocked.containsKey(uid)) continue;
                list.add(m("uid", u.uid, "username", u.username, "avatar_url", u.avatar_url, "wantmarry", u.wantmarry,
                        "expectation", u.ext.get("FExpectation"), "age", age(u),
                        "pulldifftimes", ApiServer.PAIR_LIMIT - r.me.pulledBy.get(uid)));
            }
            return page(list, r.i("p"));
        });

        // ---- chat ----
        on("msg/post", true, r -> {
            User to = need(r.i("uid"));
            if (to == r.me) throw new Fail("不能给自己发消息");
            if (to.blocked.containsKey(r.me.uid)) throw new Fail("对方已将你拉黑,消息发送失败");
            String content = r.s("content");
            if (r.i("type") == 1) {
                byte[] img = upload(r);
                int[] size = imageSize(img);
                content = s.storeFile(img) + "-" + size[0] + "," + size[1];
            } else if (content.trim().isEmpty()) {
                throw new Fail("消息内容不能为空");
            }
            r.msg = "发送成功";
            return message(s.postMessage(r.me.uid, to.uid, r.i("type"), content));
        });
        on("msg/chatroom", true, r -> {
            Map<String, Message> last = new LinkedHashMap<String, Message>();
            for (Message msg : s.messages) if (mine(r.me, msg)) {
                last.remove(msg.hash);
                last.put(msg.hash, msg);
            }
            List<Object> list = new ArrayList<Object>();
            for (Message msg : last.values()) {
                User other = s.users.get(msg.from == r.me.uid ? msg.to : msg.from);
                list.add(0, m("hash", msg.hash, "lastmsg", msg.content, "uid", other.uid, "username", other.username,
                        "lastsendtime", msg.sendtime, "type", msg.type, "avatar_url", other.avatar_url));
            }
            return list;
        });
        on("msg/chatmsg", true, r -> {
            List<Object> list = new ArrayList<Object>();
            for (Message msg : s.messages) if (msg.hash.equals(r.s("hash")) && mine(r.me, msg)) list.add(message(msg));
            return list;
        });
        on("msg/delete", true, r -> {
            long upTo = 0;
            for (Message msg : s.messages) if (msg.hash.equals(r.s("hash")) && mine(r.me, msg)) upTo = msg.msg_id;
            s.cleared.put(r.me.uid + ":" + r.s("hash"), upTo);
            r.msg = "删除成功";
            return null;
        });
    }

    // ---- helpers ----

    private User byPhone(String phone) {
        for (User u : s.users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private User need(int uid) {
        User u = s.users.get(uid);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private void useSms(String phone, String code) {
        if (code.isEmpty() || !code.equals(s.smsCodes.get(phone))) throw new Fail("验证码错误");
        s.smsCodes.remove(phone);
    }

    private String ticket(User u) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        s.tickets.put(t, u.uid);
        return t;
    }

    private static byte[] upload(Req r) {
        byte[] data = r.files.get("filekey");
        if (data == null || data.length == 0) throw new Fail("请选择要上传的图片");
        return data;
    }

    private Photo photo(Req r) {
        Photo p = s.photos.get(r.i("photo_id"));
        if (p == null) throw new Fail("照片不存在");
        return p;
    }

    private List<Photo> photosOf(int uid) {
        List<Photo> list = new ArrayList<Photo>();
        for (Photo p : s.photos.values()) if (p.uid == uid) list.add(0, p);
        return list;
    }

    /** Whether u may be shown to me in lists: another user with a finished profile, no block either way. */
    private static boolean visible(User me, User u) {
        return u != me && u.status == 0 && !me.blocked.containsKey(u.uid) && !u.blocked.containsKey(me.uid);
    }

    /** from shows themselves to to: counted per pair (to's list keeps the most recent last) and in to's heat. */
    private static void showTo(User from, User to) {
        Integer times = to.pulledBy.remove(from.uid);
        to.pulledBy.put(from.uid, times == null ? 1 : times + 1);
        to.heat++;
    }

    private boolean mine(User me, Message msg) {
        Long upTo = s.cleared.get(me.uid + ":" + msg.hash);
        return (msg.from == me.uid || msg.to == me.uid) && (upTo == null || msg.msg_id > upTo);
    }

    private Map<String, Object> message(Message msg) {
        User from = s.users.get(msg.from);
        return m("hash", msg.hash, "content", msg.content, "uid", msg.from, "username", from.username,
                "avatar_url", from.avatar_url, "sendtime", msg.sendtime, "type", msg.type, "msg_id", msg.msg_id);
    }

    private static Object typed(Object old, Req r, String k) {
        return old instanceof Integer ? (Object) r.i(k) : r.s(k);
    }

    private static Map<String, Object> page(List<Object> all, int p) {
        int pages = Math.max(1, (all.size() + ApiServer.PAGE - 1) / ApiServer.PAGE);
        p = Math.max(1, p);
        int from = Math.min(all.size(), (p - 1) * ApiServer.PAGE);
        return m("list", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + ApiServer.PAGE))),
                "current_page", p, "page_count", pages);
    }

    static Map<String, Object> coin(User u) {
        return m("active_coin", u.active_coin, "total_coin", u.total_coin, "updatetime", u.updatetime);
    }

    /** Random shows: PULLS a day, the counts start again each day. */
    static Map<String, Object> pulls(User u) {
        long day = LocalDate.now().toEpochDay();
        if (u.pullDay != day) {
            u.pullDay = day;
            u.has_pulledtimes = 0;
            u.less_pulledtimes = ApiServer.PULLS;
        }
        return m("has_pulledtimes", u.has_pulledtimes, "less_pulledtimes", u.less_pulledtimes);
    }

    private Map<String, Object> user(User u) {
        int likes = 0;
        for (Photo p : s.photos.values()) if (p.uid == u.uid) likes += p.likes.size();
        return m("uid", u.uid, "username", u.username, "sex", u.sex, "avatar_url", u.avatar_url, "wantmarry", u.wantmarry,
                "birthday", u.birthday, "signature", u.signature, "status", u.status, "heat", u.heat + likes,
                "age", age(u));
    }

    private Map<String, Object> loginData(User u, String token) {
        return m("token", token, "user", user(u), "status", coin(u), "random", pulls(u));
    }

    /** more: how many next users to nest, one inside the other, so that each 下一个 has its user. */
    private Map<String, Object> userInfo(User me, User u, int more) {
        Map<String, Object> ext = new LinkedHashMap<String, Object>(u.ext);
        ext.put("FUserID", u.uid);
        ext.put("FConstellation", constellation(u.birthday));
        List<Object> photos = new ArrayList<Object>();
        for (Photo p : photosOf(u.uid)) photos.add(m("photo_url", p.purl));
        Map<String, Object> data = m("user", user(u), "user_ext", ext, "user_mate", new LinkedHashMap<String, Object>(u.mate),
                "photos", photos, "hasblock", me.blocked.containsKey(u.uid) ? 1 : 0, "sendmsg_need", 0,
                "poll_need", u == me ? 0 : ApiServer.POLL_COST);
        if (more > 0) {
            User next = null, first = null;
            for (User o : s.users.values()) {
                if (o == u || !visible(me, o)) continue;
                if (first == null) first = o;
                if (next == null && o.uid > u.uid) next = o;
            }
            if (next == null) next = first;
            if (next != null) data.put("nextuser", userInfo(me, next, more - 1));
        }
        return data;
    }

    static int age(User u) {
        try {
            LocalDate born = LocalDate.parse(u.birthday);
            return java.time.Period.between(born, LocalDate.now()).getYears();
        } catch (Exception e) {
            return 0;
        }
    }

    static String constellation(String birthday) {
        try {
            LocalDate d = LocalDate.parse(birthday);
            int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
            String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
                    "天秤座", "天蝎座", "射手座"};
            int m = d.getMonthValue() - 1;
            return names[d.getDayOfMonth() < starts[m] ? m : (m + 1) % 12];
        } catch (Exception e) {
            return "";
        }
    }

    private static double km(User a, User b) {
        double la1 = Math.toRadians(a.lat), la2 = Math.toRadians(b.lat);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b.geo - a.geo) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** The chat thread key of two users, as the app makes it (first 10 hex digits of md5 "min,max"). */
    static String pairHash(int a, int b) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((Math.min(a, b) + "," + Math.max(a, b)).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x & 0xff));
            return sb.substring(0, 10);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int[] imageSize(byte[] data) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            Iterator<ImageReader> it = ImageIO.getImageReaders(in);
            if (it.hasNext()) {
                ImageReader reader = it.next();
                reader.setInput(in);
                return new int[] {reader.getWidth(0), reader.getHeight(0)};
            }
        } catch (Exception e) {
            // not an image the JDK reads: the app's default size
        }
        return new int[] {120, 120};
    }
}
