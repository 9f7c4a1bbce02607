package com.ti.ccstudio.abc.system;

import com.ti.ccstudio.system.ICpu;
import com.ti.ccstudio.system.ISystem;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * System of one configuration: takes the CPU aux infos from the explore
 * results and caches the CPU list.
 */
public class System extends AbstractSystem implements ISystem
{
    /**
     * Aux map taken when this system is created; while null, every CPU gets a null aux info.
     */
    HashMap<String, CpuAuxInfo> auxMap;

    void setAux(HashMap<String, CpuAuxInfo> amap)
    {
        auxMap = amap;
    }

    @Override
    CpuAuxInfo getCpuAuxInfo(String cpuname)
    {
        if (auxMap != null)
            return auxMap.get(cpuname);
        return null;
    }

    /**
     * Cache for getCpus; only a non-empty list is stored.
     */
    ArrayList<ICpu> cpuList;

    @Override
    ArrayList<ICpu> getCachedCpus()
    {
        return cpuList;
    }

    @Override
    void cacheCpus(ArrayList<ICpu> cachearraylist)
    {
        cpuList = cachearraylist;
    }

}
