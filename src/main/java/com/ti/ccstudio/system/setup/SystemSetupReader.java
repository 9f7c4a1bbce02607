package com.ti.ccstudio.system.setup;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the CPUs of a target configuration file:
 * &lt;configuration&gt;&lt;board name=".."&gt;&lt;cpu name=".." processorId=".." router="true" .../&gt;&lt;/board&gt;&lt;/configuration&gt;
 *
 */
public class SystemSetupReader {
	/**
	 * One &lt;cpu&gt; of the configuration with the name of its board.
	 */
	public static class Cpu implements Serializable {
		private static final long serialVersionUID = 1L;

		private String boardName;
		private String name;
		private ProcessorID procID;	// null if the file gives no processorId
		private boolean subpath;
		private boolean debuggable;
		private boolean bypassed;
		private boolean missingDriver;
		private boolean router;

		Cpu(String board, Element cpu) {
			boardName = board;
			name = cpu.getAttribute("name");
			String id = cpu.getAttribute("processorId");
			if (id.length() > 0)
				procID = new ProcessorID(Long.decode(id));
			subpath = isTrue(cpu, "subpath");
			debuggable = isTrue(cpu, "debuggable");
			bypassed = isTrue(cpu, "bypassed");
			missingDriver = isTrue(cpu, "missingDriver");
			router = isTrue(cpu, "router");
		}
		public Cpu(Cpu cpu) {
			boardName = cpu.boardName;
			name = cpu.name;
			procID = cpu.procID;
			subpath = cpu.subpath;
			debuggable = cpu.debuggable;
			bypassed = cpu.bypassed;
			missingDriver = cpu.missingDriver;
			router = cpu.router;
		}
		private static boolean isTrue(Element cpu, String flag) {
			return "true".equals(cpu.getAttribute(flag));
		}
		public String getBoardName() {
			return boardName;
		}
		public String getName() {
			return name;
		}
		public ProcessorID getProcID() {
			return procID;
		}
		public boolean isSubpath() {
			return subpath;
		}
		public boolean isDebuggable() {
			return debuggable;
		}
		public boolean isBypassed() {
			return bypassed;
		}
		public boolean isMissingDriver() {
			return missingDriver;
		}
		public boolean isRouter() {
			return router;
		}
	}

	/**
	 * @param cfg the path of the configuration file
	 * @param includeRouters whether router CPUs are listed too
	 * @return the CPUs in file order
	 * @throws HardwareDbException if the file is missing or cannot be read
	 */
	public ArrayList<Cpu> getListOfCpus(String cfg, boolean includeRouters) throws HardwareDbException {
		ArrayList<Cpu> ans = new ArrayList<Cpu>();
		try {
			NodeList cpus = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(cfg)).getElementsByTagName("cpu");
			for (int i = 0; i < cpus.getLength(); i++) {
				Element cpu = (Element) cpus.item(i);
				Cpu x = new Cpu(((Element) cpu.getParentNode()).getAttribute("name"), cpu);
				if (includeRouters || !x.isRouter())
					ans.add(x);
			}
		} catch (Exception e) {
			throw new HardwareDbException(cfg + ": " + e.getMessage());
		}
		return ans;
	}
}
