/*
 * Generates a REST controller for one store model from ReactAdminRestController.vm, and skips the
 * models with ids seq and jprincipal for both source and bean definition. Beyond the base keys,
 * the template gets a StoreModel wrapper and the names of items that have a companion _jshfilename
 * item. The bean definition points at the My-prefixed class when its source exists in a customize
 * directory.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ControllerGenerator_reactAdminRest
	extends ControllerGeneratorBase {
    private final static Logger logger = 
    	LogManager.getLogger(ControllerGenerator_reactAdminRest.class);

	private Model smodel;
	
	public ControllerGenerator_reactAdminRest(Project project, 
			Model smodel) {
		super(project);
		this.smodel = smodel;
	}

	@Override
	protected String getTemplateFile() {
		return "ReactAdminRestController.vm";
	}

    @Override
	protected Model getStoreModel() {
    	return this.smodel;
    }
	
	/**
	 * Returns null for skipped models, so no bean definition is written for them.
	 */
	@Override
	public String generateControllerBean(String tab) {
		if (!isGenerate()) {
			return null;
		}
		return createActionNode().toString(tab);
	}

	@Override
	public String getClassname() {
		return "ReactAdminRestController";
	}

	@Override
	public boolean isGenerate() {
		if (smodel.getId().equals("seq")) {
			return false;
		}
		if (smodel.getId().equals("jprincipal")) {
			return false;
		}
		return true;
	}
	@Override
	public Map<String,Object> createParameterMap() {
		Map<String,Object> map = super.createParameterMap();
		map.put("filenameModelitem", this.getFilenameModelitemName());
		map.put("model",new StoreModel(smodel));
		return map;
	}
    
	/**
	 * For example, a single-valued top-level item photo_jshfilename adds photo when an item named
	 * photo exists and is single-valued. Multiple items, names with a child part, and missing or
	 * multiple base items are skipped.
	 */
	private List<String> getFilenameModelitemName() {
		ArrayList<String> list = new ArrayList<String>();
		for (IModelChoice imc : smodel.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem mitemJshfilename = (Modelitem)imc;
				if (mitemJshfilename.getMultiple()) {
					continue;
				}
				String mitemnameJshfilename = 
					mitemJshfilename.getName();
				if (AppSchemaUtil.hasChildPart(mitemnameJshfilename)) {
					continue;
				}
				String footer = "_jshfilename";
				if (mitemnameJshfilename.endsWith(footer)) {
					String mitemname = mitemnameJshfilename.substring(0,
							mitemnameJshfilename.length() - footer.length()); 
					Modelitem mitem = 
						AppSchemaUtil.getModelitem(mitemname,smodel);
					if (mitem == null) {
						continue;
					}
					if (mitem.getMultiple()) {
						continue;
					}
					list.add(mitemname);
				}
			}
		}      
		if (logger.isDebugEnabled()) {
			logger.debug("list " + list);
		}
		return list;
	}
	
	/**
	 * The bean id is capFirst of the model id followed by the class name, so each model gets its
	 * own bean id even though every model shares the same generated class name.
	 */
	protected ControllerGenerator.ActionNode createActionNode() {
		String entityClassname = 
			SourceGenerator.capFirst(this.smodel.getId());
	
        String beanclassname = this.getPackage() + "." + this.getClassname();
		if (ControllerGeneratorBase.isCustomize(beanclassname)) {
			beanclassname = ControllerGeneratorBase.getCustomizeClassname(
					beanclassname, ".");
		}
		
        ControllerGenerator.ActionNode node = 
			new ControllerGenerator.ActionNode();

		node.setBeanid(entityClassname +
			this.getClassname());
        node.setBeanclass(beanclassname);
        return node;
    }
}
