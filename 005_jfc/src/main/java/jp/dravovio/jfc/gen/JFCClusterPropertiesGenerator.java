/*
 * Builds the text of a cluster properties file from the cluster settings in the project's
 * environment. It writes three global keys (use_cluster, connect.retry, connect.sleeptime), then
 * one numbered block per cluster machine. process0 checks the machines while writing them and
 * returns an empty string on any failure: no machines, a repeated machine name, a blank IP
 * address, or other than one machine flagged as this machine. Each of these failures logs an
 * error; a missing cluster returns empty without logging. The getters, overrides of
 * ConfigGenerator, supply the encoding, file name, suffix and output directory.
 */
package jp.dravovio.jfc.gen;

import java.io.File;
import java.util.HashSet;

import jp.dravovio.jfc.gen.appschema.Cluster;
import jp.dravovio.jfc.gen.appschema.ClusterMachine;
import jp.dravovio.jfc.gen.appschema.Environment;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;

/**
 * JFCクラスタ設定用プロパティファイル jfccluster.properties を生成するエンジン。
 * 
 */
public class JFCClusterPropertiesGenerator extends ConfigGenerator {

	/**
	 * コンストラクタ。
	 * 
	 * @param project プロジェクト情報（属性・サブ要素）
	 */
	public JFCClusterPropertiesGenerator(final Project project) {
		super(project);
	}
	
	/*
	 * @see jp.dravovio.jfc.gen.ConfigGenerator#getEncoding()
	 */
	public String getEncoding() {
		return "UTF8";
	}

	@Override
	public String getFileSuffix() {
		// The suffix is derived from getEncoding, so it currently reads ".properties.UTF8";
		// changing the encoding changes the file suffix too.
		return ".properties." + getEncoding();
	}

	/*
	 * @see jp.dravovio.jfc.gen.ConfigGenerator#getFilename()
	 */
	public String getFilename() {
		return "jfccluster";
	}

	/*
	 * @see jp.dravovio.jfc.gen.ConfigGenerator#getSubpackageName()
	 */
	public String getSubpackageName() { 
		// File.separator makes this "webpage/WEB-INF/classes" on Unix-like systems and uses
		// backslashes on Windows.
		return "webpage" + File.separator + "WEB-INF" + File.separator + "classes";
	}

	/*
	 * @see jp.dravovio.jfc.gen.ConfigGenerator#process0()
	 */
	public String process0() {
		StringBuilder sb = new StringBuilder();
		
		Environment env = project.getEnvironment();
		Cluster cluster = AppSchemaUtil.getCluster(env);
		
		// No cluster means no output; unlike the checks below, no error is logged here.
		if (cluster == null) {
			return "";
		}
		
		// Each setting is written as a localized "#" comment line, then the key=value line, then a
		// blank line.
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
		
		// A null or empty machine array aborts and discards the settings already written to sb.
		if (machines == null || machines.length == 0) {
			logger.error(rman.getValue("JFCClusterPropertiesGenerator.error.nothing_cluster_machine"));
			return "";
		}
		
		HashSet machinenameSet = new HashSet();
		HashSet ipaddrSet = new HashSet();
		boolean existThismachine = false;	
		
		sb.append("### " + rman.getValue("JFCClusterPropertiesGenerator.comment.serverlist"));
		sb.append(CR);

		for (int i=0; i<machines.length; i++) {
			// Keys are numbered from 1, so machines[0] produces cluster_list.machinename.1 and
			// machines[2] produces cluster_list.machinename.3.
			int cnt = i + 1;
			
			ClusterMachine machine = machines[i];
			
			// Names are compared with equals through the set; the first repeated name aborts the
			// whole output, and two null names also count as a repeat.
			if (machinenameSet.contains(machine.getMachinename())) {
				Object[] oa = {machine.getMachinename()};
				logger.error(rman.getValue("JFCClusterPropertiesGenerator.error.duplicate_machinename", oa));
				return "";
			}
			machinenameSet.add(machine.getMachinename());
			
			// StringUtils.isBlank treats null, empty and whitespace-only addresses as missing.
			if (StringUtils.isBlank(machine.getIpaddr())) {
				Object[] oa = {machine.getMachinename()};
				logger.error(rman.getValue("JFCClusterPropertiesGenerator.error.no_ipaddr", oa));
				return "";
			}
			// A second flagged machine aborts; together with the check after the loop, exactly one
			// machine must be flagged.
			if (machine.getThismachine()) {
				if (existThismachine) {
					logger.error(rman.getValue("JFCClusterPropertiesGenerator.error.duplicate_thismachine"));
					return "";
				}
				else {
					existThismachine = true;
				}
			}
			
			sb.append("# " + rman.getValue("JFCClusterPropertiesGenerator.comment.server") + cnt);
			sb.append(CR);
			sb.append("cluster_list.machinename." + cnt + "=" + machine.getMachinename());
			sb.append(CR);
			sb.append("cluster_list.ipaddr." + cnt + "=" + machine.getIpaddr());
			sb.append(CR);
			// The port lines appear only when the matching check method returns true, so a block
			// has three to five key lines.
			if (machine.checkJmxPort()) {
				sb.append("cluster_list.jmx_port." + cnt + "=" + machine.getJmxPort());
				sb.append(CR);
			}
			if (machine.checkRmiPort()) {
				sb.append("cluster_list.rmi_port." + cnt + "=" + machine.getRmiPort());
				sb.append(CR);
			}
			sb.append("cluster_list.thismachine." + cnt + "=" + machine.getThismachine());
			sb.append(CR);
			sb.append(CR);
		}
		
		// Reached only when every machine passed its checks but none was flagged as this machine.
		if (!existThismachine) {
			logger.error(rman.getValue("JFCClusterPropertiesGenerator.error.nothing_thismachine"));
			return "";
		}

		return sb.toString();
	}
	
}
