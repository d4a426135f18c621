/*
 * Single-method callback that delivers one boolean result to its implementer.
 */
package com.selletor.manseta.activity;

public interface TouchResultListener {

    void onResult(boolean result);
}
