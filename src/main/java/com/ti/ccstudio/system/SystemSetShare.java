package com.ti.ccstudio.system;

import com.ti.ccstudio.system.setup.SystemSetupReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * It is a singleton that serves as an interface to system set. The system set archive file is
 * located in the "ti" folder below the cache root.
 *
 */
public class SystemSetShare {
	private static volatile SystemSetShare instance = null;

	public static synchronized SystemSetShare getDefault() {
		if (instance == null) instance = new SystemSetShare();
		return instance;
	}

	private SystemSetCache cache = null;
	private String cachefile = null;
	public void setCacheRoot(IPath root) {
		if (root != null) try {
			IPath userDir = root.append("ti");
			File dir = userDir.toFile();
			dir.mkdirs();
			if (dir.exists()) {
				cachefile = userDir.append("systemset.txt").toPortableString();
			}
		} catch (Exception e) {
			// the cache file stays unset
		}
	}
	private String getCacheFile() {
		if (cachefile != null) return cachefile;
		String explicit = System.getProperty("ccs.cacheroot");
		if (explicit != null)
			setCacheRoot(new Path(explicit));
		return cachefile;
	}

	private SystemSetupReader sysreader;
	/**
	 * Specialize a machine to our subscriber
	 * @param reader the machine
	 */
	public void attach(SystemSetupReader reader) {
		sysreader = reader;
	}
	public SystemSetupReader getSSR() {
		return sysreader;
	}

	/**
	 * Retrieve the ICpu for the given cfgfile from cache.
	 * @param cpuInfo the query cpu
	 * @param cfgfile non null
	 * @return the honored ICpu instance. If the cpu is not found or appliable,
	 * return the query cpu
	 */
	public ICpu retrieve(IPath cfgfile, ICpu cpuInfo) {
		if (cpuInfo == null) return cpuInfo;
		List<ICpu> cpus = retrieve(cfgfile);
		ICpu ans = null;
		if (cpus != null){
			String fqname = cpuInfo.getFullyQualifiedName();
			for (int i = 0; i < cpus.size(); i++) {
				if (cpus.get(i).getFullyQualifiedName().equals(fqname)) {
					ans = cpus.get(i);
					break;
				}
			}
		}
		return ans != null ? ans : cpuInfo;
	}
	public void populateCache() {
		retrieve(null);
	}
	/**
	 * Retrieve the cpus in cache, in case of cache miss, it will start an exploration
	 * through SystemSet to set up. That is the expense.
	 * @param cfgfile
	 * @return The list of ICpu
	 */
	public List<ICpu> retrieve(IPath cfgfile) {
		ArrayList<String> cfgfiles = new ArrayList<String>(1);
		String cfgpathname = cfgfile == null ? null : cfgfile.toPortableString();
		
		final boolean cfgvalid = cfgpathname != null && cfgpathname.length() > 0;
		if (cfgvalid) {
			cfgfiles.add(cfgpathname);
		}

		final Object mon = new Object(); 
		final boolean[] explored = {false};	// set under mon, so a done before the wait is not lost
		long timeout = getLaunchWaitTime(); // keep constant per call...
		synchronized (this) {
			// Check the system set against the cfgfiles. Starts exploring automatically.
			cache = SystemFactory.buildSystemSet(cache, cfgfiles, getCacheFile(), timeout, new SystemFactory.IExploreListener() {
				public void done() {
					synchronized(mon) {
						explored[0] = true;
						mon.notifyAll();
					}
				}
			});
		}
		if (cache != null) {
			// Wait for the exploration if the cache was not ready yet
			if (!cache.wasReady()) {
				synchronized (mon) {
					try {
						if (!explored[0]) mon.wait(timeout);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
			if (!cfgvalid) return null;	// No cfg given so no cpus to be returned.
			
			ISystemSet sysset = cache.getSystemSet();
			ISystem system = sysset.retrieveSystem(cfgpathname);
			system.attach(sysreader);
			return system.getCpus(false);
		}
		return null;
	}
	
	/**
	 * Subject to instantiation and not a compiling constant.
	 */
	private long launchWaitTime;	// milliseconds
	public void setLaunchWaitTime(long milliseconds) {
		launchWaitTime = milliseconds;
	}
	private long getLaunchWaitTime() {
		return launchWaitTime;
	}
}
