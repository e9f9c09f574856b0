/*
 * Callbacks for a product detail screen, covering the description, cart count, attribute data,
 * add-to-cart and collect confirmations, and product images.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view;

import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ProductAttrData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ProductDescData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SelfieData;
import com.melrodex.sneakerhead.buisness.shoppingCart.model.CartCountData;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IProductDescView extends IBaseView {
    /**
     * An order code is delivered together with the description data.
     */
    void showProductDesc(long orderCode, ProductDescData productDescData);

    void getCartCountSuccess(CartCountData cardCount);

    void showFullData(ProductAttrData fullData);

    void addCartOk();

    void showCollectOk();

    void getProductImagesSuccess(SelfieData data);
}
