/*
 * Generates Java source text for a pair of helper methods that refuse a delete while other models
 * still reference the entity. process() emits an entity overload that forwards to a primary-key
 * overload. The primary-key overload counts matching rows in each referencing model and throws
 * BusinessLogicException on the first nonzero count. getRefModelitem() finds the referencing
 * relations by scanning the project for storeref items whose relation points at this model's id.
 * getRKey() registers a localized error message for each relation.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.jfc.appgen.component.AbstractPrimarykey;
import jp.dravovio.jfc.appgen.component.CompositePrimarykey;
import jp.dravovio.jfc.appgen.component.SimplePrimarykey;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.core.exception.BusinessLogicException;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ヘルパの生成<br>
 */
public class HelperGenerator_beforeDelete_checkOtherModelRef extends HelperGeneratorBaseTask {

    /**
     * Schema project that is searched for referencing models; the constructor fills it from
     * AppSchemaUtil.getProject() when the caller passes null.
     */
    protected Project project;
    
    protected Logger logger = LogManager.getLogger(HelperGenerator_beforeDelete_checkOtherModelRef.class.getName());
    
     /** モデルID */
    String id;

    /** クラス名 */
    String classname;
    
    /** setBeforeShowMethod()メソッドを生成するか否かを示すフラグ */
    boolean setBeforeShowMethodFlag = false;
    
    /**
     * Name given to both generated methods; the two shorter constructors set it to
     * "beforeDelete_checkOtherModelRef".
     */
    String methodNamePrefix;

    /**
     * コンストラクタ
     * 
     * @param model モデルスキーマ
     */
    public HelperGenerator_beforeDelete_checkOtherModelRef(Project project, Model model) {
    	this(project, model, null, "beforeDelete_checkOtherModelRef");
    }

    /**
     * コンストラクタ
     * 
     * @param model モデルスキーマ
     * @param hgen 呼び出し側のヘルパジェネレータ
     */
    public HelperGenerator_beforeDelete_checkOtherModelRef(Project project, Model model, HelperGenerator hgen) {
    	this(project, model, hgen, "beforeDelete_checkOtherModelRef");
    }

    /**
     * コンストラクタ
     * 
     * @param model モデルスキーマ
     * @param hgen 呼び出し側のヘルパジェネレータ
     */
    public HelperGenerator_beforeDelete_checkOtherModelRef(Project project, Model model, HelperGenerator hgen, String methodNamePrefix) {
    	// A null model leaves id and classname as empty strings instead of failing here.
    	if (project != null) {
        	this.project = project;
        } else {
        	this.project = AppSchemaUtil.getProject();
        }
        this.model = model;
        this.hgen = hgen;
        this.methodNamePrefix = methodNamePrefix;
        this.id = (model != null) ? model.getId() : "";
        this.classname = (model != null) ? AppSchemaUtil.getClassname(model) : "";
        // Resource bundle that supplies the generated comment text and the error message template.
        this.rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
    }

    /**
     * 実処理<br>
     * 削除前の他モデル参照チェック処理を生成<br>
     * 
     * @return ヘルパのソースコード
     */
    @Override
    public String process() {
        return process("");
    }

    /**
     * 実処理<br>
     * 削除前の他モデル参照チェック処理を生成<br>
     * 
     * @param basetab ベース階層位置
     * @return ヘルパのソースコード
     */
    @Override
    public String process(String basetab) {
    	// When the project environment turns this check off, nothing is generated, so callers get
    	// an empty string rather than empty methods.
    	if (project.getEnvironment().getBeforeDeleteCheckOtherModelRef() == false) {
    		return "";
    	}
    	
        StringBuilder sb = new StringBuilder();

        String[] msg_param = new String[] {
        	"entity entity",
        	"p ActionParameter",
        };
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.beforeDelete_checkOtherModelRef"), msg_param, null));
        sb.append("    ");
        sb.append("public void ");
        sb.append(methodNamePrefix);
        sb.append("(");
        sb.append(classname);
        sb.append(" entity");
        sb.append(", ");
        sb.append("ActionParameter p");
        sb.append(")");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        // The entity overload only converts the entity with getPrimarykey and calls the key
        // overload, so the check logic exists once.
        sb.append("        ");
        sb.append(methodNamePrefix);
        sb.append("(");
        sb.append("getPrimarykey(entity)");
        sb.append(", ");
        sb.append("p");
        sb.append(");");
        sb.append(CR);
        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);
        
        // The key class from StoreModel sets the parameter type of the second method and decides
        // between the simple and composite comparison below.
        final StoreModel storeModel = new StoreModel(model);
        final AbstractPrimarykey pkey = storeModel.getPrimarykey();
    	msg_param = new String[] {
        	"pkey primary key",
        	"p ActionParameter",
        };
        
        sb.append(CommentGenerator.gComment(rman.getValue("helper.comment.beforeDelete_checkOtherModelRef"), msg_param, null));
        sb.append("    ");
        sb.append("public void ");
        sb.append(methodNamePrefix);
        sb.append("(");
        sb.append(pkey.getClassName());
        sb.append(" pkey");
        sb.append(", ");
        sb.append("ActionParameter p");
        sb.append(")");
        sb.append(CR);
        sb.append("    ");
        sb.append("{");
        sb.append(CR);
        
