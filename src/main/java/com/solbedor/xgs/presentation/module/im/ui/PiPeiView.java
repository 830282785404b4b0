/*
 * Callbacks through which PiPeiPresenter reports loading state, a loaded match and errors.
 */
package com.solbedor.xgs.presentation.module.im.ui;

import com.solbedor.xgs.data.bean.PiPei;

public interface PiPeiView {

    void showLoading();

    void hideLoading();

    void onMatchLoaded(PiPei match);

    void onMatchError(String msg);

}
