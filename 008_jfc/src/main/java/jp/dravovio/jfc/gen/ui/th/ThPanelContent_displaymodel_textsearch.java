/*
 * Turns a textsearch displaymodel into a Thymeleaf div whose content comes from the
 * #jfc.textSearch expression at render time. It also writes a separate link4show_textsearch
 * fragment holding the link for each result. process first checks that the displayed items cover
 * the store model's primary keys. It then resolves the show and showList action names and passes
 * them both to the expression and to outputLinkTag.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.JspFormController;
import jp.dravovio.jfc.gen.JspRawContentGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * textsearchタイプのdisplaymodelをHTMLに出力する.
 */
public class ThPanelContent_displaymodel_textsearch extends ThPanelContent_displaymodel {

    // ロガー
    protected Logger logger = LogManager.getLogger(ThPanelContent_displaymodel_textsearch.class.getName());

    /**
     * コンストラクタ.
     * @param ipc IPanelChoice
     * @param thgen ThGenerator
     * @param pcontent PanelContent
     */
    public ThPanelContent_displaymodel_textsearch(IPanelChoice ipc, ThGenerator thgen, StringBuilder pcontent) {

        // The shorter constructors pass null for the idref, and this one also passes null for the
        // JspFormController.
        super(ipc, null, thgen, null, pcontent);
    }

    /**
     * コンストラクタ.
     * @param ipc IPanelChoice
     * @param thgen ThGenerator
     * @param jfcon JspFormController
     * @param pcontent PanelContent
     */
    public ThPanelContent_displaymodel_textsearch(IPanelChoice ipc, ThGenerator thgen, JspFormController jfcon, StringBuilder pcontent) {

        super(ipc, null, thgen, jfcon, pcontent);
    }

    /**
     * コンストラクタ.
     * @param ipc IPanelChoice
     * @param idref IDREF
     * @param thgen ThGenerator
     * @param jfcon JspFormController
     * @param pcontent PanelContent
     */
    public ThPanelContent_displaymodel_textsearch(IPanelChoice ipc, String idref, ThGenerator thgen, JspFormController jfcon, StringBuilder pcontent) {

        super(ipc, idref, thgen, jfcon, pcontent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String process(String basetab) {
        StringBuilder sb = new StringBuilder();

        IDisplaymodelChoice[] idc = displaymodel.getContent();
        logger.debug("items:" + (idc != null ? Arrays.asList(idc) : null));

        // Only Displayitem entries count toward the key check; other choice types are skipped.
        List<Displayitem> dlist = new ArrayList<>();
        if (idc != null) {
            for (int i = 0; i<idc.length; i++) {
                if (idc[i] instanceof Displayitem) {
                    dlist.add((Displayitem)idc[i]);
                }
            }
        }

        // The displaymodel idref names the model, and its store model supplies the primary keys
        // and the actions.
        Model _lp_model = AppSchemaUtil.getModel(this.thgen.getProject(), this.displaymodel.getIdref());

        Model _smodel = AppSchemaUtil.getStoreModel(_lp_model);

        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(_smodel);

        // Each item counts once if its name matches any key. Example: keys {code, branch} with
        // items {code, title} gives a count of 1, not 2, so an error is logged and nothing is
        // rendered. When there are no keys, the check is skipped.
        if (pkeys != null && pkeys.length > 0) {
            int existPkeyCounter = 0;
            for (Displayitem ditem : dlist) {
                for (PrimaryKey pkey : pkeys) {
                    if (ditem.getName().equals(pkey.getName())) {
                        existPkeyCounter++;
                        break;
                    }
                }
            }

            if(existPkeyCounter != pkeys.length) {
                Object[] o = {this.displaymodel.getIdref()};
                logger.error(this.rman.getValue("jsp.illegal.displaymodel.pkey", o));
                return "";
            }
        }

        String show_url = null;
        String showList_url = null;
        // The showList form name always derives from the idref, even when showList_url comes from
        // an action.
        String showList_formname = "showList" + SourceGenerator.capFirst(this.displaymodel.getIdref());

        // The first "show" and the first "showList" action of the store model win. Only when the
        // model has no actions are both URLs derived from idref up front. A missing type otherwise
        // falls back to the same idref-derived URL.
        Action[] actions = _smodel != null ? AppSchemaUtil.getActionByModelId(this.thgen.getProject(), _smodel.getId()) : null;
        if (actions != null && actions.length > 0) {
            for (Action _action : actions) {
                if (show_url == null && "show".equals(_action.getType())) {
                    show_url = JavaSourceGenerator.getProperFormActionName(_action.getId());
                } else if(showList_url == null && "showList".equals(_action.getType())) {
                    showList_url = JavaSourceGenerator.getProperFormActionName(_action.getId());
                }
            }
        } else {
            show_url = "show" + SourceGenerator.capFirst(this.displaymodel.getIdref());
            showList_url = showList_formname;
        }
        if (show_url == null) {
            show_url = "show" + SourceGenerator.capFirst(this.displaymodel.getIdref());
        }
        if (showList_url == null) {
            showList_url = showList_formname;
        }

        String form = thgen.calcFormActionName(null);

        // textSearch receives, in order: the request, the store model id, the displaymodel's model
        // id, the form name from calcFormActionName, the show action, the showList action and the
        // showList form name, each as a single-quoted literal.
        sb.append("<div th:utext=\"${#jfc.textSearch(#request");
        sb.append(",'" + _smodel.getId() + "'");
        sb.append(",'" + _lp_model.getId() + "'");
        sb.append(",'" + form + "'");
        sb.append(",'" + show_url + "'");
        sb.append(",'" + showList_url + "'");
        sb.append(",'" + showList_formname + "'");
        sb.append(")}\"></div>").append(CR);

        // The link template is written to its own file through JspRawContentGenerator instead of
        // into sb, so process returns only the div.
        JspRawContentGenerator srcgen = new JspRawContentGenerator(this.thgen.getProject(), this.thgen.getAction(), this.thgen.getPresentation());
        srcgen.setContent(this.outputLinkTag(pkeys, show_url));
        srcgen.setFilename("link4show_textsearch");
        srcgen.process();

        return sb.toString();
    }

    private String outputLinkTag(PrimaryKey[] pkeys, String show_url) {

        StringBuilder sb = new StringBuilder();

        // Builds a Thymeleaf literal-substitution href. For example, with key id it becomes
        // |showX?TEXTSEARCH_CURRENT=${__text_current}&id=${#jfc.sanitize(result.__jfc_urlencoded_id)}|,
        // so __text_current, result and title must be in scope wherever the fragment is rendered.
        sb.append("<a th:href=\"|").append(show_url).append("?");
        sb.append("TEXTSEARCH_CURRENT=${__text_current}");
        // A null key array yields a link that carries only TEXTSEARCH_CURRENT.
        if (pkeys != null) {
            for (PrimaryKey pkey : pkeys) {
                sb.append("&").append(pkey.getName());
                sb.append("=${#jfc.sanitize(result.__jfc_urlencoded_");
                sb.append(pkey.getName());
                sb.append(")}");
            }
        }
        sb.append("|\"");
        sb.append(" th:utext=\"${#jfc.sanitize(title)}\">");
        sb.append("</a>");

        return sb.toString();
    }
}
