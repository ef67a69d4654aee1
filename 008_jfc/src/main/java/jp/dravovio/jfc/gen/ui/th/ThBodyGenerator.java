/*
 * Builds the BODY markup of a Thymeleaf HTML template for one screen from the application schema
 * (project, action, presentation, parent model and display model), as an abstract base whose hooks
 * such as gTemplate, gHiddenlist_update and getActionType are filled by subclasses. process0
 * drives generation: an optional header, then gBody (which calls gTemplate), then gFinish, and
 * finally HTML indentation in Thymeleaf mode. Shared state includes hiddenlist, which gHiddenlist
 * renders as hidden inputs, and tplman, whose presence suppresses the table and div wrappers.
 * processedNameSet remembers block names already placed by insertWagbyBlockTag. The remaining
 * helpers build attribute strings, EL expressions, resource keys registered with
 * JFCAppResourceGenerator, and CSS classes registered with a CSSLayout.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.HTMLIndentProcessor;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JavaScriptManagerFactory;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.JspPanelContentBase;
import jp.dravovio.jfc.gen.PluginHtmlManager;
import jp.dravovio.jfc.gen.XslElementNameManager;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Constraint;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayimage;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Thymeleaf テンプレートの BODY 部の生成を担当する抽象クラスです。
 * 
 */
public abstract class ThBodyGenerator extends ThGenerator {

	/** cssのlayout部のデバッグ用メッセージを出力するか否か */
	protected boolean csslayoutdebug = false;

	/** DISPYLAYMODEL */
	protected Displaymodel displaymodel;

	/** Parent MODEL */
	protected Model pmodel;

	/** データを読み出すあるいはデータを格納しているモデルの名前 */
	protected String idref;

	protected Logger logger = LogManager.getLogger(ThBodyGenerator.class.getName());

	/** hidden項目のリスト */
	protected List<Displayitem> hiddenlist;

	/** XMLの要素名、属性名のマネージャクラスです。 */
	protected XslElementNameManager xslnman;

	/** 属性名のマップです。 */
	protected Map<String, String> attrNameMap;
	
	/**
	 * Set by setTemplateManager only when JSTL output is on and a readable template file is found;
	 * while it is non-null, gBeginTable, gBeginDiv, gEndTable and gEndDiv write nothing and
	 * gActionLink0 skips its debug comment.
	 */
	FileTemplateManager tplman = null;
	
	PluginHtmlManager pluginman = new PluginHtmlManager();
	
	/**
	 * Fixed in the constructor. When true, process0 prepends gHeader1, getFilename omits the
	 * _template suffix and setTemplateManager may load a template. insertWagbyBlockTag then leaves
	 * buffers untouched.
	 */
	boolean isOutputJSTL = false;

	/** チェック、ラジオの列数のデフォルト値 */
	protected int DEFAULT_CHECK_RADIO_COLUMN_SIZE = 4;
	
	/**
	 * コンストラクタです。
	 * 
	 * @param project
	 *            プロジェクト
	 * @param action
	 *            アクションID
	 * @param presentation
	 *            PRESENTATIONID
	 * @param isOutputJSTL
	 *            JSTLを出力するかどうか
	 */
	public ThBodyGenerator(Project project, Action action,
			Presentation presentation, Model pmodel, String idref, Displaymodel displaymodel, boolean isOutputJSTL) {

		// The parent receives a null fourth argument, and the fields below are assigned only after
		// it returns, so the parent constructor cannot see displaymodel, pmodel or idref.
		super(project, action, presentation, null);
		this.displaymodel = displaymodel;
		this.pmodel = pmodel;
		this.idref = idref;
		this.isOutputJSTL = isOutputJSTL;
		this.rman = ResourceManagerFactory
				.getInstance("jp.dravovio.jfc.gen.appschema");
		// The JavaScript manager is keyed by the action when there is one and otherwise by idref;
		// with both null, jsman is not assigned here, and addCancelOfConstraintElement returns
		// early when it is null.
		if (action != null) {
			this.jsman = JavaScriptManagerFactory.getInstance(project,
					presentation, action);
		} else if (idref != null) {
			this.jsman = JavaScriptManagerFactory.getInstance(project,
					presentation, idref);
		}
		this.xslnman = XslElementNameManager.getInstance();
		this.hiddenlist = new ArrayList<Displayitem>();
		this.attrNameMap = new LinkedHashMap<String, String>();
		// valueClass and labelClass both map to the HTML class attribute through convertAttrKey;
		// the map is then wrapped read-only, so it cannot be changed through this field.
		this.attrNameMap.put("valueClass", "class");
		this.attrNameMap.put("labelClass", "class");
		this.attrNameMap = Collections.unmodifiableMap(attrNameMap);
	}

	
	public boolean isOutputHeaderPart() {
		return this.isOutputJSTL;
	}
	
	protected void setTemplateManager() {
		
		// Without JSTL output no template is loaded and tplman stays null, so the table and div
		// wrappers are emitted.
		if (!isOutputJSTL) return;
		
		String templatefilename = getTemplatefilename();
		
		if (templatefilename == null) return;
		
		File tf = new File(templatefilename);
		
		// A path that exists but is a directory or unreadable is ignored like a missing one; the
		// file is read with the project's web encoding.
		if (tf.exists() && tf.isFile() && tf.canRead()) {
					
			String enc = JavaSourceGenerator.getWebEncoding(project);
	
			this.tplman = new FileTemplateManager(templatefilename, enc);
					
		}
	}
	
	protected String getTemplatefilename() {
		
		// A template name from the display model wins. Otherwise the name comes from getFilename,
		// and both branches give the same file: for a base showFoo, JSTL off yields
		// showFoo_template and then .html, while JSTL on yields showFoo and then _template.html.
		String s = (this.displaymodel != null) ? displaymodel.getTemplatefilename() : null;
		
		if (s == null || s.length() == 0) {
			s = getFilename();
			if (isOutputJSTL)
				s = s + "_template.html";
			else
				s = s + ".html";
		} else {
			// .html is appended only when missing, so foo and foo.html both resolve to foo.html.
			if (!s.endsWith(".html")) {
				s = s + ".html";
			}
		}
		
		// テンプレートファイルは各ベースディレクトリ配下の storeモデルIDのディレクトリから探す
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		
		// masterの場合 null
		String smodelid = (smodel != null) ? smodel.getId() : null;
		
		// With no store model the model segment is empty, so the file is looked up directly under
		// each base directory; otherwise it is looked up under a subdirectory named by the store
		// model id.
		if (smodelid == null) {
			smodelid = "";
		} else {
			smodelid = File.separator + smodelid;
		}
		
		// Base directories come from the appschema resource under a JspBodyGenerator key. They are
		// tried in order, the first existing and readable file wins, and null is returned when
		// none matches.
		String[] templatefileBasedirs = rman.getValueStrArray("JspBodyGenerator.templatefileBasedirs");
		
		for (String basedir : templatefileBasedirs) {
			
			String filename = basedir +
				File.separator +
				smodelid +
				File.separator +
				s;
			
			File tf = new File(filename);
			
			if (tf.exists() && tf.isFile() && tf.canRead()) {
				
				return filename;
				
			}
		}
		
		return null;
	}


	@Override
	public boolean outputCheckLogonTag() {
		// This generator does not request the logon check tag.
		return false;
	}


	/**
	 * BODY部を生成します。
	 */
	@Override
	public String process0() {
		StringBuilder sb = new StringBuilder();
		// The header is prepended only for JSTL output. gBody and gFinish follow in that order,
		// and the whole buffer is reindented by HTMLIndentProcessor in Thymeleaf mode before being
		// returned.
		if (isOutputJSTL) {
			sb.append(gHeader1());
		}
		gBody(sb);
		gFinish(sb);
		
		HTMLIndentProcessor hpro = new HTMLIndentProcessor();
		
		return hpro.process(sb.toString(), HTMLIndentProcessor.Mode.Thymeleaf);
	}

	/**
	 * 属性（値を含まない）を生成します。
	 * 
	 * @param attrname
	 *            名前
	 * @return 属性
	 */
	public String gAttrTag(final String attrname) {
		// Opens the attribute but leaves the value and closing quote to the caller:
		// gAttrTag("th:value") gives ` th:value="`, to which gActionLink0 appends ${name} and the
		// closing quote.
		StringBuilder sb = new StringBuilder();
		sb.append(" ").append(attrname).append("=\"");
		return sb.toString();
	}

	/**
	 * 属性を作成します。
	 * 
	 * @param attrname
	 *            属性名
	 * @param value
	 *            属性値
	 * @return 属性の文字列
	 */
	public String gAttrTag(final String attrname, final int value) {
		// The int overload formats the number and uses the String form, so style handling also
		// applies.
		return gAttrTag(attrname, Integer.toString(value));
	}

