/*
 * Base for generators that write files other than Java sources. A subclass supplies the content
 * through process0, along with the file name and subpackage, and process writes the result through
 * createSource. The constructor takes the package directory and package name from the project and
 * sets up the resource manager for "jp.dravovio.jfc.gen.appschema".
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

/**
 * Javaソース以外のファイルを出力する場合の雛形
 */
public abstract class ConfigGenerator extends SourceGenerator {

    /**
     * テンプレートファイル名
     */
    protected String tmplatefilename;
    

    /**
     * リソースBundle管理Manager
     */
    protected ResourceManager rman;

    /**
     * パッケージディレクトリ
     */
    protected String packagedir;
    
    /**
     * パッケージ名
     */
    protected String packagename;
    
    /**
     * コンストラクタ
     * 
     * @param project project
     */
    public ConfigGenerator(Project project) {
    	// The one-argument form leaves the template file name null.
    	this(null, project);
    }
    
    /**
     * コンストラクタ
     * 
     * @param tmplatefilename テンプレートファイル名
     * @param project project
     */
    public ConfigGenerator(String tmplatefilename, Project project) {
    	
    	super(project);
    	
    	this.tmplatefilename = tmplatefilename;
        // The project package is turned into a file path by JavaSourceGenerator's converter, and
        // the dotted name is kept separately below.
        this.packagedir = JavaSourceGenerator.convPackage2FilePath(project.getPackage());
        this.packagename = project.getPackage();
        this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }
    
	/**
	 * テンプレート
	 * @return template filename
	 */
	public String getTmplateFilename() {
		return tmplatefilename;
	}
    
    /**
     * Config出力。
     */
    @Override
    public void process() {
    	
		String content = process0();
		String filename = getFilename();
		String subpackagename = getSubpackageName();
		
		// 生成
		if (content != null) {
        	// The generator marker is appended after the content and before writing; null content
        	// writes nothing at all.
        	content += getGeneratorClassName();
			createSource(content, filename, subpackagename, false);
		}
    }

    /**
     * ファイル名を返す。
     * @return ファイル名
     */
    public abstract String getFilename();
    /**
     * サブパッケージ名
     * @return サブパッケージ名
     */
    public abstract String getSubpackageName();
    
	/**
	 * 出力内容を生成する。
	 *
	 * @return String 生成が終わった出力内容
	 */
	public abstract String process0();
	
	/**
	 * ソースのジェネレータークラス名差し込みを返す。
	 * 
	 * @return ジェネレータークラス名のコメント。出力しない場合は空文字
	 */
	@Override
	protected String getGeneratorClassName() {
		// ジェネレータークラス出力
    	String ret = "";
    	// Any value of the system property turns the marker on; it is an XML-style comment naming
    	// the runtime subclass, not ConfigGenerator.
    	if (System.getProperty("jfc.output.genclassname") != null) {
    		ret = "<!-- genclassname:" + this.getClass().getName() + " -->" + CR;
    	}
    	return ret;
	}

}
