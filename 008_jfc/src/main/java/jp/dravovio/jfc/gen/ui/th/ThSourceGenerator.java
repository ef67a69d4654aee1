/*
 * Base for generators that write one Thymeleaf HTML page per action. process calls init, takes the
 * page source from the subclass's process0, and drops script-reference lines whose JavaScript file
 * is not found in the project directories and does not belong to the current action. The filtered
 * text is then written through createSource. When isTiles is false or the file is a redirect, it
 * goes out as one file. Otherwise it is split into per-section, javascript and beandef fragments,
 * each headed by the JSP lines from gTilesJspInit. Helpers supply the import list, debug comments,
 * a generator-name marker and chart markup.
 */
package jp.dravovio.jfc.gen.ui.th;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.GoogleMapScriptManager;
import jp.dravovio.jfc.gen.JFCAppResourceGenerator;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.JspSourceGenerator;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaychart;
import jp.dravovio.jfc.gen.appschema.Displaymap;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Thymleafソースジェネレータスーパークラス.
 * JspSourceGeneratorのサブクラス。
 */
public abstract class ThSourceGenerator extends JspSourceGenerator {
	/**
	 * Set by process when the bare file name starts with "redirect"; such pages are never split
	 * into fragments.
	 */
	protected boolean isRedirectJspFlag;

	protected static ResourceManager x2aj_rman = ResourceManager.getInstance("x2aj");

	/**
	 * コンストラクタ.<br/>
	 * @param project projectタグエレメントのインスタンス.
	 * @param action actionタグエレメントのインスタンス.
	 * @param presentation presentationタグエレメントのインスタンス.
	 */
	public ThSourceGenerator(Project project, Action action, Presentation presentation){
		super(project, action, presentation);
	}

	/**
	 * getEncoding
	 */
	public String getEncoding(){
		return JavaSourceGenerator.getWebEncoding(this.project);
	}

	/**
	 * ファイル名取得メソッドの抽象化.
	 */
	public abstract String getFilename();

	/**
	 * ファイル名サフィックス取得.
	 * @return html拡張子を返す。
	 */
	public String getFileSuffix(){
		return ".html";
	}

	/**
	 * getAction
	 */
	public Action getAction(){
		return this.action;
	}

	/**
	 * getActionType
	 */
	protected abstract String getActionType();

	/**
	 * getPresentation
	 */
	public Presentation getPresentation(){
		return this.presentation;
	}

	/**
	 * アクショングラフのIDREF.
	 * @return IDREF文字列.
	 */
	public String getActionIdref(){
		// Requires an action: with none, getAction() returns null and this call throws
		// NullPointerException.
		return getAction().getIdref();
	}

	/**
	 * isTiles.
	 * @return tiles利用を使用する場合はtrue.
	 */
	public boolean isTiles(){
		return false;
	}