	/**
	 * 属性を作成します。
	 * 
	 * @param attrname
	 *            属性名
	 * @param value
	 *            属性値
	 * @return 属性の文字列
	 */
	public final String gAttrTag(final String attrname, String value) {
		// A nowrap attribute is refused: the exception is caught at once, its stack trace printed
		// and an empty string returned, so no attribute text is written. gExpandAttrMap converts
		// nowrap into a style before calling here.
		if ("nowrap".equals(attrname)){
			try {
				throw new IllegalArgumentException("[CAUTION] nowrap is deprecated since R7.5.");
			} catch ( Exception e ) {
				e.printStackTrace();
				return "";
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append(" ").append(attrname);
		// A null value yields an empty attribute value, e.g. ` title=""`.
		if (value == null) {
			value = "";
		}
		// A non-empty style value gets a trailing semicolon when it lacks one: (style, color:red)
		// yields ` style="color:red;"`, while color:red; is kept as is.
		if ("style".equals(attrname) && StringUtils.isNotEmpty(value) && !value.endsWith(";")) {
			value += ";";
		}
		
		// The value is inserted verbatim between double quotes.
		sb.append("=\"").append(value).append("\"");
		return sb.toString();
	}
	
	
	/**
	 * 注釈を生成します。
	 * 
	 * @param comment
	 *            注釈
	 * @return 注釈の文字列
	 */
	protected String comment(final String comment) {
		// Includes the generator's class name in front of the text.
		return comment(comment, true);
	}

	/**
	 * 注釈を生成します。
	 * 
	 * @param comment
	 *            注釈
	 * @param b
	 *            クラス名を含むかどうか
	 * @return 注釈
	 */
	protected String comment(String comment, boolean b) {
		// Comments are produced only in debug mode; otherwise the empty string lets call sites
		// append unconditionally.
		if (!project.getDebug())
			return "";
		StringBuilder sb = new StringBuilder();
		sb.append("<!--/* ");
		if (b)
			sb.append(this.getClass().getName() + "::");
		sb.append(comment);
		sb.append(" */-->");
		return sb.toString();
	}

	/**
	 * アクションタイプです。
	 * 
	 * @return アクションタイプ
	 */
	@Override
	protected abstract String getActionType();
	
	protected String getFilenamePrefix() {
		// Defaults to the action type; getFilename uses this value as the prefix of the output
		// name.
		return getActionType();
	}

	/**
	 * ファイル名のヘッダ部を返します。
	 * 
	 * @return String
	 */
	@Override
	public String getFilename() {

		// The extension from getOutputFilename is removed (.jsp checked first, then .html), so
		// showFoo.html becomes showFoo; with JSTL output off, _template is then added, giving
		// showFoo_template.
		String filename = getOutputFilename(getFilenamePrefix(), idref, displaymodel, project);
		
		if (filename.endsWith(".jsp")) {
			filename = filename.substring(0, filename.length() - ".jsp".length());
		} else if (filename.endsWith(".html")) {
			filename = filename.substring(0, filename.length() - ".html".length());
		}
		if (!isOutputJSTL) {
			filename += "_template";
		}
		return filename;
	}

	/**
	 * ファイル名の後方部を返します。
	 * 
	 * @return 後方部ファイル名
	 */
	@Override
	public String getFileSuffix() {
		// Matches the extension that getFilename removes.
		return ".html";
	}

	/**
	 * The template element under the BODY tag
	 * 
	 * @param sb
	 *            The StringBuilder to be appended.
	 */
	protected void gTemplate(StringBuilder sb) {
	}

	protected void gBeforeTemplate(StringBuilder sb) {
	}

	protected void gAfterTemplate(StringBuilder sb) {
	}

	protected void gBeginTable(StringBuilder sb, Map<String, Object> attrMap) {
		// Nothing is written when a template file supplies the markup. Only the five listed
		// attributes are copied from attrMap onto the table tag.
		if (tplman != null) return;
		String[] attrs = {"class", "width", "cellspacing", "cellpadding", "style"};
		
		String width = (String) attrMap.get("width");
		// A numeric width is also written as a pixel width into style: width 300 with style
		// color:red gives color:red; width: 300px;. The change is stored in the caller's attrMap,
		// so it stays there after the call.
		if (StringUtils.isNotBlank(width) && NumberUtils.isCreatable(width)) {
			String styleWidth = "width: " + width + "px;";
			String style = (String) attrMap.get("style");
			if (StringUtils.isBlank(style)) {
				style = styleWidth;
			} else {
				style += ("; " + styleWidth);
			}
			attrMap.put("style", style);
		}
		
		sb.append(comment("gBeginTable"))
			.append("<table");

		// 明細のテーブルであれば、データが存在する場合のみ出力する
		if ("showList".equals(getActionType()) || "updateList".equals(getActionType())) {
			// List screens guard the table with th:if: the converted match target must not be an
			// empty array and its item array must have length greater than 0.
			sb.append(" th:if=\"${!#arrays.isEmpty(")
				.append(convertELId(getMatchTarget())).append(")")
				.append(" and")
				.append(" #arrays.length(").append(convertELId(getMatchTarget())).append(".item) gt 0}\"");
	
			// Only showList declares the sort variables with th:with, placing whatever
			// gShowConditionBatchProcessCheckboxColumn returns in front (empty in this class).
			if ("showList".equals(getActionType())) {
				sb.append(getWithAttrOfSort(gShowConditionBatchProcessCheckboxColumn()));
			}
		}
		// Attributes from attrMap follow the th: attributes. The thead is opened here and left
		// open for the caller.
		gExpandAttrMap(attrMap, attrs, sb);

		sb.append(">")
			.append("<thead>");
	}
	
	protected String getWithAttrOfSort() {
		// Without extra code, only sortKeys, order and sort are declared.
		return getWithAttrOfSort(null);
	}
	
	protected String getWithAttrOfSort(String code) {

		// The id is the match target after convertELId. For id x and no code the result is `
		// th:with="sortKeys=${#strings.setSplit(x.sortable, ' ')}, order=${x.order},
		// sort=${x.sort}"`; a non-empty code is placed first, followed by a comma.
		String id = convertELId(getMatchTarget());
		
		StringBuilder sb = new StringBuilder();
		sb.append(" th:with=\"");
		if (StringUtils.isNotEmpty(code)) {
			sb.append(code).append(",");
		}
		sb.append("sortKeys=${#strings.setSplit(").append(id).append(".sortable, ' ')},")
			.append(" order=${").append(id).append(".order},")
			.append(" sort=${").append(id).append(".sort}\"");
		return sb.toString();
	}

	protected void gBeginDiv(StringBuilder sb, Map<String, Object> attrMap, CSSLayout cssLayout, String comment) {

		// Suppressed when a template manager is present, like gBeginTable.
		if (tplman != null) return;
		String[] attrs = {"class", "width", "cellspacing", "cellpadding", "style"};
	
		sb.append(comment("gBeginDiv"));
		// The class is a literal substitution that contains group, plus ${valueClass} only when
		// attrMap holds the key #valueClass, hash included; the plain valueClass key stored by
		// createAttrMap does not add it.
		sb.append("<div th:class=\"|");
		sb.append("group");
		if (attrMap.containsKey("#valueClass")) {
			sb.append(" ${valueClass}");
		}
		sb.append("|\"");
		
		StringBuilder css_sb = new StringBuilder();
		gExpandAttrMap(attrMap, attrs, css_sb);
		// With csslayoutdebug on, the caller's comment text is placed inside the opening tag.
		if (csslayoutdebug && StringUtils.isNotBlank(comment)) {
			sb.append(" ").append(comment);
		}
		sb.append(">");
	}

	protected void gEndTable(StringBuilder sb) {
		// Suppressed when a template manager is present, matching gBeginTable.
		if (tplman != null) return; 
		if (this.tplman == null) {
			sb.append(comment("gEndTable"))
				.append("</table>");
		}
	}
	
	protected void gEndDiv(StringBuilder sb, String comment) {
		// Closes a div opened by gBeginDiv; with csslayoutdebug on, the comment text appears
		// inside the closing tag, e.g. </div note>.
		if (tplman != null) return; 
		if (this.tplman == null) {
			sb.append(comment("gEndDiv"));
			sb.append("</div");
			if (csslayoutdebug && StringUtils.isNotBlank(comment)) {
				sb.append(" ").append(comment);
			}
			sb.append(">");
		}
	}
	
	protected void gTableTitle(StringBuilder sb) {
	}

	/**
	 * テーブルのタイトルです。
	 * 
	 * @param title
	 *            タイトルです。
	 * @param sb
	 *            StringBuilder
	 * @param colnum
	 *            列数
	 */
	protected void gTableTitle0(String title, StringBuilder sb, int colnum) {
		// Uses tabletitle as the resource key name.
		gTableTitle0(title, sb, colnum, "tabletitle");
	}

	/**
	 * テーブルのタイトルです。
	 * 
	 * @param title
	 *            タイトルです。
	 * @param sb
	 *            StringBuilder
	 * @param colnum
	 *            列数
	 */
	protected void gTableTitle0(String title, StringBuilder sb, int colnum, String rkeyname) {

		// A blank title produces no output and registers no resource.
		if (StringUtils.isBlank(title)) return;
		
		// The resource is registered even when sb is null; only the output is skipped then.
		String deftitlekey = gTableTitle0_resource(title, rkeyname);
	
		if (sb != null) {
			// Writes an inline message expression [[#{key}]] instead of the literal title, so the
			// text is resolved from message resources at render time.
			sb.append(createRValueStatement(deftitlekey));
		}
	}

	protected String gTableTitle0_resource(String title, String rkeyname) {
		String deftitlekey = null;
		// The key name defaults to tabletitle and gets the action id in front when an action
		// exists, e.g. act.tabletitle; createResourceKey combines it with the title, and the title
		// is stored as that key's value.
		if (StringUtils.isBlank(rkeyname)) {
			rkeyname = "tabletitle";
		}
		if (getAction() != null) {
			rkeyname = getAction().getId() + "." + rkeyname;
		}
		deftitlekey = createResourceKey(rkeyname, title);
		JFCAppResourceGenerator.put(deftitlekey, title);
		return deftitlekey;
	}

	/**
	 * アクションリンクの前処理です。
	 * 
	 * @param sb
	 *            StringBuilder
	 */
	protected void gBeforeActionLink(StringBuilder sb) {
		sb.append(comment("gBeforeActionLink"));
	}

	/**
	 * アクションリンクのフッターです。
	 * 
	 * @param sb
	 *            StringBuilder
	 */
	protected void gAfterActionLink(StringBuilder sb) {
		sb.append(comment("gAfterActionLink"));
	}

	/**
	 * アクションリンクをボタンで実装します。
	 * 
	 * @param sb
	 *            StringBuilder
	 */
	protected void gActionLink(StringBuilder sb) {
		// Delegates with no template manager.
		gActionLink(sb, null);
	}
	
	protected void gActionLink(StringBuilder sb, FileTemplateManager tplman) {
		
		// With no display model, an error naming the action id and idref is logged and nothing is
		// written; beyond this check the method appends nothing.
		if (displaymodel == null) {
			Object[] o = { getAction().getId(), idref };
			logger.error(rman.getValue("value.null.displaymodel.xsl", o));
			return;
		}

	}

	/**
	 * アクションリンクをボタンで実装します。
	 * 
	 * @param sb
	 *            StringBuilder
	 * @param link
	 *            リンク
	 */
	protected void gActionLink0(StringBuilder sb, Link link) {

		// The debug comment is skipped when template markup is in use.
		if (tplman == null) {
			sb.append(comment("gActionLink0"));
		}
		
		// A missing action becomes empty, which also leaves the button without a name or onClick
		// in gActionLink0_inputfield; a missing or empty label becomes Button.
		String laction = link.getAction();
		if (laction == null) {
			laction = "";
		}
		
		String label = link.getLabel();
		if (label == null || label.length() == 0) {
			label = "Button";
		}

		// The store model is reached through pmodel's idref; a list-type model points at its store
		// model, so one more hop is taken. smodel stays null without pmodel or when the idref is
		// not a Model, and the hidden-item lookup below then finds no items.
		Model smodel = null;
		if (pmodel != null) {
			IRNode node = pmodel.getIdrefAsIRNode();
			if (node != null && node instanceof Model) {
				smodel = (Model) node;
				// list型のモデルは実際のstoreモデルを参照しているため、そのstoreモデルを設定する
				if ("list".equals(smodel.getType())) {
					node = smodel.getIdrefAsIRNode();
					if (node != null && node instanceof Model) {
						smodel = (Model) node;
					}
				}
			}
		}

		Set<String> hiddenSet = new LinkedHashSet<String>();
		
		if (link.getHidden() != null) {
			// Hidden names are split on commas and spaces; the linked set drops duplicates and
			// keeps first-seen order, and primary key names are added after them.
			StringTokenizer st = new StringTokenizer(link.getHidden(), ", ");
			while (st.hasMoreTokens()) {
				hiddenSet.add(st.nextToken());
			}
		}

		// Composite keys are taken into account when collecting key names from the store model.
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(smodel, project);
		if (pkeys != null) {
			for (int i = 0; i < pkeys.length; i++) {
				PrimaryKey pkey = pkeys[i];
				hiddenSet.add(pkey.getName());
			}
		}
		
		// forwardがdeleteで確認メッセージが未指定の場合は、共通の確認メッセージを使用します。
		
		String forward = link.getForward();
		String confirm = link.getConfirm();
		
		String rkey_confirm = null;
		if (forward != null && forward.startsWith("delete") 
				&& (confirm == null || confirm.length() == 0)) {
			rkey_confirm = "__jfc_common.confirm";
		}
		
		// Unless the common delete key was chosen, a key is built from the action and the confirm
		// text, and the text is registered under it even when it is null or empty.
		if (rkey_confirm == null) {
			rkey_confirm = createResourceKey(laction, confirm);
			JFCAppResourceGenerator.put(rkey_confirm, confirm);
		}

		sb.append("<td")
			.append(gAttrTag("class", "navigation_field"))
			.append(gAttrTag("valign", "top"))
			.append(">");
			

		// A form is written only when a forward is set; without one, the hidden inputs and the
		// button are written without a form and no </form> follows.
		if (forward != null && forward.length() > 0) {
			String submitcnt = null;
			
			// A confirm made only of spaces counts as absent. With a message, the submit handler
			// returns the answer of doConfirm for message #{key}; without one, it calls buttonOff
			// and returns true.
			if (confirm != null && confirm.length() > 0 && !StringUtil.isFullOf(confirm, ' ')) {
				submitcnt = "return doConfirm(this, '#{" + rkey_confirm + "}');";
			} else {
				submitcnt = "buttonOff(); return true;";
			}
			// Targets without a page extension are treated as actions: deleteFoo becomes
			// deleteFoo.do and the form is named NavdeleteFoo.do, while list.html stays unchanged.
			if (!forward.endsWith(".html") && !forward.endsWith(".htm") && !forward.endsWith(".jsp")) {
				forward = forward + ".do";
			}

			// Besides the onSubmit handler set through th:attr, the form carries an empty
			// SENDACTION input and a sessionId input holding #jfc.md5Hash of the session id;
			// novalidate turns off the browser's form validation.
			sb.append("<form")
				.append(gAttrTag("name", "Nav" + forward))
				.append(gAttrTag("action", forward))
				.append(gAttrTag("method", "post"))
				.append(gAttrTag("th:attr", "onSubmit=|" + submitcnt + "|"))
				.append(" novalidate>")
				.append("<input")
				.append(gAttrTag("type", "hidden"))
				.append(gAttrTag("name", "SENDACTION"))
				.append("/>")
				.append("<input")
				.append(gAttrTag("type", "hidden"))
				.append(gAttrTag("name", "sessionId"))
				.append(gAttrTag("th:value", "${#jfc.md5Hash(#session.getId())}"))
				.append("/>");
				
			// Clearing confirm stops gActionLink0_inputfield from adding its own doConfirm, since
			// the form's onSubmit already carries the confirmation.
			confirm = null;
			
		}
		
		// Each hiddenlist entry becomes a hidden input whose value is the item's EL value, e.g.
		// ${cust} for item cust.
		Iterator<Displayitem> it = hiddenlist.iterator();
		while (it.hasNext()) {
			Displayitem ditem = it.next();
			String name = ditem.getName();
			Modelitem mitem = null;

			if (smodel != null) {
				// Linear search over the store model's content for a Modelitem with the same name.
				IModelChoice[] imc = smodel.getContent();
				int i;
				if (imc != null) {
					for (i = 0; i < imc.length; i++) {
						if (imc[i] instanceof Modelitem) {
							mitem = (Modelitem) imc[i];
							if (name.equals(mitem.getName()))
								break;
						}
					}
					// i reaches the array length only when no name matched; mitem then still holds
					// the last Modelitem examined and must be discarded.
					if (i >= imc.length)
						mitem = null;
				}
			}

			// An unknown name is logged but still emitted with the plain ${name} value.
			if (mitem == null) {
				Object[] o = { getAction().getId(), name };
				logger.error(rman.getValue("value.null.hiddenlist", o));
			}

			// The open-ended gAttrTag form leaves the quote open, so the EL expression and its
			// closing }" are appended piece by piece.
			sb.append("<input")
				.append(gAttrTag("type", "hidden"))
				.append(gAttrTag("name", name))
				.append(gAttrTag("th:value"))
				.append("${").append(name);
			
			// References to other models hold a list, so the value reads the first element's id:
			// item cust of type storeref gives ${cust[0].id}.
			if (mitem != null
					&& (mitem.getType().equals("masterref") || mitem.getType()
							.equals("storeref"))) {
				sb.append("[0].id");
			}
			
			sb.append("}\"/>");
		}

		// The button follows the hidden inputs, inside the form when one was opened.
		gActionLink0_inputfield(sb, laction, label, confirm, link);

		if (forward != null && forward.length() > 0) {
			sb.append("</form>");
		}
		
	}

	/**
	 * ボタンを生成します。
	 * 
	 * @param sb
	 *            StringBuilder
	 * @param name
	 *            ボタン名の名称
	 * @param label
	 *            ボタンラベル
	 * @param confirm
	 *            確認メッセージ
	 * @param link
	 *            リンク
	 */
	protected void gActionLink0_inputfield(StringBuilder sb, String name,
			String label, String confirm, Link link) {
		
		// Each button uses the wagby/Button dojo type and type submit; a link icon class is passed
		// as faIconClass.
		sb.append("<button")
			.append(gAttrTag("data-dojo-type", "wagby/Button"))
			.append(gAttrTag("type", "submit"));
		
		if (StringUtils.isNotBlank(link.getIconClass())) {
			sb.append(gAttrTag("faIconClass", link.getIconClass()));
		}
		// With an action name, the click handler renames the SENDACTION field to action_<name>:
		// save gives SENDACTION.name='action_save' and a button named btnsave.
		if (name != null && name.length() > 0) {
			StringBuilder code = new StringBuilder();
			code.append("this.valueNode.form.SENDACTION.name='action_")
					.append(name).append("';");

			// When a confirm text is still present (no form was written), the handler is wrapped
			// so doConfirm runs first, the form is submitted explicitly on yes and false is
			// returned on no; the text is inserted literally between single quotes.
			if (confirm != null && confirm.length() > 0) {
				code.insert(0, "var ret = doConfirm(this, '" + confirm
						+ "');if (ret) { ");
				code.append("this.valueNode.form.submit(); } else return false;");
			}
			sb.append(gAttrTag("name", "btn" + name))
				.append(gAttrTag("onClick", code.toString()));
		}
		sb.append(">");
		sb.append(label);
		sb.append("</button>");
	}
	
	protected String getMatchTarget() {
		// By default the EL target is idref; overriding this changes the object that sort
		// attributes, hidden values and download paths refer to.
		return idref;
	}

	/**
	 * 戻り先の画面を作成します。
	 * 
	 * @return 画面の名称
	 */
	public String getInputForm() {
		// The presentation idref plus .do is returned, so idref foo gives foo.do; wizard actions
		// use the presentation filename instead when one is set.
		String ret = getPresentation().getIdref();
		if (getAction().getWizard()
				&& getPresentation().getFilename() != null) {
			ret = getPresentation().getFilename();
		}
		return ret + ".do";
	}

	/**
	 * 内容のフッター部を付加します。
	 * 
	 * @param sb
	 *            StringBuilder
	 */
	protected void gAfterContent(StringBuilder sb) {
		sb.append(comment("gAfterContent"));
	}

	/**
	 * The end element
	 * 
	 * @param sb
	 *            The StringBuilder to be appended.
	 */
	protected void gFinish(StringBuilder sb) {
		sb.append(comment("gFinish"));
	}

	/**
	 * hidden項目を生成します。
	 * 
	 * @param sb
	 *            StringBuilder
	 */
	protected void gHiddenlist(StringBuilder sb) {
		// Emits element ids as well as names.
		gHiddenlist(sb, true);		
	}
	
	protected void gHiddenlist(StringBuilder sb, boolean outputId) {

		// Output goes to a separate buffer so it can be wrapped in the jfc_hidden_item container
		// only after it is known whether anything was produced.
		StringBuilder _sb = new StringBuilder();
		
		// Label ids already emitted; an item reached twice yields one input.
		Set<String> processedItemSet = new HashSet<String>();

		// Limits output to items that appear in the display model. It stays null without a display
		// model or when the model has no items, and null lets every hidden item through.
		Set<String> targetItemNameSet = null;
		if (displaymodel != null) {
			List<Displayitem> _ditems = AppSchemaUtil.getDisplayitems(displaymodel);
			for (Iterator<Displayitem> it = _ditems.iterator(); it.hasNext(); ) {
				Displayitem _ditem = it.next();
				if (targetItemNameSet == null) {
					targetItemNameSet = new HashSet<String>();
				}
				targetItemNameSet.add(_ditem.getName());
			}
		}
		
		// 詳細表示以外のウィザード画面では、オートIDの主キー項目を hiddenlist の先頭に追加する
		Model _model = (Model) pmodel.getIdrefAsIRNode();
		if (!"show".equals(getActionType())
				&& getAction().getWizard()) {
			// Presentations are searched in order; the first display item of an auto-id key that
			// is not already in hiddenlist goes to index 0, and the labeled break stops after that
			// one insertion. Because hiddenlist is a field, the contains check keeps repeated
			// calls from inserting it twice.
			Presentation[] _presentations = AppSchemaUtil.getPresentation(project, getAction());
			if (_model != null && _model.getType().equals("store")) {
				PrimaryKey[] _pkeys = AppSchemaUtil.getPrimaryKey(_model);
				if (_pkeys != null) {
					outerLoop:for (PrimaryKey _pkey : _pkeys) {
						if (_pkey.checkAutoid()) {
							String _pkeyname = _pkey.getName();
							for (Presentation _presentation : _presentations) {
								Displayitem _ditem = AppSchemaUtil.getDisplayitem(_pkeyname, _presentation);
								if (_ditem != null && !hiddenlist.contains(_ditem)) {
									hiddenlist.add(0, _ditem);
									break outerLoop;
								}
							}
						}
					}
				}
			}
		}
		
		// size is read after the possible insertion, so the inserted key item is included.
		int size = hiddenlist.size();
		if (size > 0) {
			String id = getMatchTarget();
			String pname;
			String labelid;

			// The store model behind pmodel; null for a master model.
			Model smodel = AppSchemaUtil.getStoreModel(pmodel);
			
			for (int i = 0; i < size; i++) {
				Displayitem ditem = hiddenlist.get(i);
				String name = ditem.getName();
				
				// pitem comes from the parent model and supplies the label fallback and the
				// control condition, while sitem from the store model drives the value
				// expressions.
				Modelitem pitem = AppSchemaUtil.getModelitem(name, pmodel);
				
				if (targetItemNameSet == null || targetItemNameSet.contains(name)) {
					
					Modelitem sitem = AppSchemaUtil.getModelitem(name, smodel);
					
					// In a condition model the textsearchjshparam parameter has no store item, so
					// a string-typed Modelitem with that name is created for the later lookups.
					if ((sitem == null) 
							&& (_model != null && "condition".equals(_model.getType()))
							&& "textsearchjshparam".equals(name)
							) {
						sitem = new Modelitem();
						sitem.setName("textsearchjshparam");
						sitem.setType("string");
					}
					
					// sname is the item name after the first slash: part/child gives child.
					String sname = createSelectName(ditem, sitem);
					
					Modelitem _sitem = null;
					// Range parameters ending in 1jshparam or 2jshparam are resolved through their
					// base item by removing a nine-character suffix (the length of +jshparam):
					// price1jshparam becomes price.
					if (sname.matches(".*[12]+jshparam$")) {
						String org_name = name.substring(0, name.length() - "+jshparam".length());
						_sitem = AppSchemaUtil.getModelitem(org_name, smodel);
					} else {
						// With no store model (master), an empty model ID is passed.
						_sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, (smodel != null) ? smodel.getId() : "", sitem);
					}
					
					// Items for which no store item can be resolved produce no output.
					if (_sitem != null) {
						
						String type = _sitem.getType();
						
						Modelitem citem = null;
						Relation citem_ref = null;
						// citem and citem_ref are set only for condition models; citem_ref selects
						// the self-search branch below.
						if ("condition".equals(_model.getType())) {
							citem = AppSchemaUtil.getModelitem(_sitem.getName(), _model);
							citem_ref = AppSchemaUtil.getRelationTypeExceptRef(citem);
						}
						
						// Values are read from the match target by default; for a child part item
						// such as part/child they are read from the parent part, part.
						pname = id;
						boolean containerFlag = AppSchemaUtil.hasChildPart(name);
						if (containerFlag) {
							pname = AppSchemaUtil.getParentPart(name);
						}
						
						labelid = AppSchemaUtil.createNameAttribute_th(project,
								name, pmodel);

						// The first occurrence of a label id is kept; later ones skip all output
						// and the gHiddenlist_update hook.
						if (!processedItemSet.contains(labelid)) {
							processedItemSet.add(labelid);
						} else {
							// 処理済の場合は除外
							continue;
						}

						// Hidden display items only register their label as a message resource
						// here. The label falls back from label to labelname to the parent item's
						// label, and bracketed settings are stripped by getLabelBodyPart first.
						if ("hidden".equals(ditem.getType())) {
							String ditem_label = null;

							if (StringUtils.isNotBlank(ditem.getLabel())) {
								ditem_label = ditem.getLabel();
							}
							if (StringUtils.isBlank(ditem_label)) {
								ditem_label = ditem.getLabelname();
							}
							
							if (ditem_label == null && pitem != null) {
								ditem_label = pitem.getLabel();
							}
							
							if (ditem_label != null && ditem_label.length() > 0) {
								
								ditem_label = getLabelBodyPart(ditem_label);
								
								// リソースキーを作成
								String rkey = createResourceKey(ditem.getName(),
										ditem_label);
				
								JFCAppResourceGenerator.put(rkey, ditem_label);
				
							}
						}

						// Reference items and dual-input items are rendered per selected element;
						// nothing is emitted for them when no relation is found.
						if ("masterref".equals(type)
								|| "storeref".equals(type)
								|| StringUtils.isNotBlank(_sitem.getDualinputmethod())
								) {
							
							Relation relation = AppSchemaUtil.getRelationTypeExceptRef(_sitem);
							
							if (relation != null) {
								
								// Combo relations, combo dual input and check relations skip the
								// empty fallback input written further down.
								boolean isCombobox = false;
								if (relation != null && "combo".equals(relation.getType())
										|| "combo".equals(_sitem.getDualinputmethod())) {
									isCombobox = true;
								}
								
								boolean isCheckbox = false;
								if (relation != null && "check".equals(relation.getType())) {
									isCheckbox = true;
								}
								
								String _key = null;
								// 条件パートの子パート項目は、親パート名ではなく id をキーに使う
								if (containerFlag && _model != null && "condition".equals(_model.getType())) {
									_key = gHiddenlistKey(id, sname);
								} else {
									_key = gHiddenlistKey(pname, sname);
								}
								
								// One hidden input per element whose choose flag is set, valued
								// with the related key (joined for composite keys by
								// getIdItemNames) or an empty string when the element has noId.
								_sb.append("<th:block th:each=\"c : ${").append(_key).append("}\">")
									.append("<input")
									.append(gAttrTag("th:if", "${c.choose}"))
									.append(gAttrTag("data-dojo-type", "wagby/TextBox"))
									.append(gAttrTag("type", "hidden"));
								
								if(outputId) {									
									_sb.append(gAttrTag("th:id", getThLiteralReplacement(labelid)));
								}
								
								_sb.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
								
								StringBuilder valueEl = new StringBuilder();
								valueEl.append("${!c.noId ? ")
									.append(getIdItemNames("c", _sitem))
									.append(" : ''}");
								
								_sb.append(gAttrTag("th:value", valueEl.toString()))
									.append("/>")
									.append("</th:block>");
								
								// For other relation kinds an extra empty hidden input with the
								// same name is written when #jfc.ifItemSelected reports no
								// selection, so the name is still posted.
								if (!isCombobox && !isCheckbox) {
									_sb.append("<input")
										.append(" th:if=\"${!#jfc.ifItemSelected(").append(_key).append(")}\"")
										.append(gAttrTag("data-dojo-type", "wagby/TextBox"))
										.append(gAttrTag("type", "hidden"));
									
									if(outputId) {									
										_sb.append(gAttrTag("th:id", getThLiteralReplacement(labelid)));
									}
									
									_sb.append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
										.append(gAttrTag("value", ""))
										.append("/>");
								}
							}

						} else if (_sitem.getMultiple() && !_model.getType().equals("condition")) {
							
							// Multiple-valued items outside condition models get one input per
							// element, named label[count]/@content, with the brackets and suffix
							// passed through convertJavaVariableString and the count taken from
							// cIterStat.
							String mlabelid = getThLiteralReplacement(labelid + convertJavaVariableString("[") +
									"${cIterStat.count}" + convertJavaVariableString("]/@content"));
								
							_sb.append("<th:block th:each=\"c, cIterStat : ${")
								.append(gHiddenlistKey(pname, sname))
								.append("}\">")
								.append("<input")
								.append(gAttrTag("data-dojo-type", "wagby/TextBox"))
								.append(gAttrTag("type", "hidden"));
							
							if(outputId) {									
								_sb.append(gAttrTag("th:id", mlabelid));
							}
							
							_sb.append(gAttrTag("th:name", mlabelid))
								.append(gAttrTag("th:value", "${c.content}"))
								.append("/>")
								.append("</th:block>");

						} else if ("rtextarea".equals(ditem.getType())) {

							// Rich text areas emit a single hidden input holding the content
							// value, with no th:if guard.
							_sb.append("<input")
								.append(gAttrTag("data-dojo-type", "wagby/TextBox"))
								.append(gAttrTag("type", "hidden"))
								.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
							
							if(outputId) {									
								_sb.append(gAttrTag("th:id", getThLiteralReplacement(labelid)));
							}
								
							_sb.append(gAttrTag("th:value", wrapValueEl(gHiddenlistValue(pname, sname, sitem))))
								.append("/>");

						} else if (citem_ref != null && citem_ref.getSelfsearch()) {
							
							// A self-search relation in a condition model posts the id of each
							// chosen element.
							String _key = gHiddenlistKey(pname, sname);
							
							_sb.append("<th:block th:each=\"c, cIterStat : ${")
								.append(_key).append("}")
								.append("\">")
								.append("<input th:if=\"${c.choose}\"")
								.append(gAttrTag("data-dojo-type", "wagby/TextBox"))
								.append(gAttrTag("type", "hidden"));
							
							if(outputId) {									
								_sb.append(gAttrTag("th:id", getThLiteralReplacement(labelid)));
							}
							
							_sb.append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
								.append(gAttrTag("th:value", "${!c.noId ? c.id : ''}"))
								.append("/>")
								.append("</th:block>");

						} else {

							// The default input is guarded by gDisplayitemControlCondition, which
							// adds nothing unless the parent item has a hidden control.
							_sb.append("<input")
								.append(gDisplayitemControlCondition(smodel, ditem, pitem))
								.append(gAttrTag("data-dojo-type", "wagby/TextBox"))
								.append(gAttrTag("type", "hidden"))
								.append(gAttrTag("th:name", getThLiteralReplacement(labelid)));
							
							if(outputId && !labelid.endsWith("textsearchjshparam")) {	// ignoring this name for writing duplicated hidden value.									
								_sb.append(gAttrTag("th:id", getThLiteralReplacement(labelid)));
							}
							
							_sb.append(gAttrTag("th:value", wrapValueEl(gHiddenlistValue(pname, sname, sitem))))
								.append("/>");

						}

						// Hook called once per emitted item with the store item, label id and
						// parent item; empty here.
						gHiddenlist_update(sitem, labelid, pitem);

					}
				}
			}
		}

		// Non-empty output is wrapped in the jfc_hidden_item div between start and end markers;
		// otherwise an empty container is still written.
		if (_sb.length() > 0) {
			_sb.append("</div>");
			_sb.append("<!--/* ThBodyGenerator Hidden item process finished. */-->");
			_sb.insert(0, "<!--/* ThBodyGenerator Hidden item process started. */--><div id=\"jfc_hidden_item\">");
		} else {
			_sb.append("<div id=\"jfc_hidden_item\"></div>");	// hidden項目がない場合も空のコンテナを出力する
		}
		
		sb.append(_sb.toString());
	}
	
	protected String gDisplayitemControlCondition(Model smodel, Displayitem ditem, Modelitem pitem) {
		
		// No condition unless the parent item has a hidden control; then a th:if tests that the
		// value is present.
		if (pitem == null) return "";
		
		Control control = AppSchemaUtil.getControlTypeIsHidden(pitem);

		if (control == null) return "";	

		Modelitem sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, (smodel != null) ? smodel.getId() : "", AppSchemaUtil.getModelitem(ditem.getName(), smodel));
		
		boolean isMultiple = (sitem != null && sitem.getMultiple());
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		boolean isRelation = (relation != null);
		boolean isDualinput = false;
		if (sitem != null && "combo".equals(sitem.getDualinputmethod())) {
			isDualinput = true;
		}
		
		String expr = null;
		
		if (isMultiple || isRelation || isDualinput) { // 複数項目、リレーション、デュアル入力は配列として判定する
			expr = "!#arrays.isEmpty(" + convertELId(getMatchTarget()) + "." + convertELProperty(ditem.getName()) + ")";
		} else if (!AppSchemaUtil.hasChildPart(ditem.getName())) {
			// Plain items test ne null on the match target, so target foo and item bar give
			// th:if="${foo.bar ne null}" after name conversion; child part items part/child test
			// part.child instead.
			expr = convertELId(getMatchTarget()) + "." + convertELProperty(ditem.getName()) + " ne null";		
		} else {	// 子パート項目は親パートを基点に判定する
			expr = convertELId(AppSchemaUtil.getParentPart(ditem.getName())) + "."
					+ convertELProperty(AppSchemaUtil.getChildPart(ditem.getName())) + " ne null";
		}

		StringBuilder sb = new StringBuilder();
		sb.append(" th:if=\"${");
		sb.append(expr);
		sb.append("}\"");
		
		return sb.toString();
		
	}

