package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.FileTemplateManager;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

/**
 * JSP generator for logonuserinfo component.<br/>
 *
 */
public class JspLogonuserinfoComponentGenerator extends SourceGenerator implements IWebSourceVariable {

    protected ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    protected FileTemplateManager tplman;

    /**
     * Constructor which specifies project instance.<br/>
     *
     * @param project The project
     */
    public JspLogonuserinfoComponentGenerator(Project project) {
        super(project);
    }

    /**
     * Gets the suffix of file name.<br/>
     * ".jsp" is returned.
     *
     * @return The suffix of file name
     */
    @Override
    public String getFileSuffix() {
        // Only the suffix is fixed here, and getFilename already includes it.
        return ".jsp";
    }

    /**
     * Gets the file name.
     *
     * @return The file name
     */
    public String getFilename() {
        // The file name is fixed and does not depend on the project.
        return "logonuserinfo.jsp";
    }

    /**
     * Gets the sub-package name.
     *
     * @return The sub-package name
     */
    public String getSubpackageName() {
    	return "webpage";
    }

    /**
     * Web 関連リソースのエンコーディングを返す。
     *
     * @return モジュールに設定されているエンコーディングを返す
     */
    @Override
    public String getEncoding() {
        // Generated JSPs use the project's web encoding rather than a fixed charset.
        return JavaSourceGenerator.getWebEncoding(this.project);
    }

    /**
     * 何も生成しない。
     */
    @Override
    public void process() {
    }
}
