// Stand-in for the host's debug engine API (see DebugEngineFactory).
package com.ti.debug.engine;

public interface IDspTask
{
    ITargetConnection getTargetConnection();

    /**
     * null when the processor is not known
     */
    IProcessorInfo getProcessorInfo();

    boolean isBigEndian(short page);

    /**
     * "board/cpu"
     */
    String getFullPathName();
}
