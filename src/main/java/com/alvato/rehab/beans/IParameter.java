/*
 * Empty abstract class with no fields or methods, so it cannot be instantiated.
 */
package com.alvato.rehab.beans;

public abstract class IParameter {
}
