package jp.dravovio.jfc;

/**
 * interface ClusterListener はクラスタで利用可能なマシンの増加・減少を通知する
 * マシンの状態を示す ClusterManager からのイベントをリッスンするリスナーインターフェースです。
 */
public interface ClusterListener {

    /**
     * 新しいアクティブなクラスタマシンが追加された際に呼び出されるメソッドです。
     * @param event ClusterEvent
     */
    void addResponseMachine(ClusterEvent event);

    /**
     * ダウンなどマシンの障害時にマシンが除外された際に呼び出されるメソッドです。
     * @param event ClusterEvent
     */
    void removeResponseMachine(ClusterEvent event);

}