	/**
	 * 処理実行.
	 * <ul>
		 * <li>init実行</li>
		 * <li>process0実行</li>
	 * </ul>
	 */
	public void process(){
		init();

		String filename = getFilename();
		// Tested on the name from getFilename, before the templates path and model id are added.
		this.isRedirectJspFlag = filename.startsWith("redirect");
		filename = getTemplatesPath() + File.separator + addModelidToFilename(getAction(), filename);

		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;

		try {
			String dirbase0 = this.project.getBasedir() + File.separator + getPackageName() + File.separator;
			String dirbase1 = "webpage" + File.separator;

			// Lines beginning with this prefix are script references whose source path is checked
			// below.
			String checkLine = "<script type=\"text/javascript\" src=";

			br = new BufferedReader(new StringReader(process0()));

			String line = null;

			while((line = br.readLine()) != null){
				if(line.startsWith(checkLine)){
					// The +1 skips the opening quote of the src value.
					String _rest = line.substring(checkLine.length()+1);

					String terminalSymbol;

					// The path ends at a query mark if there is one, else at the closing quote:
					// for src="order/list.js?v=2" the id is order/list.js.
					if(_rest.contains("?")) {
						terminalSymbol = "?";
					} else {
						terminalSymbol = "\"";
					}

					String _fid = _rest.substring(0, _rest.indexOf(terminalSymbol));

					File _file0 = new File(dirbase0 + _fid);

					// dojo.js and anything under system/ are always kept. Other paths are kept
					// when the file exists under basedir/package name, or under webpage relative
					// to the working directory.
					if(!StringUtils.endsWith(_fid, "dojo.js") && !StringUtils.startsWith(_fid, "system/") && !_file0.exists()){
						File _file1 = new File(dirbase1 + _fid);

						if(!_file1.exists()){
							int _ptr = _fid.indexOf("/");

							// 自分自身を参照しているとみなせるもののみにフィルタ
							if(getAction() != null && _ptr > 0) {
								String mid = _fid.substring(0, _ptr);

								if(!getAction().getIdref().equals(mid)) continue;
							} else {
								continue;
							}
						}
					}
				}
				
				sb.append(line);
				sb.append(CR);
			}

		} catch (IOException ignore) {
			// silently ignore
		} finally {
			if(br != null) {
				try {
					br.close();
				} catch (IOException ignore) {}
			}
		}

		String content = sb.toString();

		// isTiles returns false in this class, so the split runs only for generators where it
		// returns true.
		if(isTiles() && !this.isRedirectJspFlag){
			String line = null;

			StringBuilder javascript_code = new StringBuilder();
			StringBuilder bean_code = new StringBuilder();

			javascript_code.append(gTilesJspInit());
			bean_code.append(gTilesJspInit());

			boolean isJavaScriptCreateFlag = false;
			boolean isBeanDefCreateFlag = false;

			Map tmap = new HashMap();

			// tidref
			String tid = null;

			// StringTokenizer treats each character of CR as a delimiter, so empty lines disappear
			// from the fragments.
			StringTokenizer st = new StringTokenizer(content, CR);

			while(st.hasMoreTokens()){
				line = st.nextToken();

				// One-line script tags go to the javascript fragment; since this branch does not
				// skip the section check, a script line inside a begin/end section is copied into
				// that section too.
				if(line.startsWith("<script") && line.endsWith("</script>")){
					isJavaScriptCreateFlag = true;
					// スクリプト参照にビルドタイムスタンプを付加する
					javascript_code.append(line.replaceFirst("\\.js\"","\\.js\\?\\${application.__jfc_buildTimestamp}\"")).append(CR);
				}
				else if(line.startsWith("<bean:define")){
					isBeanDefCreateFlag = true;
					bean_code.append(line + CR);
				}
				else {
					// A "<!-- begin X -->" marker opens section X and an "<!-- end" marker closes
					// it. The markers themselves are not copied, and plain lines outside any
					// section are discarded.
					if(line.startsWith("<!-- begin")){
						String s = line.substring("<!-- begin ".length());
						tid = s.substring(0, s.length() - " -->".length());

						continue;
					}else if(line.startsWith("<!-- end")){
						tid = null;

						continue;
					}
				}

				if(tid != null){
					StringBuilder sb0 = (StringBuilder)tmap.get(tid);

					// A section's buffer is created on first use with the JSP header, so repeated
					// begin markers with the same name append to one fragment.
					if(sb0 == null){
						sb0 = new StringBuilder();
						sb0.append(gTilesJspInit());

						tmap.put(tid, sb0);
					}

					sb0.append(line + CR);
				}
			}

			Iterator it = tmap.keySet().iterator();

			while(it.hasNext()){
				tid = (String)it.next();

				StringBuilder sb0 = (StringBuilder)tmap.get(tid);

				// Each section becomes its own file, named by appending an underscore and the
				// section name to the output path.
				String tfilename = filename + "_" + tid;
				String tcontent = sb0.toString();

				createSource(getGeneratorClassName() + tcontent, tfilename, getPackageName(), false);
			}

			if(isJavaScriptCreateFlag){
				String tfilename = filename + "_" + "javascript";
				String tcontent = javascript_code.toString();

				Displaymap displaymap = AppSchemaUtil.findDisplaymap(getPresentation());

				// For a Google map, the map's ready script and presentation script are appended
				// after the script lines, but only if a script manager exists for the project.
				if(displaymap != null && "google".equals(displaymap.getType())){
					StringBuilder __sb = new StringBuilder(tcontent);

					GoogleMapScriptManager gmsm = GoogleMapScriptManager.getInstance(this.project);
					if(gmsm != null) {
						__sb.append(gmsm.getReadyScript());
						__sb.append(gmsm.getScript(getPresentation()));

						tcontent = __sb.toString();
					}
				}

				// 組織図が定義されている場合はデータソースを出力する
				if(getAction() != null && AppSchemaUtil.isJgroupnodeOrgChartDefined(AppSchemaUtil.getModel(this.project, getAction().getIdref()), getAction())){
					// The added script sets datasource to the __jfc_groupChart value unescaped, or
					// to null when that attribute is null.
					tcontent = tcontent + "<script type=\"text/javascript\">\r\n"
						+ "let datasource = "
						+ "<c:choose><c:when test=\"${__jfc_groupChart != null}\"><c:out value=\"${__jfc_groupChart}\" escapeXml=\"false\"/></c:when><c:otherwise>null</c:otherwise></c:choose>;\r\n"
						+ "</script>\r\n";
				}

				createSource(getGeneratorClassName() + tcontent, tfilename, getPackageName(), false);
			}

			if(isBeanDefCreateFlag){
				String tfilename = filename + "_" + "beandef";
				String tcontent = bean_code.toString();

				createSource(getGeneratorClassName() + tcontent, tfilename, getPackageName(), false);
			}
		}
		else {
			createSource(getGeneratorClassName() + content, filename, getPackageName(), false);
		}

		// The stylesheet fragment is written for split pages, pages without an action, and actions
		// whose id starts with searchList; a blank reference from gStyleSheetRef writes nothing.
		if((isTiles() && !this.isRedirectJspFlag) || getAction() == null || getAction().getId().startsWith("searchList")){
			// create stylesheet.jsp
			String styleSheetRef = gStyleSheetRef();

			if(StringUtils.isNotBlank(styleSheetRef)){
				StringBuilder stylesheetCode = new StringBuilder();

				stylesheetCode.append(getGeneratorClassName());

				stylesheetCode.append(gTilesJspInit());
				stylesheetCode.append(styleSheetRef);

				StringBuilder tfilename = new StringBuilder();
				tfilename.append(filename).append("_").append("stylesheet");

				createSource(stylesheetCode.toString(), tfilename.toString(), getPackageName(), false);
			}
		}
	}

