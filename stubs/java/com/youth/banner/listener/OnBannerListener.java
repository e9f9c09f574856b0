// Stand-in for youth Banner 1.4.x, which the registry does not serve: called with the position of a tapped page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void onBannerClick(int position);
}
