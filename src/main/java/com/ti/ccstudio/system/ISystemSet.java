/*
 * Looks up one system by the string passed to retrieveSystem.
 */
package com.ti.ccstudio.system;

public interface ISystemSet {
	public ISystem retrieveSystem(String cfgname);
}
