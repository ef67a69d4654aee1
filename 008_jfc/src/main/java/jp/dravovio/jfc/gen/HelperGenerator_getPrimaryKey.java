/*
 * Generates the Java source of one model's primary-key helper methods as a single string. process
 * emits three getPrimaryKeyAsString overloads, each forwarding to a simpler one, and then a worker
 * body: a null guard, key-building code from ControllerGenerator2, a reset call and a return. It
 * then appends, in a fixed order, the item-name overloads, getPrimarykey(entity) and
 * getPrimarykey(String). The model with id "jfclockobject" gets one extra overload that takes a
 * boolean, and a different key-building call. Key structure comes from AppSchemaUtil for the
 * string forms and from StoreModel for the key-object forms.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.appgen.component.CompositePrimarykey;
import jp.dravovio.jfc.appgen.component.SimplePrimarykey;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AttributeContent;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates the helper methods that return the primary key of a model,
 * either as a string expression or as a primary key object.
 */
public class HelperGenerator_getPrimaryKey extends HelperGeneratorBaseTask {
    /**
     * Passed to AppSchemaUtil and ControllerGenerator2 so that key lookups can resolve across the
     * whole project.
     */
    protected Project project;
    
    protected Logger logger = LogManager.getLogger(HelperGenerator_getPrimaryKey.class.getName());

