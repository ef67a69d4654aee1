package jp.dravovio.jfc;

/**
 * クラス ClusterEvent はクラスタ参加のマシンの状態を示す ClusterManager からのイベントを表すクラスです。
 */
public class ClusterEvent {

    /** 利用可能なマシンが追加されたステータスです。 */
    public static final String AddResponseMachineStatus = "addResponseMachine";
    /** 障害などにより応答のないマシンを除外したステータスです。 */
    public static final String RemoveResponseMachineStatus = "removeResponseMachine";

    /**
     * ClusterManagerImpl only passes AddResponseMachineStatus or RemoveResponseMachineStatus. The
     * constructor itself does not check.
     */
    private String status;
    private String machinename;

    /**
     * ClusterEvent オブジェクトのコンストラクタ。
     * @param status マシンのステータス
     * @param machinename マシン名
     */
    public ClusterEvent(String status, String machinename) {
        this.status = status;
        this.machinename = machinename;
    }

    /**
     * ステータスを取得します。
     * @return the ステータス
     */
    public String getStatus() {
        return status;
    }

    /**
     * マシン名を取得します。
     * @return the マシン名
     */
    public String getMachinename() {
        return machinename;
    }


}
