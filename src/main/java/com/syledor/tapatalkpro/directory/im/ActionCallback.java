/*
 * Two-way outcome of a request: onSuccess with nothing, or onError with a message to show.
 */
package com.syledor.tapatalkpro.directory.im;

/** The outcome of a request, called on the main thread. */
public interface ActionCallback {
    void onSuccess();

    void onError(String errorMessage);
}
