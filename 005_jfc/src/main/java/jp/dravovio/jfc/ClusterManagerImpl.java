/*
 * Reads cluster settings from the jfccluster resource bundle and, when use_cluster is true, builds
 * a map of remote machines and exposes LogonStatusManager over JMX. The constructor checks
 * use_cluster and only then calls init. init reads the retry and sleep settings, fills clusterMap
 * from numbered cluster_list.* keys via initClusterMap, and starts an RMI registry and JMX
 * connector server in registMBean. addResponseMachine, removeResponseMachine and checkActive flip
 * a wrapper's active flag and pass a ClusterEvent to the registered ClusterListeners. close stops
 * the connector server.
 */
package jp.dravovio.jfc;

import java.io.IOException;
import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Reads the jfccluster bundle. When use_cluster is true, it builds clusterMap of remote machines
 * and serves LogonStatusManager over JMX/RMI to the users of its jmx.password.file.
 */
public class ClusterManagerImpl implements Serializable, ClusterManager {

	private static final String BundleBaseName = "jfccluster";
	
	//プロパティファイルを読み込んで、ソースコード中で必要な情報を取得するメソッド
	public static String getProperty(String name) {
		// Looks the bundle up again on every call. A missing bundle or key raises
		// MissingResourceException, which is logged at debug level and turned into null, so
		// callers test for null or blank instead of catching.
		String value = null;
		try {
			ResourceBundle res = ResourceBundle.getBundle(BundleBaseName);
			value = res.getString(name);
		} catch (MissingResourceException e) {
			logger.debug("No resource jfccluster", e);
		}
		return value;
	}
	
	//プロパティファイルから取得する情報のキーワード
	private String UseClusterPropertyName = "use_cluster";
	private String ConnectSleeptime = "connect.sleeptime";
	private String ConnectRetry = "connect.retry";
	/**
	 * These are key prefixes, with the machine index from 1 to CLUSTER_LIMIT_SIZE appended. For
	 * example, cluster_list.machinename.3 and cluster_list.jmx_port.3 describe the third entry.
	 */
	private String ClusterListMachinename = "cluster_list.machinename.";
	private String ClusterListJmxUrl = "cluster_list.jmx_url.";
	private String ClusterListJmxPort = "cluster_list.jmx_port.";
	private String ClusterListRmiPort = "cluster_list.rmi_port.";
	private String ClusterListIPAddr = "cluster_list.ipaddr.";
	private String ClusterListThismachine = "cluster_list.thismachine.";
	
	//取得した情報を格納する変数
	protected int retryCount = DEFAULT_RETRY_COUNT;
	/**
	 * The interface defaults stay in force unless init overrides them. When use_cluster is false
	 * the constructor never calls init, so they are kept.
	 */
	protected int sleepTime = DEFAULT_SLEEP_TIME;
	protected int jmx_port = DEFAULT_JMX_PORT;
	protected int rmi_port = DEFAULT_RMI_PORT;
	/**
	 * Set from an entry whose thismachine flag is true. It stays null when init doesn't run or no
	 * entry is flagged; if several entries are flagged, the highest index wins.
	 */
	private String thismachinename = null; //共有サーバのなまえが入る
	/**
	 * Keyed by machine name. Insertion order is kept, so the wrapper list follows property index
	 * order, and the local machine's entry is never put here.
	 */
	protected Map<String, MBeanServerConnectionFactoryBeanWrapper> clusterMap
		= Collections.synchronizedMap(new LinkedHashMap<String, MBeanServerConnectionFactoryBeanWrapper>());
	private JMXConnectorServer connectorServer = null; //jmxコネクターサーバー（サーブレットのあるマシンに持つもの）

	public static final Logger logger = Logger.getLogger(ClusterManagerImpl.class.getName());
	
	/**
	 * A raw list guarded by its own monitor in add, remove and both fire methods.
	 */
	private ArrayList clusterListener;
	
	public ClusterManagerImpl()	{
		clusterListener=new ArrayList();
		// getUseCluster reads the bundle at construction time, and init, with its network setup,
		// runs only when it returns true.
		if(getUseCluster()) {
			//共有サーバの接続等で必要な情報取得処理を行う
			init();
			logger.info("(admin@localhost) * enable use_cluster, this machiename is " + getThisMachinename() );
		}
		
	}

	/**
	 * クラスタで処理を行うかを取得します
	 * @return boolean　クラスタを組んでいるかどうか
	 */
	public boolean getUseCluster(){
		 // Re-read on every call, so getMBeanServerConnectionFactoryBeanWrapperList also re-checks
		 // the bundle each time.
		 String s = getProperty(this.UseClusterPropertyName);
		 if (s==null){
			 return false;
		 }
		 else {
			 // Boolean.valueOf gives true only for the text "true", ignoring case. Any other text,
			 // such as "yes", means false.
			 return Boolean.valueOf(s).booleanValue();
		 }
	}
	
	public int getRetryCount(){
		return this.retryCount;
	}
		
	public int getSleepTime(){
		return this.sleepTime;
	}
	
