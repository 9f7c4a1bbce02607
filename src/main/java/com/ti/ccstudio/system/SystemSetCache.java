package com.ti.ccstudio.system;

/**
 * Holds a system set and whether it was ready when the cache was handed out.
 *
 */
class SystemSetCache {
	private ISystemSet systemset;
	private boolean wasready;
	
	SystemSetCache(ISystemSet sysset) {
		systemset = sysset;
		wasready = false;
	}

	ISystemSet getSystemSet() {
		return systemset;
	}
	
	void ready() {
		wasready = true;
	}
	
	boolean wasReady() {
		return wasready;
	}
}
