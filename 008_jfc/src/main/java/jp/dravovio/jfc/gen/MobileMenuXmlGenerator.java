/*
 * Builds the mobile menu definition XML under the file name "mobileMenu". process0 builds a menu
 * tree from the project's menubar, then adds entries through addMenuContent using the shared
 * menuMap. It adds each Action that has a menuref and that AppSchemaUtil.isMobile accepts, and
 * each mobile Menulinkaction with a non-blank menuref. createBody then writes the top-level
 * entries, keeping only those that hasMenuContent accepts.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Menubar;
import jp.dravovio.jfc.gen.appschema.Menulinkaction;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

/**
 * メニュー定義XMLファイル用ジェネレータ
 * 
 */
public class MobileMenuXmlGenerator extends MenuXmlGenerator {
	
	/**
	 * コンストラクタ
	 * 
	 * @param project project
	 */
	public MobileMenuXmlGenerator(Project project) {
		super(project);
	}
    
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getFilename() {
		return "mobileMenu";
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String process0() {
		
		Menubar menubar = project.getMenubar();
		if (menubar == null) {
			// A project without a menubar produces an empty string instead of an XML document.
			return "";
		}
		
		Map<String, MenuNode> menuMap = new HashMap<String, MenuNode>();
		
		MenuNode root = createMenuNode(menubar, menuMap);
		
		IProjectChoice[] ipc = project.getContent();
		if (ipc == null) {
			// With no project content nothing is added through addMenuContent, but the XML is
			// still written from the tree built above.
			return createBody(root);
		}
		
		for (int i = 0; i < ipc.length; i++) {
			if (ipc[i] instanceof Action) {
				Action action = (Action) ipc[i];
				if (action.getMenuref() == null) {
					continue;
				}
	            if (AppSchemaUtil.isMobile(action, project)){
					addMenuContent(action, menuMap);
				}
			} else if (ipc[i] instanceof Menulinkaction) {
				Menulinkaction mactn = (Menulinkaction) ipc[i];
				if (!mactn.getMobile()) {
					continue;
				}
				if (StringUtils.isBlank(mactn.getMenuref())) {
					logger.debug("menulinkaction.menuref is null, skip to add menu. " + mactn.getDescription());
					continue;
				}
				addMenuContent(mactn, menuMap);
			}
		}
		
		return createBody(root);
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected String createBody(MenuXmlGenerator.MenuNode root) {
		
		StringBuilder sb = new StringBuilder();
		
		String enc = JavaSourceGenerator.getEncoding(this.project);
		
		// The XML declaration uses the project's encoding, as reported by
		// JavaSourceGenerator.getEncoding.
		sb.append("<?xml version=\"1.0\" encoding=\"").append(enc).append("\" ?>").append(CR);			

		sb.append("<menubar>").append(CR);
		
		MenuXmlGenerator.MenuObject[] menus = root.getAll();
		for (int i = 0; i < menus.length; i++) {
			// A top-level object is written only if it is a node with content of its own. A
			// top-level object that is not a node is never written.
			if (hasMenuContent(menus[i])) {
				outputMenuObject(menus[i], "  ", sb);
			}
		}
		
		sb.append("</menubar>").append(CR);
		
		return sb.toString();
		
	}

	/**
	 *   メニューコンテントを持っているかどうか<br>
	 *  
	 * @param menuObject オブジェクト<br>
	 * @return true: メニューを持っている<br>
	 */
	protected boolean hasMenuContent(MenuXmlGenerator.MenuObject menuObject) {

		// Only direct children are checked. A node whose content sits only inside nested nodes
		// counts as having none.
		if (menuObject instanceof MenuXmlGenerator.MenuNode) {

			MenuXmlGenerator.MenuObject[] menuObjects = ((MenuXmlGenerator.MenuNode)menuObject).getAll();

			for (int i = 0; i < menuObjects.length; i++) {
				if (menuObjects[i] instanceof MenuXmlGenerator.MenuContent) {
					return true;
				}
			}

		}

		return false;
	}

}
