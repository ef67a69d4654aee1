/*
 * Generates the Tiles 2 definitions XML from the project's presentations whose layout type begins
 * with "tiles:". It also writes a stub JSP for each tile slot found in the layout templates.
 * process0 collects the distinct layout types and builds one Definition per presentation through
 * addTask. It then fills the template's "basedefs" part with createBasedefs and its "definitions"
 * part with createDefinitions, each Definition rendered by gDef. createBasedefs fills jspcSet as a
 * side effect and saveDefaultJspcFiles reads it afterwards, so it must run after createBasedefs;
 * layoutMap, filled once by the constructor, picks the layout JSP for each layout type.
 */
package jp.dravovio.jfc.gen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.sourcefilemanager.GeneratorControllerFile;
import jp.dravovio.jfc.gen.sourcefilemanager.IGeneratorController;
import jp.dravovio.util.FileTemplateManager;

public class TilesDefs2Generator extends ConfigGenerator implements IWebSourceVariable {
	
	/**
	 * One definition element to render: either a base layout with a template path, or a page that
	 * extends a layout type. Names and types always end in ".page", so a page whose type is "main"
	 * extends the base definition named "main.page". putMap is a TreeMap, so attributes come out
	 * sorted by name.
	 */
	class Definition {
		String name;
		String path;
		String type;
		Map<String,String> putMap;
		
		Definition(String name) {
			this(name, null);
		}
		
		Definition(String name, String path) {
			this.name = name;
			this.path = path;
			// For example "login" becomes "login.page", while "login.page" is kept as it is.
			if (!this.name.endsWith(".page")) {
				this.name += ".page";
			}
			putMap = new TreeMap<String,String>();
		}
		
		String getName() {
			return name;
		}
		
		String getPath() {
			return path;
		}
		
		String getType() {
			return type;
		}
		
		void setType(String type) {
			this.type = type;
			// A null type stays null, which gDef renders as a definition with neither template nor
			// extends.
			if(this.type != null && !this.type.endsWith(".page")) {
				this.type += ".page";
			}
		}
		
		void addPutEntry(String name, String value) {
			// A second put with the same name replaces the first value.
			putMap.put(name, value);
		}
		
		Map<String,String> getPutMap() {
			return putMap;
		}
		
		@Override
		public String toString() {
			// Gives a compact XML-like text for logs; the form written to the definitions file is
			// built by gDef instead.
			StringBuilder sb = new StringBuilder();
			sb.append("<Definition>");
			if(name != null) {
				sb.append("<name>" + name + "</name>");
			}
			
			if(path != null) {
				sb.append("<path>" + path + "</path>");
			}
			
			if(type != null) {
				sb.append("<type>" + type + "</type>");
			}
			
			if(putMap != null && putMap.size() > 0) {
				sb.append("<map>" + putMap + "</map>");
			}
			sb.append("</Definition>");
			
			return sb.toString();
		}
	}
	
	/**
	 * Tilesで使うjspc(JSPコンポーネント)ファイル
	 */
	class JspcFile extends SourceGenerator {
		/**
		 * The component file name, such as "header.jsp"; process prefixes this field with the
		 * parts directory.
		 */
		private String filename;
		
		public JspcFile(String filename, Project project) {
			super(project);
			this.filename = filename;
		}
		
		public String getFileSuffix() {
			return ".jsp";
		}
		
		public String getFilename() {
			return convertJspFilename(filename);
		}
		
		public String getSubpackageName() {
			return "webpage" + File.separator;
		}
		
		public String getEncoding() {
			return JavaSourceGenerator.getWebEncoding(project);
		}
		
		public boolean isOutputOverrideMessage() {
			return false;
		}

		/**
		 * Writes a JSP holding only a page directive with the web encoding, preceded by the
		 * generator marker when that is turned on.
		 */
		public void process() {
			StringBuilder sb = new StringBuilder();
			sb.append("<%@ page pageEncoding=\"");
			sb.append(this.getEncoding());
			sb.append("\"%>");

			// The prefix puts the file under webpage/parts, which matches the "/parts/..." values
			// createBasedefs puts into the base definitions.
			filename = "parts" + File.separator + filename;
			createSource(getGeneratorClassName() + sb.toString(), filename, getSubpackageName(), false);
		}
		
		protected String getGeneratorClassName() {
			// The marker is written whenever the jfc.output.genclassname system property is set,
			// whatever its value.
			if(System.getProperty("jfc.output.genclassname") != null) {
				//どのクラスが生成したかを示すコメント
				return "<%-- genclassname:" + this.getClass().getName() + " --%>" + CR;
			}
			
			return "";
		}
	}
	
