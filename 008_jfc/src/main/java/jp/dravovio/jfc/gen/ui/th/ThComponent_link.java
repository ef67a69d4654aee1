/*
 * Generates Thymeleaf markup for one link defined in the application schema, either as a button
 * inside a POST form or as an anchor whose URL carries parameters. process wraps the output in the
 * logon or permission block from ThComponent_ifLogon and an optional show or enable condition,
 * then hands off to gPanel_nav_button or gPanel_nav_anchor. The button path writes the form,
 * hidden inputs for the link's hidden list, link parameters and any missing primary or foreign
 * keys (through do_set_primaryKey_force and gAddHiddenElement), and then the button element whose
 * style gCreateLinkButton picks. A Set of names already emitted travels through these calls so
 * that each key is written once. Static __genId and __idMap hold button ids across all instances
 * until reset() is called, and confirm and label texts are registered with JFCAppResourceGenerator
 * as a side effect.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.HelperGenerator_buttonControl4linkLabel;
import jp.dravovio.jfc.gen.ISourceVariable;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.JspGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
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
 * One instance renders one link. gPanel_nav_button_inner calls idref.endsWith with no null check,
 * so button and action links need a non-null idref; anchors only dereference it when a condition
 * is set.
 */
public class ThComponent_link implements ISourceVariable
{

	/**
	 * Passed as the type argument of do_set_primaryKey_force: BUTTON writes missing keys as hidden
	 * inputs, and ANCHOR appends them as query parameters to the href being built.
	 */
	private static final int BUTTON = 0;
	private static final int ANCHOR = 1;

	protected static Logger logger = LogManager.getLogger(ThComponent_link.class.getName());
	/**
	 * Resource bundle for generator messages (error texts, the default delete confirmation). It is
	 * separate from the application resources that JFCAppResourceGenerator.put fills.
	 */
	protected static ResourceManager rman =  ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	/**
	 * Used only by getButtonClass, which compares link labels with two default button labels read
	 * from this bundle.
	 */
	private static ResourceManager x2aj_rman =  ResourceManager.getInstance("x2aj");

	private Project project;
	private Link link;
	/**
	 * Id of the presentation model the link belongs to. The suffixes "_lp", "_ulp" and "_cp"
	 * decide which model is resolved for conditions and value expressions, and the id itself is
	 * the root of the EL paths in the generated hidden inputs.
	 */
	private String idref;
	/**
	 * Form element id. gOnClickCode looks the form up by this id when it has no form expression,
	 * and gAddHiddenElement_simple checks it for update, insert and copy prefixes.
	 */
	private String actionid;
	private ThGenerator thgen;
	/**
	 * Set by setLinkPosition. When true, the DOJO button id gets a trailing "2" so that a second
	 * copy of the button does not repeat the first id.
	 */
	protected boolean isLinkPositionBottom = false;

	public ThComponent_link(Link link, ThGenerator thgen)
	{
		// No idref: only an anchor with no conditions works without one, because the button path
		// dereferences idref.
		this(link, null, null, false, thgen);
	}

	public ThComponent_link(Link link, String idref, ThGenerator thgen)
	{
		this(link, idref, null, false, thgen);
	}

	public ThComponent_link(Link link, String idref, String actionid,
							boolean outputRequestFormBeginFlag,
							ThGenerator thgen)
	{
		this.link = link;
		this.idref = idref;
		this.actionid = actionid;
		this.thgen = thgen;
		// The project comes from the generator, so a null generator leaves project null and every
		// later model lookup receives null.
		this.project = thgen != null ? thgen.getProject() : null;
	}



	public String process()
	{
		// Renders with no base indentation.
		return process("");
	}

	public String process(String basetab)
	{
		final StringBuilder sb = new StringBuilder();
		// The logon/permission wrapper is built from the link's principals and permission
		// attributes; its before and after parts bracket everything generated below.
		final ThComponent_ifLogon jcl = new ThComponent_ifLogon(
				link.getPrincipals(),
				link.getPermname(),
				link.getPermclass(),
				link.getPermactions(),
				link.getLabel(),
				idref,
				thgen);
		final String src0 = jcl.getBeforePart(basetab);
		final String src1 = jcl.getAfterPart(basetab);

		// Content inside a non-blank before-part is indented two more spaces; the after-part is
		// only added at the end when both parts are non-blank.
		String mtab = "";
		if (StringUtils.isNotBlank(src0)) {
			sb.append(src0);
			mtab = "  ";
		}
		final String mtab2 = mtab;
		final String enablecondition = link.getEnablecondition();
		final String showcondition = link.getShowcondition();
		final String type = link.getType();
		boolean isUseIfClause = false;
		// Button and action links handle their own show and enable conditions in
		// gPanel_nav_button_inner, so this outer th:block is only for other types such as anchors.
		// When both conditions are set, the show condition wins.
		if ((StringUtils.isNotBlank(enablecondition) || StringUtils.isNotBlank(showcondition))
				&& !"button".equals(type) && !"action".equals(type)) {

			String target_idref = null;
			// A list presentation id maps to its single-record presentation, e.g. "order_lp"
			// becomes "order_p", because the placeholders in the condition are resolved against
			// that model.
			if (idref.endsWith("_lp")) {
				target_idref = idref.substring(0, idref.length() -3) + "_p";
			} else {
				target_idref = idref;
			}
			final Model pmodel = AppSchemaUtil.getModel(project, target_idref);
			String expr = null;
			if (StringUtils.isNotBlank(showcondition)) {
				expr = ThGenerator.parsePlaceHolder4ShowButtonControl(link, pmodel, thgen.getPresentation());
			} else if (StringUtils.isNotBlank(enablecondition)) {
				expr = ThGenerator.parsePlaceHolder4EnableButtonControl(link, pmodel, thgen.getPresentation());
			}
			// The block is opened only when needsCheckCondiiton accepts the parsed expression.
			// isUseIfClause records this so that the matching </th:block> is written after the
			// link.
			if (JspGenerator.needsCheckCondiiton(expr)) {
				sb.append(basetab).append(mtab2);
				sb.append("<th:block th:if=\"").append(expr).append("\">").append(CR);
				mtab = mtab2;
				isUseIfClause = true;
			}
		}

		// The store model is found in two steps: idref's presentation model, then the model that
		// presentation refers to, then its store model. When idref is unknown, null is passed on
		// to getStoreModel.
		Model smodel = null;
		if (idref != null) {
			final Model pmodel = AppSchemaUtil.getModel(project, idref);
			if (pmodel != null) {
				smodel = AppSchemaUtil.getModel(project, pmodel.getIdref());
			}
			smodel = AppSchemaUtil.getStoreModel(smodel);
		}

		// The confirm script must come before the button because the button's handler reads the
		// saveConfirmMessage variable that this script defines.
		if ("jfc:saveConfirmMessage".equals(link.getConfirm())) {
			sb.append(gSaveConfirmMessage());
		}

		// Any other type writes nothing between the optional wrapper parts except a line break.
		if ("button".equals(type) || "action".equals(type)) {
			sb.append(gPanel_nav_button(smodel, link, basetab+mtab, enablecondition, showcondition));
		} else if ("anchor".equals(type)) {
			sb.append(gPanel_nav_anchor(smodel, link, basetab+mtab));
		}

		sb.append(CR);
		if (isUseIfClause) {
			sb.append(basetab).append(mtab2);
			sb.append("</th:block>").append(CR);
		}

		// The after-part needs a before-part as well, so a before-part and an after-part are never
		// written unmatched.
		if (StringUtils.isNotBlank(src0) && StringUtils.isNotBlank(src1)) {
			sb.append(src1);
		}

		return sb.toString();
	}

	/**
	 * Writes a script that defines the JavaScript variable saveConfirmMessage from JSTL request
	 * values. un, in, dn and en are the updated, inserted, deleted and error counts since the page
	 * was shown, each taken as a total minus its "now" value. With en == 0 the message is either
	 * "no update" or the update counts plus the normal footer. With en > 0 the error footer
	 * carries en. Example: un=2, in=0, dn=1, en=0 gives the update message with parameters 2, 0, 1
	 * and the normal footer. A negative en falls to the last branch, which prints the raw counts.
	 */
	protected String gSaveConfirmMessage() {

		final StringBuilder sb = new StringBuilder();
		sb.append("<script type=\"text/javascript\">").append(CR);
		sb.append("<c:set var=\"un\" value=\"${updatedatanum-nowupdatedatanum}\"/>").append(CR);
		sb.append("<c:set var=\"in\" value=\"${insertdatanum-nowinsertdatanum}\"/>").append(CR);
		sb.append("<c:set var=\"dn\" value=\"${deletedatanum-nowdeletedatanum}\"/>").append(CR);
		sb.append("<c:set var=\"en\" value=\"${errordatanum-nowerrordatanum}\"/>").append(CR);
		sb.append("<c:choose>").append(CR);
		sb.append("<c:when test=\"${en == 0}\">").append(CR);
		sb.append("<c:choose>").append(CR);
		sb.append("<c:when test=\"${un == 0 && in == 0 && dn == 0}\">").append(CR);
		sb.append("var saveConfirmMessage = '<fmt:message key=\"__jfc_common.updatelist.save.confirm.noupdate\"/>';").append(CR);
		sb.append("</c:when>").append(CR);
		sb.append("<c:otherwise>").append(CR);
		sb.append("var saveConfirmMessage = '<fmt:message key=\"__jfc_common.updatelist.save.confirm.update\"><fmt:param value=\"${un}\"/><fmt:param value=\"${in}\"/><fmt:param value=\"${dn}\"/></fmt:message><fmt:message key=\"__jfc_common.updatelist.save.confirm.normal.footer\"/>';").append(CR);
		sb.append("</c:otherwise>").append(CR);
		sb.append("</c:choose>").append(CR);
		sb.append("</c:when>").append(CR);
		sb.append("<c:when test=\"${en > 0}\">").append(CR);
		sb.append("<c:choose>").append(CR);
		sb.append("<c:when test=\"${un == 0 && in == 0 && dn == 0}\">").append(CR);
		sb.append("var saveConfirmMessage = '<fmt:message key=\"__jfc_common.updatelist.save.confirm.normal\"/><fmt:message key=\"__jfc_common.updatelist.save.confirm.error.footer\"><fmt:param value=\"${en}\"/></fmt:message>';").append(CR);
		sb.append("</c:when>").append(CR);
		sb.append("<c:otherwise>").append(CR);
		sb.append("var saveConfirmMessage = '<fmt:message key=\"__jfc_common.updatelist.save.confirm.update\"><fmt:param value=\"${un}\"/><fmt:param value=\"${in}\"/><fmt:param value=\"${dn}\"/></fmt:message><fmt:message key=\"__jfc_common.updatelist.save.confirm.error.footer\"><fmt:param value=\"${en}\"/></fmt:message>';").append(CR);
		sb.append("</c:otherwise>").append(CR);
		sb.append("</c:choose>").append(CR);
		sb.append("</c:when>").append(CR);
		sb.append("<c:otherwise>").append(CR);
		sb.append("var saveConfirmMessage = 'un:<c:out value=\"${un}\"/> in:<c:out value=\"${in}\"/> dn:<c:out value=\"${dn}\"/> en:<c:out value=\"${en}\"/>';").append(CR);
		sb.append("</c:otherwise>").append(CR);
		sb.append("</c:choose>").append(CR);
		sb.append("</script>").append(CR);
		return sb.toString();
	}

	/**
	 * Starts with an empty set of emitted names. Hidden fields and key inputs add to it, so that
	 * do_set_primaryKey_force skips keys already written.
	 */
	protected String gPanel_nav_button(final Model smodel,
							  final Link link,
							  final String basetab,
							  final String enablecondition,
							  final String showcondition)
 {
		return gPanel_nav_button_inner(smodel, link, basetab, enablecondition, showcondition, new HashSet<String>());
	}

