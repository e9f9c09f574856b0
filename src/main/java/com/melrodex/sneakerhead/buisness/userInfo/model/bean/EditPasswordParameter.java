/*
 * Stores the old, new and confirmation passwords as given; nothing here checks that password and
 * passwordCfm match.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

public class EditPasswordParameter {
    String passwordOld;
    String password;
    String passwordCfm;

    public EditPasswordParameter(String passwordOld, String password, String passwordCfm) {
        this.passwordOld = passwordOld;
        this.password = password;
        this.passwordCfm = passwordCfm;
    }
}
