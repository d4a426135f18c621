/*
 * Serializable logging hook with warning and error entry points that each take a message.
 */
package com.selletor.probe.model;

import java.io.Serializable;

public class Reporter implements Serializable {
    public void logWarning(String message) {

    }

    public void logError(String message) {

    }
}
