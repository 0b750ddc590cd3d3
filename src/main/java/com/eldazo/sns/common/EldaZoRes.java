/*
 * Turns integer request codes into full request URLs. getUrl picks one of two hosts on each call
 * from the ifOnline flag: the community base from getBASE_URL or the Eldazo base from
 * getEldazo_BASE_URL. It then appends either a relative .php path or a "method=..." query, while a
 * few codes return an absolute address unchanged and unknown codes return null. Codes and URL
 * strings are linked only by the cases in getUrl, so adding an endpoint takes a distinct code, a
 * URL constant and a new case. The share constants and BASE_URL2 are fixed strings that never
 * depend on the flag.
 */
package com.eldazo.sns.common;

/**
 * Has only static members and no instance state. getUrl is a pure lookup apart from its read of
 * the public, mutable ifOnline flag, so the same code can produce a different host after the flag
 * changes.
 */
public class EldaZoRes {

	/**
	 * true:线上环境
	 * false:测试环境
	 * */
	public static boolean ifOnline = true;
	
	/* 调用网城的地址 */
	public static final String BASE_NIU_URL_OFFLINE = "http://192.168.11.200/openapi/cellphone/api?";
	/**
	 * Both Eldazo bases end with '?', so a "method=..." string from this class becomes the first
	 * query parameter of the result. Any further parameters a caller adds after it must start with
	 * '&'.
	 */
	public static final String BASE_NIU_URL_ONLINE = "http://app-api.mall.example/openapi/cellphone/api?";
	
	/* 调用社区接口的地址 */
	public static final String BASE_URL_OFFLINE = "http://192.168.11.200:8081/services/";
	/* 线上地址 */
	public static final String BASE_URL_ONLINE = "http://api-v2.community.example/services/";
	
	/**
	 * BASE_SHARE_URL ends with '/'. Each share constant below appends a page name and a trailing
	 * '?', so callers add their query parameters directly. None of these reads ifOnline, so share
	 * links are the same in both environments.
	 */
	public static final String BASE_SHARE_URL = "http://www.community.example/";
	public static final String SHARE_DYNAMIC_URL = BASE_SHARE_URL +"share_dynamic?";// 动态URL
	public static final String SHARE_HOMEPAGE_URL = BASE_SHARE_URL +"share_homepage?";// 个人首页URL
	/**
	 * The three share constants are built from BASE_SHARE_URL when the class initialises, so
	 * changing the base changes all three together.
	 */
	public static final String SHARE_IXNOREL_URL = BASE_SHARE_URL +"share_ixnorel?";// 酒吧URL
	
	/* ----获取网络的URL地址---start--------------------------------- */
	public static String getBASE_URL() {
		// ifOnline is read on every call instead of once, so flipping it sends all later getUrl
		// results to the other host. URLs a caller built earlier keep the old host. Both community
		// bases end in "/services/", which is why the .php path constants carry no leading slash:
		// for example, the online base plus "member/member_login.php" gives
		// ".../services/member/member_login.php".
		return ifOnline ? BASE_URL_ONLINE : BASE_URL_OFFLINE;
	}
	public static String getEldazo_BASE_URL() {
		// Uses the same ternary on ifOnline for the Eldazo side. With ifOnline false, every
		// "method=" suffix goes to the offline address instead: REQ_URL_GET_CART then yields the
		// offline Eldazo base followed by "method=cart.get_cart".
		return ifOnline ? BASE_NIU_URL_ONLINE : BASE_NIU_URL_OFFLINE;
	}
	/* ----获取网络的URL地址---end--------------------------------- */

	public static final String BASE_URL2 = "http://cms-api.mall.example"; 
	/**
	 * 通用方式
	 */
	public static int REQ_METHOD_POST = 10000;
	/**
	 * 上传图片文件 文件方式
	 */
	public static final int REQ_METHOD_UPLOAD_IMAGE = 1;
	
	/**
	 * The final codes are the case labels of the switch in getUrl, so each value must be unique;
	 * two equal values would stop the class from compiling. REQ_METHOD_POST above is not final, so
	 * it cannot be a case label, and getUrl(REQ_METHOD_POST) falls through to null.
	 */
	public static final int REQ_METHOD_DYNAMIC_ADD = 11;
	public static final int REQ_METHOD_DYNAMIC_BEING_ADD = 12;
	/**
	 * REQ_METHOD_USER_INFO_SAVE (11008) sits apart from the other user-center codes but still
	 * resolves to the community path member/user_info_save.php.
	 */
	public static final int REQ_METHOD_USER_INFO_SAVE = 11008;// 个人信息保存

	/* 登录注册 */
	public static final int REQ_METHOD_RESET_PASSWORD = 11004;// 修改密码
	/**
	 * The 0/1 meanings noted on these check codes describe the server's reply. getUrl only maps
	 * each code to its member/ path on the community base.
	 */
	public static final int REQ_METHOD_CHECK_MOBILE = 11003;// 检测手机是否安装已存在  0不存在   1已存在
	public static final int REQ_METHOD_CHECK_MOBILE_REGISTER = 11005;// 检测手机已注册城。  0，未注册   1，已注册
	public static final int REQ_METHOD_REGISTER = 11006;// 用户注册
	public static final int REQ_METHOD_MEMBER_LOGIN = 11001;// 用户登陆
	public static final int REQ_METHOD_MOBILE_CODE = 11002;// 获取手机验证码
	public static final int REQ_METHOD_MEMBER_THIRD_LIST = 11009;// 获取用户第三方信息列表
	/**
	 * The third-party login, binding and unbinding codes all resolve to community member/ paths.
	 * REQ_METHOD_BAND_PHONE (11049) instead maps to common/band_phone.php, even though it is
	 * listed here.
	 */
	public static final int REQ_METHOD_MEMBER_THIRD_LOGIN = 11048;// 第三方登录
	public static final int REQ_METHOD_MEMBER_THIRD_BINDING = 11050;// 第三方登录绑定
	public static final int REQ_METHOD_MEMBER_THIRD_UNBINDING = 11051;// 第三方登录解除绑定
	public static final int REQ_METHOD_BAND_PHONE = 11049;// 第三方登录验证验证码
	
	
	/* 用户中心-好友 */
	public static final int REQ_METHOD_ATTENTION = 11026;// 添加关注
	/**
	 * REQ_METHOD_ATTENTION and REQ_METHOD_ATTENTION_SAVE have the same description but are
	 * separate codes. getUrl sends them to member/attention_broadcast.php and
	 * member/attention_save.php respectively, so choose the code by the endpoint you need, not by
	 * the comment.
	 */
	public static final int REQ_METHOD_ATTENTION_SAVE = 11017;// 添加关注
	public static final int REQ_METHOD_ATTENTION_LIST = 11019;// 我的关注
	public static final int REQ_METHOD_CANCEL_ATTENTION = 11025;// 取消 关注
	public static final int REQ_METHOD_FANS_LIST = 11020;// 粉丝
	/**
	 * Code ranges do not decide the host. REQ_METHOD_GET_FINS_LIST (10013) and
	 * REQ_METHOD_GET_FIND_OUT (10011) sit among 110xx codes, and all of them resolve against the
	 * community base; only the case in getUrl fixes which base applies.
	 */
	public static final int REQ_METHOD_GET_FINS_LIST = 10013;// 同学录
	public static final int REQ_METHOD_BROADCAST_AVATAR_LIST = 11016;// 粉丝头像墙
	public static final int REQ_METHOD_GET_FIND_OUT = 10011;//找朋友
	public static final int REQ_METHOD_FIND_BROADCAST = 11055;// 查找好友
	
	
	/* 用户中心-影集 */
	public static final int REQ_METHOD_MY_ALBUM = 11011;// 我的影集-动态影集
	public static final int REQ_METHOD_ALBUM_DELETE = 11012;// 影集删除
	/**
	 * The album codes 11011 to 11015 and 11029 all map to album/ paths under the community base,
	 * for example 11013 gives the community base plus "album/picture_list.php".
	 */
	public static final int REQ_METHOD_PICTURE_LIST = 11013;// 影集图片列表
	public static final int REQ_METHOD_PICTURE_DELETE = 11014;// 影集图片删除
	public static final int REQ_METHOD_ALBUM_ADD = 11029;// 影集添加
	public static final int REQ_METHOD_ALBUM_UPDATE = 11015;// 影集修改
	public static final int REQ_METHOD_GET_ALBUM_LIST = 10015;// 首页影集列表
	
	/* 用户中心-影-视频 */
	public static final int REQ_METHOD_VIDEO_COLLECT_LIST = 11018;// 影视列表
	public static final int REQ_METHOD_VIDEO_COLLECT_DELETE = 11021;// 影视删除
	public static final int REQ_METHOD_VIDEO_COLLECT_UPDATE = 11022;// 影视修改
	/**
	 * The video codes map to paths under the video/ folder. REQ_METHOD_GET_VIDEOS_LIST (10016)
	 * uses video_collect_index_list.php, not video_list.php, which belongs to
	 * REQ_METHOD_VIDEO_LIST.
	 */
	public static final int REQ_METHOD_VIDEO_LIST = 11024;// 视频列表
	public static final int REQ_METHOD_VIDEO_DELETE = 11023;// 视频删除
	public static final int REQ_METHOD_VIDEO_COLLECT_ADD = 11031;// 影视添加
	public static final int REQ_METHOD_GET_VIDEOS_LIST = 10016;// 首页影视列表
	