	//getUseClusterがtrueの時に、このメソッドが呼ばれる
	//保有する値全てが初期化されるので、getUseClusterはこの初期化処理の前に適用させる
	protected void init() {

		// Blank or missing values keep the defaults. These must be read before initClusterMap,
		// because each wrapper is built with the current retryCount and sleepTime.
		if (StringUtils.isNotBlank(getProperty(this.ConnectRetry))){
			this.retryCount = StringUtil.intValue(getProperty(this.ConnectRetry));
		}
		if (StringUtils.isNotBlank(getProperty(this.ConnectSleeptime))){
			this.sleepTime = StringUtil.intValue(getProperty(this.ConnectSleeptime));
		}
		
		// initClusterMap must run before registMBean, because it sets jmx_port and rmi_port from
		// the local machine's entry.
		initClusterMap();
		registMBean();
	}
	
	//clusterMapの中身を保持しているイメージ
	//何番目、何番目のプロパティでサーバがpropertyに記述されているかを取得して
	//その指定している先に対して、MBeanServerConnectionFactoryBeanWrapperをインスタンスを生成し、
	//clusterManagerの変数にputでまとめておく
	protected void initClusterMap() {
		// Scans indexes 1 through 100 and doesn't stop at gaps, so entries 1, 2 and 5 are all
		// read.
		for (int i = 1; i <= ClusterManager.CLUSTER_LIMIT_SIZE; i++) {
			String name = getProperty(this.ClusterListMachinename + i);
			// A missing key gives null, which Boolean.valueOf turns into false.
			boolean isThismachine = Boolean.valueOf(getProperty(this.ClusterListThismachine + i)).booleanValue();
			
			// The local entry only supplies the ports this JVM listens on. It is skipped just
			// below.
			if (isThismachine) {
				this.thismachinename = name;
				if (StringUtils.isNotBlank(getProperty(this.ClusterListJmxPort + i))){
					this.jmx_port = StringUtil.intValue(getProperty(this.ClusterListJmxPort + i));
				}
				if (StringUtils.isNotBlank(getProperty(this.ClusterListRmiPort + i))){
					this.rmi_port = StringUtil.intValue(getProperty(this.ClusterListRmiPort + i));
				}
			}
			
			// Blank names and the local entry stop here. A later entry with an already used name
			// replaces the earlier wrapper but keeps the first entry's position in the map.
			if (StringUtils.isBlank(name) 
				|| isThismachine
			) {
				continue;
			}
			
			String url = null;
			if (StringUtils.isNotBlank(getProperty(this.ClusterListJmxUrl + i))) {
				url = getProperty(this.ClusterListJmxUrl + i);
			} else if (StringUtils.isNotBlank(getProperty(this.ClusterListIPAddr + i))) {
				int cluster_jmx_port = DEFAULT_JMX_PORT;
				if (StringUtils.isNotBlank(getProperty(this.ClusterListJmxPort + i))) {
					cluster_jmx_port = StringUtil.intValue(getProperty(this.ClusterListJmxPort + i));
				}
				String ipaddr = getProperty(this.ClusterListIPAddr + i);
				
				url = "service:jmx:rmi:///jndi/rmi://" + ipaddr + ":" + cluster_jmx_port + "/jmxrmi";
			} else {
				// An entry with a name but neither a URL nor an address is skipped with nothing
				// logged.
				continue;
			}

			//JMX接続先とするMBeanServerFactoryBean
			this.clusterMap.put(name, new MBeanServerConnectionFactoryBeanWrapper(name, url, this.retryCount, this.sleepTime));
			logger.info("(admin@localhost) * register '" + name + "' as a cluster machine.");
		}
	}
	
	/**
	 * Creates an RMI registry on jmx_port and a connector server whose RMI object uses rmi_port,
	 * then registers the LogonStatusManager singleton on the platform MBean server. Every failure
	 * is logged and not rethrown, so construction goes on and connectorServer may stay null.
	 */
	protected void registMBean() {
		ObjectName objname = null;
		try {
			MBeanServer server = ManagementFactory.getPlatformMBeanServer();
			// The connector takes no client without a password: with no jmx.password.file in
			// jfccluster, nothing is served.
			if (StringUtils.isBlank(getProperty("jmx.password.file"))) {
				logger.error("(admin@localhost) Failed to regist MBean. jfccluster gives no jmx.password.file.");
				return;
			}
			// Set before the registry and connector exist, so the RMI objects they export get
			// random identifiers.
			System.setProperty("java.rmi.server.randomIDs", "true");
			//jvmなかにレジストリをつくっているだけ
			LocateRegistry.createRegistry(this.jmx_port);

			//引数２：コネクタサーバーの環境（jfccluster の jmx.password.file と jmx.access.file）
			Map<String, Object> map = new HashMap<String, Object>();
			// The two file names from the bundle become JMX connector environment entries. The
			// access file entry is null when jfccluster doesn't define it.
			map.put("jmx.remote.x.password.file", getProperty("jmx.password.file"));
			map.put("jmx.remote.x.access.file", getProperty("jmx.access.file"));
			//接続先情報　using the jmxrmi registry for clients
			JMXServiceURL url = new JMXServiceURL("service:jmx:rmi://locahost:"+ this.rmi_port + "/jndi/rmi://localhost:"+ this.jmx_port +"/jmxrmi");
			this.connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(url, map, server);
			//接続
			this.connectorServer.start();
			
			// Registration is skipped when this name is already registered on the platform server.
			objname = new ObjectName("jp.dravovio.jfc:type=LogonStatusManager");
			//リモートに登録されていなければ、
			if (!server.isRegistered(objname)){
				//サーバにmbeanを登録
				server.registerMBean(LogonStatusManager.getInstance(), objname);
			}
		} catch (NotCompliantMBeanException ncmbe) {
			logger.error("(admin@localhost) " + ncmbe.getMessage());
		} catch (Exception e) {
			logger.error("(admin@localhost) Failed to regist MBean. " + objname, e);
		}
	}

