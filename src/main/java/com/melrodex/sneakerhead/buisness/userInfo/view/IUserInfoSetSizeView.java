/*
 * Marker view interface that adds nothing to IBaseEdit, giving the size screen its own type.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

public interface IUserInfoSetSizeView extends IBaseEdit {

}
