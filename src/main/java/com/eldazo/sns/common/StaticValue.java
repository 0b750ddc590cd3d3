package com.eldazo.sns.common;

/**
 * 
 * @ClassName: StaticValue
 * @Description: 所有的常量
 */
public class StaticValue {
	/** session的sp常量值 */
	public static final String SESSION = "session_niu";

	/** 晒图地域信息的sp常量值 */
	public static final String ALL_REGIONS = "all_regions";

	/** 晒图地域信息时间的sp常量值 */
	public static final String ALL_REGIONS_TIME = "all_regions_time";

	/** 关注主播的sp常量值 */
	public static final String CARE_ANCHOR = "care_anchor";
	/** 只显示在线主播 的sp常量值 */
	public static final String IF_ONLINE = "if_online";

	/** 关注主播个数的sp常量值 */
	public static final String TIMES = "timeS";

	/** 直播用户名的sp常量值 */
	public static final String UNAME = "uname";

	/** 直播ID的sp常量值 */
	public static final String UID = "uid";

	/** 登陆的名字的sp常量值 */
	public static final String LOGIN_NAME = "login_name";

	/** 用户的名字的sp常量值 */
	public static final String SHOW_NAME = "show_name";

	/** 登陆者的密码的sp常量值 */
	public static final String PASSWORD = "password_eldazo";

	/** 登陆者的ID的sp常量值 */
	public static final String MEMBER_ID = "member_id";

	/** 搜索直播主播记录 */
	public static final String SEARCH_HISTORY = "search_history";
}
