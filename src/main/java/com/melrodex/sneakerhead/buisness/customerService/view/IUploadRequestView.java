/*
 * Contract for a request form that is told of a successful submission with its result.
 */
package com.melrodex.sneakerhead.buisness.customerService.view;

import com.melrodex.sneakerhead.buisness.customerService.domain.UploadResultData;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IUploadRequestView extends IBaseView {
    void submitSuccess(UploadResultData uploadResultData);
}