	protected String gHiddenlistKey(String pname, String sname) {
		// Joins the converted parent name and property, p and s giving p.s after conversion.
		return convertELId(pname) + "." + convertELProperty(sname);
	}
	
	protected String gHiddenlistValue(String pname, String sname, Modelitem sitem) {
		
		// The hidden value reads the content property of the key, e.g. p.s.content.
		String value = gHiddenlistKey(pname, sname) + ".content";

		return value;
		
	}

	/**
	 * Overload without the parent item; empty here, and gHiddenlist calls the three-argument form
	 * instead.
	 */
	protected void gHiddenlist_update(Modelitem mitem, String labelid) {
		// 何もしない
	}

	protected void gHiddenlist_update(Modelitem mitem, String labelid, Modelitem pitem) {
		// 何もしない
	}
	
	protected Map<String, Object> createAttrMap(Link link) {
		return createAttrMap(link, new LinkedHashMap<String, Object>());
	}

	protected Map<String, Object> createAttrMap(Link link, Map<String, Object> map) {
		// Works on a copy, so the caller's map is not changed; a null link returns the copy as is.
		Map<String, Object> cmap = new LinkedHashMap<String, Object>(map);

		if (link == null)
			return cmap;

		String classname = link.getValueClass();
		// Any non-null class, even an empty one, is stored; gExpandAttrMap later drops empty
		// values.
		if (classname != null && classname.length() >= 0)
			cmap.put("valueClass", classname);

		return cmap;
	}