	private String gPanel_nav_button_inner(final Model smodel,
							  final Link link,
							  String basetab,
							  final String enablecondition,
							  final String showcondition,
							  Set<String> pkeySet)
	{
		final StringBuilder sb = new StringBuilder();

		// Writes a marker comment through the generator's gComment to show which generator method
		// produced this block.
		sb.append(thgen.gComment("JspPanelContent_navigationbar::gPanel_nav_button"));

		// permname names the model the link targets. It is compared with model ids to decide how
		// primary and foreign keys are carried.
		String targetId    = link.getPermname();
		String forward     = link.getForward();
		String type        = link.getType();
		String action      = link.getAction();
		String label       = link.getLabel();
		// The label falls back from label to forward to "Button", so a button always has some
		// text.
		if (label == null || label.length() == 0) {
			label = link.getForward();
		}
		if (label == null || label.length() == 0) {
			label = "Button";
		}

		// An action link whose forward is this screen's own form action would post to itself.
		// updateList forwards produce no button at all, and any other such forward is logged and
		// cleared, so no form is generated for it.
		if ("action".equals(type) && forward != null && forward.length() > 0) {

			String _actionref = thgen.getFormActionName();
			if (forward.equals(_actionref)) {


				if (forward.startsWith("updateList")) {
					return "";
				}
				final Object[] o = new Object[] {idref, type, label, action, forward};
				logger.error(rman.getValue("value.illegal.link.forward", o));
				forward = null;
			}
		}


		// The button style comes from the imagebutton definition (0 to 3). Mobile screens force 4
		// (mobile tag) and packed links force 5 (menu item). gCreateLinkButton dispatches on this
		// number.
		final Imagebutton imagebutton = AppSchemaUtil.getImagebutton(link);
		int linkButtonType = AppSchemaUtil.getButtonType(imagebutton);
		if (thgen.isMobile()) {
			linkButtonType = 4;
		} else if (link.getPacked()) {
			linkButtonType = 5;
		}

		boolean fmodelFlag = false;
		// fmodelFlag marks a forward to another model's screen, so that keys are also looked up
		// through foreign keys. Example: smodel id "order" gives "Order"; forward "showCustomer"
		// does not end with "Order" and has none of the excluded prefixes, so the flag is set.
		// smodel must be non-null here.
		if ("action".equals(type) && forward != null && forward.length() > 0) {
			final String mymodelname = JavaSourceGenerator.capFirst(smodel.getId());
			if (!forward.endsWith(mymodelname) && !forward.startsWith("insert") && !forward.startsWith("copy") && !forward.startsWith("showList")) {
				fmodelFlag = true;
			}
		}

		// Bare action names get the ".do" suffix, e.g. "showOrder" becomes "showOrder.do". Page
		// files and URLs already holding ".do?" are left as they are. After this step a non-null
		// forward is never empty, because "" becomes ".do".
		if (forward != null &&
			forward.endsWith(".html") == false &&
			forward.endsWith(".htm")  == false &&
			forward.endsWith(".jsp")  == false &&
			forward.indexOf(".do?") < 0) {
			forward += ".do";
		}
		String confirm  = link.getConfirm();

		String formname = link.getFormname();
		// Without an explicit form name, the name is derived from the final forward, e.g.
		// "LinkshowOrder.do". It is also the name the rich-image handler uses to find the form
		// through document.
		if (StringUtils.isBlank(formname)) {
			formname = forward != null && forward.length() > 0 ? "Link"+forward : "";
		}
		boolean implicitCheckFlag = false;
		String mtab = "";

		if (forward != null && forward.length() > 0) {

			String submitcnt = null;
			// A confirm that is blank or all spaces counts as no confirm. The onSubmit handler
			// then only calls buttonOff() and lets the submit go on.
			if (confirm != null && confirm.length() > 0 && !StringUtil.isFullOf(confirm, ' ')) {
				if (confirm.equals("jfc:saveConfirmMessage")) {
					submitcnt = "var form = this; " + "showConfirmDialog(saveConfirmMessage, function() { form.submit(); });";
				} else {
					String forwardName = link.getFormname();
					if (StringUtils.isBlank(forwardName)) {
						forwardName = forward;
					}
					// A custom confirm text is registered under a generated resource key. It is
					// read back with an inlined Thymeleaf message expression, so the dialog text
					// is localized at render time.
					final String rkey = JFCAppResourceGenerator.createLinkResourceKey("confirm", null, forwardName, action, confirm, thgen);
					JFCAppResourceGenerator.put(rkey, confirm);
					submitcnt = "var form = this; " + "showConfirmDialog([[#{"+rkey+"}]], function() { form.submit(); });";
				}
			} else {
				submitcnt = "buttonOff(); return true;";
			}

			// Implicit check code is an opening wrapper placed around the whole form. Its presence
			// indents the form by two spaces, and a closing </th:block> is written after </form>
			// at the end of this method.
			final ThComponent_link_implicit link_implicit = new ThComponent_link_implicit(link, idref, project);
			final String implicitCheckCode = link_implicit.process(basetab);
			if (implicitCheckCode != null && implicitCheckCode.length() > 0) {
				implicitCheckFlag = true;
				basetab += "  ";
				sb.append(implicitCheckCode).append(CR);
			}

			sb.append(basetab).append("<form name=\"").append(formname).append("\"");
			// With useScreenId the form posts to the current screen's id instead of the forward.
			if (link.getUseScreenId()) {
				sb.append(" th:action=\"|${__jfc_screen_nid}.do|\"");
			} else {
				sb.append(" action=\"").append(forward).append("\"");
			}
			sb.append(" method=\"post\"").append(CR);
			final String _target = link.getTarget();
			// An explicit target replaces the onSubmit handler, so target forms get no buttonOff
			// or confirm on submit. A Print action with "_blank" opens a new window only when the
			// request flag <action>_openWindow is true; otherwise th:target removes the attribute.
			if (_target != null) {
				if ("_blank".equals(_target) && link.getAction().startsWith("Print")) {
					sb.append(basetab).append("  ").append(" th:target=\"${")
					.append(StringUtil.convertJavaVariableString(link.getAction()))
					.append("_openWindow ? '")
					.append(_target)
					.append("' : _}\"");
				} else {
					sb.append(basetab).append("  ").append(" target=\"").append(_target).append("\"");
				}
			} else {
				sb.append(basetab).append("  ").append(" th:onSubmit=\"").append(submitcnt).append("\"");
			}
			sb.append(" novalidate>").append(CR);
			// SENDACTION is an empty carrier filled in by client script. sessionId holds an MD5
			// hash of the session id, not the id itself.
			sb.append(basetab).append("  ").append("<input type=\"hidden\" name=\"SENDACTION\">").append(CR);
			sb.append(basetab).append("  ").append("<input type=\"hidden\" name=\"sessionId\" th:value=\"${#jfc.md5Hash(#session.getId())}\">").append(CR);

			// Link parameters become hidden inputs with their literal schema values, written
			// without escaping.
			final Linkparam[] linkparams = AppSchemaUtil.getLinkparam(link);
			if (linkparams != null && linkparams.length > 0) {
				for (int i = 0; i < linkparams.length; i++) {
					sb.append(basetab).append("  ").append("<input type=\"hidden\"")
					  .append(" name=\"").append(linkparams[i].getName()).append("\"")
					  .append(" value=\"").append(linkparams[i].getValue()).append("\"")
					  .append(">").append(CR);
				}
			}
			// Everything written after this point sits inside the form and is indented two more
			// spaces.
			mtab = "  ";
		}

		// The default delete confirmation is applied only after the form's onSubmit has been
		// built, so it reaches the button handlers created by gCreateLinkButton but not the form
		// tag.
		if (forward != null && forward.startsWith("delete")) {
			if (confirm == null || confirm.length() == 0) {
				confirm = rman.getValue("xsl.output.confirm");
			}
		}

		// The hidden attribute is a list of tokens separated by commas or spaces, each either
		// "name" or "name:value". A token without a colon takes link.getValue(). For example
		// "orderId:#order.id#" gives name "orderId" and value "#order.id#".
		final String hidden = link.getHidden();
		if (hidden != null && hidden.length() > 0) {
			final StringTokenizer st = new StringTokenizer(hidden, ", ");
			String name = null;
			String value = null;
			while (st.hasMoreTokens()) {

				final String token = st.nextToken();

				name = null;
				value = null;
				int idx = token.indexOf(":");
				if (idx < 0) {
					value = link.getValue();
					name = token;
				} else {
					value = token.substring(idx + 1);
					name = token.substring(0, idx);
				}
				// With no value but a known idref, the value is read from the model item of that
				// name. Names are added to pkeySet only when an input was actually written.
				if (value == null && idref != null) {
					if (gAddHiddenElement(project, name, null, smodel, sb, basetab+mtab) != null) {
						pkeySet.add(name);
					}
					continue;
				}
				// If a value is still missing, the name doubles as the request attribute key.
				if (value == null) {
					value = name;
				}
				if (gAddHiddenElement_simple(link, name, value, sb, basetab+mtab) != null) {
					pkeySet.add(name);
				}
			}
		}
		String _retkey = null;
		boolean isOutput_do_set_primaryKey_force = false;

		// A "New" link to another model carries the parent's keys. For each foreign key of the
		// target model that references smodel, the foreign key's refname (or its name when blank)
		// is matched against smodel's primary keys. Each match is written under the foreign key's
		// name, with the foreign-key path forced on.
		if ( "New".equals(link.getAction()) && smodel != null && !smodel.getId().equals(targetId)) {

			String targetname = null;
			final Model _fmodel = AppSchemaUtil.getModel(project, targetId);
			final ForeignKey _f_fkeys[] = AppSchemaUtil.getForeignKey(_fmodel);
			final PrimaryKey _s_pkeys[] = AppSchemaUtil.getPrimaryKey(smodel);
			if (_f_fkeys != null && _f_fkeys.length > 0 && _s_pkeys != null && _s_pkeys.length > 0) {
				for (final ForeignKey _f_fkey : _f_fkeys) {
					if (_f_fkey.getIdref().equals(smodel.getId())) {
						for (final PrimaryKey _s_pkey : _s_pkeys) {
							String _refname = _f_fkey.getRefname();
							if (StringUtils.isBlank(_refname)) {
								_refname = _f_fkey.getName();
							}
							if (_s_pkey.getName().equals(_refname)) {
								targetname = _f_fkey.getName();
								_retkey = do_set_primaryKey_force(targetId, targetname, smodel, pkeySet, forward, true, BUTTON, _f_fkey, sb, basetab+mtab);
								isOutput_do_set_primaryKey_force = true;
							}
						}
					}
				}
			}
		}
		// Without a "New" match, missing keys are written through the general path, which follows
		// foreign keys only when fmodelFlag is set.
		if (!isOutput_do_set_primaryKey_force) {
			_retkey = do_set_primaryKey_force(targetId, null, smodel, pkeySet, forward, fmodelFlag, BUTTON, null, sb, basetab+mtab);
		}

		// The returned key path becomes a th:if that hides the button while the key is empty.
		// Example: "order_p.getCustomerId(0).id" is cut to "order_p.getCustomerId", then ".get"
		// becomes ".", giving "${!#arrays.isEmpty(order_p.CustomerId)}". Any other path is tested
		// with #strings.isEmpty. Only the DOJO style uses this.
		final StringBuilder hiddenConditionExpr = new StringBuilder();
		if (StringUtils.isNotBlank(_retkey)) {
			hiddenConditionExpr.append("${!#");
			String tmpRetkey = _retkey;
			if (tmpRetkey.endsWith("(0).id")) {
				tmpRetkey = StringUtils.removeEnd(tmpRetkey, "(0).id");
				tmpRetkey = StringUtils.replace(tmpRetkey, ".get", ".");
				hiddenConditionExpr.append("arrays");
			} else {
				hiddenConditionExpr.append("strings");
			}
			hiddenConditionExpr.append(".isEmpty(").append(tmpRetkey).append(")}");
		}

		// The presentation for conditions drops the list suffix, e.g. "order_ulp" becomes
		// "order_p" (4 characters removed) and "order_lp" becomes "order_p" (3 removed).
		String target_idref = null;
		if (idref.endsWith("_ulp")) {
			target_idref = idref.substring(0, idref.length() -4) + "_p";
		} else if (idref.endsWith("_lp")) {
			target_idref = idref.substring(0, idref.length() -3) + "_p";
		} else {
			target_idref = idref;
		}
		final Model pmodel = AppSchemaUtil.getModel(project, target_idref);
		boolean isShowConditionClause = false;
		// Works on a copy whose permission calls may be rewritten to name the target model; the
		// shared link object is not changed.
		final Link _link = modifyCondition(link, pmodel);
		// A show condition wraps only the button in a th:block, inside the form. Update-list
		// presentations are not supported and only log an error, and list presentations resolve
		// placeholders against the list model itself.
		if (JspGenerator.needsCheckCondiiton(showcondition)) {
			String expr = null;

			if (idref.endsWith("_ulp")) {
				logger.error("No support original button condition in updateList, "+ idref);
			} else if (idref.endsWith("_lp")) {
				final Model lpmodel = AppSchemaUtil.getModel(project, idref);
				expr = ThGenerator.parsePlaceHolder4ShowButtonControl(_link, lpmodel, thgen.getPresentation());

			} else {
				expr = ThGenerator.parsePlaceHolder4ShowButtonControl(_link, pmodel, thgen.getPresentation());
			}
			if (JspGenerator.needsCheckCondiiton(expr)) {
				sb.append(basetab).append("<th:block th:if=\"").append(expr).append("\">").append(CR);
				isShowConditionClause = true;
				mtab += "  ";
			}
		}

		// An enable condition is not wrapped around the button. It is passed down as an expression
		// that the DOJO style writes as th:disabled; the other styles ignore it.
		String enableConditionExpr = null;
		if (JspGenerator.needsCheckCondiiton(enablecondition)) {
			String expr = null;
			if (idref.endsWith("_ulp")) {
				logger.error("No support original button condition in updateList, "+ idref);
			} else if (idref.endsWith("_lp")) {
				final Model lpmodel = AppSchemaUtil.getModel(project, idref);
				expr = ThGenerator.parsePlaceHolder4EnableButtonControl(_link, lpmodel, thgen.getPresentation());
			} else {
				expr = ThGenerator.parsePlaceHolder4EnableButtonControl(_link, pmodel, thgen.getPresentation());
			}
			if (JspGenerator.needsCheckCondiiton(expr)) {
				enableConditionExpr = expr;
			}
		}

		// A null or empty result, such as an unknown style number or a disabled mobile button,
		// adds nothing.
		final String _linkstr = gCreateLinkButton(_link, forward, imagebutton, label, formname, action, confirm, smodel, basetab, mtab, linkButtonType, enableConditionExpr, hiddenConditionExpr.toString());
		if (_linkstr != null && _linkstr.length() > 0) {
			sb.append(_linkstr);
		}

		if (isShowConditionClause) {
			sb.append(basetab).append("</th:block>").append(CR);
		}

		// This check matches the form opened above, since a non-null forward is never empty after
		// the ".do" step.
		if (forward != null) {
			sb.append(basetab).append("</form>");
			if (implicitCheckFlag) {
				// Undoes the two-space indent added for the implicit check wrapper so that its
				// closing tag lines up with its opening.
				basetab = basetab.substring("  ".length());
				sb.append(CR).append(basetab).append("</th:block>");
			}
		}
		return sb.toString();
	}

