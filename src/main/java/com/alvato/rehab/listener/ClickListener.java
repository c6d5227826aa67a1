/*
 * Callback for a click, reporting the item position and a type string.
 */
package com.alvato.rehab.listener;

public interface ClickListener {
    void onClick(int position, String type);
}
