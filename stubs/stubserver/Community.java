// Local replacement server for the app's hosts, for runs and tests: the community host's requests (api-v2.community.example/services/<path>.php).
package stubserver;

import static stubserver.StubServer.*;
import static stubserver.Views.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Community API: identity is the query's member_id. Envelope {code:200, message, data}. */
class Community {

    static Object handle(String path, Req r) {
        JSONObject me = r.me();
        long meId = me == null ? 0 : me.getLongValue("id");
        switch (path) {
            // ---- start-up and home tabs ----
            case "loading_image": { // 11054
                JSONArray list = new JSONArray();
                for (JSONObject s : rows("loading_images")) {
                    list.add(obj("image_url", img(s.getString("image")), "start_time", "" + (now() - 86400),
                            "end_time", "" + (now() + 30 * 86400L), "seconds", s.getString("seconds"),
                            "is_manyTimes", s.getString("is_manyTimes"), "close_type", s.getString("close_type")));
                }
                return ok(list);
            }
            case "appVersion/version_data": { // 11052: the newest version, its file and the version codes that must / may update
                JSONObject v = db.getJSONObject("version");
                return ok(obj("v_id", v.getIntValue("v_id"), "version", v.getString("version"),
                        "name", v.getString("name"), "version_desc", v.getString("version_desc"),
                        "url", mediaUrl(v.getString("file")), "v_status", "1", "id", "" + v.getIntValue("v_id"), "add_time", "" + now(),
                        "force_update", v.getJSONArray("force_update"), "selecte_update", v.getJSONArray("selecte_update")));
            }
            case "member/broadcast_all": // 10018
                return ok(allStars(r, me));
            case "member/country_code_list": { // 30003
                JSONArray list = new JSONArray();
                for (JSONObject c : rows("countries")) {
                    list.add(obj("country", c.getString("country"), "area_code", c.getString("area_code"), "letter", c.getString("letter")));
                }
                return ok(list);
            }
            case "home": { // 10003: my own and followed members' dynamics
                List<JSONObject> posts = new ArrayList<JSONObject>();
                for (JSONObject p : postsOf("dynamic", 0)) {
                    long b = p.getLongValue("broadcast_id");
                    if (me == null || b == meId || has(me, "following", b)) {
                        posts.add(p);
                    }
                }
                return ok(feed(posts, r, 10));
            }
            case "bar/ixnorel": { // 10019
                JSONArray mine = new JSONArray();
                List<JSONObject> stars = Views.stars();
                stars.sort((a, b) -> Long.compare(fans(b.getLongValue("id")), fans(a.getLongValue("id"))));
                for (JSONObject s : stars) {
                    if (me != null && has(me, "following", s.getLongValue("id"))) {
                        mine.add(star(s, me));
                    }
                }
                return ok(obj("hot_count", stars.size(), "my_attention_list", mine, "hot_list", stars(r.page(stars, 10), me)));
            }
            case "member/attention_save": // 11017
                if (me == null) {
                    return fail("请先登录");
                }
                for (long id : r.list("broadcast_ids")) {
                    follow(me, id, true);
                }
                return okMsg("关注成功", null);
            case "member/attention_broadcast": // 11026
            case "member/cancel_attention_broadcast": { // 11025
                boolean on = path.endsWith("/attention_broadcast");
                if (me == null) {
                    return fail("请先登录");
                }
                if (member(r.num("broadcast_id")) == null) {
                    return fail("用户不存在");
                }
                follow(me, r.num("broadcast_id"), on);
                return okMsg(on ? "关注成功" : "关注已取消", null);
            }
            case "findout": { // 10011
                List<JSONObject> stars = Views.stars();
                stars.sort((a, b) -> Long.compare(fans(b.getLongValue("id")), fans(a.getLongValue("id"))));
                List<JSONObject> posts = postsOf("dynamic", 0);
                return ok(obj("dynamic_count", posts.size(), "dynamic_list", dynamics(r.page(posts, 10), me),
                        "broadcast_list", stars(page(stars, 1, 4), me), "talk_list", talks("", 4)));
            }
            case "notice/message_center": { // 21008
                int comment = 0, aita = 0, praise = 0, all = 0;
                for (JSONObject m : where("messages", "member_id", meId)) {
                    all++;
                    if (m.getIntValue("read") == 1) {
                        continue;
                    }
                    String c = category(m.getString("message_type"));
                    comment += c.equals("comment") ? 1 : 0;
                    aita += c.equals("aita") ? 1 : 0;
                    praise += c.equals("praise") ? 1 : 0;
                }
                return ok(obj("message_no_read_number", comment + aita + praise, "message_no_read_number2", comment + aita + praise,
                        "notice_no_read_number", unreadNotices(meId), "message_comment_no_read_number", comment,
                        "message_aita_no_read_number", aita, "message_parise_no_read_number", praise, "count", all));
            }
            case "dynamic/dynamic_collect": // 10004
            case "dynamic/cancel_dynamic_collect": // 10006
            case "bar/bar_collect": // 10022
            case "bar/bar_cancel_collect": { // 10023
                JSONObject p = post(r);
                if (me == null || p == null) {
                    return fail(me == null ? "请先登录" : "内容不存在");
                }
                boolean on = !path.contains("cancel");
                return toggle(p, "collectors", meId, on) ? okMsg(on ? "收藏成功" : "已取消收藏", null) : fail(on ? "已经收藏过了" : "没有收藏");
            }
            case "dynamic/dynamic_praise": // 10005
            case "bar/bar_praise": { // 10024
                JSONObject p = post(r);
                if (me == null || p == null) {
                    return fail(me == null ? "请先登录" : "内容不存在");
                }
                if (!toggle(p, "praisers", meId, true)) {
                    return fail("已经赞过了");
                }
                // the app's MessageListAdapter reads "dynamic_comment_praise" as a praised dynamic
                notify(p.getLongValue("member_id"), meId, kind(p).equals("bar") ? "bar_praise" : "dynamic_comment_praise", p, "");
                return okMsg("点赞成功", null);
            }
            case "dynamic/dynamic_delete": { // 21013
                JSONObject p = post(r);
                if (p == null || p.getLongValue("member_id") != meId) {
                    return fail("只能删除自己的动态");
                }
                table("posts").remove(p);
                table("comments").removeIf(c -> ((JSONObject) c).getLongValue("post_id") == p.getLongValue("id"));
                table("pictures").removeIf(c -> ((JSONObject) c).getLongValue("post_id") == p.getLongValue("id"));
                table("beings").removeIf(c -> ((JSONObject) c).getLongValue("post_id") == p.getLongValue("id"));
                return okMsg("删除成功", null);
            }
            case "dynamic/shop_dynamic_list": { // 21016
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject sd : newest(rows("shop_dynamics"))) {
                    if (r.str("goods_type").isEmpty() || r.str("goods_type").equals(sd.getString("goods_type"))) {
                        list.add(sd);
                    }
                }
                JSONArray out = new JSONArray();
                for (JSONObject sd : r.page(list, 10)) {
                    JSONObject s = byId("stores", sd.getLongValue("store_id"));
                    JSONArray goods = new JSONArray();
                    for (Object g : ids(sd, "goods")) {
                        goods.add(goodList(byId("goods", ((Number) g).longValue()), sd.getLongValue("id")));
                    }
                    out.add(obj("store_id", s.getLongValue("id"), "store_name", s.getString("name"),
                            "broadcast_id", s.getLongValue("owner_id"), "admin_id", s.getLongValue("id"),
                            "sd_id", sd.getLongValue("id"), "avatar", img(s.getString("image")),
                            "goods_type", sd.getIntValue("goods_type"), "demo", sd.getString("demo"), "device", "android",
                            "add_time", day(sd.getLongValue("add_time")), "goods_list", goods, "advert_list", adverts("shop")));
                }
                return ok(obj("count", list.size(), "list", out));
            }
            case "dynamic/shop_dynamic_goods_list": { // 21017
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject g : newest(where("goods", "store_id", r.num("store_id")))) {
                    if (r.str("goods_type").isEmpty() || r.str("goods_type").equals(g.getString("goods_type"))) {
                        list.add(g);
                    }
                }
                JSONArray out = new JSONArray();
                for (JSONObject g : r.page(list, 10)) {
                    out.add(goodList(g, 0));
                }
                return ok(obj("count", list.size(), "list", out));
            }
            case "dynamic/recomment_goods_list": { // 21020
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject p : postsOf("dynamic", 0)) {
                    if (!where("beings", "post_id", p.getLongValue("id")).isEmpty()) {
                        list.add(p);
                    }
                }
                JSONArray out = new JSONArray();
                for (JSONObject p : r.page(list, 10)) {
                    JSONObject d = dynamic(p, me);
                    out.add(author(p, obj("d_id", p.getLongValue("id"), "content", p.getString("content"),
                            "add_time", day(p.getLongValue("add_time")), "device", d.getString("device"), "being_list", d.get("being"))));
                }
                return ok(obj("count", list.size(), "list", out));
            }
            case "member/my_collect_shop_list": { // 30004
                JSONArray collect = new JSONArray();
                Map<String, Integer> cats = new TreeMap<String, Integer>();
                Map<String, String> catNames = new TreeMap<String, String>();
                for (JSONObject s : rows("stores")) {
                    if (me != null && has(me, "fav_stores", s.getLongValue("id"))) {
                        collect.add(obj("letter", s.getString("letter"), "member", shop(s)));
                        cats.merge(s.getString("cat_id"), 1, Integer::sum);
                        catNames.put(s.getString("cat_id"), s.getString("cat_name"));
                    }
                }
                JSONArray cate = new JSONArray();
                // the first cell is "all" (the app sends it as sort=all)
                cate.add(obj("cat_id", "0", "cat_name", "全部", "number", "" + collect.size()));
                for (String c : cats.keySet()) {
                    cate.add(obj("cat_id", c, "cat_name", catNames.get(c), "number", "" + cats.get(c)));
                }
                JSONArray viewed = new JSONArray();
                for (Object id : me == null ? new JSONArray() : ids(me, "viewed_stores")) {
                    viewed.add(shop(byId("stores", ((Number) id).longValue())));
                }
                return ok(obj("collect_shop", collect, "shop_cate", cate, "view_shop", viewed));
            }
            case "member/gift_record_add": // 30001
                if (!where("gifts", "member_id", meId).isEmpty()) {
                    return fail("已经领取过了");
                }
                insert("gifts", obj("member_id", meId, "gift_id", r.num("gift_id"), "key_name", r.str("key_name")));
                return okMsg("领取成功", null);
            case "member/gift_record_list": { // 30002
                JSONArray list = new JSONArray();
                for (JSONObject g : where("gifts", "member_id", meId)) {
                    list.add(obj("key_name", g.getString("key_name")));
                }
                return ok(obj("list", list));
            }
            default:
                return Account.handle(path, r, me);
        }
    }

    // ---- shared helpers of the community handlers ----

    static JSONArray stars(List<JSONObject> list, JSONObject me) {
        JSONArray a = new JSONArray();
        for (JSONObject m : list) {
            a.add(star(m, me));
        }
        return a;
    }

    /** 10018: stars by letter ("#" last), filtered by category and nickname; echoes class_parent_id. */
    static JSONObject allStars(Req r, JSONObject me) {
        String parent = r.str("class_parent_id");
        Map<String, JSONArray> groups = new TreeMap<String, JSONArray>((a, b) -> a.equals("#") ? (b.equals("#") ? 0 : 1) : b.equals("#") ? -1 : a.compareTo(b));
        for (JSONObject m : Views.stars()) {
            if ((!parent.isEmpty() && !parent.equals("0") && !parent.equals(m.getString("class_parent_id")))
                    || (!r.str("class_id").isEmpty() && !r.str("class_id").equals("0") && !r.str("class_id").equals(m.getString("class_id")))
                    || !m.getString("nickname").contains(r.str("nickname"))) {
                continue;
            }
            String letter = m.getString("letter") == null || !m.getString("letter").matches("[A-Z]") ? "#" : m.getString("letter");
            groups.computeIfAbsent(letter, k -> new JSONArray()).add(star(m, me));
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
            list.add(obj("letter", e.getKey(), "list", e.getValue()));
        }
        return obj("class_parent_id", parent.isEmpty() ? "0" : parent, "broadcast_list", list);
    }

    static void follow(JSONObject me, long id, boolean on) {
        if (id != me.getLongValue("id") && member(id) != null) {
            toggle(me, "following", id, on);
        }
    }

    /** The post named by dynamic_id or bar_id. */
    static JSONObject post(Req r) {
        long id = r.num("dynamic_id") != 0 ? r.num("dynamic_id") : r.num("bar_id");
        return byId("posts", id);
    }

    static String kind(JSONObject post) {
        return "bar".equals(post.getString("kind")) ? "bar" : "dynamic";
    }

    static String category(String messageType) {
        return messageType.contains("aita") ? "aita" : messageType.contains("praise") ? "praise" : "comment";
    }

    /** Stores a message for a member (not for one's own actions). */
    static void notify(long to, long from, String type, JSONObject post, String content) {
        if (to != 0 && to != from) {
            insert("messages", obj("member_id", to, "from_id", from, "message_type", type,
                    "post_id", post.getLongValue("id"), "content", content, "read", 0));
        }
    }

    /** Messages to each member named "@nickname" in a text. */
    static void mentions(String text, long from, String type, JSONObject post) {
        for (JSONObject m : rows("members")) {
            String nick = m.getString("nickname");
            if (nick != null && !nick.isEmpty() && text != null && text.contains("@" + nick)) {
                notify(m.getLongValue("id"), from, type, post, text);
            }
        }
    }

    static int unreadNotices(long meId) {
        if (meId == 0) {
            return 0;
        }
        int n = 0;
        for (JSONObject no : rows("notices")) {
            if ((no.getLongValue("member_id") == 0 || no.getLongValue("member_id") == meId) && !has(no, "readers", meId)) {
                n++;
            }
        }
        return n;
    }

    /** Topics (#title#) of stored posts, most used first: {search, number, title}. */
    static JSONObject talks(String search, int max) {
        Map<String, Integer> count = new TreeMap<String, Integer>();
        Pattern p = Pattern.compile("#([^#\\s]+)#");
        for (JSONObject post : rows("posts")) {
            Matcher m = p.matcher(post.getString("content") + " " + post.getString("title"));
            while (m.find()) {
                if (m.group(1).contains(search)) {
                    count.merge(m.group(1), 1, Integer::sum);
                }
            }
        }
        List<String> names = new ArrayList<String>(count.keySet());
        names.sort((a, b) -> count.get(b) - count.get(a));
        JSONArray list = new JSONArray();
        for (String t : page(names, 1, max)) {
            list.add(obj("search", t, "number", "" + count.get(t), "title", t));
        }
        return obj("talk_count", count.size(), "talk_list", list);
    }

    static JSONArray adverts(String place) {
        JSONArray list = new JSONArray();
        for (JSONObject a : rows("adverts")) {
            if (place.equals(a.getString("place"))) {
                list.add(obj("id", "" + a.getLongValue("id"), "object", a.getString("object"), "object_id", a.getString("object_id"),
                        "image_url", img(a.getString("image")), "jump_type", a.getString("jump_type"),
                        "shop_name", a.getString("shop_name"), "class_id", a.getString("class_id"), "weight", "1",
                        "is_open", "1", "begin_time", "" + (now() - 86400), "end_time", "" + (now() + 30 * 86400L),
                        "add_time", "" + a.getLongValue("add_time")));
            }
        }
        return list;
    }

    /** A store as the community host lists it (member = the store's owner). */
    static JSONObject shop(JSONObject s) {
        return obj("member_id", "" + s.getLongValue("owner_id"), "store_id", "" + s.getLongValue("id"),
                "store_name", s.getString("name"), "avatar", img(s.getString("image")),
                "cat_id", s.getString("cat_id"), "cat_name", s.getString("cat_name"));
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
    }
}
