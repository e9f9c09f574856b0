/*
 * Jackson builds an empty IntData from any JSON data value through the delegating factory below.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

import com.fasterxml.jackson.annotation.JsonCreator;

/**
 * 只表示操作成功；返回的 data 可以是对象、数字、字符串或布尔值，内容不读取。
 */
public class IntData {

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    private static IntData of(Object data) {
        return new IntData();
    }
}
