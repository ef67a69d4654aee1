package jp.dravovio.jfc;

/**
 * 解放のためのインターフェース
 *
 */
public interface Releasable {
    /**
     * リソースを解放する
     */
    public void release();
}
