/*
 * Generates a standalone print-all selection JSP: not a Tiles page, with no automatic logon check,
 * and with the file name held in fid. process0 writes an optional CVS header and a page directive
 * with the encoding, imports and error page. It then writes one scriptlet that builds choice_map
 * and choice_type_map from the show action's prints matched to its links, and output_method_map
 * from the enabled output methods, storing all three as request attributes. Next it sets
 * default_output_method, and formname when the link's parent display model yields an idref. Only
 * in that case does it import ../system/selectPrintAll.jsp.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Print;
import jp.dravovio.jfc.gen.appschema.Printall;
import jp.dravovio.jfc.gen.appschema.Printlayout;
import jp.dravovio.jfc.gen.appschema.Project;

public class JspGenerator_printAll extends JspGenerator
{
    //-------------------------------------------------------------------------

    private Link link;

    //-------------------------------------------------------------------------

    public JspGenerator_printAll(
            Project project,
            Action action,
            Presentation presentation,
            String jspfilename,
            Link link
          )
    {
        super(project, action, presentation, jspfilename);
        this.link = link;
    }

    //-------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     */
    protected String getActionType() {return null;}

    /**
     * {@inheritDoc}
     * <p>
     * このＪＳＰファイルは規定の形式のファイルを生成します。
     * ファイル名は、コンストラクタで引数として渡される「jspfilename」を返します。
     */
    public String getFilename() {
        return fid;
    }

    /**
     * {@inheritDoc}
     * <p>
     * このＪＳＰファイルは規定の形式のファイルを生成します。
     * Tiles対象ではありません。
     */
    public boolean isTiles() {
        return false;
    }

    /**
     * {@inheritDoc}
     * <p>
     * このＪＳＰファイルのセキュリティチェック処理の
     * 自動出力は、抑制します。
     */
    public boolean outputCheckLogonTag() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    protected String[] getImportList() {
        // java.util.* covers the Map and LinkedHashMap types used in the generated scriptlet.
        String[] ss = {"java.util.*"};
        return ss;
    }

    //-------------------------------------------------------------------------
    /**
     * {@inheritDoc}
     * <p>
     * JSPドキュメントのプロローグとエピローグ以外の部分を生成します。
     */
    public String process0()
    {
        StringBuilder sb = new StringBuilder();

        // When the project uses CVS, a $Id:$ keyword line is written inside a JSP comment at the
        // top.
        boolean useCVSFlag = project.getUseCVS();

        // ＣＶＳ情報
        if (useCVSFlag) {
            sb.append("<%--");
            sb.append(CR);
            sb.append(" $Id:$");
            sb.append(CR);
            sb.append("--%>");
            sb.append(CR);
            sb.append("");
            sb.append(CR);
        }

        sb.append("<%@ page pageEncoding=\"");
        sb.append(getEncoding());
        sb.append("\"");

        String[] importlist = getImportList();
        // Entries are joined with commas and no trailing one; {"a.*","b.*"} would give
        // import="a.*,b.*". The current single entry gives no comma.
        if (importlist != null) {
            sb.append(CR);
            sb.append("    import=\"");
            for (int i = 0; i < importlist.length; i++) {
                sb.append(importlist[i]);
                if (i + 1 < importlist.length) {
                    sb.append(",");
                }
            }
            sb.append("\"");
        }

        String errorpage = presentation.getErrorpage();
        // An errorPage attribute is added only when the presentation names a non-empty error page.
        if (errorpage!=null && errorpage.length() > 0) {
            sb.append(" errorPage=\"" + errorpage + "\"");
        }

        sb.append(" %>");
        sb.append(CR);

        sb.append("<%");
        sb.append(CR);
        // Both map helpers write into the single scriptlet opened just above and closed right
        // after them.
        gSetChoiceMap(sb);
        sb.append(CR);
        // printall may be null here; gSetOutputMethodMap hands it straight to the AppSchemaUtil
        // checks.
        Printall printall =  AppSchemaUtil.getPrintall(action);
        gSetOutputMethodMap(sb, printall);
        sb.append("%>");
        sb.append(CR);

        sb.append(CR);

        String default_output_method;

        // With no printall the default becomes zip; with a printall whose default output method is
        // null, no default_output_method is set at all.
        if (printall == null) {
            // printallの指定がない場合、デフォルトの出力方法はzipとします。
            default_output_method = "zip";
        } else {
            default_output_method = printall.getDefaultOutputMethod();
        }

        if (default_output_method != null) {
            sb.append("<c:set var=\"default_output_method\" scope=\"request\">");
            sb.append(default_output_method);
            sb.append("</c:set>");
            sb.append(CR);
        }

        String idref = getIdref();

        // Without an idref the page still sets the maps and the default output method, but it has
        // neither formname nor the import of selectPrintAll.jsp.
        if (idref == null) {
            return sb.toString();
        }

        sb.append("<c:set var=\"formname\" scope=\"request\">");
        // formname is the action id built from this action and the display model idref.
        sb.append(JspPanelContentBase.createActionId(getAction(), idref));
        sb.append("</c:set>");
        sb.append(CR);

        // c:import with a context-relative URL shares the current request, so the request-scoped
        // attributes set above are visible to the imported page.
        sb.append("<c:import url=\"../system/selectPrintAll.jsp\"/>");

        sb.append(CR);

        return sb.toString();
    }

    //-------------------------------------------------------------------------

    private void gSetChoiceMap(StringBuilder sb)
    {
        sb.append("  ");
        sb.append("Map<String,String> choice_map = new LinkedHashMap<String, String>();");
        sb.append(CR);
        sb.append("  ");
        sb.append("Map<String,String> choice_type_map = new LinkedHashMap<String, String>();");
        sb.append(CR);

        // The prints come from the show action of the same model idref, and the links from that
        // action's first presentation. With no presentations the link list is empty and no entries
        // are written. prints must be non-null because the loop walks it directly.
        Action showAction = AppSchemaUtil.getActionByModelIdAndType(project, action.getIdref(), "show");
        Print[] prints = AppSchemaUtil.getPrint(showAction);
        Presentation[] showPresentations = AppSchemaUtil.getPresentation(project, showAction);
        Link[] links = showPresentations != null && showPresentations.length > 0 ?
                       AppSchemaUtil.findLink(showPresentations[0]) : new Link[]{};

        for (Print print : prints) {

            String paction = print.getAction();

            for (Link link : links) {
                // A link matches only when its type is "action" and its action equals the print's
                // action, so the print's action must be non-null.
                if ("action".equals(link.getType()) &&
                    paction.equals(link.getAction())) {

                    // アクション名の最初の"_"以降をキーとする
                    String key = link.getAction();
                    // The key is the text after the first underscore: "order_printA" becomes
                    // "printA". Because ptr must exceed zero, a name with no underscore or a
                    // leading one is kept whole.
                    int ptr = key.indexOf("_");
                    if (ptr > 0) {
                        key = key.substring(ptr+1);
                    }

                    String label = link.getLabel();
                    String rkey = JFCAppResourceGenerator.getCommonKey(label);

                    // When no common resource key exists for the label, a link resource key is
                    // built from the key and the action and registered with the label, so the
                    // generated map points to a defined resource.
                    if (rkey == null) {
                        // とりあえず、つくる
                        rkey = JFCAppResourceGenerator.createLinkResourceKey(key,
                                                                              null,  // linkgroup:null
                                                                              null,  // menu:null
                                                                              link.getAction(),
                                                                              label,
                                                                              this); // ae
                        JFCAppResourceGenerator.put(rkey, label);
                    }

                    Printlayout printlayout = null;
                    IRNode node = print.getIdrefAsIRNode();

                    // Only a print whose idref resolves to a Printlayout produces map entries; any
                    // other print is skipped for this link.
                    if (node!=null && (node instanceof Printlayout)) {
                        printlayout = (Printlayout)node;
                    }

                    if (printlayout != null) {
                        sb.append("  ");
                        sb.append("choice_map.put(\"");
                        sb.append(key);
                        sb.append("\", \"");
                        sb.append(rkey);
                        sb.append("\");");
                        sb.append(CR);
                        sb.append("  ");
                        sb.append("choice_type_map.put(\"");
                        sb.append(key);
                        sb.append("\", \"");
                        sb.append(printlayout.getType());
                        sb.append("\");");
                        sb.append(CR);
                        // Only the first matching link with a layout is used per print. Two prints
                        // that yield the same key make the generated code put twice, and the later
                        // value wins.
                        break;
                    }
                }
            } // end of for link...
        } // end of for paction...

        sb.append("  ");
        sb.append("request.setAttribute(\"choice_map\", choice_map);");
        sb.append(CR);
        sb.append("  ");
        sb.append("request.setAttribute(\"choice_type_map\", choice_type_map);");
        sb.append(CR);

    }

    /**
     * Adds each enabled method in the fixed order zip, sheet, pdf, rtf, with the same string as
     * key and value, so the generated map keeps that order.
     */
    private void gSetOutputMethodMap(StringBuilder sb, Printall printall) {
        sb.append("  ");
        sb.append("Map<String,String> output_method_map = new LinkedHashMap<String, String>();");
        sb.append(CR);

        if (AppSchemaUtil.isEnablePrintallOutputMethodZip(printall)) {
            sb.append("  ");
            sb.append("output_method_map.put(\"zip\", \"zip\");");
            sb.append(CR);
        }
        if (AppSchemaUtil.isEnablePrintallOutputMethodSheet(printall)) {
            sb.append("  ");
            sb.append("output_method_map.put(\"sheet\", \"sheet\");");
            sb.append(CR);
        }
        if (AppSchemaUtil.isEnablePrintallOutputMethodPdf(printall)) {
            sb.append("  ");
            sb.append("output_method_map.put(\"pdf\", \"pdf\");");
            sb.append(CR);
        }
        if (AppSchemaUtil.isEnablePrintallOutputMethodRtf(printall)) {
            sb.append("  ");
            sb.append("output_method_map.put(\"rtf\", \"rtf\");");
            sb.append(CR);
        }
        sb.append("  ");
        sb.append("request.setAttribute(\"output_method_map\", output_method_map);");
        sb.append(CR);
    }

    //-------------------------------------------------------------------------

    private String getIdref()
    {
        // The idref comes from the link's parent node and only when that is a Displaymodel or a
        // Displaymodelgroup; a missing link, a missing parent or any other parent type yields
        // null.
        if (link==null) { return null;}

        IRNode parentnode = link.rGetParentRNode();
        if (parentnode==null) { return null;}

        String idref = null;

        if (parentnode instanceof Displaymodel) {
            Displaymodel dmodel = (Displaymodel)parentnode;
            idref = dmodel.getIdref();
        } else if (parentnode instanceof Displaymodelgroup) {
            Displaymodelgroup dmodel = (Displaymodelgroup)parentnode;
            idref = dmodel.getIdref();
        }

        return idref;
    }

    //-------------------------------------------------------------------------

}
