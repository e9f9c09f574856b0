/*
 * Contract for a screen that lists after-sales requests, all delivered in one ServiceData.
 */
package com.melrodex.sneakerhead.buisness.customerService.view;

import com.melrodex.sneakerhead.buisness.customerService.domain.ServiceData;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IServiceListView extends IBaseView {
    void showRequestList(ServiceData serviceData);
}
