// Stand-in for the host's debug engine API (see DebugEngineFactory).
package com.ti.debug.engine;

import com.ti.debug.engine.events.types.IObjectEventListener;
import com.ti.debug.engine.events.types.ISimpleEventListener;

public interface IApplication
{
    class InitializationException extends Exception
    {
        private static final long serialVersionUID = 1L;

        public InitializationException(String message)
        {
            super(message);
        }
    }

    boolean isConfigured();

    /**
     * Answers the listener later, on a thread of the engine: null when configured.
     */
    ICancelable configure(String cfgfile, IObjectEventListener<InitializationException> listener);

    IDspBoards getDspBoards();

    void deConfigure(ISimpleEventListener listener);
}
