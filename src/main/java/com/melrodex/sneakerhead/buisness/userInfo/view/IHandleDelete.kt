/*
 * Single-callback contract; each implementer decides what sendMessage does.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view

/**
 * 用于处理删除逻辑
 */
interface IHandleDelete {
    fun sendMessage()
}
