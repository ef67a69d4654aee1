/*
 * Base for generators whose XSL body is fixed text. Only the project reaches the parent
 * constructor, and the action type, file name and match target are all empty strings. gBody writes
 * the template start and then each line from getContents, in order.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 固定の内容を出力するXSLテンプレートを生成します。<br>
 */
public abstract class XslStaticGenerator extends XslGenerator {

    /** ロガーを保持します **/
    protected Logger logger = LogManager.getLogger(XslStaticGenerator.class.getName());

    /**
     * @param project
     */
    public XslStaticGenerator(Project project) {
        super(project, null/*action*/, null/*presentation*/, null/*pmodel*/, null/*idref*/, null/*displaymodel*/);
    }


    protected String getActionType() {
        return "";
    }

    public String getFilename() {
        return "";
    }

    protected String getMatchTarget() {
        return "";
    }

    protected void gBody(TabBuffer sb) {
        sb.append_cr(comment("gBody"));
        gTemplate(sb);
        // Each string becomes one output line, so getContents must return an array, even if it is
        // empty.
        String[] contents = getContents();
        for (int i = 0; i < contents.length; i++) {
            sb.append_cr(contents[i]);
        }
    }

    /**
     * 出力するタグを返します。
     * @return 出力文字列の配列
     */
    protected abstract String[] getContents();

}
