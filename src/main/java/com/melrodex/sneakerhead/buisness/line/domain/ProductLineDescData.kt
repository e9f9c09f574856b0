/*
 * Holds a product's release-detail data as returned by ActivityProdModel.getResvProdInfo, and can
 * be Java-serialized. Properties with private setters are read-only to other code and stay null
 * until set while the object is built.
 */
package com.melrodex.sneakerhead.buisness.line.domain

import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OptXrefsData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ProductAttrData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SkuOptionData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SkuPricingsItemData

import java.io.Serializable
import java.util.LinkedHashMap

/**
 * @Desc 发售详情 - 商品数据封装
 */
class ProductLineDescData : Serializable {
    /**产品ID*/
    var prodId: Long = 0
    /**是否关注*/
    var followed = false
    /*SKU价格信息*/
    var skuPricings: LinkedHashMap<String, SkuPricingsItemData>? = null
        /**
         * LinkedHashMap iterates its String keys in the order they were inserted.
         */
        private set

    /**产品属性*/
    var prodAttr: ProductAttrData? = null
    /**默认skuId*/
    var defaultSkuId: Long = 0
    /**默认SKU选项列表：index-product_option，value-sku_option*/
    var defaultSkuOption: LinkedHashMap<String, String>? = null
    /**商品评论数*/
    var commentCnt: String? = null
        /**
         * Kept as a String, so callers must parse it before using it as a number.
         */
        private set
    /**详情图*/
    var detailImgs: List<String>? = null
        private set
    /**所有概览信息*/
    var skuOptions: List<SkuOptionData>? = null
        private set
    /*所有SKU可选项*/
    var optXrefs: List<OptXrefsData>? = null
        private set
    /**预约信息*/
    var resvInfo: ResvInfo? = null
        private set
}
