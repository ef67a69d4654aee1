/*
 * Emits Java source into the inherited buffer sb that initializes one model item by calling a
 * generated helper method, then passing the result to the item's setter. When the default value
 * has non-blank content and method creation is still enabled, process0 first builds an Autocalc of
 * type "operation". HelperGenerator_calc turns it into the helper method's source, which is
 * appended to hgen.methodBuf unless the buffer already holds that declaration or code. Call
 * setCreateMethodDefinition before process0 to suppress the method source; the call site is
 * emitted either way.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGeneratorSubTask_defaultValue_operation extends
		HelperGeneratorSubTask_defaultValue {
	
	protected Logger logger = LogManager.getLogger(HelperGeneratorSubTask_defaultValue_operation.class.getName());
	
	private Modelitem mitem;
	private String mitem_type;
	/**
	 * Starts true and is forced to false inside process0 when the default value's content is
	 * blank.
	 */
	private boolean isCreateMethodDefinition;

	public HelperGeneratorSubTask_defaultValue_operation(
			Project project, Model model, HelperGenerator hgen, DefaultValue dv,
			Modelitem mitem, String mitem_type, 
			String target, String pname, boolean isMultiple, 
			String addNodeCondition) {
		super(project, model, hgen, dv, target, pname, isMultiple, addNodeCondition);
		this.mitem = mitem;
		this.mitem_type = mitem_type;
		this.isCreateMethodDefinition = true;
	}

	@Override
	public boolean isNullCheckContent() {
		return false;
	}
	
	public void setCreateMethodDefinition(boolean createMethodDefinition) {
		this.isCreateMethodDefinition = createMethodDefinition;
	}
	
	@Override
	public void process0() {

		// Without an item nothing is emitted; the error is only logged.
		if (mitem == null) {
			logger.error("mitem is null.");
			return;
		}
		
		String mid = model.getId();
		// When target differs from the model id, the item lives in a child object and the
		// generated call and CID() replacement must refer to that child variable.
		String id = target; // instance variable

        String type = JavaSourceGenerator.getProperType(AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid", true));
        boolean isCheckbox = false;
        // A masterref or storeref item whose relation type is "check" is treated as a checkbox:
        // its value is declared as an array and the setter call is null-guarded.
        if ("masterref".equals(mitem.getType()) || "storeref".equals(mitem.getType())) {
        	Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        	if (rel != null && "check".equals(rel.getType())) {
        		isCheckbox = true;
        	}
        }
        
        boolean isAllowNullValue = AppSchemaUtil.isAllowNullValue(mitem, model);
        if (isAllowNullValue) {
        	// Checkboxes keep their type here even when null is allowed.
        	if (!isCheckbox) type = JavaSourceGenerator.b2wc(type);
        }
        
        boolean isMultiple = false;
        // Recomputed locally: the value is an array only for a multiple item without children
        // whose target is the model itself.
        if (mitem.getMultiple() && !mitem.getHasChild() && mid.equals(id)) {
        	isMultiple = true;
        }

        String replace_str = null;
        if (!mid.equals(id)) {
        	Modelitem cid_item = AppSchemaUtil.getContainerIdItem(mitem, model);
			if (cid_item != null) {
		        String objname = "__" + id + JavaSourceGenerator.getterFullMethod(
		        			AppSchemaUtil.getChildPart(cid_item.getName()));
		        // Makes CID() in the autocalc content resolve to the container id read from the
		        // child variable "__" + id.
		        replace_str = "CID()=" + objname;
			}
        }

        String methodNamePrefix = "_defaultValue_" + dv.getAction() + "_";
        String funcname = null;
        
        // For example, action "create" and item "price" give "_defaultValue_create_price", while
        // "lines/price" gives "_defaultValue_create_lines$price".
        if (!AppSchemaUtil.hasChildPart(mitem.getName())) {
        	funcname = methodNamePrefix + mitem.getName();
        } else {
        	funcname = methodNamePrefix + StringUtil.replace(mitem.getName(), "/", "$");
        }
        
        // Blank content means no method source is generated here.
        if (StringUtils.isBlank(dv.getContent())) {
        	isCreateMethodDefinition = false;
        }
        
        if (isCreateMethodDefinition) {
	        Autocalc autocalc = new Autocalc();
	        
	        autocalc.setContent(dv.getContent());
	        autocalc.setType("operation");
	
			if (replace_str != null) {
	            autocalc.setReplacefunction(replace_str);
			}
	
			Set<String> lpModelAttrNameSet = new HashSet<String>();
			HelperGenerator_calc hcalc = new HelperGenerator_calc(project, model, hgen, methodNamePrefix);
			Modelitem c_mitem = null;
	        // For non-store models the item is copied before setTransient(true), so the caller's
	        // mitem keeps its flag; clone is the fallback when the document copy fails.
	        if (!"store".equals(model.getType())) {
	            try {
	                c_mitem = new Modelitem(mitem.makeDocument());
	            } catch (ParserConfigurationException e) {
	            	c_mitem = (Modelitem)(mitem.clone());
	            }
		        c_mitem.setTransient(true);
	        } else {
	        	c_mitem = mitem;
	        }
			String code = hcalc.gAutocalc(c_mitem, autocalc, lpModelAttrNameSet);

			// Skipping the append when methodBuf already contains this declaration prefix or
			// identical code keeps repeated sub-tasks from defining the method twice; with hgen
			// null the code is built but discarded.
			String declareStatement = "    private " + mitem_type + " _" + funcname + "(";
			if (hgen != null) {
				String tmp = hgen.methodBuf.toString();
				if (tmp.indexOf(declareStatement) < 0 && tmp.indexOf(code) < 0) {
					hgen.methodBuf.append(code);
				}
			}
        }
        
		sb.append(basetab + "        ");
		sb.append("// " + rman.getValue("helper.comment.dv.javacode"));
		sb.append(CR);

        sb.append(basetab + "        ");
        if (addNodeCondition != null) {
        	sb.append("if (").append(addNodeCondition).append(") ");
        }
        sb.append("{");
        sb.append(CR);
        sb.append(basetab + "            ");
        sb.append(type);
        if (isMultiple || isCheckbox) {
            // Adds the array suffix only once, so a type that is already an array is not doubled.
            if (!type.endsWith("[]")) sb.append("[]");
        }
        sb.append(" ___initValue = ");
        sb.append(funcname);
        sb.append("(");
        // Argument list: the model variable comes first only for a child target, condition models
        // with a child-part item get an extra null, and ", p, false" always ends it; e.g. mid
        // "order", id "line" gives funcname(order, line, p, false).
        if (!mid.equals(id)) {
	        sb.append(mid);
	        sb.append(", ");
        }
        sb.append(id);
        if (AppSchemaUtil.hasChildPart(mitem.getName()) && "condition".equals(model.getType())) {
	        sb.append(", null");
        }
        sb.append(", p, false");
        sb.append(")");
        sb.append(";");
        sb.append(CR);

        String mtab = "";
        // A checkbox setter runs only when the helper returned a non-null array, so the existing
        // value is kept otherwise.
        if (isCheckbox) {
	        sb.append(basetab + "            ").append("if (___initValue != null) {").append(CR);
	        mtab = "    ";
        }

	    sb.append(basetab + "            " + mtab);
        sb.append(id);
		sb.append(".");
	    sb.append(JavaSourceGenerator.setterMethod(dvname));
	    sb.append("(");
	    sb.append("___initValue");
	    sb.append(");");
	    sb.append(CR);

        if (isCheckbox) {
	        sb.append(basetab + "            ").append("}").append(CR);
        }
	    sb.append(basetab + "        ");
        sb.append("}");
	    sb.append(CR);

	}

}
