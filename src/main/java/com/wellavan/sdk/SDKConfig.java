/*
 * Holds one compile-time constant: the web page address string.
 */
package com.wellavan.sdk;

public class SDKConfig {

    public static final String URL = "https://web-game.example/plat/5/g8_5.html";
}
