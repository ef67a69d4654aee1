/*
 * Generates a Thymeleaf HTML page for one presentation of an action, and provides helpers that
 * turn schema settings for conditions, labels, values, tooltips and styles into Thymeleaf
 * attributes and expressions. process0 joins four parts in order: an empty hook, the DOCTYPE and
 * an html element whose th:replace hands the page to a base layout, a head with stylesheets,
 * scripts and title, and a body built by a layout manager. Subclasses fill in the empty hooks
 * gHeader1 and gBody1 and reuse the protected helpers. Many helpers also register message texts
 * with JFCAppResourceGenerator, so calling them adds resource entries as well as returning markup.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.HelperGenerator_buttonControl4Displayitem;
import jp.dravovio.jfc.gen.HelperGenerator_buttonControl4enable;
import jp.dravovio.jfc.gen.HelperGenerator_buttonControl4show;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.JspLayoutManager;
import jp.dravovio.jfc.gen.JspLayoutManagerFactory;
import jp.dravovio.jfc.gen.JspPanelContent_displaycondition;
import jp.dravovio.jfc.gen.JspSourceGenerator;
import jp.dravovio.jfc.gen.SourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Css;
import jp.dravovio.jfc.gen.appschema.Csslist;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.ui.dojo.CommonProps;
import jp.dravovio.jfc.gen.ui.dojo.Input;
import jp.dravovio.jfc.gen.ui.dojo.Widget;
import jp.dravovio.jfc.gen.ui.dojo.WidgetProps;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.VelocityUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Base class for Thymeleaf page generators; project, action and presentation go to the superclass,
 * and the fields of those names read below come from there.
 */
public abstract class ThGenerator extends ThSourceGenerator {

	protected static enum ParsePlaceHolderMode {
		Show,
		ShowList,
	}

	protected boolean isLogonForm = false;
	
	public ThGenerator(Project project, Action action, Presentation presentation) {
		this(project, action, presentation, null);
	}

	public ThGenerator(Project project, Action action, Presentation presentation, String fid) {
		super(project, action, presentation);
	}

	@Override
	public String getFilename() {
		// The page name comes from the fid field through convertJspFilename, and getFileSuffix
		// adds the .html extension.
		return convertJspFilename(fid);
	}

	@Override
	public String getFileSuffix() {
		return ".html";
	}
	
	public boolean outputCheckLogonTag() {
		return true;
	}
	
	@Override
	public Presentation getPresentation() {
		return presentation;
	}
	
	@Override
	public String process0() {
		StringBuilder sb = new StringBuilder();

		sb.append(gHeader1());
		sb.append(gHeader2());		// DOCTYPE / <html>
		sb.append(gHeader3());		// 外部ファイル
		sb.append(gBody());

		return sb.toString();
	}

	protected String gHeader1() {
		return "";
	}
	
	protected String gHeader2() {
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html>").append(CR);
		sb.append("<html xmlns:th=\"http://www.thymeleaf.org\"").append(CR);
		// With th:replace, Thymeleaf renders the base layout fragment in place of this page and
		// passes it the pieces that getThTemplate selects from this page.
		sb.append(" th:replace=\"").append(getThTemplate()).append("\">").append(CR);
		return sb.toString();
	}

	/**
	 * Picks the base layout. An idref such as "searchList1" gives base_standard with no navigation
	 * bar. A layout type such as "thymeleaf:wide" gives base_wide. Any other case gives
	 * base_template and passes the form named navigation as navigationbar. The searchList test
	 * runs first, so it wins even when the layout type also has the thymeleaf: prefix.
	 */
	protected String getThTemplate() {
		String fileName = "template";
		String navigationBar = "navigationbar=~{:: form[name='navigation'] }, ";
		
		if (StringUtils.startsWith(getPresentation().getIdref(), "searchList")) {
			fileName = "standard";
			navigationBar = "";
		} else if (StringUtils.startsWith(getPresentation().getLayout().getType(), "thymeleaf:")) {
			fileName = StringUtils.substringAfter(getPresentation().getLayout().getType(), ":");
			navigationBar = "";
		}
		// Each named argument is a fragment selector on this generated page; for example, body
		// takes the inner content of the div whose id is contents, and pagetitle takes the inner
		// content of div.pagetitle.
		return "~{ jfc/layout/base_" + fileName + " :: layout( "
			+ "title=~{:: title }, "
			+ "links=~{:: head/link }, "
			+ "scripts=~{:: head/script }, "
			+ "pagetitle=~{:: div.pagetitle/content() }, "
			+ "description=~{:: div.description }, "
			+ navigationBar
			+ "body=~{:: div[id='contents']/content() }, "
			+ "endbody=~{:: div[id='endbody']/content() } "
			+ ")}";
	}
	
