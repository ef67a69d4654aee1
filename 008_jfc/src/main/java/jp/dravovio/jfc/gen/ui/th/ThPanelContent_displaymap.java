/*
 * Generates a placeholder div for a map panel. process emits markup only for type google and
 * returns an empty string for any other type, including null.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Displaymapからhtmlを生成する.
 */
public class ThPanelContent_displaymap extends ThPanelContentBase {

    // ロガー
    protected Logger logger = LogManager.getLogger(ThPanelContent_displaymap.class.getName());

    /**
     * Displaymap
     */
    private Displaymap displaymap;

    /**
     * コンストラクタ.
     * @param ipc IPanelChoice
     * @param thgen ThGenerator
     * @param pcontent PanelContentのスクリプト格納用
     */
    public ThPanelContent_displaymap(
        IPanelChoice ipc, ThGenerator thgen, StringBuilder pcontent) {

        super(thgen, pcontent);
        this.displaymap = (Displaymap) ipc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String process(String basetab) {

        String type = this.displaymap.getType();

        // The comparison is case-sensitive, and putting the literal first lets a null type fall
        // through without an exception.
        if("google".equals(type)) {
            return process_google(basetab);
        }

        return "";
    }

    /**
     * googleタイプの場合の処理
     * @param basetab basetab
     * @return html
     */
    public String process_google(String basetab) {

        /*
         * サンプル（JSPの場合）
         * <div id="map" style="width: 450px; height: 450px;"></div>
         */

        StringBuilder sb = new StringBuilder();
        // Width and height are inserted verbatim into the style, so they must carry their own CSS
        // units such as px. The id is fixed as map, so only one such div per page keeps that id
        // unique.
        sb.append("<div")
          .append(" id=\"map\"")
          .append(" style=\"width: ").append(this.displaymap.getWidth()).append(";")
          .append(" height: ").append(this.displaymap.getHeight()).append(";")
          .append("\"")
          .append(">")
          .append("</div>").append(CR);
        return sb.toString();
    }

}
