package com.ti.ccstudio.system;

import com.ti.ccstudio.system.setup.ProcessorID;

public interface ICpu {
	/**
	 * enum Endianness
	 */
    enum Endianness { unknown, little, big, big32; }
	
    /**
     * Get the fully qualified name <board>/<cpu>
     * @return the fully qualified name.
     */
    public String getFullyQualifiedName();
    public String getBoardName();
    public String getName();

    public boolean isSubpath();
    public boolean isDebuggable();
    public boolean isBypassed();
    public boolean isMissingDriver();

    /**
     * @return Whether it is a router
     */
    public boolean isRouter();
    
    /**
     * Return processorID if appliable
     */
    public long getProcessorID();
    public long getFamily();
    public long getSubFamily();
    public long getRevision();
    public long getType();
    public Endianness getEndianness();

    // experimental
    public ProcessorID getProcID();	// Might be null if the processor ID is not available.
}
