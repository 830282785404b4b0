/*
 * Single-method callback through which an implementer receives one path string.
 */
package com.solbedor.xgs.util;

/**
 * Receives the path of a picture about to be taken with the camera.
 */
public interface OnResultListener {
    void onResult(String path);
}