	// 用户中心-我的收藏-动态
	public static final int REQ_METHOD_MY_DYNAMIC_COLLECT = 11032;// 我的收藏-动态
	public static final int REQ_METHOD_MY_DYNAMIC_PRAISE = 11033;// 我的点赞-动态
	/**
	 * The goods-collection list and delete codes use userCenter/ paths on the community base,
	 * unlike REQ_METHOD_GOOD_COLLECT, which uses dynamic/goods_collect.php.
	 */
	public static final int REQ_METHOD_MY_GOODS_COLLECT = 11027;// 我的收藏-宝贝列表
	public static final int REQ_METHOD_MY_GOODS_COLLECT_DELETE = 11028;// 我的收藏-宝贝删除
	
	/* 用户中心-我的信息 */
	public static final int REQ_METHOD_MY_SCORE = 11010;// 我的信息 积分  余额等信息
	
	/* 首页-我的广播 */
	public static final int REQ_METHOD_GET_REGISTER= 10002;//  检测注册手机号
	public static final int REQ_METHOD_GET_USER_INFO = 10001;//  首页----获取用户信息
	public static final int REQ_METHOD_GET_HOME = 10003;// 首页
	public static final int REQ_METHOD_GET_BROADCAST_ALL = 10018;//	首页-----首页上方的广播信息
	public static final int REQ_METHOD_GET_DYNAMIC_COLLECT = 10004;//	首页动态收藏
	public static final int REQ_METHOD_GET_DYNAMIC_PRAISE = 10005;//	 首页动态点赞
	public static final int REQ_METHOD_GET_DYNAMIC_COLLECT_CANCEL = 10006;//	取消首页动态收藏
	public static final int REQ_METHOD_GET_DYNAMIC_INFO = 10007;//	首页动态的详情
	/**
	 * The set-top and cancel-top codes use the 21xxx range, yet still resolve to community
	 * dynamic/ paths. This is another case where the numeric range says nothing about the host.
	 */
	public static final int REQ_METHOD_GET_DYMINC_ADDTOP = 21006;//动态置顶
	public static final int REQ_METHOD_GET_DYMINC_CANCELADDTOP = 21007;//取消动态置顶
	public static final int REQ_METHOD_GET_DYNAMIC_LIST = 10012;//	首页  以星标置顶的广播显示
	public static final int REQ_METHOD_GET_DYNAMIC_COMMENT_ADD = 10017;//首页  增加动态评论回复的内容
	public static final int REQ_METHOD_GET_DYNAMIC_COMMENT_LIST = 10008;//	首页  评论回复的内容   如果是广播照片的话要用到month字段  如果是动态的话month不用传递或是empty
	public static final int REQ_METHOD_GET_BIG_PIC = 10009;//	首页	图片信息
	public static final int REQ_METHOD_GET_BIG_PIC_PRAISE = 10010;//		图片点赞 
	/**
	 * REQ_METHOD_GET_GOOD and REQ_METHOD_GET_GOODS_BYCAT are listed with the home-page codes but
	 * resolve to Eldazo queries: "method=goods.get_goods" and "method=shop.getgoodsbycat".
	 */
	public static final int REQ_METHOD_GET_GOOD = 20014;// 商品详情
	public static final int REQ_METHOD_GET_GOODS_BYCAT = 20032;// 根据分类去查询商品
 	// 酒吧页面
	public static final int REQ_METHOD_GET_BAR_LIST = 10020;//	获取酒吧列表
	public static final int REQ_METHOD_GET_BAR_IXNOREL = 10019;//	获取酒吧详情
	public static final int REQ_METHOD_GET_BAR_COMMENT_ADD = 10021;//	酒吧-评论-新增 
	public static final int REQ_METHOD_GET_BAR_COLLECT = 10022;//	酒吧-收藏
	public static final int REQ_METHOD_GET_BAR_CANCEL_COLLECT = 10023;//	取消酒吧收藏
	public static final int REQ_METHOD_GET_BAR_PRAISE = 10024;//	酒吧-点赞
	/**
	 * The bar comment list, add and top codes use 11xxx and 21xxx values, but all of them map to
	 * bar/ paths on the community base, as the 100xx bar codes above do.
	 */
	public static final int REQ_METHOD_BAR_COMMENT_LIST = 11042;// 酒吧评论列表
	public static final int REQ_METHOD_BAR_ADD = 11039;// 酒吧添加
	public static final int REQ_METHOD_BAR_TO_TOP = 21011;// 酒吧置顶
	public static final int REQ_METHOD_BAR_CANCEL_TOP = 21012;// 取消酒吧置顶
	
	// 首页  累了动态层
	public static final int REQ_METHOD_GET_BEING_LIST = 10014;//  获取累了动态列表
	/**
	 * 21001 and 21002 return the fixed addresses in REQ_URL_GET_OWNER_LIST and
	 * REQ_URL_GET_OWNER_SOTRE_LIST_NEW unchanged. Neither depends on ifOnline.
	 */
	public static final int REQ_METHOD_GET_OWNER_LIST = 21001;//获取所有店铺
	public static final int REQ_METHOD_GET_OWNER_STORE_LIST_NEW = 21002;//获取所有店铺（新接口）
	/** 首页更新版本号*/
	public static final int REQ_METHOD_GET_UPDATA = 21004;
	/**
	 * 20012 and 20011 are joined to the Eldazo base, so they follow ifOnline. The similarly
	 * described 21003 and 21005 below return fixed absolute addresses and do not.
	 */
	public static final int REQ_METHOD_GET_OWNER_STORE = 20012;// 获取商铺信息（运营推荐）
	public static final int REQ_METHOD_GET_OWNER_STORE_LIST = 20011;// 获取运营商铺列表
	/**
	 * REQ_METHOD_GET_DEL_ADDR is declared among the store codes but pairs with
	 * REQ_URL_GET_DEL_ADDR in the address group. getUrl joins it to the Eldazo base.
	 */
	public static final int REQ_METHOD_GET_DEL_ADDR = 20010;// 删除地址
	
	public static final int REQ_METHOD_GET_OWNER_STORE_NEW = 21003;// 获取商铺信息（运营商铺）
	public static final int REQ_METHOD_GET_STORE_GOODS = 21005;// 获取商品信息
	
	
	// 发现
	public static final int REQ_METHOD_GET_BANNER_LIST = 20002;// 首页 轮播图图片
	/**
	 * Every code from here through the favourite-store block resolves to the Eldazo base plus a
	 * "method=" string. For example, 20004 gives the base followed by "method=member.logout".
	 */
	public static final int REQ_METHOD_GET_SHOP_STORE_INFO = 20003;// 店铺信息（运营推荐  含banner信息 活动信息等）
	public static final int REQ_METHOD_GET_LOGIN = 20001;// 登陆
	public static final int REQ_METHOD_GET_LOGOUT = 20004;// 退出登陆
	public static final int REQ_METHOD_GET_CELLPHONE_CODE = 20005;// 手机验证码
	public static final int REQ_METHOD_GET_SIGNUP = 20006;// 用户注册
	public static final int REQ_METHOD_GET_SECURITY = 20007;// 账户安全
	public static final int REQ_METHOD_GET_ADDRESS_LIST = 20008;// 地址列表
	public static final int REQ_METHOD_GET_SAVE_ADDR = 20009;// 新增地址
	public static final int REQ_METHOD_MEMBER_RECOVER = 20025;// 找回密码
	/**
	 * REQ_METHOD_GET_SET_DEV_ADD is 200014, which is different from REQ_METHOD_GET_GOOD's 20014.
	 * Keep every new code distinct from both, because a repeated case label will not compile.
	 */
	public static final int REQ_METHOD_GET_SET_DEV_ADD = 200014;// 地址设为默认
	public static final int REQ_METHOD_GET_REGIONS = 20040;// 大区域信息
	public static final int REQ_METHOD_GET_ALL_REGIONS = 20044;// 获取所有地址
	public static final int REQ_METHOD_GET_NEXT_CAT = 20043;// 获取下级分类信息
	public static final int REQ_METHOD_GET_DELIVERY_DETAIL = 20046;// 获取物流详情

	/**
	 * Search, top-category and favourite-store codes 20026 to 20031 all map to Eldazo "method="
	 * queries of the form goods.*, shop.* or member.favorite.*.
	 */
	public static final int REQ_METHOD_GOODS_SEARCH = 20026;// 商品搜索
	public static final int REQ_METHOD_SHOPS_SEARCH = 20027;// 店铺搜索
	public static final int REQ_METHOD_SHOP_CATS = 20028;// 商品分类
	public static final int REQ_METHOD_FAV_STORE = 20029;// 商品店铺收藏夹
	public static final int REQ_METHOD_FAV_ADD_STORE = 20030;// 会员收藏店铺
	public static final int REQ_METHOD_FAV_DEL_STORE = 20031;// 移除店铺
	
	// 店铺
	public static final int REQ_METHOD_GET_GOOD_SEARCH = 20013;// 商品点搜索
	public static final int REQ_METHOD_GET_GOOD_EXTPARAMS = 20017;// 商品属性extparams
	/**
	 * Each cart and order-create code joins the Eldazo base with the matching cart.* or order.*
	 * method. REQ_METHOD_ORDER_CREATE_MULTI instead uses
	 * "method=payment.mobilepay.create_pay_multi".
	 */
	public static final int REQ_METHOD_SET_CART = 20018;// 购物车set_cart
	public static final int REQ_METHOD_GET_CART = 20019;// 获取购物车get_cart
	public static final int REQ_METHOD_DEL_CART_ITEM = 20020;// 删除购物车中商品 delete_cart
	public static final int REQ_METHOD_UPDATE_CART_ITEM = 20021;// 更新购物车商品 update_cart
	public static final int REQ_METHOD_CART_CHECK_OUT = 20022;// 获取购物车checkout
	public static final int REQ_METHOD_ORDER_CREATE = 20023;// 提交订单create
	public static final int REQ_METHOD_ORDER_CREATE_MULTI = 20024;// 提交多笔订单  create_pay_multi
	
	
	/**
	 * The description and discuss codes resolve to Eldazo goods.* methods. Collecting or
	 * uncollecting a goods item uses the community codes 11046 and 11047 instead.
	 */
	public static final int REQ_METHOD_GOOD_DESCRIPTION = 20038;// 商品详情description
	public static final int REQ_METHOD_GOOD_DISCUSS = 20039;// 商品评论子系统 discuss

