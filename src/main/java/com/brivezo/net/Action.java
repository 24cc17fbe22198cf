package com.brivezo.net;

/**
 * Several constants share one value (movie_Query, coupon_Query, cinema_Selfquery, banner_Query),
 * so a value does not identify a single constant, and mapping a value back to a constant is
 * ambiguous.
 */
public enum Action {
	PAY_QUERY("pay_Query"),//银联下单查询
	MONEY_QUERY("money_Query"),
	MOVIE_COMING_QUERY("movie_Query"),//即将上映查询
	MOVIE_CITY_QUERY("movie_Query"),//电影列表改用此接口
	MOVIE_CINEMA_QUERY("movie_Query"),//影片搜索电影列表查询接口
	MOVIE_DETAIL_QUERY("movie_Query"),//电影详情信息查询接口
	MOVIE_PREVUE_QUERY("media_Convert"),//电影视频详情信息查询接口
	MOVIE_PRODUCT_QUERY("goods_Query"),//影片周边商品查询
	ORDER_DELETE("order_Delete"),//删除订单
	ORDER_ADD("order_Add"),//下单接口
	ORDER_PERIPHERY_ADD("pay_Add"),//增加订单
	ORDER_RESEND("order_Resend"),//点击重发短信
	ORDER_CONFIRM("order_Confirm"),//确认订单
	ORDER_QUERY("order_Query"),//我的订单查询
	USER_EDIT("user_Edit"),//设置页面编辑
	USER_RESET("user_Reset"),//修改或注册时点击'获取',重设密码时
	USER_QUERY("user_Query"),//登陆时
	ACTIVITY_DETAIL_QUERY("activity_Query"),//点击首页活动页列表请求
	VALIDCODE_QUERY("validcode_Query"),//请求验证码(登陆)
	SEAT_QUERY("seat_Query"),//请求选座信息
	HALL_QUERY("seat_Hall"),//影厅图查询
	PLAN_QUERY("plan_Query"),//点击影院进入选场界面请求
	PLAN_DATE("plan_Date"),//点击获取当前影院的播放日期查询接口
	COUPON_VALUE_QUERY("coupon_Check"),//卡券校验
	COUPON_BINDED_LIST("coupon_Query"),//已绑定的卡列表查询接口
	COUPON_BINDING("coupon_Binding"),//点击绑定调绑定接口
	COUPON_ORDER_LIST("coupon_Query"),//订座中使用卡券的列表查询接口
	CINEMA_DETAIL_QUERY("cinema_Selfquery"),//影院详情
	CINEMA_MOVIE_QUERY("cinema_Selfquery"),//影院详情电影搜索
	CINEMA_FEATURES("cinema_Firebird"),//影院特色查询
	CINEMA_CITY_QUERY("cinema_Selfquery"),//影院列表
	VERSION_QUERY("version_Query"),//版本查询接口
	APP_LOG("app_Log"),//app日志接口
	FEEDBACK_ADD("feedback_Add"),//用户反馈接口
	PUSH_SUBSCRIBE("push_Subscribe"),//推送订阅请求接口
	MEDIA_QUERY("media_Query"),//普通媒体栏目查询接口
	SPLASH_QUERY("splash_Query"),//启动页查询列表接口
	COMMENT_DELETE("comment_Delete"),//影评删除
	COMMENT_QUERY("comment_Query"),//影评获取列表
	POINT_QUERY("point_Query"),//首页可选电影场次列表
	BANNER_QUERY("banner_Query"),//轮播广告查询
	APP_QUERY("app_Query"),//更新渠道
	MOVIE_MEMBERS("movie_Members"),//电影演员信息
	DIALOGUE_QUERY("dialogue_Query"),
	STAR_QUERY("star_Query"),//影人资料
	STAR_MOVIES("star_Movies"),//影人作品查询
	/**
	 * Values are kept exactly as written. Their casing is not uniform (movie_similar, city_query),
	 * so don't normalize them.
	 */
	MOVIE_SIMILAR("movie_similar"),//影片相似电影查询
	SONG_QUERY("song_Query"),
	MOVIE_SUMMARY("movie_Summary"),//电影信息汇总查询接口
	AUTH_CODE_CHECK("authcode_Check"),//验证码验证
	AUTH_CODE_RESET("authcode_Reset"),//忘记密码修改密码
	APP_MENU("app_Menue"),//导航栏查询
	HOME_AD("banner_Query"),//顶部广告查询
	MOVIE_AD("banner_Query"),//电影播放视频中广告查询
	CONFIG_QUERY("cache_Query"),// 各种配置项
	CITY_QUERY("city_query"); // 城市列表
	
	public static final String ACTION = "action";

	public String value;
	
	private Action(String value){
		this.value = value;
	}

	@Override
	public String toString() {
		// Includes both the value and the constant name, e.g. Action{value='order_Add'} ORDER_ADD.
		return "Action{" +
				"value='" + value + '\'' +
				"} " + super.toString();
	}
}
