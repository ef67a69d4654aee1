package jp.dravovio.util;

import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * XMLタグ内テキスト個所つど文字列置換を行うクラス。
 * {@link DetectListener}として、文字列置換規則を実装する。
 * XMLのタグがまたがってはいけない。（まずはXMLの枠を外側に作っておく）
 */
public class ReplaceProcessor implements DetectListener {
	/** 置換MAP */
    protected Map convertTable;

    /**
     * コンストラクタ
     * @param convertTable 置換MAP
     */
    public ReplaceProcessor(Map convertTable) {
        this.convertTable = convertTable;
    }

    /**
     * XMLリスナー。
     * テキストノードの場合のみ文字列置換のキックを行う。
     */
    public void detect(Node text) {
        // Other node types pass through unchanged. CDATA sections are Text nodes, so they are
        // replaced too.
        if (!(text instanceof Text))
            return;
        replaceString(text, convertTable);
    }

    /**
     * {@link #replaceString(String, Map)}のXML間接呼び出し。
     * ノードの値を置換し、置換結果も戻す。
     * @param elem xml置換対象
     * @param replaceString 置換MAP
     */
    public static String replaceString(Node elem, Map replaceString) {
        // The result is written back into the node, changing the DOM, and is also returned.
        String s=replaceString(elem.getNodeValue(), replaceString);
        elem.setNodeValue(s);

        return s;
    }

    /**
     * 文字列置換。
     * @param s 対象文字列
     * @param replaceString 置換MAP
     */
    public static String replaceString(String s, Map replaceString) {
        return StringUtil.replace(s,replaceString);
    }

}
