// Local replacement server for the app's hosts, for runs and tests: the mall host's requests (app-api.mall.example api?method=...) and the cms host's (cms-api.mall.example/home/...).
package stubserver;

import static stubserver.StubServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Mall API: identity is the session of member.login. Envelope {success, msg, result}. */
class Mall {

    static Object handle(String method, Req r) {
        JSONObject me = r.me();
        if (me == null && r.num("member_id") != 0) {
            me = byId("members", r.num("member_id"));
        }
        long meId = me == null ? 0 : me.getLongValue("id");
        switch (method) {
            case "member.login": { // 20001
                JSONObject m = find("members", "mobile", r.str("uname"));
                if (m == null || !(m.getString("password").equals(r.str("password"))
                        || ("12".equals(r.str("password")) && m.getString("secretKey").equals(r.str("secretKey"))))) {
                    return mfail("用户名或密码错误");
                }
                String session = "s" + m.getLongValue("id") + "x" + nextId();
                db.getJSONObject("sessions").put(session, m.getLongValue("id"));
                return mok(obj("session", session, "member_id", m.getLongValue("id"), "name", m.getString("nickname"),
                        "uname", m.getString("mobile"), "mobile", m.getString("mobile"), "sex", m.getString("sex"), "email", "",
                        "point", m.getIntValue("score"), "experience", 0, "advance", 0, "member_cur", "CNY", "usage_point", 0, "member_lv", 1));
            }
            case "member.logout": // 20004
                db.getJSONObject("sessions").remove(r.str("session"));
                return mok(null);
            default:
                break;
        }
        if (method.equals("getownerstore") || method.equals("getstoregoodslist")) {
            return cms(method, r);
        }
        if (me == null && !method.startsWith("goods.") && !method.startsWith("shop.") && !method.equals("homepage.banner.getstorelist")) {
            return mfail("请先登录");
        }
        switch (method) {
            case "member.order.member_info": { // 20047
                int carts = 0;
                for (Object o : ids(me, "cart")) {
                    carts += ((JSONObject) o).getIntValue("quantity");
                }
                int favGoods = 0;
                for (JSONObject g : rows("goods_collects")) {
                    favGoods += g.getLongValue("member_id") == meId ? 1 : 0;
                }
                return mok(obj("order_count", Views.where("orders", "member_id", meId).size(), "cart_count", carts,
                        "store_fav_count", ids(me, "fav_stores").size(), "goods_fav_count", favGoods));
            }
            // ---- stores and goods ----
            case "shop.goods.search.get": { // 20013
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject g : rows("goods")) {
                    if ((r.num("shop_id") == 0 || g.getLongValue("store_id") == r.num("shop_id")) && g.getString("name").contains(r.str("key"))) {
                        list.add(g);
                    }
                }
                viewed(me, r.num("shop_id"));
                return mok(goodsPage(list, r, 16));
            }
            case "shop.getnextcat": { // 20043
                JSONObject s = byId("stores", r.num("store_id"));
                JSONArray out = new JSONArray();
                for (Object o : s == null ? new JSONArray() : ids(s, "cats")) {
                    JSONObject c = (JSONObject) o;
                    out.add(obj("store_id", s.getLongValue("id"), "custom_cat_id", c.getLongValue("custom_cat_id"), "cat_name", c.getString("cat_name")));
                }
                viewed(me, r.num("store_id"));
                return mok(out);
            }
            case "shop.getgoodsbycat": { // 20032
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject g : Views.where("goods", "store_id", r.num("store_id"))) {
                    if (r.num("custom_cat_id") == 0 || g.getLongValue("custom_cat_id") == r.num("custom_cat_id")) {
                        list.add(g);
                    }
                }
                Map<Long, Comparator<JSONObject>> orders = new LinkedHashMap<Long, Comparator<JSONObject>>();
                orders.put(4L, Comparator.comparingDouble(g -> g.getFloatValue("price")));
                orders.put(5L, Comparator.comparingDouble(g -> -g.getFloatValue("price")));
                orders.put(7L, Comparator.comparingInt(g -> -g.getIntValue("buy_count")));
                orders.put(9L, Comparator.comparingLong(g -> -g.getLongValue("add_time")));
                list.sort(orders.getOrDefault(r.num("orderby"), Comparator.comparingLong(g -> g.getLongValue("id"))));
                return mok(goodsPage(list, r, 15));
            }
            case "goods.get_goods": { // 20014: viewing adds to the history
                JSONObject g = byId("goods", r.num("goods_id"));
                if (g == null) {
                    return mfail("商品不存在");
                }
                if (me != null) {
                    ids(me, "history").removeIf(o -> ((JSONObject) o).getLongValue("goods_id") == g.getLongValue("id"));
                    ids(me, "history").add(0, obj("goods_id", g.getLongValue("id"), "time", now()));
                    viewed(me, g.getLongValue("store_id"));
                }
                return mok(detail(g, me));
            }
            case "goods.get_extparams": { // 20017
                JSONObject g = byId("goods", r.num("goods_id"));
                return g == null ? mfail("商品不存在") : mok(obj("ext_attr", g.getJSONArray("ext_attr") == null ? new JSONArray() : g.getJSONArray("ext_attr")));
            }
            case "goods.get_description": { // 20038
                JSONObject g = byId("goods", r.num("goods_id"));
                return g == null ? mfail("商品不存在") : mok("<html><body><p>" + g.getString("desc") + "</p><img src=\"" + img(g.getString("image")) + "\"/></body></html>");
            }
            case "goods.get_discuss": { // 20039
                JSONObject g = byId("goods", r.num("goods_id"));
                List<Object> list = g == null ? new ArrayList<Object>() : new ArrayList<Object>(ids(g, "discuss"));
                JSONArray out = new JSONArray();
                for (Object o : page(list, r.num("nPage", 1), r.num("pagelimit", 10))) {
                    JSONObject d = (JSONObject) o;
                    out.add(obj("time", now() - d.getLongValue("ago"), "author", d.getString("author"), "comment", d.getString("comment")));
                }
                return mok(obj("total", list.size(), "data", out));
            }
            case "member.favorite.store": { // 20029: null = none
                JSONArray out = new JSONArray();
                for (Object id : ids(me, "fav_stores")) {
                    out.add(shop(byId("stores", ((Number) id).longValue())));
                }
                return mok(out.isEmpty() ? NONE : out);
            }
            case "member.favorite.addstore": // 20030
            case "member.favorite.delstore": { // 20031
                if (byId("stores", r.num("store_id")) == null) {
                    return mfail("店铺不存在");
                }
                boolean on = method.endsWith("addstore");
                toggle(me, "fav_stores", r.num("store_id"), on);
                return mok(null);
            }
            case "homepage.banner.getstorelist": { // 20037
                JSONArray out = new JSONArray();
                for (JSONObject s : page(rows("stores"), 1, r.num("pageLimit", 1000))) {
                    out.add(shop(s));
                }
                return mok(out);
            }
            case "member.history.goods": { // 20035: newest first, the last 30 days; null = none
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (Object o : ids(me, "history")) {
                    JSONObject h = (JSONObject) o;
                    JSONObject g = byId("goods", h.getLongValue("goods_id"));
                    if (g != null && now() - h.getLongValue("time") < 30 * 86400L) {
                        JSONObject d = goodData(g);
                        d.put("create_time", h.getLongValue("time"));
                        list.add(d);
                    }
                }
                List<JSONObject> p = page(list, r.num("nPage", 1), r.num("pagelimit", 10));
                return mok(p.isEmpty() ? NONE : p);
            }
            case "member.history.delgoods": // 20036
                ids(me, "history").removeIf(o -> ((JSONObject) o).getLongValue("goods_id") == r.num("goods_id"));
                return mok(null);
            // ---- cart ----
            case "cart.set_cart": { // 20018
                JSONObject g = byId("goods", r.num("goods_id"));
                long product = r.json("products").getLongValue("product_id");
                if (g == null || product(g, product) == null) {
                    return mfail("商品不存在");
                }
                int num = Math.max(1, r.num("num", 1));
                String ident = "goods_" + g.getLongValue("id") + "_" + product;
                for (Object o : ids(me, "cart")) {
                    JSONObject c = (JSONObject) o;
                    if (c.getString("obj_ident").equals(ident)) {
                        c.put("quantity", c.getIntValue("quantity") + num);
                        return mok(null);
                    }
                }
                ids(me, "cart").add(obj("obj_ident", ident, "goods_id", g.getLongValue("id"), "product_id", product, "quantity", num));
                return mok(null);
            }
            case "cart.get_cart": { // 20019
                float total = 0;
                Map<Long, JSONObject> stores = new LinkedHashMap<Long, JSONObject>();
                for (Object o : ids(me, "cart")) {
                    JSONObject c = (JSONObject) o;
                    JSONObject g = byId("goods", c.getLongValue("goods_id"));
                    JSONObject s = byId("stores", g.getLongValue("store_id"));
                    float sub = g.getFloatValue("price") * c.getIntValue("quantity");
                    total += sub;
                    JSONObject enable = stores.computeIfAbsent(s.getLongValue("id"), k -> obj("store_id", k, "store_name", s.getString("name"),
                            "items", new JSONArray()));
                    JSONObject line = cartLine(c, g);
                    line.put("store", "" + g.getIntValue("stock"));
                    line.put("is_fav", 0);
                    // one item per cart line: the cart lists each item's first product
                    enable.getJSONArray("items").add(obj("product", new JSONArray(List.of(line))));
                }
                return mok(obj("promotion_subtotal", total, "subtotal_prefilter", total, "enable_object", new JSONArray(new ArrayList<Object>(stores.values()))));
            }
            case "cart.delete_item": // 20020
                return ids(me, "cart").removeIf(o -> ((JSONObject) o).getString("obj_ident").equals(r.str("ident_id")))
                        ? mok(null) : mfail("购物车中没有该商品");
            case "cart.update_item": { // 20021
                int q = r.json("object").getIntValue("quantity");
                for (Object o : ids(me, "cart")) {
                    if (((JSONObject) o).getString("obj_ident").equals(r.str("ident_id")) && q > 0) {
                        ((JSONObject) o).put("quantity", q);
                        return mok(null);
                    }
                }
                return mfail("购物车中没有该商品");
            }
            // ---- orders ----
            case "cart.checkout": // 20022
                return checkout(me);
            case "order.create": { // 20023: one order per store from the cart, which is emptied
                JSONObject sum = checkout(me).getJSONObject("result");
                if (ids(me, "cart").isEmpty()) {
                    return mfail("购物车是空的");
                }
                if (!sum.getString("md5_cart_info").equals(r.str("md5_cart_info")) && !r.str("md5_cart_info").isEmpty()) {
                    return mfail("购物车已变化，请重新结算");
                }
                JSONObject delivery = r.json("delivery");
                JSONArray orderIds = new JSONArray();
                float total = 0;
                for (Object o : sum.getJSONArray("order_items")) {
                    JSONObject store = (JSONObject) o;
                    JSONObject slip = store.getJSONArray("slips").getJSONObject(0);
                    JSONObject chosen = r.json("shipping").getJSONObject(store.getString("store_id"));
                    if (chosen == null || chosen.getJSONObject(slip.getString("slip_id")) == null) {
                        return mfail("请选择配送方式");
                    }
                    float amount = slip.getJSONArray("shipping").getJSONObject(0).getFloatValue("money");
                    JSONArray items = new JSONArray();
                    for (Object p : slip.getJSONArray("items")) {
                        JSONObject x = ((JSONObject) p).getJSONArray("product").getJSONObject(0);
                        amount += x.getFloatValue("buy_price") * x.getIntValue("quantity");
                        items.add(obj("goods_id", x.getLongValue("goods_id"), "product_id", x.getLongValue("product_id"),
                                "name", x.getString("name"), "image", x.getString("image"), "spec_info", x.getString("spec_info"),
                                "price", x.getFloatValue("buy_price"), "quantity", x.getIntValue("quantity")));
                    }
                    JSONObject order = insert("orders", obj("member_id", meId, "store_id", store.getLongValue("store_id"),
                            "store_name", store.getString("store_name"), "status", "nopayed", "total", amount, "items", items,
                            "freight", slip.getJSONArray("shipping").getJSONObject(0).getFloatValue("money"),
                            "consignee", obj("name", delivery.getString("ship_name"), "mobile", delivery.getString("ship_mobile"),
                                    "area", regionName(delivery.getLongValue("area_id")), "addr", delivery.getString("ship_addr"))));
                    orderIds.add("" + order.getLongValue("id"));
                    total += amount;
                }
                ids(me, "cart").clear();
                return mok(obj("total_amount", total, "orders", orderIds));
            }
            case "payment.mobilepay.create_pay_multi": { // 20024: a payment for the named unpaid orders
                float money = 0;
                for (long id : r.list("order_id")) {
                    JSONObject o = byId("orders", id);
                    if (o == null || o.getLongValue("member_id") != meId || !"nopayed".equals(o.getString("status"))) {
                        return mfail("订单不能支付");
                    }
                    money += o.getFloatValue("total");
                }
                return mok(obj("payment_id", "" + nextId(), "money", money));
            }
            case "member.order.getlist": { // 20034: null = none
                String type = r.str("ordertype");
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject o : newest(Views.where("orders", "member_id", meId))) {
                    if (type.isEmpty() || type.equals(o.getString("status"))) {
                        list.add(o);
                    }
                }
                int limit = r.num("pagelimit", 10);
                List<JSONObject> p = page(list, r.num("nPage", 1), limit);
                if (p.isEmpty()) {
                    return mok(null);
                }
                JSONArray out = new JSONArray();
                for (JSONObject o : p) {
                    out.add(obj("order_id", o.getLongValue("id"), "order_status", o.getString("status"), "total_amount", o.getFloatValue("total"),
                            "store_id", o.getLongValue("store_id"), "store_name", o.getString("store_name"), "order_objects", orderObjects(o)));
                }
                return mok(obj("pager", obj("current", r.num("nPage", 1) - 1, "total", (list.size() + limit - 1) / limit), "data", out));
            }
            case "order.gocancel": // 20041
            case "order.gofinish": { // 20042
                JSONObject o = byId("orders", r.num("order_id"));
                boolean cancel = method.endsWith("gocancel");
                if (o == null || o.getLongValue("member_id") != meId
                        || !(cancel ? "nopayed" : "shipped").equals(o.getString("status"))) {
                    return mfail(cancel ? "订单不能取消" : "订单不能确认收货");
                }
                o.put("status", cancel ? "dead" : "finish");
                return mok(null);
            }
            case "member.order.detail": { // 20045
                JSONObject o = byId("orders", r.num("order_id"));
                if (o == null || o.getLongValue("member_id") != meId) {
                    return mfail("订单不存在");
                }
                String st = o.getString("status");
                boolean shipped = st.equals("shipped") || st.equals("finish");
                return mok(obj("order_id", o.getLongValue("id"), "cur_amount", o.getFloatValue("total"),
                        "pay_status", st.equals("nopayed") || st.equals("dead") ? 0 : 1, "ship_status", shipped ? 1 : 0,
                        "delivery_time", shipped ? o.getLongValue("add_time") + 86400 : 0, "store_name", o.getString("store_name"),
                        "shipping", obj("delivery_id", "" + o.getLongValue("id"), "cost_shipping", o.getFloatValue("freight"),
                                "logi_name", shipped ? "顺丰速运" : "", "logi_no", shipped ? "SF" + o.getLongValue("id") : ""),
                        "consignee", o.getJSONObject("consignee"),
                        "paymentlists", new JSONArray(st.equals("nopayed") || st.equals("dead") ? List.of() : List.of(obj("trade_no", "T" + o.getLongValue("id")))),
                        "order_objects", orderObjects(o)));
            }
            case "member.order.delivery_detail": { // 20046: newest first
                JSONObject o = byId("orders", r.num("delivery_id"));
                JSONArray out = new JSONArray();
                if (o != null && ("shipped".equals(o.getString("status")) || "finish".equals(o.getString("status")))) {
                    long t = o.getLongValue("add_time");
                    if ("finish".equals(o.getString("status"))) {
                        out.add(obj("context", "已签收", "time", Community.day(t + 3 * 86400)));
                    }
                    out.add(obj("context", "运输中", "time", Community.day(t + 2 * 86400)));
                    out.add(obj("context", "卖家已发货", "time", Community.day(t + 86400)));
                }
                return mok(out);
            }
            // ---- addresses ----
            case "member.address.getlist": { // 20008
                JSONArray out = new JSONArray();
                for (JSONObject a : Views.where("addresses", "member_id", meId)) {
                    out.add(address(a));
                }
                return mok(out);
            }
            case "member.address.saveaddr": { // 20009
                JSONObject a = r.num("addr_id") == 0 ? insert("addresses", obj("member_id", meId, "def", Views.where("addresses", "member_id", meId).isEmpty() ? 1 : 0))
                        : byId("addresses", r.num("addr_id"));
                if (a == null || a.getLongValue("member_id") != meId) {
                    return mfail("地址不存在");
                }
                a.put("name", r.str("name"));
                a.put("mobile", r.str("mobile"));
                a.put("zip", r.str("zipcode"));
                a.put("region_id", r.num("region_id"));
                a.put("addr", r.str("addr"));
                return mok(null);
            }
            case "member.address.deladdr": // 20010
                return table("addresses").removeIf(o -> ((JSONObject) o).getLongValue("id") == r.num("addr_id")
                        && ((JSONObject) o).getLongValue("member_id") == meId) ? mok(null) : mfail("地址不存在");
            case "member.address.setdefault": { // 200014
                JSONObject a = byId("addresses", r.num("addr_id"));
                if (a == null || a.getLongValue("member_id") != meId) {
                    return mfail("地址不存在");
                }
                for (JSONObject x : Views.where("addresses", "member_id", meId)) {
                    x.put("def", x == a ? 1 : 0);
                }
                return mok(null);
            }
            case "goods.get_regions_all": // 20044
                return mok(db.getJSONArray("regions"));
            default:
                return null;
        }
    }

    /** cms host: a star's stores (21003) and their goods (21005). */
    static Object cms(String method, Req r) {
        JSONArray stores = new JSONArray();
        for (JSONObject s : Views.where("stores", "cms_user_id", r.num("user_id"))) {
            stores.add(shop(s));
        }
        if (method.equals("getownerstore")) {
            JSONObject owner = find("members", "cms_user_id", r.num("user_id"));
            return mok(obj("user_id", r.num("user_id"), "user_name", owner == null ? "" : owner.getString("nickname"), "store", stores));
        }
        return mok(obj("store", stores));
    }

    /** A web page for a goods link of the shop feed. */
    static String goodsPage(String id) {
        JSONObject g;
        try {
            g = byId("goods", Long.parseLong(id));
        } catch (NumberFormatException e) {
            g = null;
        }
        return g == null ? "<html><body>商品不存在</body></html>"
                : "<html><body><h3>" + g.getString("name") + "</h3><img src=\"" + img(g.getString("image")) + "\"/><p>¥" + g.getFloatValue("price") + "</p></body></html>";
    }

    static void viewed(JSONObject me, long storeId) {
        if (me != null && byId("stores", storeId) != null) {
            toggle(me, "viewed_stores", storeId, false);
            ids(me, "viewed_stores").add(0, storeId);
        }
    }

    static JSONObject shop(JSONObject s) {
        JSONArray goods = new JSONArray();
        for (JSONObject g : Views.where("goods", "store_id", s.getLongValue("id"))) {
            goods.add(obj("goods_id", g.getLongValue("id"), "url", img(g.getString("image")), "price", g.getFloatValue("price")));
        }
        return obj("store_id", s.getLongValue("id"), "store_name", s.getString("name"), "image", img(s.getString("image")),
                "store_pic", img(s.getString("image")), "user_id", s.getLongValue("cms_user_id"), "goods_list", goods);
    }

    static JSONObject goodData(JSONObject g) {
        JSONObject s = byId("stores", g.getLongValue("store_id"));
        return obj("goods_id", g.getLongValue("id"), "store_id", g.getLongValue("store_id"), "store_name", s == null ? "" : s.getString("name"),
                "name", g.getString("name"), "image", img(g.getString("image")), "image_default_id", img(g.getString("image")),
                "price", g.getFloatValue("price"), "mktprice", g.getFloatValue("mktprice"), "buy_m_count", g.getIntValue("buy_count"),
                "bid_count", 0, "area", "上海", "freight_bear", "member", "create_time", g.getLongValue("add_time"),
                "act_type", "normal", "promotion_id", 0);
    }

    static JSONObject goodsPage(List<JSONObject> list, Req r, int defLimit) {
        int limit = r.num("pagelimit", defLimit);
        JSONArray out = new JSONArray();
        for (JSONObject g : page(list, r.num("nPage", 1), limit)) {
            out.add(goodData(g));
        }
        return obj("page", obj("cPage", r.num("nPage", 1), "tPage", Math.max(1, (list.size() + limit - 1) / limit)), "data", out);
    }

    static JSONObject product(JSONObject g, long productId) {
        for (Object o : ids(g, "products")) {
            if (((JSONObject) o).getLongValue("product_id") == productId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** "颜色:红 尺码:M" of a product's options. */
    static String specInfo(JSONObject g, long productId) {
        StringBuilder b = new StringBuilder();
        JSONObject p = product(g, productId);
        for (Object optionId : p == null ? new JSONArray() : ids(p, "options")) {
            for (Object s : ids(g, "specs")) {
                for (Object opt : ids((JSONObject) s, "options")) {
                    if (((JSONObject) opt).getLongValue("id") == ((Number) optionId).longValue()) {
                        b.append(b.length() == 0 ? "" : " ").append(((JSONObject) s).getString("spec_name")).append(":").append(((JSONObject) opt).getString("value"));
                    }
                }
            }
        }
        return b.toString();
    }

    static JSONObject detail(JSONObject g, JSONObject me) {
        JSONObject s = byId("stores", g.getLongValue("store_id"));
        JSONArray spec = new JSONArray();
        for (Object o : ids(g, "specs")) {
            JSONObject sp = (JSONObject) o;
            JSONArray options = new JSONArray();
            for (Object opt : ids(sp, "options")) {
                long id = ((JSONObject) opt).getLongValue("id");
                options.add(obj("spec_value_id", id, "private_spec_value_id", id, "spec_value", ((JSONObject) opt).getString("value")));
            }
            spec.add(obj("spec_id", sp.getLongValue("spec_id"), "spec_name", sp.getString("spec_name"), "option", options));
        }
        JSONArray products = new JSONArray();
        for (Object o : ids(g, "products")) {
            JSONObject p = (JSONObject) o;
            JSONArray desc = new JSONArray();
            for (Object optionId : ids(p, "options")) {
                for (Object sp : ids(g, "specs")) {
                    for (Object opt : ids((JSONObject) sp, "options")) {
                        if (((JSONObject) opt).getLongValue("id") == ((Number) optionId).longValue()) {
                            desc.add(obj("spec_id", ((JSONObject) sp).getLongValue("spec_id"), "private_spec_value_id", ((Number) optionId).longValue()));
                        }
                    }
                }
            }
            products.add(obj("product_id", p.getLongValue("product_id"), "goods_id", g.getLongValue("id"), "spec_desc", desc));
        }
        int favs = 0;
        boolean mine = false;
        for (JSONObject c : rows("goods_collects")) {
            if (c.getLongValue("goods_id") == g.getLongValue("id")) {
                favs++;
                mine |= me != null && c.getLongValue("member_id") == me.getLongValue("id");
            }
        }
        JSONArray images = new JSONArray();
        images.add(img(g.getString("image")));
        for (Object o : ids(g, "images")) {
            images.add(img((String) o));
        }
        return obj("goods_id", g.getLongValue("id"), "name", g.getString("name"), "store_id", g.getLongValue("store_id"),
                "store_name", s.getString("name"), "images", images, "price", g.getFloatValue("price"), "mktprice", g.getFloatValue("mktprice"),
                "current_price", g.getFloatValue("price"), "store", g.getFloatValue("stock"), "buy_m_count", g.getIntValue("buy_count"),
                "sns_fav", mine ? 1 : 0, "is_fav", mine ? 1 : 0, "fav_count", favs, "comments_count", ids(g, "discuss").size(),
                "unit", g.getString("unit"), "weight", g.getFloatValue("weight"), "area_from", "上海", "freight_bear", "member",
                "act_type", "normal", "avg_point", 4.8f, "login_status", me == null ? "0" : "1",
                "store_info", new JSONArray(List.of(obj("name", "描述相符", "avg_point", "4.8"), obj("name", "服务态度", "avg_point", "4.9"),
                        obj("name", "发货速度", "avg_point", "4.7"))),
                "spec", spec, "product", products);
    }

    /** One cart row as the cart and the checkout list it. */
    static JSONObject cartLine(JSONObject c, JSONObject g) {
        return obj("obj_ident", c.getString("obj_ident"), "product_id", c.getLongValue("product_id"), "goods_id", g.getLongValue("id"),
                "name", g.getString("name"), "image", img(g.getString("image")), "spec_info", specInfo(g, c.getLongValue("product_id")),
                "quantity", c.getIntValue("quantity"), "buy_price", g.getFloatValue("price"),
                "subtotal", money(g.getFloatValue("price") * c.getIntValue("quantity")));
    }

    static String money(float f) {
        return String.format("%.2f", f);
    }

    /** 20022: the cart grouped by store, with the default address (area_id, the region, changes nothing here). */
    static JSONObject checkout(JSONObject me) {
        JSONObject addr = null;
        for (JSONObject a : Views.where("addresses", "member_id", me.getLongValue("id"))) {
            if (addr == null || a.getIntValue("def") == 1) {
                addr = a;
            }
        }
        Map<Long, JSONObject> stores = new LinkedHashMap<Long, JSONObject>();
        float total = 0;
        StringBuilder key = new StringBuilder();
        for (Object o : ids(me, "cart")) {
            JSONObject c = (JSONObject) o;
            JSONObject g = byId("goods", c.getLongValue("goods_id"));
            JSONObject s = byId("stores", g.getLongValue("store_id"));
            float sub = g.getFloatValue("price") * c.getIntValue("quantity");
            key.append(c.getString("obj_ident")).append('x').append(c.getIntValue("quantity")).append(';');
            JSONObject store = stores.computeIfAbsent(s.getLongValue("id"), k -> obj("store_id", k, "store_name", s.getString("name"),
                    "slips", new JSONArray(List.of(obj("slip_id", k,
                            "shipping", new JSONArray(List.of(obj("dt_id", 1, "dt_name", "快递", "money", 10f, "store_id", k))),
                            "items", new JSONArray())))));
            if (store.getJSONArray("slips").getJSONObject(0).getJSONArray("items").isEmpty()) {
                total += 10f;
            }
            total += sub;
            JSONObject line = cartLine(c, g);
            line.put("freight", 10f);
            line.put("object_type", "goods");
            line.put("store_name", s.getString("name"));
            store.getJSONArray("slips").getJSONObject(0).getJSONArray("items").add(obj("product", new JSONArray(List.of(line))));
        }
        JSONObject delivery = addr == null ? null : obj("ship_name", addr.getString("name"), "ship_mobile", addr.getString("mobile"),
                "ship_addr", addr.getString("addr"), "ship_addr_area", regionName(addr.getLongValue("region_id")),
                "ship_area", regionName(addr.getLongValue("region_id")), "ship_zip", addr.getString("zip"),
                "area_id", "" + addr.getLongValue("region_id"), "addr_id", "" + addr.getLongValue("id"), "member_id", "" + me.getLongValue("id"));
        return mok(obj("md5_cart_info", Integer.toHexString(key.toString().hashCode()), "delivery", delivery,
                "order_detail", obj("total_amount", total), "order_items", new JSONArray(new ArrayList<Object>(stores.values()))));
    }

    /** One order object per item: the order screens list each object's first item. */
    static JSONArray orderObjects(JSONObject o) {
        JSONArray objects = new JSONArray();
        for (Object x : ids(o, "items")) {
            JSONObject i = (JSONObject) x;
            JSONArray items = new JSONArray();
            objects.add(obj("order_items", items));
            items.add(obj("name", i.getString("name"), "price", i.getFloatValue("price"), "amount", i.getFloatValue("price") * i.getIntValue("quantity"),
                    "quantity", i.getIntValue("quantity"), "products", obj("product_id", i.getLongValue("product_id"), "goods_id", i.getLongValue("goods_id"),
                            "name", i.getString("name"), "image_default_id", i.getString("image"), "spec_info", i.getString("spec_info"))));
        }
        return objects;
    }

    static JSONObject address(JSONObject a) {
        return obj("addr_id", a.getLongValue("id"), "name", a.getString("name"), "mobile", a.getString("mobile"), "zip", a.getString("zip"),
                "addr", a.getString("addr"), "addr_name", regionName(a.getLongValue("region_id")), "region_id", a.getIntValue("region_id"),
                "def_addr", a.getIntValue("def"));
    }

    /** "省 市 区" of a region id, from the seeded region tree. */
    static String regionName(long id) {
        String found = findRegion(db.getJSONArray("regions"), "" + id, "");
        return found == null ? "" : found.trim();
    }

    private static String findRegion(JSONArray list, String id, String prefix) {
        for (Object o : list == null ? new JSONArray() : list) {
            JSONObject r = (JSONObject) o;
            String name = prefix + " " + r.getString("local_name");
            if (id.equals(r.getString("region_id"))) {
                return name;
            }
            String sub = findRegion(r.getJSONArray("items"), id, name);
            if (sub != null) {
                return sub;
            }
        }
        return null;
    }
}
