/*
 * Receives a result by index; ImageResizer passes index 0 and a file Uri.
 */
package com.syledor.tools.image;

public interface ImageCallback {
    void onResultReceived(int index, Object result);
}
