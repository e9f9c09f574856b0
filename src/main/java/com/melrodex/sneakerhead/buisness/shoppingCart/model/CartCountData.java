/*
 * Mutable holder for a single int count, which is zero until set.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.model;

public class CartCountData {

	int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	
}