	/**
	 * Despite the 30xxx range, all five of these codes resolve against the community base. For
	 * example, REQ_METHOD_LOTTERY gives the community base plus
	 * "dynamic/dynamic_comment_lottery.php".
	 */
	public static final int REQ_METHOD_YUWAN_GET = 30001;// 添加鱼丸
	public static final int REQ_METHOD_YUWANGIFT_GET = 30002;// 获取鱼丸列表
	public static final int REQ_METHOD_COUNTRYLIST = 30003;// 获取国家列表
	public static final int REQ_METHOD_MYCOLLECTSHOP = 30004;// 生活中收藏的商家列表
	public static final int REQ_METHOD_LOTTERY = 30005;// 我要中大奖
	
	// 用户订单
	public static final int REQ_METHOD_ORDER_LIST = 20034;// 订单list
	public static final int REQ_METHOD_HISTORY_GOOD = 20035;// 浏览历史 history_goods
	public static final int REQ_METHOD_HISTORY_GOOD_DEL = 20036;// 清理浏览历史 history_goods
	public static final int REQ_METHOD_STORE_LIST = 20037;// 获取店铺地址信息
	
	public static final int REQ_METHOD_ORDER_CANCEL = 20041;// 取消订单
	public static final int REQ_METHOD_ORDER_FINISH = 20042;// 售后申请
	public static final int REQ_METHOD_GET_MEMBER_INFO = 20047;// 获取会员回退余额
	public static final int REQ_METHOD_GET_ORDER_DETAIL = 20045;// 获取订单详情

	
	/* 首页 -我的广播 */
	public static final String REQ_URL_GET_EGISTER = "member/check_mobile_register.php";
	public static final String REQ_URL_GET_USER_INFO = "member/get_user_info.php";
	/**
	 * home.php sits directly under the services root with no folder, so the result is the
	 * community base followed by "home.php".
	 */
	public static final String REQ_URL_GET_HOME ="home.php";
	public static final String REQ_URL_GET_DYNAMIC_COLLECT = "dynamic/dynamic_collect.php";
	public static final String REQ_URL_GET_DYNAMIC_PRAISE = "dynamic/dynamic_praise.php";
	public static final String REQ_URL_GET_DYNAMIC_COLLECT_CANCEL = "dynamic/cancel_dynamic_collect.php";
	public static final String REQ_URL_GET_DYMINC_ADDTOP = "dynamic/set_dynamic_top.php";
	public static final String REQ_URL_GET_DYMINC_CANCELADDTOP = "dynamic/cancel_dynamic_top.php";
	public static final String REQ_URL_GET_DYNAMIC_INFO = "dynamic/dynamic_info.php";
	public static final String REQ_URL_GET_BROADCAST_ALL = "member/broadcast_all.php";
	/**
	 * The dynamic/ paths here are joined to getBASE_URL(), so with ifOnline false they point at
	 * the offline community host.
	 */
	public static final String REQ_URL_GET_DYNAMIC_LIST = "dynamic/dynamic_list.php";// 置顶动态列表  星标
	public static final String REQ_URL_GET_DYNAMIC_COMMENT_ADD = "dynamic/dynamic_comment_add.php";//  增加动态评论回复的内容
	public static final String REQ_URL_GET_DYNAMIC_COMMENT_LIST = "dynamic/dynamic_comment_list.php";//   评论回复的内容   如果是广播照片的话要用到month字段
	public static final String REQ_URL_GET_BIG_PIC = "album/picture_info.php";//	图片信息
	public static final String REQ_URL_GET_BIG_PIC_PRAISE = "album/picture_praise.php";//	图片点赞
	/**
	 * Like home.php, findout.php has no folder prefix. REQ_METHOD_GET_FIND_OUT (10011) resolves to
	 * the community base plus "findout.php".
	 */
	public static final String REQ_URL_GET_FIND_OUT = "findout.php";
	/**
	 * These four paths pair with REQ_METHOD_DELETE_DYNAMIC (21013), REQ_METHOD_DYNAMIC_LIST_INFO
	 * (21014), REQ_METHOD_DYNAMIC_TALK_LIST (12002) and REQ_METHOD_DYNAMIC_COMMENT_PRAISE (11044),
	 * which are declared near the end of the class.
	 */
	public static final String REQ_URL_DELETE_DYNAMIC = "dynamic/dynamic_delete.php";// 动态删除
	public static final String REQ_URL_DYNAMIC_LIST_INFO = "dynamic/dynamic_comment_info.php";// 动态详情
	public static final String REQ_URL_DYNAMIC_TALK_LIST = "dynamic/talk_list.php";// 评论列表
	public static final String REQ_URL_DYNAMIC_COMMENT_PRAISE = "dynamic/dynamic_comment_praise.php";// 动态评论点赞
	
	// 首页  酒吧
	public static final String REQ_URL_GET_BAR_LIST = "bar/bar_list.php";//	获取酒吧列表
	public static final String REQ_URL_GET_BAR_IXNOREL = "bar/ixnorel.php";//	获取酒吧详情
	public static final String REQ_URL_GET_BAR_COMMENT_ADD = "bar/bar_comment_add.php";//	酒吧-评论-新增
	public static final String REQ_URL_GET_BAR_COLLECT = "bar/bar_collect.php";//	酒吧-收藏
	public static final String REQ_URL_GET_BAR_CANCEL_COLLECT = "bar/bar_cancel_collect.php";//	取消酒吧收藏
	public static final String REQ_URL_GET_BAR_PRAISE = "bar/bar_praise.php";//	酒吧-点赞
	public static final String REQ_URL_BAR_COMMENT_LIST = "bar/bar_comment_list.php";// 酒吧评论列表
	/**
	 * The reply-list and comment-praise paths pair with 21015 and 11045, which are declared near
	 * the end of the class; getUrl joins both to the community base.
	 */
	public static final String REQ_URL_BAR_COMMENT_REPLY_LIST = "bar/bar_comment_reply_list.php";// 酒吧评论回复列表
	public static final String REQ_URL_BAR_COMMENT_PRAISE = "bar/bar_comment_praise.php";// 酒吧评论点赞
	public static final String REQ_URL_BAR_ADD = "bar/bar_add.php";// 酒吧发表
	public static final String REQ_URL_BAR_TO_TOP = "bar/bar_do_top.php";// 酒吧置顶
	public static final String REQ_URL_BAR_CANCEL_TOP = "bar/bar_not_top.php";// 取消酒吧置顶
	/**
	 * There are two distinct add endpoints. Code 12 (REQ_METHOD_DYNAMIC_BEING_ADD) maps to
	 * dynamic_being_add.php and code 11 (REQ_METHOD_DYNAMIC_ADD) maps to dynamic_add.php, even
	 * though their descriptions are identical.
	 */
	public static final String REQ_URL_DYNAMIC_BEING_ADD = "dynamic/dynamic_being_add.php";// 动态添加
	public static final String REQ_URL_DYNAMIC_ADD = "dynamic/dynamic_add.php";// 动态添加
	// 首页  累了动态层
	public static final String REQ_URL_GET_BEING_LIST ="dynamic/dynamic_being_list.php";
	/**
	 * These are absolute addresses that getUrl returns as they are, so ifOnline has no effect on
	 * them. They already contain "?method=...", so any extra parameters must start with '&'.
	 */
	public static final String REQ_URL_GET_OWNER_LIST = "http://cms-api.mall.example/home/getownerlist?method=getownerlist";
	public static final String REQ_URL_GET_OWNER_SOTRE_LIST_NEW = "http://cms-api.mall.example/home/getownerstorelist?method=getownerstorelist";
	/** 首页更新版本号*/
	public static final String REQ_URL_GET_UPDATA = "http://cms-api.mall.example/version/getinfo?";
	
	// 首页  发现
	public static final String REQ_URL_GET_BANNER_LIST = "method=homepage.banner.getbannerlist";
	/**
	 * Strings in "method=" form have no host. getUrl prefixes them with getEldazo_BASE_URL(),
	 * whose trailing '?' makes each one the first query parameter. Example: code 20001 gives the
	 * Eldazo base followed by "method=member.login".
	 */
	public static final String REQ_URL_GET_SHOP_STORE_INFO = "method=shop.getstoreinfo";
	public static final String REQ_URL_GET_LOGIN = "method=member.login";
	public static final String REQ_URL_GET_LOGOUT = "method=member.logout";
	public static final String REQ_URL_GET_CELLPHONE_CODE = "method=member.getCellphoneCode";
	public static final String REQ_URL_GET_SIGNUP = "method=member.signup";
	public static final String REQ_URL_GET_SECURITY = "method=member.security";
	public static final String REQ_URL_GET_ADDRESS_LIST = "method=member.address.getlist";
	public static final String REQ_URL_GET_SAVE_ADDR = "method=member.address.saveaddr";
	/**
	 * REQ_URL_GET_DEL_ADDR is reached through REQ_METHOD_GET_DEL_ADDR (20010), which is declared
	 * earlier with the store codes.
	 */
	public static final String REQ_URL_GET_DEL_ADDR = "method=member.address.deladdr";
	public static final String REQ_URL_MEMBER_RECOVER = "method=member.recover";
	public static final String REQ_URL_GET_SET_DEV_ADD = "method=member.address.setdefault";
	
	
	public static final String REQ_URL_GOODS_SEARCH = "method=goods.search.get";// 商品搜索
	public static final String REQ_URL_SHOPS_SEARCH = "method=shop.search.get";// 店铺搜索
	public static final String REQ_URL_SHOP_CATS = "method=shop.gettopcatgoods";// 商品分类
	public static final String REQ_URL_FAV_STORE = "method=member.favorite.store";// 商品店铺收藏夹
	public static final String REQ_URL_FAV_ADD_STORE = "method=member.favorite.addstore";// 会员收藏店铺
	public static final String REQ_URL_FAV_DEL_STORE = "method=member.favorite.delstore";// 移除店铺
	
