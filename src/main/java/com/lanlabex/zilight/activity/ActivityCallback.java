/*
 * Empty marker interface with no methods, so implementing it requires nothing.
 */
package com.lanlabex.zilight.activity;

public interface ActivityCallback {
}
