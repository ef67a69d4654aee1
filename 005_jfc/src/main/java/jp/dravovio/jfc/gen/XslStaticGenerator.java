/*
 * Base class for XSL files with fixed content. The constructor passes null for everything but the
 * project, and the file name, action type and match target are all empty. gBody writes the
 * template and then each line that getContents supplies.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.log4j.Logger;

/**
 * 静的なXSLファイルの出力を行う <code>SourceGenerator</code> の実装抽象クラス。
 * 
 * @see jp.dravovio.jfc.gen.XslGenerator
 */
public abstract class XslStaticGenerator extends XslGenerator {
	protected Logger logger = Logger.getLogger(XslStaticGenerator.class.getName());

	
	public XslStaticGenerator(Project project) {
		super(project, null, null, null, null, null);
	}

	/* (non-Javadoc)
	 * @see jp.dravovio.jfc.gen.XslGenerator#getActionType()
	 */
	protected String getActionType() {
		// 何もしない
		return "";
	}

	/**
	 * このクラスでは出力ファイル名として空文字列を返す。
	 */
	public String getFilename() {
		return "";
	}

	/* (non-Javadoc)
	 * @see jp.dravovio.jfc.gen.XslGenerator#getMatchTarget()
	 */
	protected String getMatchTarget() {
		// 何もしない
		return "";
	}

	/**
	 * body要素の内容を静的に設定します。
	 * @param sb
	 */
	protected void gBody(TabBuffer sb) {
		sb.append_cr(comment("gBody"));
		gTemplate(sb);
		String[] contents = getContents();
		// Each returned string is written as its own line, in array order.
		for (int i=0;i<contents.length;i++) {
			sb.append_cr(contents[i]);		
		}
	}
	
	protected abstract String[] getContents();
}
