/*
 * Package-private abstract base for Handler callbacks; concrete subclasses must implement
 * handleMessage.
 */
package com.selletor.geometry;

import android.os.Handler;

abstract class MessageCallback implements Handler.Callback
{
}
