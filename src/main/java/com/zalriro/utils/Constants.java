/*
 * Groups shared preference keys, URL paths, hosts and integer flags as interface fields, which are
 * implicitly public, static and final. Several pairs hold equal values, among them ORDER_INFO and
 * KEY_ORDER_INFO, ORDER_ID and KEY_ORDER_ID, USER_CODE and KEY_USER_CODE, and PAYMENT_URL and
 * CHARGE_URL.
 */
package com.zalriro.utils;

public interface Constants {

	/**
	 * flag
	 */
	public static final String VOICE = "voice";
	
	public static final String CLOSE = "close";
	
	public static final String FIRST = "first";
	
	public static final String NOT_FIRST = "notFirst";
	
	public static final String ANIMATION_FLAG = "animation_flag";
	
	/**
	 * Order
	 */
	public static final String ITEMDESCRIPTION = "itemDescription";
	
	public static final String ORDER_ID = "orderId";
	
	/**
	 * Order Info
	 */
	public static final String ORDER_INFO = "order_info";
	
	/**
	 * url 参数
	 */
	public static final String AND = "&";
	
	public static final String USER_CODE = "userCode";
	
	public static final String KEY_ORDER_INFO = "order_info";
	
	public static final String KEY_ORDER_ID = "orderId";
	
	public static final String KEY_USER_CODE = "userCode";
	
	public static final String KEY_PAY_KEY = "payKey";

	
	/**
	 * request flag.
	 */
	public static final int FAILURE = -1;
	
	public static final int ERROR = 0;
	
	public static final int SUCCESS = 1;
	
	public static final int ANIMATION_FINISH = 10000;
	
	public static final int UPDATE_FINISH = 100;
	
	public static final int UPDATE_CODE = 1000;
	
	/**
	 * 动画
	 */
	
	public static final String ANIMATIONS = "animations";
	
	public static final String UPDATE_FLEG = "updateFlag";
	
	/**
	 * charge
	 */

	public static final String PAYMENT_URL = "/players/buyPoint";

	public static final String CHARGE_URL = "/players/buyPoint";
	
	public static final String PAY_ADDRESS = "pay_address";
	
	/**
	 * This ORDER_URL is on the same pay host as AppConfig.ORDER_URL but has a different path.
	 */
	public static final String ORDER_URL = "http://pay.game.example/orders/greeOrder";

	public static final String PAY_HOST = "pay.game.example";
	
	/**
	 * parameter
	 */
	public static final String PROTOCOL = "http://";
	
	public static final String IP = "game.example";
	
	public static final String UNIT_URL = "/players/checkBarrack";
	
	public static final String TAVERN_URL = "/players/checkTavern";
	
	public static final String BATTILE_URL = "/battles/attack";

	public static final String QUEST_URL = "/missions/doMission";
	
	/**
	 * ACCOUNT_URL is the prefix of the "/players/setting/1/0" and "/1/1" URLs that
	 * AppUtils.filterVoice checks.
	 */
	public static final String ACCOUNT_URL = "/players/setting/1";
	
	public static final String ALLIANCE_URL = "/players/myAlliance";
	
	public static final String SHOP_URL = "/players/checkShop";
	
	public static final String MAIN_URL = "/players/playerHome";
	
	public static final String OLYMPUS_URL = "/pves";
	
	public static final String Anim_URL = "/animations/checkUpdate";
	
	public static final String BUILDING_URL = "/players/checkBuild";
	
	public static final String HELP_URL = "/players/help";
	
	/**
	 * ANIMATION
	 */
	public static final long SPLASH_DISPLAY_LENGHT = 13000;
	
	// SDK
	public static final String SDK = "sdk";
	
	public static final String FILE_DIR = "fileDir";
	
	public static final String CACHE = "cache";
}
