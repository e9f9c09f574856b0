/*
 * Contract to upload a File for an order id and to fetch an upload token.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.presenter;

import java.io.File;

public interface IUploadImagePresenter {

    void uploadImage(long orderId, File file);

    void getUploadToken();
}
