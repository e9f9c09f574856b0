/*
 * Splits a native-call URI into a handler name, which is the path up to its last slash, and a
 * MethodInfo holding a dotted method name and the query parameters as a JSON string.
 */
package com.melrodex.sneakerhead.support.hybrid.utils;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.melrodex.sneakerhead.support.hybrid.urihandler.impl.MethodInfo;

import java.util.Set;

public class UriParser {

    public static final String URL_DIVISION="/";

    public static MethodInfo getMethod(Uri uri){
        if(uri!=null){
            String path = uri.getPath();
            if(path!=null && path.contains(URL_DIVISION)){
                // Drops the leading slash and turns each slash into a dot, so
                // /show/native/user/getInfo?id=3 gives show.native.user.getInfo with {"id":"3"}.
                String name=path.substring(1).replaceAll(URL_DIVISION,".");
                Set<String> set = uri.getQueryParameterNames();
                JSONObject jsonObject=new JSONObject();
                for (String key:set){
                    // getQueryParameter returns the decoded first value, so a repeated key keeps
                    // only its first occurrence.
                    String value =uri.getQueryParameter(key);
                    jsonObject.put(key,value);
                }
                return new MethodInfo(name,jsonObject.toJSONString());
            }
        }
        return null;
    }

    public static String getPackageName(Uri uri){
        if(uri!=null) {
            String path = uri.getPath();
            if (path != null && path.contains(URL_DIVISION)) {
                // A one-segment path such as /native gives an empty name, since its last slash is
                // at index 0.
                return path.substring(0, path.lastIndexOf(URL_DIVISION));
            }
        }
            return null;
    }
}
