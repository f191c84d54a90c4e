/*
 * Stand-in for the Google Play billing helper's purchase: the stand-in billing makes none.
 */
package com.zalriro.inappbilling;

public class Purchase {
}
