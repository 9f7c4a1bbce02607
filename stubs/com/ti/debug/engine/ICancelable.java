// Stand-in for the host's debug engine API (see DebugEngineFactory).
package com.ti.debug.engine;

public interface ICancelable
{
    void cancel();
}
