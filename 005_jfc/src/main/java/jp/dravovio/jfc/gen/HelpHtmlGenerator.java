/*
 * Generates one HTML help page for a single action. The constructor picks a template under
 * template/html from the action's type, and for showList from its view, then binds a
 * FileTemplateManager to that template and the UTF-8 encoding. process0 supplies the encoding and
 * the action description to the template and returns the filled result. process adds an optional
 * marker comment and hands the page to createSource, which names it after the action and places it
 * under webpage/help.
 */
package jp.dravovio.jfc.gen;

import java.io.File;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;

@Deprecated
public class HelpHtmlGenerator extends SourceGenerator implements IGeneratorFactory {

	/**
	 * Supplies the type, view and id used to choose the template, the description used as the page
	 * title, and the output file name.
	 */
	protected Action action;

	/**
	 * Created once in the constructor and bound to the chosen template; process0 adds its values
	 * to this same instance.
	 */
	protected FileTemplateManager tplman = null;

	/**
	 * HTMLテンプレートのパス。
	 */
	public final static String templatefilename_base = "template" +File.separator + "html" + File.separator;

	/**
	 * 文字コード
	 */
	private String enc = "UTF-8";

	public HelpHtmlGenerator(Project project, Action action) {
		super(project);
		this.action = action;
		// テンプレートファイル
		String templatefilename = templatefilename_base;

		// The type decides the template suffix. For example, type "showList" with view "map"
		// yields template/html/__help_showlist_mapview.html, built with the platform separator.
		String type = action.getType();

		if ("show".equals(type)) {
			templatefilename += "__help_show.html";
		} else if ("showList".equals(type)) {
			String view = action.getView();
			if ("calendar".equals(view)) {
				templatefilename += "__help_showlist_calendarview.html";
			} else if ("map".equals(view)) {
				templatefilename += "__help_showlist_mapview.html";
			} else if ("total".equals(view)) {
				templatefilename += "__help_showlist_totalview.html";
			} else {
				templatefilename += "__help_showlist.html";
			}
		} else if ("insert".equals(type)) {
			templatefilename += "__help_insert.html";
		} else if ("update".equals(type)) {
			templatefilename += "__help_update.html";
		} else if ("delete".equals(type)) {
			templatefilename += "__help_delete.html";
		} else if ("copy".equals(type)) {
			templatefilename += "__help_copy.html";
		} else if ("jobentry".equals(type)) {
		} else if ("jobentryList".equals(type)) {
		} else if ("showList-master".equals(type)) {
			templatefilename += "__help_master.html";
		} else if ("download".equals(type)) {
			templatefilename += "__help_download.html";
		} else if ("free".equals(type)) {
			templatefilename += "__help.html";
		} else if ("empty".equals(type)) {
			templatefilename += "__help.html";
		} else if ("uploadUpdate".equals(type)) {
			templatefilename += "__help_uploadUpdate.html";
		} else if ("reserved".equals(type)) {
			// 予約アクション
			if ("initLoader".equals(action.getId())) {
				// マスタデータ初期ロードアクション
				templatefilename += "__help_initloader.html";
			}
		} else {
			// Any type not matched above falls back to the generic __help.html, the same template
			// that "free" and "empty" use.
			templatefilename += "__help.html";
		}
		// The template is read with the same encoding that is later written into the page as
		// "enc".
		this.tplman = new FileTemplateManager(templatefilename, this.enc);
	}

	public String getFileSuffix() {
		return ".html";
	}

	public String getFilename() {
		// The page is named by createProperId of the action, and getFileSuffix supplies ".html".
		return JavaSourceGenerator.createProperId(this.action);
	}

	/**
	 * サブパッケージ名を文字列で取得する（"/" or "\"区切り）。
	 * @return
	 */
	public String getSubpackageName() {
		// Output goes to webpage/help, joined with File.separator, so the separator follows the
		// platform.
		return "webpage"+File.separator+"help";
	}

	public String getEncoding() {
		return this.enc;
	}

	public void process() {
		String content = process0();

		String filename = getFilename();
		String subpackagename = getSubpackageName();
		if (content != null) {
			// The marker, when enabled, is placed before the template output.
			content = getGeneratorClassName() + content;
			createSource(content, filename, subpackagename, false);
		}
	}

	public String process0() {
		StringBuilder sb = new StringBuilder();

		String desc = this.action.getDescription();

		// These two keys are the only values this generator gives the template; "title" comes from
		// the action description.
		this.tplman.addContent("enc", this.enc);
		this.tplman.addContent("title", desc);

		sb.append(this.tplman.getResult());

		return sb.toString();
	}


	protected String getGeneratorClassName() {
		// Only the presence of the property is checked, so any value, even an empty one, turns the
		// marker on. In that case it names the runtime class, for example <!--
		// genclassname:jp.dravovio.jfc.gen.HelpHtmlGenerator -->.
		if(System.getProperty("jfc.output.genclassname") != null) {
			return "<!-- genclassname:" + getClass().getName() + " -->" + CR;
		} else {
			return "";
		}
	}
}
