// Stand-in for the host IDE's plug-in base class: the host calls start() when it loads the plug-in
// and stop() when it unloads it.
package com.ti.ccstudio.core;

public abstract class BaseCCSPlugin
{
    protected abstract void singletonInit();

    protected abstract void singletonDispose();

    public void start()
    {
        singletonInit();
    }

    public void stop()
    {
        singletonDispose();
    }
}
