/*
 * Holds the server base URL for API calls and the share URL.
 */
package com.alsavo.zbpt.config;

public class DConfig {

    public final static String BASEURL = "https://api.shop.example/index.php/Api/";

    //分享
    public static final String SHAREURL="http://api.shop.example";//分享

}