	// 店铺
	public static final String REQ_URL_GET_OWNER_STORE = "method=homepage.banner.getownerstore";
	/**
	 * Unlike the "method=" strings around them, REQ_URL_GET_OWNER_STORE_NEW and
	 * REQ_URL_GET_STORE_GOODS are full addresses. The second ends in a bare '?', so the caller's
	 * first parameter needs no '&'.
	 */
	public static final String REQ_URL_GET_OWNER_STORE_NEW = "http://cms-api.mall.example/home/getownerstore?method=getownerstore";
	public static final String REQ_URL_GET_STORE_GOODS = "http://cms-api.mall.example/home/getstoregoodslist?";
	public static final String REQ_URL_GET_OWNER_STORE_LIST = "method=homepage.banner.getownerstorelist";
	public static final String REQ_URL_GET_GOOD_SEARCH = "method=shop.goods.search.get";
	public static final String REQ_URL_GET_GOOD = "method=goods.get_goods";
	public static final String REQ_URL_GET_GOOD_EXTPARAMS = "method=goods.get_extparams";
	public static final String REQ_URL_SET_CART = "method=cart.set_cart";
	public static final String REQ_URL_GET_CART = "method=cart.get_cart";
	public static final String REQ_URL_DEL_CART_ITEM = "method=cart.delete_item";
	public static final String REQ_URL_UPDATE_CART_ITEM = "method=cart.update_item";
	/**
	 * These three are community .php paths even though they are listed among the Eldazo store
	 * methods. getUrl joins them to getBASE_URL() through codes 21020, 21016 and 21017.
	 */
	public static final String REQ_URL_SHOP_RECOMMENT_LIST = "dynamic/recomment_goods_list.php";//	店铺页推荐列表
	public static final String REQ_URL_SHOP_DYNAMIC_LIST = "dynamic/shop_dynamic_list.php";// 店铺动态列表
	public static final String REQ_URL_SHOP_DYNAMIC_GOOD_LIST = "dynamic/shop_dynamic_goods_list.php";// 店铺动态商品列表
	public static final String REQ_URL_CART_CHECK_OUT = "method=cart.checkout";
	public static final String REQ_URL_ORDER_CREATE = "method=order.create";
	public static final String REQ_URL_ORDER_CREATE_MULTI = "method=payment.mobilepay.create_pay_multi";
			
	public static final String REQ_URL_GOOD_DESCRIPTION = "method=goods.get_description";
	public static final String REQ_URL_GOOD_DISCUSS = "method=goods.get_discuss";
	/**
	 * Collecting a goods item goes to a dynamic/ path, while cancelling goes to a userCenter/
	 * path, so the two actions reach different folders on the community base.
	 */
	public static final String REQ_URL_GOOD_COLLECT = "dynamic/goods_collect.php";// 收藏宝贝
	public static final String REQ_URL_CANCEL_GOODS_COLLECT = "userCenter/cancel_goods_collect.php";// 取消收藏宝贝
	
	public static final String REQ_URL_ORDER_LIST = "method=member.order.getlist";
	public static final String REQ_URL_GET_REGIONS = "method=goods.get_regions";
	/**
	 * REQ_URL_GET_REGIONS (20040) and REQ_URL_GET_ALL_REGIONS (20044) are separate Eldazo methods:
	 * goods.get_regions and goods.get_regions_all.
	 */
	public static final String REQ_URL_GET_ALL_REGIONS = "method=goods.get_regions_all";// 获取所有地址
	public static final String REQ_URL_GET_NEXT_CAT = "method=shop.getnextcat";// 获取下级分类信息
	public static final String REQ_URL_GET_MEMBER_INFO = "method=member.order.member_info";// 获取会员回退余额
	public static final String REQ_URL_GET_ORDER_DETAIL = "method=member.order.detail";// 获取订单详情
	public static final String REQ_URL_GET_DELIVERY_DETAIL = "method=member.order.delivery_detail";// 获取订单物流详情
			
	/**
	 * Cancel and finish are order.* methods. The finish code is REQ_METHOD_ORDER_FINISH (20042),
	 * and both codes are joined to the Eldazo base.
	 */
	public static final String REQ_URL_ORDER_CANCEL = "method=order.gocancel";
	public static final String REQ_URL_ORDER_FINISH = "method=order.gofinish";
	
	
	public static final String REQ_URL_HISTORY_GOOD = "method=member.history.goods";
	public static final String REQ_URL_HISTORY_GOOD_DEL = "method=member.history.delgoods";	
	public static final String REQ_URL_STORE_LIST = "method=homepage.banner.getstorelist";	
	/**
	 * REQ_URL_GET_GOODS_BYCAT is mapped from REQ_METHOD_GET_GOODS_BYCAT (20032), which is declared
	 * in the home-page code group.
	 */
	public static final String REQ_URL_GET_GOODS_BYCAT = "method=shop.getgoodsbycat";// 根据分类去查询商品
			
// 用户中心-好友
	public static final String REQ_URL_ATTENTION_LIST = "userCenter/my_attention_list.php";//       我的关注
	/**
	 * Mapped from REQ_METHOD_ATTENTION_SAVE (11017). REQ_URL_ATTENTION two lines down is a
	 * separate endpoint reached by REQ_METHOD_ATTENTION (11026).
	 */
	public static final String REQ_URL_ATTENTION_SAVE = "member/attention_save.php";//       添加关注
	public static final String REQ_URL_CANCEL_ATTENTION = "member/cancel_attention_broadcast.php";//       取消关注
	public static final String REQ_URL_ATTENTION = "member/attention_broadcast.php";//       添加关注
	public static final String REQ_URL_FANS_LIST = "userCenter/my_fans_list.php";// 粉丝列表
	public static final String REQ_URL_BROADCAST_AVATAR_LIST = "member/broadcast_avatar_list.php";// 粉丝头像墙
	/**
	 * Mapped from REQ_METHOD_GET_FINS_LIST (10013). REQ_URL_FIND_BROADCAST below is reached by
	 * REQ_METHOD_FIND_BROADCAST (11055); both resolve to member/ paths on the community base.
	 */
	public static final String REQ_URL_GET_FINS_LIST = "member/broadcast_fans_list.php";// 同学录
	public static final String REQ_URL_FIND_BROADCAST = "member/find_broadcast.php";

	
// 用户中心-影集
	public static final String REQ_URL_MY_ALBUM = "album/album_list.php";//  我的影集-动态影集
	public static final String REQ_URL_ALBUM_ADD = "album/album_add.php";//  影集添加
	public static final String REQ_URL_ALBUM_UPDATE = "album/album_update.php";//  影集修改
	public static final String REQ_URL_ALBUM_DELETE = "album/album_delete.php";//  影集删除
	public static final String REQ_URL_PICTURE_LIST = "album/picture_list.php";// 影集图片列表
	public static final String REQ_URL_PICTURE_DELETE = "album/picture_delete.php";// 影集图片删除
	/**
	 * The home-page album list uses album_index_list.php, while the user-center album list
	 * (REQ_METHOD_MY_ALBUM) uses album_list.php.
	 */
	public static final String REQ_URL_GET_ALBUM_LIST = "album/album_index_list.php";// 首页影集列表
// 用户中心-影-视频
	public static final String REQ_URL_VIDEO_COLLECT_LIST = "video/video_collect_list.php";//      影视列表
	public static final String REQ_URL_VIDEO_COLLECT_ADD = "video/video_collect_add.php";//      影视添加
	public static final String REQ_URL_VIDEO_COLLECT_UPDATE = "video/video_collect_update.php";// 影视  修改
	public static final String REQ_URL_VIDEO_COLLECT_DELETE = "video/video_collect_delete.php";// 影视  删除
	public static final String REQ_URL_VIDEO_LIST = "video/video_list.php";//   视频列表
	public static final String REQ_URL_VIDEO_DELETE = "video/video_delete.php";//  视频删除
	/**
	 * REQ_URL_GET_VIDEOS_LIST serves the home page, and REQ_URL_VIDEO_COLLECT_LIST serves the user
	 * center; both are in the video/ folder on the community base.
	 */
	public static final String REQ_URL_GET_VIDEOS_LIST = "video/video_collect_index_list.php";//          首页-影视列表 
	
	
// 用户中心-我的收藏-动态
	public static final String REQ_URL_MY_DYNAMIC_COLLECT = "userCenter/my_dynamic_collect.php";//  我的收藏-动态
	public static final String REQ_URL_MY_DYNAMIC_PRAISE = "userCenter/my_dynamic_praise.php";//   我的点赞-动态
	public static final String REQ_URL_MY_GOODS_COLLECT = "userCenter/my_goods_collect.php";// 我的收藏-宝贝列表
	public static final String REQ_URL_MY_GOODS_COLLECT_DELETE = "userCenter/my_goods_collect_del.php";// 我的收藏-宝贝删除
	
// 用户中心-我的信息
	public static final String REQ_URL_MY_SCORE = "userCenter/my_score.php";// 我的信息
	/**
	 * REQ_URL_MY_SCORE is under userCenter/ while REQ_URL_USER_INFO_SAVE is under member/, so the
	 * two user-info codes reach different folders.
	 */
	public static final String REQ_URL_USER_INFO_SAVE = "member/user_info_save.php";// 个人信息保存
	
// 通用接口
	public static final String REQ_URL_UPLOAD_IMAGE = "common/upload_image.php";//  上传图片
	/**
	 * band_phone.php is reached by REQ_METHOD_BAND_PHONE (11049), which is declared with the login
	 * codes. The mobile-code path is reached by REQ_METHOD_MOBILE_CODE (11002).
	 */
	public static final String REQ_URL_BAND_PHONE= "common/band_phone.php";//    绑定手机号
	public static final String REQ_URL_MOBILE_CODE = "common/mobile_code.php";//    获取手机验证码
	
// 登陆注册
	public static final String REQ_URL_RESET_PASSWORD = "member/reset_password.php";// 找回密码页面
	/**
	 * REQ_URL_RESET_PASSWORD comes from REQ_METHOD_RESET_PASSWORD (11004), and this path comes
	 * from REQ_METHOD_UPDATE_PASSWORD (12001). The two codes are declared far apart but are
	 * separate endpoints.
	 */
	public static final String REQ_URL_UPDATE_PASSWORD = "member/update_password.php";// 密码修改
	public static final String REQ_URL_CHECK_MOBILE = "member/check_mobile.php";// 检测手机号是否可用                   0不存在   1已存在
	public static final String REQ_URL_CHECK_OLD_PASSWORD = "member/check_old_password.php";// 检测原密码是否正确                   0不正确   1正确
	public static final String REQ_URL_CHECK_MOBILE_REGISTER = "member/check_mobile_register.php";// 检测注册时手机号是否可用       0未注册   1已注册
	public static final String REQ_URL_REGISTER = "member/member_register.php";// 用户注册
	public static final String REQ_URL_MEMBER_LOGIN = "member/member_login.php";// 用户登录
	public static final String REQ_URL_MEMBER_THIRD_LIST = "member/member_third_list.php";// 获取用户第三方信息列表
	public static final String REQ_URL_MEMBER_THIRD_LOGIN = "member/member_third_login.php";// 第三方登录
	public static final String REQ_URL_MEMBER_THIRD_BINDING = "member/member_third_binding.php";// 第三方登录绑定
	public static final String REQ_URL_MEMBER_THIRD_UNBINDING = "member/member_third_unBinding.php";// 第三方登录解除绑定
	
	
	/**
	 * The notice and message paths pair with codes 21008 to 21010, 21018 and 21019, which are
	 * declared just below. getUrl joins all of them to the community base.
	 */
	public static final String REQ_URL_NOTICE_LIST = "notice/notice_list.php";// 消息公告
	public static final String REQ_URL_NOTICE_SET_LIST = "notice/set_list.php";// 消息公告 通知列表
	public static final String REQ_URL_NOTICE_SET_SAVE = "notice/set_save.php";// 消息公告 通知设置
	

