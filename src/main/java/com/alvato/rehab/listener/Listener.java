/*
 * Callback for a click that reports only the item position.
 */
package com.alvato.rehab.listener;

public interface Listener {
    void onClick(int position);
}
