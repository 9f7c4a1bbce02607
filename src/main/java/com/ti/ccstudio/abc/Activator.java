/*
 * Plugin activator for this bundle; both singleton lifecycle hooks are left empty.
 */
package com.ti.ccstudio.abc;

import com.ti.ccstudio.core.BaseCCSPlugin;

public class Activator extends BaseCCSPlugin
{

    protected void singletonInit()
    {
    }

    protected void singletonDispose()
    {
    }

}
