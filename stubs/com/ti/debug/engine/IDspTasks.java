// Stand-in for the host's debug engine API (see DebugEngineFactory).
package com.ti.debug.engine;

public interface IDspTasks
{
    int getCount();

    IDspTask getItem(int index);
}
