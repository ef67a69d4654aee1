/*
 * Writes the menu XML "featurePhoneMenu" by building a MenuNode tree from the project's menubar
 * through createMenuNode. Into that tree it adds menu content only for Actions that have a menuref
 * and that AppSchemaUtil.isFeaturePhone accepts. createBody then writes each top-level node that
 * directly holds content into a menubar document.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Menubar;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * PCと携帯電話でのメニュー共通化のためのオーバライド。
 * 
 */
public class FeaturePhoneMenuXmlGenerator extends MenuXmlGenerator {

	/**
	 * コンストラクタ。
	 * 
	 * @param project プロジェクト
	 */
	public FeaturePhoneMenuXmlGenerator(Project project) {
		super(project);
	}

	/**
	 *
	 * ファイル名称を取得する。拡張子なし。
	 * featurePhoneMenu
	 * 
	 * @return ファイル名称
	 */
	public String getFilename() {
		return("featurePhoneMenu");
	}

	/**
	 * XML開始処理。
	 * 
	 * @return XMLソース
	 */
	public String process0() {
		Menubar menubar = project.getMenubar();
		// A project without a menubar yields an empty string rather than an empty XML document.
		if(menubar == null) return("");
		
		Map menuMap    = new HashMap();
		MenuNode root  = createMenuNode(menubar, menuMap);
		
		IProjectChoice[] ipc = project.getContent();
		// With no project content, the body is still written from the bare menubar tree;
		// hasMenuContent then drops every node.
		if(ipc == null) return(createBody(root));
		for(int i = 0; i < ipc.length; ++i) {
			if(ipc[i] instanceof Action) {
				Action action = (Action) ipc[i];
				
				if(action.getMenuref() != null && AppSchemaUtil.isFeaturePhone(action, project)) {
					addMenuContent(action, menuMap);					
				}
			}
		}		
		return(createBody(root));
	}
	
	/**
	 * XMLボディを取得する。
	 * 
	 * @param root ルートメニューノード
	 * @return XMLソース
	 */
	protected String createBody(MenuNode root) {
		StringBuilder sb = new StringBuilder();
		String enc = JavaSourceGenerator.getEncoding(project);

		// The XML declaration takes its encoding from the project via
		// JavaSourceGenerator.getEncoding.
		sb.append("<?xml version=\"1.0\" encoding=\"").append(enc).append("\" ?>").append(CR);
		sb.append("<menubar>").append(CR);
		
		MenuObject[] menus = root.getAll();
		
		for(int i = 0; i < menus.length; ++i) {
			if(hasMenuContent(menus[i])) outputMenuObject(menus[i], "  ", sb);
		}
		sb.append("</menubar>").append(CR);
		return(sb.toString());
	}
	
	/**
	 * ノードにメニュー情報が含まれているか。
	 * 
	 * @param menuObject メニュー
	 * @return true:含まれる false:含まれない
	 */
	protected boolean hasMenuContent(MenuObject menuObject) {
		// Only direct children are checked: a node whose children are all submenus counts as
		// empty, and any object that is not a MenuNode returns false.
		if(menuObject instanceof MenuNode) {
			MenuObject[] menuObjects = ((MenuNode) menuObject).getAll();
			for(int i = 0; i < menuObjects.length; ++i) {
				if(menuObjects[i] instanceof MenuContent) return(true);
			}
		}
		return(false);
	}
}