    /**
     * Initializes an instance of this class.
     * @param project the project
     * @param model the model to generate for
     */
    public HelperGenerator_getPrimaryKey(final Project project, final Model model) {
        super();
        
        // model and rman are inherited fields. Every generator method reads both, so they must be
        // set here before process is called.
        this.project = project;
        this.model = model;
                        
        rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String process() {
        // Passes an empty base tab. The emitted code is indented with literal four- and
        // eight-space strings.
        return process("");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String process(final String basetab) {
        StringBuilder sb = new StringBuilder();

        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        
        // The number of returned keys later decides how the return variable in the worker body is
        // named.
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        
        String[] msg_param = null;

        // Becomes the single parameter line of each generated Javadoc. For example, id "order" and
        // class "Order" give "order Order".
        msg_param = new String[] { id+" "+classname, };
        
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.getPrimaryKey"), 
                msg_param,
                "pkey value as string expression" ));
        // An instance method that forwards to the static (entity, ActionParameter) overload
        // emitted next.
        sb.append("    ").append("public String getPrimarykeyAsString(").append(classname).append(" ").append(id).append(", ActionParameter p)").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ").append("return getPrimaryKeyAsString(" + id + ", p);").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);

        // String getPrimaryKeyAsString(entity, p)
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.getPrimaryKey"), 
                msg_param,
                "pkey value as string expression"));
        // Drops the ActionParameter and forwards to the single-argument overload.
        sb.append("    ").append("public static String getPrimaryKeyAsString(").append(classname).append(" ").append(id).append(", ActionParameter p)").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ").append("return getPrimaryKeyAsString(").append(id).append(");").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);
        
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.getPrimaryKey"), 
                msg_param,
                "pkey value as string expression"));
        // The body of this overload is either the worker body itself or, for the lock object, a
        // forward to the boolean overload.
        sb.append("    ").append("public static String getPrimaryKeyAsString(").append(classname).append(" ").append(id).append(")").append(CR);
        sb.append("    ").append("{").append(CR);
        
        // For the lock object, this closes the single-argument method with a call that passes
        // false, then opens a (entity, boolean encodepkey) overload. The worker body that follows
        // is shared by both branches and so lands in whichever method is still open.
        if (isUnprocessDecodePrimaryKey()) {
            // デコード処理を行なわないgetPrimaryKeyAsStringを生成する。
            sb.append("        ").append("return getPrimaryKeyAsString(").append(id).append(", false);").append(CR);
            sb.append("    ").append("}").append(CR).append(CR);
            
            sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.getPrimaryKey"), 
                    msg_param,
                    "pkey value as string expression"));
            sb.append("    ").append("public static String getPrimaryKeyAsString(").append(classname).append(" ").append(id).append(", boolean encodepkey)").append(CR);
            sb.append("    ").append("{").append(CR);
        }

        // In the generated code, a null entity returns null before any key accessor is called.
        sb.append("        ").append("if (").append(id).append(" == null) {").append(CR);
        sb.append("            ").append("return null;").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);
        
        String retvar = null;
        
        // With one key, the variable takes that key's full name. With several keys, it takes a
        // name built from all of them. The same name is used in the declaration and in the return
        // statement.
        if (pkeys.length == 1) {
            retvar = AppSchemaUtil.createFullPrimaryKeyName(pkeys[0]);
            
        } else {
            retvar = AppSchemaUtil.createPrimaryKeyName(pkeys);
        }
        
        // Declared before the appended key-building code and returned after it, so it must stay
        // ahead of that code.
        sb.append("        ").append("String ").append(retvar).append(" = null;").append(CR);
        
        
        // 実際のプライマリキーの処理を開始する。
        String cnt;
        // The lock-object model uses the longer gDeclarePrimaryKey form with the extra arguments
        // "sb", null and true. Every other model uses the six-argument form.
        if (isUnprocessDecodePrimaryKey()) {
            cnt = ControllerGenerator2.gDeclarePrimaryKey(classname, model, pkeys, "        ", id, "sb", null, project, true);
        } else {
            cnt = ControllerGenerator2.gDeclarePrimaryKey(classname, model, pkeys, "        ", id, project);
        }
        sb.append(cnt);
        
        // Emitted after the key is built and before the return, so it runs on every non-null path
        // through the generated method.
        sb.append("        ").append("StoreModelUtils.resetPrimarykeyTime(" + id + ");").append(CR);
        
        sb.append("        ").append("return ").append(retvar).append(";").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);
        
        // getPrimaryKeyAsString(entity, itemname)
        sb.append(generatePrimaryKeyAsStringMethodType2());
        
        // getPrimarykey(entity)
        sb.append(generatePrimaryKeyMethodType2());
        
        // getPrimarykey(String value)
        sb.append(generatePrimaryKeyMethodType3());
        
        
        // The output order is: the string overloads, then the item-name overloads, then
        // getPrimarykey(entity), then getPrimarykey(String).
        return sb.toString();
    }
    
    /**
     * getPrimaryKeyAsString(entity, String itemname, ActionParameter p) と
     * getPrimaryKeyAsString(entity, String itemname) を生成します。
     * @return 生成したソース
     */
    protected String generatePrimaryKeyAsStringMethodType2() {
        StringBuilder sb = new StringBuilder();
        
        // Recomputes id, class name and keys instead of taking them from process, so this method
        // depends only on the instance fields.
        String id = model.getId();
        String classname = AppSchemaUtil.getClassname(model);
        
        PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(model, project);
        
        String[] msg_param = null;
        
        // Two parameter lines for the generated Javadoc: the entity line and the itemname line.
        msg_param = new String[] { id+" "+classname, "itemname Modelitem name",};
        
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.getPrimaryKey"), 
                msg_param,
                "pkey value as string expression" ));
        // Drops the ActionParameter and forwards to the (entity, itemname) overload.
        sb.append("    ").append("public static String getPrimaryKeyAsString(").append(classname).append(" ").append(id).append(", String itemname, ActionParameter p)").append(CR);
        sb.append("    ").append("{").append(CR);
        sb.append("        ").append("return getPrimaryKeyAsString(").append(id).append(", itemname);").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);
        
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.getPrimaryKey"), 
                msg_param,
                "pkey value as string expression"));
        sb.append("    ").append("public static String getPrimaryKeyAsString(").append(classname).append(" ").append(id).append(", String itemname)").append(CR);
        sb.append("    ").append("{").append(CR);
        
        // A null entity returns null before any item name is examined.
        sb.append("        ").append("if (").append(id).append(" == null) {").append(CR);
        sb.append("            ").append("return null;").append(CR);
        sb.append("        ").append("}").append(CR).append(CR);

        // 実際のプライマリキーの処理を開始する。
        String cnt;
        // Any path of this emitted code that does not return falls through to the
        // IllegalStateException appended next, whose message carries the item name.
        cnt = ControllerGenerator2.gDeclarePrimaryKeyItemname(classname, model, pkeys, "        ", id, "sb", project);
        sb.append(cnt);

        // エラー返却処理
        sb.append("        ").append("throw new IllegalStateException(\"Nothing primary key item \" + itemname);").append(CR);
        sb.append("    ").append("}").append(CR).append(CR);
        
        return sb.toString();
    }
    
    /**
     * エンティティからプライマリキーを取得する getPrimarykey(entity) を生成します。
     * @return 生成したソース
     */
    protected String generatePrimaryKeyMethodType2() {
        StringBuilder sb = new StringBuilder();
        
        // The return type, the parameter class and the key layout all come from this StoreModel
        // rather than from AppSchemaUtil.
        StoreModel storeModel = new StoreModel(model);
        
        sb.append("    ").append("/** {@inheritDoc} **/").append(CR);
        sb.append("    ").append("public ").append(storeModel.getPrimarykey().getClassName()).append(" getPrimarykey(").append(storeModel.getClassName()).append(" entity) {").append(CR);
        // For a composite key, this emits a new key object with one setter call per element. For
        // example, elements with accessor names A and B give pkey.setA(entity.getA()) and
        // pkey.setB(entity.getB()).
        if (storeModel.isCompositeKey()) {
            sb.append("        ").append(storeModel.getPrimarykey().getClassName()).append(" pkey = new ").append(storeModel.getPrimarykey().getClassName()).append("();").append(CR);
            
            // The cast is reached only when isCompositeKey returned true.
            CompositePrimarykey compositePrimarykey = (CompositePrimarykey) storeModel.getPrimarykey();
            for (SimplePrimarykey simplePrimarykey : compositePrimarykey.getElements()) {
                sb.append("        ").append("pkey.set").append(simplePrimarykey.getAccessorName()).append("(entity.get").append(simplePrimarykey.getAccessorName()).append("());").append(CR);
            }

            sb.append("        ").append("return pkey;").append(CR);
        } else {
            SimplePrimarykey simplePrimarykey = (SimplePrimarykey) storeModel.getPrimarykey();
            // A simple key is returned straight from the entity's getter, with no wrapper object.
            sb.append("        ").append("return entity.get").append(simplePrimarykey.getAccessorName()).append("();").append(CR);
        }
        
        sb.append("    ").append("}").append(CR).append(CR);
        
        
        return sb.toString();
    }
    
    /**
     * 文字列表現からプライマリキーを復元する getPrimarykey(String value) を生成します。
     * @return 生成したソース
     */
    protected String generatePrimaryKeyMethodType3() {
        StringBuilder sb = new StringBuilder();
        
        // Builds the reverse of the string form: a key object or value is rebuilt from the string
        // passed in.
        StoreModel storeModel = new StoreModel(model);
        
        sb.append("    ").append("/** {@inheritDoc} **/").append(CR);
        sb.append("    ").append("public ").append(storeModel.getPrimarykey().getClassName()).append(" getPrimarykey(String value) {").append(CR);
        if (storeModel.isCompositeKey()) {
            sb.append("        ").append(storeModel.getPrimarykey().getClassName()).append(" pkey = new ").append(storeModel.getPrimarykey().getClassName()).append("();").append(CR);
            
            CompositePrimarykey compositePrimarykey = (CompositePrimarykey) storeModel.getPrimarykey();
            SimplePrimarykey[] simplePrimarykeys = compositePrimarykey.getElements();
            // Index i takes the i-th separated segment of value for the i-th element of
            // getElements. For two elements, the first setter reads segment 0 and the second reads
            // segment 1.
            for (int i = 0; i < simplePrimarykeys.length; i++) {
                // The temporary attribute carries only the element's data type, so
                // getParseMethod4Helper can wrap the decoded segment in the matching parse call.
                AttributeContent attributeContent = new AttributeContent();
                attributeContent.setName("id");
                attributeContent.setDataType(simplePrimarykeys[i].getDataType());
                
                sb.append("        ").append("pkey.set").append(simplePrimarykeys[i].getAccessorName()).append("(").append(CR);
                sb.append("                ").append(attributeContent.getParseMethod4Helper("JFCUtils.decodePrimaryKey(JFCUtils.separatePrimaryKey(value, "+i)).append(")));").append(CR);
            }
            
            sb.append("        ").append("return pkey;").append(CR);
        } else {
            // A simple key is decoded whole and passed to the key class's static valueOf(String),
            // so the generated code compiles only if that class declares one.
            sb.append("        ").append("return ").append(storeModel.getPrimarykey().getClassName()).append(".valueOf(JFCUtils.decodePrimaryKey(value));").append(CR);
        }
        
        sb.append("    ").append("}").append(CR).append(CR);
        
        
        return sb.toString();
    }
    
    /**
     * True only when the model id is exactly "jfclockobject". In that case process takes the
     * branches that add the boolean overload and the longer key-building call.
     */
    private boolean isUnprocessDecodePrimaryKey() {
        /*
         * Modelがlockobjectであること。
         */
        return model.getId().equals("jfclockobject");
    }
}
