package com.melrodex.sneakerhead.buisness.catalog.domain;

/**
 * login/getToken 的返回（搜索页用，内容不读取）
 */
public class DemoData {
}
