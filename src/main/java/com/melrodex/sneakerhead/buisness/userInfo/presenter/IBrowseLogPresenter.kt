package com.melrodex.sneakerhead.buisness.userInfo.presenter

/**
 * @apiNote Class Overview: 浏览记录逻辑
 */
interface IBrowseLogPresenter {
    /**
     *  获取浏览记录列表
     */
    fun getBrowseList(pageNo:Int?, pageSize:Int?, isPull: Boolean)
}
