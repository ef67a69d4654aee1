package jp.dravovio.jfc;

/**
 * 実行スレッドの進捗を通知するためのリスナ
 *
 *
 */
public interface ProgressListener {
    /**
     * 実行スレッドの進捗を通知する
     * 
     * @param jobid ジョブID
     * @param progress 進捗率
     */
    public void setProgress(int jobid, int progress);
}
