/*
 * Explores configuration files in a background job and records, per file, a map from each debug
 * task's full path name to its processor id, revision and endianness, then hands out System
 * objects that carry such a map. explore schedules an ExploreJob, and each run of that job takes
 * the next file, creates an application, configures it asynchronously, collects the board tasks,
 * fills one CpuAuxInfo per task and, once every task is in, stores the map and deconfigures.
 * Deconfiguring reschedules the job 20 ms later, so files are handled one per run until none
 * remain and the listener hears done. An optional ExploreKiller cancels the whole run after the
 * timeout.
 */
package com.ti.ccstudio.abc.system;

import com.ti.ccstudio.debug.server.DebugEngineFactory;
import com.ti.ccstudio.system.ICpu;
import com.ti.ccstudio.system.ISystem;
import com.ti.ccstudio.system.ISystemSet;
import com.ti.ccstudio.system.SystemFactory;
import com.ti.debug.engine.IApplication;
import com.ti.debug.engine.ICancelable;
import com.ti.debug.engine.IDspBoard;
import com.ti.debug.engine.IDspBoards;
import com.ti.debug.engine.IDspTask;
import com.ti.debug.engine.IDspTasks;
import com.ti.debug.engine.IProcessorInfo;
import com.ti.debug.engine.ITargetConnection;
import com.ti.debug.engine.events.types.IBooleanEventListener;
import com.ti.debug.engine.events.types.IObjectEventListener;
import com.ti.debug.engine.events.types.ISimpleEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class SystemSet implements ISystemSet
{

    /**
     * Maps a configuration file name to its CpuAuxInfo map keyed by task full path name; created
     * lazily by addCfgAux and null until the first store.
     */
    HashMap<String, HashMap<String, CpuAuxInfo>> cfgauxInfoMap;

    public HashMap<String, HashMap<String, CpuAuxInfo>> getCfgAuxInfoMap()
    {
        return cfgauxInfoMap;
    }

    public void setCfgAuxInfoMap(HashMap<String, HashMap<String, CpuAuxInfo>> v)
    {
        cfgauxInfoMap = v;
    }

    /**
     * Creates the outer map on first use; storing for a configuration already present replaces its
     * earlier map.
     */
    void addCfgAux(String cfg, HashMap<String, CpuAuxInfo> auxMap)
    {
        if (cfgauxInfoMap == null)
        {
            cfgauxInfoMap = new HashMap<String, HashMap<String, CpuAuxInfo>>();
        }
        cfgauxInfoMap.put(cfg, auxMap);
    }

    private HashMap<String, CpuAuxInfo> retrieveAux(String cfg)
    {
        if (cfgauxInfoMap == null)
            return null;
        return cfgauxInfoMap.get(cfg);
    }

    public void explore(ArrayList<String> cfgfiles, long timeout, SystemFactory.IExploreListener listener)
    {
        // Copying into a set drops duplicate file names, so a list of a, a and b explores two
        // files; the set's iteration order decides the order in which they are explored.
        HashSet<String> cfgs = new HashSet<String>(cfgfiles);
        Thread t = Thread.currentThread();
        String name = "Explore systems invoked by " + t.getName() + " " + Long.toHexString(t.getId());
        ExploreJob job = new ExploreJob(name, cfgs, timeout, listener);
        job.schedule(0);
    }

    /**
     * Watchdog job scheduled with the explore timeout as its delay; when it runs it cancels the
     * explore job it holds.
     */
    private static class ExploreKiller extends Job
    {
        ExploreJob myjob;

        public ExploreKiller(String name, ExploreJob job)
        {
            super(name);
            setSystem(true);
            setUser(false);
            setPriority(Job.INTERACTIVE);
            myjob = job;
        }

        @Override
        protected IStatus run(IProgressMonitor monitor)
        {
            // The killer is cancelled when exploration ends first; in that case it returns without
            // touching the explore job.
            if (monitor.isCanceled())
            {
                myjob = null;
                return Status.CANCEL_STATUS;
            }
            if (myjob != null)
            {
                try
                {
                    myjob.docancel();
                    myjob = null;
                }
                catch (Exception t)
                {
                    // not much we can do
                }
            }
            return Status.OK_STATUS;
        }

    }

    /**
     * Runs once per configuration file: each run starts exploring the next file, and the
     * asynchronous configure, collect, fill and deconfigure chain ends by rescheduling the job
     * through donext.
     */
    private class ExploreJob extends Job
    {
        private HashSet<String> cfgfiles;
        private Iterator<String> cfgiterator;
        private SystemFactory.IExploreListener listener;

        public ExploreJob(String name, HashSet<String> configfiles, long timeout, SystemFactory.IExploreListener exploreListener)
        {
            super(name);
            this.cfgfiles = configfiles;
            this.listener = exploreListener;
            this.cfgiterator = this.cfgfiles.iterator();
            setSystem(true);
            setUser(false);
            setPriority(Job.INTERACTIVE);
            // A timeout of zero or less means no watchdog, so the exploration runs without a time
            // limit.
            if (timeout > 0)
            {
                killer = new ExploreKiller("Killer of " + name, this);
                killer.schedule(timeout);
            }
        }

        private IApplication app;
        private boolean configuredBefore;
        private ArrayList<IDspTask> tasks;
        private HashMap<String, CpuAuxInfo> ans;
        private String cfgfile;
        ICancelable appCancelable;
        /**
         * Set only by docancel; once true, run, donext and the configure callback all stop the
         * chain.
         */
        boolean isCanceled = false;

        @Override
        protected IStatus run(IProgressMonitor monitor)
        {
            if (isCanceled)
            {
                return Status.CANCEL_STATUS;
            }
            if (monitor.isCanceled())
            {
                docancel();
                return Status.CANCEL_STATUS;
            }
            // Returning right after starting a file lets this run end; the next file is picked up
            // when donext reschedules the job.
            if (this.cfgiterator.hasNext())
            {
                exploreFile(this.cfgiterator.next());
                return Status.OK_STATUS;
            }
            // No files remain: stop the watchdog and report done once, nulling the listener so a
            // later cancel does not report it again.
            if (killer != null)
            {
                killer.cancel();
                killer = null;
            }
            if (listener != null)
            {
                listener.done();
                listener = null;
            }
            return Status.OK_STATUS;
        }

        ExploreKiller killer;

        /**
         * The flag is set before taking the lock so callbacks already in flight see it at once;
         * the deconfigure call below ends in donext, which returns early because of that flag.
         */
        void docancel()
        {
            isCanceled = true;
            synchronized (this)
            {
                if (appCancelable != null)
                {
                    try
                    {
                        appCancelable.cancel();
                        appCancelable = null;
                    }
                    catch (Exception t)
                    {
                    }
                }

                deconfigure();
                if (killer != null)
                {
                    killer.cancel();
                    killer = null;
                }
                if (listener != null)
                {
                    listener.done();
                    listener = null;
                }
            }
        }

        void donext()
        {
            if (isCanceled)
            {
                return;
            }
            this.schedule(20);
        }

        private void exploreFile(String file)
        {
            try
            {
                cfgfile = file;
                app = DebugEngineFactory.getInstance().createApplication();
                tasks = new ArrayList<IDspTask>(8);
                ans = new HashMap<String, CpuAuxInfo>();
                // Remembered so deconfigure leaves an application that was already configured
                // before exploring as it found it.
                configuredBefore = app.isConfigured();
                
                // The returned handle lets docancel stop a configure still in progress; the
                // callback clears it once configure reports back.
                appCancelable = app.configure(cfgfile, new IObjectEventListener<IApplication.InitializationException>()
                {

                    public void onEvent(IApplication.InitializationException data)
                    {
                        appCancelable = null;
                        if (isCanceled)
                        {
                            return;
                        }
                        // A non-null exception means configure failed: no map is stored for this
                        // file and the chain moves on through deconfigure.
                        if (data != null)
                        {
                            deconfigure();
                        }
                        else
                        {
                            collectTasks();
                        }
                    }
                });
            }
            catch (Exception t)
            {
                donext();
            }
        }

        /**
         * Gathers the debug tasks and the non-debug tasks of every board into tasks, skipping null
         * entries; that count decides when fill has seen every task.
         */
        void collectTasks()
        {
            IDspBoards boards = app.getDspBoards();
            int nBoards = boards.getCount();
            for (int i = 0; i < nBoards; i++)
            {
                IDspBoard board = boards.getItem(i);
                IDspTasks dsptasks = board.getDspTasks();
                int nTasks = dsptasks.getCount();
                for (int j = 0; j < nTasks; j++)
                {
                    IDspTask task = dsptasks.getItem(j);
                    if (task != null)
                    {
                        tasks.add(task);
                    }
                }
                // also collect the non-debug tasks
                IDspTasks nondebugtasks = board.getNonDebugTasks();
                int nTasks1 = nondebugtasks.getCount();
                for (int j = 0; j < nTasks1; j++)
                {
                    IDspTask task = nondebugtasks.getItem(j);
                    if (task != null)
                    {
                        tasks.add(task);
                    }
                }
            }

            // Got the tasks, see if they are within the connected state
            if (tasks.size() == 0)
            {
                // With no tasks fill would never run, so the empty map is stored and the app
                // deconfigured here.
                storeAuxMap();
            }
            else
            {
                for (int i = 0; i < tasks.size(); i++)
                {
                    connectAndFill(tasks.get(i));
                }
            }
        }

        boolean toConnect = false;

        /**
         * Fills right away when the task has no connection, is connected or waiting to connect, or
         * toConnect is false; otherwise it asks for a connect and fills from its callback,
         * whatever the boolean result.
         */
        void connectAndFill(final IDspTask task)
        {
            ITargetConnection conn = task.getTargetConnection();
            if (conn == null)
            {
                // not much we can do, but have to keep going
                fill(task);
                return;
            }
            ITargetConnection.ConnectionStatus connst = conn.getConnectionStatus2();
            boolean conectedOrConnecting = (connst == ITargetConnection.ConnectionStatus.CONNECTED)
                    || (connst == ITargetConnection.ConnectionStatus.WAITING_TO_CONNECT);
            if (conectedOrConnecting || (toConnect == false))
            {
                // dont call the connect method
                fill(task);
                return;
            }
            conn.targetConnect(new IBooleanEventListener()
            {
                public void onEvent(boolean data)
                {
                    fill(task);
                }
            });
            return;
        }

        void storeAuxMap()
        {
            addCfgAux(cfgfile, ans);
            // deconfigure the app
            deconfigure();
        }

        void fill(IDspTask task)
        {
            if (task == null)
                return;
            CpuAuxInfo auxinfo = new CpuAuxInfo();
            IProcessorInfo procinfo = task.getProcessorInfo();
            if (procinfo != null)
            {
                auxinfo.setProcessorId(procinfo.getProcessorID());
                auxinfo.setRevId(procinfo.getTargetRev());
            }
            boolean be = task.isBigEndian((short) 0);
            if (be)
            {
                auxinfo.setEndianness(ICpu.Endianness.big);
            }
            else
            {
                auxinfo.setEndianness(ICpu.Endianness.little);
            }
            String fullname = task.getFullPathName();
            auxinfo.setFqName(fullname);
            // fill runs both directly and from connect callbacks, so the put and the size check
            // share the map's lock; with 3 tasks the third put makes the size 3 and stores the
            // map.
            synchronized (ans)
            {
                ans.put(fullname, auxinfo);

                if (ans.size() == tasks.size())
                {
                    storeAuxMap();
                }
            }
        }

        /**
         * Clears the task list, then deconfigures the app only if this exploration configured it;
         * every path ends in donext so the next file gets its turn.
         */
        void deconfigure()
        {
            if (tasks != null)
            {
                tasks.clear();
            }
            boolean oldconfigured;
            // Setting the flag under the lock means only the first of several deconfigure calls
            // deconfigures the app; later calls go straight to donext.
            synchronized (this)
            {
                oldconfigured = configuredBefore;
                configuredBefore = true;
            }
            if (app == null || oldconfigured)
            {
                donext();
                return;
            }
            try
            {
                app.deConfigure(new ISimpleEventListener()
                {
                    public void onEvent()
                    {
                        donext();
                    }
                });
                app = null;
            }
            catch (Exception t)
            {
                donext();
            }
        }
    }

    /**
     * Creates one System per configuration on first request and caches it; the System keeps the
     * aux map found at that moment, so a map stored later for the same configuration is not seen
     * by an already cached System.
     */
    @Override
    public ISystem retrieveSystem(String cfg)
    {
        if (systemMap == null)
        {
            systemMap = new HashMap<String, System>();
        }
        ISystem ans = systemMap.get(cfg);
        if (ans == null)
        {
            System sys = new System();
            sys.setCfg(cfg);
            HashMap<String, CpuAuxInfo> aux = retrieveAux(cfg);
            sys.setAux(aux);
            systemMap.put(cfg, sys);
            ans = sys;
        }
        return ans;
    }

    HashMap<String, System> systemMap;
}
