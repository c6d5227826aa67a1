/*
 * Callback contract passing a principal and an amount, both as strings.
 */
package com.alvato.rehab.listener;

public interface CalMortgage{

    void setData(String principal, String amount);
}
