/*
 * Hands out JMX connections to one remote machine through a Spring
 * MBeanServerConnectionFactoryBean, with retries. setActive(true) builds the factory bean from the
 * service URL and the cluster's JMX credentials, and setActive(false) destroys it. Both connection
 * getters need an active wrapper. They try up to retryCount times, with sleepTime milliseconds
 * between tries. When the last try fails, or the registration check throws IOException, the
 * machine is removed from the cluster manager's responding machines.
 */
package jp.dravovio.jfc;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Collections;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXProviderException;

import org.apache.log4j.Logger;
import org.springframework.jmx.support.MBeanServerConnectionFactoryBean;

public class MBeanServerConnectionFactoryBeanWrapper {
	private static final Logger logger = Logger.getLogger(MBeanServerConnectionFactoryBeanWrapper.class.getName());
	private MBeanServerConnectionFactoryBean factoryBean = null;
	/**
	 * Set true only when a factory bean exists; isActive() also checks factoryBean itself.
	 */
	private boolean isActive = false;

	private String machinename = null;
	private String jmxServiceUrl = null;
	private int retryCount = 2;
	private int sleepTime = 3000;

	/**
	 * Calls setActive(true) at once, so a new wrapper already holds a factory bean unless building
	 * it failed and was logged.
	 */
	public MBeanServerConnectionFactoryBeanWrapper(String machinename,String jmxServiceUrl,int retryCount,int sleepTime) {
		this.machinename = machinename;
		this.jmxServiceUrl = jmxServiceUrl;
		this.retryCount = retryCount;
		this.sleepTime = sleepTime;
		setActive(true);
	}

	public String getMachineName() {
		return machinename;
	}

	/**
	 * サービスURLを取得します。
	 * @return サービスURL文字列
	 */
	public String getjmxServiceUrl() {
		return jmxServiceUrl;
	}

	/**
	 * 管理対象AP上で稼働中かをチェックします。
	 * @return 状態（true：稼動中）
	 */
	public boolean isActive() {
		if (factoryBean == null) {
			return false;
		}
		return isActive;
	}

	/**
	 * 管理対象AP上の稼働状態を設定します。
	 * @param isActive 状態（true：稼動中）
	 */
	public void setActive(boolean isActive) {
		if(isActive) {
			// An existing bean is reused. Only a missing one is built, and the flag is raised only
			// if building succeeded.
			if (factoryBean == null) {
				createMBeanServerConnectionFactoryBean();
			}
			if (factoryBean != null) {
				this.isActive = true;
			}
		} else {
			this.isActive = false;
			// An IOException from destroy() is only logged at debug level. The bean is dropped
			// anyway, so the next setActive(true) builds a fresh one.
			if (factoryBean != null) {
				try {
					factoryBean.destroy();
				} catch (IOException e) {
					logger.debug(e);
				}
			}
			factoryBean = null;
		}
	}

