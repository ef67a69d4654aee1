package jp.dravovio.jfc;

/**
 * 実行スレッドの進捗を伝えるためのリスナを設定するためのインターフェース
 *
 *
 */
public interface ProgressRecordable {
    /**
     * リスナへ実行スレッドの進捗を通知する
     * 
     * @param progress 進捗率
     */
    public void setProgress(int progress);
    
    /**
     * 進捗を通知するリスナを追加する
     * 
     * @param jobid ジョブID
     * @param l 進捗を通知するリスナ
     */
    public void addProgressListener(int jobid, ProgressListener l);
    
    /**
     * リスナに対する進捗の通知をやめる
     * 
     * @param l 通知をやめるリスナ
     */
    public void removeProgressListener(ProgressListener l);
}