	/**
	 * tiles対応
	 */
	@Override
	protected String gTilesJspInit(){
		StringBuilder sb = new StringBuilder();

		// Header for every fragment: the page directive with the web encoding and optional
		// imports, then the jfcapp bundle.
		sb.append("<%@ page pageEncoding=\"").append(getEncoding()).append("\"");

		String[] importlist = getImportList();

		if(importlist != null && importlist.length > 0) {
			sb.append(CR).append("    import=\"");

			// Imports are joined by commas with none trailing: two entries give import="A,B".
			for(int i = 0; i < importlist.length; i++) {
				sb.append(importlist[i]);

				if(i + 1 < importlist.length) sb.append(",");
			}

			sb.append("\"");
		}

		sb.append(" %>").append(CR);

		sb.append("<fmt:setBundle basename=\"jfcapp\"/>").append(CR);

		return sb.toString();
	}

	/**
	 * 初期化.
	 */
	public void init(){}

	/**
	 * 処理実装.
	 * @return HTMLページを構成するソース.
	 */
	public abstract String process0();

	/**
	 * equals.
	 * @param o 比較対象オブジェクト.
	 */
	public boolean equals(Object o){
		boolean ret = false;

		// Two generators are equal when they produce the same file name and suffix, whatever their
		// subclass or action.
		if(o != null && (o instanceof ThSourceGenerator)){
			ThSourceGenerator jsg = (ThSourceGenerator)o;

			if(getFilename().equals(jsg.getFilename()) && getFileSuffix().equals(jsg.getFileSuffix())) ret = true;
		}

		return ret;
	}