	/* -----版本更新--------start----------  */
	public static final String REQ_URL_VERSION_DATA = "appVersion/version_data.php";// 版本信息  判断是否需要升级版本
	/* -----版本更新--------end----------  */
	public static final int REQ_METHOD_VERSION_DATA = 11052;// 版本信息
	
	public static final String REQ_URL_MESSAGE_CENTER = "notice/message_center.php";// 消息中心
	public static final String REQ_URL_MESSAGE_LIST = "notice/message_list.php";// 消息列表
	/**
	 * 21008 gives the community base plus "notice/message_center.php", and 21009 gives the base
	 * plus "notice/message_list.php".
	 */
	public static final int REQ_METHOD_MESSAGE_CENTER = 21008;// 消息中心
	public static final int REQ_METHOD_MESSAGE_LIST = 21009;// 消息列表
	public static final int REQ_METHOD_NOTICE_LIST = 21010;// 消息公告列表
	public static final int REQ_METHOD_NOTICE_SET_LIST = 21018;// 消息公告 通知列表
	public static final int REQ_METHOD_NOTICE_SET_SAVE = 21019;// 消息公告 通知设置
	public static final int REQ_METHOD_DELETE_DYNAMIC = 21013;// 动态删除
	public static final int REQ_METHOD_DYNAMIC_LIST_INFO = 21014;// 动态详情
	public static final int REQ_METHOD_DYNAMIC_TALK_LIST = 12002;// 评论列表
	public static final int REQ_METHOD_UPDATE_PASSWORD = 12001;// 密码修改
	public static final int REQ_METHOD_DYNAMIC_COMMENT_PRAISE = 11044;// 动态评论点赞
	public static final int REQ_METHOD_BAR_COMMENT_REPLY_LIST = 21015;// 评论回复列表
	public static final int REQ_METHOD_BAR_COMMENT_PRAISE = 11045;// 酒吧评论点赞
	public static final int REQ_METHOD_SHOP_DYNAMIC_LIST = 21016;// 店铺动态列表
	public static final int REQ_METHOD_SHOP_DYNAMIC_GOOD_LIST = 21017;// 店铺动态商品列表
	public static final int REQ_METHOD_SHOP_RECOMMENT_LIST = 21020;// 店铺首页推荐列表
	
	/**
	 * REQ_METHOD_CHECK_OLD_PASSWORD (21021) maps to member/check_old_password.php. The 0/1 reply
	 * meaning noted on that path is decided by the server, not by this class.
	 */
	public static final int REQ_METHOD_CHECK_OLD_PASSWORD = 21021;// 检测密码是否正确
	public static final int REQ_METHOD_GOOD_COLLECT = 11046;// 收藏宝贝
	public static final int REQ_METHOD_CANCEL_GOODS_COLLECT = 11047;// 取消收藏
	
	/**
	 * From here down, each code is declared next to its path string. The pairing still exists only
	 * through the matching case in getUrl, so declaring a pair without a case makes getUrl return
	 * null for that code.
	 */
	public static final int REQ_METHOD_GET_YOUKU_INFO = 11030;// 获取优酷信息
	public static final String REQ_URL_GET_YOUKU_INFO = "dynamic/get_youku_info.php";
	
	/**
	 * loading_image.php has no folder prefix, so code 11054 yields the community base plus
	 * "loading_image.php".
	 */
	public static final String REQ_URL_LOADING_IMAGE = "loading_image.php";
	public static final int REQ_METHOD_LOADING_IMAGE = 11054;// 获取首页滚动图片
	
	public static final int REQ_METHOD_VOTE_ADD = 11053;// 参与投票
	public static final String REQ_URL_VOTE_ADD = "dynamic/vote_add.php";
	
	public static final int REQ_METHOD_HOT_SEARCH = 11035;// 热搜索
	/**
	 * hot_search.php and search.php below also sit directly under the services root, reached by
	 * codes 11035 and 11036.
	 */
	public static final String REQ_URL_HOT_SEARCH = "hot_search.php";
	
	public static final int REQ_METHOD_SEARCH = 11036;// 搜索
	public static final String REQ_URL_SEARCH = "search.php";
	
	public static final int REQ_METHOD_QUIT = 11034;// 退出登陆
	/**
	 * REQ_METHOD_QUIT (11034) resolves to this community member/ path, which is a separate
	 * endpoint from REQ_METHOD_GET_LOGOUT (20004) and its Eldazo "method=member.logout".
	 */
	public static final String REQ_URL_QUIT = "member/member_out.php";
	
	
	public static final int REQ_METHOD_DIALOG_LIST = 11040;// 获取评论消息列表
	public static final String REQ_URL_DIALOG_LIST = "dynamic/dialog_list.php";
	
	
	public static final int REQ_METHOD_SIGN = 11041;// 签名
	public static final String REQ_URL_SIGN = "member/sign.php";
	
	
	/**
	 * REQ_URL_YUWAN_GET and REQ_URL_YUWANGIFT_GET below pair with codes 30001 and 30002 from the
	 * 30xxx block. Both resolve to member/ paths on the community base.
	 */
	public static final String REQ_URL_YUWAN_GET = "member/gift_record_add.php";
	
	
	public static final String REQ_URL_YUWANGIFT_GET = "member/gift_record_list.php";
	
	public static final String REQ_URL_MYCOLLECTSHOP ="member/my_collect_shop_list.php";
	
	/**
	 * Reached by REQ_METHOD_COUNTRYLIST (30003); REQ_URL_MYCOLLECTSHOP above is reached by 30004.
	 */
	public static final String REQ_URL_COUNTRYLIST="member/country_code_list.php";//国家列表
	
	
	/**
	 * Reached by REQ_METHOD_LOTTERY (30005), and joined to the community base like the rest of the
	 * 30xxx codes.
	 */
	public static final String REQ_URL_LOTTERY = "dynamic/dynamic_comment_lottery.php";
	
	/*--------获取地址的URL--------start---------*/
	/*
	 * 调用该方法获取网络请求的地址，未知类型返回 null
	 *  */
	
