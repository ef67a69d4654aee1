package jp.dravovio.jfc.model.juser;

/**
 * ユーザ情報要素 優先設定 情報要素 インタフェース
 */
public interface IPreferenceItem {


/* ------------------------
 * content
 * ------------------------*/
    /**
     * 設定内容
     */

    public String getContent();


    /**
     * 設定内容
     */
    public void setContent(final String content);


/* ------------------------
 * key
 * ------------------------*/
    /**
     * 設定項目名
     */

    public String getKey();


    /**
     * 設定項目名
     */
    public void setKey(final String key);
}
