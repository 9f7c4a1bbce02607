package com.ti.ccstudio.system;

import com.ti.ccstudio.abc.system.CpuAuxInfo;
import com.ti.ccstudio.abc.system.SystemSet;
import com.ti.ccstudio.abc.util.PersistenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemFactory {
	/**
	 * An interface to be notified when the expensive explorations are completed.
	 */
	public interface IExploreListener {
		void done();
	}

	/**
	 * A wrapper to master SystemSet, the explore-listener and the persist-file.
	 */
	private static class ExploreListener implements IExploreListener {
		private final SystemSet sysset;
		private final String persistfile;
		private final IExploreListener listener;
		ExploreListener(SystemSet s, String file, IExploreListener l) {
			sysset = s;
			persistfile = file;
			listener = l;
		}
		public void done() {
			// Save the exploration result into proper file
			PersistenceUtil.save(sysset, persistfile);
			// notify the caller....
			if (listener != null)
				listener.done();
		}
	}
	
	// Check sysset against cfgfiles. Starts exploring otherwise and return a cache pending for ready.
	// In case of a valid cache, it is marked ready and returned.
	// Notice that it is the caller's responsibility to combat multiple threads updating a single
	// persistence file.
	static SystemSetCache buildSystemSet(
			SystemSetCache initialCache,
			ArrayList<String> cfgfiles, String persistfile, long timeout, IExploreListener listener) {
		SystemSet sysset = null;
		
		SystemSetCache cache = initialCache;	// Not to nullify initialCache for sanity.
		if (cache != null && cache.getSystemSet() instanceof SystemSet) {
			sysset = (SystemSet) cache.getSystemSet();
		}
		else {
			Object x = PersistenceUtil.load(persistfile, Thread.currentThread().getContextClassLoader());
			if (x instanceof SystemSet) {
				sysset = (SystemSet) x;
				cache = new SystemSetCache(sysset);
			}
			else {	// null or mal.
				sysset = new SystemSet();	// new cache to be crafted.
			}
		}
		
		HashMap<String, HashMap<String, CpuAuxInfo>> map = sysset.getCfgAuxInfoMap();
		
		if (map != null) {
			cfgfiles.removeAll(map.keySet());
		}
		
		if (cfgfiles.size() > 0) {
			// Though not exactly correct literally, new cache is welcomed by the caller.
			SystemSetCache ans = new SystemSetCache(sysset);
			sysset.explore(cfgfiles, timeout, new ExploreListener(sysset, persistfile, listener));
			return ans;
		}
		else {	// nothing to do. return the existing cache, which may be null.
			if (cache != null)
				cache.ready();
			return cache;
		}
	}
}
