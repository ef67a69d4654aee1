/*
 * Value object pairing a required item key with an optional name, with equality and hashing built
 * from both fields. Both fields are set only in the constructor, through private setters, and no
 * shown method changes them afterward.
 */
package jp.dravovio.jfc.tools.xls2appschema;

import java.io.Serializable;

import jp.dravovio.util.ResourceManager;

import org.apache.commons.lang.StringUtils;

/**
 * モデル項目情報クラス
 *
 */
public class ModelitemInfo implements Serializable {

    private static final long serialVersionUID = -4214791870600879731L;
    private static ResourceManager rman = ResourceManager.getInstance("x2aj");

    private String key;
    private String modelitemName;

    /**
     * 型情報オブジェクトのコンストラクタ．
     * モデル項目固有のキーと，モデル項目の日本語名を引数に取る．
     * @param key モデル項目固有のキー
     * @param modelitemName 型の日本語名
     */
    public ModelitemInfo(String key, String modelitemName) {
        setKey(key);
        setModelitemName(modelitemName);
    }

    /**
     * モデル項目固有のキーのgetterメソッド．
     * @return モデル項目固有のキー
     */
    public String getKey() {
        return this.key;
    }

    /**
     * モデル項目固有のキーのsetterメソッド．
     * @param key モデル項目固有のキー
     */
    private void setKey(String key) {
        // Blank covers null, empty and whitespace-only keys. All of these are rejected with a
        // NullPointerException carrying text from the x2aj bundle, so every constructed object has
        // a non-blank key.
        if (StringUtils.isBlank(key)) {
            throw new NullPointerException(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.ModelitemInfo.setKey"));
        }
        this.key = key;
    }

    /**
     * 型の日本語名のgetterメソッド．
     * @return 型の日本語名
     */
    public String getModelitemName() {
        return this.modelitemName;
    }

    /**
     * 型の日本語名のsetterメソッド．
     * @param modelitemName 型の日本語名
     */
    private void setModelitemName(String modelitemName) {
        // A blank name is ignored and the field stays null; toString, equals and hashCode each
        // allow for that.
        if (StringUtils.isNotBlank(modelitemName)) {
            this.modelitemName = modelitemName;
        }
    }

    /**
     * 型情報をテキストの形で出力するメソッド．
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Example: key a1 with name Age gives a1 in double quotes followed by ", Age"; a null name
        // gives only the quoted key.
        sb.append("\"").append(key).append("\"");
        if (StringUtils.isNotBlank(modelitemName)) {
            sb.append(", ").append(modelitemName);
        }
        return sb.toString();
    }

    /**
     * 引数を同じかどうかを判定するメソッド．
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ModelitemInfo) {
            ModelitemInfo iteminfo = (ModelitemInfo)obj;
            String name = iteminfo.getModelitemName();
            String key = iteminfo.getKey();
            // The result is true only when the keys match and this item's name is non-null and
            // equal to the other's name; a null name on this side makes the result false.
            if (this.key.equals(key) && modelitemName != null && modelitemName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ハッシュコードを計算するメソッド．
     */
    @Override
    public int hashCode() {
        // The hash is the sum of the name hash (0 when the name is null) and the key hash. The
        // constructor guarantees a non-null key, so key.hashCode() cannot fail, and equal items
        // share both fields and therefore the same sum.
        int code = 0;
        if (modelitemName != null) {
            code = modelitemName.hashCode();
        }
        code += key.hashCode();
        return code;
    }
}
