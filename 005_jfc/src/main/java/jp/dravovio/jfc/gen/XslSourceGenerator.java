/*
 * Base class for generators that write one XSL file. process runs init, asks the subclass for the
 * file name and the content (process0), adds the model id to the name, appends the optional
 * class-name comment, and writes the result through createSource under "webpage".
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Project;

/**
 * XSL定義ファイルの出力を行う <code>SourceGenerator</code> の実装抽象クラス。
 * 
 * @see jp.dravovio.jfc.gen.JavaSourceGenerator
 */
public abstract class XslSourceGenerator extends SourceGenerator implements
		IWebSourceVariable {

	protected Action action;

	public XslSourceGenerator(Project project, Action action) {
		super(project);
		this.action = action;
	}

	public String getEncoding() {
		return "UTF-8";
	}

	/**
	 * 出力ファイル名の取得。<br>
	 */
	public abstract String getFilename();

	/**
	 * 出力ファイル名の拡張子を取得する。 <br>
	 */
	public String getFileSuffix() {
		return ".xsl";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see jp.dravovio.jfc.gen.SourceGenerator#process()
	 */
	public void process() {
		// init runs first so that a subclass can prepare state before getFilename and process0 are
		// called.
		init();
		String filename = getFilename();

		String content = process0();

		filename = addModelidToFilename(action, filename);
		content += getGeneratorClassName();
		createSource(content, filename, "webpage", false);
	}
	
	/**
	 * XslSourceGeneratorのprocess処理の前に処理される初期化処理。
	 * 現在は何もしていない。
	 */
	public void init() {
		
	}

	public abstract String process0();

	/**
	 * Two generators are equal when their file name and suffix match, whatever their actions.
	 */
	public boolean equals(Object o) {
		boolean ret = false;
		if (o != null && o instanceof XslSourceGenerator) {
			XslSourceGenerator jsg = (XslSourceGenerator) o;
			if (this.getFilename().equals(jsg.getFilename())
					&& this.getFileSuffix().equals(jsg.getFileSuffix())) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Java生成クラス名出力用文字列の作成を行う。
	 * システムプロパティ「jfc.output.genclassname」に値が設定されている場合は、
	 * コメント形式で自身のクラス名を出力する。<br>
	 * 		Key："jfc.output.genclassname" ... 固定
	 * 		Value："Yes" ... 固定で何を設定しても出力される。「jfc.output.genclassname=No」というような設定はできない。 
	 */
	protected String getGeneratorClassName() {
		String result;
		// Any value, including "No", turns the comment on; only a missing property leaves the
		// result empty.
		if (System.getProperty("jfc.output.genclassname")!=null) {
			result = "<!-- genclassname:" + this.getClass().getName() + " -->" + CR;
		} else {
			result = "";
		}
		return result;
	}
}
