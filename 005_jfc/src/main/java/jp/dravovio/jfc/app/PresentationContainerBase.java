package jp.dravovio.jfc.app;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * PresentationContainerクラス用の共通メソッドを宣言するinterfaceです。
 */
public interface PresentationContainerBase {

    /**
     * ソートに使用するテーブル名を取得します。<br/>
     *
     * @return containerに保存された値
     * @see    #setSortable(String)
     */
    String getSortable();

    /**
     * ソートに使用するテーブル名を設定します。<br/>
     *
     * @param   str         設定するテーブル名
     * @see #getSortable()
     */
    void setSortable(String str);

    /**
     * ソートに使用するカラム名を取得します。<br/>
     *
     * @return containerに保存された値
     * @see    #setSort(String)
     */
    String getSort();

    /**
     * ソートに使用するカラム名を設定します。<br/>
     *
     * @param   str         設定するカラム名
     * @see #getSort()
     */
    void setSort(String str);

    /**
     * ソートの順序を取得します。<br/>
     *
     * @return containerに保存された値
     * @see    #setOrder(String)
     */
    String getOrder();

    /**
     * ソートの順序を設定します。<br/>
     *
     * @param   str         設定する順序
     * @see #getOrder()
     */
    void setOrder(String str);

    /**
     * Containerに保存されたjshcontnumを取得します。<br/>
     *
     * @return  containerに保存された値
     * @see #setJshcontnum(int)
     */
    int getJshcontnum();

    /**
     * jshcontnumをContainerに保存します。<br/>
     *
     * @param   i         設定するjshcontnum
     * @see #getJshcontnum()
     */
    void setJshcontnum(int i);

    /**
     * ソートに使用するテーブル名をStringで取得します。<br/>
     * <br/>
     * 値は文字列として返されますが、getSortableによる値と等しい値を表現しています。<br/>
     *
     * @return containerに保存された値
     * @see    #setSortable(String)
     * @see    #setSortableByString(String)
     */
    String getSortableAsString();

    /**
     * ソートに使用するカラム名をStringで取得します。<br/>
     * <br/>
     * 値は文字列として返されますが、getSortによる値と等しい値を表現しています。<br/>
     *
     * @return containerに保存された値
     * @see    #setSort(String)
     * @see    #setSortByString(String)
     */
    String getSortAsString();

    /**
     * ソートの順序をStringで取得します。<br/>
     * <br/>
     * 値は文字列として返されますが、getOrderによる値と等しい値を表現しています。<br/>
     *
     * @return containerに保存された値
     * @see    #setOrder(String)
     * @see    #setOrderByString(String)
     */
    String getOrderAsString();

    /**
     * jshcontnumをStringで取得します。<br/>
     * <br/>
     * 値は文字列として返されますが、getJshcontnumによる値と等しい値を表現しています。<br/>
     *
     * @return containerに保存された値
     * @see    #setJshcontnum(int)
     * @see    #getJshcontnum()
     */
    String getJshcontnumAsString();

    /**
     * ソートに使用するテーブル名をStringで設定します。<br/>
     *
     * @param   str         設定するテーブル名
     * @see #getSortableAsString() 
     */
    void setSortableByString(String str);

    /**
     * ソートに使用するカラム名をStringで設定します。<br/>
     *
     * @param   str         設定するカラム名
     * @see #getSortAsString() 
     */
    void setSortByString(String str);

    /**
     * ソートの順序をStringで設定します。<br/>
     *
     * @param   str         設定する順序
     * @see #getOrderAsString()
     */
    void setOrderByString(String str);

    /**
     * jshcontnumをStringで設定します。<br/>
     *
     * @param   str  設定するjshcontnum
     * @see #getJshcontnumAsString()
     */
    void setJshcontnumByString(String str);

    /**
     * XMLドキュメントを作成するメソッドです。<br/>
     *
     * @return Document DOM
     * @exception ParserConfigurationException
     */
    Document makeDocument() throws ParserConfigurationException;

    /**
     * XMLドキュメント(DOM)にデータを付加するメソッドです。<br/>
     *
     * @param doc XMLドキュメント（DOM）
     */
    void makeElement(Node doc);

    /**
     * XMLドキュメントを作成するメソッドです。<br/>
     *
     * @return XMLドキュメント
     */
    String makeTextDocument();

    /**
     * XMLドキュメントの内容を作成するメソッドです。<br/>
     *
     * @param strbuf XMLテキストデータ
     */
    void makeTextElement(StringBuilder strbuf);

    /**
     * XMLドキュメントの内容を作成するメソッドです。<br/>
     *
     * @param writer XMLテキストデータ
     * @throws IOException 
     */
    void makeTextElement(Writer writer) throws IOException;

    /**
     * XMLドキュメントの内容を作成するメソッドです。<br/>
     *
     * @param writer XMLテキストデータ
     */
    void makeTextElement(PrintWriter writer);

    /**
     * XMLドキュメント(Attribute)の内容を作成するメソッドです。<br/>
     *
     * @param strbuf XMLテキストデータ(Attribute)
     */
    void makeTextAttribute(StringBuilder strbuf);

    /**
     * XMLドキュメント(Attribute)の内容を作成するメソッドです。<br/>
     *
     * @param writer XMLテキストデータ(Attribute)
     * @throws IOException 
     */
    void makeTextAttribute(Writer writer) throws IOException;

    /**
     * XMLドキュメント(Attribute)の内容を作成するメソッドです。<br/>
     *
     * @param writer XMLテキストデータ(Attribute)
     */
    void makeTextAttribute(PrintWriter writer);

    /**
     * HashMapで利用されるhashCodeを実装します
     *
     * @return ハッシュコード
     */
    @Override
    int hashCode();

    /**
     * オブジェクトの内容を比較します。<br/>
     *
     * @param obj 比較先のオブジェクト
     * @return true equalsした場合
     */
    @Override
    boolean equals(Object obj);
}
