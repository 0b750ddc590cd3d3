// Local replacement server for the app's hosts, for runs and tests: community content requests (dynamics, bars, comments, votes, uploads, albums, videos, goods collections).
package stubserver;

import static stubserver.StubServer.*;
import static stubserver.Views.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Posts ("dynamic" and "bar" rows of table posts), their comments and the member's media. */
class Posts {

    private static final Random RANDOM = new Random();

    static Object handle(String path, Req r, JSONObject me) {
        long meId = me == null ? 0 : me.getLongValue("id");
        switch (path) {
            // ---- dynamics ----
            case "dynamic/dynamic_list": { // 10012
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject p : postsOf("dynamic", r.num("broadcast_id"))) {
                    if (r.str("filtrate").isEmpty() || dynamic(p, me).getString("type").contains(r.str("filtrate"))) {
                        list.add(p);
                    }
                }
                return ok(feed(list, r, 10));
            }
            case "userCenter/my_dynamic_collect": // 11032
            case "userCenter/my_dynamic_praise": { // 11033
                String key = path.endsWith("collect") ? "collectors" : "praisers";
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject p : postsOf("dynamic", 0)) {
                    if (has(p, key, meId)) {
                        list.add(p);
                    }
                }
                return ok(feed(list, r, 20));
            }
            case "dynamic/dynamic_info": { // 10007
                JSONObject p = Community.post(r);
                return p == null ? fail("动态不存在") : ok(dynamic(p, me));
            }
            case "dynamic/set_dynamic_top": // 21006
            case "dynamic/cancel_dynamic_top": // 21007
            case "bar/bar_do_top": // 21011
            case "bar/bar_not_top": { // 21012
                JSONObject p = Community.post(r);
                if (p == null || (path.startsWith("dynamic/") && p.getLongValue("member_id") != meId)) {
                    return fail("只能置顶自己的动态");
                }
                boolean on = path.endsWith("set_dynamic_top") || path.endsWith("do_top");
                p.put("top", on ? 1 : 0);
                return okMsg(on ? "已置顶" : "已取消置顶", null);
            }
            case "dynamic/get_youku_info": { // 11030: a scanned video link, looked up in the server's own links
                JSONObject link = find("video_links", "link", r.str("url").trim());
                return link == null ? fail("无法识别该视频链接") : ok(obj("title", link.getString("title"),
                        "url", mediaUrl(link.getString("url")), "logo", img(link.getString("logo"))));
            }
            case "dynamic/dynamic_add": // 11
            case "bar/bar_add": { // 11039
                if (me == null) {
                    return fail("请先登录");
                }
                boolean bar = path.startsWith("bar/");
                JSONObject p = insert("posts", obj("kind", bar ? "bar" : "dynamic", "member_id", meId,
                        "broadcast_id", bar && r.num("broadcast_id") != 0 ? r.num("broadcast_id") : meId,
                        "title", r.str("title"), "content", r.str("content"), "device", r.str("device"),
                        "forward_id", r.num("forward_dynamic_id"), "forward_comment_id", r.num("dynamic_comment_id"),
                        "praisers", new JSONArray(), "collectors", new JSONArray()));
                for (String url : r.str("image_url").split(",")) {
                    if (!url.trim().isEmpty()) {
                        insert("pictures", obj("post_id", p.getLongValue("id"), "album_id", r.num("album_id"),
                                "member_id", meId, "image", url.trim(), "praisers", new JSONArray()));
                    }
                }
                if (!r.str("audio_url").isEmpty()) {
                    p.put("sound", obj("url", r.str("audio_url"), "seconds", r.num("seconds")));
                }
                if (!r.str("video_url").isEmpty()) {
                    // a looked-up link (11030) keeps its video's title and logo
                    JSONObject link = null;
                    for (JSONObject l : rows("video_links")) {
                        if (mediaUrl(l.getString("url")).equals(r.str("video_url"))) {
                            link = l;
                        }
                    }
                    insert("videos", obj("post_id", p.getLongValue("id"), "collection_id", r.num("video_collect_id"),
                            "member_id", meId, "title", link == null ? r.str("content") : link.getString("title"),
                            "url", link == null ? r.str("video_url") : link.getString("url"), "image", link == null ? "video" : link.getString("logo")));
                }
                Community.mentions(r.str("content"), meId, Community.kind(p) + "_aita", p);
                return okMsg("发布成功", null);
            }
            case "dynamic/dynamic_being_add": { // 12
                if (me == null) {
                    return fail("请先登录");
                }
                JSONObject p = insert("posts", obj("kind", "dynamic", "member_id", meId, "broadcast_id", meId,
                        "content", r.str("content"), "device", r.str("device"), "image", r.str("image_url"),
                        "width", r.num("width"), "height", r.num("height"), "praisers", new JSONArray(), "collectors", new JSONArray()));
                JSONArray labels = r.str("anchor_info").isEmpty() ? new JSONArray() : JSON.parseArray(r.str("anchor_info"));
                for (Object o : labels) {
                    JSONObject a = (JSONObject) o;
                    a.put("post_id", p.getLongValue("id"));
                    insert("beings", a);
                }
                return okMsg("发布成功", null);
            }
            case "common/upload_image": { // 1
                byte[] data = r.files.get("uploadImage");
                if (data == null && !r.files.isEmpty()) {
                    data = r.files.values().iterator().next();
                }
                if (data == null) {
                    return fail("没有上传文件");
                }
                String name = r.fileNames.getOrDefault("uploadImage", "file");
                String ext = "audio".equals(r.str("file_type")) ? "mp3" : "png";
                String url = store(data, ext);
                return ok(new JSONArray(List.of(obj("filename", name, "full_path", url, "half_path", url))));
            }
            case "dynamic/vote_add": { // 11053
                JSONObject p = Community.post(r);
                if (me == null || p == null || p.getJSONObject("vote") == null) {
                    return fail("投票不存在");
                }
                JSONObject v = p.getJSONObject("vote");
                JSONObject votes = v.getJSONObject("votes") == null ? new JSONObject() : v.getJSONObject("votes");
                v.put("votes", votes);
                if (votes.containsKey("" + meId) || v.getLongValue("end_time") < now()) {
                    return fail("已经投过票了");
                }
                votes.put("" + meId, new JSONArray(new ArrayList<Object>(r.list("itemId_string"))));
                return okMsg("投票成功", null);
            }
            case "dynamic/dynamic_comment_lottery": { // 30005: draws one commenter of the dynamic
                JSONObject p = Community.post(r);
                List<JSONObject> list = p == null ? new ArrayList<JSONObject>() : where("comments", "post_id", p.getLongValue("id"));
                list.removeIf(c -> c.getLongValue("member_id") == p.getLongValue("member_id"));
                if (list.isEmpty()) {
                    return fail("还没有人评论");
                }
                JSONObject c = list.get(RANDOM.nextInt(list.size()));
                JSONObject m = member(c.getLongValue("member_id"));
                return ok(obj("comment", obj("dynamic_comment_id", "" + c.getLongValue("id"), "content", c.getString("content"),
                        "add_time", "" + c.getLongValue("add_time")), "member_info", obj("nickname", m.getString("nickname"), "avatar", img(m.getString("avatar")))));
            }
            case "dynamic/dynamic_being_list": { // 10014: beings of a member by day
                Map<String, JSONObject> days = new LinkedHashMap<String, JSONObject>();
                int count = 0;
                for (JSONObject p : postsOf("dynamic", r.num("broadcast_id"))) {
                    for (JSONObject b : where("beings", "post_id", p.getLongValue("id"))) {
                        if (!r.str("search").isEmpty() && !r.str("search").equals(b.getString("goods_type"))) {
                            continue;
                        }
                        JSONObject d = days.computeIfAbsent(Community.day(p.getLongValue("add_time")),
                                k -> obj("date", k, "eat", new JSONArray(), "wear", new JSONArray(), "use", new JSONArray()));
                        JSONArray group = d.getJSONArray(b.getString("goods_type"));
                        (group == null ? d.getJSONArray("use") : group).add(being(b, p));
                        count++;
                    }
                }
                return ok(obj("count", count, "list", new JSONArray(r.page(new ArrayList<Object>(days.values()), 10))));
            }
            // ---- pictures ----
            case "album/picture_info": { // 10009
                JSONObject pic = byId("pictures", r.num("picture_id"));
                if (pic == null) {
                    return fail("图片不存在");
                }
                JSONObject p = byId("posts", pic.getLongValue("post_id"));
                String name = pic.getString("image").replaceAll(".*/", "").replaceAll("\\.[^.]*$", "");
                return ok(obj("image_url", img(pic.getString("image")), "title", name, "content", p == null ? "" : p.getString("content"),
                        "is_praise", has(pic, "praisers", meId) ? 1 : 0, "praise_count", ids(pic, "praisers").size(),
                        "comment_count", p == null ? 0 : where("comments", "post_id", p.getLongValue("id")).size()));
            }
            case "album/picture_praise": { // 10010
                JSONObject pic = byId("pictures", r.num("picture_id"));
                if (me == null || pic == null) {
                    return fail("图片不存在");
                }
                if (!toggle(pic, "praisers", meId, true)) {
                    return fail("已经赞过了");
                }
                JSONObject p = byId("posts", pic.getLongValue("post_id"));
                if (p != null) {
                    Community.notify(pic.getLongValue("member_id"), meId, "picture_praise", p, "");
                }
                return okMsg("点赞成功", null);
            }
            // ---- comments ----
            case "dynamic/dynamic_comment_list": // 10008
            case "bar/bar_comment_list": { // 11042
                JSONObject p = Community.post(r);
                if (p == null) {
                    return fail("内容不存在");
                }
                List<JSONObject> list = comments(p.getLongValue("id"));
                int praises = 0;
                for (JSONObject c : where("comments", "post_id", p.getLongValue("id"))) {
                    praises += ids(c, "praisers").size();
                }
                JSONArray hot = hot(list, me);
                boolean bar = path.startsWith("bar/");
                return ok(obj("count", list.size(), "list", commentList(r.page(list, 10), me),
                        "hot_comment_list", bar ? new JSONArray() : hot, "hot_bar_list", bar ? hot : new JSONArray(),
                        "praise", ids(p, "praisers").size(),
                        "is_attention", me != null && (meId == p.getLongValue("broadcast_id") || has(me, "following", p.getLongValue("broadcast_id"))) ? 1 : 0,
                        "comment_praise_count", praises));
            }
            case "dynamic/dynamic_comment_add": // 10017
            case "bar/bar_comment_add": { // 10021
                JSONObject p = Community.post(r);
                if (me == null || p == null) {
                    return fail(me == null ? "请先登录" : "内容不存在");
                }
                if (r.str("content").trim().isEmpty() && r.str("image_url").isEmpty() && r.str("audio_url").isEmpty()) {
                    return fail("请输入评论内容");
                }
                JSONObject parent = r.num("reply_id") == 0 ? null : byId("comments", r.num("reply_id"));
                JSONObject c = insert("comments", obj("post_id", p.getLongValue("id"), "member_id", meId,
                        "content", r.str("content"), "reply_id", parent == null ? 0 : parent.getLongValue("id"),
                        "picture", r.str("image_url"), "audio_url", r.str("audio_url"), "seconds", r.num("seconds"),
                        "floor", comments(p.getLongValue("id")).size() + 1, "praisers", new JSONArray()));
                String kind = Community.kind(p);
                if (parent != null) {
                    Community.notify(parent.getLongValue("member_id"), meId, "reply_" + kind + "_comment", p, c.getString("content"));
                } else {
                    Community.notify(p.getLongValue("member_id"), meId, kind + "_comment", p, c.getString("content"));
                }
                Community.mentions(c.getString("content"), meId, kind + "_comment_aita", p);
                return okMsg("评论成功", null);
            }
            case "dynamic/dynamic_comment_praise": // 11044
            case "bar/bar_comment_praise": { // 11045
                JSONObject c = byId("comments", r.num("dynamic_comment_id") != 0 ? r.num("dynamic_comment_id") : r.num("bar_comment_id"));
                if (me == null || c == null) {
                    return fail("评论不存在");
                }
                if (!toggle(c, "praisers", meId, true)) {
                    return fail("已经赞过了");
                }
                JSONObject p = byId("posts", c.getLongValue("post_id"));
                // the app's MessageListAdapter reads "dynamic_praise" as a praised comment
                Community.notify(c.getLongValue("member_id"), meId, Community.kind(p).equals("bar") ? "bar_comment_praise" : "dynamic_praise",
                        p, c.getString("content"));
                return okMsg("点赞成功", null);
            }
            case "bar/bar_comment_reply_list": { // 21015
                List<JSONObject> list = newest(where("comments", "reply_id", r.num("bar_comment_id")));
                JSONArray out = new JSONArray();
                for (JSONObject c : r.page(list, 10)) {
                    out.add(reply(c));
                }
                return ok(obj("reply_comment_count", list.size(), "reply_comment_list", out));
            }
            // ---- bars ----
            case "bar/bar_list": { // 10020
                JSONObject star = member(r.num("broadcast_id"));
                if (star == null) {
                    return fail("用户不存在");
                }
                List<JSONObject> top = new ArrayList<JSONObject>();
                List<JSONObject> rest = new ArrayList<JSONObject>();
                for (JSONObject p : postsOf("bar", star.getLongValue("id"))) {
                    (p.getIntValue("top") == 1 ? top : rest).add(p);
                }
                return ok(obj("bar_count", rest.size(), "top_bar_list", dynamics(top, me), "bar_list", dynamics(r.page(rest, 10), me),
                        "member", obj("member_id", star.getLongValue("id"), "avatar", img(star.getString("avatar")),
                                "nickname", star.getString("nickname"), "fans", fans(star.getLongValue("id")),
                                "is_attention", attention(me, star), "is_sign", has(star, "signers", meId) ? 1 : 0)));
            }
            // ---- albums and videos ----
            case "album/album_index_list": // 10015
            case "album/album_list": { // 11011
                List<JSONObject> albums = newest(where("albums", "member_id", r.num("broadcast_id")));
                JSONArray out = new JSONArray();
                // 10015 pages the pictures (the album list comes whole); 11011 pages the albums
                boolean index = path.endsWith("index_list");
                for (JSONObject a : index ? albums : r.page(albums, 10)) {
                    out.add(album(a, me));
                }
                List<JSONObject> pics = newest(where("pictures", "member_id", r.num("broadcast_id")));
                JSONArray picOut = new JSONArray();
                for (JSONObject pic : index ? r.page(pics, 10) : page(pics, 1, 8)) {
                    picOut.add(picture(pic));
                }
                return ok(obj("album_count", albums.size(), "picture_count", pics.size(), "album_list", out, "picture_list", picOut));
            }
            case "album/album_add": // 11029
            case "album/album_update": { // 11015
                if (me == null) {
                    return fail("请先登录");
                }
                JSONObject a = path.endsWith("add") ? insert("albums", obj("member_id", meId, "type", "0")) : byId("albums", r.num("album_id"));
                if (a == null || a.getLongValue("member_id") != meId) {
                    return fail("相册不存在");
                }
                a.put("title", r.str("title"));
                a.put("image", r.str("image_url"));
                return okMsg("保存成功", null);
            }
            case "album/album_delete": // 11012
                return delete("albums", r.list("album_ids"), meId) ? okMsg("删除成功", null) : fail("系统相册不能删除");
            case "album/picture_list": { // 11013
                List<JSONObject> pics = newest(where("pictures", "album_id", r.num("album_id")));
                JSONArray out = new JSONArray();
                int praise = 0;
                for (JSONObject pic : pics) {
                    praise += ids(pic, "praisers").size();
                }
                for (JSONObject pic : r.page(pics, 20)) {
                    out.add(picture(pic));
                }
                return ok(obj("picture_count", pics.size(), "picture_list", out, "is_praise", 0, "praise", praise));
            }
            case "album/picture_delete": // 11014
                return delete("pictures", r.list("picture_ids"), meId) ? okMsg("删除成功", null) : fail("删除失败");
            case "video/video_collect_index_list": // 10016
            case "video/video_collect_list": { // 11018
                List<JSONObject> cols = newest(where("video_collects", "member_id", r.num("broadcast_id")));
                JSONArray out = new JSONArray();
                // 10016 pages the videos (the collections come whole); 11018 pages the collections
                boolean index = path.endsWith("index_list");
                for (JSONObject c : index ? cols : r.page(cols, 10)) {
                    out.add(videoCollect(c));
                }
                List<JSONObject> vids = newest(where("videos", "member_id", r.num("broadcast_id")));
                JSONArray vOut = new JSONArray();
                for (JSONObject v : index ? r.page(vids, 10) : page(vids, 1, 8)) {
                    vOut.add(video(v, me));
                }
                return ok(obj("videoCollect_count", cols.size(), "videoCollect_list", out, "video_count", vids.size(), "video_list", vOut));
            }
            case "video/video_collect_add": // 11031
            case "video/video_collect_update": { // 11022
                if (me == null) {
                    return fail("请先登录");
                }
                JSONObject c = path.endsWith("add") ? insert("video_collects", obj("member_id", meId, "type", "0")) : byId("video_collects", r.num("video_collect_id"));
                if (c == null || c.getLongValue("member_id") != meId) {
                    return fail("视频集不存在");
                }
                c.put("title", r.str("title"));
                c.put("image", r.str("image_url"));
                return okMsg("保存成功", null);
            }
            case "video/video_collect_delete": // 11021
                return delete("video_collects", r.list("video_collect_ids"), meId) ? okMsg("删除成功", null) : fail("系统视频集不能删除");
            case "video/video_list": { // 11024
                List<JSONObject> vids = newest(where("videos", "collection_id", r.num("video_collect_id")));
                JSONArray out = new JSONArray();
                for (JSONObject v : vids) {
                    out.add(video(v, me));
                }
                return ok(obj("videoCount", vids.size(), "videoList", out));
            }
            case "video/video_delete": // 11023
                return delete("videos", r.list("video_ids"), meId) ? okMsg("删除成功", null) : fail("删除失败");
            // ---- goods collections ----
            case "userCenter/my_goods_collect": { // 11027: type 0 = this week, 1 = earlier
                List<JSONObject> list = newest(where("goods_collects", "member_id", meId));
                JSONArray out = new JSONArray();
                for (JSONObject g : r.page(list, 10)) {
                    JSONArray avatars = new JSONArray();
                    int n = 0;
                    for (JSONObject o : where("goods_collects", "goods_id", g.getLongValue("goods_id"))) {
                        JSONObject m = member(o.getLongValue("member_id"));
                        avatars.add(obj("avatar", m == null ? "" : img(m.getString("avatar"))));
                        n++;
                    }
                    out.add(obj("id", "" + g.getLongValue("id"), "goods_id", g.getLongValue("goods_id"), "goods_name", g.getString("goods_name"),
                            "goods_image", img(g.getString("goods_image")), "price", g.getString("price"), "old_price", g.getString("old_price"),
                            "anchor_content", g.getString("goods_name"), "being_id", "" + g.getLongValue("being_id"),
                            "type", now() - g.getLongValue("add_time") < 7 * 86400 ? 0 : 1, "collect_count", "" + n,
                            "collect_list", avatars, "add_time", "" + g.getLongValue("add_time")));
                }
                return ok(obj("count", list.size(), "list", out));
            }
            case "userCenter/my_goods_collect_del": // 11028
                return delete("goods_collects", r.list("collect_ids"), meId) ? okMsg("删除成功", null) : fail("删除失败");
            case "dynamic/goods_collect": { // 11046
                if (me == null) {
                    return fail("请先登录");
                }
                for (JSONObject g : where("goods_collects", "member_id", meId)) {
                    if (g.getLongValue("goods_id") == r.num("goods_id")) {
                        return fail("已经收藏过了");
                    }
                }
                JSONObject goods = byId("goods", r.num("goods_id"));
                insert("goods_collects", obj("member_id", meId, "goods_id", r.num("goods_id"), "being_id", r.num("being_id"),
                        "goods_name", r.p.containsKey("goods_name") || goods == null ? r.str("goods_name") : goods.getString("name"),
                        "goods_image", r.p.containsKey("goods_image") || goods == null ? r.str("goods_image") : goods.getString("image"),
                        "price", r.p.containsKey("price") || goods == null ? r.str("price") : "" + goods.getFloatValue("price"),
                        "old_price", r.p.containsKey("old_price") || goods == null ? r.str("old_price") : "" + goods.getFloatValue("mktprice")));
                return okMsg("收藏成功", null);
            }
            case "userCenter/cancel_goods_collect": { // 11047
                List<Long> goods = r.list("goods_ids");
                goods.addAll(r.list("goods_id"));
                boolean removed = table("goods_collects").removeIf(o -> ((JSONObject) o).getLongValue("member_id") == meId
                        && goods.contains(((JSONObject) o).getLongValue("goods_id")));
                return removed ? okMsg("已取消收藏", null) : fail("没有收藏");
            }
            default:
                return Social.handle(path, r, me);
        }
    }

    /** Deletes own rows by id (system rows, type "1"/"2", stay); answers whether any went. */
    static boolean delete(String table, List<Long> ids, long meId) {
        return table(table).removeIf(o -> {
            JSONObject x = (JSONObject) o;
            return ids.contains(x.getLongValue("id")) && x.getLongValue("member_id") == meId
                    && !"1".equals(x.getString("type")) && !"2".equals(x.getString("type"));
        });
    }
}
