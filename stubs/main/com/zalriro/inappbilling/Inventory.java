/*
 * Stand-in for the Google Play billing helper's inventory: the player owns nothing.
 */
package com.zalriro.inappbilling;

public class Inventory {

	public Purchase getPurchase(String sku) {
		return null;
	}
}