	/**
	 * Start of a tile slot in a layout template; findEntry reads the attribute name that follows
	 * it.
	 */
	private final String ENTRY_STR = "<tiles2:insertAttribute name=\"";
	/**
	 * Maps a full layout type such as "tiles:main" to its layout JSP file name.
	 */
	private Map<String, String> layoutMap = new HashMap<String, String>();
	/**
	 * Component file names gathered by createBasedefs; the set drops names shared by several
	 * layouts, so saveDefaultJspcFiles writes each once.
	 */
	private Set<String> jspcSet = new HashSet<String>();
	
	public TilesDefs2Generator(String tmplatefilename, String[][] layouttable, Project project) {
		super(tmplatefilename, project);
		
		// Each row holds the layout type at index 0 and its file at index 1; for a repeated type
		// the later row wins. A null table leaves the map empty, so every layout falls back to the
		// simple layout.
		if(layouttable != null) {
			for(int i=0;i<layouttable.length;i++) {
				layoutMap.put(layouttable[i][0], layouttable[i][1]);
			}
		}
	}
	
	@Override
	public String getFileSuffix() {
		return ".xml";
	}
	
	@Override
	public String getFilename() {
		return "tiles-defs2";
	}
	
	@Override
	public String getSubpackageName() {
		return "webpage" + File.separator + "WEB-INF";
	}

	@Override
	public String process0() {
		// An unusable template yields an empty result, and then no JSP component files are written
		// either.
		FileTemplateManager tplman = new FileTemplateManager(tmplatefilename);
		if(!tplman.isValid()) {
			return "";
		}
		
		// Keeps each layout type once, however many presentations use it, so each base definition
		// is written once.
		Set<String> baseSet = new HashSet<String>();
		Map<String,Definition> ruleMap = new LinkedHashMap<String,Definition>();
		
		IProjectChoice [] ipc = project.getContent();
		if(ipc != null) {
			for(int i=0;i<ipc.length;i++) {
				if(ipc[i] instanceof Presentation) {
					Presentation presentation = (Presentation)ipc[i];
					Layout layout = presentation.getLayout();
					if(layout == null) {
						continue;
					}
					
					String layouttype = layout.getType();
					if(layouttype == null || !layouttype.startsWith("tiles:")) {
						continue;
					}
					
					// For "tiles:main" this gives "main", which the page definition extends as
					// "main.page".
					String layoutname = layouttype.substring("tiles:".length());
					baseSet.add(layouttype);
					
					this.addTask(presentation, layoutname, ruleMap);
				}
			}
		}
		
		tplman.addContent("basedefs", this.createBasedefs(baseSet));
		tplman.addContent("definitions", this.createDefinitions(ruleMap));
		
		// Runs after createBasedefs so jspcSet already holds every component name.
		saveDefaultJspcFiles();
		
		return tplman.getResult();
	}
	
	/**
	 * ベースタイルを取得してdefinition定義を生成する。
	 * @param baseSet ベースとなるレイアウト種別の集合
	 * @return definition定義の文字列
	 */
	protected String createBasedefs(Set<String> baseSet) {
		StringBuilder sb = new StringBuilder();
		for(Iterator<String> it=baseSet.iterator();it.hasNext();) {
			// baseSet is a HashSet, so base definitions come out in no fixed order.
			String name = it.next();
			
			Definition def = null;
			// A layout type missing from layouttable is drawn in the simple layout, as
			// LayoutJspGenerator writes it. A mapped file "x" is read as "tiles2-x".
			String layoutfile = layoutMap.getOrDefault(name, "base_simple.jsp");
			String filename = layoutfile != null ? "tiles2-" + layoutfile : null;
			// For "tiles:main" mapped to "base_main.jsp", the definition is named "main.page" with
			// template "tiles2-base_main.jsp".
			String name0 = name.substring("tiles:".length());
			
			if(filename != null) {
				//デフォルトのtilesファイルから読み込んで、そこからタイル項目を取得して関連づける
				def = new Definition(name0, filename);
				
				// The template is read from template/tiles2 relative to the working directory, in
				// the web encoding; a file that can't be read gives no entries and so a definition
				// without puts.
				String [] entry = findAllEntry("template" + File.separator + "tiles2" + File.separator + filename);
				//テンプレートから見つかったすべてのタイル項目を登録する
				if(entry != null) {
					for(int i=0;i<entry.length;i++) {
						// A slot named "header" gets the value "/parts/header.jsp" and a component
						// file header.jsp.
						String jspcomponentfilename = entry[i] + ".jsp";
						def.addPutEntry(entry[i], "/parts/" + jspcomponentfilename);
						
						//jspcファイルは後でまとめて生成する
						jspcSet.add(jspcomponentfilename);
					}
				}
			}
			
			if(def != null) {
				sb.append(gDef(def));
				sb.append(CR);
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Collects the distinct slot names from every line holding ENTRY_STR. On a read error it logs
	 * a warning and returns the names found so far, possibly an empty array.
	 */
	protected String[] findAllEntry(String filename) {
		BufferedReader in = null;
		Set<String> entrySet = new HashSet<String>();
		String enc = JavaSourceGenerator.getWebEncoding(project);
		
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(filename), enc));
			String line = null;
			while((line = in.readLine()) != null) {
				if(line.indexOf(ENTRY_STR) >= 0) {
					findEntry(line, entrySet);
				}
			}			
		} catch (IOException e) {
			logger.warn(rman.getValue("file.read.error", filename));
		} finally {
			try {
				if(in != null){in.close();};
			} catch (IOException e) {
			}
		}
		
		return entrySet.toArray(new String[]{});
	}
	