	public static String getUrl(int type){
		
		// Both bases are computed on every call, even for codes that use neither. This reads
		// ifOnline exactly once per call, so the result reflects the flag's value at that moment.
		String baseUrl = getBASE_URL();
		String nuiPuBaseUrl = getEldazo_BASE_URL();
		// url stays null when no case matches. That is how unknown values reach the caller, for
		// example REQ_METHOD_POST (10000), 0 or a negative number, so callers must check for null
		// before using the result.
		String url = null;
		// Each case only assigns url and then breaks, so no case falls through into another and
		// the order of the cases has no effect on the result.
		switch(type){
		
			// Code 1 joins the community base with "common/upload_image.php". Any file payload is
			// the caller's concern, because this method returns only the address.
			case REQ_METHOD_UPLOAD_IMAGE:
				
				// 图片上传
				url = baseUrl + REQ_URL_UPLOAD_IMAGE;
				break;
				
			case REQ_METHOD_GET_REGISTER:
				
				// 检测注册手机号
				url = baseUrl + REQ_URL_GET_EGISTER;
				break;
			case REQ_METHOD_GET_USER_INFO:
				
				// 获取用户信息  首页-----获取用户信息用户中心也要调用到
				url = baseUrl + REQ_URL_GET_USER_INFO;
				break;
			case REQ_METHOD_GET_HOME:
				
				//  首页-用户关注的-广播消息和影视消息的最新一条的状态信息，可能有多次的返回值。
				url = baseUrl + REQ_URL_GET_HOME;
				break;
			case REQ_METHOD_GET_BROADCAST_ALL:
				
				//   全部显示  首页全部显示
				url = baseUrl + REQ_URL_GET_BROADCAST_ALL;
				break;
			case REQ_METHOD_GET_DYNAMIC_COLLECT:
				
				// 首页动态收藏
				url = baseUrl + REQ_URL_GET_DYNAMIC_COLLECT;
				break;
			case REQ_METHOD_GET_DYNAMIC_PRAISE:
				
				// 首页动态点赞
				url = baseUrl + REQ_URL_GET_DYNAMIC_PRAISE;
				break;
			case REQ_METHOD_GET_DYNAMIC_COLLECT_CANCEL:
				
				//取消首页动态收藏
				url = baseUrl + REQ_URL_GET_DYNAMIC_COLLECT_CANCEL;
				break;
			case REQ_METHOD_GET_DYNAMIC_INFO:
				
				//首页动态的详情
				url = baseUrl + REQ_URL_GET_DYNAMIC_INFO;
				break;
			case REQ_METHOD_GET_DYNAMIC_COMMENT_ADD:
				
				//  增加动态评论回复的内容
				url = baseUrl + REQ_URL_GET_DYNAMIC_COMMENT_ADD;
				break;
			case REQ_METHOD_GET_DYMINC_ADDTOP:
				
				//  动态置顶
				url = baseUrl + REQ_URL_GET_DYMINC_ADDTOP;
				break;
			case REQ_METHOD_GET_DYMINC_CANCELADDTOP:
				
				//  取消动态置顶
				url = baseUrl + REQ_URL_GET_DYMINC_CANCELADDTOP;
				break; 
			case REQ_METHOD_GET_DYNAMIC_LIST:
				
				//   以星标置顶的广播显示
				url = baseUrl + REQ_URL_GET_DYNAMIC_LIST;
				break;
			case REQ_METHOD_GET_DYNAMIC_COMMENT_LIST:
				
				//  评论回复的内容   如果是广播照片的话要用到month字段
				url = baseUrl + REQ_URL_GET_DYNAMIC_COMMENT_LIST;
				break;
			case REQ_METHOD_GET_BIG_PIC:
				
				//  图片信息
				url = baseUrl + REQ_URL_GET_BIG_PIC;
				break;
			case REQ_METHOD_GET_BIG_PIC_PRAISE:
				
				//  图片点赞
				url = baseUrl + REQ_URL_GET_BIG_PIC_PRAISE;
				break;
			// No base is prepended here because the stored value is already a full address, so
			// this result ignores ifOnline.
			case REQ_METHOD_GET_OWNER_LIST:
				
				//  首页推荐
				url = REQ_URL_GET_OWNER_LIST;
				break;
			case REQ_METHOD_GET_OWNER_STORE_LIST_NEW:
				
				//  首页商铺列表
				url = REQ_URL_GET_OWNER_SOTRE_LIST_NEW;
				break; 
			case REQ_METHOD_GET_FIND_OUT:
				
				//  首页-----被浏览过的照片
				url = baseUrl + REQ_URL_GET_FIND_OUT;
				break;
			case REQ_METHOD_GET_BEING_LIST:
				
				//  获取累了动态列表
				url = baseUrl + REQ_URL_GET_BEING_LIST;
				break;
			case REQ_METHOD_GET_ALBUM_LIST:
				
				//  首页影集列表
				url = baseUrl + REQ_URL_GET_ALBUM_LIST;
				break;
			case REQ_METHOD_GET_VIDEOS_LIST:
				
				//  首页影视列表
				url = baseUrl + REQ_URL_GET_VIDEOS_LIST;
				break;
	/*-------酒吧相关--------start-----------*/
			case REQ_METHOD_GET_BAR_LIST:
				
				//  获取酒吧列表
				url = baseUrl + REQ_URL_GET_BAR_LIST;
				break;
			case REQ_METHOD_BAR_COMMENT_LIST:
				
				//  获取酒吧评论列表
				url = baseUrl + REQ_URL_BAR_COMMENT_LIST;
				break;
			case REQ_METHOD_BAR_COMMENT_REPLY_LIST:
				
				//  获取酒吧评论回复列表
				url = baseUrl + REQ_URL_BAR_COMMENT_REPLY_LIST;
				break;
			case REQ_METHOD_BAR_ADD:
				
				//  酒吧发表
				url = baseUrl + REQ_URL_BAR_ADD;
				break;
			case REQ_METHOD_BAR_TO_TOP:
				
				//  酒吧置顶
				url = baseUrl + REQ_URL_BAR_TO_TOP;
				break;
			case REQ_METHOD_BAR_CANCEL_TOP:
				
				//  取消酒吧置顶
				url = baseUrl + REQ_URL_BAR_CANCEL_TOP;
				break;
			case REQ_METHOD_DYNAMIC_LIST_INFO:
				
				//  动态详情
				url = baseUrl + REQ_URL_DYNAMIC_LIST_INFO;
				break;
			case REQ_METHOD_DYNAMIC_TALK_LIST:
				
				//  评论列表
				url = baseUrl + REQ_URL_DYNAMIC_TALK_LIST;
				break;
			case REQ_METHOD_UPDATE_PASSWORD:
				
				//  修改密码
				url = baseUrl + REQ_URL_UPDATE_PASSWORD;
				break;
			case REQ_METHOD_BAR_COMMENT_PRAISE:
				
				//  酒吧评论点赞（评论回复同样）
				url = baseUrl + REQ_URL_BAR_COMMENT_PRAISE;
				break;
			case REQ_METHOD_DYNAMIC_COMMENT_PRAISE:
				
				//  动态评论点赞
				url = baseUrl + REQ_URL_DYNAMIC_COMMENT_PRAISE;
				break;
			case REQ_METHOD_DELETE_DYNAMIC:
				
				//  动态删除
				url = baseUrl + REQ_URL_DELETE_DYNAMIC;
				break;
				
			// Code 11 maps to dynamic_add.php and code 12 below maps to dynamic_being_add.php; a
			// mix-up between these small codes would silently post to the other endpoint.
			case REQ_METHOD_DYNAMIC_ADD:
				
				// 动态添加
				url = baseUrl + REQ_URL_DYNAMIC_ADD;
				break;
				
			case REQ_METHOD_DYNAMIC_BEING_ADD:
				
				// 环境添加
				url = baseUrl + REQ_URL_DYNAMIC_BEING_ADD;
				break;
			case REQ_METHOD_SHOP_RECOMMENT_LIST:
				
				// 	店铺页推荐列表
				url = baseUrl + REQ_URL_SHOP_RECOMMENT_LIST;
				break;
			case REQ_METHOD_SHOP_DYNAMIC_LIST:
				
				// 店铺动态列表
				url = baseUrl + REQ_URL_SHOP_DYNAMIC_LIST;
				break;
			case REQ_METHOD_SHOP_DYNAMIC_GOOD_LIST:
				
				// 店铺动态商品列表
				url = baseUrl + REQ_URL_SHOP_DYNAMIC_GOOD_LIST;
				break;
				
			// REQ_URL_GET_STORE_GOODS is returned as it is and ends with '?'. The caller appends
			// its parameters straight after it.
			case REQ_METHOD_GET_STORE_GOODS:
				
				// 新店铺
				url = REQ_URL_GET_STORE_GOODS;
				break;
				
			case REQ_METHOD_GET_BAR_IXNOREL:
				
				// 酒吧详情接口
				url = baseUrl + REQ_URL_GET_BAR_IXNOREL;
				break;
				
			case REQ_METHOD_GET_BAR_COMMENT_ADD:
				
				// 酒吧评论接口
				url = baseUrl + REQ_URL_GET_BAR_COMMENT_ADD;
				break;
				
			case REQ_METHOD_GET_BAR_COLLECT:
				
				// 酒吧收藏接口
				url = baseUrl + REQ_URL_GET_BAR_COLLECT;
				break;
				
			case REQ_METHOD_GET_BAR_CANCEL_COLLECT:
				
				// 取消酒吧收藏
				url = baseUrl + REQ_URL_GET_BAR_CANCEL_COLLECT;
				break;
				
			case REQ_METHOD_GET_BAR_PRAISE:
				
				// 酒吧点赞
				url = baseUrl + REQ_URL_GET_BAR_PRAISE;
				break;
			// From here on, most store and account cases use nuiPuBaseUrl. With ifOnline false,
			// code 20002 gives the offline Eldazo base followed by
			// "method=homepage.banner.getbannerlist".
			case REQ_METHOD_GET_BANNER_LIST:
				
				// 首页 - 轮播图片
				url = nuiPuBaseUrl + REQ_URL_GET_BANNER_LIST;
				break;
				
			case REQ_METHOD_GET_SHOP_STORE_INFO:
				
				// 获取商铺信息
				url = nuiPuBaseUrl + REQ_URL_GET_SHOP_STORE_INFO;
				break;
			case REQ_METHOD_GET_UPDATA:
				
				// 版本更新
				url = REQ_URL_GET_UPDATA;
				break;
			case REQ_METHOD_GET_OWNER_STORE:
				
				// 获取商铺信息 （运营推荐）
				url = nuiPuBaseUrl + REQ_URL_GET_OWNER_STORE;
				break;
			case REQ_METHOD_GET_OWNER_STORE_NEW:
				
				// 获取商铺信息 （运营商铺）
				url = REQ_URL_GET_OWNER_STORE_NEW;
				break;
			case REQ_METHOD_GET_OWNER_STORE_LIST:
				
				// 获取商铺列表
				url = nuiPuBaseUrl + REQ_URL_GET_OWNER_STORE_LIST;
				break;
			case REQ_METHOD_GET_LOGIN:
				
				// 用户登陆
				url = nuiPuBaseUrl + REQ_URL_GET_LOGIN;
				break;
			case REQ_METHOD_GET_LOGOUT:
				
				// 退出登陆
				url = nuiPuBaseUrl + REQ_URL_GET_LOGOUT;
				break;
			case REQ_METHOD_GET_CELLPHONE_CODE:
				
				// 获取验证码
				url = nuiPuBaseUrl + REQ_URL_GET_CELLPHONE_CODE;
				break;
			case REQ_METHOD_GET_SIGNUP:
				
				// 用户注册
				url = nuiPuBaseUrl + REQ_URL_GET_SIGNUP;
				break;
			case REQ_METHOD_GET_SECURITY:
				
				// 账户安全
				url = nuiPuBaseUrl + REQ_URL_GET_SECURITY;
				break;
			case REQ_METHOD_GET_ADDRESS_LIST:
				
				// 地址列表接口
				url = nuiPuBaseUrl + REQ_URL_GET_ADDRESS_LIST;
				break;
			case REQ_METHOD_GET_SAVE_ADDR:
				
				// 新增地址接口
				url = nuiPuBaseUrl + REQ_URL_GET_SAVE_ADDR;
				break;
			case REQ_METHOD_GET_DEL_ADDR:
				
				// 删除地址接口
				url = nuiPuBaseUrl + REQ_URL_GET_DEL_ADDR;
				break;
			case REQ_METHOD_MEMBER_RECOVER:
				
				// 找回密码接口
				url = nuiPuBaseUrl + REQ_URL_MEMBER_RECOVER;
				break;
				
			case REQ_METHOD_GET_SET_DEV_ADD:
				
				// 设置默认地址
				url = nuiPuBaseUrl + REQ_URL_GET_SET_DEV_ADD;
				break;
			case REQ_METHOD_GET_GOOD_SEARCH:
				
				// 店铺点搜索
				url = nuiPuBaseUrl + REQ_URL_GET_GOOD_SEARCH;
				break;
				
			case REQ_METHOD_GET_GOOD:
				
				// 商品详情
				url = nuiPuBaseUrl + REQ_URL_GET_GOOD;
				break;
			case REQ_METHOD_GET_GOODS_BYCAT:
				
				// 根据分类查询商品
				url = nuiPuBaseUrl + REQ_URL_GET_GOODS_BYCAT;
				break;
			case REQ_METHOD_GET_GOOD_EXTPARAMS:
				
				// 商品属性
				url = nuiPuBaseUrl + REQ_URL_GET_GOOD_EXTPARAMS;
				break;
			case REQ_METHOD_SET_CART:
				
				// 添加到购物车
				url = nuiPuBaseUrl + REQ_URL_SET_CART;
				break;
			case REQ_METHOD_GET_CART:
				
				// 查询购物车
				url = nuiPuBaseUrl + REQ_URL_GET_CART;
				break;
			case REQ_METHOD_DEL_CART_ITEM:
				
				// 删除购物车商品
				url = nuiPuBaseUrl + REQ_URL_DEL_CART_ITEM;
				break;
				
			case REQ_METHOD_UPDATE_CART_ITEM:
				
				// 更新购物车
				url = nuiPuBaseUrl + REQ_URL_UPDATE_CART_ITEM;
				break;
				
			case REQ_METHOD_CART_CHECK_OUT:
				
				// 购物车结算
				url = nuiPuBaseUrl + REQ_URL_CART_CHECK_OUT;
				break;
				
			case REQ_METHOD_ORDER_CREATE:
				
				// 提交订单
				url = nuiPuBaseUrl + REQ_URL_ORDER_CREATE;
				break;
				
			case REQ_METHOD_ORDER_CREATE_MULTI:
				
				// 提交多笔订单
				url = nuiPuBaseUrl + REQ_URL_ORDER_CREATE_MULTI;
				break;
			case REQ_METHOD_GOOD_DESCRIPTION:
				
				// 查询商品描述
				url = nuiPuBaseUrl + REQ_URL_GOOD_DESCRIPTION;
				break;
			case REQ_METHOD_GOOD_COLLECT:
				
				// 收藏宝贝
				url = baseUrl + REQ_URL_GOOD_COLLECT;
				break;
			case REQ_METHOD_CANCEL_GOODS_COLLECT:
				
				// 取消收藏宝贝
				url = baseUrl + REQ_URL_CANCEL_GOODS_COLLECT;
				break;
			case REQ_METHOD_GOOD_DISCUSS:
				
				// 查询商品评论
				url = nuiPuBaseUrl + REQ_URL_GOOD_DISCUSS;
				break;
				
			case REQ_METHOD_GOODS_SEARCH:
				
				// 商品搜索
				url = nuiPuBaseUrl + REQ_URL_GOODS_SEARCH;
				break;
				
			case REQ_METHOD_SHOPS_SEARCH:
				
				// 店铺搜索
				url = nuiPuBaseUrl + REQ_URL_SHOPS_SEARCH;
				break;
			case REQ_METHOD_SHOP_CATS:
				
				// 店铺分类商品
				url = nuiPuBaseUrl + REQ_URL_SHOP_CATS;
				break;
				
			case REQ_METHOD_ORDER_LIST:
				
				// 用户订单
				url = nuiPuBaseUrl + REQ_URL_ORDER_LIST;
				break;
			case REQ_METHOD_HISTORY_GOOD:
				
				// 用户浏览历史
				url = nuiPuBaseUrl + REQ_URL_HISTORY_GOOD;
				break;
			case REQ_METHOD_HISTORY_GOOD_DEL:
				
				// 清理浏览历史
				url = nuiPuBaseUrl + REQ_URL_HISTORY_GOOD_DEL;
				break;
				
			case REQ_METHOD_STORE_LIST:
				
				// 获取店铺地址信息
				url = nuiPuBaseUrl + REQ_URL_STORE_LIST;
				break;
			case REQ_METHOD_ATTENTION_LIST:
				
				// 我的关注
				url = baseUrl + REQ_URL_ATTENTION_LIST;
				break;
			case REQ_METHOD_ATTENTION_SAVE:
				
				// 添加关注
				url = baseUrl + REQ_URL_ATTENTION_SAVE;
				break;
			case REQ_METHOD_ATTENTION:
				
				// 添加关注
				url = baseUrl + REQ_URL_ATTENTION;
				break;
			case REQ_METHOD_CANCEL_ATTENTION:
				
				// 取消关注
				url = baseUrl + REQ_URL_CANCEL_ATTENTION;
				break;
			case REQ_METHOD_FANS_LIST:
				
				// 粉丝列表
				url = baseUrl + REQ_URL_FANS_LIST;
				break;
			case REQ_METHOD_BROADCAST_AVATAR_LIST:
				
				// 粉丝头像墙
				url = baseUrl + REQ_URL_BROADCAST_AVATAR_LIST;
				break;
			case REQ_METHOD_MY_ALBUM:
				
				// 影集列表
				url = baseUrl + REQ_URL_MY_ALBUM;
				break;
			case REQ_METHOD_ALBUM_ADD:
				
				// 影集增加
				url = baseUrl + REQ_URL_ALBUM_ADD;
				break;
			case REQ_METHOD_ALBUM_UPDATE:
				
				// 影集更新
				url = baseUrl + REQ_URL_ALBUM_UPDATE;
				break;
			case REQ_METHOD_ALBUM_DELETE:
				
				// 影集删除
				url = baseUrl + REQ_URL_ALBUM_DELETE;
				break;
			case REQ_METHOD_PICTURE_LIST:
				
				// 影集图片列表
				url = baseUrl + REQ_URL_PICTURE_LIST;
				break;
			case REQ_METHOD_PICTURE_DELETE:
				
				// 影集图片删除
				url = baseUrl + REQ_URL_PICTURE_DELETE;
				break;
			case REQ_METHOD_VIDEO_COLLECT_LIST:
				
				// 影视列表
				url = baseUrl + REQ_URL_VIDEO_COLLECT_LIST;
				break;
			case REQ_METHOD_VIDEO_COLLECT_ADD:
				
				// 影视添加
				url = baseUrl + REQ_URL_VIDEO_COLLECT_ADD;
				break;
			case REQ_METHOD_VIDEO_COLLECT_UPDATE:
				
				// 影视修改
				url = baseUrl + REQ_URL_VIDEO_COLLECT_UPDATE;
				break;
			case REQ_METHOD_VIDEO_COLLECT_DELETE:
				
				// 影视删除
				url = baseUrl + REQ_URL_VIDEO_COLLECT_DELETE;
				break;
			case REQ_METHOD_VIDEO_LIST:
				
				// 视频列表
				url = baseUrl + REQ_URL_VIDEO_LIST;
				break;
			case REQ_METHOD_VIDEO_DELETE:
				
				// 视频删除
				url = baseUrl + REQ_URL_VIDEO_DELETE;
				break;
			case REQ_METHOD_MY_DYNAMIC_COLLECT:
				
				// 我的收藏-动态
				url = baseUrl + REQ_URL_MY_DYNAMIC_COLLECT;
				break;
			case REQ_METHOD_MY_DYNAMIC_PRAISE:
				
				// 我的点赞-动态
				url = baseUrl + REQ_URL_MY_DYNAMIC_PRAISE;
				break;
			case REQ_METHOD_MY_GOODS_COLLECT:
				
				// 我的收藏-宝贝列表
				url = baseUrl + REQ_URL_MY_GOODS_COLLECT;
				break;
			case REQ_METHOD_MY_GOODS_COLLECT_DELETE:
				
				// 我的收藏-宝贝  删除
				url = baseUrl + REQ_URL_MY_GOODS_COLLECT_DELETE;
				break;
			case REQ_METHOD_MEMBER_THIRD_BINDING:
				
				// 用户中心-个人信息-第三方绑定
				url = baseUrl + REQ_URL_MEMBER_THIRD_BINDING;
				break;
			case REQ_METHOD_MEMBER_THIRD_UNBINDING:
				
				// 用户中心-个人信息-第三方解除绑定
				url = baseUrl + REQ_URL_MEMBER_THIRD_UNBINDING;
				break;
			case REQ_METHOD_MY_SCORE:
				
				// 我的信息
				url = baseUrl + REQ_URL_MY_SCORE;
				break;
			case REQ_METHOD_USER_INFO_SAVE:
				
				// 个人信息保存
				url = baseUrl + REQ_URL_USER_INFO_SAVE;
				break;
			case REQ_METHOD_MEMBER_THIRD_LIST:
				
				// 用户中心-个人信息-第三方信息
				url = baseUrl + REQ_URL_MEMBER_THIRD_LIST;
				break;	
				
			case REQ_METHOD_RESET_PASSWORD:
				
				// 找回密码
				url = baseUrl + REQ_URL_RESET_PASSWORD;
				break;
			case REQ_METHOD_CHECK_MOBILE:
				
				// 检测手机号是否可用
				url = baseUrl + REQ_URL_CHECK_MOBILE;
				break;
			case REQ_METHOD_CHECK_OLD_PASSWORD:
				
				// 检测密码
				url = baseUrl + REQ_URL_CHECK_OLD_PASSWORD;
				break;
			case REQ_METHOD_CHECK_MOBILE_REGISTER:
				
				// 注册时检测手机号是否可用
				url = baseUrl + REQ_URL_CHECK_MOBILE_REGISTER;
				break;
			case REQ_METHOD_REGISTER:
				
				// 用户注册
				url = baseUrl + REQ_URL_REGISTER;
				break;
				
			case REQ_METHOD_MEMBER_LOGIN:
				
				// 用户登录
				url = baseUrl + REQ_URL_MEMBER_LOGIN;
				break;
				
			case REQ_METHOD_MEMBER_THIRD_LOGIN:
				
				// 第三方用户登录
				url = baseUrl + REQ_URL_MEMBER_THIRD_LOGIN;
				break;
			case REQ_METHOD_BAND_PHONE:
				
				// 第三方用户登录 验证手机号
				url = baseUrl + REQ_URL_BAND_PHONE;
				break;
			case REQ_METHOD_MOBILE_CODE:
				
				// 发送验证码
				url = baseUrl + REQ_URL_MOBILE_CODE;
				break;
				
				// 用户中心消息
			case REQ_METHOD_NOTICE_LIST:
				
				// These notice and message cases have no per-case comment. Each one joins the
				// community base to the notice/ path of the same name, for example 21010 gives
				// "notice/notice_list.php".
				url = baseUrl + REQ_URL_NOTICE_LIST;
				break;
			case REQ_METHOD_NOTICE_SET_LIST:
				
				url = baseUrl + REQ_URL_NOTICE_SET_LIST;
				break;
			case REQ_METHOD_NOTICE_SET_SAVE:
				
				url = baseUrl + REQ_URL_NOTICE_SET_SAVE;
				break;
				
			case REQ_METHOD_MESSAGE_CENTER:
				
				url = baseUrl + REQ_URL_MESSAGE_CENTER;
				break;
			case REQ_METHOD_MESSAGE_LIST:
				
				url = baseUrl + REQ_URL_MESSAGE_LIST;
				break;
				
			case REQ_METHOD_VERSION_DATA:
				
				// Code 11052 follows ifOnline through baseUrl, unlike REQ_METHOD_GET_UPDATA, whose
				// address is fixed.
				url = baseUrl + REQ_URL_VERSION_DATA;
				break;
				
			case REQ_METHOD_GET_YOUKU_INFO:
				
				url = baseUrl + REQ_URL_GET_YOUKU_INFO;
				break;
				
			case REQ_METHOD_FIND_BROADCAST:
				
				url = baseUrl + REQ_URL_FIND_BROADCAST;
				break;
				
			case REQ_METHOD_LOADING_IMAGE:
				
				url = baseUrl + REQ_URL_LOADING_IMAGE;
				break;

			case REQ_METHOD_VOTE_ADD:
				
				url = baseUrl + REQ_URL_VOTE_ADD;
				break;
				
			case REQ_METHOD_HOT_SEARCH:
				
				url = baseUrl + REQ_URL_HOT_SEARCH;
				break;
				
			case REQ_METHOD_SEARCH:
				
				url = baseUrl + REQ_URL_SEARCH;
				break;
				
			case REQ_METHOD_QUIT:
				
				url = baseUrl + REQ_URL_QUIT;
				break;
				
			case REQ_METHOD_DIALOG_LIST:
				
				url = baseUrl + REQ_URL_DIALOG_LIST;
				break;
			case REQ_METHOD_GET_FINS_LIST:
				
				url = baseUrl + REQ_URL_GET_FINS_LIST;
				break;
			case REQ_METHOD_SIGN:
				
				url = baseUrl + REQ_URL_SIGN;
				break;
			case REQ_METHOD_FAV_STORE:
				
				// The favourite-store cases switch back to nuiPuBaseUrl. Code 20029 gives the
				// Eldazo base plus "method=member.favorite.store".
				url = nuiPuBaseUrl + REQ_URL_FAV_STORE;
				break;
			case REQ_METHOD_FAV_ADD_STORE:
				
				url = nuiPuBaseUrl + REQ_URL_FAV_ADD_STORE;
				break;
			case REQ_METHOD_FAV_DEL_STORE:
				
				url = nuiPuBaseUrl + REQ_URL_FAV_DEL_STORE;
				break;
				
			case REQ_METHOD_YUWANGIFT_GET:
				
				// Code 30002 uses the community base, as do the other 30xxx codes that follow.
				url = baseUrl + REQ_URL_YUWANGIFT_GET;
				break;

			case REQ_METHOD_GET_NEXT_CAT:
				
				// The category and region cases use Eldazo "method=" strings, for example 20043
				// gives "method=shop.getnextcat".
				url = nuiPuBaseUrl + REQ_URL_GET_NEXT_CAT;
				break;
				
			case REQ_METHOD_GET_REGIONS:
				
				url = nuiPuBaseUrl + REQ_URL_GET_REGIONS;
				break;
				
			case REQ_METHOD_GET_ALL_REGIONS:
				
				url = nuiPuBaseUrl + REQ_URL_GET_ALL_REGIONS;
				break;
				
			case REQ_METHOD_YUWAN_GET:
				
				url = baseUrl + REQ_URL_YUWAN_GET;
				break;
				
			case REQ_METHOD_MYCOLLECTSHOP:
				
				url = baseUrl + REQ_URL_MYCOLLECTSHOP;
				break;
			case REQ_METHOD_COUNTRYLIST:
				
				url = baseUrl + REQ_URL_COUNTRYLIST;
				break;
				
			case REQ_METHOD_ORDER_CANCEL:
				
				// Order cancel and finish go to nuiPuBaseUrl, as do the member-info, order-detail
				// and delivery-detail cases below.
				url = nuiPuBaseUrl + REQ_URL_ORDER_CANCEL;
				break;
				
			case REQ_METHOD_ORDER_FINISH:
				
				url = nuiPuBaseUrl + REQ_URL_ORDER_FINISH;
				break;
				
			case REQ_METHOD_LOTTERY:
				
				url = baseUrl + REQ_URL_LOTTERY;
				break;
			case REQ_METHOD_GET_MEMBER_INFO:
				
				url = nuiPuBaseUrl + REQ_URL_GET_MEMBER_INFO;
				break;
				
			case REQ_METHOD_GET_ORDER_DETAIL:
				
				url = nuiPuBaseUrl + REQ_URL_GET_ORDER_DETAIL;
				break;
				
			case REQ_METHOD_GET_DELIVERY_DETAIL:
				
				url = nuiPuBaseUrl + REQ_URL_GET_DELIVERY_DETAIL;
				break;
		}
		// Returns a newly concatenated string on each call for absolute or joined URLs, and null
		// when the switch found no case.
		return url;
	}
	
	
	/*
	 * 调用该方法获取网络请求的地址，第二个参数不参与拼接
	 *  */
	
	public static String getUrl(int type,String id){
		
		// Ignores id and delegates to getUrl(type), so any id, null included, gives the same
		// result as the one-argument call, including null for an unknown code.
		return getUrl(type);
	}
}
