/*
 * A final class that declares no fields or methods.
 */
package com.lanlabex.zilight.activity;

public final class ResourceIds {
}