	/**
	 * Reads each slot name on one line, recursing on the text after each one. For a line with
	 * name="header"/> followed by a second insertAttribute with name="body"/>, the first pass
	 * takes "header", skips past the closing quote and "/>", and the recursive call takes "body".
	 */
	protected void findEntry(String line, Set<String> entrySet) {
		if(line == null || line.length() == 0) {
			return;
		}
		
		StringBuilder sb = new StringBuilder();
		int ptr = line.indexOf(ENTRY_STR);
		if(ptr >= 0) {
			String rest = line.substring(ptr + ENTRY_STR.length());
			int restLength = rest.length();
			int i;
			// Copies characters up to the closing quote; with no closing quote the whole rest of
			// the line becomes the name.
			for(i=0;i<restLength;i++) {
				char c = rest.charAt(i);
				if(c == '\"') {
					break;
				}

				sb.append(c);
			}
			
			String entryName = sb.toString();
			entrySet.add(entryName);
			
			// Steps over the quote and two more characters; any text left is searched again, so
			// further attributes after the name only delay the next match.
			ptr = i + "\"/>".length();
			if(rest.length() > ptr) {
				String nextLine = rest.substring(ptr);
				findEntry(nextLine, entrySet);
			}
		}
	}
	
	/**
	 * Presentationからdefinition定義を生成してruleMapに登録する<br>
	 * 
	 * @param presentation 対象のPresentation
	 * @param layoutname 継承するレイアウト名
	 * @param ruleMap 生成したdefinitionの登録先
	 */
	protected void addTask(Presentation presentation, String layoutname, Map<String,Definition> ruleMap) {
		if(presentation == null || layoutname == null) {
			return;
		}
		
		//↓プレゼンテーション生成ルール
		String pid = presentation.getIdref();
		Action action = AppSchemaUtil.getAction(project, pid);
		
		// The id is the presentation's filename, else one made from the linked action, else the
		// raw idref with a warning.
		String id = presentation.getFilename();
		if(id == null || id.length() == 0) {
			if(action != null) {
				id = JavaSourceGenerator.createProperId(action);
			} else {
				id = pid;
				//リンクされたアクションがないのはNG
				logger.warn(rman.getValue("strutsconfig.presentation.id.invalid", pid));
			}
		}
		
		Layout layout = presentation.getLayout();
		if(layout == null) {
			return;
		}
		
		Panel [] panels = layout.getPanel();
		if(panels == null) {
			return;
		}

		// The id gets ".page" appended and the type becomes layoutname plus ".page", so this
		// definition extends the base one for its layout.
		Definition d = new Definition(id);
		d.setType(layoutname);
		
		String predir = "";
		String filename = null;
		for (int i=0;i<panels.length;i++) {
			Panel panel = panels[i];
			// For id "login", panel "body" and action idref "auth", this gives "auth/login_body".
			// Without an action, or for an action of no model, it gives "system/login_body".
			filename = id + "_" + panel.getName();
			if(action != null && action.getIdref() != null) {
				filename = action.getIdref() + File.separator + filename;
			} else {
				filename = "system" + File.separator + filename;
			}
			
			if(predir != null && predir.length() > 0) {
				filename = predir + File.separator + filename;
			}
			
			// Each panel's attribute is named after the panel and honours the panel's force flag.
			this.addDefinitionEntry(d, panel.getName(), filename, panel.getForce());
		}
		
		//Javascript、Cssファイルを用意しておき、任意に使えるようにしておく
		if(action != null && action.getIdref() != null) {
			filename = action.getIdref() + File.separator + id;
		} else {
			filename = "system" + File.separator + id;
		}
		if(predir != null && predir.length() > 0) {
			filename = predir + File.separator + filename;
		}
		this.addDefinitionEntry(d, "javascript", filename + "_javascript");
		this.addDefinitionEntry(d, "beandef", filename + "_beandef");
		this.addDefinitionEntry(d, "css", filename + "_css");
		this.addDefinitionEntry(d, "title", filename + "_title");
		this.addDefinitionEntry(d, "stylesheet", filename + "_stylesheet");
		
		ruleMap.put(id, d);
	}
	
