/*
 * Holds one constant, the base address of WeChat's sns API endpoints.
 */
package com.melrodex.sneakerhead.wxapi;

public class UrlData {
	/** 微信的网址*/
	public static final String wxApi = "https://api.weixin.qq.com/sns/";
}
