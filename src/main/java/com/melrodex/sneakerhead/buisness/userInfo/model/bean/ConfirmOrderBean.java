package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

/**
 * 确认收货的返回，调用方只看成功与否，不读任何字段。
 */
public class ConfirmOrderBean {
}
