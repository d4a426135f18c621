/*
 * Single-method callback that passes one boolean outcome to its implementer.
 */
package com.selletor.manseta.activity;

public interface DialogResultListener {

    void onResult(boolean result);
}