	private void createMBeanServerConnectionFactoryBean() {
		MBeanServerConnectionFactoryBean _factoryBean = new MBeanServerConnectionFactoryBean();
		try {
			_factoryBean.setServiceUrl(jmxServiceUrl);
			// The other machines' connectors take the user and password of jfccluster.
			_factoryBean.setEnvironmentMap(Collections.singletonMap(JMXConnector.CREDENTIALS,
					new String[] { ClusterManagerImpl.getProperty("jmx.user"), ClusterManagerImpl.getProperty("jmx.password") }));
			// With connectOnStartup false, afterPropertiesSet makes no network call here.
			// Connection failures show up on first use in getMBeanServerConnection.
			_factoryBean.setConnectOnStartup(false);
			_factoryBean.afterPropertiesSet();
		} catch (NullPointerException npe) {
			// Each failure is logged under its own code and leaves the bean null, which keeps
			// isActive() false.
			logger.log(LogCodeManager.getPriority(LogCode.JFC00815),
					LogCodeManager.getMessage(LogCode.JFC00815, machinename));
			_factoryBean = null;
		} catch (MalformedURLException murle) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00816),
					LogCodeManager.getMessage(LogCode.JFC00816, machinename,
							jmxServiceUrl , murle.getMessage()));
			logger.debug(murle);
			if (logger.isDebugEnabled()) murle.printStackTrace();
			_factoryBean = null;
		} catch (Exception e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00817),
					LogCodeManager.getMessage(LogCode.JFC00817,
							machinename,e.getMessage()));
			logger.debug(e);
			if (logger.isDebugEnabled()) e.printStackTrace();
			_factoryBean = null;
		}
		// Assigned only after setup ends, so factoryBean never holds a half-configured bean.
		this.factoryBean = _factoryBean;
	}

	/**
	 * 管理対象APと接続し、MBeanServerConnection を取得します。
	 * @param objectname 登録を確認するMBeanのObjectName
	 * @return MBeanServerConnection（未登録または失敗した場合は、null）
	 */
	public MBeanServerConnection getMBeanServerConnection(ObjectName objectname) {
		MBeanServerConnection mbsc = getMBeanServerConnection();
		try {
			// The connection is returned only when the given MBean is registered on it. An
			// unregistered name gives null and leaves the machine listed.
			if (mbsc != null && mbsc.isRegistered(objectname)) {
				return mbsc;
			}
		} catch (IOException e) {
			logger.log(LogCodeManager.getPriority(LogCode.JFC00818),
					LogCodeManager.getMessage(LogCode.JFC00818,
							machinename, e.getMessage()));
			logger.debug(e);
			if (logger.isDebugEnabled()) e.printStackTrace();
			ClusterManagerFactory.getClusterManager().
				removeResponseMachine(machinename);
		}
		return null;
	}

	/**
	 * 管理対象APと接続し、MBeanServerConnection を取得します。
	 * @return MBeanServerConnection（失敗した場合は、null）
	 */
	public MBeanServerConnection getMBeanServerConnection() {
		if (!isActive()) {
			return null;
		}
		MBeanServerConnection mbsc = null;
		// The number of tries equals retryCount. With 2, cnt starts at 1: the first failure sleeps
		// and the loop condition drops cnt to 0, then the second failure removes the machine and
		// breaks. With 1 or less, there is one try and no sleep.
		int cnt = retryCount - 1;
		do {
			try {
				mbsc = factoryBean.getObject();
				// A reachable server that reports zero MBeans returns null at once, with no retry
				// and no removal.
				if (mbsc.getMBeanCount() != 0) {
					return mbsc;
				}
				return null;
			} catch (Exception e) {
				// The exception type only picks the log code; every failure goes on to the same
				// retry handling.
				if (e instanceof JMXProviderException) {
					logger.log(LogCodeManager.getPriority(LogCode.JFC00819),
							LogCodeManager.getMessage(LogCode.JFC00819, machinename,
									e.getMessage()));
					logger.debug(e);
					if (logger.isDebugEnabled()) e.printStackTrace();
				} else if (e instanceof IOException) {
					logger.log(LogCodeManager.getPriority(LogCode.JFC00818),
							LogCodeManager.getMessage(LogCode.JFC00818,
									machinename, e.getMessage()));
					logger.debug(e);
					if (logger.isDebugEnabled()) e.printStackTrace();
				} else {
					logger.log(LogCodeManager.getPriority(LogCode.JFC00817),
							LogCodeManager.getMessage(LogCode.JFC00817,
									machinename,e.getMessage()));
					logger.debug(e);
					if (logger.isDebugEnabled()) e.printStackTrace();
				}
			}
			if (cnt <= 0) {
				ClusterManagerFactory.getClusterManager().
					removeResponseMachine(machinename);
				break;
			}
			try {
				// An interrupted sleep is logged, and the next try starts at once.
				Thread.sleep(sleepTime);
			}catch(InterruptedException ie){
				logger.log(LogCodeManager.getPriority(LogCode.JFC00820),
						LogCodeManager.getMessage(LogCode.JFC00820, machinename));
			}
		}while(cnt-- > 0);
		return null;
	}
}