	/**
	 * 属性マップを生成します。
	 */
	protected Map<String, Object> createAttrMap(
			Displaycondition displaycondition) {
		return createAttrMap(displaycondition, new LinkedHashMap<String, Object>());
	}

	/**
	 * 属性マップを生成します。
	 */
	protected Map<String, Object> createAttrMap(
			Displaycondition displaycondition, Map<String, Object> map) {
		// Only a non-empty width is copied from the display condition.
		Map<String, Object> cmap = new LinkedHashMap<String, Object>(map);

		String s = displaycondition.getWidth();
		if (s != null && s.length() > 0)
			cmap.put("width", s);

		return cmap;
	}

	/**
	 * <code>displaymodel</code>の属性マップを生成します。
	 */
	protected Map<String, Object> createAttrMap(Displaymodel displaymodel) {
		return createAttrMap(displaymodel, new LinkedHashMap<String, Object>());
	}

	/**
	 * <code>displaymodel</code>の属性マップを生成します。
	 */
	protected Map<String, Object> createAttrMap(Displaymodel displaymodel,
			Map<String, Object> map) {
		Map<String, Object> cmap = new LinkedHashMap<String, Object>(map);

		// Non-null width, value class and label class are stored, empty strings included.
		// autoalignment is stored as a Boolean, so an attrs allow-list must exclude it before
		// gExpandAttrMap casts values to String.
		String s = displaymodel.getWidth();
		if (s != null && s.length() >= 0)
			cmap.put("width", s);
		s = displaymodel.getValueClass();
		if (s != null && s.length() >= 0)
			cmap.put("valueClass", s);
		s = displaymodel.getLabelClass();
		if (s != null && s.length() >= 0)
			cmap.put("labelClass", s);

		boolean b = displaymodel.getAutoalignment();
		cmap.put("autoalignment", b);

		return cmap;
	}

	/**
	 * <code>ditem</code>の属性マップを生成します。
	 */
	protected Map<String, Object> createAttrMap(Displayitem ditem) {
		return createAttrMap(ditem, new LinkedHashMap<String, Object>());
	}

	/**
	 * <code>ditem</code>の属性マップを生成します。
	 */
	protected Map<String, Object> createAttrMap(Displayitem ditem,
			Map<String, Object> map) {
		Map<String, Object> cmap = new LinkedHashMap<String, Object>(map);

		String s = ditem.getValueClass();
		// Each non-null style setting is stored, even when empty.
		if (s != null && s.length() >= 0)
			cmap.put("valueClass", s);
		s = ditem.getLabelClass();
		if (s != null && s.length() >= 0)
			cmap.put("labelClass", s);
		s = ditem.getWidth();
		if (s != null && s.length() >= 0)
			cmap.put("width", s);
		s = ditem.getHeight();
		if (s != null && s.length() >= 0)
			cmap.put("height", s);
		s = ditem.getAlign();
		if (s != null && s.length() >= 0)
			cmap.put("align", s);
		s = ditem.getValign();
		if (s != null && s.length() >= 0)
			cmap.put("valign", s);

		// colspan is kept when positive and rowspan only when above 1, both as strings; nowrap
		// becomes the string nowrap, which gExpandAttrMap turns into a style.
		int colspan = ditem.getColspan();
		if (colspan > 0)
			cmap.put("colspan", Integer.toString(colspan));

		int rowspan = ditem.getRowspan();
		if (rowspan > 1)
			cmap.put("rowspan", Integer.toString(rowspan));

		boolean b = ditem.getNowrap();
		if (b)
			cmap.put("nowrap", "nowrap");

		return cmap;
	}

	protected Map<String, Object> createAttrMap(Displaytext dtext) {
		return createAttrMap(dtext, new LinkedHashMap<String, Object>());
	}

	protected Map<String, Object> createAttrMap(Displaytext dtext,
			Map<String, Object> map) {
		Map<String, Object> cmap = new LinkedHashMap<String, Object>(map);

		String s = dtext.getValueClass();
		// Same rules as for display items, without label class, height or spans.
		if (s != null && s.length() >= 0)
			cmap.put("valueClass", s);
		s = dtext.getWidth();
		if (s != null && s.length() >= 0)
			cmap.put("width", s);
		s = dtext.getAlign();
		if (s != null && s.length() >= 0)
			cmap.put("align", s);
		s = dtext.getValign();
		if (s != null && s.length() >= 0)
			cmap.put("valign", s);
		boolean b = dtext.getNowrap();
		if (b)
			cmap.put("nowrap", "nowrap");

		return cmap;
	}

	protected Map<String, Object> createAttrMap(Displayimage dimage) {
		return createAttrMap(dimage, new LinkedHashMap<String, Object>());
	}

	protected Map<String, Object> createAttrMap(Displayimage dimage,
			Map<String, Object> map) {
		Map<String, Object> cmap = new LinkedHashMap<String, Object>(map);

		// The image content becomes the src attribute.
		String s = dimage.getContent();
		if (s != null && s.length() >= 0)
			cmap.put("src", s);

		s = dimage.getWidth();
		if (s != null && s.length() >= 0)
			cmap.put("width", s);

		s = dimage.getHeight();
		if (s != null && s.length() >= 0)
			cmap.put("height", s);

		s = dimage.getHspace();
		if (s != null && s.length() >= 0)
			cmap.put("hspace", s);

		s = dimage.getVspace();
		if (s != null && s.length() >= 0)
			cmap.put("vspace", s);

		s = dimage.getAlt();
		if (s != null && s.length() >= 0)
			cmap.put("alt", s);

		return cmap;
	}

	protected Map<String, Object> createAttrMap(Displayitemgroup ditemg) {
		return createAttrMap(ditemg, new LinkedHashMap<String, Object>());
	}

	protected Map<String, Object> createAttrMap(Displayitemgroup ditemg,
			Map<String, Object> map) {
		Map<String, Object> cmap = new LinkedHashMap<String, Object>(map);

		String s = ditemg.getWidth();
		if (s != null && s.length() >= 0)
			cmap.put("width", s);
		s = ditemg.getValueClass();
		if (s != null && s.length() >= 0)
			cmap.put("valueClass", s);
		s = ditemg.getLabelClass();
		if (s != null && s.length() >= 0)
			cmap.put("labelClass", s);
		boolean b = ditemg.getNowrap();
		if (b)
			cmap.put("nowrap", "nowrap");

		// As for display models, autoalignment is stored as a Boolean.
		b = ditemg.getAutoalignment();
		cmap.put("autoalignment", b);

		return cmap;
	}

	/**
	 * <code>attrMap</code>に従い、属性部を生成します。
	 */
	protected void gExpandAttrMap(Map<String, Object> attrMap, StringBuilder sb) {
		gExpandAttrMap(attrMap, null, sb);
	}

	protected void gExpandAttrMap(Map<String, Object> attrMap,
			String[] attrs, StringBuilder sb) {
		// These overloads use iterStat as the position name and no element name.
		gExpandAttrMap(null, attrMap, attrs, "iterStat", sb, true);
	}

	/**
	 * <code>attrMap</code>に従い、属性部を生成します。
	 */
	protected void gExpandAttrMap(Map<String, Object> attrMap,
			String[] attrs, StringBuilder sb, boolean forceIndentFlag) {
		gExpandAttrMap(null, attrMap, attrs, "iterStat", sb, forceIndentFlag);
	}

