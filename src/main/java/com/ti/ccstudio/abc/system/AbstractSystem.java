package com.ti.ccstudio.abc.system;

import com.ti.ccstudio.system.ICpu;
import com.ti.ccstudio.system.setup.CpuInfo;
import com.ti.ccstudio.system.setup.HardwareDbException;
import com.ti.ccstudio.system.setup.SystemSetupReader;

import java.util.ArrayList;

/*
 * Base for the system implementations. It builds the list of CPUs of a
 * configuration, relying on the subclass for
 * (a) CpuAuxInfos; AND
 * (b) getCachedCpus; AND
 * (c) cacheCpus
 */
abstract class AbstractSystem
{
    String cfg;

    void setCfg(String acfg)
    {
        cfg = acfg;
    }

    /**
     * Called once per CPU with its fully qualified name; a null result is stored on the CpuInfo as
     * is.
     */
    abstract CpuAuxInfo getCpuAuxInfo(String cpuname);

    SystemSetupReader systemReader;

    /**
     * A non-null result is returned by getCpus unchanged, so includeRouters has no effect once a
     * list is cached.
     */
    abstract ArrayList<ICpu> getCachedCpus();

    abstract void cacheCpus(ArrayList<ICpu> cachearraylist);

    public void attach(SystemSetupReader reader)
    {
        systemReader = reader;
    }

    /*
     * Reads the CPUs of the configuration from the attached reader; null if
     * there is no reader, no configuration or the read fails.
     */
    @SuppressWarnings("unchecked")
    protected ArrayList<SystemSetupReader.Cpu> getCpusFromSystemReader(boolean includeRouters)
    {
        ArrayList<SystemSetupReader.Cpu> ans = null;
        if (systemReader != null && cfg != null)
        {
            try
            {
                ans = systemReader.getListOfCpus(cfg, includeRouters);
            }
            catch (HardwareDbException e)
            {
                // A HardwareDbException gives the same null as a missing reader or configuration.
                ans = null;
            }
        }
        return ans;
    }

    /*
     * The purpose of this method is to abstract away where the data comes
     * from.
     */
    public ArrayList<ICpu> getCpus(boolean includeRouters)
    {
        // Empty or failed reads return a fresh empty list without caching it, so the next call
        // asks the reader again.
        ArrayList<ICpu> ans = null;
        // first see if the question is answered from the cached data
        ans = getCachedCpus();

        // if it is then return with the answer
        if (ans != null)
        {
            return ans;
        }

        // if the answer is not yet in the cache
        ArrayList<SystemSetupReader.Cpu> cpus = getCpusFromSystemReader(includeRouters);

        // Make sure we got a result, before proceeding.
        if ((cpus == null) || (cpus.isEmpty() == true))
        {
            // OOPS nothing there -- return an empty list
            return new ArrayList<ICpu>(0);
        }

        // create the answer
        ans = new ArrayList<ICpu>(cpus.size());

        // fill the result list with input from
        // from the engine created input list
        for (int i = 0; i < cpus.size(); i++)
        {
            SystemSetupReader.Cpu cpu = cpus.get(i);
            CpuInfo cpuinfo = new CpuInfo(cpu);
            // This name is the key into the aux map, so it must match the full path name stored by
            // the explore job.
            String guessname = cpuinfo.getFullyQualifiedName();
            cpuinfo.setCpuAuxInfo(getCpuAuxInfo(guessname));
            ans.add(cpuinfo);
        }
        //cache the result
        cacheCpus(ans);

        // and return the answer
        return ans;

    }
}
