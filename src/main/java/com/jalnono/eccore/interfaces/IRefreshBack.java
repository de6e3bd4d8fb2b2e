/*
 * Declares no methods; implementing it only marks a class by its type.
 */
package com.jalnono.eccore.interfaces;

public interface IRefreshBack {
}
