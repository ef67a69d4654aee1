package jp.dravovio.jfc.model.systemlog;

import java.util.Map;

import jp.dravovio.jfc.ActionParameter;

/**
 * システムログの種別を表すクラス.
 * <p>
 * 新規機能を追加するシステムでは、システムログの出力を行うことが多い。
 * システムログは独自のフォーマットで出力されたうえで利用されることが多いため、
 * システムログの種別を表すクラスが定義されたうえで利用をする形が望ましい。
 * <p>
 * <code>SystemlogManager</code>では、システムログをフィルタリングしつつ取得するが、その際の条件として利用する。
 * また、パラメータでも種別毎のシステムログを表示できるようにWeb側からの制御を可能にする.
 *
 * @see SystemlogCondition#setLogKind(SystemlogKind)
 * @see SystemlogCondition#getLogKind()
 *
 */
public interface SystemlogKind {

    /**
     * 種別IDを取得する。
     * <p>
     * 種別IDはシステムログ種別を一意に分別する名称であるから取得結果はシステムで一意なものとすること。
     *
     * @return 種別を表す名称
     */
    public String getId();

    /**
     * ロケールに合致するシステムログ種別の表示用ラベル文字列を返す。
     * @param ap 動作中の機能
     * @return ロケールに合致する表示用の文字列
     */
    public String getLabel(ActionParameter ap);

    /**
     * システムログの種別情報を保持する。
     * <p>
     * これは柔軟性を意味する。
     *
     * @return 種別情報
     */
    public Map<String, String> getParamMap();

}