	public String getThisMachinename() {
		return this.thismachinename;
	}

	public void addClusterListener(ClusterListener listener) {
		synchronized (clusterListener) {
			clusterListener.add(listener);
		}
	}

	public void removeClusterListener(ClusterListener listener) {
		synchronized (clusterListener) {
			clusterListener.remove(listener);
		}
	}

	public void addResponseMachine(String machinename) {
		fireAddResponseMachineEvent(machinename);
	}

	public void removeResponseMachine(String machinename) {
		fireRemoveResponseMachineEvent(machinename);
	}

	private void fireAddResponseMachineEvent(String machinename) {
		if (machinename==null){
			return;
		}
		logger.info("(admin@localhost) * add '" + machinename + "' to active cluster list.");
		
		//MBeanServerConnectionFactoryBeanのフィールド変数activeを設定
		MBeanServerConnectionFactoryBeanWrapper bean = this.clusterMap.get(machinename);
		// Names not in clusterMap, including the local machine's name, are ignored and fire no
		// event. Otherwise the wrapper is marked active before any listener hears about it.
		if (bean==null){
			return;
		}
		bean.setActive(true);
		
		// The listeners are copied under the lock and called outside it, so a callback may add or
		// remove listeners without disturbing this loop.
		ClusterListener[] listeners;
		synchronized (clusterListener) {
			listeners = (ClusterListener[])clusterListener.toArray(new ClusterListener[]{});
		}
		
		ClusterEvent event = new ClusterEvent(ClusterEvent.AddResponseMachineStatus, machinename);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].addResponseMachine(event);
		}
	}

	private void fireRemoveResponseMachineEvent(String machinename) {
		if (machinename==null){
			return;
		}
		logger.info("(admin@localhost) * remove '" + machinename + "' from active cluster list.");
		
		MBeanServerConnectionFactoryBeanWrapper bean = this.clusterMap.get(machinename);
		if (bean==null){
			return;
		}
		// The machine is marked inactive and listeners are told on every call, even when it was
		// already inactive.
		bean.setActive(false);
		
		ClusterListener[] listeners;
		synchronized (clusterListener) {
			listeners = (ClusterListener[])clusterListener.toArray(new ClusterListener[]{});
		}
		
		ClusterEvent event = new ClusterEvent(ClusterEvent.RemoveResponseMachineStatus, machinename);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].removeResponseMachine(event);
		}
	}

	public MBeanServerConnectionFactoryBeanWrapper[] getMBeanServerConnectionFactoryBeanWrapperList(){
		// Returns an empty array whenever the bundle now says use_cluster is false, even if
		// clusterMap was filled at construction.
		if (!getUseCluster()){
			return new MBeanServerConnectionFactoryBeanWrapper[]{};
		}
		return this.clusterMap.values().toArray(new MBeanServerConnectionFactoryBeanWrapper[]{});
	}

	//文字列の配列に、稼動中の対象サーバを格納して返すメソッド
	public String[] getActiveMachineList() {
		// Keeps only the wrappers whose active flag is set, in clusterMap order.
		MBeanServerConnectionFactoryBeanWrapper[] beans = getMBeanServerConnectionFactoryBeanWrapperList();
		List<String> list = new ArrayList<String>();
		for (MBeanServerConnectionFactoryBeanWrapper bean : beans){
			if (bean.isActive()){
				list.add(bean.getMachineName());
			}
		}
		return list.toArray(new String[]{});
	}

	public void checkActive(String machinename) {
		MBeanServerConnectionFactoryBeanWrapper bean = this.clusterMap.get(machinename);
		// Unknown names and machines that are already active return quietly. Only a known inactive
		// machine goes through addResponseMachine, which sets it active and notifies listeners.
		if (bean==null || bean.isActive()){
			return;
		}
		addResponseMachine(machinename);
	}

	public void close(){
		// connectorServer is null when init never ran or registMBean returned before creating it,
		// and close does nothing in that case.
		if (this.connectorServer!=null){
			try {
				this.connectorServer.stop();
			} catch (IOException ioe) {
				logger.error("(admin@localhost) Failed to close JMXConnectorServer. " + ioe.getMessage());
			}
		}
	}

}
