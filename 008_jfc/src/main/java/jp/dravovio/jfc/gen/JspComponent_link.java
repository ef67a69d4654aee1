/*
 * Renders one navigation link of a screen definition as JSP source: either a POST form holding a
 * button, or an anchor with query parameters. process wraps the output in the permission tags from
 * JspComponent_ifLogon and, for links that are not buttons, in a <c:if> for the show or enable
 * condition, then calls gPanel_nav_button or gPanel_nav_anchor. gPanel_nav_button_inner writes the
 * form, the hidden fields and the condition wrappers, and gCreateLinkButton picks one of six
 * renderers by a numeric button type. do_set_primaryKey_force adds the primary-key values the
 * target screen needs, sharing a pkeySet so that no name is written twice. Static __genId and
 * __idMap keep button ids unique per presentation until reset is called.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.ILinkChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Imagebutton;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Linkparam;
import jp.dravovio.jfc.gen.appschema.Linkscript;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The unqualified CR appended after generated lines is not declared here, so it is inherited from
 * ISourceVariable.
 */
public class JspComponent_link
	implements ISourceVariable {

	 /**
	  * Output modes for do_set_primaryKey_force: BUTTON writes each missing key as a hidden input
	  * inside the form, and ANCHOR appends it to the href as a query parameter.
	  */
	 private static final int BUTTON = 0;
 private static final int ANCHOR = 1;

	// common constants
	protected static Logger logger = LogManager.getLogger(JspComponent_link.class.getName());

	/**
	 * Message source for the error logs on bad forward or hidden settings, and for the default
	 * confirmation text added to delete buttons.
	 */
	protected static ResourceManager rman
		= ResourceManagerFactory.getInstance(
			"jp.dravovio.jfc.gen.appschema");
	/**
	 * Supplies the default labels of the cancel and all-clear buttons, which getButtonClass
	 * compares against to pick the gray style.
	 */
	private static ResourceManager x2aj_rman = ResourceManager.getInstance(
			"x2aj");
	// member variables
	private Project project;

	/**
	 * The link node being rendered; the button path may replace it with a rewritten copy
	 * (text-search navigation, permission-aware conditions) but never edits the caller's node
	 * through this field.
	 */
	private Link link;
	/**
	 * Presentation model id that prefixes every generated EL path, e.g. idref.item; an id ending
	 * in "_lp" is mapped to the matching "_p" id when conditions are resolved.
	 */
	private String idref;
	/**
	 * Id of the page form; gOnClickCode looks the form up by this id through dojo/dom when it is
	 * given no form expression, as for packed menu items.
	 */
	private String actionid;
	private JspGenerator jspgen;

	/**
	 * Set by setLinkPosition; when true, gCreateLinkButton_DOJO appends "2" to the button id so a
	 * second copy of the button bar gets different ids.
	 */
	protected boolean isLinkPositionBottom = false;

	//------------------------------------------------------------
	public JspComponent_link(
		Link link,
		JspGenerator jspgen) {

		this(link, null, null, false, jspgen);
	}

	public JspComponent_link(
		Link link,
		String idref,
		JspGenerator jspgen) {

		this(link, idref, null, false, jspgen);
	}


	public JspComponent_link(
		Link link, String idref, String actionid,
		boolean outputRequestFormBeginFlag,
		JspGenerator jspgen) {

		this.link = link;
		this.idref = idref;
		this.actionid = actionid;
		this.jspgen = jspgen;
		// project is taken from jspgen once here; with a null jspgen it stays null, and every
		// AppSchemaUtil lookup below then receives a null project.
		this.project = (jspgen != null) ? jspgen.getProject() : null;
	}

	//------------------------------------------------------------
	public String process() {

		// Same as process(basetab) with no base indentation.
		return process("");
	}

	/**
	 * Builds the whole markup for one link in a fixed nesting order: permission before-part,
	 * optional <c:if> condition, optional save-confirm script, the button or anchor, then the
	 * closing </c:if> and the permission after-part. mtab tracks the extra indentation each
	 * wrapper adds, so inner tags line up under their opening tag.
	 */
	public String process(String basetab) {

		StringBuilder sb
			= new StringBuilder();

		// Permission attributes of the link (principals, permname, permclass, permactions) decide
		// whether login or permission guard tags are produced around the link.
		JspComponent_ifLogon jcl = new JspComponent_ifLogon(link.getPrincipals(),
					link.getPermname(), link.getPermclass(), link.getPermactions(), link.getLabel(), idref, jspgen);

		// ifLogonタグが生成される場合には before/after とその次の段のタブのレベルを返す。
		String src0 = jcl.getBeforePart(basetab);
		// The after-part is fetched now but only appended at the end, and only when the
		// before-part was also non-empty, so an unmatched closing tag is never written.
		String src1 = jcl.getAfterPart(basetab);
		String mtab = "";

		// When a guard was opened, everything inside it is indented by two more spaces.
		if(src0 != null && src0.length() > 0){
			sb.append(src0);
			sb.append(CR);
			mtab = "  ";
		}

		// mtab2 keeps the indentation from before the condition, so the closing </c:if> aligns
		// with its opening tag even though mtab grows inside.
		String mtab2 = mtab;
		boolean isUseIfClause = false;
		String enablecondition = link.getEnablecondition();
		String showcondition = link.getShowcondition();
		String type = link.getType();
		// Buttons and actions are excluded because gPanel_nav_button_inner handles their
		// conditions itself, rendering a disabled copy in a <c:choose> instead of hiding the
		// button.
		if ( (StringUtils.isNotBlank(enablecondition) || StringUtils.isNotBlank(showcondition))
				&& !"button".equals(type) && !"action".equals(type)) {
			// button/action 以外で条件がある場合は <c:if> タグで囲む
			String target_idref = null;
			// A list-row presentation id is mapped to the single-record one by replacing the last
			// three characters, e.g. "order_lp" becomes "order_p"; the model of that id resolves
			// the placeholders in the condition.
			if (idref.endsWith("_lp")) {
				target_idref = idref.substring(0, idref.length() - 3) + "_p";
			} else {
				target_idref = idref;
			}
			Model pmodel = AppSchemaUtil.getModel(project, target_idref);
			String expr = null;
			// When both are set, showcondition wins and enablecondition is ignored for this
			// wrapper.
			if (StringUtils.isNotBlank(showcondition)) {
				expr = JspGenerator.parsePlaceHolder4ShowButtonControl(link, pmodel, jspgen.presentation);
			} else if (StringUtils.isNotBlank(enablecondition)) {
				expr = JspGenerator.parsePlaceHolder4EnableButtonControl(link, pmodel, jspgen.presentation);
			}
			// The <c:if> is only emitted when the parsed expression still needs a runtime check;
			// otherwise the link is written unwrapped and isUseIfClause stays false.
			if (JspGenerator.needsCheckCondiiton(expr)) {
      sb.append(basetab + mtab2);
      sb.append("<c:if test=\"");
      sb.append(expr);
      sb.append("\">");
      sb.append(CR);
      mtab = mtab2 + "  ";
      isUseIfClause = true;
  }
 }

		// smodel is the store model behind the presentation: idref gives the presentation model,
		// its idref gives the model it points to, and getStoreModel resolves that; without an
		// idref it stays null.
		Model smodel = null;
		if (idref != null) {
			Model pmodel = AppSchemaUtil.getModel(project, idref);
			if (pmodel != null) {
				smodel = AppSchemaUtil.getModel(project, pmodel.getIdref());
			}
			smodel = AppSchemaUtil.getStoreModel(smodel);
		}

		// The script defining saveConfirmMessage is written before the button, so the variable
		// exists when the button's confirm handler reads it.
		if ("jfc:saveConfirmMessage".equals(link.getConfirm())) {
			sb.append(gSaveConfirmMessage());
		}

		// Link types other than button, action and anchor contribute nothing here apart from the
		// line break below.
		if ("button".equals(type) || "action".equals(type)) {
			sb.append(gPanel_nav_button(smodel, link, basetab + mtab, enablecondition, showcondition));
		} else if ("anchor".equals(type)) {
			sb.append(gPanel_nav_anchor(smodel, link, basetab + mtab));
		}

		sb.append(CR);

		// <c:if>タグの閉じタグ
		if (isUseIfClause) {
			sb.append(basetab + mtab2);
			sb.append("</c:if>");
			sb.append(CR);
			mtab = mtab2;
		}

		// Both parts must be non-empty, matching the check made for the before-part, so guards
		// stay balanced.
		if(src0 != null && src0.length() > 0
			&& src1 != null && src1.length() > 0){
			sb.append(src1);
		}

		return sb.toString();
	}

	/**
	 * saveConfirmMessage用のJavaScriptを取得します。
	 *
	 * @return saveConfirmMessageを表現したJavaScript
	 */
	protected String gSaveConfirmMessage() {
		// The generated script assigns the JavaScript variable saveConfirmMessage while the page
		// is rendered, choosing the text from four counts computed in JSTL. Each count is the
		// difference between a total and its "now" value, e.g. updatedatanum 5 and
		// nowupdatedatanum 3 give un = 2.
		StringBuilder sb = new StringBuilder();
		sb.append("<script type=\"text/javascript\">");
		sb.append(CR);
		// un, in, dn and en are the differences for updated, inserted, deleted and error rows;
		// only their signs and zero checks drive the branches below.
		sb.append("<c:set var=\"un\" value=\"${updatedatanum-nowupdatedatanum}\"/>");
		sb.append(CR);
		sb.append("<c:set var=\"in\" value=\"${insertdatanum-nowinsertdatanum}\"/>");
		sb.append(CR);
		sb.append("<c:set var=\"dn\" value=\"${deletedatanum-nowdeletedatanum}\"/>");
		sb.append(CR);
		sb.append("<c:set var=\"en\" value=\"${errordatanum-nowerrordatanum}\"/>");
		sb.append(CR);
		sb.append("<c:choose>");
		sb.append(CR);
		// No errors: with no changes at all the "noupdate" text is chosen; otherwise the update
		// text with the three counts plus the normal footer.
		sb.append("<c:when test=\"${en == 0}\">");
		sb.append(CR);
		sb.append("<c:choose>");
		sb.append(CR);
		sb.append("<c:when test=\"${un == 0 && in == 0 && dn == 0}\">");
		sb.append(CR);
		sb.append("var saveConfirmMessage = '<fmt:message key=\"__jfc_common.updatelist.save.confirm.noupdate\"/>';");
		sb.append(CR);
		sb.append("</c:when>");
		sb.append(CR);
		sb.append("<c:otherwise>");
		sb.append(CR);
		sb.append("var saveConfirmMessage = '<fmt:message key=\"__jfc_common.updatelist.save.confirm.update\">"
				+ "<fmt:param value=\"${un}\"/><fmt:param value=\"${in}\"/><fmt:param value=\"${dn}\"/></fmt:message>"
				+ "<fmt:message key=\"__jfc_common.updatelist.save.confirm.normal.footer\"/>';");
		sb.append(CR);
		sb.append("</c:otherwise>");
		sb.append(CR);
		sb.append("</c:choose>");
		sb.append(CR);
		sb.append("</c:when>");
		sb.append(CR);
		// Errors present: the error footer with en is added, combined with the plain "normal" text
		// when nothing changed or with the count text otherwise.
		sb.append("<c:when test=\"${en > 0}\">");
		sb.append(CR);
		sb.append("<c:choose>");
		sb.append(CR);
		sb.append("<c:when test=\"${un == 0 && in == 0 && dn == 0}\">");
		sb.append(CR);
		sb.append("var saveConfirmMessage = '<fmt:message key=\"__jfc_common.updatelist.save.confirm.normal\"/>"
				+ "<fmt:message key=\"__jfc_common.updatelist.save.confirm.error.footer\"><fmt:param value=\"${en}\"/></fmt:message>';");
		sb.append(CR);
		sb.append("</c:when>");
		sb.append(CR);
		sb.append("<c:otherwise>");
		sb.append(CR);
		sb.append("var saveConfirmMessage = '<fmt:message key=\"__jfc_common.updatelist.save.confirm.update\">"
				+ "<fmt:param value=\"${un}\"/><fmt:param value=\"${in}\"/><fmt:param value=\"${dn}\"/></fmt:message>"
				+ "<fmt:message key=\"__jfc_common.updatelist.save.confirm.error.footer\"><fmt:param value=\"${en}\"/></fmt:message>';");
		sb.append(CR);
		sb.append("</c:otherwise>");
		sb.append(CR);
		sb.append("</c:choose>");
		sb.append(CR);
		sb.append("</c:when>");
		sb.append(CR);
		// Reached only when en is negative; the message then lists the raw counts.
		sb.append("<c:otherwise>");
		sb.append(CR);
		sb.append("var saveConfirmMessage = 'un:<c:out value=\"${un}\"/> in:<c:out value=\"${in}\"/> dn:<c:out value=\"${dn}\"/> en:<c:out value=\"${en}\"/>';");
		sb.append(CR);
		sb.append("</c:otherwise>");
		sb.append(CR);
		sb.append("</c:choose>");
		sb.append(CR);
		sb.append("</script>");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * Variant without show or enable conditions.
	 */
	protected String gPanel_nav_button(
		Model smodel,
		Link link,
		String basetab) {
			return gPanel_nav_button(smodel, link, basetab, null, null);
	}

	/**
	 * gPanel_nav_button
	 */
	protected String gPanel_nav_button(
		Model smodel,
		Link link,
		String basetab,
		String enablecondition,
		String showcondition ) {

		// Previous/next buttons on a detail page reached from a text search get position-based
		// navigation; every other button takes the normal path with an empty pkeySet.
		if (isNextPrevButtonOnDetailPageUsingTextsearch(smodel, link, basetab, enablecondition, showcondition)) {
			return gPanel_nav_button_inner4textsearch(smodel, link, basetab, enablecondition, showcondition);
		} else {
			return gPanel_nav_button_inner(smodel, link, basetab, enablecondition, showcondition, new HashSet<>());
		}
	}

	/**
	 * True only when text search is switched on for the generator, the store model exists,
	 * declares a textsearch setting and has it enabled, and the action is ShowPrev or ShowNext.
	 * The other parameters are only logged.
	 */
	private boolean isNextPrevButtonOnDetailPageUsingTextsearch(Model smodel, Link link, String basetab,
			String enablecondition, String showcondition ) {
		logger.debug("smodel:" + smodel);
		logger.debug("link:" + link);
		logger.debug("enablecondition:" + enablecondition);
		logger.debug("showcondition:" + showcondition);
		if (JFCAppGenerator.getIsTextSearch() &&
				smodel != null && smodel.checkTextsearch() &&
					smodel.getTextsearch() && ("ShowPrev".equals(link.getAction())
						|| "ShowNext".equals(link.getAction())) ) {
			return true;
		}
		return false;
	}

	/**
	 * Emits JSTL that fixes the request variable TEXTSEARCH_CURRENT, then a <c:choose>: with
	 * search results present the button navigates by position in TEXTSEARCH_RESULT, otherwise the
	 * original button is rendered. Both branches hold a complete form, and only one is reached at
	 * runtime.
	 */
	private String gPanel_nav_button_inner4textsearch(
			Model smodel,
			Link link,
			String basetab,
			String enablecondition,
			String showcondition) {

		StringBuilder sb = new StringBuilder();
		// A position sent back by the previous page takes priority; when none was sent and none is
		// set, the position defaults to 0.
		sb.append("<c:if test=\"${param.TEXTSEARCH_CURRENT != null}\">");
		sb.append("<c:set var=\"TEXTSEARCH_CURRENT\" scope=\"request\" ");
		sb.append("value=\"${param.TEXTSEARCH_CURRENT}\"/>");
		sb.append("</c:if>");
		sb.append("<c:if test=\"${TEXTSEARCH_CURRENT == null}\">");
		sb.append("<c:set var=\"TEXTSEARCH_CURRENT\" scope=\"request\" ");
		sb.append("value=\"0\"/>");
		sb.append("</c:if>");
		sb.append("<c:choose>");
		sb.append("<c:when test=\"${TEXTSEARCH_RESULT_SIZE gt 0}\">");
		// The rewritten link already carries every primary key as a linkparam, so its pkeySet is
		// pre-filled with the key names and do_set_primaryKey_force adds no second copy.
		Link tsearchLink = getLink4showTextsearch(smodel, link);
		sb.append(gPanel_nav_button_inner(smodel, tsearchLink, basetab, tsearchLink.getEnablecondition(),
				tsearchLink.getShowcondition(), getPkeySet(smodel)));
		sb.append("</c:when>");
		sb.append("<c:otherwise>");
		sb.append(gPanel_nav_button_inner(smodel, link, basetab, enablecondition, showcondition, new HashSet<String>()));
		sb.append("</c:otherwise>");
		sb.append("</c:choose>");
		return sb.toString();
	}

	/**
	 * Collects the names of the store model's primary keys, e.g. a model keyed by "id" yields the
	 * set {"id"}.
	 */
	private Set<String> getPkeySet(Model smodel) {
		Set<String> pkeySet = new HashSet<String>();
		for (PrimaryKey pkey : AppSchemaUtil.getPrimaryKey(smodel)) {
			pkeySet.add(pkey.getName());
		}
		return pkeySet;
	}

	private Link getLink4showTextsearch(Model smodel, Link link) {

		// Works on a Link built from the original, forced enabled and with its content (linkparams
		// and scripts) cleared, so only the parameters added below are sent.
		Link ret = new Link(link);
		ret.setDisabled(false);
		ret.clearContent();

		// Local helper that builds the parameters and the bound check for the two directions.
		class ParamUtil {
			public Linkparam newParam(String name, String value) {
				Linkparam param = new Linkparam();
				param.setName(name);
				param.setValue(value);
				return param;
			}

			/**
			 * ShowPrev moves one position back, anything else one position forward.
			 */
			public String textsearchCurrent(Link link) {
				if ("ShowPrev".equals(link.getAction())) {
					return "TEXTSEARCH_CURRENT - 1";
				} else {
					return "TEXTSEARCH_CURRENT + 1";
				}
			}

			/**
			 * The new position must stay inside the result list: ShowPrev needs current - 1 >= 0,
			 * ShowNext needs current + 1 below the length of TEXTSEARCH_RESULT. Example: with 10
			 * results and current 9, Next is rendered disabled.
			 */
			public String enablecondition(Link link) {

				if ("ShowPrev".equals(link.getAction())) {
					return "${TEXTSEARCH_CURRENT - 1 ge 0}";
				} else {
					return "${TEXTSEARCH_CURRENT + 1 lt fn:length(TEXTSEARCH_RESULT)}";
				}
			}
		}

		ParamUtil pg = new ParamUtil();

		ret.setEnablecondition(pg.enablecondition(link));

		// The new position is sent back so the next page can read it as param.TEXTSEARCH_CURRENT.
		ret.addContent(pg.newParam("TEXTSEARCH_CURRENT",
				"<c:out value='${" + pg.textsearchCurrent(link) + "}'/>"));
		// Each key value is read from the result entry at the new position, e.g. ShowNext with key
		// "id" sends TEXTSEARCH_RESULT[TEXTSEARCH_CURRENT + 1].id through jfc:encodePrimaryKey.
		for (PrimaryKey pkey : AppSchemaUtil.getPrimaryKey(smodel)) {
			ret.addContent(pg.newParam(
					pkey.getName(),
					"<jfc:encodePrimaryKey key='${TEXTSEARCH_RESULT[" + pg.textsearchCurrent(link)
					+ "]." + pkey.getName() + "}'/>"));
		}
		return ret;
	}

	/**
	 * Writes the form for one button: optional implicit field-check wrapper, the <form> tag with
	 * SENDACTION and session hidden fields, linkparams, hidden-attribute fields, automatic primary
	 * keys, then the button inside optional show and enable conditions, closing every wrapper in
	 * reverse order. pkeySet collects every key name already written so later steps skip it.
	 */
	private String gPanel_nav_button_inner(
		Model smodel,
		Link link,
		String basetab,
		String enablecondition,
		String showcondition,
		Set<String> pkeySet
		) {

		StringBuilder sb
			= new StringBuilder();

		sb.append(jspgen.gComment(
			"JspPanelContent_navigationbar::gPanel_nav_button"));

		// permname doubles as the id of the target model when primary keys are resolved.
		String targetId = link.getPermname();
		String forward = link.getForward();
		String type = link.getType();
		String action = link.getAction();
		String label = link.getLabel();
		// Label fallback order: label, then forward, then the fixed text "Button".
		if(label == null || label.length() == 0)
			label = link.getForward();
		if(label == null || label.length() == 0)
			label = "Button";

		//Actionタイプのとき、同じ遷移先のものがあったら強制変更する
		if("action".equals(type) && forward != null && forward.length() > 0){
			// An action that forwards to this page's own form action is logged as an error and
			// loses its forward, so no form and no ".do" target are generated for it.
			String _actionref = jspgen.getFormActionName();
			if(forward.equals(_actionref)){
				Object[] o = new Object[]{idref, type, label, action, forward};
				logger.error(rman.getValue("value.illegal.link.forward", o));
				forward = null;
			}
		}

		// The image-button setting selects the renderer; a mobile page forces type 4 and a packed
		// link forces type 5, overriding it.
		Imagebutton imagebutton = AppSchemaUtil.getImagebutton(link);
		int linkButtonType = AppSchemaUtil.getButtonType(imagebutton);

		if (jspgen.isMobile()) {
			linkButtonType = 4;
		}
		else if (link.getPacked()) {
			linkButtonType = 5;
		}

		// fmodelFlag marks an action forwarding to another model's screen: a forward that does not
		// end with the capitalized store model id and is not insert, copy or showList. Example:
		// store model "customer" with forward "showOrder" sets it, "showCustomer" does not. It
		// makes do_set_primaryKey_force also pass foreign-key values.
		boolean fmodelFlag = false;
		if("action".equals(type) && forward != null && forward.length() > 0) {
			// smodel must be non-null on this path, since its id is read directly.
			String mymodelname = JavaSourceGenerator.capFirst(smodel.getId());
			if(!forward.endsWith(mymodelname)
				&& !forward.startsWith("insert")
				&& !forward.startsWith("copy")
				&& !forward.startsWith("showList")
			) {
				fmodelFlag = true;
			}
		}

		// html/htm/jsp 以外の遷移先には .do を付ける
		if (forward != null && !forward.endsWith(".html") && !forward.endsWith(".htm")
			&& !forward.endsWith(".jsp")
			&& forward.indexOf(".do?") < 0) {
			forward = forward + ".do";
		}

		String confirm = link.getConfirm();
		String formname = link.getFormname();
		// Default form name is "Link" plus the forward after the ".do" suffix was added, e.g.
		// "LinkshowOrder.do".
		if (StringUtils.isBlank(formname)) {
			formname = (forward != null && forward.length() > 0) ? "Link" + forward : "";
		}

		boolean implicitCheckFlag = false;
		String mtab = "";

		// Without a forward the button is written bare, with no surrounding form and mtab left
		// empty.
		if(forward != null && forward.length() > 0){
			String submitcnt = null;
			// A confirm made only of spaces counts as no confirm. The save-confirm key reuses the
			// page variable; any other text is registered as a message resource and shown through
			// fmt:message.
			if (confirm != null && confirm.length() > 0 && !StringUtil.isFullOf(confirm, ' ')) {
				if (confirm.equals("jfc:saveConfirmMessage")) {
					submitcnt = "var form = this; showConfirmDialog(saveConfirmMessage, function() { form.submit(); });";
				} else {
					String forwardName = link.getFormname();
					if (StringUtils.isBlank(forwardName)) {
						forwardName = forward;
					}
					String rkey = JFCAppResourceGenerator.createLinkResourceKey(
							"confirm", null, forwardName, action, confirm, jspgen);
					JFCAppResourceGenerator.put(rkey, confirm);
					submitcnt = "var form = this; showConfirmDialog('<fmt:message key=\"" + rkey
							+ "\"/>', function() { form.submit(); });";
				}
			} else {
				submitcnt = "buttonOff(); return true;";
			}

			//Implicit Field Check Code
			JspComponent_link_implicit link_implicit
					= new JspComponent_link_implicit(link, idref, project);
			// When implicit field checks are generated, the check code and its opening condition
			// come before the form, the indentation grows by two spaces, and implicitCheckFlag
			// makes the closing step remove them again.
			String implicitCheckCode = link_implicit.process(basetab);
			if (implicitCheckCode != null && implicitCheckCode.length() > 0) {
				implicitCheckFlag = true;
				basetab += "  ";
				sb.append(CR);
				sb.append(implicitCheckCode);
				sb.append(CR);
				sb.append(link_implicit.getIfsentence());
				sb.append(CR);
			}

			sb.append(basetab);
			sb.append("<form name=\"");
			sb.append(formname);
			sb.append("\" ");
			// With useScreenId the form posts to the screen id stored in the request attribute
			// instead of the forward.
			if (link.getUseScreenId()) {
				sb.append("action='").append("<%= request.getAttribute(\"__jfc_screen_nid\") %>.do").append("'");
			} else {
				sb.append("action=\"").append(forward).append("\"");
			}

			sb.append(" method=\"post\"");
			sb.append(CR);
			String _target = link.getTarget();
			// When a target is set, no onSubmit handler is written, so the form-level confirm or
			// buttonOff call is left out; a _blank target on a Print action only applies when the
			// request variable <Action>_openWindow is true.
			if(_target != null) {
				if("_blank".equals(_target) && link.getAction().startsWith("Print")) {
					sb.append(basetab + "  ");
					sb.append("<c:if test=\"${");
					sb.append(StringUtil.convertJavaVariableString(link.getAction()));
					sb.append("_openWindow}\">");
					sb.append("target=\"");
					sb.append(_target);
					sb.append("\"");
					sb.append("</c:if>");
				} else {
					sb.append(basetab + "  ");
					sb.append("target=\"");
					sb.append(_target);
					sb.append("\"");
				}
			} else {
				sb.append(basetab + "  ");
				sb.append("onSubmit=\"");
				sb.append(submitcnt);
				sb.append("\"");
			}
			sb.append(" novalidate>");
			sb.append(CR);
			sb.append(basetab + "  ");
			// SENDACTION starts without a name; the rich-image click code renames it to
			// action_<action> before submitting so the chosen action travels with the form.
			sb.append("<input type=\"hidden\" name=\"SENDACTION\"/>");
			sb.append(CR);
			sb.append(basetab + "  ");
			sb.append("<input type=\"hidden\" name=\"sessionId\" ");
			sb.append("value=\"<jfc:MD5Hash/>\"/>");
			sb.append(CR);

			// <linkparam>が記述され、それをhiddenパラメータとして出力する
			Linkparam[] linkparams = AppSchemaUtil.getLinkparam(link);
			// Each linkparam becomes a hidden input with its name and value copied as given.
			if (linkparams != null && linkparams.length > 0) {
				for (int i = 0; i < linkparams.length; i++) {
					sb.append(basetab + "  ");
					sb.append("<input type=\"hidden\" ");
					sb.append("name=\"" + linkparams[i].getName() + "\" ");
					sb.append("value=\"" + linkparams[i].getValue() + "\"");
					sb.append("/>");
					sb.append(CR);
				}
			}

			// Content placed inside the form is indented two spaces deeper than the form tag.
			mtab = "  ";
		}

		// A forward starting with "delete" gets the default confirmation text from rman when none
		// is set; this affects the button renderers, not the form's onSubmit built above.
		if(forward != null && forward.startsWith("delete")
			&& (confirm == null || confirm.length() == 0)){
			confirm = rman.getValue("xsl.output.confirm");
		}


		/***
		Link.hiddenに記述されているhiddenタグをJSPに出力します
		***/
		String hidden = link.getHidden();
		// hidden lists fields separated by commas or spaces, each "name" or "name:value"; a bare
		// name takes link.getValue(). Example: "customer_id, code:#x#" gives ("customer_id", link
		// value) and ("code", "#x#").
		if(hidden != null && hidden.length() > 0){

			StringTokenizer st
				= new StringTokenizer(hidden, ", ");

			String name = null;
			String value = null;

			while(st.hasMoreTokens()){
				String token = st.nextToken();
				name = null;
				value = null;

				int idx = token.indexOf(":");
				if(idx < 0){
					value = link.getValue();
					name = token;
				} else {
					value = token.substring(idx + 1);
					name = token.substring(0, idx);
				}

				// A name with no value on a page with an idref is treated as a primary key and
				// written from the model data; every other entry is written by
				// gAddHiddenElement_simple with the value defaulting to the name.
				if(value == null && idref != null){
					// hiddenに主キーが明記された場合の処理

					if (gAddHiddenElement(project, name, null, smodel, sb, basetab + mtab) != null) {
						pkeySet.add(name);
					}

				} else {
					if(value == null){
						value = name;
					}

					//hiddenにattrnameが明記された場合の処理

					if (gAddHiddenElement_simple(name, value, sb, basetab + mtab) != null) {
						pkeySet.add(name);
					}
				}

			}
		}

		// _retkey holds the EL path of the first automatic key written; the button is then wrapped
		// in a <c:if> that requires the referenced list to be non-empty.
		String _retkey = null;//C:ifにおく再帰キーを保持
		boolean isOutput_do_set_primaryKey_force = false;
		// For a New button on another model, each foreign key of the target model pointing at the
		// store model is matched against its primary keys by refname, or by name when refname is
		// blank. Example: target "order" with foreign key "customer_id" (idref "customer", refname
		// "id") and store key "id" writes hidden "customer_id" from the customer's id.
		if("New".equals(link.getAction()) && smodel != null && !smodel.getId().equals(targetId)) {
			String targetname = null;

			Model _fmodel = AppSchemaUtil.getModel(project, targetId);
			ForeignKey[] _f_fkeys = AppSchemaUtil.getForeignKey(_fmodel);
			PrimaryKey[] _s_pkeys = AppSchemaUtil.getPrimaryKey(smodel);

			if(_f_fkeys != null && _f_fkeys.length > 0
				&& _s_pkeys != null && _s_pkeys.length > 0) {
				for(ForeignKey _f_fkey : _f_fkeys) {
					if(_f_fkey.getIdref().equals(smodel.getId())) {
						for(PrimaryKey _s_pkey : _s_pkeys) {
							String _refname = _f_fkey.getRefname();
							if(StringUtils.isBlank(_refname)) {
								_refname = _f_fkey.getName();
							}
							if(_s_pkey.getName().equals(_refname)) {
								targetname = _f_fkey.getName();
								_retkey = do_set_primaryKey_force(targetId, targetname, smodel, pkeySet, forward, true, BUTTON, _f_fkey, sb, basetab + mtab);
								isOutput_do_set_primaryKey_force = true;
							}
						}
					}
				}
			}
		}
		// The generic key pass runs only when the New branch wrote nothing, so keys are not
		// written twice.
		if(!isOutput_do_set_primaryKey_force) {
			_retkey = do_set_primaryKey_force(targetId, null, smodel, pkeySet, forward, fmodelFlag, BUTTON, null, sb, basetab + mtab);
		}
		// A trailing "[0].id" is removed so fn:length tests the list itself, e.g.
		// "order_p.customer[0].id" becomes fn:length(order_p.customer) > 0.
		if(StringUtils.isNotBlank(_retkey)) {
			sb.append(basetab + "  ");
			String tmpRetkey = _retkey;
			if (tmpRetkey.endsWith("[0].id")) {
				tmpRetkey = StringUtils.removeEnd(tmpRetkey, "[0].id");
			}
			sb.append("<c:if test=\"${");
			sb.append("fn:length(");
			sb.append(tmpRetkey);
			sb.append(") > 0}\">");
			sb.append(CR);
		}
		// Same "_lp" to "_p" mapping as in process.
		String target_idref = null;
		if (idref.endsWith("_lp")) {
			target_idref = idref.substring(0, idref.length() - 3) + "_p";
		} else {
			target_idref = idref;
		}
		Model pmodel = AppSchemaUtil.getModel(project, target_idref);

		boolean isShowConditionClause = false;
		boolean isEnableConditionClause = false;

		// _link is the original link unless it has a show or enable condition, in which case it is
		// a copy whose condition may carry the permission name.
		Link _link = modifyCondition(link, pmodel);

		// The check uses the passed condition string, but the expression comes from _link;
		// list-row pages parse it against their own "_lp" model instead of the mapped one.
		if (JspGenerator.needsCheckCondiiton(showcondition)) {
				String expr = null;
				if (idref.endsWith("_lp")) {
					Model lpmodel = AppSchemaUtil.getModel(project, idref);
					expr = JspGenerator.parsePlaceHolder4ShowButtonControl(_link, lpmodel, jspgen.presentation);
				} else {
					expr = JspGenerator.parsePlaceHolder4ShowButtonControl(_link, pmodel, jspgen.presentation);
				}
				if (JspGenerator.needsCheckCondiiton(expr)) {
					sb.append(basetab + "      ");
					sb.append("<c:if test=\"");
					sb.append(expr);
					sb.append("\">");
					sb.append(CR);
					isShowConditionClause = true;
				}
		}

		// An enable condition renders the button twice in a <c:choose>: enabled in the <c:when>
		// branch, and disabled in <c:otherwise>.
		if (JspGenerator.needsCheckCondiiton(enablecondition)) {
			sb.append(basetab + "    ");
			sb.append("<c:choose>");
			sb.append(CR);
			String expr = null;
			if (idref.endsWith("_lp")) {
				Model lpmodel = AppSchemaUtil.getModel(project, idref);
				expr = JspGenerator.parsePlaceHolder4EnableButtonControl(_link, lpmodel, jspgen.presentation);
			} else {
				expr = JspGenerator.parsePlaceHolder4EnableButtonControl(_link, pmodel, jspgen.presentation);
			}
			if (JspGenerator.needsCheckCondiiton(expr)) {
				sb.append(basetab + "      ");
				sb.append("<c:when test=\"");
				sb.append(expr);
				sb.append("\">");
				sb.append(CR);
				isEnableConditionClause = true;
			}
		}

		// Normal rendering; under an enable condition this is the enabled branch.
		String _linkstr = gCreateLinkButton(_link, forward, imagebutton, label, formname, action, confirm, smodel, basetab, mtab + "    ", linkButtonType);
		if(_linkstr != null && _linkstr.length() > 0){
			sb.append(_linkstr);
		}

		if (isEnableConditionClause) {
			sb.append(basetab + "      ");
			sb.append("</c:when>");
			sb.append(CR);
			sb.append(basetab + "      ");
			sb.append("<c:otherwise>");
			sb.append(CR);
			// The copy is marked disabled before the second rendering, so the <c:otherwise> branch
			// gets the disabled variant of the same button.
			_link.setDisabled(true); // disableで出力する
			_linkstr = gCreateLinkButton(_link, forward, imagebutton, label, formname, action, confirm, smodel, basetab, mtab + "  ", linkButtonType);
			if(_linkstr != null && _linkstr.length() > 0){
				sb.append(_linkstr);
			}
			sb.append(basetab + "      ");
			sb.append("</c:otherwise>");
			sb.append(CR);
			sb.append(basetab + "    ");
			sb.append("</c:choose>");
			sb.append(CR);
		}

		if (isShowConditionClause) {
    sb.append(basetab + "      ");
 	sb.append("</c:if>");
  sb.append(CR);
  }

		if(StringUtils.isNotBlank(_retkey)) {
			sb.append(basetab + "  ");
			sb.append("</c:if>");
			sb.append(CR);
		}


		// Closing tags follow the reverse of the opening order; the implicit-check condition
		// closes last, after its two spaces of indentation are removed again.
		if(forward != null){
			sb.append(basetab);
			sb.append("</form>");

			if(implicitCheckFlag){
				basetab = basetab.substring("  ".length());
				sb.append(CR);
				sb.append(basetab);
				sb.append("</c:if>");
			}
		}

		return sb.toString();
	}

	// PERMISSION/HASPERMISSION の呼び出しに permname を引数として追加した Link を返す
	private Link modifyCondition(Link src, Model pmodel) {
		// Only one condition is rewritten, the show condition taking priority. Calls to PERMISSION
		// or HASPERMISSION become HASMODELPERMISSION with the link's permname as an extra last
		// argument, so the check targets that model instead of the page's store model.
		String condition = null;
		if (StringUtils.isNotBlank(src.getShowcondition())) {
			condition = src.getShowcondition();
		} else if (StringUtils.isNotBlank(src.getEnablecondition())) {
			condition = src.getEnablecondition();
		}
		if (condition == null) {
			return src;
		}
		Link link = null;
		// The copy is built from the link's document; if the parser cannot be configured, clone is
		// used instead. The source link is never changed.
		try {
			link = new Link(src.makeDocument());
		} catch (ParserConfigurationException e) {
			link = (Link) src.clone();
		}
		if (link == null) {
			return src;
		}
		// Nothing is rewritten when permname is blank or already equals the store model id.
		if (condition.indexOf("PERMISSION") >= 0 ||
				condition.indexOf("HASPERMISSION") >= 0) {
			Model _smodel = AppSchemaUtil.getStoreModel(pmodel);
			String _sid = _smodel.getId();
			String permname = link.getPermname();
			if (StringUtils.isNotBlank(permname) && !_sid.equals(permname)) {
				StringBuilder all_sb = new StringBuilder();
				StringBuilder target_sb = all_sb;
				String key = null;
				// parenthesis counts nesting inside the current call so its closing ")" is found;
				// quoteMode ignores brackets inside double-quoted strings, and each call is held
				// under a "$$$n" placeholder until the end.
				int parenthesis = 0;
				int length = condition.length();
				boolean quoteMode = false;
				boolean funcMode = false;
				int count = 0;
				Map<String, String> replaceMap = new HashMap<String, String>();
				for (int i = 0; i < length; i++) {
					char c = condition.charAt(i);
					// Matches PERMISSION unless the eight preceding characters are "HASMODEL", so
					// existing HASMODELPERMISSION calls are copied unchanged.
					if (c == 'P'
							&& i + 1 < length && condition.charAt(i + 1) == 'E'
							&& i + 2 < length && condition.charAt(i + 2) == 'R'
							&& i + 3 < length && condition.charAt(i + 3) == 'M'
							&& i + 4 < length && condition.charAt(i + 4) == 'I'
							&& i + 5 < length && condition.charAt(i + 5) == 'S'
							&& i + 6 < length && condition.charAt(i + 6) == 'S'
							&& i + 7 < length && condition.charAt(i + 7) == 'I'
							&& i + 8 < length && condition.charAt(i + 8) == 'O'
							&& i + 9 < length && condition.charAt(i + 9) == 'N'
							&& !(i - 8 >= 0 &&
							condition.substring(i - 8, i).equals("HASMODEL"))) {
						// The placeholder goes into the main text, and the call is collected in a
						// fresh builder already renamed to HASMODELPERMISSION; the index skips the
						// rest of the matched word.
						key = "$$$" + count;
						target_sb.append(key);
						target_sb = new StringBuilder("HASMODELPERMISSION");
						funcMode = true;
						count++;
						i = i + 9;
					} else if (c == 'H'
							&& i + 1 < length && condition.charAt(i + 1) == 'A'
							&& i + 2 < length && condition.charAt(i + 2) == 'S'
							&& i + 3 < length && condition.charAt(i + 3) == 'P'
							&& i + 4 < length && condition.charAt(i + 4)
									== 'E' && i + 5 < length
							&& condition.charAt(i + 5) == 'R'
							&& i + 6 < length && condition.charAt(i + 6) == 'M'
							&& i + 7 < length && condition.charAt(i + 7) == 'I'
							&& i + 8 < length && condition.charAt(i + 8) == 'S'
							&& i + 9 < length && condition.charAt(i + 9) == 'S'
							&& i + 10 < length
							&& condition.charAt(i + 10) == 'I'
							&& i + 11 < length
							&& condition.charAt(i + 11) == 'O'
							&& i + 12 < length
							&& condition.charAt(i + 12) == 'N') {
						key = "$$$" + count;
						target_sb.append(key);
						target_sb = new StringBuilder("HASMODELPERMISSION");
						funcMode = true;
						count++;
						i = i + 12;
					} else if (c == '"') {
						// Quotes are copied as they are; they only toggle whether brackets count.
						quoteMode = !quoteMode;
						target_sb.append(c);
					} else if (c == '(' && !quoteMode && funcMode) {
						parenthesis++;
						target_sb.append(c);
					} else if (c == ')' && !quoteMode && funcMode) {
						parenthesis--;
						// At the call's own closing bracket the extra argument is added. Example:
						// HASPERMISSION("update") with permname "order" becomes
						// HASMODELPERMISSION("update", 'order'), stored under "$$$0".
						if (parenthesis == 0) {
							target_sb.append(", '");
							target_sb.append(permname);
							target_sb.append("'");
							target_sb.append(")");
							replaceMap.put(key, target_sb.toString());
							target_sb = all_sb;
							funcMode = false;
						} else {
							target_sb.append(c);
						}
					} else {
						target_sb.append(c);
					}
				}
				// Placeholders are swapped for their rewritten calls in the collected text, which
				// is written back into whichever condition was read.
				condition = StringUtil.replace(target_sb.toString(), replaceMap);
				if (StringUtils.isNotBlank(src.getShowcondition())) {
					link.setShowcondition(condition);
				} else if (StringUtils.isNotBlank(src.getEnablecondition())) {
					link.setEnablecondition(condition);
				}
			}
		}
		return link;
	}

	/**
	 * Dispatches by linkButtonType: 0 normal button, 1 simple image, 2 rich image, 3 widget
	 * button, 4 mobile, 5 packed menu item. Any other value returns null, which callers skip.
	 */
	protected String gCreateLinkButton(Link link, String forward, Imagebutton imagebutton, String label
										, String formname, String action, String confirm, Model smodel, String basetab, String mtab, int linkButtonType) {

		if (linkButtonType == 0) {
			return gCreateLinkButton_NORMAL(link, forward, label, action, confirm, smodel, basetab + mtab);
		} else if (linkButtonType == 1) {
			return gCreateLinkButton_SIMPLE_IMAGE(link, forward, imagebutton, label, action, confirm, smodel, basetab + mtab);
		} else if (linkButtonType == 2) {
			return gCreateLinkButton_RICH_IMAGE(link, forward, imagebutton, label, action, formname, confirm, smodel, basetab + mtab);
		} else if (linkButtonType == 3) {
			return gCreateLinkButton_DOJO(link, forward, label, formname, action, confirm, smodel, basetab + mtab);
		} else if (linkButtonType == 4) {
			// The mobile renderers receive a message resource key instead of the label text, so it
			// is registered here first.
			String rkey = JFCAppResourceGenerator.createLinkResourceKey(
					"button", link.getName(), forward, action, label, jspgen);
			JFCAppResourceGenerator.put(rkey, label);
			return gCreateLinkButton_MOBILE(link, forward, rkey, formname, action, confirm, smodel, basetab + mtab);
		} else if (linkButtonType == 5) {
			return gCreateLinkButton_PACKED_BUTTON(link, forward, label, formname, action, confirm, smodel, basetab + mtab);
		} else {
			return null;
		}
	}

	/**
	 * Renders a widget button. Its HTML type decides whether a click submits the form directly:
	 * with a forward or action type it is "submit" unless a select window is set, it is "submit"
	 * on a showList-master page, and "button" otherwise.
	 */
	protected String gCreateLinkButton_NORMAL(Link link, String forward, String label
											, String action, String confirm, Model smodel, String basetab) {

		StringBuilder sb = new StringBuilder();
		Model pmodel = AppSchemaUtil.getModel(project, idref);

		String selectwindow = link.getSelectwindow();

		String type = null;
		if (((forward != null && forward.length() > 0)
			|| "action".equals(link.getType()))
			&& (selectwindow != null && selectwindow.length() > 0) ) {

			type = "button";

		} else if ((forward != null && forward.length() > 0)
			|| "action".equals(link.getType())) {

			type = "submit";
		} else if(jspgen.getAction() != null && "showList-master".equals(jspgen.getAction().getType())) {
			type = "submit";
		} else {
			type = "button";
		}

		
		sb.append(basetab);
		sb.append("<button data-dojo-type=\"wagby/Button\" ");
		sb.append("type=\"").append(type).append("\" ");

		if (link.getDisabled()) {
			sb.append("disabled ");
		}

		String evtcode;
		if (action != null && action.length() > 0) {
			
			
			// With an action the name is derived as "btn" plus the action and the click goes
			// through gOnClickCode; without one, the link's own name and script handlers are used.
			String btnname = "btn" + action;

			sb.append("name=\"");
			sb.append(btnname);
			sb.append("\" ");

			evtcode = gOnClickCode(smodel, link, "this.valueNode.form", selectwindow, action, confirm, forward, type);

			sb.append( "onClick=\"");
			sb.append(evtcode);
			sb.append("\" ");

		} else {
			
			// scriptが設定されていれば、そのイベントのスクリプトを出力する。
			String btnname = link.getName();

			if(btnname != null && btnname.length() > 0){
				sb.append("name=\"");
				sb.append(btnname);
				sb.append("\" ");
			}

			gAppendScriptCode(link, sb);
		}

		sb.append(">");
		sb.append(gCreateLinkButtonLabel(link, forward, action, label, pmodel, jspgen, logger));
		sb.append("</button>");
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Returns label markup: an EL call evaluated at runtime when the label holds an expression, or
	 * an fmt:message reference. Static so other generators can use it.
	 */
	public static String gCreateLinkButtonLabel(Link link, String forward, String action, String label
			, Model pmodel, JspGenerator jspgen, Logger logger) {
		// The runtime form needs a presentation model and a generated helper method name;
		// otherwise it falls back to a plain message resource.
		if (StringUtils.isNotBlank(label)
				&& JavaSourceGenerator.isUseExpression(label) && pmodel != null) {
			Model smodel = AppSchemaUtil.getStoreModel(pmodel);
			StringBuilder sb1 = new StringBuilder();
                        String methodname = HelperGenerator_buttonControl4linkLabel.createMethodName(
                                link, jspgen.presentation);
			if (StringUtils.isNotBlank(methodname)) {
				// 式を含むラベルは jfc:buttonControl_label で評価する
				sb1.append("${jfc:buttonControl_label");
				sb1.append("(pageContext.request,'");
				sb1.append(smodel.getId());
				sb1.append("','");
				sb1.append(pmodel.getId());
				sb1.append("','");
				sb1.append(methodname);
				sb1.append("')");
				sb1.append("}");
				return sb1.toString();
			}
		}
		// Original buttons append "Original" to the action before the resource key is made, so
		// they get a key distinct from the normal button with the same action.
		if(link.getOriginal())
			action += "Original";

		StringBuilder sb
			= new StringBuilder();
		String rkey = JFCAppResourceGenerator.createLinkResourceKey(
				"button", link.getName(), forward, action, label, jspgen);
		JFCAppResourceGenerator.put(rkey, label);
		sb.append("<fmt:message key=\"" + rkey + "\"/>");
		return sb.toString();

	}

	/**
	 * Renders an <input type="image">; clicks reach the form through this.form and are always
	 * treated as a submit.
	 */
	protected String gCreateLinkButton_SIMPLE_IMAGE(Link link, String forward, Imagebutton imagebutton, String label
													, String action, String confirm, Model smodel, String basetab) {

		StringBuilder sb
			= new StringBuilder();

		String selectwindow = link.getSelectwindow();

		sb.append(basetab);
		sb.append("<input type=\"image\" ");
		if (link.getDisabled()) {
			sb.append("disabled ");
		}
		sb.append("src=\"");
		sb.append(imagebutton.getSrc());

		sb.append("\" ");

		String evtcode;
		if (action != null && action.length() > 0) {
			String btnname = "btn" + action;

			sb.append("name=\"");
			sb.append(btnname);
			sb.append("\" ");

			evtcode = gOnClickCode(smodel, link, "this.form", selectwindow, action, confirm, forward, "submit");

			sb.append( "onClick=\"");
			sb.append(evtcode);
			sb.append("\" ");

		} else {
			//scriptが設定されていれば、そのイベントのスクリプトを出力する。
			String btnname = link.getName();

			if(btnname != null && btnname.length() > 0){
				sb.append("name=\"");
				sb.append(btnname);
				sb.append("\" ");
			}

			gAppendScriptCode(link, sb);
		}

		String linkClass = link.getLinkClass();
		if(linkClass != null && linkClass.length() > 0){
			sb.append("class=\"");
			sb.append(linkClass);
			sb.append("\" ");
		}

		sb.append("alt=\"");
		sb.append(label);
		sb.append("\"/>");

		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Renders an <img> with rollover handlers that switch its src by name, and submits on
	 * mouse-up. Script handlers for the rollover events are skipped, so the generated ones are not
	 * duplicated.
	 */
	protected String gCreateLinkButton_RICH_IMAGE(Link link, String forward, Imagebutton imagebutton, String label
													, String action, String formname, String confirm, Model smodel, String basetab) {

		StringBuilder sb
			= new StringBuilder();

		String selectwindow = link.getSelectwindow();

		String _src = imagebutton.getSrc();
		String _over = imagebutton.getOver();
		String _down = imagebutton.getDown();
		String _width = imagebutton.getWidth();
		String _height = imagebutton.getHeight();

		sb.append(basetab);
		sb.append("<img src=\"");
		sb.append(_src);
		sb.append("\" ");

		if(_width != null && _width.length() > 0){
			sb.append("width=\"");
			sb.append(_width);
			sb.append("\" ");
		}

		if(_height != null && _height.length() > 0){
			sb.append("height=\"");
			sb.append(_height);
			sb.append("\" ");
		}

		String btnname = null;

		if(action != null && action.length() > 0) {
			//Nameを自動生成する
			btnname = "btn" + action;

			sb.append("name=\"");
			sb.append(btnname);
			sb.append("\" ");

		} else {
			//scriptが設定されていれば、画像切替用以外のイベントのスクリプトを出力する。
			btnname = link.getName();

			if(btnname != null && btnname.length() > 0){
				sb.append("name=\"");
				sb.append(btnname);
				sb.append("\" ");
			}

			// These events are produced below from the image settings.
			String[] except_event = {"onMouseOver", "onFocus", "onMouseDown", "onMouseOut", "onMouseUp"};
			gAppendScriptCode(link, except_event, sb);
		}


		// onFocus gets the same hover image as onMouseOver; onMouseOut always restores the normal
		// image.
		if(_over != null && _over.length() > 0){
			sb.append("onMouseOver=\"");
			sb.append(btnname);
			sb.append(".src='");
			sb.append(_over);
			sb.append("'\" ");

			sb.append("onFocus=\"");
			sb.append(btnname);
			sb.append(".src='");
			sb.append(_over);
			sb.append("'\" ");
		}

		if(_down != null && _down.length() > 0){
			sb.append("onMouseDown=\"");
			sb.append(btnname);
			sb.append(".src='");
			sb.append(imagebutton.getDown());
			sb.append("'\" ");
		}

		sb.append("onMouseOut=\"");
		sb.append(btnname);
		sb.append(".src='");
		sb.append(_src);
		sb.append("'\" ");

		String evtcode = null;
		// With a select window, only a path ending in "_printAll.jsp" produces code: a popup whose
		// URL carries the number of checked boxes.
		if (selectwindow != null && selectwindow.length() > 0) {
			//ここにあるコードはPrintAll決め打ち

			if (selectwindow.endsWith("_printAll.jsp")) {
				StringBuilder sb_ = new StringBuilder();

				sb_.append("var count=countJshCheckBox(this.valueNode.form);");
				sb_.append("window.open('");
				sb_.append(selectwindow).append("?count='+count, ");
				sb_.append("'_blank', ");
				sb_.append("'width=600, height=500, directories=no, location=no, menubar=no, scrollbars=yes, status=no, toolbar=no, resizable=yes')");
				evtcode = sb_.toString();
			}
		} else {
			evtcode = "SENDACTION.name='action_" + action + "'";

			// With a confirm the dialog submits document.<formname> without renaming SENDACTION;
			// without one, SENDACTION is renamed to action_<action> before the submit.
			if (confirm != null && confirm.length() > 0) {
				String message;
				if (confirm.equals("jfc:saveConfirmMessage")) {
					message = "saveConfirmMessage";
				} else {
					message = "'" + confirm + "'";
				}
				evtcode = "var form = document." + formname + "; showConfirmDialog("
						+ message + ", function() { form.submit(); });";
			} else {
				evtcode += ";document." + formname + ".submit();";
			}
		}

		sb.append("onMouseUp=\"");
		sb.append(evtcode);
		sb.append("\" ");

		String linkClass = link.getLinkClass();
		if(linkClass != null && linkClass.length() > 0){
			sb.append("class=\"");
			sb.append(linkClass);
			sb.append("\" ");
		}

		sb.append("alt=\"");
		sb.append(label);
		sb.append("\"/>");
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * Renders a widget button whose type is "button" for forward and action links, so submission
	 * runs only through its onClick; only a showList-master page gets "submit".
	 */
	protected String gCreateLinkButton_DOJO(Link link, String forward, String label
			, String formname, String action, String confirm, Model smodel, String basetab) {

		StringBuilder sb = new StringBuilder();
		Model pmodel = AppSchemaUtil.getModel(project, idref);

		String selectwindow = link.getSelectwindow();

		String type = null;
		if (((forward != null && forward.length() > 0)
			|| "action".equals(link.getType()))
			&& (selectwindow != null && selectwindow.length() > 0) ) {

			type = "button";

		} else if ((forward != null && forward.length() > 0)
			|| "action".equals(link.getType())) {

			type = "button";
		} else if(jspgen.getAction() != null && "showList-master".equals(jspgen.getAction().getType())) {
			type = "submit";
		} else {
			type = "button";
		}

		boolean isWorkflowModel = false;
	    boolean isConfirmScreen = false;
		// On workflow models, update buttons are wrapped in isAdmituser (except on a confirmUpdate
		// screen), and delete buttons except DeleteAll in isDeletable; isWorkflowModel records
		// that one wrapper was opened.
		if (smodel != null && smodel.getWorkflow()) {
			// ワークフローモデルの場合、isAdmituser / isDeletable で囲む
			if (jspgen != null && jspgen.getAction() != null && jspgen.getAction().getConfirm()) {
				String _filename = jspgen.getPresentation() != null ? jspgen.getPresentation().getFilename() : null;
				if (StringUtils.isNotBlank(_filename) && _filename.startsWith("confirmUpdate")) {
					isConfirmScreen = true;
				}
			}
			if ("update".equals(link.getPermactions()) && !isConfirmScreen) {
				sb.append(basetab).append("<c:if test=\"${isAdmituser}\">").append(CR);
		    }
        	if ("delete".equals(link.getPermactions()) && !"DeleteAll".equals(link.getAction())) {
				sb.append(basetab).append("<c:if test=\"${isDeletable}\">").append(CR);
			}
        	if (("update".equals(link.getPermactions()) && !isConfirmScreen)
        			|| "delete".equals(link.getPermactions()) && !"DeleteAll".equals(link.getAction())) {
        		isWorkflowModel = true;
		    }
		}

		sb.append(basetab);
		// The id comes from getBtnId, which makes it unique per presentation file.
		sb.append("<button id=\"").append(getBtnId(link));
		if(isLinkPositionBottom) {
			sb.append("2");
		}
		sb.append("\" data-dojo-type=\"wagby/Button\" ");
		sb.append("type=\"").append(type).append("\" ");

		if (link.getDisabled()) {
			sb.append("disabled ");
		}

		String evtcode;
		if (action != null && action.length() > 0) {
			
			
			String btnname = "btn" + action;

			sb.append("name=\"");
			sb.append(btnname);
			sb.append("\" ");
			String forwardName = link.getFormname();
			if (StringUtils.isBlank(forwardName)) {
				forwardName = forward;
			}

			evtcode = gOnClickCode(smodel, link, "this.valueNode.form", selectwindow, action, confirm, forwardName, type);

			sb.append( "onClick=\"");
			sb.append(evtcode);
			sb.append("\" ");

		} else {
			
			// scriptが設定されていれば、そのイベントのスクリプトを出力する。
			String btnname = link.getName();

			if(btnname != null && btnname.length() > 0){
				sb.append("name=\"");
				sb.append(btnname);
				sb.append("\" ");
			}

			gAppendScriptCode(link, sb);
		}
		sb.append(gCreateLinkButtonIconClass(link));
		String forwardName = link.getFormname();
		if (StringUtils.isBlank(forwardName)) {
			forwardName = forward;
		}
		sb.append(">");
		sb.append(gCreateLinkButtonLabel(link, forwardName, action, label, pmodel, jspgen, logger));
		sb.append("</button>");
		sb.append(CR);

		String showflag = link.getShowflag();
		// showflag sets a request variable to true when the button is reached at runtime.
		if (StringUtils.isNotBlank(showflag)) {
			sb.append(basetab);
			sb.append("<c:set var=\"");
			sb.append(showflag);
			sb.append("\" value=\"true\" scope=\"request\"/>").append(CR);
		}
		if (isWorkflowModel) {
			sb.append(basetab).append("</c:if>").append(CR);
		}

		return sb.toString();
	}

	/**
	 * Mobile rendering; label here is the message resource key registered by gCreateLinkButton.
	 */
	protected String gCreateLinkButton_MOBILE(Link link, String forward, String label
													, String formname, String action, String confirm, Model smodel, String basetab) {

		// A disabled mobile button is left out entirely instead of being rendered greyed.
		if (link.getDisabled()) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		String selectwindow = link.getSelectwindow();

		// Same type rules as the normal button, plus "reset" for the link named btnClear; a
		// forward starting with "delete" is then forced back to "button".
		String type = null;
		if (((forward != null && forward.length() > 0)
			|| "action".equals(link.getType()))
			&& (selectwindow != null && selectwindow.length() > 0) ) {

			type = "button";

		} else if ((forward != null && forward.length() > 0)
			|| "action".equals(link.getType())) {

			type = "submit";
		} else if(jspgen.getAction() != null && "showList-master".equals(jspgen.getAction().getType())) {
			type = "submit";
		} else if ("btnClear".equals(link.getName())) {
			type = "reset";
		}else {
			type = "button";
		}

		// delete への遷移は button にする
		if (forward != null && forward.startsWith("delete")) {
			type = "button";
		}

		// Printで始まり、Printで終わるものは普通のボタンで出力する
		if (StringUtils.startsWith(action, "Print") && StringUtils.endsWith(action, "Print")) {

			// An action that starts and ends with "Print" (e.g. "Print") becomes a plain button
			// submitting to a new tab; all others use the mobile button tag.
			sb.append(getMobileNormalButton(link, forward, label, action, confirm, smodel, type, basetab));
		}else {
			StringBuilder button = new StringBuilder();
			button.append(getMobileButton(link, forward, label, action, confirm, smodel, type, basetab));

			// ワークフローモデルの削除ボタンは jfcworkflow_isDeletable で囲む
			if (smodel.getWorkflow() && "Send".equals(link.getAction()) && StringUtils.startsWith(link.getForward(), "delete")) {
				// The wrapper is prepended and appended around the finished button with fixed
				// indentation.
				button.insert(0, CR);
				button.insert(0, "<c:if test=\"${jfcworkflow_isDeletable}\">");
				button.insert(0, "            ");
				button.append("            ").append("</c:if>").append(CR);
			}
			sb.append(button.toString());

		}

		return sb.toString();

	}


	/**
	 * Renders a menu item. Click code and the disabled flag go into data-dojo-props instead of
	 * HTML attributes, e.g. "onClick: function() { ... }, disabled: true".
	 */
	protected String gCreateLinkButton_PACKED_BUTTON(Link link, String forward, String label
			, String formname, String action, String confirm, Model smodel, String basetab) {

		StringBuilder sb = new StringBuilder();
		Model pmodel = AppSchemaUtil.getModel(project, idref);

		String selectwindow = link.getSelectwindow();

		String type = null;
		if (((forward != null && forward.length() > 0)
				|| "action".equals(link.getType()))
				&& (selectwindow != null && selectwindow.length() > 0) ) {

			type = "button";
		} else if ((forward != null && forward.length() > 0)
				|| "action".equals(link.getType())) {

			type = "button";
		} else if (jspgen.getAction() != null
				&& "showList-master".equals(jspgen.getAction().getType())) {
			type = "submit";
		} else {
			type = "button";
		}

		sb.append(basetab).append("<div id=\"").append(getBtnId(link)).append("\"");
		sb.append(" data-dojo-type=\"dijit/MenuItem\"");
		String forwardName = link.getFormname();
		if (StringUtils.isBlank(forwardName)) {
			forwardName = forward;
		}

		StringBuilder dojoProps = new StringBuilder();
		StringBuilder eventCode = new StringBuilder();
		if (action != null && action.length() > 0) {
			// No form expression is passed, so gOnClickCode looks the form up by actionid.
			eventCode.append(gOnClickCode(smodel, link, null, selectwindow, action, confirm, forwardName, type));
		} else {
			gAppendScriptCode(link, eventCode);
		}
		if (eventCode.length() > 0) {
			dojoProps.append("onClick: function() { ").append(eventCode.toString()).append(" }");
		}
		if (link.getDisabled()) {
			if (dojoProps.length() > 0) {
				dojoProps.append(", ");
			}
			dojoProps.append("disabled: true");
		}
		if (dojoProps.length() > 0) {
			sb.append(" data-dojo-props=\"").append(dojoProps.toString()).append("\"");
		}
		sb.append(">");
		sb.append(gCreateLinkButtonLabel(link, forwardName, action, label, pmodel, jspgen, logger));
		sb.append("</div>").append(CR);

		String showflag = link.getShowflag();
		if (StringUtils.isNotBlank(showflag)) {
			sb.append(basetab).append("<c:set var=\"").append(showflag).append("\" value=\"true\" scope=\"request\"/>")
					.append(CR);
		}

		return sb.toString();
	}

	/**
	 * Builds the mobile button tag. Its name is "action_" plus the action plus the forward, e.g.
	 * action "Send" with forward "deleteOrder.do" gives "action_SenddeleteOrder.do".
	 */
	private final String getMobileButton(Link link, String forward, String rkey
		, String action, String confirm, Model smodel, String type, String basetab) {

		StringBuilder sb
			= new StringBuilder();

		String selectwindow = link.getSelectwindow();

		sb.append(basetab);
		sb.append("<tags:display_mobileButton type=\"").append(type).append("\"");
		sb.append(" cssClass=\"").append(getButtonClass(smodel, link)).append("\"");

		if (link.getDisabled()) {
			sb.append(" disabled=\"disabled\"");
		}

		// forwardName starts null, so it always takes the forward value.
		String forwardName = null;
		String formname = link.getFormname();
		if (StringUtils.isBlank(forwardName)) {
			forwardName = forward;
		}

		if(action != null && action.length() > 0) {

			sb.append(" name=\"").append("action_").append(action);
			if (StringUtils.isNotBlank(forwardName)) {
				sb.append(forwardName);
			}
			sb.append("\"");

			// On mobile presentations the handler reaches the form through the event's target
			// instead of this.
			String form = "this.form";
		    if (AppSchemaUtil.isMobile(jspgen.getPresentation())) {
		        form = "e.target.form";
		    }

			String evtcode = gOnClickCode(smodel, link, form, selectwindow, action, confirm, forwardName, type);

			sb.append(" onClick=\"").append(evtcode).append("\"");
			sb.append(" action=\"").append(action).append("\"");

		} else {

			String btnname = link.getName();
			if(btnname != null && btnname.length() > 0){
				sb.append(" name=\"").append(btnname).append("\" ");
			}

			gAppendScriptCode(link, sb);
		}

		sb.append(" messageKey=\"").append(rkey).append("\"/>").append(CR);

		return sb.toString();
	}

	/**
	 * Like getMobileButton but emits a plain button whose click first sets the form's target to
	 * _blank, so the result opens in a new tab.
	 */
	private final String getMobileNormalButton(Link link, String forward, String rkey
			, String action, String confirm, Model smodel, String type, String basetab) {

		StringBuilder sb
				= new StringBuilder();

			String selectwindow = link.getSelectwindow();

			sb.append(basetab);
			sb.append("<button type=\"").append(type).append("\"");
			sb.append(" class=\"mblButton ").append(getButtonClass(smodel, link)).append("\" style=\"float: left;\"");

			if (link.getDisabled()) {
				sb.append(" disabled=\"disabled\"");
			}

			String forwardName = null;
			String formname = link.getFormname();
			if (StringUtils.isBlank(forwardName)) {
				forwardName = forward;
			}

			if(action != null && action.length() > 0) {

				sb.append(" name=\"").append("action_").append(action);
				if (StringUtils.isNotBlank(forwardName)) {
					sb.append(forwardName);
				}
				sb.append("\"");

				String form = "this.form";

				String evtcode = gOnClickCode(smodel, link, form, selectwindow, action, confirm, forwardName, type);

				sb.append(" onClick=\"").append("this.form.target='_blank';").append(evtcode).append("\"");
				sb.append(" action=\"").append(action).append("\"");

			} else {

				String btnname = link.getName();
				if(btnname != null && btnname.length() > 0){
					sb.append(" name=\"").append(btnname).append("\" ");
				}

				gAppendScriptCode(link, sb);
			}

			sb.append("><fmt:message key=\"").append(rkey).append("\"/></button>").append(CR);

			return sb.toString();
	}

	/**
	 * An explicit link class always wins; the cancel and all-clear default labels and the Reset
	 * action get the gray style, everything else the white one.
	 */
	private final String getButtonClass(Model smodel, Link link) {
		String linkClass = link.getLinkClass();
		if(StringUtils.isNotBlank(linkClass)) {
			return linkClass;
		}
		if(x2aj_rman.getValue("r.project.message.button.update.cancel.defaultValue").equals(link.getLabel())
			|| x2aj_rman.getValue("r.project.message.button.allclear.defaultValue").equals(link.getLabel())
            || "Reset".equals(link.getAction())) {

			return "grayButton";
		}

		return "whiteButton";
	}

	/**
	 * Builds the click JavaScript: an optional flag for doSubmit, then either the print-all popup
	 * or a submit. Example: action "Send", no confirm, form "this.form" gives
	 * "doSubmitForm(this.form, 'action_Send');". With a confirm, doConfirmSubmitForm gets the
	 * form, the action name and the message.
	 */
	private String gOnClickCode(Model smodel, Link link, String thisform
			, String selectwindow, String action, String confirm, String forward, String buttontype) {

		StringBuilder evtcode
			= new StringBuilder();

		// The flag is set before anything else runs, so it applies to whichever submit follows.
		if(link.getSkipButtonOff()) {
			evtcode.append("window.doSubmit_skipButtonOff=true;");
		}

		// A select window not ending in "_printAll.jsp" produces no code beyond that flag.
		if (selectwindow != null && selectwindow.length() > 0) {
			//ここにあるコードはPrintAll決め打ち

			if (selectwindow.endsWith("_printAll.jsp")) {
				evtcode.append("var count=countJshCheckBox(this.valueNode.form);");
				evtcode.append("window.open('");
				evtcode.append(selectwindow).append("?count='+count, ");
				evtcode.append("'_blank', ");
				evtcode.append("'width=600, height=500, directories=no, location=no, menubar=no, scrollbars=yes, status=no, toolbar=no, resizable=yes');");
			}
		} else {
			//ここにあるコードはDoSubmitForm
			if(StringUtils.isNotBlank(link.getTarget())) {
				// The target is set on the form before submitting; for a _blank Print action only
				// when <Action>_openWindow is true at render time.
				String _target = link.getTarget();
				if("_blank".equals(_target) && link.getAction().startsWith("Print")) {
					evtcode.append("<c:if test='${").append(StringUtil.convertJavaVariableString(link.getAction())).append("_openWindow}'>");
					evtcode.append(thisform + ".target='" + _target + "';</c:if>");
				} else {
					evtcode.append(thisform + ".target='" + _target + "';");
				}
			}
			// Without a form expression the form is looked up through dojo/dom by actionid and
			// held in a local variable named form.
			if (StringUtils.isBlank(thisform)) {
				evtcode.append("var form;require(['dojo/dom'], function(dom) { form = dom.byId('").append(actionid)
						.append("');});");
				thisform = "form";
			}

			if (confirm != null && confirm.length() > 0) {
				String message;
				if (confirm.equals("jfc:saveConfirmMessage")) {
					message = "saveConfirmMessage";
				} else {
					String rkey = JFCAppResourceGenerator.createLinkResourceKey(
							"confirm", null, forward, action, confirm, jspgen);
					JFCAppResourceGenerator.put(rkey, confirm);
					// Non-mobile pages show the registered message resource; mobile pages embed
					// the confirm text directly.
					if (!jspgen.isMobile()) {
						message = "'<fmt:message key=\"" + rkey + "\"/>'";
					} else {
						message = "'" + confirm + "'";
					}
				}
				evtcode.append("doConfirmSubmitForm(").append(thisform);
				evtcode.append(", 'action_").append(action).append("'");
				evtcode.append(", ").append(message).append(");");
			} else {
			    // Mobile Print actions without a confirm also open in a new tab.
			    if (AppSchemaUtil.isMobile(jspgen.getPresentation()) && link.getAction().startsWith("Print")) {
					// ターゲットを変える
					evtcode.append(thisform).append(".target='_blank';");
				}
				evtcode.append("doSubmitForm(").append(thisform).append(", 'action_").append(action).append("');");
			}
		}

		return evtcode.toString();
	}

	private void gAppendScriptCode(Link link, StringBuilder sb) {
		gAppendScriptCode(link, new String[0], sb);
	}

	/**
	 * Writes one attribute per script event, e.g. onClick="code". A later script for the same
	 * event replaces an earlier one, and attribute order follows HashMap iteration, not
	 * declaration order.
	 */
	private void gAppendScriptCode(Link link, String[] exceptEvent, StringBuilder sb) {

		ILinkChoice[] ilc
			= link.getContent();

		if((ilc == null) || (ilc.length == 0)){
			return;
		}

		String forward = link.getForward();
		String action = link.getAction();

		Map<String, Linkscript> map
			= new HashMap<String, Linkscript>();

		for(int i=0; i<ilc.length; i++){
			if(ilc[i] instanceof Linkscript){

				Linkscript ls = (Linkscript)ilc[i];

				// Events listed in exceptEvent are dropped before the map is filled.
				if (isExceptEvent(ls.getEvent(), exceptEvent)) {
					continue;
				}

				map.put(ls.getEvent(), ls);
			}

		}

		Iterator<String> it = map.keySet().iterator();
		while(it.hasNext()){
			String event = it.next();
			Linkscript ls = map.get(event);

			String code = ls.getContent();
			String confirm = ls.getConfirm();
			// A confirm wraps the script in a dialog callback so it only runs after the user
			// agrees; spaces-only confirms are ignored.
			if(confirm != null && confirm.length() > 0 && !StringUtil.isFullOf(confirm, ' ')){
				if(confirm.equals("jfc:saveConfirmMessage")){
					code = "var form = this.valueNode.form; showConfirmDialog(saveConfirmMessage, function() { " + code + "});";
				} else {
					String rkey = JFCAppResourceGenerator.createLinkResourceKey(
							"confirm", null, forward, action, confirm, jspgen);
					JFCAppResourceGenerator.put(rkey, confirm);
					code = "var form = this.valueNode.form; showConfirmDialog('<fmt:message key=\"" + rkey
							+ "\"/>', function() { " + code + "});";
				}
			}

			sb.append(event);
			sb.append("=\"");
			sb.append(code);
			sb.append("\" ");
		}
	}

	/**
	 * Exact, case-sensitive match against the list; an empty or null list excludes nothing.
	 */
	private boolean isExceptEvent(String event, String[] exceptEvent) {

		if (exceptEvent == null || exceptEvent.length == 0) {
			return false;
		}
		boolean ret = false;
		for (int i = 0; i < exceptEvent.length; i++) {
			if (exceptEvent[i].equals(event)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Returns the faIconClass attribute, or an empty string when no icon class is set.
	 */
	protected static String gCreateLinkButtonIconClass(Link link) {

		String iconClass = link.getIconClass();

		if (StringUtils.isBlank(iconClass)) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append(" faIconClass=\"").append(iconClass).append("\"");

		return sb.toString();
	}

	/**
	 * gPanel_nav_anchor
	 */
	protected String gPanel_nav_anchor(
		Model smodel,
		Link link,
		String basetab) {

		// Builds an <a href> to the forward with query parameters in a fixed order: hidden
		// entries, automatic primary keys, action, then linkparams. Example: forward "showOrder",
		// hidden "id:#order.id#", action "Show" gives href="showOrder.do?id='<c:out
		// value="${order.id}"/>'&action=Show".
		StringBuilder sb
			= new StringBuilder();

		sb.append(jspgen.gComment(
			"JspPanelContent_navigationbar::gPanel_nav_anchor"));

		// permname doubles as the target model id for key resolution, as for buttons.
		String targetId = link.getPermname();
		String forward = link.getForward();
		String type = link.getType();
		String action = link.getAction();
		String label = link.getLabel();
		if(label == null || label.length() == 0)
			label = link.getForward();
		if(label == null || label.length() == 0)
			label = "Link";

		// forwardが無い場合はエラーを出力して何も生成しない
		if(forward == null || forward.length() == 0){
			// An anchor needs a forward; without one the error is logged and nothing is generated.
			Object[] o = new Object[]{jspgen.getPresentation().getIdref(), link.getType()
					, link.getLabel(), link.getAction()};
			logger.error(rman.getValue("value.null.link.forward", o));
			return "";
		}

		// A disabled anchor is rendered as plain label text, with no link.
		if (link.getDisabled()) {
			sb.append(basetab);
			sb.append(label);
			return sb.toString();
		}

		// Same fmodelFlag rule as for buttons; when set, an HTML comment recording the forward is
		// also emitted.
		boolean fmodelFlag = false;
		if("action".equals(type) && forward != null && forward.length() > 0) {
			String mymodelname = JavaSourceGenerator.capFirst(smodel.getId());
			if(!forward.endsWith(mymodelname)
				&& !forward.startsWith("insert")
				&& !forward.startsWith("copy")
				&& !forward.startsWith("showList")
			) {
				fmodelFlag = true;
				sb.append("<!-- SET fmodelFlag is TRUE, forward=" + forward + " -->");
			}
		}

		// html/htm/jsp 以外の遷移先には .do を付ける
		if (!forward.endsWith(".html") && !forward.endsWith(".htm")
			&& !forward.endsWith(".jsp")) {
			// Unlike buttons, a forward already containing ".do?" is not exempt here.
			forward = forward + ".do";
		}

		sb.append(basetab);
		sb.append("<a href=\"");
		sb.append(forward);
		boolean firstFlag = true;


		// Linkのhiddenに記されたものはparameterとして引き継ぐ
		String hidden = link.getHidden();
		// Names written here go into pkeySet so the automatic key step skips them.
		Set<String> pkeySet = new HashSet<String>();

		if (hidden != null && hidden.length() > 0) {
			StringTokenizer st = new StringTokenizer(hidden, ", ");
			String name = null;
			String attrkey = null;

			while(st.hasMoreTokens()){
				String token = st.nextToken();

				name = null;
				attrkey = null;

				int idx = token.indexOf(":");
				// Same "name" or "name:value" syntax as the button hidden list; a value wrapped in
				// '#' is read as an EL expression, any other as a request attribute.
				if(idx < 0){
					attrkey = link.getValue();
					name = token;
				} else {
					attrkey = token.substring(idx + 1);
					name = token.substring(0, idx);
				}

				if(attrkey == null){
					attrkey = name;
				}

				if (firstFlag) {
					sb.append("?");
					firstFlag = false;
				} else {
					sb.append("&");
				}
				sb.append(name);
				sb.append("=");
				if (attrkey.charAt(0) == '#'
						&& attrkey.charAt(attrkey.length() - 1) == '#') {
					sb.append("'<c:out value=\"${")
							.append(attrkey.substring(1, attrkey.length() - 1))
							.append("}\"/>'");
				} else {
					sb.append("'<%= (String)request.getAttribute(\"");
					sb.append(SourceGenerator.convertRequestAttributeKey(attrkey));
					sb.append("\") %>'");
				}

				pkeySet.add(name);
			}
		}


		// Keys may be appended to the href here, so the next line checks again whether the current
		// href already contains "?".
		do_set_primaryKey_force(targetId, null, smodel, pkeySet, forward, fmodelFlag, ANCHOR, null, sb, basetab);
		// The search starts at the last "<a href=" so a "?" in earlier output does not count.
		firstFlag = sb.indexOf("?", Math.max(sb.lastIndexOf("<a href=\""), 0)) < 0;

		if(action != null && action.length() > 0){ //ACTIONも出力
			if (firstFlag) {
				sb.append("?");
				firstFlag = false;
			} else {
				sb.append("&");
			}
			sb.append("action=");
			sb.append(StringUtil.convertJavaString(action));
		}

		// <linkparam>の値をanchorのパラメータとして追加する
		Linkparam[] linkparams = AppSchemaUtil.getLinkparam(link);

		// linkparam names and values pass through convertJavaString before being appended.
		if (linkparams != null && linkparams.length > 0) {
			for (int i = 0; i < linkparams.length; i++) {
				if (firstFlag) {
					sb.append("?");
					firstFlag = false;
				} else {
					sb.append("&");
				}
				sb.append(StringUtil.convertJavaString(linkparams[i].getName()));
				sb.append("=");
				sb.append(StringUtil.convertJavaString(linkparams[i].getValue()));
			}
		}
		sb.append("\"");

		String linkClass = link.getLinkClass();
		if(linkClass != null && linkClass.length() > 0){
			sb.append(" class=\"");
			sb.append(linkClass);
			sb.append("\"");
		}
		sb.append(">");
		sb.append(label);
		sb.append("</a>");

		return sb.toString();
	}


	/**
	 * <ol>
	 * <li>Linkタグのforwardで渡される遷移先modelと、遷移元modelの
	 *     modelitem.refnameを参照することで、自動的にhiddenに主キーを
	 *     セットする処理を挿入する。</li>
	 * <li>処理コード</li>
	 * <ol>
	 * <li>遷移先modelの<foreignkey>を探す</li>
	 * <li>遷移先modelのforeignkey.idref == smodel.id という
	 *     レコードがあるかを探す。</li>
	 * <li>あったら、そのレコードのrefname or nameの値
	 *     ＝refmodelitem.modelitemとして、
	 *     smodelの<primarykey>のnameと比較する。
	 *     存在したら、hiddenにその主キーを追加する。</li>
	 * <li>上記を全foreignkeyについて実行する。</li>
	 * </ol>
	 * </ol>
	 * @param fmodelFlag - 遷移先forwardがsmodelでない場合はtrue
	 * @param type - 0 --> NORMAL BUTTON, 1 --> ANCHOR
	 */
	private String do_set_primaryKey_force(
		String targetId,
		String targetname,
		Model smodel,
		Set<String> pkeySet,
		String forward,
		boolean fmodelFlag,
		int type,
		ForeignKey fkey,
		StringBuilder sb,
		String basetab) {

		// Compares foreign keys against the store model itself.
		return do_set_primaryKey_force(targetId, targetname, smodel,
				smodel, pkeySet, forward, fmodelFlag, type, fkey, sb, basetab);
	}

	/**
	 * @param compareModel
	 *   fkeyを比較する相手先のModel。
	 */
	private String do_set_primaryKey_force(
		String targetId,
		String targetname,
		Model smodel,
		Model compareModel,
		Set<String> pkeySet,
		String forward,
		boolean fmodelFlag,
		int type,
		ForeignKey fkey,
		StringBuilder sb,
		String basetab) {

		// Writes every primary key of smodel that is missing from pkeySet, as hidden inputs
		// (BUTTON) or query parameters (ANCHOR). With fmodelFlag it first recurses once for each
		// foreign key of smodel whose model is the target, with that model as smodel and the
		// original as compareModel. Returns the EL path of the first hidden key written, or null.
		String _retkey = null;
		// Copy and insert screens never pass keys: the record does not exist yet.
		if(jspgen != null) {
			Presentation presentation = jspgen.getPresentation();
			if(presentation != null) {
				Action action = AppSchemaUtil.getAction(project, presentation.getIdref());
				// copy/insert 画面では主キーを渡さない
				if(action != null
					&& ("copy".equals(action.getType())
						|| "insert".equals(action.getType()))) {
					return _retkey;
				}
			}
		}
		// No forward means nothing to navigate to, so no keys are needed.
		if (forward == null || forward.length() == 0) {
			return _retkey;
		}

		List<PrimaryKey> forget_pkey_list = new ArrayList<PrimaryKey>();

		if(fmodelFlag) {

			ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(smodel);

			if(fkeys != null && fkeys.length > 0) {
				for(int i=0; i<fkeys.length; i++) {
					ForeignKey _fkey = fkeys[i];

					IRNode node = _fkey.getIdrefAsIRNode();

					if(node == null || !(node instanceof Model))
						continue;

					Model fmodel = (Model)node;

					// The recursion passes fmodelFlag false, so it goes only one level deep; its
					// first key becomes the result.
					if(fmodel.getId().equals(targetId)) {
						String __retkey = do_set_primaryKey_force(targetId, targetname, fmodel, smodel, pkeySet, forward, false, type, _fkey, sb, basetab);
						if(_retkey == null && __retkey != null) {
							_retkey = __retkey;
						}
					}
				}
			}
		}

		// Composite keys are expanded, so each component counts as a key of its own.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);

		if (pkeys == null || pkeys.length == 0) {
			return _retkey;
		}

		String pkey_name = null;

		for(int k=0; k<pkeys.length; k++) {
			pkey_name = pkeys[k].getName();

			// Keys already written by hidden entries, linkparams or the New branch are skipped.
			if (!pkeySet.contains(pkey_name)) {
				forget_pkey_list.add(pkeys[k]);
			}
		}

		int size = forget_pkey_list.size();
		if (size == 0) {
			return _retkey;
		}

		Map<String, Boolean> bmap = new HashMap<String, Boolean>();

		ForeignKey[] fkeys = null;

		// Foreign keys are only looked up when the keyed model differs from compareModel; targetId
		// filters them unless the page's store model was generated from smodel.
		if (smodel != null && compareModel != null
				&& !smodel.getId().equals(compareModel.getId())) {
			Model refpmodel = AppSchemaUtil.getModel(project, idref);
			Model refsmodel = AppSchemaUtil.getStoreModel(refpmodel);

			if(refsmodel != null && smodel.getId().equals(refsmodel.getGenmodelidref()) ) {
				fkeys = AppSchemaUtil.getTargetForeignKey(compareModel, null);
			} else {
				fkeys = AppSchemaUtil.getTargetForeignKey(compareModel, targetId);
			}
		}

		for (int i=0; i < size; i++) {

			PrimaryKey pkey = forget_pkey_list.get(i);
			boolean isFirstFlag = true;

			// The first key of each refname gets isFirstFlag true and later ones false; this picks
			// the "Jshpkey" suffix in gAddHiddenElement.
			String _refname = pkey.getRefname();

			if(StringUtils.isNotBlank(_refname)) {
				Boolean b = bmap.get(_refname);
				if(b == null) {
					bmap.put(_refname, Boolean.TRUE);
					isFirstFlag = true;
				} else {
					isFirstFlag = false;
				}
			}

			// The i-th missing key pairs with the i-th foreign key only when there are at least as
			// many foreign keys as missing keys; otherwise the passed fkey is used for all.
			if (fkeys != null && fkeys.length > 0 && fkeys.length >= size) {
				if(i < fkeys.length) {
					fkey = fkeys[i];
				}
			}

			if (type == BUTTON) {
				String __retkey = gAddHiddenElement(project, targetId, targetname, idref, pkey, fkey, smodel, compareModel, isFirstFlag, sb, basetab);
				if (__retkey != null) {
					if (targetname != null) {
						pkeySet.add(targetname);
					} else {
						pkeySet.add(AppSchemaUtil.createFullPrimaryKeyName(pkey));
					}
				} else {
					// An error is logged when a key of the page's own model could not be written,
					// naming the link's text, the key and the model.
					if(targetId == null || smodel == null || targetId.equals(smodel.getId())){
						// ForeignKeyがなく、まだパラメータに主キーを設定してなくて
						// 自動的にhiddenにも追加されない場合

						Object[] _o = new Object[] {
							link.makeTextDocument(),
							AppSchemaUtil.createFullPrimaryKeyName(pkey)
							, smodel.getId()
						};

						logger.error(rman.getValue("jsp.illegal.link.hidden", _o));
					}
				}
				if(_retkey == null) {
					_retkey = __retkey;
				}
			} else if (type == ANCHOR) {
				// Query parameters are always added, so every missing key is recorded.
				if (gAddHiddenParameter(AppSchemaUtil.createFullPrimaryKeyName(pkey), sb)) {
					if (targetname != null) {
						pkeySet.add(targetname);
					} else {
						pkeySet.add(AppSchemaUtil.createFullPrimaryKeyName(pkey));
					}
				}
			}
		}
		return _retkey;
	}


	/**
	 * gAddHiddenElement
	 */
	private String gAddHiddenElement(
		Project project,
		String name,
		ForeignKey fkey,
		Model smodel,
		StringBuilder sb,
		String basetab) {

		// Hidden-list entry: the name is given, no primary key or target, and the store model both
		// holds the key and is searched for foreign keys.
		return gAddHiddenElement(project, null, name, idref, null, fkey, smodel, smodel, true, sb, basetab);
	}

	/**
	 * gAddHiddenElement
	 * @param targetId 遷移先ターゲットモデルID。
	 * @param name hiddenのname。nullのときはpkeyから作成する。
	 */
	protected static String gAddHiddenElement(
		Project project,
		String targetId,
		String name,
		String idref,
		PrimaryKey pkey,
		ForeignKey fkey,
		Model smodel,
		Model hasFkeyModel,
		boolean isFirstFlag,
		StringBuilder sb,
		String basetab
		) {

		// Writes one hidden input whose value is jfc:encodePrimaryKey over an EL path of idref,
		// the resolved item name and an accessor suffix. f_master, f_dualinputmethod and
		// f_contentaccessor pick the suffix. Returns that path, or null when no matching item is
		// found.
		String _retkey = null;
		boolean f_master = false;
		boolean f_dualinputmethod = false;
		boolean f_contentaccessor = true;

		// A name without a foreign key adopts the store model's foreign key with that refname or
		// name, but only if the referenced model has a primary key of the same name.
		if(name != null && fkey == null && smodel != null) { //name指定で、fkey指定なし→管理情報にforeignkeyがあるかチェック
			ForeignKey[] __fkeys = AppSchemaUtil.getForeignKey(smodel);
			if(__fkeys != null) {
				for(ForeignKey __fkey : __fkeys) {
					if(name.equals(__fkey.getRefname()) || name.equals(__fkey.getName())) {
						fkey = __fkey;
						Model _fmodel = (Model)fkey.getIdrefAsIRNode();
						PrimaryKey[] _fmodel_pkeys = AppSchemaUtil.getPrimaryKey(_fmodel);
						boolean _isFindPkey = false;
						for(PrimaryKey _fmodel_pkey : _fmodel_pkeys) {
							if(_fmodel_pkey.getName().equals(fkey.getRefname())
								|| _fmodel_pkey.getName().equals(fkey.getName())) {
								_isFindPkey = true;
								break;
							}
						}
						if(!_isFindPkey) {
							fkey = null;
						}
						break;
					}
				}
			}
		}

		// Without an explicit name the hidden field takes the full primary-key name.
		if(name == null && pkey != null) {
			name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
		}

		Modelitem smi = null;
		Modelitem r_smi = null;
		// With a foreign key the item is taken from the model holding it; a key into another model
		// also fetches the referenced item r_smi.
		if(hasFkeyModel != null && fkey != null) {
			smi = AppSchemaUtil.getModelitemConsideringCompositeKey(fkey.getName(), hasFkeyModel);
			if(!hasFkeyModel.getId().equals(fkey.getIdref())) {
				r_smi = AppSchemaUtil.getModelitemConsideringCompositeKey(fkey.getRefname(), (Model)fkey.getIdrefAsIRNode());
			} else if(targetId != null) { // 自分自身への自己参照
				// Self-reference: toward another target, the referenced item's non-ref relation
				// decides f_master; toward the model itself, no ".content" accessor is added.
				if(!targetId.equals(fkey.getIdref())) {
					Modelitem pkeyitem = AppSchemaUtil.getModelitemConsideringCompositeKey(fkey.getRefname(), hasFkeyModel);
					if(AppSchemaUtil.getRelationTypeExceptRef(pkeyitem) != null) {
						f_master = true;
					} else {
						f_master = false;
					}
				} else { // 自分自身
					f_contentaccessor = false;
				}
			}
		} else {
			smi = AppSchemaUtil.getModelitemConsideringCompositeKey(name, smodel);
		}

		// Fallback lookup by the full key name. With a target, a target foreign key of the same
		// name must refer to this item, or nothing is written.
		if(smi == null) {
			String _name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
			smi = AppSchemaUtil.getModelitemConsideringCompositeKey(_name, smodel);

			if (targetId != null) {
				Model cmodel = AppSchemaUtil.getModel(project, targetId);
				ForeignKey[] c_fkeys = AppSchemaUtil.getForeignKey(cmodel);
				for(ForeignKey c_fkey : c_fkeys) {
					if (smi != null && c_fkey.getName().equals(name)) {

						// 参照先の項目が smi と一致しなければ何もしない
						String c_refname = c_fkey.getRefname();
						if(StringUtils.isNotBlank(c_refname)) {
							if (!c_refname.equals(smi.getName())) {
								return _retkey;
							}
						} else {
							if (!name.equals(smi.getName())) {
								return _retkey;
							}
						}
					}
				}
			}

			if(smi == null) {
				return _retkey;
			}
		}

		String f_name = null;
		String post_name = null;

		// Item name selection: a foreign key's refname when linking to a model other than smodel,
		// else its name; a key with a refname uses that refname and suffix; otherwise the item's
		// own name, and finally the hidden name.
		if(fkey != null) {
			if(targetId != null && smodel != null
				&& !targetId.equals(smodel.getId())
				&& StringUtils.isNotBlank(fkey.getRefname())) { // smodelではない別モデルへのリンクのとき
				f_name = fkey.getRefname();
			} else {
				f_name = fkey.getName();
			}
		} else if(pkey != null && StringUtils.isNotBlank(pkey.getRefname())) {

			// Later keys sharing a refname read the extra property "<key>Jshpkey" instead of the
			// first one.
			f_name = pkey.getRefname(); // jshpkeyという特殊な処理
			if(!isFirstFlag)
				post_name = pkey.getName() + "Jshpkey";

			f_contentaccessor = false;
		} else if(smi != null) {
			f_name = smi.getName();
		}

		if(f_name == null) {
			f_name = name;
		}

		// Reference items normally read "[0].id". For a link from the key-holding store model to a
		// different target, this holds only when smodel has a foreign key to the target or the
		// chosen item is itself a reference.
		if(smi != null
			&& ("masterref".equals(smi.getType()) || "storeref".equals(smi.getType()))) {

			if (smodel != null && hasFkeyModel != null && smodel.getId().equals(hasFkeyModel.getId())
					&& targetId != null && !hasFkeyModel.getId().equals(targetId)) { // 自分の子モデル

				//ここで条件の詳細チェック
				boolean isChildModel = false;

				ForeignKey[] __fkeys = AppSchemaUtil.getForeignKey(smodel);
				if(__fkeys != null) {
					for(ForeignKey __fkey : __fkeys) {
						if(__fkey.getIdref().equals(targetId)) {
							isChildModel = true;
							break;
						}
					}
				}

				if(isChildModel) {
					f_master = true;
				} else {
					Modelitem __mitem = AppSchemaUtil.getModelitem(f_name, smodel);
					if(__mitem != null && ("masterref".equals(__mitem.getType())
						|| "storeref".equals(__mitem.getType()))) {
						f_master = true;
					}
				}
			} else {
				f_master = true;
			}
		} else if(r_smi != null && ("masterref".equals(r_smi.getType())
				|| "storeref".equals(r_smi.getType()))) {
			// 自分への自己参照

			if(targetId == null) {
				f_contentaccessor = false;
			} else if(smi != null && ("masterref".equals(smi.getType())
				|| "storeref".equals(smi.getType()))) { //smodelへの自己参照

				f_master = true;
			} else {
				f_master = false;
			}
		}

		// Dual input items are read through "[0].content"; the item of the same name in the
		// key-holding model is checked too.
		if(smi != null && smi.getDualinputmethod() != null
			&& smi.getDualinputmethod().length() > 0) {
			f_dualinputmethod = true;
		}

		if(!f_dualinputmethod) {
			Modelitem fmi = AppSchemaUtil.getModelitemConsideringCompositeKey(name, hasFkeyModel);
			if(fmi != null && fmi.getDualinputmethod() != null
				&& fmi.getDualinputmethod().length() > 0) {
				f_dualinputmethod = true;
			}
		}
		// formatのついたname (日付項目フォーマットの時だけ使う)
		String _fmodel_mitem_format_content = null;
		// Date and time keys whose format differs from the referenced item's are re-formatted with
		// the referenced format; equal formats leave the value untouched.
		if (fkey != null) {
                        Model targetModel = hasFkeyModel != null ? hasFkeyModel : smodel;
			if (targetModel != null) {
                                Modelitem fkey_mitem = AppSchemaUtil.getModelitem(fkey.getName(), targetModel);
				if (fkey_mitem != null && JavaSourceGenerator.isDateOrTimeType(fkey_mitem.getType())) {
					Format[] fkey_mitem_formats = AppSchemaUtil.getFormat(fkey_mitem);
					String fkey_mitem_format_content =
							(fkey_mitem_formats != null && fkey_mitem_formats.length > 0) ? fkey_mitem_formats[0].getContent() : "";
					Model _fmodel = (Model) fkey.getIdrefAsIRNode();
					String _itemname = StringUtils.isNotBlank(fkey.getRefname()) ? fkey.getRefname() : fkey.getName();
					Modelitem _fmodel_mitem = AppSchemaUtil.getModelitem(_itemname, _fmodel);
					Format[] _fmodel_mitem_formats = AppSchemaUtil.getFormat(_fmodel_mitem);
					_fmodel_mitem_format_content
							= (_fmodel_mitem_formats != null && _fmodel_mitem_formats.length > 0) ? _fmodel_mitem_formats[0].getContent() : "";

					if (fkey_mitem_format_content.equals(_fmodel_mitem_format_content)) {
						_fmodel_mitem_format_content = null;
					}
				}
			}
		}
		// Output shape: <input type="hidden" name="n" value='<jfc:encodePrimaryKey
		// key="${...}"/>'/>, with the date wrapper inside the braces when needed.
		if(smi != null) {
			sb.append(basetab);
			sb.append("<input type=\"hidden\" ");
			sb.append("name=\"" + name + "\" ");
			sb.append("value='<jfc:encodePrimaryKey key=");
			sb.append("\"${");
			if (_fmodel_mitem_format_content != null) {
				// 日付型のformatがついてる
				sb.append("jfc:TEXTD(jfc:DATEVALUE(");
			}

			StringBuilder rsb = new StringBuilder();
			rsb.append(idref);
			rsb.append(".");
			rsb.append(SourceGenerator.convertELProperty(f_name));
			// Suffix precedence: first master key "[0].id", then "[0].content" for dual input,
			// ".content", or the Jshpkey property. Example: idref "order_p" with a masterref item
			// gives "order_p.<item>[0].id".
			if(f_master && isFirstFlag) {
				rsb.append("[0].id");
			} else if(f_dualinputmethod) {
				rsb.append("[0].content");
			} else if(f_contentaccessor) {
				rsb.append(".content");
			} else if(post_name != null) {
				if(f_master) {
					rsb.append("[0]");
				}
				rsb.append("." + SourceGenerator.convertELProperty(post_name));
			}
			sb.append(rsb);
			// The returned path excludes the date wrapper, so callers can build fn:length tests
			// from it.
			_retkey = rsb.toString();
			if (_fmodel_mitem_format_content != null) {
				sb.append("),'").append(_fmodel_mitem_format_content).append("')");
			}
			sb.append("}\"/>'");
			sb.append("/>");
			sb.append(CR);
		}

		return _retkey;
	}

	/**
	 * gAddHiddenElement
	 */
	private String gAddHiddenElement_simple(
		String name,
		String value,
		StringBuilder sb,
		String basetab) {

		// Uses this instance's project, actionid and idref.
		return gAddHiddenElement_simple(project, actionid, idref, name, value, sb, basetab);
	}

	/**
	 * Writes one hidden input and always returns name. A value in square brackets is fixed text
	 * that may hold ${model.item#suffix;separator} placeholders; "#expr#" becomes an EL output;
	 * anything else is read from the request attribute of that name.
	 */
	public static String gAddHiddenElement_simple(
		Project project,
		String actionid,
		String idref,
		String name,
		String value,
		StringBuilder sb,
		String basetab) {

		boolean isRadio = false;
		boolean isCheckbox = false;
		boolean isFixValue = false;
		boolean isListbox = false;
		boolean isSearch = false;
		boolean isConditionModel = false;
		String separator = ",";

		// The brackets are removed and the content trimmed, e.g. "[ ${order.kind} ]" becomes
		// "${order.kind}".
		if (value.startsWith("[") && value.endsWith("]")) {
			value = value.substring(1, value.length() - 1).trim();
			isFixValue = true;
		}

		sb.append(basetab);
		sb.append("<input type=\"hidden\" ");
		sb.append("name=\"" + name + "\" ");
		sb.append("value=");

		if (isFixValue) { // 固定値の場合

			// The marker stands where a <c:forEach> may be spliced in once the first placeholder's
			// item type is known; it is removed afterwards if unused.
			sb.append("'");
			// insertmark
			sb.append("$$$INSERTMARK$$$");
			sb.append("<c:out value=");

			StringBuilder sb0 = new StringBuilder();

			// Placeholders are only parsed when the whole trimmed value is wrapped in "${" and
			// "}"; otherwise the text is output literally.
			if (value.trim().startsWith("${") && value.trim().endsWith("}")) {
				value = value.trim();

				int length = value.length();

				for (int i = 0; i < length; i++) {

					char c = value.charAt(i);

					// Each placeholder is read up to its "}" and the index is stepped back onto it
					// so the loop continues after the placeholder.
					if (c == '$'
						&& i < length - 1
						&& value.charAt(i + 1) == '{') {

						StringBuilder sb2 = new StringBuilder();
						i += 2;
						while(true){
							c = value.charAt(i++);
							if(c == '}'){
								i--;
								break;
							}

							sb2.append(c);
						}

						String itemname = sb2.toString();
						int ptr = itemname.indexOf(".");
						// A model prefix is dropped; the "cond" prefix switches lookups to the
						// "_cp" condition model.
						if (ptr > 0) {
						    String _idref = itemname.substring(0, ptr);
						    if ("cond".equals(_idref)) {
						        // condモデルの場合
						        if (StringUtils.isNotBlank(idref)) {
						            idref += "_cp";
						        }
						    }
							itemname
								= itemname.substring(ptr + 1);
						}

						// A ";" suffix sets the separator written after each checked value; an
						// empty one falls back to ",".
						int ptr2 = itemname.lastIndexOf(";");
						if (ptr2 > 0) {
							separator = itemname.substring(ptr2 + 1);
							itemname
								= itemname.substring(0, ptr2);
							if (StringUtils.isEmpty(separator)) {
								separator = ",";
							}
						}

						//suffix #id or #content or #idNo
						boolean useId = false;
						boolean useContent = false;
						int indexOfId = 1;


						String orgitemname = new String(itemname);
						// Suffixes: "#id" uses the first key, "#content" the display value, "#idN"
						// key N (non-numeric N defaults to 1). Example: "kind#id2" gives item
						// "kind", useId, key 2.
						ptr = itemname.lastIndexOf("#");
						if(ptr > 0) {

							String suffix = itemname.substring(ptr + 1);
							itemname
								= itemname.substring(0, ptr);

							if(suffix.equals("id")) {

								useId = true;

							} else if (suffix.equals("content")) {

								useContent = true;
							} else if (suffix.startsWith("id")) {
								// 何番目の主キーを使うかを指定

								useId = true;
								String rest = suffix.substring("id".length());
								indexOfId = NumberUtils.toInt(rest, 1);
							}
						}

						// A placeholder whose model cannot be found is logged and skipped.
						Model pmodel = AppSchemaUtil.getModel(project, idref);
						if(pmodel == null){
							logger.error("[internal error] idref error,"+idref);
							continue;
						}

						// Condition models resolve their own referenced model; list-row models
						// read from the row variable "item".
						Model smodel = null;
						if (idref != null && idref.endsWith("_cp")) {
						    smodel = (Model) pmodel.getIdrefAsIRNode();
						    // 条件モデルの場合
						    isConditionModel = true;
						}else {
						    smodel = AppSchemaUtil.getStoreModel(pmodel);
						}
						String pid = pmodel.getId();
						if (idref.endsWith("_lp")) {
							pid = "item";
						}

						Modelitem targetitem = AppSchemaUtil.getModelitem(itemname, smodel);

						// Non-string items with radio, check, combo or search relations, directly
						// or through a ref relation, are treated as choice lists.
						if (targetitem != null && !JavaSourceGenerator.isStringType(targetitem.getType())) {

							Relation rel = AppSchemaUtil.getRelation(targetitem);

							if(rel != null && rel.getType().equals("radio")) {

								isRadio = true;

							} else if (rel != null && rel.getType().equals("check")) {

								isCheckbox = true;

							} else if (rel != null && rel.getType().equals("combo")) {

								isListbox = true;

							} else if (rel != null && rel.getType().equals("search")) {

								isSearch = true;

							} else if (rel != null && rel.getType().equals("ref")) {

								Relation _refrel = AppSchemaUtil.getRelatedLastRelation(rel);

								if(_refrel != null && _refrel.getType().equals("radio")) {

									isRadio = true;

								} else if (_refrel != null && _refrel.getType().equals("check")) {

									isCheckbox = true;

								} else if (_refrel != null && _refrel.getType().equals("combo")) {

									isListbox = true;

								} else if (_refrel != null && _refrel.getType().equals("search")) {

									isSearch = true;
								}
							}
						}

						// Radio, checkbox, and combo items on condition models or update, insert
						// or copy actions replace the marker with a loop over the item's choices
						// that outputs only chosen entries.
						int insertpos = sb.lastIndexOf("$$$INSERTMARK$$$");
						if(insertpos > 0){
							if (isRadio
								|| isCheckbox
								|| (isListbox && isConditionModel)
								|| (isListbox && (actionid != null && (actionid.startsWith("update") || actionid.startsWith("insert") || actionid.startsWith("copy"))))
								) {
								sb.replace(insertpos, insertpos + "$$$INSERTMARK$$$<c:out value=".length(), "<c:forEach var=\"c\" items=\"${");
								sb.append(pid).append(".").append(StringUtil.convertELProperty(itemname));
								sb.append("}\">");
								sb.append("<c:choose>");
								sb.append("<c:when test=\"${c.choose == 'true'}\">");
								sb.append("<c:out value=");
							} else {
								sb.replace(insertpos, insertpos + "$$$INSERTMARK$$$".length(), "");
							}
						}

						// Items not treated as choice lists read the model value directly, with
						// the accessor chosen by suffix and item type.
						if (!isRadio
							&& !isCheckbox
							&& (!isListbox || !isConditionModel)
							&& (!isListbox || actionid == null || !actionid.startsWith("update") && !actionid.startsWith("insert") && !actionid.startsWith("copy"))
								) {
							// 選択肢以外はモデルの値を参照する
							Modelitem pitem = AppSchemaUtil.getModelitem(itemname, pmodel);
							Modelitem sitem = AppSchemaUtil.getModelitem(itemname, smodel);
							if (pitem != null && sitem != null) {
								String type = sitem.getType();
								String expr = SourceGenerator.convertELId(pid) + "."
									+ SourceGenerator.convertELProperty(pitem.getName());
								// Key N above 1 reads "[0].<key>_jshpkey" from the related model's
								// keys; an index out of range is logged and falls back to
								// "[0].id".
								if (useId) {
									if (indexOfId == 1) {
										expr += "[0].id";
									} else {
										Relation rel_ = AppSchemaUtil.getRelationTypeExceptRef(sitem);
										Model rmodel_ = (rel_ != null) ? (Model) rel_.getIdrefAsIRNode() : null;
										PrimaryKey[] rmodel_pkeys = AppSchemaUtil.getPrimaryKey(rmodel_);
										if (rmodel_pkeys != null && indexOfId <= rmodel_pkeys.length) {
											PrimaryKey rmodel_pkey = rmodel_pkeys[indexOfId - 1];
											expr += "[0]."
												+ SourceGenerator.convertELProperty(rmodel_pkey.getName() + "_jshpkey");
										} else {
											expr += "[0].id";
											logger.error("[Internal Error] index may be illegal, " + orgitemname + " in " + smodel.getId());
										}
									}
								} else if (useContent) {
									if (isSearch) {
										expr += "[0].content";
									} else {
										expr += ".content";
									}
								} else if ("masterref".equals(type)) {
									expr += "[0].id";
								} else if ("storeref".equals(type)) {
									Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
									if (relation != null) {
										expr += "[0].id";
									} else {
										relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
										String reltype = AppSchemaUtil.getRelationType(relation, project);
										if ("combo".equals(reltype) || "radio".equals(reltype)
											|| "check".equals(reltype) || "search".equals(reltype)) {
											expr += "[0].content";
										} else if (!"item".equals(pid)) {
											expr += ".content";
										}
									}
								} else if (StringUtils.isNotEmpty(sitem.getDualinputmethod()) && !"item".equals(pid)) {
									expr += "[0].content";
								} else if (!"item".equals(pid)) {
									expr += ".content";
								}
								// Each placeholder is replaced by its own EL expression, so
								// surrounding literal text is kept.
								sb0.append("${").append(expr).append("}");
							}
							continue;
						}

						// Inside the choice loop the variable c holds the current choice:
						// c.content, c.id, or c.<key>_jshpkey for key N.
						if (useContent) {
							sb0.append("${c.content}");
							continue;
						}

						if (indexOfId == 1) {
							sb0.append("${c.id}");
							continue;
						}

						// IDNo処理
						Modelitem sitem = AppSchemaUtil.getModelitem(itemname, smodel);
						Relation rel_ = AppSchemaUtil.getRelationTypeExceptRef(sitem);
						Model rmodel_ = (rel_ != null) ? (Model) rel_.getIdrefAsIRNode() : null;
						PrimaryKey[] rmodel_pkeys = AppSchemaUtil.getPrimaryKey(rmodel_);
						if (rmodel_pkeys == null || indexOfId > rmodel_pkeys.length) {
							logger.error("[Internal Error] index may be illegal, " + orgitemname + " in " + smodel.getId());
							continue;
						}

						PrimaryKey rmodel_pkey = rmodel_pkeys[indexOfId - 1];
						sb0.append("${c.")
							.append(SourceGenerator.convertELProperty(rmodel_pkey.getName() + "_jshpkey"))
							.append("}");
						continue;

					} else {
						sb0.append(c);
					}
				}

				// The collected text becomes the c:out value.
				sb.append("\"");
				sb.append(sb0.toString());
				sb.append("\"");

			} else { // プレースホルダを含まない固定値

				sb.append("\"");
				sb.append(value);
				sb.append("\"");
			}

			sb.append("/>");
			// The loop is closed under the same conditions that opened it; checkboxes append the
			// separator after each value.
			if (isRadio
				|| isCheckbox
				|| (isListbox && isConditionModel)
				||  (((actionid != null && (actionid.startsWith("update") || actionid.startsWith("insert") || actionid.startsWith("copy"))))
					&& (isListbox))
					) {
				if (isCheckbox) {
					sb.append(separator);
				}
				sb.append("</c:when></c:choose></c:forEach>'");

			} else {
				sb.append("'");
			}

			// An unused marker is removed so it never reaches the output.
			int insertpos = sb.indexOf("$$$INSERTMARK$$$");
			if(insertpos > 0){
				sb.replace(insertpos, insertpos + "$$$INSERTMARK$$$".length(), "");
			}

		} else if (value.charAt(0) == '#'
				&& value.charAt(value.length() - 1) == '#') {

			// "#expr#" outputs the EL expression between the '#' characters.
			sb.append("'<c:out value=\"${")
				.append(value.substring(1, value.length() - 1))
				.append("}\"/>'");
		} else {

			// Other values are read as a request attribute whose key comes from
			// convertRequestAttributeKey.
			sb.append("'<%= (String)request.getAttribute(\"");
			sb.append(SourceGenerator.convertRequestAttributeKey(value));
			sb.append("\") %>'");
		}
		sb.append("/>");
		sb.append(CR);
		return name;
	}

	/**
	 * 主キー項目をリクエストパラメータとして追加する。
	 */
	private boolean gAddHiddenParameter(
		String name,
		StringBuilder sb) {

		// Chooses "?" or "&" by whether the current anchor's href already has a query string;
		// always reports success.
		int hrefpos = sb.lastIndexOf("<a href=\"");
		sb.append(sb.indexOf("?", Math.max(hrefpos, 0)) < 0 ? "?" : "&");
		sb.append(name);
		sb.append("=");

		if (name.charAt(0) == '#'
				&& name.charAt(name.length() - 1) == '#') {
			sb.append("'<c:out value=\"${")
				.append(name.substring(1, name.length() - 1))
				.append("}\"/>'");
		} else {
			sb.append("'<%= (String)request.getAttribute(\"");
			sb.append(SourceGenerator.convertRequestAttributeKey(name));
			sb.append("\") %>'");
		}

		return true;
	}

	/**
	 * Shared by all instances: a fallback id counter, and the ids already issued for each
	 * presentation file (or idref).
	 */
	private static int __genId = 1;
	private static Map<String, Set<String>> __idMap = new HashMap<String, Set<String>>();

	/**
	 * Builds a button id and makes it unique. Action links use "btn" plus the action plus the
	 * capitalized forward, e.g. "Send" with "deleteOrder" gives "btnSendDeleteOrder"; otherwise
	 * the link name, then the action.
	 */
	protected String getBtnId(Link link) {

		StringBuilder btnId = new StringBuilder();
		String _action = link.getAction();
		// ShowSubwindow shares ids with Show.
		if ("ShowSubwindow".equals(_action)) {
			_action = "Show";
		}

		if ("action".equals(link.getType())) {
			btnId.append("btn").append(_action);
			if (StringUtils.isNotBlank(link.getForward())) {
				btnId.append(StringUtils.capitalize(link.getForward()));
			}
		} else if (StringUtils.isNotBlank(link.getName())) {
			btnId.append(link.getName());
		} else if (StringUtils.isNotBlank(_action)) {
			btnId.append(_action);
		}
		String ret = btnId.toString();
		// Without any source an id "__generated<n>" is used; it is not registered with
		// makeUniqueId.
		if (StringUtils.isEmpty(ret)) {
			logger.warn("No button ID is specified, " + link);
			ret = "__generated" + __genId;
			__genId++;
		} else {
			ret = makeUniqueId(btnId.toString(), link);
		}
		return ret;
	}

	/**
	 * A displaymodel with nooutput set places the links at the bottom, which changes the button
	 * ids.
	 */
	protected void setLinkPosition(Displaymodel displaymodel) {
		if(displaymodel.getNooutput()) {
			isLinkPositionBottom = true;
		}
	}

	public String makeUniqueId(String id, Link link) {

		// Ids of conditional buttons are neither checked nor registered, so the enabled and
		// disabled copies in the two <c:choose> branches share one id.
		String enablecondition = link.getEnablecondition();
		if (StringUtils.isNotBlank(enablecondition)) {
			// enableconditionがある場合はそのまま返す
			return id;
		}

		// Ids are tracked per presentation file name, or per idref when the file name is null;
		// with neither, nothing is tracked.
		String key = jspgen.presentation.getFilename();
		if(key == null)
			key = jspgen.presentation.getIdref();
		if(StringUtils.isBlank(key))
			return id;
		Set<String> __idSet = __idMap.get(key);
		if(__idSet == null) {
			__idSet = new HashSet<String>();
			__idMap.put(key, __idSet);
		}

		// A taken id gets "-2", and a numeric tail is counted up: "btnSave" becomes "btnSave-2",
		// then "btnSave-3"; a non-numeric tail such as "btn-x" becomes "btn-x-2".
		while(__idSet.contains(id)) {
			int ptr = id.lastIndexOf("-");
			if(ptr > 0) {
				String rest = id.substring(ptr + 1);
				int counter = 0;
				try {
					counter = Integer.parseInt(rest);
					counter++;
					id = id.substring(0, ptr) + "-" + counter;
				} catch(Exception e) {
					id += "-2";
				}
			} else {
				id +="-2";
			}
		}

		__idSet.add(id);

		return id;
	}

	public static String decomposeComplexKey(String s) {

		// Turns "k1&k2=v1&v2" into "k1=v1&k2=v2"; text without "=" or without "&" in the key part
		// is returned unchanged.
		int ptr = s.indexOf("=");
		if(ptr < 0)
			return s;

		String keys = s.substring(0, ptr);
		String values = s.substring(ptr + 1);
		if(keys.indexOf("&") < 0)
			return s;

		// Each key pairs with the value at the same index, so fewer values than keys throws an
		// ArrayIndexOutOfBoundsException.
		String[] keytokens = keys.split("&");
		String[] valuetokens = values.split("&");

		StringBuilder sb = new StringBuilder();

		int length = keytokens.length;
		for(int i=0; i<length; i++) {
			sb.append(keytokens[i]);
			sb.append("=");
			sb.append(valuetokens[i]);

			if(i < length - 1)
				sb.append("&");
		}

		return sb.toString();
	}

	/**
	 * Restarts the fallback counter and forgets all issued ids, so later pages can reuse them.
	 */
	public static void reset() {
		__genId = 1;
		__idMap = new HashMap<String, Set<String>>();
	}

}
