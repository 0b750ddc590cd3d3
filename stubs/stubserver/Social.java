// Local replacement server for the app's hosts, for runs and tests: community search, @/topic pickers, messages, notices and push settings.
package stubserver;

import static stubserver.StubServer.*;
import static stubserver.Views.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Search matches stored text; messages are the ones stored by comments, praises and mentions. */
class Social {

    static Object handle(String path, Req r, JSONObject me) {
        long meId = me == null ? 0 : me.getLongValue("id");
        switch (path) {
            case "hot_search": // 11035
                return ok(Community.talks("", 10).getJSONArray("talk_list"));
            case "search": { // 11036: type "" all, "1" people, "2" dynamics; broadcast_id = inside one member
                String text = r.str("search");
                List<JSONObject> posts = new ArrayList<JSONObject>();
                if (!"1".equals(r.str("type"))) {
                    for (JSONObject p : postsOf("dynamic", r.num("broadcast_id"))) {
                        JSONObject author = member(p.getLongValue("member_id"));
                        if (p.getString("content").contains(text) || (author != null && author.getString("nickname").contains(text))) {
                            posts.add(p);
                        }
                    }
                }
                JSONArray people = new JSONArray();
                if (!"2".equals(r.str("type")) && r.num("broadcast_id") == 0) {
                    for (JSONObject m : rows("members")) {
                        if (!m.getString("nickname").isEmpty() && m.getString("nickname").contains(text)) {
                            JSONObject s = star(m, me);
                            s.put("is_attention", "" + s.getIntValue("is_attention"));
                            s.put("type", m.getString("type"));
                            people.add(s);
                        }
                    }
                }
                return ok(obj("dynamic_count", posts.size(), "dynamic_list", dynamics(r.page(posts, 20), me),
                        "broadcast_list", people, "talk_list", Community.talks(text, 10)));
            }
            case "dynamic/dialog_list": { // 11040: members to @
                JSONArray list = new JSONArray();
                for (JSONObject m : rows("members")) {
                    if (!m.getString("nickname").isEmpty() && m.getString("nickname").contains(r.str("search")) && m.getLongValue("id") != meId) {
                        list.add(obj("title", m.getString("nickname"), "number", (int) fans(m.getLongValue("id"))));
                    }
                }
                return ok(obj("dialog_count", "" + list.size(), "dialog_list", list));
            }
            case "dynamic/talk_list": { // 12002: topics
                JSONObject t = Community.talks(r.str("search"), 50);
                JSONArray list = new JSONArray();
                for (Object o : t.getJSONArray("talk_list")) {
                    list.add(obj("title", ((JSONObject) o).getString("title"), "number", ((JSONObject) o).getIntValue("number")));
                }
                return ok(obj("talk_count", "" + list.size(), "talk_list", list));
            }
            case "notice/message_list": { // 21009: one category; listing marks them read
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject m : newest(where("messages", "member_id", meId))) {
                    if (r.str("message_type").isEmpty() || Community.category(m.getString("message_type")).equals(r.str("message_type"))) {
                        list.add(m);
                    }
                }
                JSONArray out = new JSONArray();
                for (JSONObject m : r.page(list, 10)) {
                    JSONObject p = byId("posts", m.getLongValue("post_id"));
                    JSONObject from = member(m.getLongValue("from_id"));
                    JSONObject d = p == null ? null : dynamic(p, me);
                    boolean bar = p != null && "bar".equals(p.getString("kind"));
                    JSONArray pics = d == null ? new JSONArray() : d.getJSONArray("picture");
                    out.add(obj("message_type", m.getString("message_type"), "time", Community.day(m.getLongValue("add_time")),
                            "type", 0, "project_id", "" + m.getLongValue("post_id"),
                            "image_url", pics.isEmpty() ? "" : pics.getJSONObject(0).getString("image_url"),
                            "old_content", p == null ? "" : p.getString("content"), "new_content", m.getString("content"),
                            "broadcast_id", p == null ? 0 : p.getLongValue("broadcast_id"), "member_id", m.getLongValue("from_id"),
                            "nickname", from == null ? "" : from.getString("nickname"), "avatar", from == null ? "" : img(from.getString("avatar")),
                            "dynamic", bar || d == null ? new JSONObject() : d, "bar", bar ? d : new JSONObject()));
                    m.put("read", 1);
                }
                int unread = 0;
                for (JSONObject m : where("messages", "member_id", meId)) {
                    unread += m.getIntValue("read") == 0 ? 1 : 0;
                }
                return ok(obj("notice_no_read_number", Community.unreadNotices(meId), "message_no_read_number", unread, "message_list", out));
            }
            case "notice/notice_list": { // 21010: listing marks them read
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject n : newest(rows("notices"))) {
                    if (n.getLongValue("member_id") == 0 || n.getLongValue("member_id") == meId) {
                        list.add(n);
                    }
                }
                JSONArray out = new JSONArray();
                for (JSONObject n : r.page(list, 10)) {
                    out.add(obj("id", "" + n.getLongValue("id"), "notice_type", n.getString("notice_type"), "notice_config_id", "0",
                            "member_id", "" + meId, "content", n.getString("content"), "goto_url", n.getString("goto_url"),
                            "add_time", n.getLongValue("add_time")));
                    toggle(n, "readers", meId, true);
                }
                return ok(obj("count", "" + list.size(), "notice_no_read_number", Community.unreadNotices(meId), "message_no_read_number", 0, "list", out));
            }
            case "notice/set_list": { // 21018
                JSONObject s = settings(me);
                return ok(obj("id", "" + meId, "member_id", "" + meId, "is_comment", s.getString("is_comment"), "is_parise", s.getString("is_parise"),
                        "is_aita", s.getString("is_aita"), "is_system", s.getString("is_system"), "add_time", "" + now()));
            }
            case "notice/set_save": { // 21019
                JSONObject s = settings(me);
                for (String k : new String[]{"is_comment", "is_parise", "is_aita", "is_system"}) {
                    if (r.p.containsKey(k)) {
                        s.put(k, r.str(k));
                    }
                }
                return okMsg("保存成功", null);
            }
            default:
                return null;
        }
    }

    static JSONObject settings(JSONObject me) {
        JSONObject s = me == null ? null : me.getJSONObject("push_settings");
        if (s == null) {
            s = obj("is_comment", "1", "is_parise", "1", "is_aita", "1", "is_system", "1");
            if (me != null) {
                me.put("push_settings", s);
            }
        }
        return s;
    }
}
