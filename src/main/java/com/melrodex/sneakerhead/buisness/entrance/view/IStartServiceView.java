/*
 * Callback through which start-up logic hands loaded home data to the screen.
 */
package com.melrodex.sneakerhead.buisness.entrance.view;

import com.melrodex.sneakerhead.buisness.home.domain.HomeListData;

public interface IStartServiceView {

    void showHomeInfo(HomeListData homeListData);
}
