/*
 * Contract for the shopping-cart screen: featured data or its failure, integer values for the sub,
 * add and remove operations, the cart list or its failure, and a checkout result. Each method only
 * delivers a result to the view.
 */
package com.melrodex.sneakerhead.buisness.home.view;

import com.melrodex.sneakerhead.buisness.catalog.domain.FeaturedData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartCheckoutResultData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartListData;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IShoppingCartFragmentView extends IBaseView {

    void showFeaturedData(FeaturedData featuredData);

    void showFeaturedDataFailure();

    void showSubNum(int num);

    void showAddNum(int num);

    void removeCart(int num);

    void showCartList(CartListData data);

    void getCartListFail();

    void checkoutResult(CartCheckoutResultData cartCheckoutResultData);
}
