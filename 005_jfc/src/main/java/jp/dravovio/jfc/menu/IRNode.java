package jp.dravovio.jfc.menu;

import javax.xml.bind.annotation.XmlTransient;

/**
 * 入れ子可能オブジェクトの基本メソッド群を定義します。
 * <li>自己の親オブジェクトを保持します。
 */
@XmlTransient
public interface IRNode {

    /** 親パラメータ保持型ノード（親となるノード）を設定します。 */
    public void rSetParentRNode(IRNode parentNode);

    /** 親パラメータ保持型ノード（親となるノード）を取得します。 */
    public IRNode rGetParentRNode();

    /** 親パラメータ保持型ノード（子となるノード配列）を取得します。 */
    public IRNode[] rGetRNodes();
}
