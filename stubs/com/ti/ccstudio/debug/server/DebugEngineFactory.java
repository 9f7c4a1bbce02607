// Stand-in for the host's debug engine, which explores the devices of a target configuration.
// This one reads the configuration file instead, on a thread of its own: one board per <board>, one
// task per <cpu> with the processor info and endianness that its attributes give; no device is
// connected.
package com.ti.ccstudio.debug.server;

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

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DebugEngineFactory
{
    private static final DebugEngineFactory instance = new DebugEngineFactory();

    public static DebugEngineFactory getInstance()
    {
        return instance;
    }

    public IApplication createApplication()
    {
        return new Application();
    }

    private static class Application implements IApplication
    {
        private volatile boolean configured;
        private final Boards boards = new Boards();

        public boolean isConfigured()
        {
            return configured;
        }

        public ICancelable configure(String cfgfile, IObjectEventListener<InitializationException> listener)
        {
            configured = true;
            Configuring configuring = new Configuring(cfgfile, listener);
            Thread thread = new Thread(configuring, "Debug engine configuring " + cfgfile);
            thread.setDaemon(true);
            thread.start();
            return configuring;
        }

        public IDspBoards getDspBoards()
        {
            return boards;
        }

        public void deConfigure(ISimpleEventListener listener)
        {
            configured = false;
            boards.clear();
            listener.onEvent();
        }

        private class Configuring implements ICancelable, Runnable
        {
            private final String cfgfile;
            private final IObjectEventListener<InitializationException> listener;
            private volatile boolean canceled;

            Configuring(String file, IObjectEventListener<InitializationException> l)
            {
                cfgfile = file;
                listener = l;
            }

            public void cancel()
            {
                canceled = true;
            }

            public void run()
            {
                InitializationException failure = null;
                try
                {
                    NodeList boardNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new File(cfgfile)).getElementsByTagName("board");
                    for (int i = 0; i < boardNodes.getLength(); i++)
                    {
                        Element boardNode = (Element) boardNodes.item(i);
                        Board board = new Board();
                        NodeList cpus = boardNode.getElementsByTagName("cpu");
                        for (int j = 0; j < cpus.getLength(); j++)
                        {
                            Element cpu = (Element) cpus.item(j);
                            Task task = new Task(boardNode.getAttribute("name"), cpu);
                            if ("true".equals(cpu.getAttribute("debuggable")))
                                board.debugTasks.add(task);
                            else
                                board.nonDebugTasks.add(task);
                        }
                        boards.add(board);
                    }
                }
                catch (Exception e)
                {
                    boards.clear();
                    failure = new InitializationException(cfgfile + ": " + e.getMessage());
                }
                if (!canceled)
                {
                    listener.onEvent(failure);
                }
            }
        }
    }

    private static class Items<T> extends ArrayList<T>
    {
        private static final long serialVersionUID = 1L;

        public int getCount()
        {
            return size();
        }

        public T getItem(int index)
        {
            return get(index);
        }
    }

    private static class Boards extends Items<IDspBoard> implements IDspBoards
    {
        private static final long serialVersionUID = 1L;
    }

    private static class Tasks extends Items<IDspTask> implements IDspTasks
    {
        private static final long serialVersionUID = 1L;
    }

    private static class Board implements IDspBoard
    {
        final Tasks debugTasks = new Tasks();
        final Tasks nonDebugTasks = new Tasks();

        public IDspTasks getDspTasks()
        {
            return debugTasks;
        }

        public IDspTasks getNonDebugTasks()
        {
            return nonDebugTasks;
        }
    }

    /**
     * A task of one CPU, also giving its processor info and its connection, which is never made.
     */
    private static class Task implements IDspTask, IProcessorInfo, ITargetConnection
    {
        private final String fullPathName;
        private final boolean bigEndian;
        private final Long processorId;    // null when the file gives none
        private final int targetRev;

        Task(String board, Element cpu)
        {
            fullPathName = board + "/" + cpu.getAttribute("name");
            bigEndian = "big".equals(cpu.getAttribute("endian"));
            String id = cpu.getAttribute("processorId");
            processorId = id.length() > 0 ? Long.decode(id) : null;
            String rev = cpu.getAttribute("revision");
            targetRev = rev.length() > 0 ? Integer.parseInt(rev) : 0;
        }

        public ITargetConnection getTargetConnection()
        {
            return this;
        }

        public IProcessorInfo getProcessorInfo()
        {
            return processorId != null ? this : null;
        }

        public boolean isBigEndian(short page)
        {
            return bigEndian;
        }

        public String getFullPathName()
        {
            return fullPathName;
        }

        public long getProcessorID()
        {
            return processorId;
        }

        public int getTargetRev()
        {
            return targetRev;
        }

        public ConnectionStatus getConnectionStatus2()
        {
            return ConnectionStatus.DISCONNECTED;
        }

        public void targetConnect(IBooleanEventListener listener)
        {
            listener.onEvent(true);
        }
    }
}
