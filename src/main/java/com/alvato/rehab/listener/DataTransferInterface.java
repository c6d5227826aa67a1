/*
 * Callback with one method that receives a single string of values.
 */
package com.alvato.rehab.listener;

public interface DataTransferInterface {
    void setValues(String values);
}
