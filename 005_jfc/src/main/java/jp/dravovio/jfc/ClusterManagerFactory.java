/*
 * Builds, once when the class is loaded, the one ClusterManager that getClusterManager returns to
 * all callers. The static block reads a class name from PropertyManager under this class's own
 * full name, loads it with Class.forName and instantiates it through its no-argument constructor.
 * It keeps the object only if it implements ClusterManager, and otherwise falls back to
 * ClusterManagerImpl. An exception thrown by a configured class's constructor is logged and
 * treated like a failed lookup.
 */
package jp.dravovio.jfc;

import org.apache.log4j.Logger;

/**
 * クラス ClusterManagerFactory は ClusterManager のファクトリクラスです。
 * static 初期化にて ClusterManager のインスタンスを生成します。
 */
public class ClusterManagerFactory {

    static private final String ClusterManagerSystemPropertyName = "jp.dravovio.jfc.ClusterManagerFactory";

    static private ClusterManager instance = null;
    static private Logger logger = Logger.getLogger(ClusterManagerFactory.class.getName());

    static {
        String clustermanClassname = PropertyManager.getProperty(ClusterManagerSystemPropertyName);
        // Logged at debug level before creation, so a failed lookup can be traced back to the
        // configured name, which may be null.
        logger.debug("clusterman classname=" + clustermanClassname);
        ClusterManager clusterman = createClusterManager(clustermanClassname);
        if (clusterman == null) {
            // ClusterManagerImpl's constructor reads the jfccluster bundle and, when use_cluster
            // is true, starts an RMI registry and a JMX connector. That work therefore happens
            // inside this class's static initialization.
            clusterman = new ClusterManagerImpl();
        }
        instance = clusterman;
    }

    /**
     * ClusterManager のインスタンスを返します。
     * @return ClusterManager のインスタンスを返します。
     */
    static public ClusterManager getClusterManager() {
        return instance;
    }

    /**
     * ClusterManager を実装したクラスクラス名からClusterManagerオブジェクトを生成します。
     * CLASS PATHから変換作業を行います。
     * @param clustermanClassname クラス名
     * @return ClusterManagerオブジェクトを生成します。
     */
    static private ClusterManager createClusterManager(String clustermanClassname) {
        if (clustermanClassname == null) {
            return null;
        }
        Class clustermanClass = null;
        try {
            clustermanClass = Class.forName(clustermanClassname);
        } catch (ClassNotFoundException e) {
            logger.warn("clusterman class " + clustermanClassname + " is not found", e);
            return null;
        }

        return createClusterManager(clustermanClass);
    }

    /**
     * ClusterManager を実装したクラスからClusterManagerオブジェクトを生成します。
     * @param clustermanClass クラスオブジェクト
     * @return ClusterManagerオブジェクトを生成します。
     */
    static private ClusterManager createClusterManager(Class clustermanClass) {
        if (clustermanClass == null) {
            return null;
        }
        Object clustermanobj = null;
        try {
            clustermanobj = clustermanClass.newInstance();
        } catch (InstantiationException e) {
            logger.warn("failed to create clusterman class " + clustermanClass, e);
            return null;
        } catch (IllegalAccessException e) {
            logger.warn("failed to create clusterman class " + clustermanClass, e);
            return null;
        } catch (Exception e) {
            logger.warn("failed to create clusterman class " + clustermanClass, e);
            return null;
        }
        if (!(clustermanobj instanceof ClusterManager)) {
            logger.warn("Invalid instance of ClusterManager, class " + clustermanClass);
            return null;
        }
        return (ClusterManager)clustermanobj;
    }

}
