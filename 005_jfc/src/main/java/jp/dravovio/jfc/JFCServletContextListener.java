/*
 * Releases shared resources when the web application stops. Startup does nothing. Shutdown first
 * closes the cluster node obtained from ClusterManagerFactory, then destroys the AddressResolver
 * singleton if it reports itself valid.
 */
package jp.dravovio.jfc;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import jp.dravovio.util.address.AddressResolver;

/**
 * コンテキストの開始/終了に伴うリスナークラスです。<br>
 * アプリケーションの基本リスナーであり、終了フックではクラスタのクローズ処理、アドレス解決処理の破棄が行われます。<br>
 */
public class JFCServletContextListener implements ServletContextListener {

    /**
     * コンテキスト初期化フックです。<br>
     * 初期化フックでは何もしません。<br>
     * @param sce コンテキストイベント
     */
    @Override
    public void contextInitialized( ServletContextEvent sce ) {
    }

    /**
     * コンテキスト破棄フックです。<br>
     * クラスタノードをクローズ処理し、アドレス解決処理を破棄します。<br>
     * @param sce コンテキストイベント
     */
    @Override
	public void contextDestroyed( ServletContextEvent sce ) {

        closeCluster();

        // getInstance and destroy run only when isValid reports a resolver in use.
        if( AddressResolver.isValid() ) {
            AddressResolver resolver = AddressResolver.getInstance();
            resolver.destroy();
        }
    }

    /**
     * クラスタノードをクローズ処理します。<br>
     */
    private void closeCluster() {
        ClusterManager clusterman = ClusterManagerFactory.getClusterManager();
        // A null manager means there is nothing to close, and shutdown still goes on to the
        // resolver.
        if( clusterman != null ) {
            clusterman.close();
        }
    }

}
