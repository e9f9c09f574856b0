/*
 * Holds a fixed account name and password as public string constants.
 */
package com.melrodex.sneakerhead.config;

public class AppAccountConfig {
    public static final String ACCOUNT = "demo.user";
    public static final String PWD = "YOUR_PASSWORD";
}
