// Stand-in for the Weibo SDK 4.x, which the registry does not serve: the text of a Weibo share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
