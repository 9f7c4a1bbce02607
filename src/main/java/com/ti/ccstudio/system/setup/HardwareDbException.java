package com.ti.ccstudio.system.setup;

/**
 * Thrown when a target configuration cannot be read.
 *
 */
public class HardwareDbException extends Exception {
	private static final long serialVersionUID = 1L;

	public HardwareDbException(String message) {
		super(message);
	}
}
