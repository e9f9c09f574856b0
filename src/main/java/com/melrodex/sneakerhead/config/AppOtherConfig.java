/*
 * Holds the app name and three run-state codes. The mutable static CURRENT_STATE starts in normal
 * mode and decides how the program runs.
 */
package com.melrodex.sneakerhead.config;

/**
 * 其他相关的配置信息
 */
public class AppOtherConfig {
    public static final String APP_NAME = "sneakerhead";

    public  static final int STATE_DIRECT_UI = 1;//直接到UI界面
    public  static final int STATE_TEST_MODEL = 2;//调试模式
    public  static final int STATE_NORMAL_MODEL = 3;//正常运行
    // 这里是程序运行状态标示  决定程序如何执行
    public static int CURRENT_STATE = STATE_NORMAL_MODEL;
}
