/*
 * Holds a growable list of strings; getItems returns the live list itself, so edits through it
 * persist.
 */
package com.selletor.diagnostics;

import java.util.ArrayList;

public class StringList {

    private ArrayList<String> items = new ArrayList<String>();

    public StringList() {}

    public ArrayList<String> getItems() {
        return items;
    }

    public void addItem(String item) {
        this.items.add(item);
    }
}
