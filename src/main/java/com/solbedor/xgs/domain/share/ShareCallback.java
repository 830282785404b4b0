/*
 * Single callback that OneKeyShare calls after a platform is tapped.
 */
package com.solbedor.xgs.domain.share;

public interface ShareCallback {
    void onShared();
}
