// Stand-in for the host's debug engine API (see DebugEngineFactory).
package com.ti.debug.engine;

import com.ti.debug.engine.events.types.IBooleanEventListener;

public interface ITargetConnection
{
    enum ConnectionStatus { DISCONNECTED, WAITING_TO_CONNECT, CONNECTED; }

    ConnectionStatus getConnectionStatus2();

    void targetConnect(IBooleanEventListener listener);
}
