/*
 * Posted by setScanning to stop the scan after 15 seconds and broadcast scaned_timeout.
 */
package com.lanlabex.zilight.bluetooth;

class ScanTimeoutTask implements Runnable
{
	final ZiBleService service;


	ScanTimeoutTask(ZiBleService service)
	{
		this.service = service;
	}

	public void run()
	{
		service.stopScan();
		service.broadcastScanTimeout();
	}
}