	protected void gExpandAttrMap(String elemname, Map<String, Object> attrMap,
			String[] attrs, String posname, StringBuilder sb, boolean forceIndentFlag) {

		// attrs is an allow-list when given; with attrs null, every key of attrMap is considered.
		Set<String> set = new LinkedHashSet<String>();
		
		if (attrs != null) {
			for (int i = 0; i < attrs.length; i++) {
				set.add(attrs[i]);
			}
		}

		Map<String, String> outputMap = new LinkedHashMap<String, String>();
		if (attrMap != null && attrMap.size() > 0) {

			Iterator<String> it = attrMap.keySet().iterator();
			
			while (it.hasNext()) {

				String key = it.next();
				
				if (attrs != null && !set.contains(key))
					continue;

				// Each considered value is cast to String, and null or empty values are dropped
				// before convertAttrKey renames the key. Since valueClass and labelClass both
				// become class, the later one in attrMap replaces the earlier value: a then b
				// yields class b.
				String value = (String) attrMap.get(key);
				
				if (value != null && value.length() > 0) {
					key = convertAttrKey(key);
					outputMap.put(key, value);
				}
			}
		}

		// nowrap 指定は style 属性に変換する
		if (outputMap.containsKey("nowrap")) {
			
			// An existing style is kept after the nowrap declarations: color:red gives
			// white-space: nowrap; word-wrap: normal;color:red, and gAttrTag then adds the final
			// semicolon.
			String style = outputMap.get("style");
			
			if (style == null) {
				outputMap.put("style", "white-space: nowrap; word-wrap: normal;");
			} else {
				style = "white-space: nowrap; word-wrap: normal;" + style;
				outputMap.put("style", style);
			}				
			outputMap.remove("nowrap");
		}
		
		Iterator<String> it = outputMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			// No element name is passed on, so the attributes are appended to the tag already open
			// in sb.
			gExpandAttrMap0(null, key, outputMap.get(key), posname, sb);
		}
	}

	protected void gExpandAttrMap0(String elemname, String key, String value, String posname,
			StringBuilder sb) {
		gExpandAttrMap0(elemname, key, null, value, posname, sb);
	}
	 
	protected void gExpandAttrMap0(String elemname, String key, String prevalue, String value, String posname,
			StringBuilder sb) {

		List<String> cssClassList = null;
		// Values are split on commas and trimmed, unless CSSLayout marks the value as a
		// conditional style, which is kept whole.
		if (!CSSLayout.isStyleWithCondition(value)) {
			cssClassList = Optional
					.ofNullable(StringUtils.split(value, ","))
					.map(Arrays::stream)
					.orElse(Stream.empty())
					.map((s) -> {return s.trim();})
					.collect(Collectors.toList());
		} else {
			cssClassList = new ArrayList<String>();
			cssClassList.add(value);
		}
		
		// An attribute is written only when exactly one part results: a gives class="a", while a,
		// b yields two parts and an empty value none, so both write nothing. With an element name
		// the attribute is wrapped as <elem attr="v">.
		if (cssClassList.size() == 1) {
			StringBuilder tagWithAttr = new StringBuilder();
			tagWithAttr
				.append(gAttrTag(key, cssClassList.get(0)));
			if (elemname != null) {
				tagWithAttr
					.insert(0, "<" + elemname)
					.append(">");
			}
			sb.append(tagWithAttr.toString());
		}
	}

	/**
	 * 属性名を属性名マップの設定に従い変換します。
	 * 
	 * @param key
	 *            属性名
	 * @return 変換を行った属性名
	 */
	protected String convertAttrKey(String key) {
		// Renames valueClass and labelClass to class; other keys pass through.
		if (attrNameMap.keySet().contains(key)) {
			return attrNameMap.get(key);
		}
		return key;
	}

	/**
	 * 項目名を作成します。
	 * 
	 * @param ditem
	 *            Displayitem
	 * @param mitem
	 *            Modelitem
	 * @return 項目名
	 */
	protected String createValueOfName(Displayitem ditem, Modelitem mitem) {
		// Uses the cIterStat count as the index of a child part.
		return createValueOfName(ditem, mitem, "${cIterStat.count}");
	}

	/**
	 * 項目名を作成します。
	 * 
	 * @param ditem
	 *            Displayitem
	 * @param mitem
	 *            Modelitem
	 * @param multiplemark
	 *            添字部分の文字列
	 * @return 項目名
	 */
	public static String createValueOfName(Displayitem ditem, Modelitem mitem, String multiplemark) {
		// The model item's name takes precedence over the display item's.
		String name0 = (mitem == null) ? ditem.getName() : mitem.getName();
		return createValueOfName(name0, multiplemark);
	}

	/**
	 * 項目名を作成します。
	 * 
	 * @param name0
	 *            項目名
	 * @param multiplemark
	 *            添字部分の文字列
	 * @return 項目名
	 */
	protected static String createValueOfName(String name0, String multiplemark) {
		String name = name0;
		// Only the first slash splits: part/child gives conv(part) + conv([) + mark + conv(]/) +
		// conv(child), with conv being convertJavaVariableString, while names without a slash are
		// only converted.
		int ptr = name0.indexOf("/");
		if (ptr >= 0) {
			
			StringBuilder buf = new StringBuilder();

			buf.append(convertJavaVariableString(name0.substring(0, ptr)));
			buf.append(convertJavaVariableString("["));
			buf.append(multiplemark);
			buf.append(convertJavaVariableString("]/"));
			buf.append(convertJavaVariableString(name0.substring(ptr + 1)));

			name = buf.toString();
		
		} else {
			
			name = convertJavaVariableString(name0);
			
		}
		return name;
	}
	
	protected String createSelectName(Displayitem ditem, Modelitem sitem) {
		// Keeps the part after the first slash: part/child gives child, and plain names are
		// returned unchanged.
		String name0 = (sitem == null) ? ditem.getName() : sitem.getName();

		int ptr = name0.indexOf("/");
		String name = 
			(ptr >= 0)
				? name0.substring(ptr + 1)
				: name0;
		return name;
	}

	
	/**
	 * 一番上にある項目のグループを取得します。
	 * 
	 * @return 項目のグループ
	 */
	protected Displayitemgroup getFirstDisplayitemgroup() {
		Displayitemgroup ditemg = null;

		// Returns the first item group among the display model's direct children, or null; nested
		// groups are not searched, and displaymodel must be set.
		IDisplaymodelChoice idmc[] = displaymodel.getContent();
		for (int i = 0; i < idmc.length; i++) {
			if (idmc[i] instanceof Displayitemgroup) {
				ditemg = (Displayitemgroup) idmc[i];
				break;
			}
		}
		return ditemg;
	}

	/**
	 * 先頭の<code>Displayitem</code>を取得します。
	 * 
	 * @return 先頭の<code>Displayitem</code>
	 */
	protected Displayitem getFirstDisplayitem() {
		Displayitem ditem = null;

		// Direct children are searched in order, descending into groups, stopping at the first
		// item that is not hidden. If all candidates are hidden, the loop ends holding the last
		// candidate examined (or null when the last entry yielded none), so the result can be a
		// hidden item.
		IDisplaymodelChoice idmc[] = displaymodel.getContent();

		for (int i = 0; i < idmc.length; i++) {
			
			if (idmc[i] instanceof Displayitemgroup) {
				Displayitemgroup ditemg = (Displayitemgroup) idmc[i];
				ditem = getFirstDisplayitem(ditemg);
			}
			if (idmc[i] instanceof Displayitem) {
				ditem = (Displayitem) idmc[i];
			}
			// 表示されない項目に関してはスキップする
			if (ditem != null && !AppSchemaUtil.isHiddenDisplayitem(ditem)) break;
		}
		
		// A null result is logged with the action id, idref and the display model as text.
		if (ditem == null) {
			Object[] o = { getAction().getId(), idref,
					displaymodel.makeTextDocument() };
			logger.error(rman.getValue("value.null.displaymodel.firstdisplayitem", o));
		}
		return ditem;
	}

	/**
	 * 先頭の<code>Displayitem</code>を取得します。
	 * 
	 * @param ditemg
	 *            項目のグループ
	 * @return 先頭の<code>Displayitem</code>
	 */
	protected Displayitem getFirstDisplayitem(Displayitemgroup ditemg) {
		Displayitem ditem = null;

		// Same search inside one group, recursing into nested groups.
		IDisplayitemgroupChoice idmgcs[] = ditemg.getContent();
		
		for (IDisplayitemgroupChoice idmgc : idmgcs) {
			
			if (idmgc instanceof Displayitemgroup) {
				Displayitemgroup _ditemg = (Displayitemgroup) idmgc;
				ditem = getFirstDisplayitem(_ditemg);
			}
			if (idmgc instanceof Displayitem) {
				ditem = (Displayitem) idmgc;
			}
			
			// 表示されない項目に関してはスキップする
			if (ditem != null && !AppSchemaUtil.isHiddenDisplayitem(ditem)) break;
			
		}
		
		return ditem;
	}

	/**
	 * 親パートの名称を取得します。
	 * 
	 * @return 親パートの名称
	 */
	protected String getParentName() {
		// The parent part is taken from the first visible display item.
		Displayitem ditem = getFirstDisplayitem();
		return getParentName(ditem);
	}

	/**
	 * 親パートの名称を取得します。
	 * 
	 * @param ditem
	 *            <code>Displayitem</code>
	 * @return 親パートの名称
	 */
	protected String getParentName(Displayitem ditem) {
		String parentname = "";
		if (ditem != null) {
			String _name = ditem.getName();
			// Child part names yield the part before the first slash, part/child giving part;
			// names without a slash, or starting with one, are returned whole, and a null item
			// gives an empty string.
			int idx = _name.indexOf("/"); 
			if (idx > 0) {
				parentname = _name.substring(0, _name.indexOf("/"));
			} else {
				parentname = _name;
			}
		}
		return parentname;
	}

	/**
	 * 親パートの名称を取得します。
	 * 
	 * @param ditems
	 *            <code>Displayitem</code>の配列
	 * @return 親パートの名称
	 */
	public String getParentName(Displayitem[] ditems) {
		// Null or empty arrays give null; otherwise the first item with a non-blank name decides,
		// and null is returned when every name is blank.
		if (ditems == null || ditems.length == 0)
			return null;
		String parentname = null;
		for (Displayitem ditem : ditems) {
			if (!StringUtils.isBlank(ditem.getName())) {
				parentname = getParentName(ditem);
				break;
			}
		}
		return parentname;
	}

	/**
	 * 対象となる項目を含むノードを取得します。
	 * 
	 * <p>
	 * layout 配下の panel を探索し、項目を含む displaycondition, displaymodel,
	 * displayitemgroup のいずれかを返します。
	 * 
	 * @return 対象のノード
	 */
	protected Object getParentNode(Displayitem ditem) {
		// Walks the panels of the presentation's layout in order and returns the first container
		// getParentNode0 finds; null when there is no presentation, layout, panel or match.
		if (getPresentation() == null)
			return null;
		Layout layout = getPresentation().getLayout();
		if (layout == null)
			return null;

		Panel[] panels = layout.getPanel();

		if (panels == null || panels.length == 0)
			return null;

		Panel panel = null;
		Object ret = null;
		for (int i = 0; i < panels.length; i++) {

			panel = panels[i];

			if (panel != null) {
				ret = getParentNode0(panel, ditem);
				if (ret != null)
					return ret;
			}
		}
		return ret;
	}

	/**
	 * 対象となる項目のノードを取得します。
	 * 
	 * @param panel
	 *            Panel
	 * @param ditem
	 *            Displayitem
	 * @return 対象項目のノード
	 */
	protected Object getParentNode0(Panel panel, Displayitem ditem) {
		Object ret = null;

		// Depth-first through nested panels, display conditions, display model groups (with their
		// display models and panel groups) and display models, returning on the first match.
		IPanelChoice ipc[] = panel.getContent();
		if (ipc == null || ipc.length == 0)
			return ret;

		for (int j = 0; j < ipc.length; j++) {
			if (ipc[j] instanceof Panel) {
				Panel panel2 = (Panel) ipc[j];
				ret = getParentNode0(panel2, ditem);
				if (ret != null)
					return ret;
			} else if (ipc[j] instanceof Displaycondition) {
				Displaycondition dc = (Displaycondition) ipc[j];
				ret = getParentNode0(dc, ditem);
				if (ret != null)
					return ret;
			} else if (ipc[j] instanceof Displaymodelgroup) {
				Displaymodelgroup dmg = (Displaymodelgroup) ipc[j];
				IDisplaymodelgroupChoice[] idmgc = dmg.getContent();
				if (idmgc == null || idmgc.length == 0)
					continue;
				for (int k = 0; k < idmgc.length; k++) {
					if (idmgc[k] instanceof Displaymodel) {
						Displaymodel dm = (Displaymodel) idmgc[k];
						ret = getParentNode0(dm, ditem);
						if (ret != null)
							return ret;
					} else if (idmgc[k] instanceof Panelgroup) {

						Panelgroup panelgroup = (Panelgroup) idmgc[k];
						for (Panel _panel : panelgroup.getPanel()) {

							ret = getParentNode0(_panel, ditem);
							if (ret != null)
								return ret;
						}
					}
				}
			} else if (ipc[j] instanceof Displaymodel) {
				Displaymodel dm = (Displaymodel) ipc[j];
				ret = getParentNode0(dm, ditem);
				if (ret != null)
					return ret;
			}
		}

		return ret;
	}

	/**
	 * 対象となる項目のノードを取得します。
	 * 
	 * @param dc
	 *            Displaycondition
	 * @param ditem
	 *            Displayitem
	 * @return ノード
	 */
	protected Object getParentNode0(Displaycondition dc, Displayitem ditem) {
		Object ret = null;

		// Items match by name only; the condition itself is returned for a direct child and the
		// innermost group for a nested one.
		IDisplayconditionChoice[] idc = dc.getContent();
		for (int i = 0; i < idc.length; i++) {
			if (idc[i] instanceof Displayitemgroup) {
				Displayitemgroup dig = (Displayitemgroup) idc[i];
				ret = getParentNode1(dig, ditem);
				if (ret != null)
					return ret;
			} else if (idc[i] instanceof Displayitem) {
				Displayitem di = (Displayitem) idc[i];
				if (di.getName().equals(ditem.getName())) {
					ret = dc;
					return ret;
				}
			}
		}
		return ret;
	}

	/**
	 * 対象となる項目のノードを取得します。
	 * 
	 * @param dm
	 *            Displaymodel
	 * @param ditem
	 *            Displayitem
	 * @return ノード
	 */
	protected Object getParentNode0(Displaymodel dm, Displayitem ditem) {
		Object ret = null;

		// Same search as for a display condition, returning the display model for a direct child.
		IDisplaymodelChoice[] idc = dm.getContent();
		for (int i = 0; i < idc.length; i++) {
			if (idc[i] instanceof Displayitemgroup) {
				Displayitemgroup dig = (Displayitemgroup) idc[i];
				ret = getParentNode1(dig, ditem);
				if (ret != null)
					return ret;
			} else if (idc[i] instanceof Displayitem) {
				Displayitem di = (Displayitem) idc[i];
				if (di.getName().equals(ditem.getName())) {
					ret = dm;
					return ret;
				}
			}
		}
		return ret;
	}

	/**
	 * 対象となる項目のノードを取得します。
	 * 
	 * @param dig
	 *            Displayitemgroup
	 * @param ditem
	 *            Displayitem
	 * @return ノード
	 */
	protected Object getParentNode1(Displayitemgroup dig, Displayitem ditem) {
		Object ret = null;

		// Returns the innermost group that directly holds an item with the same name.
		IDisplayitemgroupChoice[] idc = dig.getContent();

		for (int i = 0; i < idc.length; i++) {
			if (idc[i] instanceof Displayitemgroup) {
				Displayitemgroup dig2 = (Displayitemgroup) idc[i];
				ret = getParentNode1(dig2, ditem);
				if (ret != null)
					return ret;
			} else if (idc[i] instanceof Displayitem) {
				Displayitem di = (Displayitem) idc[i];
				if (di.getName().equals(ditem.getName())) {
					ret = dig;
					return ret;
				}
			}
		}
		return ret;
	}

	/**
	 * コンテナのラベルを取得します。
	 * 
	 * @param ditemg
	 *            項目のコンテナ
	 * @param pmodel
	 *            MODEL
	 * @return ラベル
	 */
	public String getContainerLabel(Displayitemgroup ditemg, Model pmodel) {
		String pname = null;
		String label = null;
		
		// The label comes from the parent model item named by the parent part of the first visible
		// direct item with a non-empty parent part, so item part/child gives the label of part.
		IDisplayitemgroupChoice[] iditemgcs = ditemg.getContent();
		
		if (iditemgcs != null && iditemgcs.length > 0) {
			
			for (int i = 0; i < iditemgcs.length; i++) {
				
				if (iditemgcs[i] instanceof Displayitem) {
					
					Displayitem ditem = (Displayitem) iditemgcs[i];
					
					if (!AppSchemaUtil.isHiddenDisplayitem(ditem)) {
						
						pname = getParentName(ditem);
						
						if (pname != null && pname.length() > 0)
							break;
						
					}
					
				}
				
			}
			
			if (pname != null) {
				Modelitem pitem = AppSchemaUtil.getModelitem(pname, pmodel);
				if (pitem != null) {
					label = pitem.getLabel();
					
				}

			}

		}

		// Without such a label, child groups are searched in order and the first non-empty label
		// wins; an empty string is returned when nothing is found.
		if (label == null) {
		
			for (int i = 0; i < iditemgcs.length; i++) {
				
				if (iditemgcs[i] instanceof Displayitemgroup) {
					
					Displayitemgroup ditemg0 = (Displayitemgroup) iditemgcs[i];
					
					label = getContainerLabel(ditemg0, pmodel);
					
					if (label != null && label.length() > 0) {
						
						break;
						
					}
					
				}
				
			}
			
		}
		
		if (label == null) {
			
			label = "";
			
		}
		
		return label;
		
	}

	/**
	 * ボディ部の開始要素
	 * 
	 * @param sb
	 *            The StringBuilder to be appended.
	 */
	protected void gBody(StringBuilder sb) {
		// The debug comment precedes whatever gTemplate writes; gTemplate is empty here.
		sb.append(comment("gBody"));
		gTemplate(sb);
	}

	/**
	 * hidden項目のデータ型を取得します。
	 * 
	 * @param item
	 *            Modelitem
	 * @return hidden項目のデータ型
	 */
	protected String getDataType(Modelitem item) {
		// Defaults to number, which is also the answer for a null item; any type that
		// JavaSourceGenerator does not treat as basic gives text.
		String type = "number";
		
		if (item == null) return type;
		
		Model smodel = null;
		
		if (this.pmodel != null) {
			
			IRNode node = pmodel.getIdrefAsIRNode();
			
			if (node != null && node instanceof Model) {
				
				smodel = (Model) node;
				
			}
			
		}

		// The model id comes from pmodel's idref when it resolves to a Model, otherwise it is
		// empty.
		String mname = (smodel != null) ? smodel.getId() : "";
		
		String _type = AppSchemaUtil.getModelitemType(project, mname, item);
		
		if (!JavaSourceGenerator.isBasicType(_type)) {
			type = "text";
		}
		return type;
	}

	/**
	 * 対象ノードのIDを作成します。
	 * 
	 * @return 対象ノードのID
	 */
	protected String createActionId() {
		
		return JspPanelContentBase.createActionId(getAction(), idref);
		
	}
	
	/**
	 * value or head の属性値を生成します。
	 * 
	 * @param id
	 *            対象となるIDREF
	 * @param name
	 *            name属性値
	 * @return value or head の属性値
	 */
	protected static String createNameAttributeValue(String id, String name) {
		
		// For id foo and name bar, the converted form of foo/ is followed by bar unchanged.
		String vname = convertJavaVariableString(id + "/") + name;
		
		return vname;
		
	}

	protected static String createNameAttributeValue_anorm(String labelid) {
		
		// Adds the converted /@anorm suffix to an existing label id.
		return labelid + convertJavaVariableString("/@anorm");
		
	}
	
	/**
	 * value or head の属性値を生成します。
	 * 
	 * @param id
	 *            対象となるIDREF
	 * @param name
	 *            name属性値
	 * @return value or head の属性値
	 */
	public static String createNameAttributeValue_id(String id, String name) {
		
		// Adds the converted [1]/@id suffix, pointing at the id of the first element.
		String vname = convertJavaVariableString(id + "/") + name + convertJavaVariableString("[1]/@id");
		
		return vname;
		
	}

	protected static String createNameAttributeValue_content(String id, String name) {
		
		// Same name as the id variant, wrapped in a leading underscore and a trailing _content.
		String vname = "_" + convertJavaVariableString(id + "/") + name + convertJavaVariableString("[1]/@id") + "_content";
		
		return vname;
		
	}
	
	protected static String createNameAttributeValue_content(String labelid) {
		return "_" + labelid + "_content";
	}

	/**
	 * タイトルを要求するリソース名を返します。
	 * 
	 * @param rkey
	 *            リソース名
	 * @return title文字列
	 */
	public final String createRValueStatement(String rkey) {
		StringBuilder sb = new StringBuilder();
		// This writes an inlined message expression that looks up rkey.
		sb.append("[[#{").append(rkey).append("}]]");
		return sb.toString();
	}

	/**
	 * Block names already placed by insertWagbyBlockTag; kept for the life of this generator
	 * instance.
	 */
	private Set<String> processedNameSet = new HashSet<String>();

	/**
	 * Marker searched by removeStyleAttribute; includes the leading space and the opening quote.
	 */
	private static final String STYLEATTRMARK = " style=\"";
	
	public void insertWagbyBlockTag(String name, StringBuilder sb) {
		
		// Single-pattern form: a repeated name is dropped instead of placed again.
		insertWagbyBlockTag(name, sb, false);
		
	}
	
	public void insertWagbyBlockTag(String name, StringBuilder sb, boolean multiPattern) {
		
		// Placeholders replace content only when JSTL output is off; otherwise the buffer is left
		// untouched.
		if (!isOutputJSTL) {

			String pre = null;
			String post = null;
			
			String tmp = sb.toString();
			// A leading div's opening tag is kept around the placeholder: <div class="x">...</div>
			// with name foo becomes <div class="x">$block{foo}</div>, and everything after the
			// first > is discarded.
			if (tmp.startsWith("<div ") || tmp.startsWith("<div>")) {
				pre = tmp.substring(0, tmp.indexOf(">") + 1);
				post = "</div>";
			}
			
			// A name seen before, without multiPattern and without a wrapping div, empties the
			// buffer, so such a placeholder appears once.
			if (!multiPattern && processedNameSet.contains(name) && pre == null) {
				sb.delete(0, sb.length());
				return;
			}
			sb.delete(0, sb.length());
			if (pre != null) {
				sb.append(pre);
			}
			sb.append("$block{" + name + "}");
			if (post != null) {
				sb.append(post);
			}
			processedNameSet.add(name);
			
		}
	}
	
	public void insertWagbyCommentInTemplate(StringBuilder sb) {
	}
	
	protected String getRelationType(Displayitem ditem, Relation rel) {
		
		// A display item's own relation type overrides the model's unless it is empty or
		// use_modelitem_setting; otherwise rel must be non-null.
		if (ditem != null) {
			String reltype = ditem.getRelationtype();
			if (reltype != null && reltype.length() > 0 && !"use_modelitem_setting".equals(reltype)) {
				return reltype;
			}
		}
		
		return rel.getType();
	}
	
	/**
	 * リストのコントロールカラム部分でボタン出力を行うかどうかを返します。
	 * @return
	 */
	protected boolean useHeaderAppendButton() {
		return false;
	}
	
	protected void addCancelOfConstraintElement(Modelitem mitem,
			String labelid, Modelitem pitem, Displayitem ditem) {
		// Nothing is registered without model item content or a JavaScript manager.
		IModelitemChoice[] imic = (mitem != null) ? mitem.getContent() : null;
		
		if (imic == null || jsman == null) return;
		
		for (int i = 0; i < imic.length; i++) {
			if (imic[i] instanceof Constraint) {
				Constraint constraint = (Constraint) imic[i];
				// Only constraints marked keep are registered, checkbox relations under the name
				// from ThBodyGeneratorDisplayitem_update.getCheckboxREName and others under
				// labelid; several keep constraints register the element several times.
				if (constraint.getKeep()) {
					
					if (AppSchemaUtil.isCheckRelation(mitem, ditem)) {
						
						jsman.addCancelOfConstraintElement(ThBodyGeneratorDisplayitem_update.getCheckboxREName(project, mitem, pmodel, ditem), pitem);
						
					} else {
					
						jsman.addCancelOfConstraintElement(labelid, pitem);
					
					}
					
				}
			}
		}
		
	}

	protected void gEnterKeyAction(Displayitem ditem, StringBuilder sb) {
		
		String code = getEnterKeyAction(ditem);
		
		// No attribute is written when no handler applies; the code is placed inside double quotes
		// as is.
		if (code != null) {
			sb.append(" onKeyDown=\"")
				.append(code)
				.append("\"");
		}
	}
		
	protected String getEnterKeyAction(Displayitem ditem) {
		
		String type = (ditem != null) ? ditem.getEnterKeyAction() : null;

		// Null or empty settings mean no handler.
		if (type == null || type.length() == 0) {
			return null;
		}
		
		StringBuilder code = new StringBuilder();
		
		// changetab moves focus to the next element, and ignore cancels the default action for key
		// code 0x0d (Enter). Any other value submits on Enter with action_Search_Condition on
		// condition screens and action_Send elsewhere.
		if ("changetab".equals(type)) {
			code.append("enterKeyHandler.focusNextElement(this, event);");
		} else if ("ignore".equals(type)) {
			code.append("if (event.keyCode == 0x0d) event.preventDefault();");
		} else {
			String action = null;
			if ("condition".equals(getActionType())) {
				action = "Search_Condition";
			} else {
				action = "Send";
			}
			code.append("if (event.keyCode == 0x0d) { ")
				.append("doSubmitForm(event.target.form, 'action_").append(action).append("')")
				.append("; }");
		}
				
		return code.toString();
		
	}

	protected String getWagbyDownloadUrl(Modelitem sitem, String id, String relax_name, String mitemFooter) {
		
		StringBuilder url = new StringBuilder();
		// Builds wagbyDownload.do?path=<path>; with a footer, the footer follows the path and the
		// plain path is repeated as fname. An empty fdate parameter always ends the URL.
		url.append("wagbyDownload.do?path=");
		
		if (StringUtils.isNotBlank(mitemFooter)) {
			url.append(getWagbyDownloadPath(sitem, id, relax_name)).append(mitemFooter)
				.append("&fname=").append(getWagbyDownloadPath(sitem, id, relax_name))
				;
		} else {
			url.append(getWagbyDownloadPath(sitem, id, relax_name));
		}
				
		url.append("&fdate=");
		
		return url.toString();
	}
	
	protected String getWagbyDownloadPath(Modelitem sitem, String id,
			String relax_name) {
		
		StringBuilder sb1 = new StringBuilder();
		
		String target = getWagbyDownloadPathMatchTarget(sitem);
		
		// List screens index the row with __${iterStat.count}__, a Thymeleaf preprocessing
		// expression, and add child part or multiple indexes from cIterStat; other screens index
		// child parts by iterStat and multiple items by cIterStat.
		if ("showList".equals(getActionType()) || "updateList".equals(getActionType())) {
			
			sb1.append(convertJavaVariableString(target + "/item["))
				.append("__${iterStat.count}__").append(convertJavaVariableString("]/"));
			
			if (AppSchemaUtil.hasChildPart(sitem.getName())) {
				
				sb1.append(AppSchemaUtil.getParentPart(sitem.getName()))
					.append(convertJavaVariableString("[")).append("__${cIterStat.count}__").append(convertJavaVariableString("]/")).append(relax_name);
				
			} else {
				
				if (sitem.getMultiple()) {
					sb1.append(relax_name)
						.append(convertJavaVariableString("[")).append("__${cIterStat.count}__").append(convertJavaVariableString("]"));
				} else {
					sb1.append(relax_name);
				}
				
			}

		} else {

			sb1.append(convertJavaVariableString(target + "/"));
			
			if (AppSchemaUtil.hasChildPart(sitem.getName())) {
				
				sb1.append(AppSchemaUtil.getParentPart(sitem.getName()))
					.append(convertJavaVariableString("[")).append("__${iterStat.count}__").append(convertJavaVariableString("]/" + relax_name));
				
			} else {
				
				if (sitem.getMultiple()) {
					// Outside lists a multiple item uses its model item name and a single item
					// uses relax_name, both passed through convertJavaVariableString.
					sb1.append(convertJavaVariableString(sitem.getName()))
						.append(convertJavaVariableString("[")).append("__${cIterStat.count}__").append(convertJavaVariableString("]"));
				} else {
					sb1.append(convertJavaVariableString(relax_name));
				}
			}
		}
		
		return sb1.toString();
	}

	protected String getWagbyDownloadPathMatchTarget(Modelitem sitem) {
		// Hook for the download path's target; defaults to getMatchTarget.
		return getMatchTarget();
	}

	protected void setTabVisibility(String tabContainerId, String tabId,
			Displayitemgroup displayitemgroup) {
		
		// Only groups with a tab visibility setting are passed to the JavaScript manager.
		if (StringUtils.isBlank(displayitemgroup.getTabvisible())) return;
		
		jsman.setTabVisibility(tabContainerId, tabId, displayitemgroup);
	}

	public static String getLabelBodyPart(String label) {
		// Blank labels become an empty string; others are trimmed first.
		if (StringUtils.isBlank(label)) return "";
		
		label = label.trim();
		
		final String propsList[] = new String[] {
				"@label", "@list", "@listColspan", "@listRowspan", "@colspan", "@rowspan",
		};
		
		final List<String> propsSet = Arrays.asList(propsList);
		
		// A trailing [..] block holds ;-separated settings; @label, @list, @listColspan,
		// @listRowspan, @colspan and @rowspan are removed and the rest kept in order.
		// Name[@label=x;color=red] gives Name[color=red], Name[@colspan=2] gives Name, and a [ at
		// position 0 is not treated as a block.
		if (label.endsWith("]")) {
			int ptr = label.lastIndexOf("[");
			if (ptr > 0) {	// 画面ラベルに [attributes] が付いている
				StringBuilder buf = new StringBuilder();
				String cnt = label.substring(ptr + 1, label.length() - 1).trim();
				String[] tokens = cnt.split(";");
				for (String token: tokens) {
					int ptr2 = token.indexOf("=");
					if (ptr2 > 0) {
						String token2 = token.substring(0, ptr2).trim();
						if (!propsSet.contains(token2)) {
							if (buf.length() > 0) buf.append(";");
							buf.append(token);
						}
					} else {
						if (buf.length() > 0) buf.append(";");
						buf.append(token);
					}
				}
				cnt = buf.toString();
				if (StringUtils.isEmpty(cnt)) {
					label = label.substring(0, ptr);
				} else {
					label = label.substring(0, ptr) + "[" + cnt + "]";
				}
			}
		}
		return label;
	}

	protected String extractNumber(String s) {
		// Returns the leading digits of the trimmed text: 300; text-align: right and 300px both
		// give 300, text starting with a non-digit gives an empty string, and null stays null.
		if (s == null) return null;
	
		s = s.trim();
		
		StringBuilder _buf = new StringBuilder();
		for (int k = 0; k < s.length(); k++) {	// "300; text-align: right" のような style 指定の場合をケア
			char _c = s.charAt(k);
			if (Character.isDigit(_c)) {
				try {
					_buf.append(Integer.parseInt(String.valueOf(_c)));
				} catch (Exception e) {
					
				}
			} else {
				break;
			}
		}
		return _buf.toString();
	}

	protected static String removeStyleAttribute(StringBuilder sb) {
		
		String s = null;
		
		// Works on the last style attribute in the buffer: <div style="a:b"> returns a:b and
		// leaves <div>. When the text after the attribute contains ><, the buffer is left
		// unchanged and null is returned; null also when there is no style attribute.
		if (sb.toString().lastIndexOf(STYLEATTRMARK) >= 0) {
			
			int begin = sb.lastIndexOf(STYLEATTRMARK);
			int nextQuot = sb.substring(begin + STYLEATTRMARK.length()).indexOf("\"");
			int end = begin + STYLEATTRMARK.length() + nextQuot + 1;
			s = sb.substring(begin + STYLEATTRMARK.length(), end - 1);
			
			// style属性の後に別のタグが続く場合は、対象外とする
			String rest = (sb.length() > end) ? sb.substring(end) : "";
			if (rest.indexOf("><") >= 0) {
				return null;
			}

			sb.delete(begin, end);
			
		}
		
		return (s != null) ? s.trim() : null;
		
	}
	
	public static String getFieldClass(CSSLayout cssLayout, Displayitem ditem) {
		// These overloads fill in null content, child part handling on and/or no parent model.
		return getFieldClass(cssLayout, ditem, null, true, null);
	}
	
	public static String getFieldClass(CSSLayout cssLayout, Displayitem ditem, Model pmodel) {
		return getFieldClass(cssLayout, ditem, null, true, pmodel);
	}
	
	public static String getFieldClass(CSSLayout cssLayout, Displayitem ditem, String csscontent) {
		return getFieldClass(cssLayout, ditem, csscontent, true, null);
	}
	
	public static String getFieldClass(CSSLayout cssLayout, Displayitem ditem, boolean isCareChildPart) {
		return getFieldClass(cssLayout, ditem, null, isCareChildPart, null);
	}
	
	public static String getFieldClass(CSSLayout cssLayout, Displayitem ditem, boolean isCareChildPart, Model pmodel) {
		return getFieldClass(cssLayout, ditem, null, isCareChildPart, pmodel);
	}
	
	public static String getFieldClass(CSSLayout cssLayout, Displayitem ditem, String csscontent, boolean isCareChildPart, Model pmodel) {
		
		// The base class comes from the CSS layout. For align column, child part items add center
		// when isCareChildPart is set, and other items add cfield unless pmodel's id ends in _lp.
		String classname = cssLayout.getFieldClassName(pmodel, ditem);

		StringBuilder ret = new StringBuilder(classname);
		
		String align = ditem.getLabelalign();
		
		if ("column".equals(align)) {
			if (isCareChildPart && AppSchemaUtil.hasChildPart(ditem.getName())) {
				
				ret.append(" center");
				
			} else {
	
				if (pmodel == null || !StringUtils.endsWith(pmodel.getId(), "_lp")) {
					
					ret.append(" cfield");
					
				}
				
			}
			
		} else {

			// Otherwise cfield is added when the item's display model does not reference an _lp
			// model and either: child parts are ignored or the item is not one (or pmodel is
			// missing or ends in _cp), pmodel is missing or neither ends in _lp nor is an update
			// list, and the name does not end in 1jshparam or 2jshparam; or the item is a
			// vertically laid out child part.
			IRNode node = ditem.rGetParentRNode();
			Displaymodel dmodel = null;
			if (node instanceof Displaymodel) {
				dmodel = (Displaymodel) node;
			}
			
				
			if ((dmodel == null || !StringUtils.endsWith(dmodel.getIdref(), "_lp")) &&
				((!isCareChildPart || pmodel == null || StringUtils.endsWith(pmodel.getId(), "_cp") || !AppSchemaUtil.hasChildPart(ditem.getName())) &&
				(pmodel == null || (!StringUtils.endsWith(pmodel.getId(), "_lp") && !pmodel.getUpdatelist())) &&
				!StringUtils.endsWith(ditem.getName(), "1jshparam") && !StringUtils.endsWith(ditem.getName(), "2jshparam") ||
				isContainerLineupVertically(ditem)	// 子パート項目を縦に並べて表示する場合
				)) {
		
				ret.append(" cfield");
		
			}
		
		}
		
		// The item's own value class is appended after the computed classes.
		String _valueClass = ditem.getValueClass();
		if (StringUtils.isNotBlank(_valueClass)) {
			ret.append(" ").append(_valueClass);
		}

		// When the store model differs from the action's model, its id becomes the prefix passed
		// to addContentCore and the content defaults to display:block;width:98%;. Update-list
		// actions get the same default without a prefix.
		String prefixModelId = null;
		Model smodel = AppSchemaUtil.getStoreModel(pmodel);
		String id = (smodel != null) ? smodel.getId() : null;
		String actionIdref = (cssLayout.getAction() != null) ? cssLayout.getAction().getIdref() : null;
		if (id != null && !id.equals(actionIdref)) {
			prefixModelId = id;
			if (csscontent == null) {
				csscontent = "style=\"display:block;width:98%;\"";
			}
		} else if (cssLayout.getAction() != null && cssLayout.getAction().getUpdatelist() 
				&& csscontent == null) {
			csscontent = "style=\"display:block;width:98%;\"";
		}

		// Content still blank is taken from getCssContentForContainerRefitem, which may return
		// null.
		if (StringUtils.isBlank(csscontent)) {
			csscontent = getCssContentForContainerRefitem(smodel, ditem);
		}
		
		// Registers the class and content with the layout as a side effect of computing the class.
		cssLayout.addContentCore(ditem, classname, csscontent, null, prefixModelId);
		
		return ret.toString();
		
	}

	private static String getCssContentForContainerRefitem(Model smodel,
			Displayitem ditem) {
		
		// Only child part items whose relation is radio, check or search get
		// display:flex;white-space:nowrap;; everything else gets null.
		if (ditem != null && AppSchemaUtil.hasChildPart(ditem.getName())) {
			// 子パート項目がラジオ、チェック、検索のリレーションの場合は改行させない
			Modelitem mitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
			if (mitem == null) return null;

			String type = AppSchemaUtil.getRelationType(
					AppSchemaUtil.getRelation(mitem),
					ModelUtils.getProject(smodel));
			if ("radio".equals(type) || "check".equals(type) || "search".equals(type)) {
				return "style=\"display:flex;white-space:nowrap;\"";
			}
		}
		return null;
	}
	
	public static boolean isContainerLineupVertically(
			Displayitem ditem) {
		
		// True only for a child part item whose group has separate 0; for an item directly under a
		// display model, that model's first item group is checked.
		if (!AppSchemaUtil.hasChildPart(ditem.getName())) {
			return false;
		}

		Displayitemgroup ditemg = null;
		IRNode parentNode = ditem.rGetParentRNode();
		if (parentNode instanceof Displaymodel) {
			ditemg = (Displayitemgroup) Arrays.stream(((Displaymodel) parentNode).getContent())
					.filter((d) -> d instanceof Displayitemgroup)
					.findFirst()
					.orElse(null);
		} else if (parentNode instanceof Displayitemgroup) {
			ditemg = (Displayitemgroup) parentNode;
		} else {
			return false;
		}
		
		if (ditemg == null) {
			return false;
		}
		
		String separate = ditemg.getSeparate();
		return ("0".equals(separate));
	
	}
	
	protected String getDisplaymodelSize(Displaymodel displaymodel) {

		StringBuilder style = new StringBuilder();
		
		// Builds an inline style from the display model's size as given: height 100px and width
		// 50% give height: 100px;width: 50%;.
		String height_ = displaymodel.getHeight();
		if (StringUtils.isNotBlank(height_)) {
			style.append("height: ").append(height_).append(";");
		}
		
		String width_ = displaymodel.getWidth();
		if (StringUtils.isNotBlank(width_)) {
			style.append("width: ").append(width_).append(";");
		}
		
		return style.toString();
	}
	
	protected String getDivClass(CSSLayout cssLayout, Displayitem ditem, Model pmodel) {
		
		// Outside condition screens, child part items get no class.
		if (!"condition".equals(getActionType()) && AppSchemaUtil.hasChildPart(ditem.getName())) {
			return "";
		}
			
		// Items with pre or post strings use just cfield; others use getFieldClass, which also
		// registers CSS with the layout.
		if (StringUtils.isBlank(ditem.getPrestring()) && StringUtils.isBlank(ditem.getPoststring())) {
			
			StringBuilder classname = new StringBuilder(
					getFieldClass(cssLayout, ditem, pmodel)	// indirect invoke -> cssLayout.addContentCore
			);
			
			// 条件パートで項目グループ配下の項目は、クラス名をそのまま返す
			if ("condition".equals(getActionType())) {
				IRNode node = ditem.rGetParentRNode();
				if (node != null && node instanceof Displayitemgroup) {
					return classname.toString();
				}
			}

			// cfield is added once when getFieldClass did not include it.
			if (!StringUtils.contains(classname.toString(), "cfield")) {
				classname.append(" cfield");
			}

			return classname.toString();
		}

		return "cfield";
	}

	public static String getDivStyle(Model pmodel, Displayitem ditem, String actionType) {

		String stylePlace = ditem.getStylePlace();
		// No style for an unset place or centerfield; otherwise the style comes from
		// ThBodyGenerator_show.createStyle.
		if (StringUtils.isEmpty(stylePlace) || "centerfield".equals(stylePlace)) {
			return "";
		}
		
		return ThBodyGenerator_show.createStyle(pmodel, ditem, actionType);
		
	}

	protected static String getRequiredValue(boolean isRequired, boolean isMultipleFlag) {
		// Not required gives empty. Multiple items mark only the first element required and use
		// the Thymeleaf no-operation token _ for the rest, while single items give true.
		if (!isRequired) {
			return "";
		}
		if (isMultipleFlag) {
			return "${cIterStat.first ? true : _}";
		}
		return "true";
	}

	/**
	 * ラジオ, チェックにて、未選択項目を表示させるか否かを返します
	 * @param sitem
	 * @return
	 */
	protected boolean isDisplayNotCheckedItem(Modelitem sitem) {
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		// False when the item has no relation.
		return (relation != null) ? relation.getDisplaynotcheckeditem() : false;
	}
	
	protected String getCheckYNimage(Displayitem ditem, Modelitem sitem, String name) {
		
		// An icon is written only when the display item asks for check images and a final relation
		// exists; elements not chosen are hidden unless the relation shows unchecked items. Radio
		// uses circle and dot-circle, others square and check-square, as far fa-<name> fa-lg.
		if (!ditem.getUseCheckYNimage()) return "";
		
		Relation relation = AppSchemaUtil.getRelatedLastRelation(AppSchemaUtil.getRelation(sitem));
		if (relation == null) return "";
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("<i");
		
		if (!relation.getDisplaynotcheckeditem()) {
			sb.append(" th:if=\"${").append(name).append(".choose}\"");
		}
		
		String iconClass, checkIconClass;
		
		if ("radio".equals(relation.getType())) {
			iconClass = "circle";
			checkIconClass = "dot-circle";
		} else {
			iconClass = "square";
			checkIconClass = "check-square";
		}
		
		sb.append(" th:class=\"${").append(name).append(".choose ?")
			.append(" 'far fa-").append(checkIconClass).append(" fa-lg'")
			.append(" : 'far fa-").append(iconClass).append(" fa-lg'}\"")
			.append("></i>");
		
		return sb.toString();
		
	}
	
	protected String gValueOf_calendarinput(String mtype, Displayitem ditem,
			Modelitem mitem, Modelitem pitem, String id, String name,
			String labelid, boolean isReadOnlyFlag, boolean isMultipleFlag,
			Control control, ThBodyGeneratorDisplayitem_update thgen_ditem,
			CSSLayout cssLayout) {

		StringBuilder sb = new StringBuilder();

		// The store item supplies the select name for the control-type wrapper.
		Modelitem sitem = AppSchemaUtil.getModelitem(name,
				AppSchemaUtil.getStoreModel(pmodel));

		String sname = createSelectName(ditem, sitem);
		// A true result means the input half is closed with </th:block> and followed by a second
		// wrapper call with extra flags and a read-only value span.
		boolean isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half(false, 
				id, sname, pitem, control, false, sb);

		String valueEl = gValueEl(id, name, mitem, isMultipleFlag, pitem, ditem);

		if (!isReadOnlyFlag) {

			sb.append(thgen_ditem.gValueOf_calendarinput(mtype, ditem, mitem, pitem, id, name, labelid, valueEl, isReadOnlyFlag, isMultipleFlag, control, labelid));
			// Range type normal adds the no-selection checkbox, which is written only for
			// condition models.
			if ("normal".equals(ditem.getSelectinputRangetype())) {
				sb.append(gNoselectionCheckbox(ditem, pmodel));
			}
			if (isControlTypeReadOnly) {
				sb.append("</th:block>");
				thgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, false, sb, false, true);
				sb.append(getReadonlyValueTag(labelid, valueEl, ditem)).append("</th:block>");
			}
		} else {

			// Read-only display uses a ReferenceLinkage span carrying dateSubformat when a
			// subformat is set, and a plain read-only span otherwise.
			String dateSubformat = (ditem != null) ? ditem.getSubformat() : null;
			if (StringUtils.isNotBlank(dateSubformat)) {
				sb.append("<span data-dojo-type=\"wagby/ReferenceLinkage\"")
					.append(" th:id=\"").append(getThLiteralReplacement(labelid)).append("\"")
					.append(gThValue(valueEl))
					.append(" data-dojo-props=\"dateSubformat: '").append(dateSubformat).append("'\"")
					.append("></span>");
			} else {
				sb.append(getReadonlyValueTag(labelid, valueEl, ditem));
			}

		}

		if ("updateList".equals(getActionType())) {
			// 明細リストの場合は、項目を囲むコンテナを出力しない
			setIgnoreIndentMark(sb);
			return sb.toString();
		}

		StringBuilder fieldContainer = new StringBuilder();
		
		fieldContainer.append("<div");
		
		if (!isMultipleFlag) {	// 複数扱いではない
		
			// A single field gets the field_ container id, the div class and, outside condition
			// screens, the div style; multiple fields only get repeatItemContainer.
			fieldContainer.append(getFieldContainerId(labelid));
			
			String divclass = getDivClass(cssLayout, ditem, pmodel);
			if (StringUtils.isNotBlank(divclass)) {
				fieldContainer.append(gAttrTag("class", divclass));
			}
			
			if (!"condition".equals(getActionType())) {
				String divStyle = getDivStyle(pmodel, ditem, getActionType());
				if (StringUtils.isNotBlank(divStyle)) {
					fieldContainer.append(gAttrTag("th:style", getThLiteralReplacement(divStyle)));
				}
	
			}
			
		} else {
			
			fieldContainer.append(gAttrTag("class", "repeatItemContainer"));
			
		}
		
		// The title from gThTitle is added to either kind of container before the content.
		fieldContainer.append(gThTitle(id, ditem, getActionType()));
			
		fieldContainer.append(">")
			.append(sb.toString())
			.append("</div>");

		return fieldContainer.toString();
		
	}

	protected void setIgnoreIndentMark(StringBuilder sb) {
		// Surrounds the fragment with BEGIN_IGNORE_INDENT and END_IGNORE_INDENT comment markers.
		sb.insert(0, "<!--BEGIN_IGNORE_INDENT-->")
			.append("<!--END_IGNORE_INDENT-->");
	}
	
	protected String gValueOf_input_date(Displayitem ditem, Modelitem mitem,
			Modelitem pitem, String id, String name, String labelid,
			boolean isReadOnlyFlag, boolean isMultipleFlag, Control control,
			ThBodyGeneratorDisplayitem_update thgen_ditem) {
		// Delegates entirely to the display item generator.
		return thgen_ditem.gValueOf_input_date(ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
	}

	protected String gValueOf_selectinput_date(Displayitem ditem, Modelitem mitem,
			Modelitem pitem, String id, String name, String labelid,
			boolean isReadOnlyFlag, boolean isMultipleFlag, Control control,
			ThBodyGeneratorDisplayitem_update thgen_ditem) {
		StringBuilder sb = new StringBuilder();
		thgen_ditem.gValueOf_selectinput_date(sb, ditem, mitem, pitem, id, name, labelid, isReadOnlyFlag, isMultipleFlag, control);
		return sb.toString();
	}

	protected String gValueOf_selectinput_time(Displayitem ditem, Modelitem mitem,
			Modelitem pitem, String id, String name, String labelid,
			boolean isReadOnlyFlag, boolean isMultipleFlag, Control control,
			ThBodyGeneratorDisplayitem_update thgen_ditem, CSSLayout cssLayout) {
		
		StringBuilder sb = new StringBuilder();

		// The value expression is built once and shared by the input and the read-only views.
		String valueEl = gValueEl(id, name, mitem, isMultipleFlag, pitem, ditem);
		
		if (isReadOnlyFlag) {
			sb.append(getReadonlyValueTag(labelid, valueEl));
		} else {
			Modelitem sitem = AppSchemaUtil.getModelitem(name, AppSchemaUtil.getStoreModel(pmodel));

			String sname = createSelectName(ditem, sitem);
			boolean isControlTypeReadOnly = thgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, false, sb);

			StringBuilder timeValueEl = new StringBuilder();
			// The time value is wrapped in a literal substitution prefixed with T: value v becomes
			// |Tv|.
			timeValueEl.append("|T").append(valueEl).append("|");
			
			sb.append(thgen_ditem.gValueOf_selectinput_time(ditem, mitem, pitem, id, name, labelid, timeValueEl.toString(), isReadOnlyFlag, isMultipleFlag, control));
			
			if ("normal".equals(ditem.getSelectinputRangetype())) {
				sb.append(gNoselectionCheckbox(ditem, pmodel));
			}
			if (isControlTypeReadOnly) {
				sb.append("</th:block>");
				thgen_ditem.gAppendControl_before_half(false, id, sname, pitem, control, false, sb, false, true);
				sb.append(getReadonlyValueTag(labelid, valueEl)).append("</th:block>");
			}
		}
		
		// On update lists the fragment is returned without a container and, unlike the calendar
		// input, without ignore-indent markers.
		if ("updateList".equals(getActionType())) {
			return sb.toString();
		}
		
		StringBuilder fieldContainer = new StringBuilder();
		
		fieldContainer.append("<div").append(getFieldContainerId(labelid));
		
		String divclass = getDivClass(cssLayout, ditem, pmodel);
		if (StringUtils.isNotBlank(divclass)) {
			fieldContainer.append(gAttrTag("class", divclass));
		}
		
		if (!"condition".equals(getActionType())) {
			String divStyle = getDivStyle(pmodel, ditem, getActionType());
			if (StringUtils.isNotBlank(divStyle)) {
				fieldContainer.append(gAttrTag("th:style", getThLiteralReplacement(divStyle)));
			}
		}
		fieldContainer.append(gThTitle(id, ditem, getActionType()));
			
		fieldContainer.append(">")
			.append(sb.toString())
			.append("</div>");

		return fieldContainer.toString();
	}

	/**
	 * コントロール種別が Readonly かどうかで CSS class を切り替える式を返します。
	 * 
	 * @param sid
	 * @param pmodelId
	 * @param pitemName
	 * @param labelClass
	 * @return
	 */
	protected String getThReadonlyCSSClass(String sid, String pmodelId,
			String pitemName, String labelClass) {
		
		StringBuilder thClass = new StringBuilder();
		// For labelClass lbl the expression yields lbl_readonly when #jfc.getControlType2 reports
		// Readonly for the given screen, model and item, and lbl otherwise.
		thClass.append("${#jfc.getControlType2(#request, '").append(sid).append("'")
			.append(", '").append(pmodelId).append("'")
			.append(", '").append(pitemName).append("'")
			.append(") eq 'Readonly' ? '").append(labelClass).append("_readonly'")
			.append(" : '").append(labelClass).append("'}");
		
		return thClass.toString();
	}

	protected String getFieldContainerId(String labelid) {
		// The id is field_ plus the label id cut before its last _005b, so a_005bx gives field_a;
		// an id without it is used whole.
		return gAttrTag("th:id",
					getThLiteralReplacement(
							"field_" + StringUtils.substringBeforeLast(labelid, "_005b")
					)
			);
	}
	
	protected String getRangeConditionNoselection(Displayitem ditem, Model pmodel, Displaycondition displaycondition) {
		// Only the upper bound of a range gets the checkbox, taken from its lower counterpart:
		// price2jshparam looks up price1jshparam in the display condition.
		if (!StringUtils.endsWith(ditem.getName(), "2jshparam")) return "";
		
		String target_name = StringUtils.substringBefore(ditem.getName(), "2jshparam") + "1jshparam";
		return gNoselectionCheckbox(AppSchemaUtil.getDisplayitem(target_name, displaycondition), pmodel);
	}
	
	/**
	 * 条件パートの場合、未選択を条件とするかどうかのチェックボックスを出力します
	 * @return
	 */
	protected String gNoselectionCheckbox(Displayitem ditem, Model pmodel) {
		
		StringBuilder sb = new StringBuilder();
		
		// Each early return yields an empty string: non-condition models, no no-selection label,
		// multiple store items, masterref items, and storeref items whose relation is not search.
		Model cmodel = (Model) pmodel.getIdrefAsIRNode();
		
		if (cmodel == null || !"condition".equals(cmodel.getType())) {
			return sb.toString();
		}
		
		String target_name = JavaSourceGenerator.normalizeModelitemName(ditem.getName());
		
		Modelitem cmitem = AppSchemaUtil.getModelitem(target_name, cmodel);
		
		String noselection_label = AppSchemaUtil.getNoselection(cmitem, cmodel, project);
		
		if (StringUtils.isEmpty(noselection_label)) return sb.toString();
		
		Model smodel = AppSchemaUtil.getStoreModel(cmodel);
		
		if (smodel != null) {
			Modelitem smitem = AppSchemaUtil.getModelitem(ditem.getName(), smodel);
			if (smitem != null && smitem.getMultiple()) {
				return sb.toString();
			}
		}

		if ("masterref".equals(cmitem.getType())) return sb.toString();
		
		Model refmodel = null;
		
		if ("storeref".equals(cmitem.getType())) {
			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(cmitem);
			if (relation == null || !"search".equals(relation.getType())) {
				return sb.toString();
			}
			refmodel = (Model) relation.getIdrefAsIRNode();
		}
		
		// The no-selection label is registered under a check.noselection resource key.
		String rkey = createResourceKey("check.noselection", noselection_label);
		JFCAppResourceGenerator.put(rkey, noselection_label);

		String child_name = AppSchemaUtil.getChildPart(ditem.getName());
		
		// The checkbox is named noselection_jshparam[child] with converted brackets and is checked
		// when the model's noselection_jshparam array contains the child name, or child_<first
		// key> when the reference model has a composite key.
		String labelid = AppSchemaUtil.createNameAttribute_th(project, "noselection_jshparam", pmodel)
			+ convertJavaVariableString("[")
			+ child_name
			+ convertJavaVariableString("]")
			;
		labelid = getThLiteralReplacement(labelid);
		
		String noselectionKey = convertELId(pmodel.getId()) + "." + convertELProperty("noselection_jshparam");

		StringBuilder pkeys = new StringBuilder();
		PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(refmodel);
		if (r_pkeys != null && r_pkeys.length > 1) {
			pkeys.append(child_name).append("_").append(r_pkeys[0].getName());
		} else {
			pkeys.append(child_name);
		}
		
		sb.append("<div class=\"noselectionCheckContainer\">").append(CR)
			.append("<input data-dojo-type=\"dijit/form/CheckBox\" type=\"checkbox\"")
			.append(" th:id=\"").append(labelid).append("\"")
			.append(" th:name=\"").append(labelid).append("\"")
			.append(" th:value=\"").append(child_name).append("\"")
			.append(" th:checked=\"${#arrays.contains(").append(noselectionKey).append(", '").append(pkeys).append("')}\"/>").append(CR)
			.append("<label th:for=\"").append(labelid).append("\" class=\"checkRadioLabel\"")
			.append(" th:text=\"").append(wrapMessageEl(rkey)).append("\"></label>").append(CR)
			.append("</div>").append(CR)
			;
		
		return sb.toString();
	}
 
	/**
	 * readonly 指定の項目を出力する
	 * @param labelid
	 * @param valueEl
	 * @return
	 */
	public String getReadonlyValueTag(String labelid, String valueEl) {
		return getReadonlyValueTag(labelid, valueEl, null, null);
	}
	
	public String getReadonlyValueTag(String labelid, String valueEl, String thIf) {
		return getReadonlyValueTag(labelid, valueEl, thIf, null);
	}
	
	public String getReadonlyValueTag(String labelid, String valueEl, Displayitem ditem) {
		return getReadonlyValueTag(labelid, valueEl, null, ditem);
	}
	
	/**
	 * readonly 指定の項目を出力する
	 * @param labelid
	 * @param valueEl
	 * @return
	 */	
	public String getReadonlyValueTag(String labelid, String valueEl, String thIf, Displayitem ditem) {
		
		StringBuilder sb = new StringBuilder();

		// Without a display item no style is added; a style is appended after style= as given, so
		// it must carry its own quotes.
		String style = (ditem != null) ? ditem.getStyle() : "";
		
		sb.append("<span");
		
		if (StringUtils.isNotBlank(thIf)) {
			sb.append(gAttrTag("th:if", thIf));
		}
		
		// The span id is content_ plus the label id, its name is the label id, and the value is
		// shown through gThText.
		sb.append(gAttrTag("th:id", getThLiteralReplacement("content_" + labelid)))
			.append(gAttrTag("th:name", getThLiteralReplacement(labelid)))
			.append(gThText(valueEl));

		if (StringUtils.isNotBlank(style)) {
			sb.append(" style=").append(style);
		}
		
		sb.append("></span>");
		
		return sb.toString();
		
	}
	
	protected boolean isDisplayRoleidNumber(Model refmodel, Modelitem sitem) {
		
		// False without a reference model; otherwise true when its roleid type is basic in
		// JavaSourceGenerator's sense.
		if (refmodel == null) return false;
		
		String _type = AppSchemaUtil.getModelitemType(project, refmodel.getId(), sitem, "roleid");
		
		if (JavaSourceGenerator.isBasicType(_type)) {
			return true;
		}

		return false;
	}
	
	/**
	 * roleid 表示用の data-dojo-type 属性を取得
	 * @return
	 */
	protected String getDisplayRoleidDojoType(Model refmodel, Modelitem sitem) {

		// Basic-typed roleids use dijit/form/NumberTextBox, others wagby/TextBox.
		if (isDisplayRoleidNumber(refmodel, sitem)) {
				
			return gAttrTag("data-dojo-type", "dijit/form/NumberTextBox");
			
		}
		
		return gAttrTag("data-dojo-type", "wagby/TextBox");
		
	}
	
	/**
	 * リレーション先のid を参照する式を出力（複数主キーにも対応）
	 * @param itemValueEl
	 * @param sitem
	 * @return
	 */
	protected String getIdItemNames(String itemValueEl, Modelitem sitem) {
		
		// Items without a relation, or whose related model has no keys, use <el>.id.
		String idName =  itemValueEl + ".id";
		
		Relation relation = AppSchemaUtil.getRelationTypeExceptRef(sitem);
		
		if (relation == null) {	// 基本属性
			return idName;
		}

		Model rmodel = (Model) relation.getIdrefAsIRNode();
		PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
		if (pkeys == null || pkeys.length == 0) {
			return idName;
		}
		
		// The first key always reads .id; each further key adds <el>.<name>Jshpkey, with its
		// refname and _ in front when set (names pass through convertELProperty). With a second
		// key code the result is #strings.concat(c.id, '<sep>', c.codeJshpkey), sep being
		// PrimaryKeyUtils.PKEY_SEPARATOR().
		List<String> idItemNames = new ArrayList<String>();
		
		idItemNames.add(idName);
		for (int i = 1; i < pkeys.length; i++) {
			PrimaryKey pkey = pkeys[i];
			String name = pkey.getName();
			String refName = pkey.getRefname();
			if (StringUtils.isBlank(refName)) {
				name = itemValueEl + "." + convertELProperty(name) + "Jshpkey";
			} else {
				name = itemValueEl + "." + convertELProperty(refName + "_" + name) + "Jshpkey";
			}
			idItemNames.add(name);
		}
		if (idItemNames.size() == 1) {
			return idItemNames.get(0);
		} else {
			String separator = ", '" + PrimaryKeyUtils.PKEY_SEPARATOR() + "', "; 
			return "#strings.concat(" + String.join(separator, idItemNames) + ")";
		}
	}

	/**
	 * リスト表示のコントロールカラムの出力（シンプルな場合）
	 * @return
	 */
	protected String gShowConditionBatchProcessCheckboxColumn() {
		// Empty here; for showList, gBeginTable places this result in front of the sort variables.
		return "";
	}

	/**
	 * セレクト方式入力の項目名（サフィックス付き）を配列で返します
	 * @param name 項目名
	 * @param selectinput (Y, YM, YMD, H, HM, HMS の何れか)
	 * @return
	 */
	public static String[] getSelectinputItemName(String name, String selectinput) {
		
		// Suffixes are added by containment: YMD gives _yearjshparam, _monthjshparam and
		// _dayjshparam, HM gives _hourjshparam and _minutejshparam, and Y alone gives only the
		// year.
		List<String> selectinputNames = new ArrayList<String>();
		
		if (StringUtils.contains(selectinput, "Y")) {
			selectinputNames.add(name + "_yearjshparam");
		}
		if (StringUtils.contains(selectinput, "YM")) {
			selectinputNames.add(name + "_monthjshparam");
		}
		if (StringUtils.contains(selectinput, "YMD")) {
			selectinputNames.add(name + "_dayjshparam");
		}
		if (StringUtils.contains(selectinput, "H")) {
			selectinputNames.add(name + "_hourjshparam");
		}
		if (StringUtils.contains(selectinput, "HM")) {
			selectinputNames.add(name + "_minutejshparam");
		}
		if (StringUtils.contains(selectinput, "HMS")) {
			selectinputNames.add(name + "_secondjshparam");
		}
		return selectinputNames.toArray(new String[0]);
	}

	/**
	 * NUMBERBOX の numberFormat の値をコンバートします
	 * @param id
	 * @param numberformat
	 * @return
	 */
	public static String convertNumberFormat(String id, String numberformat) {
		return convertNumberFormat(id, numberformat, "");
	}

	public static String convertNumberFormat(String id, String numberformat, String postfix) {
		
		// The format is trimmed; SESSION... reads a session attribute named by its key part,
		// ATTRIBUTE... a request attribute, and ${ name } becomes id.name plus postfix (id x gives
		// x.name). Anything else is quoted as a literal, so #,##0 gives '#,##0'.
		numberformat = StringUtil.removePreAndPostWhitespace(numberformat);
		
		if (numberformat.startsWith("SESSION")) {
			
			String keypart = AppSchemaUtil.retrieveKeyPartFromFormatString(numberformat);

			numberformat = "#session.getAttribute('" + keypart + "')";
			
		} else if (numberformat.startsWith("ATTRIBUTE")) {// リクエストスコープ
			
			String keypart = AppSchemaUtil.retrieveKeyPartFromFormatString(numberformat);
			
			numberformat = "#httpServletRequest.getAttribute('" + keypart + "')";

		} else if (numberformat.startsWith("${") && numberformat.endsWith("}")) {
			
			String itemname = numberformat.substring(2, numberformat.length() - 1);
			itemname = StringUtil.removePreAndPostWhitespace(itemname);
			numberformat = id + "." + itemname + postfix;

		} else {

			numberformat = "'" + numberformat + "'";

		}
		return numberformat;
	}

	/**
	 * 要素IDを判定する JavaScript の if 文の先頭部分を取得
	 * @param label_id
	 * @return
	 */
	protected String gLabelIdIf(String label_id) {
		StringBuilder condition = new StringBuilder();
		// A label id holding ${iterStat.count} after position 0 is matched by prefix and suffix:
		// a_${iterStat.count}_b gives if (idElement.startsWith('a_') && idElement.endsWith('_b'))
		// {, and other ids compare for equality. Text must follow the placeholder so the split
		// yields a second part.
		if (label_id.indexOf("${iterStat.count}") > 0) {
			String[] splittedId = label_id.split("\\$\\{iterStat.count\\}");
			condition.append("idElement.startsWith(").append(StringUtils.wrap(splittedId[0], "'")).append(")")
				.append(" && idElement.endsWith(").append(StringUtils.wrap(splittedId[1], "'")).append(")")
				;
		} else {
			condition.append("idElement == ").append(StringUtils.wrap(label_id, "'"));
		}
		condition.insert(0, "if (").append(") {");
		return condition.toString();
	}

}
