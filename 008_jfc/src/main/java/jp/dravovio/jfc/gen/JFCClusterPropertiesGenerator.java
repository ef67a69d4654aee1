/*
 * Builds the text of a cluster properties file from the project environment's cluster element,
 * written under webpage/WEB-INF/classes with a ".properties.UTF8" suffix. process0 first writes
 * three global settings and then one numbered block per cluster machine, checking each machine as
 * it goes. Any failed check logs a localized error and returns an empty string rather than partial
 * output. Comment labels and error texts come from rman resource keys, and CR separates the lines.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.HashSet;

import jp.dravovio.jfc.gen.appschema.Cluster;
import jp.dravovio.jfc.gen.appschema.ClusterMachine;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

public class JFCClusterPropertiesGenerator extends ConfigGenerator {

    public JFCClusterPropertiesGenerator(Project project) {
        super(project);
    }

    @Override
    public String getEncoding() {
        return "UTF8";
    }

    @Override
    public String getFileSuffix() {
        // The suffix is built from getEncoding, so the output name becomes
        // "jfccluster.properties.UTF8".
        return ".properties." + getEncoding();
    }

    @Override
    public String getFilename() {
        return "jfccluster";
    }

    @Override
    public String getSubpackageName() {
        return "webpage" + File.separator + "WEB-INF" + File.separator + "classes";
    }

    @Override
    public String process0() {
        StringBuilder sb = new StringBuilder();
        Environment env = project.getEnvironment();
        Cluster cluster = AppSchemaUtil.getCluster(env);
        // With no cluster element there is nothing to write, and no error is logged for that case.
        if (cluster == null) {
            return "";
        }

        sb.append("# " + rman.getValue("JFCClusterPropertiesGenerator.comment.use_cluster"));
        sb.append(CR);
        sb.append("use_cluster=" + cluster.getUseCluster());
        sb.append(CR);
        sb.append(CR);
        sb.append("# " + rman.getValue("JFCClusterPropertiesGenerator.comment.retry"));
        sb.append(CR);
        sb.append("connect.retry=" + cluster.getConnectRetry());
        sb.append(CR);
        sb.append(CR);
        sb.append("# " + rman.getValue("JFCClusterPropertiesGenerator.comment.sleeptime"));
        sb.append(CR);
        sb.append("connect.sleeptime=" + cluster.getConnectSleeptime());
        sb.append(CR);
        sb.append(CR);

        ClusterMachine[] machines = cluster.getClusterMachine();
        // A cluster with no machines counts as an error, not an empty list; the header lines
        // already appended are discarded because the method returns "".
        if (machines == null || machines.length == 0) {
            logger.error(rman.getValue("JFCClusterPropertiesGenerator.error.nothing_cluster_machine"));
            return "";
        }
        // machinenameSet collects the names seen so far so that a repeated name can be rejected.
        // existThismachine records whether a machine flagged as this machine has been met yet.
        HashSet machinenameSet = new HashSet();
        HashSet ipaddrSet = new HashSet();
        boolean existThismachine = false;
        sb.append("### " + rman.getValue("JFCClusterPropertiesGenerator.comment.serverlist"));
        sb.append(CR);
        for (int i = 0; i < machines.length; i++) {
            // Keys are numbered from 1, so the third machine (i = 2) writes
            // cluster_list.machinename.3, cluster_list.ipaddr.3 and so on.
            int cnt = i + 1;
            ClusterMachine machine = machines[i];
            // Duplicates are found by equals on the names, so a second machine named "web1" aborts
            // the whole file.
            if (machinenameSet.contains(machine.getMachinename())) {
                Object[] oa = {machine.getMachinename()};
                logger.error(rman.getValue("JFCClusterPropertiesGenerator.error.duplicate_machinename", oa));
                return "";
            } else {
                machinenameSet.add(machine.getMachinename());
            }
            // isBlank rejects null, empty and whitespace-only addresses alike.
            if (StringUtils.isBlank(machine.getIpaddr())) {
                Object[] oa = {machine.getMachinename()};
                logger.error(rman.getValue("JFCClusterPropertiesGenerator.error.no_ipaddr", oa));
                return "";
            }
            // Exactly one machine may carry the flag: a second one aborts here, and having none
            // aborts after the loop.
            if (machine.getThismachine()) {
                if (existThismachine) {
                    logger.error(rman.getValue("JFCClusterPropertiesGenerator.error.duplicate_thismachine"));
                    return "";
                } else {
                    existThismachine = true;
                }
            }

            sb.append("# " + rman.getValue("JFCClusterPropertiesGenerator.comment.server") + cnt);
            sb.append(CR);
            sb.append("cluster_list.machinename." + cnt + "=" + machine.getMachinename());
            sb.append(CR);
            sb.append("cluster_list.ipaddr." + cnt + "=" + machine.getIpaddr());
            sb.append(CR);
            // Port lines appear only when checkJmxPort or checkRmiPort returns true, so a given
            // number may lack the jmx_port or rmi_port key.
            if(machine.checkJmxPort()) {
                sb.append("cluster_list.jmx_port." + cnt + "=" + machine.getJmxPort());
                sb.append(CR);
            }
            if(machine.checkRmiPort()) {
                sb.append("cluster_list.rmi_port." + cnt + "=" + machine.getRmiPort());
                sb.append(CR);
            }

            sb.append("cluster_list.thismachine." + cnt + "=" + machine.getThismachine());
            sb.append(CR);
            sb.append(CR);
        }
        // This check runs only after the loop, so the full list is built and then thrown away when
        // no machine is flagged.
        if (!existThismachine) {
            logger.error(rman.getValue("JFCClusterPropertiesGenerator.error.nothing_thismachine"));
            return "";
        }

        return sb.toString();
    }

}
