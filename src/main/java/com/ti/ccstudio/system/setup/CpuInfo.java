/*
 * Wraps a setup-reader cpu and, once a CpuAuxInfo is attached, answers name, processor ID and
 * endianness from that aux info instead. Without it, the name is built from board and cpu names,
 * and processor fields come from the inherited processor ID, or 0 and unknown when none exists.
 */
package com.ti.ccstudio.system.setup;

import com.ti.ccstudio.abc.system.CpuAuxInfo;
import com.ti.ccstudio.system.ICpu;

/**
 * A CPU is an instance of the Cpu object with extended attributes.
 *
 */
public class CpuInfo extends SystemSetupReader.Cpu implements ICpu {
	private static final long serialVersionUID = 123456789L;
	
	/**
	 * Null until setCpuAuxInfo is called; when set, it takes precedence over inherited data.
	 */
	CpuAuxInfo auxInfo;
	/**
	 * Built from auxInfo on first use by getAuxProcId and then kept.
	 */
	ProcessorID auxProcId = null;
	
	public CpuAuxInfo getCpuAuxInfo() {
		return auxInfo;
	}
	public void setCpuAuxInfo(CpuAuxInfo v) {
		auxInfo = v;
	}
	public String getFullyQualifiedName() {
		if (auxInfo != null) {
			return auxInfo.getFqName();
		}
		else
			return guessName();
	}
	/**
	 * Both names non-empty gives "board/cpu", e.g. "b1" and "c0" give "b1/c0"; otherwise the cpu
	 * name if non-empty, else the board name, which may be null.
	 */
	private String guessName() {
		String boardName = getBoardName(); //FIXME: analyze the pathname to get the board name?
		String cpuName = getName();
		boolean boardNameEmptry = boardName == null || boardName.length() == 0;
		boolean cpuNameEmpty = cpuName == null || cpuName.length() == 0;
		String fullname;
		if (!boardNameEmptry && !cpuNameEmpty) {
			fullname = boardName + "/" + cpuName;
		}
		else if (!cpuNameEmpty) {
			fullname = cpuName;
		}
		else
			fullname = boardName;
		return fullname;
	}
	public CpuInfo(SystemSetupReader.Cpu cpu) {
		super(cpu);
	}
	/**
	 * Order is aux info, then inherited processor ID, then 0 when neither exists.
	 */
	public long getProcessorID() {
		if (auxInfo != null) {
			return auxInfo.getProcessorId();
		}
		ProcessorID x = super.getProcID();
		if (x != null)
			return x.getProcessorID();
		return 0;
	}
	// Experimental
	ProcessorID getAuxProcId() {
		if (auxInfo == null)
			return null;
		if (auxProcId == null) {
			auxProcId = new ProcessorID();
			auxProcId.setProcessorID(auxInfo.getProcessorId());
		}
		return auxProcId;
	}
	/**
	 * These four getters prefer the aux-derived ID, then the inherited one, and return 0 if both
	 * are null.
	 */
	public long getFamily() {
		ProcessorID x = getAuxProcId();
		if (x == null)
			x = super.getProcID();
		return x != null ? x.getFamily() : 0;
	}
	public long getSubFamily() {
		ProcessorID x = getAuxProcId();
		if (x == null)
			x = super.getProcID();
		return x != null ? x.getSubFamily() : 0;
	}
	public long getRevision() {
		ProcessorID x = getAuxProcId();
		if (x == null)
			x = super.getProcID();
		return x != null ? x.getRevision() : 0;
	}
	public long getType() {
		ProcessorID x = getAuxProcId();
		if (x == null)
			x = super.getProcID();
		return x != null ? x.getType() : 0;
	}
	public Endianness getEndianness() {
		if (auxInfo != null) {
			return auxInfo.getEndianness();
		}
		return Endianness.unknown;
	}
	/**
	 * Unlike getAuxProcId, this creates a new ProcessorID on every call when aux info exists.
	 */
	public ProcessorID getProcID() {
		if (auxInfo != null) {
			return new ProcessorID(auxInfo.getProcessorId());
		}
		return super.getProcID();
	}
	public boolean isSubpath() {
		return super.isSubpath();
	}
	public boolean isDebuggable() {
		return super.isDebuggable();
	}
	public boolean isBypassed() {
		return super.isBypassed();
	}
	public boolean isMissingDriver() {
		return super.isMissingDriver();
	}
}
