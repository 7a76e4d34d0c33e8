/*
 * Binder returned by ZiBleService.onBind; getService gives bound callers the service object
 * itself.
 */
package com.lanlabex.zilight.bluetooth;

import android.os.Binder;

public class BleBinder extends Binder
{
	final ZiBleService service;

	public BleBinder(ZiBleService service)
	{
		this.service = service;
	}
	
	public ZiBleService getService()
	{
		return service;
	}
}
