package com.ti.ccstudio.system.setup;

import java.io.Serializable;

/**
 * A 32-bit processor ID: family in bits 31-24, sub-family in 23-16, revision in 15-8 and type in 7-0.
 *
 */
public class ProcessorID implements Serializable {
	private static final long serialVersionUID = 1L;

	private long processorID;

	public ProcessorID() {
	}
	public ProcessorID(long id) {
		processorID = id;
	}
	public long getProcessorID() {
		return processorID;
	}
	public void setProcessorID(long id) {
		processorID = id;
	}
	public long getFamily() {
		return (processorID >> 24) & 0xFF;
	}
	public long getSubFamily() {
		return (processorID >> 16) & 0xFF;
	}
	public long getRevision() {
		return (processorID >> 8) & 0xFF;
	}
	public long getType() {
		return processorID & 0xFF;
	}
}