	protected String gHeader3() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("<head>").append(CR);
		sb.append("<meta charset=\"utf-8\">").append(CR);

		/*
		 * 外部ファイルを出力
		 */
		Csslist csslist = getPresentation().getCsslist();
		// The css list is optional. Only each entry's content is used, as the stylesheet path.
		if (csslist != null) {
			Css[] css_ary = csslist.getCss();
			for (Css css : css_ary) {
				String cssfilename = css.getContent();
				css.getMedia();
				sb.append(getStyleSheetTag(cssfilename));
			}
		}
		String cnt_stylesheet = gStyleSheetRef();
		// Blank results are skipped so that the head gets no stray text.
		if (StringUtils.isNotBlank(cnt_stylesheet)) sb.append(cnt_stylesheet);
		String cnt_javascript = gJavaScriptTag();
		if (StringUtils.isNotBlank(cnt_javascript)) sb.append(cnt_javascript);

		// ページのタイトルを出力
		String escapedTitle = getEscapedTitle();
		// The escaped title stays as static text for viewing the file unrendered; at render time
		// th:text replaces it with the message for the generated key.
		String rkey = JFCAppResourceGenerator.createTitleResourceKey("title", escapedTitle, this);
		sb.append("<title th:text=\"#{").append(rkey).append("}\">").append(escapedTitle).append("</title>").append(CR);
		sb.append("</head>").append(CR);
		
