/*
 * Contract for follow actions on a featured item, each keyed by featuredId: read the follow count,
 * follow, or cancel the follow.
 */
package com.melrodex.sneakerhead.buisness.home.presenter;

public interface IHomeAnimPresenter {
    /**
     * 获取文章列表关注数
     */
    void getHomeCommentCount(long featuredId);
    /**
     * 取消关注
     */
    void cancelFollow(long featuredId);

    /**
     * 关注
     */
    void follow(long featuredId);

}
