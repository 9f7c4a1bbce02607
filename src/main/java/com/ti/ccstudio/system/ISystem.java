/*
 * Describes a system that takes a setup reader and lists its cpus.
 */
package com.ti.ccstudio.system;

import com.ti.ccstudio.system.setup.SystemSetupReader;

import java.util.List;

public interface ISystem {
	public void attach(SystemSetupReader reader);	// Can be null
	public List<ICpu> getCpus(boolean unrealized);
}
