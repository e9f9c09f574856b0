package com.melrodex.sneakerhead.buisness.line.presenter

/**
 * @Desc 发售详情 - 活动详情请求信息接口
 */
interface IActivityDescPresenter {
    /**
     * 获取商品某款活动的详情
     * @param resvId 活动ID
     */
    fun getActivityDesc(resvId: Long, isPull: Boolean)

    /**
     * 关注
     * @param resvId 活动ID
     */
    fun addFollowed(resvId: Long)

    /**
     * 添加点赞
     */
    fun addLike(resvId: Long, prodId:Long)

    /**
     * 提醒我
     */
    fun addNotify(resvId: Long, prodId:Long)

    /**
     * 发表评论
     */
    fun addComment(resvId: Long, comment: String)
}
