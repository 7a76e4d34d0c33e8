/*
 * Why a request failed; broadcastRequestFailed sends the constant's ordinal as REASON.
 */
package com.lanlabex.zilight.bluetooth;

public enum ErrorReason
{
	START_FAILED, 
	TIMEOUT,  
	RESULT_FAILED;
}
