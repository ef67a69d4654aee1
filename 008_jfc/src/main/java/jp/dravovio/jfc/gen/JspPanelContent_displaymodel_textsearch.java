/*
 * Builds the JSP fragment for a text-search display model and returns it as a string. It first
 * checks that every primary key of the store model has a matching Displayitem; if one is missing
 * it logs an error and returns "". It then picks the show and showList action names, from the
 * store model's actions or from names built on the idref. These and the prev/next form action
 * names are written as request-scope c:set tags, followed by an import of system/textsearch.jsp.
 * As a side effect, it writes a separate raw JSP named link4show_textsearch holding a link to the
 * show action.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * JspPanelContent_displaymodel_textsearch.java
 * 
 * 
 */
public class JspPanelContent_displaymodel_textsearch extends
		JspPanelContent_displaymodel {

	/** Debug logger */
	protected Logger logger = LogManager.getLogger(JspPanelContent_displaymodel_textsearch.class
			.getName());

	/**
	 * Constructor
	 * 
	 * @param ipc
	 *            IPanelChoice
	 * @param jspgen
	 *            JspGenerator
	 * @param pcontent
	 *            StringBuilder
	 */
	public JspPanelContent_displaymodel_textsearch(final IPanelChoice ipc, final JspGenerator jspgen,
			final StringBuilder pcontent) {
		super(ipc, null, jspgen, null, pcontent);
	}

	/**
	 * Constructor
	 * 
	 * @param ipc
	 *            IPanelChoice
	 * @param jspgen
	 *            JspGenerator
	 * @param jfcon
	 *            JspFormController
	 * @param pcontent
	 *            StringBuilder
	 */
	public JspPanelContent_displaymodel_textsearch(final IPanelChoice ipc, final JspGenerator jspgen,
			final JspFormController jfcon, final StringBuilder pcontent) {
		super(ipc, null, jspgen, jfcon, pcontent);
	}

	/**
	 * Constructor
	 * 
	 * @param ipc
	 *            IPanelChoice
	 * @param idref
	 *            String
	 * @param jspgen
	 *            JspGenerator
	 * @param jfcon
	 *            JspFormController
	 * @param pcontent
	 *            StringBuilder
	 */
	public JspPanelContent_displaymodel_textsearch(final IPanelChoice ipc, final String idref,
			final JspGenerator jspgen, final JspFormController jfcon, final StringBuilder pcontent) {
		super(ipc, idref, jspgen, jfcon, pcontent);
	}

	/** {@inheritDoc} */
	@Override
	public String process(final String basetab) {
		StringBuilder sb = new StringBuilder();

		// Only Displayitem entries go into dlist for the primary-key check; other content types
		// are skipped, and null content leaves the list empty.
		IDisplaymodelChoice[] idc = displaymodel.getContent();
		logger.debug("items:" + Arrays.toString(idc));
		List<Displayitem> dlist = new ArrayList<Displayitem>();
		if (idc != null) {
			for (int i = 0; i < idc.length; i++) {
				if (idc[i] instanceof Displayitem) {
					dlist.add((Displayitem) idc[i]);
				}
			}
		}
		final Model _lp_model = AppSchemaUtil.getModel(jspgen.getProject(), displaymodel.getIdref());
		final Model _smodel = AppSchemaUtil.getStoreModel(_lp_model);
		final PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(_smodel);
		// With no primary keys the check is skipped. Otherwise each display item adds at most one
		// to the counter, because of the break. For example, keys {id, code} with items id, code
		// and name give 2, which equals the key count, so processing goes on. Items holding only
		// id give 1, so the error is logged and "" is returned.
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
			if (existPkeyCounter != pkeys.length) {
				Object[] o = { displaymodel.getIdref() };
				logger.error(rman.getValue("jsp.illegal.displaymodel.pkey", o));
				return "";
			}

		}

		String show_url = null;
		String showList_url = null;
		String showList_formname = "showList" + SourceGenerator.capFirst(displaymodel.getIdref());
		// Without a store model there are no actions, so the fallback names below are used.
		final Action[] actions = _smodel != null ? AppSchemaUtil.getActionByModelId(jspgen.getProject(),
				_smodel.getId()) : null;
		// When actions exist, the first "show" action and the first "showList" action are used.
		// The idref-based fallback names apply only when the model has no actions at all.
		if (actions != null && actions.length > 0) {
			for (final Action _action : actions) {
				if (show_url == null && "show".equals(_action.getType())) {
					show_url = JavaSourceGenerator.getProperFormActionName(_action.getId());

				} else if (showList_url == null && "showList".equals(_action.getType())) {
					showList_url = JavaSourceGenerator.getProperFormActionName(_action.getId());
				}
			}
		} else {
			show_url = "show" + SourceGenerator.capFirst(displaymodel.getIdref());
			showList_url = showList_formname;
		}

		// 前後のフォームアクション
		final String form = jspgen.calcFormActionName(null);
		final String form_prev = form + "Prev";
		final String formaction_prev = JavaSourceGenerator.getProperFormActionName(form_prev);
		sb.append("<c:set var=\"FORM_PREV\" value=\"").append(form_prev).append(
				"\" scope=\"request\"/>").append(CR);
		sb.append("<c:set var=\"FORMACTION_PREV\" value=\"").append(formaction_prev).append(
				"\" scope=\"request\"/>").append(CR);
		final String form_next = form + "Next";
		final String formaction_next = JavaSourceGenerator.getProperFormActionName(form_next);
		sb.append("<c:set var=\"FORM_NEXT\" value=\"").append(form_next).append(
				"\" scope=\"request\"/>").append(CR);
		sb.append("<c:set var=\"FORMACTION_NEXT\" value=\"").append(formaction_next).append(
				"\" scope=\"request\"/>").append(CR);
		sb.append("<c:set var=\"SHOWURL\" value=\"").append(show_url).append("\" scope=\"request\"/>").append(CR);
		sb.append("<c:set var=\"SHOWLISTURL\" value=\"").append(showList_url).append("\" scope=\"request\"/>").append(CR);
		sb.append("<c:set var=\"SHOWLISTFORMNAME\" value=\"").append(showList_formname).append(
				"\" scope=\"request\"/>").append(CR);
		// SID falls back to an empty value when there is no store model. PID reads _lp_model
		// directly.
		sb.append("<c:set var=\"SID\" value=\"").append(_smodel != null ? _smodel.getId() : "").append(
				"\" scope=\"request\"/>").append(CR);
		sb.append("<c:set var=\"PID\" value=\"").append(_lp_model.getId()).append(
				"\" scope=\"request\"/>").append(CR);
		// The import follows the c:set tags so that the request-scope variables are already set
		// when textsearch.jsp runs.
		sb.append("<c:import url=\"system/textsearch.jsp\"/>").append(CR);

		// The link markup is not added to the returned string. It goes to JspRawContentGenerator
		// and is written as its own link4show_textsearch file.
		final StringBuilder sb0 = new StringBuilder();
		outputLinkStartTag(sb0, pkeys, show_url);
		sb0.append("<c:out value=\"${jfc:SANITIZING(title)}\" escapeXml=\"false\"/>");
		sb0.append(CR);
		this.outputLinkEndTag(sb0);
		JspRawContentGenerator srcgen = new JspRawContentGenerator(this.jspgen.project,
				this.jspgen.action, this.jspgen.presentation);
		srcgen.setContent(sb0.toString());
		srcgen.setFilename("link4show_textsearch");
		srcgen.process();

		return sb.toString();
	}

	/**
	 * showList.jsp用のリンクタグを出力する
	 * 
	 * @param sb
	 * @param pkeys
	 * @param show_url
	 */
	private void outputLinkStartTag(final StringBuilder sb, final PrimaryKey[] pkeys,
			final String show_url) {
		// The href is the show URL followed by the TEXTSEARCH_CURRENT parameter, taken from
		// __text_current, and then one parameter per primary key. For a key named id, the URL ends
		// with "&id=" and the sanitized value of result.__jfc_urlencoded_id.
		sb.append("<a href=\"" + show_url + "?"); // showList
		// 時のリンク
		sb.append("TEXTSEARCH_CURRENT=<c:out value=\"${__text_current}\"/>");
		// A null pkeys array adds no key parameters, so the link carries only TEXTSEARCH_CURRENT.
		for (int i = 0; pkeys != null && i < pkeys.length; i++) {
			sb.append("&");
			final PrimaryKey pkey = pkeys[i];
			sb.append(pkey.getName());
			sb.append("=<c:out escapeXml=\"false\" value=\"${jfc:SANITIZING(result.__jfc_urlencoded_");
			sb.append(pkey.getName());
			sb.append(")}\"/>");
		}
		sb.append("\">");
	}

	/**
	 * <a>の終了タグを出力する
	 * 
	 * @param sb
	 */
	private void outputLinkEndTag(final StringBuilder sb) {
		sb.append("</a>");
	}
}