	private void addDefinitionEntry(Definition d, String id, String filename) {
		addDefinitionEntry(d, id, filename, false);
	}

	/**
	 * Adds the put only when the controller marks the JSP as checked or kept, or when forced.
	 * Otherwise the slot is left out, and under Tiles extends the page inherits whatever the base
	 * layout puts there.
	 */
	private void addDefinitionEntry(Definition d, String id, String filename, boolean forceFlag) {
		IGeneratorController cont = GeneratorControllerFile.getInstance();
		// For "auth/login_body" the checked path is "/webpage/auth/login_body.jsp", while the
		// stored value is "/auth/login_body", to which gDef adds ".jsp".
		String fullfilename = "/webpage/" + filename + ".jsp";
		
		boolean isChecked = cont.isChecked(fullfilename);
		if(isChecked || forceFlag) {
			//通常（「生成対象」指定された場合、または<force>がtrueの場合の処理）
			d.addPutEntry(id, "/" + filename);
		} else {
			//生成対象指定されていないが、保持する設定の場合、生成タイルidに関連づける
			if(cont.isKeep(fullfilename)) {
				d.addPutEntry(id, "/" + filename);
			}
		}
	}
	
	protected String createDefinitions(Map<String, Definition> ruleMap) {
		StringBuilder sb = new StringBuilder();
		
		// Sorting the ids gives the page definitions the same order whatever order the
		// presentations were read in.
		List<String> keyList = new ArrayList<String>(ruleMap.keySet());
		Collections.sort(keyList);
		
		for(int i=0;i<keyList.size();i++) {
			String id = keyList.get(i);
			Definition d = ruleMap.get(id);
			sb.append(gDef(d));
			sb.append(CR);
		}
		
		return sb.toString();
	}
	
	/**
	 * Writes a template attribute when a path is set, otherwise extends from the type, then one
	 * put-attribute per entry. With no puts the element is self-closing.
	 */
	protected String gDef(Definition def) {
		StringBuilder sb = new StringBuilder();

		boolean noContentFlag = false;
		Map<String,String> putMap = def.getPutMap();
		if(putMap.size() == 0) {
			noContentFlag = true;
		}
		
		sb.append("  ");

		sb.append("<definition name=\"");
		sb.append(def.getName());
		sb.append("\" ");
		
		String path = def.getPath();
		if (path != null && path.length() > 0) {
			sb.append("template=\"");
			sb.append(path);
			sb.append("\"");
		} else {
			String type = def.getType();
			if(type != null && type.length() > 0) {
				sb.append("extends=\"");
				sb.append(type);
				sb.append("\"");
			}
		}
		
		if(noContentFlag) {
			sb.append("/>");
			sb.append(CR);
			return sb.toString();
		}
		
		sb.append(">");
		sb.append(CR);
		
		for(Iterator<String> it = putMap.keySet().iterator(); it.hasNext(); ) {
			String pname = it.next();
			String pvalue = putMap.get(pname);
			
			// Values already naming an .html, .htm or .jsp file are kept; others get ".jsp", so
			// "/auth/login_body" is written as "/auth/login_body.jsp".
			if(!(pvalue.endsWith(".html") || pvalue.endsWith(".htm") || pvalue.endsWith(".jsp"))) {
				pvalue += ".jsp";
			}
			
			sb.append("    ");
			sb.append("<put-attribute name=\"");
			sb.append(pname);
			sb.append("\" value=\"");
			sb.append(pvalue);
			sb.append("\"/>");
			
			sb.append(CR);
		}
		
		sb.append("  ");
		sb.append("</definition>");
		
		sb.append(CR);
		return sb.toString();
	}
	
	/**
	 * Each collected name, such as "header.jsp", is written through JspcFile as a file under
	 * webpage/parts.
	 */
	protected void saveDefaultJspcFiles() {
		for(Iterator<String> it = jspcSet.iterator(); it.hasNext(); ) {
			String filename = it.next();
			TilesDefs2Generator.JspcFile jspcfile = new TilesDefs2Generator.JspcFile(filename, project);
			jspcfile.process();
		}
	}
}
