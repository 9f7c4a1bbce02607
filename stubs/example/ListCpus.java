// Example host: does the host IDE's part in using the plug-in. It loads the plug-in, lists the CPUs
// of each configuration file named on the command line, and unloads the plug-in. The cache root
// comes from the ccs.cacheroot system property.
package example;

import com.ti.ccstudio.abc.Activator;
import com.ti.ccstudio.system.ICpu;
import com.ti.ccstudio.system.SystemSetShare;
import com.ti.ccstudio.system.setup.SystemSetupReader;

import java.util.List;

import org.eclipse.core.runtime.Path;

public class ListCpus
{
    public static void main(String[] args)
    {
        Activator plugin = new Activator();
        plugin.start();
        SystemSetShare share = SystemSetShare.getDefault();
        share.attach(new SystemSetupReader());
        share.setLaunchWaitTime(10000);
        for (String file : args)
        {
            List<ICpu> cpus = share.retrieve(new Path(file));
            System.out.println(file + ": " + (cpus == null ? 0 : cpus.size()) + " CPUs");
            for (int i = 0; cpus != null && i < cpus.size(); i++)
            {
                ICpu cpu = cpus.get(i);
                System.out.printf("  %-20s id 0x%08X (family 0x%02X, sub-family 0x%02X, revision 0x%02X, type 0x%02X) %s endian%s%s%s%s%n",
                        cpu.getFullyQualifiedName(), cpu.getProcessorID(), cpu.getFamily(), cpu.getSubFamily(),
                        cpu.getRevision(), cpu.getType(), cpu.getEndianness(),
                        cpu.isDebuggable() ? ", debuggable" : "", cpu.isSubpath() ? ", subpath" : "",
                        cpu.isBypassed() ? ", bypassed" : "", cpu.isMissingDriver() ? ", missing driver" : "");
            }
        }
        plugin.stop();
    }
}
