/*
 * Abstract base for generators that write the content of a generated page's panels. The
 * constructors set a shared ThGenerator, an optional form controller and a parent StringBuilder
 * once. Subclasses implement process(basetab), and process() calls it with an empty indent. The
 * helpers here read schema data through the ThGenerator: gBodyContent runs the body generators for
 * a panel, isTextSearch checks for a text search item, and the message and text helpers delegate
 * to the ThGenerator.
 */
package jp.dravovio.jfc.gen.ui.th;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CSSLayout;
import jp.dravovio.jfc.gen.IWebSourceVariable;
import jp.dravovio.jfc.gen.JFCAppGenerator;
import jp.dravovio.jfc.gen.JspFormController;
import jp.dravovio.jfc.gen.JspPanelContent;
import jp.dravovio.jfc.gen.StyleSheetManagerFactory;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

/**
 * JspPageGenerator で生成される JSPファイルの中身を生成するクラス群の基本の抽象クラス。
 * 
 * @see ThGenerator
 *
 */
public abstract class ThPanelContentBase implements JspPanelContent, IWebSourceVariable {
	/** JSP ファイル生成クラス。 */
	protected ThGenerator thgen;

	/** リクエストフォームを作成するクラス。 */
	protected JspFormController jfcon;

	/** 親から渡された StringBuilder。 */
	protected StringBuilder pcontent;
	
	/** リソースマネージャ。 */
	protected ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
	
	/**
	 * コンストラクタ。
	 * 
	 * @param thgen JSP ファイル生成元
	 */
	public ThPanelContentBase(final ThGenerator thgen) {
		// Leaves jfcon and pcontent null, so subclasses built this way must not rely on them.
		this(thgen, null, null);
	}
	
	/**
	 * コンストラクタ。
	 * 
	 * @param thgen JSP ファイル生成元
	 * @param pcontent 親から渡された StringBuilder
	 */
	public ThPanelContentBase(final ThGenerator thgen, final StringBuilder pcontent) {
		this(thgen, null, pcontent);
	}
	
	/**
	 * コンストラクタ。
	 * 
	 * @param thgen JSP ファイル生成元
	 * @param jfcon フォームコントローラ
	 * @param pcontent 親から渡された StringBuilder
	 */
	public ThPanelContentBase(final ThGenerator thgen, final JspFormController jfcon, final StringBuilder pcontent) {
		this.thgen = thgen;
		this.jfcon = jfcon;
		this.pcontent = pcontent;
	}
	
	/**
	 * JSP ファイルの中身部分を生成する。
	 * 
	 * @return JSP ファイルの中身部分
	 */
	public String process() {
		return process("");
	}
	
	/**
	 * JSP ファイルの中身部分を生成する。
	 * 
	 * @param basetab 基準ネストタブ数
	 * @return JSP ファイルの中身部分
	 */
	public abstract String process(String basetab);
	
	protected String gBodyContent(final IPanelChoice ipc) {
		ThBodyGenerator[] thbodies = null;
		CSSLayout cssLayout = null;
		Project project = thgen.getProject();
		Presentation presentation = thgen.getPresentation();
		// The presentation's idref node is cast to Action; when it is null no CSS layout is made
		// and the factory receives a null cssLayout.
		Action action = (Action)presentation.getIdrefAsIRNode();
		if(action != null) {
			cssLayout = (CSSLayout)StyleSheetManagerFactory.getInstance(project, presentation, action);
		}

		StringBuilder sb = new StringBuilder();

		Panel panel = null;
		// A Panel choice is rendered directly; any other choice falls back to the presentation's
		// body panel, while the original choice is still passed to the factory.
		if(ipc instanceof Panel) {
			panel = (Panel)ipc;
		} else {
			panel = AppSchemaUtil.findBodyPanel(presentation);
		}
		thbodies = ThBodyGeneratorFactory.create(panel, project, presentation, true, cssLayout, ipc);
		// Generator outputs are concatenated in the order the factory returns them.
		for(ThBodyGenerator thbody : thbodies) {
			sb.append(thbody.process0());
		}
		return sb.toString();
	}
	
	/**
	 * テキスト検索機能が使用されるアプリかを判断する。
	 */
	public boolean isTextSearch() {
		// Checked only when text search is enabled for the whole generated application; otherwise
		// the result is false.
		if(JFCAppGenerator.getIsTextSearch()) {
			Model _model = AppSchemaUtil.getModel(thgen.getProject(), thgen.getActionIdref());
			boolean b = _model != null && _model.getTextsearch();
			if(b) {
				boolean findTextSearchItem = false;
				// The item is sought in the presentation model of the condition model of the
				// action's model; a missing model at either step leaves the flag false.
				Model _cmodel = AppSchemaUtil.getModel(thgen.getProject(), _model.getId(), "condition");
				Model _cpmodel = _cmodel != null ? AppSchemaUtil.getModel(thgen.getProject(), _cmodel.getId(), "presentation") : null;
				if(_cpmodel != null) {
					for(IModelChoice imc : _cpmodel.getContent()) {
						if(imc instanceof Modelitem) {
							Modelitem cmitem = (Modelitem)imc;
							if(cmitem.getName().equals("textsearchjshparam")) {
								findTextSearchItem = true;
								break;
							}
						}
					}
				}
				// b ends true only if the model enables text search and an item named
				// textsearchjshparam was found.
				b = findTextSearchItem;
			}
			return b;
		}
		return false;
	}
	
	protected void setUseBeanTagIntoPcontent(final String idref) {
		if(idref != null && this.pcontent != null) {
			return;
		}
	}
	
	/**
	 * アクション情報から固有のIDを生成する。
	 * 
	 * @param action アクション情報
	 * @param idref 画面ID
	 * @return 固有のID
	 */
	public static String createActionId(final Action action, final String idref) {
		String actionid = null;
		if(action != null) {
			actionid = action.getType();
		}
		// A null action or an empty type yields Form, and showList-master also maps to Form, so
		// idref list01 gives Formlist01, while type search gives searchlist01.
		if(actionid == null || actionid.length() == 0) {
			actionid = "Form";
		}
		if(actionid.equals("showList-master")) {
			actionid = "Form";
		}
		return actionid + idref;
	}
	
	/**
	 * idとして使用できる形にIDを変換する。
	 * 
	 * @param s 変換対象の文字列
	 * @return 変換されたID
	 */
	public String convertHtmlIdString(final String s) {
		return StringUtil.convertHtmlIdString(s);
	}
	
	/**
	 * messageslabels.properties を参照するためのJSPのメッセージEL記述を生成する。
	 * @return messageslabels.properties を参照するメッセージEL記述
	 */
	protected String wrapMessageEl(final String rkey) {
		return thgen.wrapMessageEl(rkey);
	}
	
	protected String gThText(final String el) {
		return thgen.gThText(el);
	}
	
	protected String gThUText(final String el) {
		return thgen.gThUText(el);
	}
}
