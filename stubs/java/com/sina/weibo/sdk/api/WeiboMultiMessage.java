// Stand-in for the Weibo SDK 4.x, which the registry does not serve: what a Weibo share sends.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
