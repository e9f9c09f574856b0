package com.melrodex.sneakerhead.support.hybrid.urihandler;

import com.melrodex.sneakerhead.support.hybrid.urihandler.impl.MethodInfo;

public interface IUriHandler {

    /**
     * 获取handler名字
     * @return 名字
     */
    String getHandlerName();

    /**
     * 注册其支持的方法
     */
    void registerMethod();

    /**
     * 处理uri
     * @param method 解析得到的方法
     * @return 如果处理了该方法返回true，未处理false
     */
    boolean handleUri(MethodInfo method);
}