		return sb.toString();
	}
	
	// <body>
	protected String gBody() {
		// Closes the html element that gHeader2 opened, so overriding either method means keeping
		// the two in step.
		StringBuilder sb = new StringBuilder();
		sb.append("<body>").append(CR);
		sb.append(gBody0());
		sb.append(gBody1());
		sb.append("</body>").append(CR);
		sb.append("</html>");
		return sb.toString();
	}

	/**
	 * Returns an empty string when the presentation has no layout or the factory returns no
	 * manager for it. The page title is set before getPreparedContent and process are called, so
	 * both can see it.
	 */
	protected String gBody0() {
		Layout layout = getPresentation().getLayout();
		if ( layout == null ) {
			return "";
		}
		JspLayoutManager lman = JspLayoutManagerFactory.create(layout, this);
		if ( lman == null ) {
			return "";
		}
		lman.setPagetitle(getPresentation().getDescription());
		StringBuilder sb = new StringBuilder();
		String _head = lman.getPreparedContent();

		if ( StringUtils.isNotBlank(_head) ) {
			// The prepared content gets a line break before the main body; blank parts are left
			// out.
			sb.append(_head).append(CR);
		}
		String _body = lman.process();
		if ( StringUtils.isNotBlank(_body) ) {
			sb.append(_body);
		}
		return sb.toString();
	}

	/**
	 * Hook for subclasses; it adds nothing to the body by default.
	 */
	protected String gBody1() {

		return "";
	}

	@Override
	protected String gJavaScriptTag() {
		// Each script path gets a th:src literal substitution with the application attribute
		// __jfc_buildTimestamp as a query string, so the URL changes whenever that attribute
		// changes. For example, "js/app.js" becomes
		// th:src="@{|js/app.js?${application.__jfc_buildTimestamp}|}".
		StringBuilder sb = new StringBuilder();
		sb.append(gComment("gJavaScript"));
		String[] ref = gJavaScriptRef();
		if (ref != null) {
			Arrays.asList(ref)
				.stream()
				.forEach(
					e -> sb.append("<script type=\"text/javascript\" th:src=\"@{|").append(e)
						.append("?${application.__jfc_buildTimestamp}|}")
						.append("\" charset=\"").append(getEncoding()).append("\"")
						.append("></script>").append(CR));
		}
		// Inline script from gJavaScript0 is written only when it is non-blank.
		String code = gJavaScript0();
		if (StringUtils.isNotBlank(code)) {
			sb.append("<script type=\"text/javascript\"").append(code).append(CR).append("</script>").append(CR);
		}
		return sb.toString();
	}

	@Override
	protected String getStyleSheetTag(String src) {
		StringBuilder sb = new StringBuilder();
		sb.append("<link type=\"text/css\" rel=\"stylesheet\"")
			.append(" th:href=\"@{|").append(src).append("?${application.__jfc_buildTimestamp}|}\">").append(CR);
		return sb.toString();
	}

	/**
	 * Returns a generated helper method name only when the add-button show condition is an
	 * expression according to JavaSourceGenerator.isUseExpression; a literal or blank condition
	 * gives null. The other getMethodName4 methods below follow the same pattern and differ only
	 * in the Displayitem attribute read and the suffix passed to createMethodBodyName.
	 */
	public static String getMethodName4ButtonControlAddCondition(Displayitem ditem, Model pmodel,
			Presentation presentation) {
		String addbuttonshowcondition = ditem.getAddbuttonshowcondition();
		String methodname = null;
		if (JavaSourceGenerator.isUseExpression(addbuttonshowcondition)) {
			methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem,
					presentation.getIdref(), "addbuttonshowcondition");
		}
		return methodname;
	}

	public static String getMethodName4ButtonControlRemoveCondition(Displayitem ditem, Model pmodel,
			Presentation presentation) {
		String removebuttonshowcondition = ditem.getRemovebuttonshowcondition();
		String methodname = null;
		if (JavaSourceGenerator.isUseExpression(removebuttonshowcondition)) {
			methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem,
					presentation.getIdref(), "removebuttonshowcondition");
		}
		return methodname;
	}

	public static String getMethodName4ButtonControlMoveCondition(Displayitem ditem, Model pmodel,
			Presentation presentation) {
		String movebuttonshowcondition = ditem.getMovebuttonshowcondition();
		String methodname = null;
		if ( JavaSourceGenerator.isUseExpression(movebuttonshowcondition)) {
			methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(
					ditem, presentation.getIdref(), "movebuttonshowcondition");
		}
		return methodname;
	}

	public static String getMethodName4ButtonControlInsertCondition(Displayitem ditem, Model pmodel,
			Presentation presentation) {
		String insertbuttonshowcondition = ditem.getInsertbuttonshowcondition();
		String methodname = null;
		if ( JavaSourceGenerator.isUseExpression(insertbuttonshowcondition)) {
			methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(
					ditem, presentation.getIdref(), "insertbuttonshowcondition");
		}
		return methodname;
	}

	/**
	 * Works the same way for the add-button label: the name is built from the item, the
	 * presentation idref and "addbuttonlabel", or null is returned when the label holds no
	 * expression.
	 */
	public static String getMethodName4ButtonControlAddButtonLabel(Displayitem ditem, Model pmodel,
			Presentation presentation) {
		String addbuttonlabel = ditem.getAddbuttonlabel();
		String methodname = null;
		if (JavaSourceGenerator.isUseExpression(addbuttonlabel)) {
			methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem,
					presentation.getIdref(), "addbuttonlabel");
		}
		return methodname;
	}

	public static String getMethodName4ButtonControlRemoveButtonLabel(Displayitem ditem, Model pmodel,
			Presentation presentation) {
		String removebuttonlabel = ditem.getRemovebuttonlabel();
		String methodname = null;
		if (JavaSourceGenerator.isUseExpression(removebuttonlabel)) {
			methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem,
					presentation.getIdref(), "removebuttonlabel");
		}
		return methodname;
	}

	public static String getMethodName4ButtonControlInsertButtonLabel(Displayitem ditem, Model pmodel,
			Presentation presentation) {
		String insertbuttonlabel = ditem.getInsertbuttonlabel();
		String methodname = null;
		if (JavaSourceGenerator.isUseExpression(insertbuttonlabel)) {
			methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem,
					presentation.getIdref(), "insertbuttonlabel");
		}
		return methodname;
	}

	public static String getMethodName4ButtonControlClearButtonLabel(Displayitem ditem, Model pmodel,
			Presentation presentation) {
		String clearbuttonlabel = ditem.getClearbuttonlabel();
		String methodname = null;
		if (JavaSourceGenerator.isUseExpression(clearbuttonlabel)) {
			methodname = HelperGenerator_buttonControl4Displayitem.createMethodBodyName(ditem,
					presentation.getIdref(), "clearbuttonlabel");
		}
		return methodname;
	}

	/**
	 * A blank show condition gives null. A condition already in ${...} form or starting with
	 * TEXTSEARCH_ is returned unchanged. Any other condition becomes a call to
	 * #jfc.buttonControl_show. For example, store model Order, model Order_p and link id X give
	 * ${#jfc.buttonControl_show(#request,'Order','Order_p','X')}. The pmodel idref must resolve to
	 * a Model because of the cast.
	 */
	public static String parsePlaceHolder4ShowButtonControl(Link link, Model pmodel, Presentation presentation) {
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		Model tmodel = (Model) pmodel.getIdrefAsIRNode();
		String showcondition = link.getShowcondition();
		String methodName = null;
		if ( StringUtils.isNotBlank(showcondition) ) {
			if ( isUseEL_Expression(showcondition) ) {
				return showcondition;
			}
			methodName = "buttonControl_show";
			StringBuilder sb = new StringBuilder();
			sb.append("${#").append("jfc").append(".");
			sb.append(methodName).append("(#request,");
			sb.append("'").append(smodel.getId()).append("'").append(",");
			sb.append("'").append(pmodel.getId()).append("'").append(",");// model名

			// Per-row links inside a list model also pass iterStat.index, so the template must
			// have that iteration variable in scope where this expression is placed. The model
			// type is read only when getOriginalPerRow is true.
			if (link.getOriginalPerRow() && tmodel.getType().equals("list")) {
				sb.append("iterStat.index").append(",");
			}
			sb.append("'")
					.append(HelperGenerator_buttonControl4show.createLinkIdWithControlPattern(link, presentation))
					.append("'");
			sb.append(")");

			sb.append("}");
			return sb.toString();
		}
		return null;
	}
	/**
	 * Mirrors parsePlaceHolder4ShowButtonControl for the enable condition, calling
	 * #jfc.buttonControl_enable and building the link id through the enable helper.
	 */
	public static String parsePlaceHolder4EnableButtonControl(Link link, Model pmodel, Presentation presentation) {
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		Model tmodel = (Model) pmodel.getIdrefAsIRNode();
		String enablecondition = link.getEnablecondition();
		String methodName = null;
		if ( StringUtils.isNotBlank(enablecondition) ) {
			if ( isUseEL_Expression(enablecondition) ) {
				return enablecondition;
			}
			methodName = "buttonControl_enable";
			StringBuilder sb = new StringBuilder();
			sb.append("${#").append("jfc").append(".");
			sb.append(methodName).append("(#request,");
			sb.append("'").append(smodel.getId()).append("'").append(",");
			sb.append("'").append(pmodel.getId()).append("'").append(",");// model名

			if (link.getOriginalPerRow() && tmodel.getType().equals("list")) {
				sb.append("iterStat.index").append(",");
			}
			sb.append("'")
					.append(HelperGenerator_buttonControl4enable.createLinkIdWithControlPattern(link, presentation))
					.append("'");
			sb.append(")");

			sb.append("}");
			return sb.toString();
		}
		return null;
	}

	// ${...} 形式、または TEXTSEARCH_ で始まる場合に true
	public static boolean isUseEL_Expression(String s) {
		s = s.trim();
		if (s.startsWith("${") && s.endsWith("}")) {
			return true;
		}
		if (s.startsWith("TEXTSEARCH_")) {
			return true;
		}
		return false;
	}
	
	/**
	 * The generated block runs only when the variable __jfc_keyname is non-null. It reads the
	 * request attribute with that name and writes a hidden input that carries the attribute's name
	 * and value, and it writes nothing when the attribute is null. The inner lines are indented
	 * two and four spaces past basetab.
	 */
	protected void gWizardHiddenPageAttribute(String basetab, StringBuilder sb) {
		sb.append(basetab).append("  ").append("<th:block th:if=\"${").append("__jfc_keyname").append(" ne null}\"")
			.append(" th:with=\"key=${").append("__jfc_keyname").append("}")
			.append(", page=${#request.getAttribute(key)}\">").append(CR);
		sb.append(basetab).append("    ").append("<input th:if=\"${page ne null}\" type=\"hidden\" th:name=\"${key}\" th:value=\"${page}\">").append(CR);
		sb.append(basetab).append("  ").append("</th:block>").append(CR);
	}

	// 空白・"true"・"\u25cb" 以外の条件のみ有効とする
	public static boolean isValidShowcondition(String condition) {
		if (StringUtils.isBlank(condition)) {
			return false;
		}
		if ("true".equalsIgnoreCase(condition) || "\u25cb".equals(condition)) {
			return false;
		}
		return true;
	}

	/**
	 * Unlike isValidShowcondition, "true" counts as needing a check here; only blank input and
	 * "false" in any letter case give false.
	 */
	public static boolean needsCheckCondiiton(String condition) {
		if (StringUtils.isNotBlank(condition) && !"false".equals(condition.toLowerCase())) {
			return true;
		}
		return false;
	}

	/**
	 * @param str
	 *            文字列
	 * @return EL式を含んでいる場合、<tt>true</tt>
	 */
	public static boolean isIncludeELExpr(String str) {
		return JavaSourceGenerator.isUseExpression(str);
	}

	/**
	 * 引数の文字列をJava変数として使用できる文字列に変換する。
	 */
	protected static String convertJavaVariableString(String s) {
		return StringUtil.convertHtmlIdString(s);
	}

	/**
	 * Uses the fixed name "_group.1" for the key.
	 */
	public String createResourceKey(String content) {
		return createResourceKey("_group.1", content);
	}
	
	/**
	 * The key is prefixed with the id of the store model of this action's model; when there is no
	 * store model, null is passed as the id.
	 */
	public String createResourceKey(String name, String content) {
		String id = null;
		Model pmodel = AppSchemaUtil.getModel(project, action);
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		if (smodel != null) {
			id = smodel.getId();
		}
		return JFCAppResourceGenerator.createModelResourceKey(id, name, content);
	}
	
	/**
	 * Gives an empty string for a blank label and also whenever
	 * JFCAppResourceGenerator.isFullBuild is false, so only full builds emit the label attribute.
	 * The label is registered under its key and emitted as th:utext, which is not escaped, with
	 * #{key}.
	 */
	protected String gThLabel(String name, String label) {
		if (StringUtils.isBlank(label)) {
			return "";
		}
		if (!JFCAppResourceGenerator.isFullBuild) {
			return "";
		}
		String rkey = createResourceKey(name, label);
		JFCAppResourceGenerator.put(rkey, label);
		return gThUText(wrapMessageEl(rkey));
	}

	/**
	 * Unlike the two-argument overload, this one always registers the label, takes its key from
	 * createMessageResourceKey, and emits th:text, which escapes the text.
	 */
	protected String gThLabel(String name, String label, JspSourceGenerator jspgen) {
		if (StringUtils.isBlank(label)) {
			return "";
		}
		String rkey = JFCAppResourceGenerator.createMessageResourceKey(name, label, jspgen);
		JFCAppResourceGenerator.put(rkey, label);
		return gThText(wrapMessageEl(rkey));
	}

	/**
	 * Builds the value expression. If convertELId and convertELProperty leave id "order" and name
	 * "amount" as they are, a read-only int gives ${order.amount.formatted}. A non-date item gives
	 * ${order.amount.content}, or ${order.amount ne null ? order.amount.content : ''} when pitem
	 * is standalone. An editable date, time or dateTime gives ${order.amount.rawvalue}.
	 */
	protected String gValueEl(String id, String name,
			Modelitem mitem, boolean isMultipleFlag, Modelitem pitem, Displayitem ditem) {
		StringBuilder value = new StringBuilder();

		String __name;
		// For multiple items the base is the variable c with no id prefix. Otherwise the child
		// part of the modelitem name is used when it has one, and the name argument is used when
		// it does not.
		if (isMultipleFlag) {
			__name = "c";
		} else {
			boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
			String cname = (mitem != null) ? AppSchemaUtil.getChildPart(mitem.getName()) : null;
			__name = hasChild ? cname : name;
			value.append(SourceGenerator.convertELId(id)).append(".");
		}
		value.append(SourceGenerator.convertELProperty(__name));

		String type = AppSchemaUtil.getModelitemType(project, name, mitem);
		// Read-only items of any type, and items of non-date types, take the first branch; only
		// editable date, time and dateTime items use rawvalue.
		if (((ditem != null) && ditem.getReadonly())
							|| (!"date".equalsIgnoreCase(type)
								&& !"time".equalsIgnoreCase(type)
								&& !"dateTime".equalsIgnoreCase(type))) {
			if ((ditem != null) && ditem.getReadonly()
								&& ("byte".equals(type)
									|| "short".equals(type)
									|| "int".equals(type)
									|| "long".equals(type)
									|| "float".equals(type)
									|| "double".equals(type))) {
				value.append(".formatted");
			} else {
				// The path before .content is saved so that the standalone guard can test the
				// object itself for null.
				String itemId = value.toString();
				value.append(".content");
				if ((pitem != null) && pitem.getStandalone()) {
					value.insert(0, itemId + " ne null ? ").append(" : ''");
				}
			}
		} else {
			value.append(".rawvalue");
		}
		return wrapValueEl(value.toString());
	}

	/**
	 * The base is the converted pmodel id when the modelitem has no child part or the pmodel id
	 * ends with "_cp"; otherwise it is the modelitem's parent part. pitem must be non-null because
	 * its name supplies the property before .content.
	 */
	protected String gValueEl(Model pmodel, Displayitem ditem, Modelitem mitem, Modelitem pitem) {
		boolean hasChild = (mitem != null) ? AppSchemaUtil.hasChildPart(mitem.getName()) : false;
		String pname = (mitem != null) ? AppSchemaUtil.getParentPart(mitem.getName()) : null;
		StringBuilder value = new StringBuilder();
		if (!hasChild || StringUtils.endsWith(pmodel.getId(), "_cp")) {
			value.append(convertJavaVariableString(pmodel.getId()));
		} else {
			value.append(pname);
		}
		value.append(".");
		value.append(convertELProperty(AppSchemaUtil.getChildPart(pitem.getName())));
		value.append(".content");
		return wrapValueEl(value.toString());
	}

	protected String gThText(String el) {
		return gThString("text", el);
	}

	protected String gThUText(String el) {
		return gThString("utext", el);
	}

	protected String gThValue(String el) {
		return gThString("value", el);
	}

	/**
	 * The leading space lets the result be appended directly inside an open tag; for example, type
	 * "text" with "#{k}" gives ' th:text="#{k}"'.
	 */
	protected String gThString(String type, String el) {
		StringBuilder sb = new StringBuilder();
		sb.append(" th:").append(type).append("=\"").append(el).append("\"");
		return sb.toString();
	}

	/**
	 * Text that already starts with #{ or ${ is left as it is; for example, "a.b" becomes "#{a.b}"
	 * and "${x}" stays "${x}".
	 */
	protected String wrapMessageEl(String el) {
		if (!StringUtils.startsWith(el, "#{") && !StringUtils.startsWith(el, "${")) {
			StringBuilder sb = new StringBuilder();
			sb.append("#{").append(el).append("}");
			return sb.toString();
		}
		return el;
	}

	/**
	 * Only a leading ${ counts as already wrapped; for example, "order.x" becomes "${order.x}".
	 */
	protected String wrapValueEl(String el) {
		if (StringUtils.startsWith(el, "${")) {
			return el;
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("${").append(el).append("}");
			return sb.toString();
		}
	}

	/**
	 * The bars make a Thymeleaf literal substitution, so ${...} parts inside content are still
	 * evaluated.
	 */
	protected static String getThLiteralReplacement(String content) {
		StringBuilder sb = new StringBuilder();
		sb.append("|").append(content).append("|");
		return sb.toString();
	}

	protected String getFormName(String idref) {
		return getActionType() + idref;
	}

	/**
	 * Registers the tooltip text under its resource key as a side effect and returns a #{key}
	 * expression, or an empty string when the item has no tooltip.
	 */
	protected String getTooltip(String id, Displayitem ditem, String type) {
		String tooltip = ditem.getTooltip();
		if (StringUtils.isBlank(tooltip)) {
			return "";
		}
		return wrapMessageEl(getResourceKey(id, ditem.getName(), type, tooltip));
	}

	/**
	 * Emits th:title only when getTooltip produced an expression, so items without a tooltip get
	 * no attribute.
	 */
	protected String gThTitle(String id, Displayitem ditem, String type) {
		String tooltip = getTooltip(id, ditem, type);
		if (StringUtils.isBlank(tooltip)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(" th:title=\"").append(tooltip).append("\"");
		return sb.toString();
	}

	/**
	 * Same as getTooltip but for the placeholder text; the key is built by getResourceKey in the
	 * same way.
	 */
	protected String getPlaceholder(String id, Displayitem ditem, String type) {
		String placeholder = ditem.getPlaceholder();
		if (StringUtils.isBlank(placeholder)) {
			return "";
		}
		return wrapMessageEl(getResourceKey(id, ditem.getName(), type, placeholder));
	}

	protected String gThPlaceholder(String id, Displayitem ditem, String type) {
		String placeholder = getPlaceholder(id, ditem, type);
		if (StringUtils.isBlank(placeholder)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(" th:placeholder=\"").append(placeholder).append("\"");
		return sb.toString();
	}

	/**
	 * The key name is the item name plus ".tooltip", plus "." and the type when a type is given;
	 * for example, item "zip" with type "input" gives "zip.tooltip.input". getPlaceholder uses
	 * this same form, and the entry is registered before the key is returned.
	 */
	protected String getResourceKey(String id, String name, String type, String message) {
		StringBuilder key = new StringBuilder();
		key.append(name).append(".tooltip");
		if (StringUtils.isNotBlank(type)) {
			key.append(".").append(type);
		}
		String rkey = JFCAppResourceGenerator.createValueResourceKey(id, key.toString(), message);
		JFCAppResourceGenerator.put(rkey, message);
		return rkey;
	}

	public String getInputStyle(Model pmodel, Displayitem ditem, String actionType) {
		return getStyle(pmodel, ditem, actionType, "centerfield");
	}

	/**
	 * Emits th:style only when the style is a #jfc call expression, wrapping it as a literal; for
	 * example, "${#jfc.s(a)}" gives th:style="|${#jfc.s(a)}|". Any other style gives an empty
	 * string here.
	 */
	public String getFieldContainerStyle(Model pmodel, Displayitem ditem, String actionType) {
		String style = getStyle(pmodel, ditem, actionType, "around");
		if (!StringUtils.isBlank(style) && StringUtils.startsWith(style, "${#jfc.")) {
			StringBuilder sb = new StringBuilder();
			sb.append(" th:style=\"").append(getThLiteralReplacement(style)).append("\"");
			return sb.toString();
		}
		return "";
	}

	/**
	 * A style applies when the action type is show, or when the item's style place equals the
	 * requested place or is "all"; a blank item style always gives an empty string.
	 */
	private String getStyle(Model pmodel, Displayitem ditem, String actionType, String stylePlace) {
		if (ditem != null && !StringUtils.isBlank(stylePlace)) {
			if ("show".equals(actionType) || stylePlace.equals(ditem.getStylePlace()) || "all".equals(ditem.getStylePlace())) {
				if (StringUtils.isBlank(ditem.getStyle())) {
					return "";
				}
				return ThBodyGenerator_show.createStyle(pmodel, ditem, actionType);
			}
		}
		return "";
	}

	/**
	 * Builds a hidden input widget; its string form is the returned markup.
	 */
	public String getHiddenInput(String id, String name, String valueEl) {
		WidgetProps<CommonProps> widgetProps = (new CommonProps().setId(id).setName(name)
				.setType("hidden")).setValueEl(valueEl);
		Widget widget = new Input(widgetProps);
		return widget.toString();
	}

	public String getPreString(Displayitem ditem, String labelid, ThSourceGenerator thgen) {
		return getPrePostString(ditem, labelid, thgen, "prestring");
	}

	public String getPostString(Displayitem ditem, String labelid, ThSourceGenerator thgen) {
		return getPrePostString(ditem, labelid, thgen, "poststring");
	}

	/**
	 * The type selects prestring or poststring, and any other type reads nothing and gives an
	 * empty string. The text is registered under a key scoped by the action idref and rendered as
	 * unescaped th:utext in a span whose class is the type.
	 */
	private String getPrePostString(Displayitem ditem, String labelid, ThSourceGenerator thgen, String type) {
		String string = null;
		if ("prestring".equals(type)) {
			string = ditem.getPrestring();
		} else if ("poststring".equals(type)) {
			string = ditem.getPoststring();
		}
		if (StringUtils.isBlank(string)) {
			return "";
		}
		StringBuilder name = new StringBuilder();
		name.append(ditem.getName()).append(".").append(type);
		StringBuilder sb = new StringBuilder();
		String rkey = JFCAppResourceGenerator.createModelResourceKey(thgen.getActionIdref(), name.toString(), string);
		JFCAppResourceGenerator.put(rkey, string);
		sb.append("<span");
		if (StringUtils.isNotBlank(labelid)) {
			// The per-row id expression in labelid is replaced by the fixed "1"; for example,
			// "lbl_${#strings.escapeXml(c.id)}" with type prestring gives
			// th:id="|lbl_1_prestring|".
			sb.append(" th:id=\"|").append(StringUtils.replace(labelid, "${#strings.escapeXml(c.id)}", "1")).append("_").append(type).append("|\"");
		}
		sb.append(" class=\"").append(type).append("\"");
		sb.append(gThUText(wrapMessageEl(rkey))).append("></span>");
		return sb.toString();
	}

	/**
	 * True only for items whose name ends with 1jshparam or 2jshparam and whose parent is a
	 * display item group with separate set to exactly "100%".
	 */
	public static boolean isConditionDitemgLayoutLeft(Displayitem ditem) {
		if (!StringUtils.endsWith(ditem.getName(), "1jshparam")
			&& !StringUtils.endsWith(ditem.getName(), "2jshparam")) {
			return false;
		}
		IRNode node = ditem.rGetParentRNode();
		if (node != null && (node instanceof Displayitemgroup)) {
			Displayitemgroup ditemg = (Displayitemgroup) node;
			String separate = ditemg.getSeparate();
			return "100%".equals(separate);
		}
		return false;
	}

	/**
	 * The padding must split into exactly two parts, a non-empty pad string and a digits-only
	 * count. For example, "0,5" gives padding(this, '0', 5);. The value "0," gives one part
	 * because split drops trailing empty strings, so it is logged as illegal and yields an empty
	 * string.
	 */
	protected String getPaddingCode(Displayitem ditem, String type) {
		if ("hidden".equals(type)) {
			return "";
		}
		if (ditem == null || ditem.getPadding() == null) {
			return "";
		}

		String[] padData = ditem.getPadding().split(",");
		if (padData != null && padData.length == 2
				&& padData[0].length() != 0
				&& padData[1].matches("[0-9]+")) {
			StringBuilder code = new StringBuilder();
			// padding(target, '左文字', 右文字)
			code.append("padding(this, '")
				.append(padData[0])
				.append("', ")
				.append(padData[1])
				.append(");");
			return code.toString();
		} else {
			logger.error(rman.getValue("value.illegal.displayitem.padding", new Object[]{ditem.getPadding()}));
			return "";
		}
	}

	/**
	 * Needs a display condition on the presentation. The script is produced only when a download
	 * button with a condition exists or a showList page has a Print link; the Velocity template
	 * receives the condition's form name as cpmodel.
	 */
	protected String getDisableDownloadButtonScript() {
		Displaycondition displaycondition = AppSchemaUtil.findDisplaycondition(presentation);
		if (displaycondition == null) {
			return "";
		}
		if (downloadButtonExists(displaycondition) || this.printShowListButtonExists()) {
			String cpmodelname = JspPanelContent_displaycondition.createFormName(displaycondition.getIdref());
			Map<String, Object> m = new HashMap<>();
			m.put("cpmodel", cpmodelname);
			return VelocityUtils.mergeContent("template/javascriptsrc/disableDownloadButton.vm", m);
		}
		return "";
	}
	
	/**
	 * The download action reference must resolve to an Action, and at least one of the show and
	 * enable conditions must be non-blank.
	 */
	protected boolean downloadButtonExists(Displaycondition displaycondition) {
		IRNode downloadactionidref_irnode = displaycondition.getDownloadactionidrefAsIRNode();
		if (downloadactionidref_irnode == null || !(downloadactionidref_irnode instanceof Action)) {
			return false;
		}

		String showcondition = displaycondition.getDownloadshowcondition();
		String enablecondition = displaycondition.getDownloadenablecondition();
		if (StringUtils.isBlank(showcondition) && StringUtils.isBlank(enablecondition)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Applies only to presentations whose idref starts with showList; any navigationbar link whose
	 * action starts with "Print" counts.
	 */
	protected boolean printShowListButtonExists() {
		if (!StringUtils.startsWith(this.getPresentation().getIdref(), "showList")) {
			return false;
		}
		return Arrays.stream(AppSchemaUtil.findLink(this.getPresentation(), "navigationbar"))
				.anyMatch(l -> l.getAction().startsWith("Print"));
	}

	protected Modelitem getPresentationModelitemForInputCheckProps(String smodelId, Modelitem pitem, String ditemName) {
		// showList, searchListの場合のみ、presentationのモデルからモデルアイテムを取得する
		// presentationのモデルアイテムがnullの場合は、従来通り、storeのモデルアイテムを取得する
		if (presentation.getIdref().startsWith("showList") ||  presentation.getIdref().startsWith("searchList")) {
			Model presentationModel = AppSchemaUtil.getModel(project, smodelId, "presentation");
			// The regex removes every 1jshparam or 2jshparam occurrence, so "price1jshparam" looks
			// up the presentation modelitem "price".
			String presentationModelitemName = ditemName.replaceAll("[12]jshparam","");
			Modelitem presentationModelitem = AppSchemaUtil.getModelitem(presentationModelitemName, presentationModel);
			return (presentationModelitem == null) ? pitem : presentationModelitem;
		} else { 
			return pitem;
		}
	}

}