	/**
	 * When the link targets a model other than the screen's store model,
	 * rewrites PERMISSION/HASPERMISSION calls in the condition into
	 * HASMODELPERMISSION calls that carry the link's permname.
	 */
	private Link modifyCondition(Link src, Model pmodel) {

		// The show condition takes priority over the enable condition, in the same order as the
		// setters at the end, so the rewritten text goes back into the attribute it came from.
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
		// The copy is made by round-tripping through a DOM document, with clone as the fallback
		// when no parser can be configured. Changes to the condition therefore stay out of the
		// schema node shared with other generators.
		try {
			link = new Link(src.makeDocument());
		} catch (final ParserConfigurationException e) {
			link = (Link)src.clone();
		}
		if (link == null) {
			return src;
		}
		// Matching "PERMISSION" alone is enough for both spellings, since "HASPERMISSION" contains
		// it.
		if (condition.indexOf("PERMISSION") >= 0 ||
			condition.indexOf("HASPERMISSION") >= 0) {

			final Model _smodel = AppSchemaUtil.getStoreModel(pmodel);
			final String _sid = _smodel.getId();
			final String permname = link.getPermname();

			// A rewrite is needed only when the link's permname names a model other than the
			// screen's store model.
			if (StringUtils.isNotBlank(permname) && !_sid.equals(permname)) {

				StringBuilder all_sb = new StringBuilder();
				StringBuilder target_sb = all_sb;
				String key = null;
				int parenthesis = 0;
				int length = condition.length();
				boolean quoteMode = false;
				boolean funcMode = false;
				int count = 0;
				final Map<String, String> replaceMap = new HashMap<String, String>();

				// A one-pass scanner. Text is copied into all_sb. On a PERMISSION or HASPERMISSION
				// call, a placeholder "$$$n" is written and a new buffer starting with
				// "HASMODELPERMISSION" collects the call. Parentheses are counted outside double
				// quotes, and the matching ')' appends the permname as an extra quoted argument
				// and stores the call under its placeholder. Example: PERMISSION("update") with
				// permname "customer" becomes HASMODELPERMISSION("update", 'customer').
				for (int i = 0; i < length; i++) {

					final char c = condition.charAt(i);

					// The look-behind for "HASMODEL" stops calls that are already
					// HASMODELPERMISSION from being rewritten a second time.
					if (c == 'P' && (i+1 < length && condition.charAt(i+1) == 'E') && (i+2 < length && condition.charAt(i+2) == 'R') &&
						(i+3 < length && condition.charAt(i+3) == 'M') && (i+4 < length && condition.charAt(i+4) == 'I') && (i+5 < length && condition.charAt(i+5) == 'S') &&
						(i+6 < length && condition.charAt(i+6) == 'S') && (i+7 < length && condition.charAt(i+7) == 'I') && (i+8 < length && condition.charAt(i+8) == 'O') &&
						(i+9 < length && condition.charAt(i+9) == 'N') &&
						!(i-8 >= 0 && condition.substring(i-8, i).equals("HASMODEL"))) {
						key ="$$$"+count;
						target_sb.append(key);
						target_sb = new StringBuilder("HASMODELPERMISSION");
						funcMode = true;
						count++;
						// Skips the rest of the keyword; the for loop's own increment moves past
						// its last letter.
						i+=9;
					} else if (c == 'H' && (i+1 < length && condition.charAt(i+1) == 'A') && (i+2 < length && condition.charAt(i+2) == 'S') &&
							(i+3 < length && condition.charAt(i+3) == 'P') && (i+4 < length && condition.charAt(i+4) == 'E') && (i+5 < length && condition.charAt(i+5) == 'R') &&
							(i+6 < length && condition.charAt(i+6) == 'M') && (i+7 < length && condition.charAt(i+7) == 'I') && (i+8 < length && condition.charAt(i+8) == 'S') &&
							(i+9 < length && condition.charAt(i+9) == 'S') && (i+10 < length && condition.charAt(i+10) == 'I') && (i+11 < length && condition.charAt(i+11) == 'O') &&
							(i+12 < length && condition.charAt(i+12) == 'N')) {
						key ="$$$"+count;
						target_sb.append(key);
						target_sb = new StringBuilder("HASMODELPERMISSION");
						funcMode = true;
						count++;
						i+=12;
					} else if (c == '"') {
						// Only double quotes toggle quote mode, so parentheses inside
						// single-quoted text still count.
						quoteMode = !quoteMode;
						target_sb.append(c);
					} else if (c == '(' && !quoteMode && funcMode) {
						parenthesis++;
						target_sb.append(c);
					} else if (c == ')' && !quoteMode && funcMode) {
						if (--parenthesis == 0) {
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
				// Each "$$$n" placeholder in the outer text is replaced by its rewritten call.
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

	protected String gCreateLinkButton(final Link link,
									 String forward,
									 final Imagebutton imagebutton,
									 final String label,
									 final String formname,
									 final String action,
									 final String confirm,
									 final Model smodel,
									 final String basetab,
									 final String mtab,
									 final int linkButtonType,
									 final String expr,
									 final String hiddenCondition)
	{
		// Styles: 0 plain button, 1 image input, 2 rollover image, 3 dojo button with disable and
		// hide conditions, 4 mobile button, 5 menu item. Any other number returns null, which the
		// caller skips. Only style 3 receives expr and hiddenCondition.
		if (linkButtonType == 0) {
			return gCreateLinkButton_NORMAL(link, forward, label, action, confirm, smodel, basetab+mtab);

		} else if (linkButtonType == 1) {
			return gCreateLinkButton_SIMPLE_IMAGE(link, forward, imagebutton, label, action, confirm, smodel, basetab+mtab);

		} else if (linkButtonType == 2) {
			return gCreateLinkButton_RICH_IMAGE(link, forward, imagebutton, label, action, formname, confirm, smodel, basetab+mtab);

		} else if (linkButtonType == 3) {
			return gCreateLinkButton_DOJO(link, forward, label, formname, action, confirm, smodel, expr, hiddenCondition, basetab+mtab);

		} else if (linkButtonType == 4) {
			// Mobile buttons take a message key instead of label text, so the label is registered
			// here under a key built from the link.
			final String rkey = JFCAppResourceGenerator.createLinkResourceKey("button", link.getName(), forward, action, label, thgen);
			JFCAppResourceGenerator.put(rkey, label);
			return gCreateLinkButton_MOBILE(link, forward, rkey, formname, action, confirm, smodel, basetab+mtab);

		} else if (linkButtonType == 5) {
			return gCreateLinkButton_PACKED_BUTTON(link, forward, label, formname, action, confirm, smodel, basetab+mtab);

		}
		return null;
	}

	protected String gCreateLinkButton_NORMAL(final Link link,
									  final String forward,
									  final String label,
									  final String action,
									  final String confirm,
									  final Model smodel,
									  final String basetab)
	{
		// pmodel is looked up from idref only for the label expression.
		final StringBuilder sb = new StringBuilder();
		final Model pmodel = AppSchemaUtil.getModel(project, idref);

		final String selectwindow = link.getSelectwindow();
		// A select window makes the button a plain button because its click opens a window. A
		// forward or action submits the form. Without either, only the showList-master screen
		// submits.
		String type = null;
		if ((forward != null && forward.length() > 0 || "action".equals(link.getType())) && selectwindow != null && selectwindow.length() > 0) {
			type = "button";
		} else if (forward != null && forward.length() > 0 || "action".equals(link.getType())) {
			type = "submit";
		} else {
			if (thgen.getAction() != null && "showList-master".equals(thgen.getAction().getType())) {
				type = "submit";
			} else {
				type = "button";
			}
		}
		sb.append(basetab);
		sb.append("<button data-dojo-type=\"wagby/Button\"");
		sb.append(" type=\"").append(type).append("\"");
		if (link.getDisabled()) {
			sb.append("disabled ");
		}

		// With an action the button is named "btn" + action, and its onClick comes from
		// gOnClickCode inside a th:attr literal substitution so that ${...} parts inside it are
		// evaluated. Without an action, the link's own scripts are used.
		if (action != null && action.length() > 0) {
			final String btnname = "btn"+action;
			sb.append(" name=\"").append(btnname).append("\"");
			final String evtcode = gOnClickCode(smodel, link, "this.valueNode.form", selectwindow, action, confirm, forward, type);
			sb.append(" th:attr=\"onClick=|").append(evtcode).append("|\" ");

		} else {
			final String btnname = link.getName();
			if (btnname != null && btnname.length() > 0) {
				sb.append(" name=\"").append(btnname).append("\" ");
			}
			gAppendScriptCode(link, sb);
		}
		sb.append(gCreateLinkButtonLabel(link, forward, action, label, pmodel, thgen, logger)).append(">");
		sb.append("</button>").append(CR);
		return sb.toString();
	}

	/**
	 * Returns a th:text attribute. A label holding an expression, with a known presentation, calls
	 * #jfc.buttonControl_label with the store model id, presentation id and a generated helper
	 * method name; when no method name is produced, the text is empty. Any other label is
	 * registered as a resource and referenced as #{key}. Original links add "Original" to the
	 * action, so their key differs from the standard button's key.
	 */
	public static String gCreateLinkButtonLabel(final Link link, String forward, String action, final String label, final Model pmodel, ThGenerator thgen, Logger logger) {

		final StringBuilder sb1 = new StringBuilder();
		if (StringUtils.isNotBlank(label) &&
			JavaSourceGenerator.isUseExpression(label) &&
			pmodel != null) {

			final Model smodel = AppSchemaUtil.getStoreModel(pmodel);
			final String methodname = HelperGenerator_buttonControl4linkLabel.createMethodName(link, thgen.getPresentation());
			if (StringUtils.isNotBlank(methodname)) {
				sb1.append("${#jfc.buttonControl_label");
				sb1.append("(#request,'");
				sb1.append(smodel.getId()).append("',");
				sb1.append("'").append(pmodel.getId()).append("',");
				sb1.append("'").append(methodname).append("'");
				sb1.append(")").append("}");
			}
		} else {

			if (link.getOriginal()) {
				action = action + "Original";
			}
			final String rkey = JFCAppResourceGenerator.createLinkResourceKey("button", link.getName(), forward, action, label, thgen);
			JFCAppResourceGenerator.put(rkey, label);
			sb1.append("#{").append(rkey).append("}");
		}

		final StringBuilder sb = new StringBuilder();
		sb.append(" th:text=\"").append(sb1.toString()).append("\"");

		return sb.toString();
	}

	/**
	 * An image input submits the form it belongs to, so the handler uses this.form and a fixed
	 * "submit" type. The label becomes the alt text.
	 */
	protected String gCreateLinkButton_SIMPLE_IMAGE(final Link link,
										  final String forward,
										  final Imagebutton imagebutton,
										  final String label,
										  final String action,
										  final String confirm,
										  final Model smodel,
										  final String basetab) {
		final StringBuilder sb = new StringBuilder();

		final String selectwindow = link.getSelectwindow();

		sb.append(basetab);
		sb.append("<input type=\"image\"");
		if (link.getDisabled()) {
			sb.append(" disabled");
		}
		sb.append(" src=\"").append(imagebutton.getSrc()).append("\"");

		if (action != null && action.length() > 0) {
			final String btnname = "btn"+action;
			sb.append(" name=\"").append(btnname).append("\"");
			final String evtcode = gOnClickCode(smodel, link, "this.form", selectwindow, action, confirm, forward, "submit");
			sb.append(" th:onClick=\"").append(evtcode).append("\"");

		} else {
			final String btnname = link.getName();
			if (btnname != null && btnname.length() > 0) {
				sb.append(" name=\"").append(btnname).append("\"");
			}
			gAppendScriptCode(link, sb);
		}

		final String linkClass = link.getLinkClass();
		if (linkClass != null && linkClass.length() > 0) {
			sb.append(" class=\"").append(linkClass).append("\"");
		}
		sb.append(" alt=\"").append(label).append("\"/>").append(CR);
		return sb.toString();
	}

	/**
	 * Draws an image with rollover effects instead of a form control. Over, focus and down swap
	 * the image's src through the element named btnname, and mouse-out restores it. The click
	 * itself is bound to mouse-up.
	 */
	protected String gCreateLinkButton_RICH_IMAGE(final Link link,
										final String forward,
										final Imagebutton imagebutton,
										final String label,
										final String action,
										final String formname,
										final String confirm,
										final Model smodel,
										final String basetab)
	{
		final StringBuilder sb = new StringBuilder();

		final String selectwindow = link.getSelectwindow();

		final String _src = imagebutton.getSrc();
		final String _over = imagebutton.getOver();
		final String _down = imagebutton.getDown();
		final String _width = imagebutton.getWidth();
		final String _height = imagebutton.getHeight();

		sb.append(basetab);
		sb.append("<img src=\"");
		sb.append(_src);
		sb.append("\" ");

		if (_width != null && _width.length() > 0) {
			sb.append("width=\"");
			sb.append(_width);
			sb.append("\" ");
		}
		if (_height != null && _height.length() > 0) {
			sb.append("height=\"");
			sb.append(_height);
			sb.append("\" ");
		}

		String btnname = null;
		if (action != null && action.length() > 0) {
			btnname = "btn" + action;
			sb.append("name=\"");
			sb.append(btnname);
			sb.append("\" ");
		} else {
			btnname = link.getName();
			if (btnname != null && btnname.length() > 0) {
				sb.append("name=\"");
				sb.append(btnname);
				sb.append("\" ");
			}

			// Without an action, the link's own scripts are added, except the events that this
			// method writes itself, so no attribute is written twice.
			final String except_event[] = {
				"onMouseOver",
				"onFocus",
				"onMouseDown",
				"onMouseOut",
				"onMouseUp"
			};
			gAppendScriptCode(link, except_event, sb);
		}

		if (_over != null && _over.length() > 0) {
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
		if (_down != null && _down.length() > 0) {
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

		// A "_printAll.jsp" select window opens a popup with the count of checked rows. Without a
		// select window, the handler sets the SENDACTION name and submits the form found by
		// document.<formname>. A confirm replaces the whole handler with a dialog, so the
		// SENDACTION assignment is not part of that case.
		String evtcode = null;
		if (selectwindow != null && selectwindow.length() > 0) {
			if (selectwindow.endsWith("_printAll.jsp")) {
				final StringBuilder sb_ = new StringBuilder();
				sb_.append("var count=countJshCheckBox(this.valueNode.form);");
				sb_.append("window.open('");
				sb_.append(selectwindow).append("?count='+count, ");
				sb_.append("'_blank', ");
				sb_.append("'width=600, height=500, directories=no, location=no, menubar=no, scrollbars=yes, status=no, toolbar=no, resizable=yes')");
				evtcode = sb_.toString();
			}

		} else {

			evtcode = "SENDACTION.name='action_" + action + "'";
			if (StringUtils.isNotBlank(confirm)) {

				final String message;
				if (confirm.equals("jfc:saveConfirmMessage")) {
					message = "saveConfirmMessage";
				} else {
					message = "'"+confirm+"'" ;
				}
				evtcode = "var form = document."+formname+"; "
						+ "showConfirmDialog(" + message + ", function() { form.submit(); });";
			} else {
				evtcode += ";document." + formname + ".submit();";
			}
		}
		sb.append(" th:onMouseUp=\"");
		sb.append(evtcode);
		sb.append("\" ");

		final String linkClass = link.getLinkClass();
		if (linkClass != null && linkClass.length() > 0) {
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

	protected String gCreateLinkButton_DOJO(final Link link,
								  final String forward,
								  final String label,
								  final String formname,
								  final String action,
								  final String confirm,
								  final Model smodel,
								  final String expr,
								  final String hiddenCondition,
								  final String basetab)
	{
		final StringBuilder sb = new StringBuilder();
		// pmodel is looked up from idref only for the label expression.
		final Model pmodel = AppSchemaUtil.getModel(project, idref);

		final String selectwindow = link.getSelectwindow();
		// Forward and action buttons are plain buttons here; submission happens in the onClick
		// handler. Only the showList-master screen without a forward uses submit.
		String type = null;
		if ((forward != null && forward.length() > 0 || "action".equals(link.getType())) && selectwindow != null && selectwindow.length() > 0) {
			type = "button";
		} else if (forward != null && forward.length() > 0 || "action".equals(link.getType())) {
			type = "button";
		} else {
			if (thgen.getAction() != null && "showList-master".equals(thgen.getAction().getType())) {
				type = "submit";
			} else {
				type = "button";
			}
		}

		// For workflow models, update buttons appear only for users allowed to approve
		// (jfcworkflow_isAdmituser), except on confirmUpdate screens. Delete buttons other than
		// DeleteAll appear only when jfcworkflow_isDeletable is true. permactions holds one value,
		// so at most one block opens, and isWorkflowModel closes it after the button.
		boolean isWorkflowModel = false;
		boolean isConfirmScreen = false;
		if (smodel != null && smodel.getWorkflow()) {
			if (thgen != null && thgen.getAction() != null && thgen.getAction().getConfirm()) {
				final String _filename = thgen.getPresentation() != null ?
										thgen.getPresentation().getFilename() : null;
				if (StringUtils.isNotBlank(_filename) && _filename.startsWith("confirmUpdate")) {
					isConfirmScreen = true;
				}
			}
			if ("update".equals(link.getPermactions()) && !isConfirmScreen) {
				sb.append(basetab);
				sb.append("<th:block th:if=\"${jfcworkflow_isAdmituser}\">").append(CR);
			}
			if ("delete".equals(link.getPermactions()) && !"DeleteAll".equals(link.getAction())) {
				sb.append(basetab);
				sb.append("<th:block th:if=\"${jfcworkflow_isDeletable}\">").append(CR);
			}
			if (("update".equals(link.getPermactions()) && !isConfirmScreen) || ("delete".equals(link.getPermactions()) && !"DeleteAll".equals(link.getAction()))) {
				isWorkflowModel = true;
			}
		}

		sb.append(basetab);
		// The id is unique per screen through getBtnId. The bottom copy adds "2", e.g.
		// "btnUpdate2".
		sb.append("<button id=\"").append(getBtnId(link));
		if (isLinkPositionBottom) {
			sb.append("2");
		}
		sb.append("\"");
		// The hide condition is built from the key path returned by do_set_primaryKey_force, so
		// buttons that need a record key do not show when there is none.
		if (StringUtils.isNotBlank(hiddenCondition)) {
			sb.append(" th:if=\"").append(hiddenCondition).append("\"");
		}
		sb.append(" data-dojo-type=\"wagby/Button\"").append(" type=\"").append(type).append("\"");
		if (link.getDisabled()) {
			sb.append(" disabled ");
		}

		if (action != null && action.length() > 0) {
			sb.append(" name=\"btn").append(action).append("\"");
			// Confirm resource keys are built from the form name when one is given, otherwise from
			// the forward.
			String forwardName = link.getFormname();
			if (StringUtils.isBlank(forwardName)) {
				forwardName = forward;
			}
			final String evtcode = gOnClickCode(smodel, link, "this.valueNode.form", selectwindow, action, confirm, forwardName, type);
			sb.append(" th:attr=\"onClick=|").append(evtcode).append("|\"");

		} else {
			final String btnname = link.getName();
			if (StringUtils.isNotBlank(btnname)) {
				sb.append(" name=\"").append(btnname).append("\" ");
			}
			gAppendScriptCode(link, sb);
		}
		sb.append(gCreateLinkButtonIconClass(link));
		String forwardName = link.getFormname();
		if (StringUtils.isBlank(forwardName)) {
			forwardName = forward;
		}
		sb.append(gCreateLinkButtonLabel(link, forwardName, action, label, pmodel, thgen, logger));
		// The enable-condition expression goes straight into th:disabled.
		if (StringUtils.isNotBlank(expr)) {
			sb.append(" th:disabled=\"").append(expr).append("\"");
		}
		sb.append(">");
		// A label without an expression is also written as escaped static body text.
		if (!JavaSourceGenerator.isUseExpression(label)) {
			sb.append(StringUtil.escapeStringForXML(label));
		}
		sb.append("</button>").append(CR);
		if (isWorkflowModel) {
			sb.append(basetab);
			sb.append("</th:block>").append(CR);
		}
		return sb.toString();
	}

	protected String gCreateLinkButton_MOBILE(final Link link,
									final String forward,
									final String label,
									final String formname,
									final String action,
									final String confirm,
									final Model smodel,
									final String basetab)
	{

		// Disabled links produce no mobile button at all.
		if (link.getDisabled()) {

			return "";
		}
		final StringBuilder sb = new StringBuilder();

		final String selectwindow = link.getSelectwindow();
		// The mobile style also maps the link named "btnClear" to a reset button.
		String type = null;
		if ((forward != null && forward.length() > 0 || "action".equals(link.getType())) && selectwindow != null && selectwindow.length() > 0) {
			type = "button";
		} else if (forward != null && forward.length() > 0 || "action".equals(link.getType())) {
			type = "submit";
		} else {
			if (thgen.getAction() != null && "showList-master".equals(thgen.getAction().getType())) {
				type = "submit";
			} else if ("btnClear".equals(link.getName())) {
				type = "reset";
			} else {
				type = "button";
			}
		}
		// Delete forwards are always plain buttons, so submission runs through the onClick handler
		// and its confirmation.
		if (forward != null && forward.startsWith("delete")) {
			type = "button";
		}
		// Actions that start and end with "Print", such as "Print", use a plain button that
		// targets a new window instead of the mobile tag.
		if (StringUtils.startsWith(action, "Print") &&
				StringUtils.endsWith(action, "Print")) {
			sb.append(getMobileNormalButton(link, forward, label, action, confirm, smodel, type, basetab));
			
		}else {
			final StringBuilder button = new StringBuilder();
			button.append(getMobileButton(link, forward, label, action, confirm, smodel, type, basetab));
			// A workflow "Send" link that forwards to delete appears only when
			// jfcworkflow_isDeletable is true. The wrapper uses a fixed twelve-space indent, not
			// basetab, and smodel must be non-null here.
			if (smodel.getWorkflow() && "Send".equals(link.getAction()) && StringUtils.startsWith(link.getForward(), "delete")) {
				button.insert(0, CR);
				button.insert(0,"\u0020\u0020\u0020\u0020\u0020\u0020\u0020\u0020\u0020\u0020\u0020\u0020<th:block th:if=\"${jfcworkflow_isDeletable}\">");
				button.append("            ").append("</th:block>").append(CR);
			}
			sb.append(button.toString());
		}
		return sb.toString();
	}


	protected String gCreateLinkButton_PACKED_BUTTON(final Link link,
			final String forward,
			final String label,
			final String formname,
			final String action,
			final String confirm,
			final Model smodel,
			final String basetab) {
		// pmodel is looked up from idref only for the label expression.
		final StringBuilder sb = new StringBuilder();
		final Model pmodel = AppSchemaUtil.getModel(project, idref);

		final String selectwindow = link.getSelectwindow();
		String type = null;
		if ((forward != null && forward.length() > 0 || "action".equals(link.getType())) && selectwindow != null && selectwindow.length() > 0) {
			type = "button";
		} else if (forward != null && forward.length() > 0 || "action".equals(link.getType())) {
			type = "button";
		} else {
			if (thgen.getAction() != null && "showList-master".equals(thgen.getAction().getType())) {
				type = "submit";
			} else {
				type = "button";
			}
		}
		// Packed links become dijit menu items. They have no form control, so behaviour is set
		// through data-dojo-props.
		sb.append(basetab).append("<div id=\"").append(getBtnId(link)).append("\"");
		sb.append(" data-dojo-type=\"dijit/MenuItem\"");

		String forwardName = link.getFormname();
		if (StringUtils.isBlank(forwardName)) {
			forwardName = forward;
		}
		final StringBuilder dojoProps = new StringBuilder();
		final StringBuilder eventCode = new StringBuilder();
		// The form expression is null, so gOnClickCode finds the form by actionid. Example props:
		// "onClick: function() { var form;require(...); doSubmitForm(form, 'action_Show'); },
		// disabled: true".
		if (action != null && action.length() > 0) {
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
			sb.append(" th:attr=\"data-dojo-props=|").append(dojoProps.toString()).append("|\"");
		}
		sb.append(gCreateLinkButtonLabel(link, forwardName, action, label, pmodel, thgen, logger));
		sb.append(">");
		sb.append("</div>").append(CR);

		final String showflag = link.getShowflag();
		if (StringUtils.isNotBlank(showflag)) {

		}

		return sb.toString();
	}


	/**
	 * Writes the mobile button as a tags:display_mobileButton element whose label is the given
	 * resource key. forwardName is always forward here, so the name is "action_" + action +
	 * forward, e.g. "action_ShowshowOrder.do". Mobile presentations pass e.target.form, since the
	 * handler gets an event object.
	 */
	private final String getMobileButton(final Link link,
										 final String forward,
										 final String rkey,
										 final String action,
										 final String confirm,
										 final Model smodel,
										 final String type,
										 final String basetab)
	{
		final StringBuilder sb = new StringBuilder();
		final String selectwindow = link.getSelectwindow();

		sb.append(basetab);
		sb.append("<tags:display_mobileButton type=\"").append(type).append("\"");
		sb.append(" cssClass=\"").append(getButtonClass(smodel, link)).append("\"");

		if (link.getDisabled()) {
			sb.append(" disabled=\"disabled\"");
		}
		String forwardName = null;
		link.getFormname();
		if (StringUtils.isBlank(forwardName)) {
			forwardName = forward;
		}
		if (action != null && action.length() > 0) {
			sb.append(" name=\"").append("action_").append(action);
			if (StringUtils.isNotBlank(forwardName)) {
				sb.append(forwardName);
			}
			sb.append("\"");
			String form = "this.form";
			if (AppSchemaUtil.isMobile(thgen.getPresentation())) {
				form = "e.target.form";
			}
			final String evtcode = gOnClickCode(smodel, link, form, selectwindow, action, confirm, forwardName, type);
			sb.append(" onClick=\"").append(evtcode).append("\"");
			sb.append(" action=\"").append(action).append("\"");

		} else {
			final String btnname = link.getName();
			if (btnname != null && btnname.length() > 0) {
				sb.append(" name=\"").append(btnname).append("\" ");
			}
			gAppendScriptCode(link, sb);
		}
		sb.append(" messageKey=\"").append(rkey).append("\"/>").append(CR);

		return sb.toString();
	}

	/**
	 * Plain mobile button for print actions: the onClick first sets the form target to "_blank"
	 * and then runs the usual handler, and the label is a message key in th:text.
	 */
	private final String getMobileNormalButton(final Link link,
			final String forward,
			final String rkey,
			final String action,
			final String confirm,
			final Model smodel,
			final String type,
			final String basetab)
	{
		final StringBuilder sb = new StringBuilder();
		final String selectwindow = link.getSelectwindow();

		sb.append(basetab);
		sb.append("<button type=\"").append(type).append("\"");
		sb.append(" class=\"mblButton ").append(getButtonClass(smodel,link)).append("\" style=\"float: left;\"");

		if (link.getDisabled()) {
			sb.append(" disabled=\"disabled\"");
		}
		String forwardName = null;
		link.getFormname();
		if (StringUtils.isBlank(forwardName)) {
			forwardName = forward;
		}
		if (action != null && action.length() > 0) {
			sb.append(" name=\"").append("action_").append(action);
			if (StringUtils.isNotBlank(forwardName)) {
				sb.append(forwardName);
			}
			sb.append("\"");
			String form = "this.form";

			final String evtcode = gOnClickCode(smodel, link, form, selectwindow, action, confirm, forwardName, type);
			sb.append(" onClick=\"this.form.target='_blank';").append(evtcode).append("\"");
			sb.append(" action=\"").append(action).append("\"");

		} else {
			final String btnname = link.getName();
			if (btnname != null && btnname.length() > 0) {
				sb.append(" name=\"").append(btnname).append("\" ");
			}
			gAppendScriptCode(link, sb);
		}
		sb.append(" th:text=\"#{").append(rkey).append("}\"></button>").append(CR);

		return sb.toString();
	}
	
	/**
	 * An explicit link class wins. Otherwise the cancel and all-clear default labels and the Reset
	 * action get "grayButton", and every other button gets "whiteButton".
	 */
	private final String getButtonClass(final Model smodel, final Link link) {
		final String linkClass = link.getLinkClass();
		if (StringUtils.isNotBlank(linkClass)) {
			return linkClass;
		}

		if (   !x2aj_rman.getValue("r.project.message.button.update.cancel.defaultValue").equals(link.getLabel())
			&& !x2aj_rman.getValue("r.project.message.button.allclear.defaultValue").equals(link.getLabel())
			&& ! "Reset".equals(link.getAction())) {
			return "whiteButton";
		} else {
			return "grayButton";
		}
	}

	/**
	 * Builds the click JavaScript. A select window only produces code for "_printAll.jsp"; any
	 * other select window yields nothing beyond the skip flag. Otherwise the target is set first,
	 * the form is resolved, and then either doConfirmSubmitForm or doSubmitForm is called.
	 * Example: action "Update", no confirm, form "this.valueNode.form" gives
	 * "doSubmitForm(this.valueNode.form, 'action_Update');".
	 */
	private String gOnClickCode(final Model smodel,
							final Link link,
							String thisform,
							final String selectwindow,
							final String action,
							final String confirm,
							final String forward,
							final String buttontype)
	{
		final StringBuilder evtcode = new StringBuilder();
		if (link.getSkipButtonOff()) {
			evtcode.append("window.doSubmit_skipButtonOff=true;");
		}
		if (selectwindow != null && selectwindow.length() > 0) {
			if (selectwindow.endsWith("_printAll.jsp")) {
				evtcode.append("var count=countJshCheckBox(this.valueNode.form);");
				evtcode.append("window.open('");
				evtcode.append(selectwindow).append("?count='+count, ");
				evtcode.append("'_blank', ");
				evtcode.append("'width=600, height=500, directories=no, location=no, menubar=no, scrollbars=yes, status=no, toolbar=no, resizable=yes');");
			}
		} else {
			if (StringUtils.isNotBlank(link.getTarget())) {
				final String _target = link.getTarget();
				// For Print links with "_blank", the target is decided at render time from the
				// request flag <action>_openWindow, falling back to "_self".
				if ("_blank".equals(_target) && link.getAction().startsWith("Print")) {
					evtcode.append(thisform).append(".target=").append("'${")
					.append(StringUtil.convertJavaVariableString(link.getAction()))
					.append("_openWindow ? '")
					.append(_target)
					.append("' : '_self'}';");
				} else {
					evtcode.append(thisform).append(".target='").append(_target).append("';");
				}
			}
			// With no form expression, the form element is found through dojo/dom by actionid and
			// stored in a local variable named form.
			if (StringUtils.isBlank(thisform)) {
				evtcode.append("var form;require(['dojo/dom'], function(dom) { form = dom.byId('").append(actionid).append("');});");
				thisform = "form";
			}
			if (confirm != null && confirm.length() > 0) {
				final String message;
				// saveConfirmMessage refers to the script variable from gSaveConfirmMessage. Other
				// texts become a message key on desktop and a literal string on mobile screens.
				if (confirm.equals("jfc:saveConfirmMessage")) {
					message = "saveConfirmMessage";
				} else {
					final String rkey = JFCAppResourceGenerator.createLinkResourceKey("confirm", null, forward, action, confirm, thgen);
					JFCAppResourceGenerator.put(rkey, confirm);
					if (!thgen.isMobile()) {
						message = "'#{"+rkey+"}'";
					} else {
						message = "'"+confirm+"'" ;
					}
				}
				evtcode.append("doConfirmSubmitForm(").append(thisform);
				evtcode.append(", 'action_").append(action).append("'");
				evtcode.append(", ").append(message).append(");");
			} else {
				// Mobile print actions without a confirm open in a new window.
				if (AppSchemaUtil.isMobile(thgen.getPresentation()) && link.getAction().startsWith("Print")) {
					evtcode.append(thisform).append(".target='_blank';");
				}
				evtcode.append("doSubmitForm(").append(thisform).append(", 'action_").append(action).append("');");
			}
		}
		return evtcode.toString();
	}

	private void gAppendScriptCode(final Link link, final StringBuilder sb) {
		// No excluded events.
		gAppendScriptCode(link, new String[0], sb);
	}

	/**
	 * Each Linkscript child of the link becomes a th:<event> attribute. The map is keyed by event,
	 * so a later script for the same event replaces an earlier one, and attribute order follows
	 * HashMap order. A non-blank confirm wraps the script in showConfirmDialog, which runs it only
	 * after the user agrees.
	 */
	private void gAppendScriptCode(final Link link, final String[] exceptEvent, final StringBuilder sb) {
		final ILinkChoice[] ilc = link.getContent();
		if (ilc != null && ilc.length != 0) {
			final String forward     = link.getForward();
			final String action      = link.getAction();

			final Map<String, Linkscript> map = new HashMap<String, Linkscript>();
			for (int i = 0; i < ilc.length; i++) {
				if (ilc[i] instanceof Linkscript) {
					final Linkscript ls = (Linkscript)ilc[i];
					if (!isExceptEvent(ls.getEvent(), exceptEvent)) {
						map.put(ls.getEvent(), ls);
					}
				}
			}
			Linkscript ls = null;
			for (final Iterator<String> it = map.keySet().iterator(); it.hasNext(); ) {

				final String event = it.next();
				ls = map.get(event);

				String code = ls.getContent();

				final String confirm = ls.getConfirm();
				if (confirm != null && confirm.length() > 0 && !StringUtil.isFullOf(confirm, ' ')) {
					if (confirm.equals("jfc:saveConfirmMessage")) {
						code = "var form = this.valueNode.form; "
								+ "showConfirmDialog(saveConfirmMessage, function() { "+code+"});";
					} else {
						final String rkey = JFCAppResourceGenerator.createLinkResourceKey("confirm", null, forward, action, confirm, thgen);
						JFCAppResourceGenerator.put(rkey, confirm);
						code = "var form = this.valueNode.form; "
							+ "showConfirmDialog([[#{"+rkey+"}]], function() { "+code+"});";
					}
				}
				sb.append(" th:").append(event).append("=\"").append(code).append("\" ");
			}

		}
	}

	private boolean isExceptEvent(final String event, final String[] exceptEvent) {

		// A null or empty list excludes nothing.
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


	protected static String gCreateLinkButtonIconClass(Link link) {

		// Returns an faIconClass attribute with a leading space, or "" when the link has no icon
		// class.
		String iconClass = link.getIconClass();
		if (StringUtils.isBlank(iconClass )) {
			return "";
		}
		final StringBuilder sb = new StringBuilder();
		sb.append(" faIconClass=\"").append(iconClass).append("\"");
		return sb.toString();
	}

	protected String gPanel_nav_anchor(final Model smodel,
							 final Link link,
							 final String basetab)
	{
		// Builds an <a> whose th:href is a literal substitution, so ${...} parameter values are
		// evaluated inside it.
		final StringBuilder sb = new StringBuilder();

		sb.append(thgen.gComment("JspPanelContent_navigationbar::gPanel_nav_anchor"));

		final String targetId = link.getPermname();
		String forward  = link.getForward();
		final String type     = link.getType();
		final String action   = link.getAction();
		String label    = link.getLabel();
		// The label falls back from label to forward to "Link".
		if (label == null || label.length() == 0) {
			label = link.getForward();
		}
		if (label == null || label.length() == 0) {
			label = "Link";
		}

		// An anchor without a forward cannot be built, so it is logged with the presentation id
		// and skipped.
		if (forward == null || forward.length() == 0) {
			final Object[] o = new Object[] { thgen.getPresentation().getIdref(),
											  link.getType(),
											  link.getLabel(),
											  link.getAction() };
			logger.error(rman.getValue("value.null.link.forward", o));
			return "";
		}
		// A disabled anchor is rendered as its plain label text with no link.
		if (link.getDisabled()) {

			sb.append(basetab);
			sb.append(label);
			return sb.toString();
		}

		// Same model test as for buttons; when set, an HTML comment marking the flag is written
		// into the output.
		boolean fmodelFlag = false;
		if ("action".equals(type) && forward != null && forward.length() > 0) {
			final String mymodelname = JavaSourceGenerator.capFirst(smodel.getId());
			if (!forward.endsWith(mymodelname) && !forward.startsWith("insert") && !forward.startsWith("copy") && !forward.startsWith("showList")) {
				fmodelFlag = true;
				sb.append("<!-- SET fmodelFlag is TRUE, forward="+forward+" -->");
			}
		}

		// Unlike the button path, there is no ".do?" exception here.
		if (forward.endsWith(".html") == false &&
			forward.endsWith(".htm") == false &&
			forward.endsWith(".jsp") == false) {
			forward += ".do";
		}

		sb.append(basetab);
		sb.append("<a th:href=\"|").append(forward);

		boolean firstFlag = true;

		// Hidden tokens become query parameters. A value of the form "#expr#" becomes '${expr}';
		// any other value reads a request attribute under that key. Example: "id:#order.id#" gives
		// "?id='${order.id}'".
		final String hidden = link.getHidden();
		final Set<String> pkeySet = new HashSet<String>();
		if (hidden != null && hidden.length() > 0) {

			final StringTokenizer st = new StringTokenizer(hidden, ", ");
			String name = null;
			String attrkey = null;
			while (st.hasMoreTokens()) {

				final String token = st.nextToken();

				name = null;
				attrkey = null;
				int idx = token.indexOf(":");
				if (idx < 0) {
					attrkey = link.getValue();
					name = token;
				} else {
					attrkey = token.substring(idx + 1);
					name = token.substring(0, idx);
				}
				if (attrkey == null) {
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
				if (attrkey.charAt(0) == '#' &&
					attrkey.charAt(attrkey.length() - 1) == '#') {
					sb.append("'${").append(attrkey.substring(1, attrkey.length() - 1)).append("}'");

				} else {
					sb.append("'${#request.getAttribute(\"");
					sb.append(SourceGenerator.convertRequestAttributeKey(attrkey));
					sb.append("\")}'");
				}
				pkeySet.add(name);
			}
		}
		// Primary keys not yet in pkeySet are added as further parameters.
		do_set_primaryKey_force(targetId, null, smodel, pkeySet, forward, fmodelFlag, ANCHOR, null, sb, basetab);
		// do_set_primaryKey_force may have written the first parameter, so the separator state is
		// recomputed by looking for '?' after the last anchor start in sb.
		firstFlag = sb.indexOf("?", Math.max(sb.lastIndexOf("<a th:href=\"|"), 0)) < 0;

		// Action names and link parameters are passed through convertJavaString before they go
		// into the URL.
		if (action != null && action.length() > 0) {
			if (firstFlag) {
				sb.append("?");
				firstFlag = false;
			} else {
				sb.append("&");
			}
			sb.append("action=");
			sb.append(StringUtil.convertJavaString(action));
		}


		final Linkparam[] linkparams = AppSchemaUtil.getLinkparam(link);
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
		sb.append("|\"");

		final String linkClass = link.getLinkClass();
		if (linkClass != null && linkClass.length() > 0) {
			sb.append(" class=\"").append(linkClass).append("\"");
		}

		// The label is placed into th:text as it is, so it is read as a Thymeleaf expression.
		sb.append(" th:text=\"").append(label).append("\">");
		sb.append("</a>");

		return sb.toString();
	}

	/**
	 * The model that holds the foreign keys defaults to the model whose keys are written.
	 */
	private String do_set_primaryKey_force(final String targetId,
							  final String targetname,
							  final Model smodel,
							  final Set<String> pkeySet,
							  final String forward,
							  final boolean fmodelFlag,
							  final int type,
							  final ForeignKey fkey,
							  final StringBuilder sb,
							  final String basetab)
	{
		return do_set_primaryKey_force(targetId, targetname, smodel, smodel, pkeySet, forward, fmodelFlag, type, fkey, sb, basetab);
	}

	/**
	 * Writes every primary key of smodel that is not yet in pkeySet and returns the value path of
	 * the first input written, or null. Copy and insert screens and empty forwards write nothing.
	 * When fmodelFlag is set, each foreign key of smodel that points to targetId is followed
	 * first, with the referenced model as smodel and the original as hasFkeyModel; fmodelFlag
	 * false keeps that to one level.
	 */
	private String do_set_primaryKey_force(final String targetId,
							  final String targetname,
							  final Model smodel,
							  final Model hasFkeyModel,
							  final Set<String> pkeySet,
							  final String forward,
							  final boolean fmodelFlag,
							  final int type,
							  ForeignKey fkey,
							  final StringBuilder sb,
							  final String basetab)
	{
		String _retkey = null;
		if (thgen != null) {
			final Presentation presentation = thgen.getPresentation();
			if (presentation != null) {
				final Action action = AppSchemaUtil.getAction(project, presentation.getIdref());
				if (action != null && ("copy".equals(action.getType()) || "insert".equals(action.getType()))) {
					return _retkey;
				}
			}
		}
		if (forward == null || forward.length() == 0) {
			return _retkey;
		}

		final List<PrimaryKey> forget_pkey_list = new ArrayList<PrimaryKey>();
		if (fmodelFlag) {
			final ForeignKey[] fkeys = AppSchemaUtil.getForeignKey(smodel);
			if (fkeys != null && fkeys.length > 0) {
				for (int i = 0; i < fkeys.length; i++) {
					final ForeignKey _fkey = fkeys[i];
					final IRNode node = _fkey.getIdrefAsIRNode();
					if (node != null && node instanceof Model) {
						final Model fmodel = (Model)node;
						if (fmodel.getId().equals(targetId)) {
							final String __retkey = do_set_primaryKey_force(targetId, targetname, fmodel, smodel, pkeySet, forward, false, type, _fkey, sb, basetab);
							// Only the first non-null path from the foreign-key pass is kept; the
							// later passes are still written.
							if (_retkey == null && __retkey != null) {
								_retkey = __retkey;
							}
						}
					}
				}
			}
		}

		// Composite keys are expanded into their parts by the lookup.
		final PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
		if (pkeys == null || pkeys.length == 0) {
			return _retkey;
		}
		String pkey_name = null;
		for (int k = 0; k < pkeys.length; k++) {
			pkey_name = pkeys[k].getName();
			if (!pkeySet.contains(pkey_name)) {
				forget_pkey_list.add(pkeys[k]);
			}
		}
		final int size = forget_pkey_list.size();
		if (size == 0) {
			return _retkey;
		}

		// bmap tracks refnames already seen, so only the first primary key with a given refname is
		// treated as the reference; later ones read their own "Jshpkey" property.
		final Map<String, Boolean> bmap = new HashMap<String, Boolean>();
		ForeignKey[] fkeys = null;
		// Foreign keys from the holding model are used only when it differs from smodel, i.e. in
		// the foreign-key pass.
		if (smodel != null && hasFkeyModel != null && !smodel.getId().equals(hasFkeyModel.getId())) {
			fkeys = AppSchemaUtil.getTargetForeignKey(hasFkeyModel, targetId);
		}
		for (int i = 0; i < size; i++) {
			final PrimaryKey pkey = forget_pkey_list.get(i);

			// Only the first primary key sharing a refname is treated as the reference itself
			boolean isFirstFlag = true;
			final String _refname = pkey.getRefname();
			if (StringUtils.isNotBlank(_refname)) {
				final Boolean b = bmap.get(_refname);
				if (b == null) {
					bmap.put(_refname, Boolean.TRUE);
					isFirstFlag = true;
				} else {
					isFirstFlag = false;
				}
			}
			// Foreign keys pair with missing keys by position, and only when there are at least as
			// many of them. Example: two missing keys and two foreign keys pair as [0]-[0] and
			// [1]-[1]; one foreign key for two missing keys keeps the fkey that was passed in.
			if (fkeys != null && fkeys.length > 0 && fkeys.length >= size && i < fkeys.length) {
				fkey = fkeys[i];
			}

			if (type == BUTTON) {
				// A written input records the foreign key's name when given, otherwise the full
				// primary key name, so later calls do not repeat it.
				final String __retkey = gAddHiddenElement(project, targetId, targetname, idref, pkey, fkey, smodel, hasFkeyModel, isFirstFlag, sb, basetab);
				if (__retkey != null) {
					if (targetname != null) {
						pkeySet.add(targetname);
					} else {
						pkeySet.add(AppSchemaUtil.createFullPrimaryKeyName(pkey));
					}
				} else if (targetId == null || smodel == null || targetId.equals(smodel.getId())) {
					final Object[] _o = new Object[] { link.makeTextDocument(),
													   AppSchemaUtil.createFullPrimaryKeyName(pkey),
													   smodel.getId() };
					logger.error(rman.getValue("jsp.illegal.link.hidden", _o));
				}
				if (_retkey == null) {
					_retkey = __retkey;
				}
			} else if (type == ANCHOR && gAddHiddenParameter(AppSchemaUtil.createFullPrimaryKeyName(pkey), sb)) {
				if (targetname != null) {
					pkeySet.add(targetname);
				} else {
					pkeySet.add(AppSchemaUtil.createFullPrimaryKeyName(pkey));
				}
			}
		}
		return _retkey;
	}

	private String gAddHiddenElement(final Project project,
										final String name,
										final ForeignKey fkey,
										final Model smodel,
										final StringBuilder sb,
										final String basetab)
	{
		// Single-name form: no primary key, the first-reference flag on, and the same model as
		// both key owner and foreign-key holder.
		return gAddHiddenElement(project, null, name, idref, null, fkey, smodel, smodel, true, sb, basetab);

	}

	/**
	 * Writes one hidden input whose th:value reads a key from the presentation object named by
	 * idref. It returns the value path without the encodePrimaryKey wrapper, or null when no model
	 * item matches. f_master reads the id of the first element of a list (getX(0).id).
	 * f_dualinputmethod reads (0).content. Otherwise the default f_contentaccessor reads .content.
	 */
	protected static String gAddHiddenElement(final Project project,
											  final String targetId,
											  String name,
											  final String idref,
											  final PrimaryKey pkey,
											  ForeignKey fkey,
											  final Model smodel,
											  final Model hasFkeyModel,
											  final boolean isFirstFlag,
											  final StringBuilder sb,
											  final String basetab)
	{
	String _retkey = null;
	
	boolean f_master           = false;
	boolean f_dualinputmethod  = false;
	boolean f_contentaccessor  = true;

	// Given only a name, the first foreign key of smodel whose refname or name matches is taken.
	// It is kept only if that name is also a primary key of the referenced model; otherwise fkey
	// stays null and the search stops.
	if (name != null && fkey == null && smodel != null) {
	final ForeignKey[] __fkeys = AppSchemaUtil.getForeignKey(smodel);
	if (__fkeys != null) {
		searchFkey:
		for (final ForeignKey __fkey : __fkeys) {
			if (name.equals(__fkey.getRefname()) || name.equals(__fkey.getName())) {
				fkey = __fkey;

				// Keep the foreign key only when it points to a primary key of the referenced model
				final Model _fmodel = (Model)fkey.getIdrefAsIRNode();
				final PrimaryKey _fmodel_pkeys[] = AppSchemaUtil.getPrimaryKey(_fmodel);
				for (final PrimaryKey _fmodel_pkey : _fmodel_pkeys) {
					if (_fmodel_pkey.getName().equals(fkey.getRefname()) ||
						_fmodel_pkey.getName().equals(fkey.getName())) {
						break searchFkey;
					}
				}
				fkey = null;
				break;
			}
		}
	}
	}

	// Without a name, the input is named after the full primary key name.
	if (name == null && pkey != null) {
		name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
	}
	Modelitem smi = null;
	Modelitem r_smi = null;
	// With a foreign key, the item is the holder's foreign-key field. A key to another model also
	// loads the referenced item (r_smi). A self reference with a different target sets f_master
	// from the relation type of the refname item, and a self reference to the target itself reads
	// the value without .content.
	if (hasFkeyModel != null && fkey != null) {
		smi = AppSchemaUtil.getModelitemConsideringCompositeKey(fkey.getName(), hasFkeyModel);
		if (!hasFkeyModel.getId().equals(fkey.getIdref())) {
			r_smi = AppSchemaUtil.getModelitemConsideringCompositeKey(fkey.getRefname(), (Model)fkey.getIdrefAsIRNode());
		} else if (targetId != null) {
			if (!targetId.equals(fkey.getIdref())){
				final Modelitem pkeyitem = AppSchemaUtil.getModelitemConsideringCompositeKey(fkey.getRefname(), hasFkeyModel);
				if (AppSchemaUtil.getRelationTypeExceptRef(pkeyitem) != null) {
					f_master = true;
				} else {
					f_master = false;
				}
			
			} else {
				f_contentaccessor = false;
			}
		}
	} else {
	    smi = AppSchemaUtil.getModelitemConsideringCompositeKey(name, smodel);
	}

	// Fallback: the item is looked up by the full primary key name. When a target is given, a
	// target foreign key with this name must refer to that item (by refname, or by name when
	// refname is blank); otherwise nothing is written.
	if (smi == null) {
	    final String _name = AppSchemaUtil.createFullPrimaryKeyName(pkey);
	    smi = AppSchemaUtil.getModelitemConsideringCompositeKey(_name, smodel);
	    if (targetId != null) {
	        final Model cmodel = AppSchemaUtil.getModel(project, targetId);
	        final ForeignKey c_fkeys[] = AppSchemaUtil.getForeignKey(cmodel);
	        for (final ForeignKey c_fkey : c_fkeys) {
	            if (c_fkey.getName().equals(name)) {
	                final String c_refname = c_fkey.getRefname();
	                if (StringUtils.isNotBlank(c_refname) && !c_refname.equals(smi.getName())) {
	                    return _retkey;
	                } else if (StringUtils.isBlank(c_refname) && !name.equals(smi.getName())) {
	                    return _retkey;
	                }
	            }
	        }
	    }
	    if (smi == null) {
	        return _retkey;
	    }

	}

	String f_name = null;
	String post_name = null;
	// Property to read: the foreign key's refname when the target is another model and a refname
	// exists, else its name. For a primary key with a refname, the refname is used, and non-first
	// keys also read "<name>Jshpkey", e.g. "codeJshpkey". Otherwise the item's own name is used,
	// and finally the input name.
	if (fkey != null) {
		if(targetId != null && smodel != null && !targetId.equals(smodel.getId()) && StringUtils.isNotBlank(fkey.getRefname())) {
		    f_name = fkey.getRefname();
		} else {
		    f_name = fkey.getName();
		}
		
	} else if (pkey != null && StringUtils.isNotBlank(pkey.getRefname())) {
	    f_name = pkey.getRefname();
	    if (!isFirstFlag) {
	        post_name = pkey.getName() + "Jshpkey";
	    }
	    f_contentaccessor = false;
	} else if (smi != null) {
	    f_name = smi.getName();
	}
	if (f_name == null) {
	    f_name = name;
	}

	// Reference items (masterref or storeref) read ids from a list. When smodel holds its own keys
	// and points elsewhere, this is the case only if smodel has a foreign key to the target or the
	// property itself is a reference item.
	if (smi != null && ("masterref".equals(smi.getType()) || "storeref".equals(smi.getType()))) {
	    if (smodel != null && hasFkeyModel != null &&
	        smodel.getId().equals(hasFkeyModel.getId()) &&
	            targetId != null &&
	            !hasFkeyModel.getId().equals(targetId)) {
	        boolean isChildModel = false;
	        final ForeignKey[] __fkeys = AppSchemaUtil.getForeignKey(smodel);
	        if (__fkeys != null) {
	            for (final ForeignKey __fkey : __fkeys) {
	                if (__fkey.getIdref().equals(targetId)) {
	                    isChildModel = true;
	                    break;
	                }
	            }
	        }
	        if (isChildModel) {
	            f_master = true;
	        } else {
	            final Modelitem __mitem = AppSchemaUtil.getModelitem(f_name, smodel);
	            if (__mitem != null &&
	                ("masterref".equals(__mitem.getType()) || "storeref".equals(__mitem.getType()))) {
	                f_master = true;
	            }
	        }
	    } else {
	        f_master = true;
	    }
	} else if (r_smi != null && ("masterref".equals(r_smi.getType()) || "storeref".equals(r_smi.getType()))) {
	    if (targetId == null) {
	        f_contentaccessor = false;
	    } else if (smi != null && ("masterref".equals(smi.getType()) || "storeref".equals(smi.getType()))) {
	        f_master = true;
	    } else {
	        f_master = false;
	    }
	}
	// Items with a dual input method, on either model, read the content of the first list element.
	if (smi != null && smi.getDualinputmethod() != null && smi.getDualinputmethod().length() > 0) {
	    f_dualinputmethod = true;
	}
	if (!f_dualinputmethod) {
	    final Modelitem fmi = AppSchemaUtil.getModelitemConsideringCompositeKey(name, hasFkeyModel);
	    if (fmi != null && fmi.getDualinputmethod() != null && fmi.getDualinputmethod().length() > 0) {
	        f_dualinputmethod = true;
	    }
	}

	String _fmodel_mitem_format_content = null;
	if (fkey != null) {
	    final Model targetModel = hasFkeyModel != null ? hasFkeyModel : smodel;
	    if (targetModel != null) {
	        final Modelitem fkey_mitem = AppSchemaUtil.getModelitem(fkey.getName(), targetModel);
	        if (fkey_mitem != null && JavaSourceGenerator.isDateOrTimeType(fkey_mitem.getType())) {
	            final Format fkey_mitem_formats[] = AppSchemaUtil.getFormat(fkey_mitem);
	            final String fkey_mitem_format_content = fkey_mitem_formats != null && fkey_mitem_formats.length > 0? fkey_mitem_formats[0].getContent() : "";
	            final Model _fmodel = (Model)fkey.getIdrefAsIRNode();
	            final String _itemname = StringUtils.isNotBlank(fkey.getRefname()) ? fkey.getRefname() : fkey.getName();
	            final Modelitem _fmodel_mitem = AppSchemaUtil.getModelitem(_itemname, _fmodel);
	            final Format _fmodel_mitem_formats[] = AppSchemaUtil.getFormat(_fmodel_mitem);
	            _fmodel_mitem_format_content = _fmodel_mitem_formats != null && _fmodel_mitem_formats.length > 0? _fmodel_mitem_formats[0].getContent() : "";
	            if (fkey_mitem_format_content.equals(_fmodel_mitem_format_content)) {
	                _fmodel_mitem_format_content = null;
	            }
	        }
	    }
	}

	// Example with idref "order_p" and a first master key: the value is
	// "${#arrays.isEmpty(order_p.<prop>) ? '' :
	// #jfc.encodePrimaryKey(order_p.getCustomerId(0).id)}". The empty test guards the (0) access.
	if (smi != null) {
		sb.append(basetab);
		sb.append("<input type=\"hidden\" name=\"").append(name).append("\"");

		final StringBuilder valueExpr = new StringBuilder();
	
		if ((f_master && isFirstFlag) || f_dualinputmethod || (post_name != null && f_master)) {
		    valueExpr.append("#arrays.isEmpty(").append(idref).append(".").append(SourceGenerator.convertELProperty(f_name));
		    valueExpr.append(") ? '' : ");
		}
		valueExpr.append("#jfc.encodePrimaryKey(");
		final StringBuilder rsb = new StringBuilder();
		rsb.append(idref).append(".");
		if ((f_master && isFirstFlag) || f_dualinputmethod || (post_name != null && f_master)) {
		    rsb.append("get").append(StringUtil.capFirst(f_name));
		} else {
			rsb.append(SourceGenerator.convertELProperty(f_name));
		}


		// Suffix priority is master id, then dual-input content, then .content, then the Jshpkey
		// property, which is read from the first element only for master keys.
		if (f_master && isFirstFlag) {
		    rsb.append("(0).id");
		} else if (f_dualinputmethod) {
		    rsb.append("(0).content");
		} else if (f_contentaccessor) {
		    rsb.append(".content");
		} else if (post_name != null) {
		    if (f_master) {
		        rsb.append("(0)");
		    }
		    rsb.append(".").append(SourceGenerator.convertELProperty(post_name));
		}

		valueExpr.append(rsb);
		valueExpr.append(")");

		// The caller turns this path into the button's hide condition.
		_retkey = rsb.toString();
		valueExpr.insert(0, "${");
		valueExpr.append("}");

		sb.append(" th:value=\"").append(valueExpr.toString()).append("\">").append(CR);
	}
	return _retkey;	
	}

	private String gAddHiddenElement_simple(final Link link,
										 String name,
										 final String value,
										 final StringBuilder sb,
										 final String basetab)
	{
		// Fills in the instance's project, actionid and idref.
		return gAddHiddenElement_simple(project, actionid, idref, link, name, value, sb, basetab);
	}

	/**
	 * Writes a hidden input with a value from one of three forms. "[...]" is a fixed value whose
	 * ${...} placeholders are resolved against models. "#expr#" becomes ${expr}. Anything else
	 * reads a request attribute. It always returns name, so callers always record it as written.
	 * value must be non-empty.
	 */
	public static String gAddHiddenElement_simple(final Project project,
										final String actionid,
										String idref,
										final Link link,
										final String name,
										String value,
										final StringBuilder sb,
										final String basetab)
	{
		boolean isRadio = false;
		boolean isCheckbox = false;
		boolean isFixValue = false;
		boolean isListbox = false;
		boolean isSearch = false;
		boolean isConditionModel = false;
    
		String separator = ",";
		// Brackets mark a fixed value, e.g. "[${cond.category#id;|}]" becomes
		// "${cond.category#id;|}".
		if (value.startsWith("[") && value.endsWith("]")) {
			value = value.substring(1, value.length()-1).trim();
			isFixValue = true;
		}
    
		sb.append(basetab);
		sb.append("<input type=\"hidden\"");
		sb.append(" name=\"").append(name).append("\"");
		
		final StringBuilder valueExpr = new StringBuilder();
		if (isFixValue) {
			final StringBuilder sb0 = new StringBuilder();
			// Placeholders are resolved only when the trimmed value starts with "${" and ends with
			// "}". Text between placeholders is copied unchanged.
			if (value.trim().startsWith("${") && value.trim().endsWith("}")) {
				value = value.trim();
				final int length = value.length();
				
				for (int i = 0; i < length; i++) {
					
					char c = value.charAt(i);
					
					// Characters are collected up to the closing '}'. The value ends with '}', so
					// the scan always finds one.
					if (c == '$' && i < length-1 && value.charAt(i+1) == '{') {
						final StringBuilder sb2 = new StringBuilder();
						i+=2;
						while (true) {
							c = value.charAt(i++);
							if (c == '}') {
								i--;
								String itemname = sb2.toString();
								// Placeholder syntax is "[model.]item[#suffix][;separator]". The
								// prefix "cond" switches idref to its "_cp" condition
								// presentation, and the switch stays in effect for the following
								// placeholders. An empty separator falls back to ",".
								int ptr = itemname.indexOf(".");
								if (ptr > 0) {
									final String _idref = itemname.substring(0, ptr);
									if ("cond".equals(_idref) && StringUtils.isNotBlank(idref)) {
										idref += "_cp";
									}
									itemname = itemname.substring(ptr + 1);
								}
								ptr = itemname.lastIndexOf(";");
								if (ptr > 0) {
									separator = itemname.substring(ptr + 1);
									itemname  = itemname.substring(0, ptr);
									if (StringUtils.isEmpty(separator)) {
										separator = ",";
									}
								}
								boolean useId = false;
								boolean useContent = false;
								// The suffix "id" selects the first key id, "idN" the N-th key of
								// the related model (non-numeric N gives 1), and "content" the
								// display content. Example: "#id2" gives useId with indexOfId 2.
								int indexOfId = 1;
								final String orgitemname = new String(itemname);
								ptr = itemname.lastIndexOf("#");
								if (ptr > 0) {
									final String suffix = itemname.substring(ptr + 1);
									itemname  = itemname.substring(0, ptr);
									if (suffix.equals("id")) {
										useId = true;
									} else if (suffix.equals("content")) {
										useContent = true;
									} else if (suffix.startsWith("id")) {
										useId = true;
										final String rest = suffix.substring("id".length());
										indexOfId = NumberUtils.toInt(rest, 1);
									}
								}
								// An unknown presentation is logged and abandons this placeholder.
								final Model pmodel = AppSchemaUtil.getModel(project, idref);
								if (pmodel == null) {
									logger.error("[internal error] idref error,"+idref);
									break;
								}
								// Condition presentations take the model they refer to directly;
								// other presentations use their store model.
								Model smodel = null;
								if (idref != null && idref.endsWith("_cp")) {
									smodel = (Model)pmodel.getIdrefAsIRNode();
									isConditionModel = true;
								} else {
									smodel = AppSchemaUtil.getStoreModel(pmodel);
								}
								// In list presentations the loop variable "item" is the root, and
								// onlyOne links use no root.
								String pid = pmodel.getId();
								if (idref.endsWith("_lp")) {
									pid = "item";
									if (link != null && link.getOnlyOne()) {
										pid = "";
									}
								}
								// Radio, check, combo and search relations are detected, following
								// "ref" relations to their last relation in the chain.
								Modelitem targetitem = AppSchemaUtil.getModelitem(itemname, smodel);
								if (targetitem != null) {
									final Relation rel = AppSchemaUtil.getRelation(targetitem);
									if (rel != null && rel.getType().equals("radio")) {
										isRadio = true;
									} else if (rel != null && rel.getType().equals("check")) {
										isCheckbox = true;
									} else if (rel != null && rel.getType().equals("combo")) {
										isListbox = true;
									} else if (rel != null && rel.getType().equals("search")) {
										isSearch = true;
									} else if (rel != null && rel.getType().equals("ref")) {
										final Relation _refrel = AppSchemaUtil.getRelatedLastRelation(rel);
										if (_refrel != null && _refrel.getType().equals("radio")) {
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
								// A single-value EL path is built unless the item is radio or
								// check, or a combo on a condition model, or a combo on update,
								// insert or copy actions. Those cases use the #jfc item helpers
								// below.
								if (!isRadio && !isCheckbox
										&& (!isListbox || !isConditionModel)
										&& (!isListbox || actionid == null
											|| (!actionid.startsWith("update") && !actionid.startsWith("insert") && !actionid.startsWith("copy")))) {
									final Modelitem pitem = AppSchemaUtil.getModelitem(itemname, pmodel);
									final Modelitem sitem = AppSchemaUtil.getModelitem(itemname, smodel);
									if (pitem != null && sitem != null) {
										final String type = sitem.getType();
										String expr = "";
										if (StringUtils.isNotBlank(pid)) {
											expr = SourceGenerator.convertELId(pid) + ".";
										}
										expr = SourceGenerator.convertELProperty(pitem.getName());
										// "#id" reads the first element's id. "#idN" reads the
										// N-th primary key of the related model as
										// "<key>_jshpkey"; an index that is too large falls back
										// to [0].id and is logged.
										if (useId) {
											if (indexOfId == 1) {
												expr += "[0].id";
											} else {
												final Relation rel_ = AppSchemaUtil.getRelationTypeExceptRef(sitem);
												final Model rmodel_ = rel_ != null ? (Model)rel_.getIdrefAsIRNode() : null;
												final PrimaryKey rmodel_pkeys[] = AppSchemaUtil.getPrimaryKey(rmodel_);
												if (rmodel_pkeys != null && indexOfId <= rmodel_pkeys.length) {
													final PrimaryKey rmodel_pkey = rmodel_pkeys[indexOfId - 1];
													expr += ("[0]." + SourceGenerator.convertELProperty(rmodel_pkey.getName()+"_jshpkey"));
												} else {
													expr = expr + "[0].id";
													logger.error("[Internal Error] index may be illegal, " + orgitemname + " in " + smodel.getId());
												}
											}
										} else if (useContent) {
											if (isSearch) {
												expr = expr + "[0].content";
											} else {
												expr = expr + ".content";
											}
										} else if ("masterref".equals(type)) {
											expr = expr + "[0].id";
										} else if ("storeref".equals(type)) {
											Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
											if (relation != null) {
												expr = expr + "[0].id";
											} else {
												relation = AppSchemaUtil.getRelationTypeIsRef(sitem);
												final String reltype = AppSchemaUtil.getRelationType(relation, project);
												if ("combo".equals(reltype) || "radio".equals(reltype) || "check".equals(reltype) || "search".equals(reltype)) {
													expr = expr + "[0].content";
												} else if (!"item".equals(pid) && StringUtils.isNotBlank(pid)) {
													expr = expr + ".content";
												}
											}
										} else if (StringUtils.isNotEmpty(sitem.getDualinputmethod()) && !"item".equals(pid) && StringUtils.isNotBlank(pid)){
											expr = expr + "[0].content";
										} else if (!"item".equals(pid) && StringUtils.isNotBlank(pid)) {
											expr = expr + ".content";
										}

										// Primary keys are encoded with #jfc.encodePrimaryKey;
										// other items only get the root prefix.
										final boolean isPrimaryKey = AppSchemaUtil.isPrimaryKey(smodel, itemname);
										if (isPrimaryKey && pmodel != null) {
											expr = "#jfc.encodePrimaryKey(" + pid + "." + expr + ")";
										} else if (!isPrimaryKey && pmodel != null) {
											expr = pid + "." + expr;
										}

										// Non-key element access is guarded, e.g.
										// "order_p.customer[0].id" becomes
										// "!#arrays.isEmpty(order_p.customer) ?
										// order_p.customer[0].id : ''".
										if (StringUtils.contains(expr, "[0]") && !isPrimaryKey) {
											expr = "!#arrays.isEmpty(" + StringUtils.substringBefore(expr, "[0]") + ") ? " + expr + " : ''";
										}
										sb0.append("${").append(expr).append("}");
									}
									break;

								} else {

									final StringBuilder modelItemName = new StringBuilder();
									if (StringUtils.isNotBlank(pid)) {
										modelItemName.append(pid).append(".");
									}
									modelItemName.append(StringUtil.convertELProperty(itemname));

									// Helper path: th:with defines useContent for the call to
									// #jfc.getItemsValue, which gets the separator only for
									// checkboxes. An "#idN" with N above 1 uses
									// #jfc.getItemsPrimaryValue with the N-th key's "_jshpkey"
									// property instead.
									if (useContent || indexOfId == 1) {

										sb.append(" th:with=\"useContent='").append(Boolean.toString(useContent)).append("'\"");

										sb0.append("${#jfc.getItemsValue(").append(modelItemName.toString()).append(", useContent");

										if (isCheckbox) {
											sb0.append(", '").append(separator).append("'");
										}
										sb0.append(")}");

									} else {
										final Modelitem sitem = AppSchemaUtil.getModelitem(itemname, smodel);
										final Relation rel_ = AppSchemaUtil.getRelationTypeExceptRef(sitem);
										final Model rmodel_ = rel_ != null ? (Model)rel_.getIdrefAsIRNode() : null;
										final PrimaryKey rmodel_pkeys[] = AppSchemaUtil.getPrimaryKey(rmodel_);
										if (rmodel_pkeys != null && indexOfId <= rmodel_pkeys.length) {
											final PrimaryKey rmodel_pkey = rmodel_pkeys[indexOfId - 1];
											sb0.append("${#jfc.getItemsPrimaryValue(").append(modelItemName.toString()).append(", '").append(SourceGenerator.convertELProperty(rmodel_pkey.getName()+"_jshpkey")).append("'").append(")}");
										} else {
											logger.error("[Internal Error] index may be illegal, " + orgitemname + " in " + smodel.getId());
										}
									}
								}
								break;
							}
							sb2.append(c);
						}
					} else {
						sb0.append(c);
					}

				}
				valueExpr.append(sb0.toString());
			} else {
				valueExpr.append(value);
			}
		} else if (value.charAt(0) == '#' && value.charAt(value.length() - 1) == '#') {
			valueExpr.append("${").append(value.substring(1, value.length() - 1)).append("}");
		} else {
			valueExpr.append("${#request.getAttribute('").append(SourceGenerator.convertRequestAttributeKey(value)).append("')}");
		}
		// When the value contains the $SEP$ token, the whole value is made a Thymeleaf literal
		// substitution by wrapping it in '|'.
		if (StringUtils.contains(valueExpr.toString(), "$SEP$")) {
			valueExpr.insert(0, "|");
			valueExpr.append("|");
		}
		sb.append(" th:value=\"").append(valueExpr.toString()).append("\"").append("/>").append(CR);
		return name;
	}

	/**
	 * Appends name='value' to the href being built. '?' is used when the text after the last
	 * anchor start has none yet, '&' otherwise. Value forms match the anchor's hidden tokens. It
	 * always returns true.
	 */
	private boolean gAddHiddenParameter(final String name, final StringBuilder sb)
	{
		sb.append(sb.indexOf("?", Math.max(sb.lastIndexOf("<a th:href=\"|"), 0)) < 0 ? "?" : "&");
		sb.append(name);
		sb.append("=");
		if (name.charAt(0) == '#' &&
			name.charAt(name.length() - 1) == '#') {
			sb.append("'${").append(name.substring(1, name.length() - 1)).append("}'");

		} else {
			sb.append("'${#request.getAttribute(\"");
			sb.append(SourceGenerator.convertRequestAttributeKey(name));
			sb.append("\")}'");
		}
		return true;
	}

	/**
	 * Shared by all instances and all screens in a run. reset() clears both; __idMap holds the set
	 * of ids already used per screen key.
	 */
	private static int __genId = 1;
	private static Map<String, Set<String>> __idMap = new HashMap<String, Set<String>>();

	/**
	 * Builds the button id. Action links use "btn" + action + capitalized forward, e.g. "Show" and
	 * "showOrder" give "btnShowShowOrder". ShowSubwindow counts as Show. Otherwise the link name
	 * or the action is used. An empty id becomes "__generated1", "__generated2" and so on without
	 * the uniqueness check; any other id goes through makeUniqueId.
	 */
	protected String getBtnId(final Link link) {

		String ret;
		final StringBuilder btnId = new StringBuilder();
		
		String _action = link.getAction();
		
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

		ret = btnId.toString();
		if (StringUtils.isEmpty(ret)) {
			logger.warn("No button ID is specified, "+link);
			ret = "__generated"+__genId;
			__genId++;
		} else {
			ret = makeUniqueId(btnId.toString(), link);
		}
		return ret;
	}

	protected void setLinkPosition(final Displaymodel displaymodel) {
		// A display model without output moves the links to the bottom position, which adds the
		// "2" suffix to DOJO button ids.
		if (displaymodel.getNooutput()) {
			isLinkPositionBottom = true;
		}
	}

	/**
	 * Makes the id unique within the current screen by appending or
	 * incrementing a "-N" suffix.
	 */
	public String makeUniqueId(final String id, final Link link) {

		// Buttons with an enable condition keep their id unchanged and are not recorded.
		final String enablecondition = link.getEnablecondition();
		if (StringUtils.isNotBlank(enablecondition)) {
			return id;
		}

		// Ids are tracked per screen, keyed by file name or else presentation id; without a key
		// the id is returned as it is.
		String key = thgen.getPresentation().getFilename();
		if (key == null) {
			key = thgen.getPresentation().getIdref();
		}

		if (StringUtils.isBlank(key)) {
			return id;
		}
		Set<String> __idSet = __idMap.get(key);
		if (__idSet == null) {
			__idSet = new HashSet<String>();
			__idMap.put(key, __idSet);
		}
		String ret = id;
		// Suffixes count up until a free id is found: "btnShow" becomes "btnShow-2", then
		// "btnShow-3". A non-numeric tail, as in "foo-bar", gets "-2" appended ("foo-bar-2"). A
		// leading '-' is not treated as a counter.
		while (__idSet.contains(ret)) {
			int ptr = ret.lastIndexOf("-");
			if (ptr > 0) {
				final String rest = ret.substring(ptr + 1);
				try {
					int counter = Integer.parseInt(rest);
					counter++;
					ret = ret.substring(0, ptr) + "-" + counter;
				} catch (final Exception e) {
					ret += "-2";
				}
			} else {
				ret += "-2";
			}
		}
		__idSet.add(ret);

		return ret;
	}

	/**
	 * Pairs a joined key list with a joined value list, e.g. "a&b=1&2" becomes "a=1&b=2". Input
	 * without '=' or with a single key is returned unchanged. Missing values leave "key=" and
	 * extra values are dropped.
	 */
	public static String decomposeComplexKey(final String s) {

		int ptr = s.indexOf("=");
		if (ptr < 0) {
			return s;
		}
		final String keys = s.substring(0, ptr);
		final String values = s.substring(ptr + 1);
		if (keys.indexOf("&") < 0) {
			return s;
		}

		final String keytokens[] = keys.split("&");
		final String valuetokens[] = values.split("&");

		final StringBuilder sb = new StringBuilder();
		final int length = keytokens.length;
		for (int i = 0; i < length; i++) {
			sb.append(keytokens[i]);
			sb.append("=");
			if (i < valuetokens.length) {
				sb.append(valuetokens[i]);
			}
			if (i < length - 1) {
				sb.append("&");
			}
		}
		return sb.toString();
	}

	/**
	 * Clears the shared id counter and the per-screen id sets, so a new generation run starts
	 * numbering from 1 again.
	 */
	public static void reset() {
		__genId = 1;
		__idMap = new HashMap<String, Set<String>>();
	}

}
