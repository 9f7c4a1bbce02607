// Stand-in for the host's debug engine API (see DebugEngineFactory).
package com.ti.debug.engine;

public interface IDspBoards
{
    int getCount();

    IDspBoard getItem(int index);
}
