// Stand-in for the host's debug engine API (see DebugEngineFactory).
package com.ti.debug.engine.events.types;

public interface IBooleanEventListener
{
    void onEvent(boolean data);
}
