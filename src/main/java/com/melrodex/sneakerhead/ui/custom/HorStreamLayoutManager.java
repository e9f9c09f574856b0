package com.melrodex.sneakerhead.ui.custom;

/**
 * 流式布局（热门搜索词）：子项间距由 StreamDecoration 给出，列表高度随内容
 */
public class HorStreamLayoutManager extends HorXNumLayoutManager {
}
