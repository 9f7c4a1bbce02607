/*
 * Plain holder for per-CPU details gathered while exploring a configuration: processor id,
 * revision, endianness, and the full path name that keys it in the explore results. Each field has
 * a plain getter and setter with no checks.
 */
package com.ti.ccstudio.abc.system;

import com.ti.ccstudio.system.ICpu;

public class CpuAuxInfo
{
    long processorId;

    public long getProcessorId()
    {
        return processorId;
    }

    public void setProcessorId(long avalue)
    {
        processorId = avalue;
    }

    int revId;

    public int getRevId()
    {
        return revId;
    }

    public void setRevId(int avalue)
    {
        revId = avalue;
    }

    ICpu.Endianness endianness;

    public ICpu.Endianness getEndianness()
    {
        return endianness;
    }

    public void setEndianness(ICpu.Endianness avalue)
    {
        endianness = avalue;
    }

    String fqName;

    public String getFqName()
    {
        return fqName;
    }

    public void setFqName(String avalue)
    {
        fqName = avalue;
    }

}
