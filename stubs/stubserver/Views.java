// Local replacement server for the app's hosts, for runs and tests: the shared JSON shapes (user, star, dynamic, comment, ...) built from stored rows.
package stubserver;

import static stubserver.StubServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Builds the objects the app's entity classes read (field names = entity fields). */
class Views {

    static JSONObject member(long id) {
        return byId("members", id);
    }

    static long fans(long id) {
        int n = 0;
        for (JSONObject m : rows("members")) {
            n += has(m, "following", id) ? 1 : 0;
        }
        return n;
    }

    /** 0 = not following, 1 = following, 3 = mutual. */
    static int attention(JSONObject me, JSONObject m) {
        if (me == null || m == null || !has(me, "following", m.getLongValue("id"))) {
            return 0;
        }
        return has(m, "following", me.getLongValue("id")) ? 3 : 1;
    }

    static List<JSONObject> stars() {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject m : rows("members")) {
            if ("1".equals(m.getString("type"))) {
                out.add(m);
            }
        }
        return out;
    }

    static List<JSONObject> postsOf(String kind, long broadcastId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : rows("posts")) {
            if (p.getString("kind").equals(kind) && (broadcastId == 0 || p.getLongValue("broadcast_id") == broadcastId)) {
                out.add(p);
            }
        }
        return newest(out);
    }

    static List<JSONObject> where(String table, String key, long value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject r : rows(table)) {
            if (r.getLongValue(key) == value) {
                out.add(r);
            }
        }
        return out;
    }

    /** UserInfo: every field the app reads, as text. */
    static JSONObject user(JSONObject m, JSONObject me) {
        long id = m.getLongValue("id");
        String[] birth = (m.getString("birthday") == null ? "1990-1-1" : m.getString("birthday")).split("-");
        int dyn = 0;
        int pics = 0;
        for (JSONObject p : rows("posts")) {
            dyn += p.getLongValue("member_id") == id && "dynamic".equals(p.getString("kind")) ? 1 : 0;
        }
        pics = where("pictures", "member_id", id).size();
        int dynCollect = 0;
        int dynPraise = 0;
        for (JSONObject p : rows("posts")) {
            dynCollect += has(p, "collectors", id) ? 1 : 0;
            dynPraise += has(p, "praisers", id) ? 1 : 0;
        }
        JSONArray store = new JSONArray();
        if (m.getLongValue("cms_user_id") != 0) {
            store.add(obj("user_id", m.getLongValue("cms_user_id")));
        }
        return obj("member_id", "" + id, "login_name", m.getString("mobile"), "secretKey", m.getString("secretKey"),
                "nickname", m.getString("nickname"), "avatar", img(m.getString("avatar")),
                "background", img(m.getString("background")), "mobile", m.getString("mobile"),
                "sex", m.getString("sex"), "b_year", birth[0], "b_month", birth.length > 1 ? birth[1] : "1",
                "b_day", birth.length > 2 ? birth[2] : "1", "type", m.getString("type"), "demo", m.getString("demo"),
                "letter", m.getString("letter"), "is_attention", "" + (attention(me, m) == 0 ? 0 : 1),
                "is_sign", "" + (me != null && has(m, "signers", me.getLongValue("id")) ? 1 : 0),
                "fans", "" + fans(id), "fans_count", "" + fans(id), "attention", "" + ids(m, "following").size(),
                "attention_count", "" + ids(m, "following").size(), "dynamic_count", "" + dyn,
                "picture_count", "" + pics, "video_count", "" + where("videos", "member_id", id).size(),
                "comment_count", "" + where("comments", "member_id", id).size(),
                "goods_collect_count", "" + where("goods_collects", "member_id", id).size(),
                "dynamic_collect_count", "" + dynCollect, "dynamic_praise_count", "" + dynPraise,
                "score", "" + m.getIntValue("score"), "point", "" + m.getIntValue("score"), "advance", "0",
                "name", m.getString("nickname"), "area", m.getString("area_code"),
                "cms_app_index_store", store);
    }

    /** Star / Broadcast / MyHot / Attention: one object with all their fields (extra keys are ignored). */
    static JSONObject star(JSONObject m, JSONObject me) {
        long id = m.getLongValue("id");
        return obj("member_id", id, "broadcast_id", id, "nickname", m.getString("nickname"),
                "avatar", img(m.getString("avatar")), "fans", "" + fans(id), "fans_count", "" + fans(id),
                "is_attention", attention(me, m), "type", m.getIntValue("type"), "letter", m.getString("letter"),
                "class_parent_id", m.getString("class_parent_id"), "class_id", m.getString("class_id"),
                "demo", m.getString("demo"), "score", m.getIntValue("score"));
    }

    static JSONObject author(JSONObject r, JSONObject target) {
        JSONObject m = member(r.getLongValue("member_id"));
        target.put("member_id", r.getLongValue("member_id"));
        target.put("nickname", m == null ? "" : m.getString("nickname"));
        target.put("avatar", m == null ? "" : img(m.getString("avatar")));
        target.put("member_type", m != null && "1".equals(m.getString("type")) ? 1 : 0);
        return target;
    }

    static JSONObject picture(JSONObject p) {
        String url = img(p.getString("image"));
        return obj("picture_id", p.getLongValue("id"), "album_id", p.getLongValue("album_id"),
                "dynamic_id", p.getLongValue("post_id"), "member_id", p.getLongValue("member_id"),
                "image_url", url, "image_url1", url, "image_url2", url, "image_url3", url, "image_url4", url,
                "praise", ids(p, "praisers").size(), "is_delete", 0, "add_time", p.getLongValue("add_time"));
    }

    static JSONObject video(JSONObject v, JSONObject me) {
        String url = mediaUrl(v.getString("url"));
        return obj("video_id", v.getLongValue("id"), "video_collect_id", v.getLongValue("collection_id"),
                "dynamic_id", v.getLongValue("post_id"), "member_id", v.getLongValue("member_id"),
                "title", v.getString("title"), "count", "1", "type", "0", "praise", ids(v, "praisers").size(),
                "is_praise", me != null && has(v, "praisers", me.getLongValue("id")) ? "1" : "0", "is_delete", 0,
                "video_url", url, "real_url", url, "youku_video_id", "", "image_url", img(v.getString("image")),
                "add_time", v.getLongValue("add_time"));
    }

    /** A video collection (same Video shape: title, image_url, count, type "1" = system). */
    static JSONObject videoCollect(JSONObject c) {
        return obj("video_collect_id", c.getLongValue("id"), "video_id", 0, "member_id", c.getLongValue("member_id"),
                "title", c.getString("title"), "image_url", img(c.getString("image")),
                "count", "" + where("videos", "collection_id", c.getLongValue("id")).size(),
                "type", c.getString("type") == null ? "0" : c.getString("type"), "praise", 0, "is_praise", "0",
                "is_delete", 0, "video_url", "", "real_url", "", "youku_video_id", "", "add_time", c.getLongValue("add_time"));
    }

    static JSONObject album(JSONObject a, JSONObject me) {
        List<JSONObject> pics = where("pictures", "album_id", a.getLongValue("id"));
        int praise = 0;
        for (JSONObject p : pics) {
            praise += ids(p, "praisers").size();
        }
        String cover = a.getString("image");
        if ((cover == null || cover.isEmpty()) && !pics.isEmpty()) {
            cover = pics.get(0).getString("image");
        }
        return obj("album_id", "" + a.getLongValue("id"), "title", a.getString("title"), "image_url", img(cover),
                "type", a.getString("type") == null ? "0" : a.getString("type"), "count", "" + pics.size(),
                "praise", praise, "is_praise", 0, "is_delete", "0", "member_id", "" + a.getLongValue("member_id"),
                "add_time", "" + a.getLongValue("add_time"));
    }

    static JSONObject being(JSONObject b, JSONObject post) {
        List<JSONObject> collectors = new ArrayList<JSONObject>();
        for (JSONObject g : rows("goods_collects")) {
            if (g.getLongValue("goods_id") == b.getLongValue("goods_id")) {
                collectors.add(g);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject g : collectors) {
            JSONObject m = member(g.getLongValue("member_id"));
            list.add(obj("member_id", g.getLongValue("member_id"), "avatar", m == null ? "" : img(m.getString("avatar"))));
        }
        return obj("being_id", b.getLongValue("id"), "shop_id", b.getLongValue("store_id"),
                "dynamic_id", post.getLongValue("id"), "member_id", post.getLongValue("member_id"),
                "category_id", 0, "goods_id", b.getLongValue("goods_id"), "goods_type", b.getString("goods_type"),
                "goods_name", b.getString("goods_name"), "goods_image", img(b.getString("goods_image")),
                "image_url", img(post.getString("image")), "price", b.getFloatValue("price"),
                "old_price", b.getString("old_price") == null ? "" : b.getString("old_price"),
                "anchor", b.getString("anchor"), "anchor_content", b.getString("anchor_content"),
                "width", post.getFloatValue("width"), "height", post.getFloatValue("height"),
                "direction", b.getIntValue("direction"), "collect_count", collectors.size(), "collect_list", list,
                "add_time", post.getLongValue("add_time"));
    }

    static JSONObject vote(JSONObject post, JSONObject me) {
        JSONObject v = post.getJSONObject("vote");
        JSONObject votes = v.getJSONObject("votes");
        if (votes == null) {
            votes = new JSONObject();
            v.put("votes", votes);
        }
        int total = 0;
        for (String k : votes.keySet()) {
            total += votes.getJSONArray(k).size();
        }
        JSONArray items = new JSONArray();
        JSONArray mine = new JSONArray();
        JSONArray myIds = me == null ? null : votes.getJSONArray("" + me.getLongValue("id"));
        for (Object o : v.getJSONArray("items")) {
            JSONObject it = (JSONObject) o;
            int n = 0;
            for (String k : votes.keySet()) {
                n += contains(votes.getJSONArray(k), it.getLongValue("item_id")) ? 1 : 0;
            }
            JSONObject item = obj("item_id", "" + it.getLongValue("item_id"), "item", it.getString("item"),
                    "number", "" + n, "percent", (total == 0 ? 0 : n * 100 / total) + "%",
                    "dynamic_id", "" + post.getLongValue("id"));
            items.add(item);
            if (myIds != null && contains(myIds, it.getLongValue("item_id"))) {
                mine.add(item);
            }
        }
        JSONArray voters = new JSONArray();
        for (String k : votes.keySet()) {
            JSONObject m = member(Long.parseLong(k));
            if (m != null) {
                voters.add(user(m, me));
            }
        }
        return obj("vote", obj("dynamic_id", "" + post.getLongValue("id"), "end_time", v.getLongValue("end_time"),
                        "number", Math.max(1, v.getIntValue("number")), "add_time", post.getLongValue("add_time")),
                "item", items, "status", v.getLongValue("end_time") > now() ? 0 : 1, "is_vote", myIds == null ? 0 : 1,
                "vote_count", "" + total, "vote_number_count", "" + votes.size(), "my_vote", mine,
                "vote_number_list", voters);
    }

    /** A comment (dynamic or bar) with its replies. */
    static JSONObject comment(JSONObject c, JSONObject me) {
        JSONObject post = byId("posts", c.getLongValue("post_id"));
        boolean bar = post != null && "bar".equals(post.getString("kind"));
        long postId = c.getLongValue("post_id");
        JSONArray replies = new JSONArray();
        for (JSONObject r : where("comments", "reply_id", c.getLongValue("id"))) {
            replies.add(reply(r));
        }
        JSONArray pics = new JSONArray();
        if (c.getString("picture") != null && !c.getString("picture").isEmpty()) {
            String url = img(c.getString("picture"));
            pics.add(obj("picture_id", 0, "image_url", url, "image_url1", url, "image_url2", url, "image_url3", url,
                    "image_url4", url, "add_time", c.getLongValue("add_time")));
        }
        JSONObject o = obj("dynamic_comment_id", c.getLongValue("id"), "bar_comment_id", "" + c.getLongValue("id"),
                "floor", "" + c.getIntValue("floor"), "dynamic_id", bar ? 0 : postId, "bar_id", bar ? "" + postId : "0",
                "broadcast_id", post == null ? "0" : "" + post.getLongValue("broadcast_id"),
                "reply_id", c.getLongValue("reply_id"), "content", c.getString("content"), "picture", pics,
                "audio_url", mediaUrl(c.getString("audio_url")), "seconds", c.getIntValue("seconds"), "is_delete", 0,
                "praise_count", ids(c, "praisers").size(),
                "is_praise", me != null && has(c, "praisers", me.getLongValue("id")) ? 1 : 0,
                "reply_comment_count", replies.size(), "reply_comment_list", replies, "add_time", c.getLongValue("add_time"));
        return author(c, o);
    }

    static JSONObject reply(JSONObject r) {
        JSONObject parent = byId("comments", r.getLongValue("reply_id"));
        JSONObject post = byId("posts", r.getLongValue("post_id"));
        boolean bar = post != null && "bar".equals(post.getString("kind"));
        JSONArray urls = new JSONArray();
        if (r.getString("picture") != null && !r.getString("picture").isEmpty()) {
            urls.add(img(r.getString("picture")));
        }
        JSONObject o = obj("reply_id", "" + r.getLongValue("id"),
                "dynamic_comment_id", parent == null ? "0" : "" + parent.getLongValue("id"),
                "bc_id", parent == null ? "0" : "" + parent.getLongValue("id"),
                "bar_id", bar ? "" + post.getLongValue("id") : "0", "dynamic_id", bar ? "0" : "" + r.getLongValue("post_id"),
                "broadcast_id", post == null ? "0" : "" + post.getLongValue("broadcast_id"),
                "content", r.getString("content"), "image_url", urls, "picture", new JSONArray(),
                "audio_url", mediaUrl(r.getString("audio_url")), "seconds", r.getIntValue("seconds"),
                "add_time", r.getLongValue("add_time"));
        author(r, o);
        o.put("member_id", "" + r.getLongValue("member_id"));
        o.remove("member_type");
        return o;
    }

    /** Top-level comments of a post, newest first. */
    static List<JSONObject> comments(long postId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : where("comments", "post_id", postId)) {
            if (c.getLongValue("reply_id") == 0) {
                out.add(c);
            }
        }
        return newest(out);
    }

    /** Comments with praise, most praised first (at most 3). */
    static JSONArray hot(List<JSONObject> comments, JSONObject me) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject c : comments) {
            if (ids(c, "praisers").size() > 0) {
                list.add(c);
            }
        }
        list.sort((a, b) -> ids(b, "praisers").size() - ids(a, "praisers").size());
        return commentList(page(list, 1, 3), me);
    }

    static JSONArray commentList(List<JSONObject> list, JSONObject me) {
        JSONArray a = new JSONArray();
        for (JSONObject c : list) {
            a.add(comment(c, me));
        }
        return a;
    }

    /** The Dynamic shape, for dynamics (bar_id 0) and bar posts (dynamic_id 0). */
    static JSONObject dynamic(JSONObject p, JSONObject me) {
        long id = p.getLongValue("id");
        boolean bar = "bar".equals(p.getString("kind"));
        long meId = me == null ? 0 : me.getLongValue("id");
        JSONArray pictures = new JSONArray();
        for (JSONObject pic : where("pictures", "post_id", id)) {
            pictures.add(picture(pic));
        }
        JSONArray videos = new JSONArray();
        for (JSONObject v : where("videos", "post_id", id)) {
            videos.add(video(v, me));
        }
        JSONArray sounds = new JSONArray();
        JSONObject s = p.getJSONObject("sound");
        if (s != null) {
            sounds.add(obj("audio_id", id, "member_id", p.getLongValue("member_id"), "dynamic_id", id,
                    "audio_url", mediaUrl(s.getString("url")), "seconds", s.getIntValue("seconds"), "praise", 0,
                    "add_time", p.getLongValue("add_time")));
        }
        JSONArray beings = new JSONArray();
        for (JSONObject b : rows("beings")) {
            if (b.getLongValue("post_id") == id) {
                beings.add(being(b, p));
            }
        }
        JSONArray forward = new JSONArray();
        JSONObject fwd = p.getLongValue("forward_id") == 0 ? null : byId("posts", p.getLongValue("forward_id"));
        if (fwd != null && fwd.getLongValue("forward_id") != id) {
            JSONObject f = dynamic(fwd, me);
            f.put("broadcast_id", "" + fwd.getLongValue("broadcast_id"));
            forward.add(f);
        }
        JSONArray forwardComment = new JSONArray();
        JSONObject fc = p.getLongValue("forward_comment_id") == 0 ? null : byId("comments", p.getLongValue("forward_comment_id"));
        if (fc != null) {
            forwardComment.add(comment(fc, me));
        }
        List<JSONObject> comments = comments(id);
        JSONArray three = commentList(page(comments, 1, 3), me);
        JSONArray praisers = new JSONArray();
        for (Object o : ids(p, "praisers")) {
            JSONObject m = member(((Number) o).longValue());
            if (m != null) {
                praisers.add(img(m.getString("avatar")));
            }
        }
        StringBuilder type = new StringBuilder("text");
        type.append(pictures.isEmpty() ? "" : ",picture").append(videos.isEmpty() ? "" : ",video")
                .append(sounds.isEmpty() ? "" : ",sound").append(beings.isEmpty() ? "" : ",being")
                .append(p.getJSONObject("vote") == null ? "" : ",vote").append(forward.isEmpty() ? "" : ",forward");
        JSONObject o = obj("dynamic_id", bar ? 0 : id, "bar_id", bar ? id : 0, "type", type.toString(),
                "broadcast_id", p.getLongValue("broadcast_id"), "title", p.getString("title") == null ? "" : p.getString("title"),
                "content", p.getString("content"), "is_hidden", 0, "add_time", p.getLongValue("add_time"),
                "device", p.getString("device") == null ? "android" : p.getString("device"),
                "is_attention", attention(me, member(p.getLongValue("broadcast_id"))),
                "praise_count", ids(p, "praisers").size(), "comment_count", where("comments", "post_id", id).size(),
                "is_praise", has(p, "praisers", meId) ? 1 : 0, "is_collect", has(p, "collectors", meId) ? 1 : 0,
                "is_top", p.getIntValue("top"), "video", videos, "picture", pictures, "sound", sounds, "being", beings,
                "vote", p.getJSONObject("vote") == null ? null : vote(p, me), "forward_dynamic", forward,
                "forward_comment", forwardComment,
                "dynamic_comment_three", bar ? new JSONArray() : three,
                "hot_dynamic_comment_list", bar ? new JSONArray() : hot(comments, me),
                "bar_comment_list", bar ? three : new JSONArray(), "hot_bar_comment_list", bar ? hot(comments, me) : new JSONArray(),
                "praise_member_avatar", praisers);
        return author(p, o);
    }

    static JSONArray dynamics(List<JSONObject> posts, JSONObject me) {
        JSONArray a = new JSONArray();
        for (JSONObject p : posts) {
            a.add(dynamic(p, me));
        }
        return a;
    }

    /** HomeEntity data: {dynamic_count, dynamic_list} of one page. */
    static JSONObject feed(List<JSONObject> posts, StubServer.Req req, int limit) {
        return obj("dynamic_count", posts.size(), "dynamic_list", dynamics(req.page(posts, limit), req.me()));
    }

    /** GoodList: a goods row as shown in the shop feed. */
    static JSONObject goodList(JSONObject g, long sdId) {
        return obj("id", "" + g.getLongValue("id"), "goods_id", g.getLongValue("id"), "store_id", "" + g.getLongValue("store_id"),
                "admin_id", "" + g.getLongValue("store_id"), "shop_dynamic_id", "" + sdId, "goods_name", g.getString("name"),
                "goods_image", img(g.getString("image")), "goods_url", "http://app-api.mall.example/goods/" + g.getLongValue("id") + ".html",
                "price", "" + g.getFloatValue("price"), "old_price", "" + g.getFloatValue("mktprice"), "is_delete", "0",
                "add_time", "" + g.getLongValue("add_time"));
    }
}
