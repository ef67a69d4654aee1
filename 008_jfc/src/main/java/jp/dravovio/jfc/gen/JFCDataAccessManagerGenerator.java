/*
 * Generates Java source for JFCDataAccessManagerImpl, a JFCDataAccessManager subclass that maps
 * model ids to Spring bean ids. Callers register each model through the static
 * addDataAccessManagerId. That method adds a ModelDataAccessManager bean definition to
 * SpringApplicationContextContainer and records the model id and bean id in two static ordered
 * sets. gBody later writes those sets out as two parallel string arrays, plus a constructor that
 * pairs them into appctxidsMap. Because the sets are static and shared, every registration has to
 * happen before gBody runs, and reset empties them between runs.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;

public class JFCDataAccessManagerGenerator extends RelaxerWrapperBaseGenerator {
    public static final String Classname = "JFCDataAccessManagerImpl";

    /**
     * Insertion-ordered sets keep the generated arrays in registration order, which lets the
     * constructor pair them by index.
     */
    private static LinkedHashSet<String> modelnamelist;
    private static LinkedHashSet<String> idlist;

    static {
        // The static initializer guarantees that both sets exist before the first registration.
        reset();
    }

   /**
    * ApplicationContext用の定義をApplicationContextContainerに追加する
    *
    * @param model
    * @param appctxid
    */
    public static void addDataAccessManagerId(Model model, String appctxid) {
        // Static models, the built-in ids jfcmodel, jfcmodel4dm and jprincipal get no bean and no
        // array entry.
        if (model.getStatic()) {
            return;
        }
        if("jfcmodel".equals(model.getId())
                ||"jfcmodel4dm".equals(model.getId())) {
            return;
        }else if("jprincipal".equals(model.getId())){
            return;
        }

        // The bean gets id appctxid, class ModelDataAccessManager, a null third argument and true,
        // which is commented as singleton.
        ApplicationContextBean bean = new ApplicationContextBean(appctxid,
                "jp.dravovio.jfc.app.ModelDataAccessManager", null, true); // singleton
        bean.setModelId(model.getId());
        bean.addProperty("modelId", model.getId());
        //push entityHelper and entityService
        bean.addProperty("entityHelper", new ApplicationContextBean.ReferenceElement(StoreModelUtils.entityHelperName(model.getId())));
        bean.addProperty("entityService", new ApplicationContextBean.ReferenceElement(StoreModelUtils.entityServiceName(model.getId())));

        // The id returned by the container is what goes into idlist, so the generated code uses
        // that id rather than the appctxid argument.
        String beanId = SpringApplicationContextContainer.addApplicationContextBean(bean);

        modelnamelist.add(model.getId());
        idlist.add(beanId);
    }

    public JFCDataAccessManagerGenerator(Project project) {
        super(project, null);
    }

    public String getSubpackageName() {
        return SubpackageUtil.createPackageNameDir("app", null);
    }
    public String getSubpackageNameAsJavaRule() {
        return SubpackageUtil.createPackageName("app", null);
    }
    public String getClassname() {
        return JFCDataAccessManagerGenerator.Classname;
    }

    /** クラス宣言の接尾辞を返す　classnameの後に出力される */
    public String getClassDeclarationSuffix() {
        return " extends JFCDataAccessManager";
    }
    public String[] getDefaultImport() {
        List<String> importList = new ArrayList<String> ();
        importList.add("org.apache.logging.log4j.Logger");
        importList.add("org.apache.logging.log4j.LogManager");

        importList.add("jp.dravovio.jfc.*");
        importList.add("jp.dravovio.jfc.model.master.*");
        importList.add("java.util.*");

        // Five imports cover the generated logger, the framework packages and java.util.
        return importList.toArray(new String[0]);
    }
    protected String gVariableDefinition() {
        return "";
    }
    protected String gConstructor() {
        return "";
    }
    protected String gBody() {
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("private final static Logger logger = LogManager.getLogger(");
        sb.append(this.getClassname());
        sb.append(".class);");
        sb.append(CR);
        sb.append(CR);

        // gInstance emits the two arrays and the constructor; gCreateAccessor emits the
        // getAppctxids override.
        sb.append(gInstance());
        sb.append(gCreateAccessor());

        return sb.toString();
    }

    private String gCreateAccessor() {
        StringBuilder sb = new StringBuilder();
        sb.append("    ").append("@Override").append(CR);
        sb.append("    ").append("public String[] getAppctxids() {").append(CR);
        sb.append("        ").append("return appctxids;").append(CR);
        sb.append("    ").append("}").append(CR);
        sb.append(CR);

        return sb.toString();
    }

    protected String gInstance() {
        StringBuilder sb = new StringBuilder();
        sb.append("    ");
        sb.append("private String[] modelnames = {");
        sb.append(CR);

        // A comma is written only when another element follows, so the last entry has none; an
        // empty set yields an empty array initializer.
        for (Iterator<String> it = modelnamelist.iterator(); it.hasNext();) {
            sb.append("        ");
            sb.append("\"");
            sb.append(it.next());
            sb.append("\"");
            if (it.hasNext()){
                sb.append(",");
            }
            sb.append(CR);
        }
        sb.append("    ");
        sb.append("};");
        sb.append(CR);
        sb.append(CR);

        sb.append("    ");
        sb.append("private String[] appctxids = {");
        sb.append(CR);

        for (Iterator<String> it = idlist.iterator(); it.hasNext();) {
            sb.append("        ");
            sb.append("\"");
            sb.append(it.next());
            sb.append("\"");
            if (it.hasNext()){
                sb.append(",");
            }
            sb.append(CR);
        }
        sb.append("    ");
        sb.append("};");
        sb.append(CR);
        sb.append(CR);

        sb.append("    ");
        // The generated constructor pairs modelnames[i] with appctxids[i]; for example, the first
        // model registered maps to the first bean id returned by the container.
        sb.append("public JFCDataAccessManagerImpl() {");
        sb.append(CR);

        sb.append("        ");
        sb.append("for (int i=0; i<modelnames.length; i++) {");
        sb.append(CR);
        sb.append("            ");
        sb.append("appctxidsMap.put(modelnames[i], appctxids[i]);");
        sb.append(CR);
        sb.append("        ");
        sb.append("}");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }

    public static void reset() {
        // Both sets are replaced with fresh ones so that registrations from a previous generation
        // run do not carry into the next.
        modelnamelist = new LinkedHashSet<String>();
        idlist = new LinkedHashSet<String>();
    }
}
