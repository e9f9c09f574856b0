/*
 * Contract for a shopping cart screen's presenter. It loads the cart and the featured list,
 * changes quantities, selects items to check out and removes items. updateQuantity and remove also
 * receive the list position of the affected row. updateQuantity additionally takes a failOperation
 * flag.
 */
package com.melrodex.sneakerhead.buisness.home.presenter;

import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CheckoutRequest;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.RemoveCartRequest;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.UpdateQuantityRequest;

public interface IShoppingCartFragmentPresenter {

    /**
     *  获取购物车列表
     */
    void getCartList();

    /**
     *  获取首页商品展示列表
     */
    void getFeaturedList();

    /**
     *  修改购物车商品数量
     */
    void updateQuantity(UpdateQuantityRequest request, int position, boolean failOperation);

    /**
     *  选择想要结算的商品
     */
    void checkout(CheckoutRequest request);

    /**
     *  移除购物车商品
     */
    void remove(RemoveCartRequest request, int position);

}
