/*
 * Wraps each non-empty panel in a div carrying its optional class and align attributes, framed by
 * begin/end HTML comments when the panel has a name. When the generator's fid starts with
 * searchList, the body div is hidden with id bodyarea. In that case the pagetitle div also gets a
 * top margin and an inner pagetitleContainer div.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Panel;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class is preparation process manager of standard JSP's presentation
 * layout.
 * <br/>
 *
 */
public class JspLayoutManager_standard extends JspLayoutManagerBase {

    protected Logger logger = Logger.getLogger(JspLayoutManager_standard.class.getName());

    public JspLayoutManager_standard(Layout layout, JspGenerator jspgen) {
        super(layout, jspgen);
    }

    /**
     * Add content of panel.
     *
     * @param panel
     * @param content
     * @param sb
     */
    @Override
    public void addPanelContent(Panel panel, String content, StringBuilder sb) {
        // Null or empty content emits nothing at all, not even an empty div.
        if (content == null || content.length() == 0) {
            return;
        }

        String tid = panel.getName();
        if (tid != null && tid.length() > 0) {
            sb.append("<!-- begin ")
              .append(tid)
              .append(" -->")
              .append(CR);
        }

        sb.append("<div");

        String align = panel.getAlign();
        String classname = panel.getPanelClass();

        // Class is written before align; for example, class box and align center give <div
        // class="box" align="center">.
        if (classname != null && classname.length() > 0) {
            sb.append(" ").append("class")
              .append("=\"").append(classname).append("\"");
        }
        if (align != null && align.length() > 0) {
            sb.append(" ").append("align")
              .append("=\"").append(align).append("\"");
        }

        // With no generator, the opening tag is closed and the content appended without the
        // searchList handling.
        if (jspgen != null) {
            final boolean isSearchList = StringUtils.startsWith(jspgen.fid, "searchList");
            if (isSearchList) {
                if ("body".equals(tid)) {
                    // BODYは隠す
                    sb.append(" id=\"bodyarea\" style=\"visibility: hidden;\"");
                }

            }

            final boolean isSearchListPagetitle = "pagetitle".equals(tid) && isSearchList;
            if (isSearchListPagetitle) {
                // 一覧画面のページタイトル領域にstyle属性を追加
                sb.append(" style=\"margin-top: 5px;\"");
            }

            sb.append(">").append(CR);

            // The extra inner div is added only for the searchList pagetitle panel, so its content
            // is nested one level deeper.
            if (isSearchListPagetitle) {
                sb.append("<div class=\"pagetitleContainer\">").append(CR)
                  .append(content)
                  .append("</div>").append(CR);
            } else {
                sb.append(content);
            }

        } else {
            sb.append(">").append(CR)
              .append(content);
        }

        sb.append("</div>").append(CR);

        if (tid != null && tid.length() > 0) {
            sb.append("<!-- end " + tid + " -->").append(CR);
        }
        // A trailing blank line separates each panel from the next.
        sb.append(CR);
    }

}
