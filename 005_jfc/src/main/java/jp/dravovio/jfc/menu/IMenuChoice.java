/*
 * Common contract for entries a menu can hold: text and DOM rendering, copying, ordering, colours,
 * tooltip, icon class and image. It also inherits visitor acceptance from IRVisitable and
 * parent/child links from IRNode, so every entry can take part in a visitor walk.
 */
package jp.dravovio.jfc.menu;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public interface IMenuChoice extends IRVisitable, IRNode {

    /**
     * The three overloads write the element text into a StringBuilder, a Writer or a PrintWriter;
     * only the Writer form declares IOException.
     */
    public void makeTextElement(StringBuilder sb);
    public void makeTextElement(Writer writer) throws IOException;
    public void makeTextElement(PrintWriter pw);

    /** オブジェクトから複製を作成します。 */
    public Object clone();

    /** XMLドキュメントへ変換します。（DOM方式） */
    public Document makeDocument() throws ParserConfigurationException;

    public int getOrder();

    public int getOrder(int i);

    public Integer getOrderAsInteger();

     /**
     * 順序が保持されている場合はtrueを返します。<br>
     */
    public boolean checkOrder();

    public void setOrder(int order);

    public void setOrder(Integer order);

    public String getColor();

    public void setColor(String color);

    public String getLabelcolor();

    public void setLabelcolor(String labelcolor);

    public String getTooltip();

    public void setTooltip(String tooltip);

    public String getIconClass();

    public void setIconClass(String iconClass);

    /**
     * Menu画像データを取得します。
     * @see Img
     */
    public Img getImg();

    /**
     * Menu画像データを設定します。
     * @see Img
     */
    public void setImg(Img img);

    /** オブジェクトから文字列を生成します。 */
    public String makeTextDocument();

    /** オブジェクトから文字列を生成します。 */
    public String toString();
}
