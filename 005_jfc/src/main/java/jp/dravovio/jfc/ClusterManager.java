package jp.dravovio.jfc;

/**
 * The instance in use is the one built by ClusterManagerFactory.
 */
public interface ClusterManager {

    /**
     * Used when jfccluster gives no connect.retry / connect.sleeptime value.
     */
    int DEFAULT_RETRY_COUNT = 2;
    int DEFAULT_SLEEP_TIME = 3000;
    /**
     * Highest 1-based index scanned for cluster_list.* keys; entries numbered above 100 are
     * ignored.
     */
    int CLUSTER_LIMIT_SIZE = 100;
    /**
     * Port of the local RMI registry, and default port in URLs built from cluster_list.ipaddr.N.
     */
    int DEFAULT_JMX_PORT = 8999;
    /**
     * Port on which the JMX connector server's RMI objects are exported.
     */
    int DEFAULT_RMI_PORT = 8998;

    //クラスタを組むかどうか
    /**
     * クラスタを構成しているかをを取得します。
     * @return クラスタを構成している場合は true、それ以外は false
     */
    boolean getUseCluster();

    //リトライ回数
    /**
     * 最大リトライ回数を取得します。
     * @return リトライ回数
     */
    int getRetryCount();

    //スリープ時間
    /**
     * リトライ時の待ち時間を取得します。
     * @return スリープ時間
     */
    int getSleepTime();

    /**
     * このシステムのマシン名を取得します。
     * @return このシステムのマシン名
     */
    String getThisMachinename();

    /**
     * ClusterListener を登録します。
     * @param listener 登録する ClusterListener
     */
    void addClusterListener(ClusterListener listener);

    /**
     * 登録されている ClusterListener を削除します。
     * @param listener 削除する ClusterListener
     */
    void removeClusterListener(ClusterListener listener);

    /**
     * 新しく利用可能なマシンとしてシステムに追加します。
     * 追加したマシンは利用可能なマシンとして、呼び出し処理が行なわれます。
     * 未接続のマシンが再度接続可能になった時には、当該マシンをこのメソッドを
     * 呼び出すことで再度追加することが出来ます。
     * @param machinename 追加するマシン名
     */
    void addResponseMachine(String machinename);

    /**
     * 障害などにより利用不可能となったマシンをシステムから除外します。
     * 除外したマシンは、停止状態とされ、分散処理呼び出し時にも除外され処理の対象から
     * 外されます。
     * @param machinename 除外するマシン名
     */
    void removeResponseMachine(String machinename);

    /**
     * 登録されたクラスタに登録されているMBeanServerConnectionFactoryBeanWrapper
     * の配列を取得します。
     * @return 登録されたクラスタに登録されているMBeanServerConnectionFactoryBeanWrapperの配列
     */
    MBeanServerConnectionFactoryBeanWrapper[] getMBeanServerConnectionFactoryBeanWrapperList();

    /**
     * 指定されたマシンが現在利用可能な状態かをチェックします。
     * 指定されたマシンが登録されていて、利用可能な状態とされていなかった場合は、
     * システムに追加しチェックOKとします。
     * @param machinename チェックするマシン名
     */
    void checkActive(String machinename);

    /**
     * 当該 ClusterManager に関連するリソースの解放を行います。
     */
    void close();

}
