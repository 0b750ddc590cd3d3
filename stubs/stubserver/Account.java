// Local replacement server for the app's hosts, for runs and tests: community account requests (login, register, codes, profile, binding, follows lists).
package stubserver;

import static stubserver.StubServer.*;
import static stubserver.Views.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Members: login and register check and change the stored member. */
class Account {

    private static final Random RANDOM = new Random();

    static Object handle(String path, Req r, JSONObject me) {
        long meId = me == null ? 0 : me.getLongValue("id");
        switch (path) {
            case "member/member_login": { // 11001
                JSONObject m = find("members", "mobile", r.str("username"));
                if (m == null || !m.getString("password").equals(r.str("password"))) {
                    return fail("账号或密码错误");
                }
                m.put("device_token", r.str("device_token"));
                return okMsg("登录成功", user(m, m));
            }
            case "member/member_third_login": { // 11048
                JSONObject m = null;
                for (JSONObject x : rows("members")) {
                    for (Object t : ids(x, "third")) {
                        JSONObject b = (JSONObject) t;
                        if (b.getString("uuid").equals(r.str("uuid")) && b.getString("type").equals(r.str("type"))) {
                            m = x;
                        }
                    }
                }
                if (m == null && r.str("mobile").isEmpty()) {
                    return obj("code", 201, "message", "请绑定手机号", "data", null);
                }
                if (m == null) {
                    m = find("members", "mobile", r.str("mobile"));
                    if (m != null && !m.getString("password").equals(r.str("password"))) {
                        return fail("密码错误");
                    }
                    if (m == null) {
                        m = newMember(r.str("mobile"), r.str("password"), r.str("area_code"));
                        m.put("nickname", r.str("nickname"));
                    }
                    ids(m, "third").add(obj("uuid", r.str("uuid"), "type", r.str("type"), "nickname", r.str("nickname")));
                }
                return okMsg("登录成功", user(m, m));
            }
            case "common/mobile_code": // 11002
                return okMsg("验证码已发送", code(r.str("mobile")));
            case "member/check_mobile_register": // 11005
                return find("members", "mobile", r.str("mobile")) == null ? okMsg("手机号可以注册", "") : fail("该手机号已注册");
            case "member/check_mobile": // 11003
                return find("members", "mobile", r.str("mobile")) != null ? okMsg("手机号已注册", null) : fail("该手机号未注册");
            case "member/reset_password": { // 11004
                JSONObject m = find("members", "mobile", r.str("mobile"));
                if (m == null) {
                    return fail("该手机号未注册");
                }
                m.put("password", r.str("password"));
                return okMsg("密码已重置", null);
            }
            case "member/member_register": { // 11006
                if (r.str("mobile").isEmpty() || r.str("password").isEmpty()) {
                    return fail("请输入手机号和密码");
                }
                if (find("members", "mobile", r.str("mobile")) != null) {
                    return fail("该手机号已注册");
                }
                JSONObject m = newMember(r.str("mobile"), r.str("password"), r.str("area_code"));
                return okMsg("注册成功", obj("member_id", "" + m.getLongValue("id")));
            }
            case "member/user_info_save": // 11008
                if (me == null) {
                    return fail("请先登录");
                }
                for (String k : new String[]{"avatar", "nickname", "sex", "birthday", "background"}) {
                    if (r.p.containsKey(k)) {
                        me.put(k, r.str(k));
                    }
                }
                if (!r.str("nickname").isEmpty()) {
                    me.put("letter", letter(r.str("nickname")));
                }
                return okMsg("保存成功", null);
            case "common/band_phone": // 11049
                if ("send".equals(r.str("op"))) {
                    return okMsg("验证码已发送", code(r.str("mobile")));
                }
                if (me == null || !r.str("code").equals(db.getJSONObject("codes") == null ? null : db.getJSONObject("codes").getString(r.str("mobile")))) {
                    return fail("验证码错误");
                }
                if (find("members", "mobile", r.str("mobile")) != null) {
                    return fail("该手机号已绑定其他账号");
                }
                me.put("mobile", r.str("mobile"));
                return okMsg("绑定成功", "");
            case "member/member_third_list": { // 11009
                JSONArray list = new JSONArray();
                for (Object t : me == null ? new JSONArray() : ids(me, "third")) {
                    list.add(obj("type", ((JSONObject) t).getString("type"), "nickname", ((JSONObject) t).getString("nickname")));
                }
                return ok(list);
            }
            case "member/member_third_binding": // 11050
            case "member/member_third_unBinding": { // 11051
                if (me == null) {
                    return fail("请先登录");
                }
                ids(me, "third").removeIf(t -> ((JSONObject) t).getString("type").equals(r.str("type")));
                if (path.endsWith("_binding")) {
                    ids(me, "third").add(obj("uuid", r.str("uuid"), "type", r.str("type"), "nickname", r.str("nickname")));
                    return okMsg("绑定成功", null);
                }
                return okMsg("已解除绑定", null);
            }
            case "member/member_out": // 11034
                return okMsg("已退出登录", null);
            case "member/check_old_password": // 21021
            case "member/update_password": { // 12001
                JSONObject m = find("members", "mobile", r.str("username"));
                if (m == null || !m.getString("password").equals(r.str("old_password"))) {
                    return fail("原密码错误");
                }
                if (path.endsWith("update_password")) {
                    m.put("password", r.str("new_password"));
                    return okMsg("密码已修改", null);
                }
                return okMsg("原密码正确", null);
            }
            case "member/get_user_info": { // 10001
                JSONObject m = member(r.num("broadcast_id") != 0 ? r.num("broadcast_id") : meId);
                return m == null ? fail("用户不存在") : ok(user(m, me));
            }
            case "member/sign": { // 11041
                JSONObject m = member(r.num("broadcast_id"));
                if (me == null || m == null) {
                    return fail("请先登录");
                }
                if (!toggle(m, "signers", meId, true)) {
                    return fail("今天已经签到过了");
                }
                me.put("score", me.getIntValue("score") + 1);
                return okMsg("签到成功", null);
            }
            case "userCenter/my_score": { // 11010: members by score
                List<JSONObject> list = rows("members");
                list.sort((a, b) -> b.getIntValue("score") - a.getIntValue("score"));
                JSONArray out = new JSONArray();
                for (JSONObject m : list) {
                    out.add(obj("member_id", "" + m.getLongValue("id"), "score", "" + m.getIntValue("score"),
                            "avatar", img(m.getString("avatar")), "nickname", m.getString("nickname"), "type", m.getString("type")));
                }
                return ok(out);
            }
            case "member/find_broadcast": { // 11055
                JSONArray classes = new JSONArray();
                for (JSONObject c : rows("classes")) {
                    if (c.getLongValue("parent_id") == 0) {
                        JSONArray children = new JSONArray();
                        for (JSONObject k : where("classes", "parent_id", c.getLongValue("id"))) {
                            children.add(obj("category_id", "" + k.getLongValue("id"), "name", k.getString("name"),
                                    "parent_id", "" + c.getLongValue("id"), "children", new JSONArray()));
                        }
                        classes.add(obj("category_id", "" + c.getLongValue("id"), "name", c.getString("name"), "parent_id", "0", "children", children));
                    }
                }
                return ok(obj("class_list", classes, "advert_list", Community.adverts("star")));
            }
            case "member/broadcast_avatar_list": { // 11016
                JSONArray list = new JSONArray();
                for (JSONObject m : page(Views.stars(), 1, r.num("limit", 1000))) {
                    JSONObject s = star(m, me);
                    s.put("is_attention", "" + s.getIntValue("is_attention"));
                    list.add(s);
                }
                return ok(list);
            }
            case "userCenter/my_attention_list": // 11019
            case "userCenter/my_fans_list": { // 11020
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject m : rows("members")) {
                    if (me != null && (path.endsWith("attention_list") ? has(me, "following", m.getLongValue("id")) : has(m, "following", meId))) {
                        list.add(m);
                    }
                }
                JSONArray out = new JSONArray();
                for (JSONObject m : r.page(list, 20)) {
                    JSONObject s = star(m, me);
                    s.put("member_id", "" + m.getLongValue("id"));
                    s.put("broadcast_id", "" + m.getLongValue("id"));
                    s.put("type", m.getString("type"));
                    out.add(s);
                }
                return ok(obj("count", "" + list.size(), "list", out));
            }
            case "member/broadcast_fans_list": { // 10013
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject m : rows("members")) {
                    if (has(m, "following", r.num("broadcast_id"))) {
                        list.add(m);
                    }
                }
                list.sort((a, b) -> b.getIntValue("score") - a.getIntValue("score"));
                JSONArray out = new JSONArray();
                for (JSONObject m : r.page(list, 20)) {
                    out.add(obj("nickname", m.getString("nickname"), "avatar", img(m.getString("avatar")), "score", m.getIntValue("score")));
                }
                return ok(obj("count", list.size(), "list", out));
            }
            default:
                return Posts.handle(path, r, me);
        }
    }

    static JSONObject newMember(String mobile, String password, String areaCode) {
        return insert("members", obj("mobile", mobile, "password", password, "area_code", areaCode.isEmpty() ? "86" : areaCode,
                "nickname", "", "avatar", "", "background", "", "sex", "1", "birthday", "1990-1-1", "type", "0",
                "demo", "", "letter", "#", "score", 0, "secretKey", "k" + RANDOM.nextInt(1000000),
                "following", new JSONArray(), "third", new JSONArray()));
    }

    /** A new 6-digit SMS code for a number (the app compares it itself). */
    static String code(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        if (db.getJSONObject("codes") == null) {
            db.put("codes", new JSONObject());
        }
        db.getJSONObject("codes").put(mobile, code);
        return code;
    }

    static String letter(String nickname) {
        char c = Character.toUpperCase(nickname.charAt(0));
        return c >= 'A' && c <= 'Z' ? "" + c : "#";
    }
}
