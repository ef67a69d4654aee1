package jp.dravovio.jfc;

import jp.dravovio.jfc.error.Jfcerrors;

/**
 * 画面に表示するメッセージを生成するリスナー。
 */
public interface ScreenMessageListener {
    /**
     * 画面に表示するメッセージを生成する。生成しない場合はnullを返す。
     *
     * @param p ActionParameter
     * @return メッセージ
     */
    public Jfcerrors createMessage(ActionParameter p);
}
