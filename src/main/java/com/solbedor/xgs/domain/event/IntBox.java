/*
 * Mutable holder for one int, handed to ResponseCallback.onFailure(IntBox).
 */
package com.solbedor.xgs.domain.event;

/**
 * Why a request failed: the HTTP status code, or 0 when no response arrived.
 */
public class IntBox {

    public int value;

    public IntBox(int value) {
        this.value = value;
    }
}