	/**
	 * import文のリスト.
	 * @return import文リスト.
	 */
	protected String[] getImportList(){
		List<String> importList = new ArrayList<>();

		// モバイルの場合はBaseControllerをimportする
		if(AppSchemaUtil.isMobile(getPresentation())) {
			importList.add("jp.dravovio.jfc.controller.BaseController");
		}

		if(getAction()!=null){
			Model _model = AppSchemaUtil.getModel(this.project, getAction().getIdref());

			// ワークフローを使用するモデルの場合はWorkEventをimportする
			if(_model!=null && _model.getWorkflow()){
				importList.add("jp.dravovio.workflow.WorkEvent");
			}
		}

		return importList.toArray(new String[0]);
	}

	/**
	 * gRequestFormBegin
	 */
	public String gRequestFormBegin(String name, String actionref, String code, String basetab){
		// Delegates to the five-argument overload with null as the fourth argument.
		return gRequestFormBegin(name, actionref, code, null, basetab);
	}

	/**
	 * gRequestFormEnd.
	 */
	protected String gRequestFormEnd(String basetab){
		return "";
	}

	/**
	 * コメント内容生成.
	 */
	protected String gComment(String comment){
		// projectタグのdebug値がtrueの場合のみコメントを出力する
		if(!this.project.getDebug()) return "";

		StringBuilder sb = new StringBuilder();

		// The output is a JSP comment naming the concrete generator class and the given text.
		sb.append("<%-- ").append(getClass().getName()).append("::").append(comment).append(" --%>").append(CR);

		return sb.toString();
	}

	/**
	 * ジェネレータクラス名を先頭に出力
	 *     システムプロパティ jfc.output.genclassname が必要
	 */
	protected String getGeneratorClassName(){
		// Only the presence of the property matters; its value is ignored.
		return System.getProperty("jfc.output.genclassname")!=null ? "<%-- genclassname:" + getClass().getName() + " --%>" + CR : "";
	}

	public String getTemplatesPath(){
		return "WEB-INF" + File.separator + "classes" + File.separator + "templates";
	}

	protected String gDisplaychart(Displaychart displaychart){
		StringBuilder sb = new StringBuilder();

		Action action = getAction();

		// Without an action no chart is produced, since both the canvas id and the resource key
		// need it.
		if(action == null) return "";

		String title = displaychart.getTitle();
		String rkey = null;

		// When the title is null no key is registered and the heading gets no th:text, so it
		// renders empty.
		if(title != null){
			// generate resource key
			rkey = JFCAppResourceGenerator.createModelResourceKey(action.getIdref(), "chart." + displaychart.getId() + ".title", title);
			// put message resource
			JFCAppResourceGenerator.put(rkey, title);
		}

		sb.append("<div style=\"margin: 0 10px;\">").append(CR).append("<h4 style=\"margin: 0; text-align: center;\"");
		if(StringUtils.isNotBlank(rkey)){
			sb.append(" th:text=\"#{").append(rkey).append("}\"");
		}
		sb.append("></h4>").append(CR);
		// The canvas id joins the action id, the chart id and "_chart": action sales with chart c1
		// gives sales_c1_chart; height and width are copied as given.
		sb.append("<canvas id=\"").append(action.getId()).append("_").append(displaychart.getId()).append("_chart").append("\"")
			.append(" height=\"").append(displaychart.getHeight()).append("\"")
			.append(" width=\"").append(displaychart.getWidth()).append("\"")
			.append("/>").append(CR)
			.append("</div>").append(CR);

		return sb.toString();
	}
}