        ArrayList<String> code = new ArrayList<>();
    	// cnt is declared once and reused for every relation; with no referencing relations the
    	// generated body contains only this declaration.
    	code.add("int cnt;");

    	List<Relation> refrels = getRefModelitem();
    	for (Relation refrel : refrels) {
    		// Relations flagged to be ignored produce no count and no message.
    		if (refrel.getIgnoreBeforeDeleteCheckOtherModelRef()) {
    			continue;
    		}
    		// The relation's parent node is the referencing model item, and that item's parent is
    		// the referencing model, whose entity service is queried.
    		Modelitem refmitem = (Modelitem) refrel.rGetParentRNode();
    		Model refmodel = (Model) refmitem.rGetParentRNode();
    		
    		String metaInstanceName = refmitem.getName();
            // When the item name has a child part, the meta field is named after that part instead
            // of the full item name.
            if (AppSchemaUtil.hasChildPart(refmitem.getName())) {
            	metaInstanceName = AppSchemaUtil.getChildPart(refmitem.getName());
            }
    		
    		final String clsname = AppSchemaUtil.getClassname(refmodel);
    		final String pkgname = AppSchemaUtil.getPackagename_app(refmodel, project);
    		code.add("cnt = p.appctx.getBean(\""+clsname+"EntityService\", "+pkgname+clsname+"EntityService.class).count((criteria, meta) -> {");
    		// A simple key is compared directly with the referencing column. A composite key adds
    		// one eq per element on a meta field named item_element. For example, item "dept" with
    		// key elements "code" and "branch" yields meta.dept_code and meta.dept_branch, each
    		// compared to the matching pkey getter.
    		if (!(pkey instanceof CompositePrimarykey)) {
    			code.add("    criteria.eq(meta."+metaInstanceName+", pkey);");
    		} else {
    			final CompositePrimarykey cpkey = (CompositePrimarykey)pkey;
    			for (SimplePrimarykey spkey : cpkey.getElements()) {
    				code.add("    criteria.eq(meta."+metaInstanceName+"_"+spkey.getName()+", pkey"+JavaSourceGenerator.getterFullMethod(spkey.getName())+");");
    			}
    		}
    		

    		// Each relation gets its own resource key, so the thrown message names the specific
    		// model and item that still hold a reference.
    		final String rkey = getRKey(refmitem, refmodel);
    		String[] codes = {
    				"});",
    				"if (cnt > 0) {",
    				"    throw new "+BusinessLogicException.class.getCanonicalName()+"(",
    				"        JFCUtils.getRValue(\""+rkey+"\", p.locale));",
    				"}",
    		};
    		code.addAll(Arrays.asList(codes));
    	}
    	
    	// Every collected line is indented eight spaces so it sits inside the generated method
    	// body.
    	for (String c : code) {
    		sb.append("        ");
            sb.append(c);
            sb.append(CR);
    	}

        sb.append("    ");
        sb.append("}");
        sb.append(CR);
        sb.append(CR);

        return sb.toString();
    }
    
    /**
     * Builds the error message from the referencing model's description, or its id when the
     * description is blank. It also uses the item's label from the presentation-layer copy of the
     * model, or the item name when the label is blank.
     */
    private String getRKey(final Modelitem refmitem, final Model refmodel) {
    	String modeldesc = refmodel.getDescription();
        if (StringUtils.isBlank(modeldesc)) {
        	modeldesc = refmodel.getId();
        }
        
        final Model prefmodel = AppSchemaUtil.getModel(project, refmodel.getId(), "presentation");
        final Modelitem prefmitem = AppSchemaUtil.getModelitem(refmitem.getName(), prefmodel);
        String mitemdesc = prefmitem.getLabel();
        if (StringUtils.isBlank(mitemdesc)) mitemdesc = prefmitem.getName();
        
        Object oa[] = { modeldesc, mitemdesc };
        final String label = rman.getValue("helper.beforeDelete_checkOtherModelRef.BusinessLogicExceptionContent", oa);
        // The key combines a fixed prefix, the model id, the item name and the label, and put
        // stores the label under it for the generated JFCUtils.getRValue lookup.
        final String rkey = JFCAppResourceGenerator.createHelperResourceKey(
        		"beforeDelete_checkOtherModelRef",
        		refmodel.getId(),
        		refmitem.getName(),
        		label);
        JFCAppResourceGenerator.put(rkey, label);
        return rkey;
    }
    
    /**
     * Returns relations in project content order, so the generated checks run and throw in that
     * same order.
     */
    private List<Relation> getRefModelitem() {
    	final ArrayList<Relation> refrels = new ArrayList<>();
    	IProjectChoice[] ipcs = project.getContent();
        for (IProjectChoice ipc : ipcs) {
        	if (ipc instanceof Model) {
        		Model model = (Model) ipc;
        		// Models with an idref are skipped, and only models without one are scanned for
        		// items.
        		if (model.getIdref() == null) {
        			Modelitem[] mitems = AppSchemaUtil.getModelitem(model);
        			for (Modelitem mitem : mitems) {
        				if (mitem.getType().equals("storeref")) {
        					Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        					if (rel != null) {
        						// Keeps only relations whose target idref equals this model's id,
        						// that is, references pointing at the model being deleted.
        						if (rel.getIdref().equals(id)) {
        							refrels.add(rel);
        						}
        					}
        				}
        			}
        		}
        	}
        }
        return refrels;
    }


}
