package com.alvato.rehab.listener;

/**
 * Callback invoked when a dialog is closed.
 */
public interface OnDialogCloseListener {

    /**
     * Takes no arguments, so implementers must hold any state they need.
     */
    void onDialogClose();
}
