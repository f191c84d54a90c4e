/*
 * Holds compile-time constants: a debug switch, the game and pay hosts, order and notify URLs
 * built from the pay host, and a source value that AppUtils.constructUrl appends.
 */
package com.zalriro.utils;

public class AppConfig {
	
	/*
	 * Debug Model.
	 */
	public static final boolean DEBUG = false;
	
	/*
	 * Request Urls
	 */
	public static final String GAME_HOST = "game.example";
	public static final String PAY_HOST = "pay.game.example";
	public static final String ORDER_URL = "http://" + PAY_HOST + "/orders/googleOrder";
	public static final String NOTIFY_URL = "http://" + PAY_HOST + "/orders/googleNotify";
	
	/*
	 * header source.
	 */
	public static final String SOURCE = "somethingbig";

}
