package jp.dravovio.jfc.gen;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Control;
import jp.dravovio.jfc.gen.appschema.Derive;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IModelitemChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Updatelist;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static helpers that code generators use to read the application schema and to build fragments of
 * generated Java source.
 */
public class AppSchemaUtil implements IGeneratorFactory, ISourceVariable {

    private static final Logger logger = LogManager.getLogger(AppSchemaUtil.class.getName());
    private static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");

    /**
     * Combo and radio relations always allow a no-selection condition, and any other non-check
     * relation never does. A check relation, or no relation at all, is decided by the matching
     * store item after following its ref relation.
     */
    private static boolean getUseNoselection_condition(Project project, Modelitem item, Model model) {
        Relation relation = getRelationTypeExceptRef(item);
        if (relation != null) {
        	if ("combo".equals(relation.getType()) || "radio".equals(relation.getType())) {
        		return true;
        	}
        	else if (! "check".equals(relation.getType())) {
        		return false;
        	}
        }

    	Model smodel = AppSchemaUtil.getStoreModel(model);
        Modelitem sitem = AppSchemaUtil.getModelitem(item.getName(), smodel);
        Modelitem _sitem = AppSchemaUtil.getRelatedModelitemInCaseofTypeRef(project, smodel.getId(), sitem);
        Relation sitem_relation = getRelationTypeExceptRef(_sitem);

        // A check relation on the store side cannot be combined with no-selection. The clash is
        // logged and treated as not allowed instead of failing generation.
        if (sitem_relation != null && "check".equals(sitem_relation.getType())) {
        	Object[] o = {model.getId(), item.getName()};
            logger.error(rman.getValue("helper.invalid.check.and.noselection", o));
            return false;
        }

    	return true;
    }

    /**
     * Names listed here get "_jshparam" appended for presentation use. Every other name is
     * returned unchanged.
     */
    private static Set<String> replaceSet4ModelitemPresentationName = new HashSet<String>();
    public static String getModelitemName4Presentation(String name) {
    	if (replaceSet4ModelitemPresentationName.contains(name)) {
    		return name + "_jshparam";
    	}
    	return name;
    }

    public static boolean isCompositePrimaryKey(String name) {
    	// The separator must appear after at least one character, so a name that starts with it is
    	// not treated as composite.
    	return name != null && name.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) > 0;
    }

    /**
     * A plain name comes back as a one-element array, unchanged. Only the parts of a composite key
     * have "string" rewritten to "String".
     */
    public static final String[] decompositePrimaryKey(String name) {
    	if (! isCompositePrimaryKey(name)) {
    		String ret[] = new String[1];
    		ret[0] = name;
    		return ret;
    	}

    	// Splits on the regular-expression form of the separator, because the plain form is not a
    	// valid pattern for String.split.
    	String ret[] = name.split(PrimaryKeyUtils.PKEY_SEPARATOR_REGEXP());
    	for (int i = 0; i < ret.length; i++) {
    		if (ret[i].equals("string")) {
    			ret[i] = "String";
    		}
    	}
    	return ret;
    }

    public static final String compositePrimaryKey(PrimaryKey[] pkeys) {
    	if (pkeys == null || pkeys.length == 0) {
    		return "";
    	}

    	String[] keys = new String[pkeys.length];
    	for (int i = 0; i < pkeys.length; i++) {
    		keys[i] = pkeys[i].getName();
    	}
    	return compositePrimaryKey(keys);
    }

    /**
     * An empty or null array gives "", and a single key is returned as is. Otherwise keys are
     * joined with the separator, e.g. {"a","b","c"} becomes "a", separator, "b", separator, "c",
     * with no trailing separator.
     */
    public static final String compositePrimaryKey(String[] keys) {
    	if (keys == null || keys.length == 0) {
    		return "";
    	}
    	if (keys.length == 1) {
    		return keys[0];
    	}

    	StringBuilder sb = new StringBuilder();
    	for (int i = 0; i < keys.length; i++) {
    		sb.append(keys[i]);
    		if (i < keys.length - 1) {
    			sb.append(PrimaryKeyUtils.PKEY_SEPARATOR());
    		}
    	}
    	return sb.toString();
    }

    /**
     * Only the first column of each row is used as the key name.
     */
    public static final String compositePrimaryKey(String[][] params) {
    	if (params == null || params.length == 0) {
    		return "";
    	}

    	String[] keys = new String[params.length];
    	for (int i = 0; i < params.length; i++) {
    		keys[i] = params[i][0];
    	}
    	return compositePrimaryKey(keys);
    }

    public static final boolean isMatch(String[] tokens, String target) {
    	// A null target never matches, since no token equals null.
    	if (tokens == null || tokens.length == 0) {
    		return false;
    	}
    	boolean isMatch = false;
		for (String s : tokens) {
			if (s.equals(target)) {
				isMatch = true;
				break;
			}
		}
		return isMatch;
    }

    public static final String[] getParameterAsToken(String param) {
    	if (param == null || param.length() == 0) {
    		return new String[0];
    	}
    	// This loop also covers a single-token parameter, which decompositePrimaryKey returns
    	// without rewriting "string".
    	String[] tokens = decompositePrimaryKey(param);
    	for (int i = 0; i < tokens.length; i++) {
    		if ("string".equals(tokens[i])) {
    			tokens[i] = "String";
    		}
    	}
    	return tokens;
    }

    public static final int getParameterSize(String param) {
    	if (param == null || param.length() == 0) {
    		return 0;
    	}
    	String[] tokens = decompositePrimaryKey(param);
    	return tokens.length;
    }

    /**
     * Builds the text of a boolean Java expression that is true when the generated key variable is
     * missing. A single key uses "code", and a composite key uses "code1", "code2" and so on,
     * joined with " || ". The generated code must have StringUtils in scope.
     */
    public static final String gOutputParameterNullCheck(Modelitem item, Model model, String type) {
    	if ("presentation".equals(model.getType())) {
    		// Presentation models take their item types from the model they reference.
    		model = (Model) model.getIdrefAsIRNode();
    	}

    	StringBuilder sb = new StringBuilder();
    	String varname = "code";
    	String[] _types = AppSchemaUtil.getParameterAsToken(type);

		// Each realfield entry lines up by position with a key part, so there must be at least as
		// many entries as parts.
		String[] _realfields = (item != null && StringUtils.isNotEmpty(item.getRealfield())) ? item.getRealfield().split(",") : null;

    	if (_types.length == 1) {
    		String __type = _types[0];
    		boolean isMust = false;
    		if (ArrayUtils.isNotEmpty(_realfields)) {
    			Modelitem rfield = getModelitem(_realfields[0], model);
    			__type = getModelitemType(model.getId(), rfield, "roleid", false);
    			// A required field in a non-condition model cannot be empty, so no check is
    			// emitted for it.
    			if (rfield != null && rfield.getMust() && ! ("condition".equals(model.getType()))) {
    				isMust = true;
    			}
    		}

    		if (! isMust) {
    			if (JavaSourceGenerator.isBasicType(__type)) {
    				// Basic types count as missing when null or when the unwrapped value is below
    				// the type's valid value.
    				sb.append("(");
    				sb.append(varname).append(" == null");
    				sb.append(" || ");
    				sb.append(varname).append(JavaSourceGenerator.getWc2b_method(__type)).append("()");
    				sb.append(" < ").append(JavaSourceGenerator.getValidValue(__type));
    				sb.append(")");
    			}
    			else if (JavaSourceGenerator.isStringType(__type)) {
    				sb.append("StringUtils.isBlank(");
    				sb.append(varname).append(")");
    			}
    			else {
    				sb.append(varname).append(" == null");
    			}
    		}

    	} else {
    		int count = 0;
	    	for (int i = 0; i < _types.length; i++) {
	    		String __type = _types[i];
	    		boolean isMust = false;
	    		if (ArrayUtils.isNotEmpty(_realfields)) {
	    			Modelitem rfield = getModelitem(_realfields[i], model);
	    			__type = getModelitemType(model.getId(), rfield, "roleid", false);
	    			if (rfield != null && rfield.getMust() && ! ("condition".equals(model.getType()))) {
	    				isMust = true;
	    			}
	    		}

	    		if (count > 0) {
	    			sb.append(" || ");
	    		}

	    		if (JavaSourceGenerator.isBasicType(__type)) {
    				sb.append("(");
    				sb.append(varname).append(i + 1).append(" == null");
    				sb.append(" || ");
    				sb.append(varname).append(i + 1).append(JavaSourceGenerator.getWc2b_method(__type)).append("()");
    				sb.append(" < ").append(JavaSourceGenerator.getValidValue(__type));
    				sb.append(")");
    			}
    			else if (JavaSourceGenerator.isStringType(__type)) {
    				sb.append("StringUtils.isBlank(");
    				sb.append(varname).append(i + 1).append(")");
    			}
    			else {
    				sb.append(varname).append(i + 1).append(" == null");
    			}

	    		count++;
	    	}
    	}

    	// When nothing was emitted, "false" keeps the generated expression valid and means "never
    	// missing".
    	if (sb.length() == 0) {
    		sb.append("false");
    	}

    	return sb.toString();
    }

    /**
     * Builds the text of an expression that is true when every optional key variable is present:
     * "codes", or "codes1 != null && codes2 != null" for composite keys. Required non-condition
     * fields are left out.
     */
    public static final String gOutputParameterNotNullCheck(Modelitem item, Model model, String type) {
    	StringBuilder sb = new StringBuilder();
    	String varname = "codes";
    	String[] _types = AppSchemaUtil.getParameterAsToken(type);

		String[] _realfields = (item != null && StringUtils.isNotEmpty(item.getRealfield())) ? item.getRealfield().split(",") : null;

    	if (_types.length == 1) {
    		boolean isMust = false;
    		if (ArrayUtils.isNotEmpty(_realfields)) {
    			Modelitem rfield = getModelitem(_realfields[0], model);
    			if (rfield != null && rfield.getMust() && ! ("condition".equals(model.getType()))) {
    				isMust = true;
    			}
    		}

    		if (! isMust) {
    			sb.append(varname + " != null");
    		}

    	} else {
    		int count = 0;
	    	for (int i = 0; i < _types.length; i++) {
	    		boolean isMust = false;
	    		Modelitem rfield;
	    		if (ArrayUtils.isNotEmpty(_realfields)) {
	    			rfield = getModelitem(_realfields[i], model);
	    			if (rfield != null && rfield.getMust() && ! ("condition".equals(model.getType()))) {
	    				isMust = true;
	    			}
	    		}

	    		if (! isMust) {
		    		if (count > 0) {
		    			sb.append(" && ");
		    		}
		    		sb.append(varname).append(i + 1).append(" != null");
		    		count++;
	    		}
	    	}
    	}

    	// When every part was left out, "true" keeps the generated expression valid.
    	if (sb.length() == 0) {
    		sb.append("true");
    	}

    	return sb.toString();
    }

    public static final boolean isJshfilename(String itemname) {
        if (itemname == null) return false;
    	if (! itemname.endsWith("_jshfilename")) return false;
    	return true;
    }

    /**
     * Strips only the last "_jshfilename", e.g. "photo_jshfilename" gives "photo". Any other name
     * gives null.
     */
    public static final String getJshfilenameBase(String itemname) {
    	if (itemname != null && itemname.endsWith("_jshfilename")) {
    		return itemname.substring(0, itemname.lastIndexOf("_jshfilename"));
    	} else {
    		return null;
    	}
    }

    /**
     * An item is multiple if it is itself multiple or if the item its ref relation points at is.
     */
    public static boolean isMultiple(Project project, Modelitem item) {
        if (item == null) return false;
    	boolean isMultiple = item.getMultiple();
        Relation __relation = getRelationTypeIsRef(item);
        if (__relation != null) {
            Model __rmodel = getModel(project, __relation.getIdref());
            if (__rmodel != null) {
                Modelitem rel_mitem = getModelitem(__relation.getName(), __rmodel);
                if (rel_mitem != null && rel_mitem.getMultiple()) {
                    isMultiple = true;
                }
            }
        }

        return isMultiple;
    }

    /**
     * True only for a check relation whose target model has more than one primary key.
     */
    public static boolean isCompositeKeyModelInRelationIdref(Modelitem mitem) {
        boolean isCompositeKey = false;
        Relation relation = getRelationTypeExceptRef(mitem);
        if (relation != null && "check".equals(relation.getType())) {
            Model r_model = (Model)relation.getIdrefAsIRNode();
            PrimaryKey[] pkeys = getPrimaryKey(r_model);
            if (pkeys != null && pkeys.length > 1) {
                isCompositeKey = true;
            }
        }
        return isCompositeKey;
    }

    /**
     * Returns -1 when obj is not among the project's content. Matching uses equals, not identity.
     */
    public static int getObjectIndex(Project project, IProjectChoice obj) {
        int ptr = -1;
        IProjectChoice[] ipcs = project.getContent();
        for (int i = 0; i < ipcs.length; i++) {
            IProjectChoice ipc = ipcs[i];
            if (ipc.equals(obj)) {
                ptr = i;
                break;
            }
        }
        return ptr;
    }

    /**
     * Only the first Derive child is returned.
     */
    public static Derive getDerive(Action action) {
        if (action == null) return null;

        Derive derive = null;
        for (IActionChoice iac : action.getContent()) {
            if (iac instanceof Derive) {
                derive = (Derive)iac;
                break;
            }
        }
        return derive;
    }

    /**
     * Only the first Derive child is returned.
     */
    public static Derive getDerive(Modelitem mitem) {
        if (mitem == null) return null;

        Derive derive = null;
        for (IModelitemChoice imc : mitem.getContent()) {
            if (imc instanceof Derive) {
                derive = (Derive)imc;
                break;
            }
        }
        return derive;
    }

    /**
     * Only showList, showArray and download actions can carry a flowstatussearch condition.
     * Conditions are searched through all nesting levels.
     */
    public static boolean isFlowstatusSearchDefined(Action action) {
    	if (action == null) return false;

    	String actionType = action.getType();
    	if (! "showList".equals(actionType)
    			&& ! "showArray".equals(actionType)
    			&& ! "download".equals(actionType)) {
    		return false;
    	}

    	Conditionlist conditionlist = getConditionlist(action);
    	if (conditionlist == null) return false;

    	Condition[] conditions = getAllInnerCondition(conditionlist);
    	if (conditions == null || conditions.length == 0) return false;

    	for (Condition condition : conditions) {
    		if ("flowstatussearch".equals(condition.getType())) {
    			return true;
    		}
    	}
    	return false;
    }

    private static Map<String, Model[]> _submodelsMap;
    private static Map<String, String> _wfIdFromMainSubModelsMap;
    /**
     * When true, both maps must already be assigned, or the lookups below fail.
     */
    public static boolean useCacheProcess = false;
    public static Model[] getSubmodels(Model mainModel, Project project) {
    	if (project == null || mainModel == null) return null;
        IProjectChoice[] ipc = project.getContent();
        if (ipc == null) {
            return null;
        }

        String mid = mainModel.getId();
        Model[] models = null;

        // Empty arrays are cached and returned too, so a model with no submodels is not
        // recomputed.
        if (useCacheProcess) {
	        models = _submodelsMap.get(mid);
	        if (models != null) {
	        	return models;
	        }
        }

        List<Model> subModels = new ArrayList<Model>();
        for (int i = 0; i < ipc.length; i++) {
            if (ipc[i] instanceof Model) {
                Model subModel = (Model)ipc[i];
                if (StringUtils.isNotBlank(subModel.getMainmodelidref())) {
	                // The reference is resolved through the node first, then by id. Submodels
	                // whose main model cannot be found are skipped.
	                Model model = (Model)subModel.getMainmodelidrefAsIRNode();
	                if (model == null) {
	                	model = getModel(project, subModel.getMainmodelidref());
	                	if (model == null) {
	                		continue;
	                	}
	                }

	                // Matching is by id, so a different Model instance with the same id still
	                // counts.
	                if (mainModel.getId().equals(model.getId())) {
	                	subModels.add(subModel);
	                }
                }
            }
        }

        models = subModels.toArray(new Model[0]);

        if (useCacheProcess) {
	        _submodelsMap.put(mid, models);
        }
        return models;
    }

    public static String getWorkflowModelIdFromMainSubModels(Model model, Project project) {
    	if (model == null || project == null) {
    		return null;
    	}

    	String mid = model.getId();
    	String ret = null;

    	// Only non-null results are cached, so models without a workflow are looked up again on
    	// every call.
    	if (useCacheProcess) {
	    	ret = _wfIdFromMainSubModelsMap.get(mid);
	    	if (ret != null) {
	    		return ret;
	    	}
    	}

    	Model mainModel;
    	if (AppSchemaUtil.isSubModel(model)) {
    		mainModel = AppSchemaUtil.getMainModel(model);
    	}
    	else {
    		mainModel = model;
    	}

    	// The main model's own workflow flag takes precedence. Otherwise the first workflow
    	// submodel in project order wins. The cache key is the id passed in, which may belong to a
    	// submodel.
    	if (mainModel.getWorkflow()) {
    		ret = mainModel.getId();
    		if (useCacheProcess) {
	    		_wfIdFromMainSubModelsMap.put(mid, ret);
    		}
    		return ret;
    	}

    	Model[] subModels = getSubmodels(mainModel, project);
    	if (subModels == null || subModels.length == 0) {
    		return null;
    	}

    	for (Model subModel : subModels) {
    		if (subModel.getWorkflow()) {
    			ret = subModel.getId();
    			if (useCacheProcess) {
    				_wfIdFromMainSubModelsMap.put(mid, ret);
    			}
        		return ret;
        	}
    	}
    	return null;
    }

    public static Updatelist getUpdatelist(Action action) {
        Updatelist ul = null;
        if (action != null) {
            IActionChoice[] iac = action.getContent();
            if (iac != null) {
                for (int i = 0; i < iac.length; i++) {
                    if (iac[i] instanceof Updatelist) {
                        ul = (Updatelist)iac[i];
                        break;
                    }
                }
            }
        }
        return ul;
    }

    public static Modelitem getContainerItem(Modelitem mitem, Model model) {
        String name = mitem.getName();
        if (! hasChildPart(name)) return null;

        // the container is the item named by the parent part of mitem's name
        Modelitem target = null;
        String pname = getParentPart(name);
        for (IModelChoice imc : model.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem _mitem = (Modelitem)imc;
                if (_mitem.getName().equals(pname)) {
                    target = _mitem;
                    break;
                }
            }
        }

        return target;
    }

    public static Modelitem getContainerIdItem(Modelitem mitem, Model model) {
        return getContainerIdItem(mitem.getName(), model);
    }

    public static Modelitem getContainerIdItem(String itemname, Model model) {
        if (! hasChildPart(itemname)) return null;
        String pname = AppSchemaUtil.getParentPart(itemname);
        return getContainerAutokeyModelitem(pname, model);
    }

    /**
     * Returns the first autokey item whose parent part equals the container name, or null when
     * there is none.
     */
    public static Modelitem getContainerAutokeyModelitem(String containerModelitemName, Model smodel) {
        IModelChoice[] rimcs = smodel.getContent();
        for (IModelChoice rimc : rimcs) {
            if (rimc instanceof Modelitem) {
                Modelitem smitem = (Modelitem)rimc;
                if (smitem.getAutokey() && AppSchemaUtil.hasChildPart(smitem.getName())) {
                    String smitemParentpart = AppSchemaUtil.getParentPart(smitem.getName());
                    if (containerModelitemName.equals(smitemParentpart)) {
                        return smitem;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Tests the parent part of the container's own name, which is one level above the container
     * itself.
     */
    public static boolean isAllTransientInContainer(Modelitem mitem, Model model) {
        Modelitem contitem = getContainerItem(mitem, model);
        if (contitem == null) return false;
        String pname = AppSchemaUtil.getParentPart(contitem.getName());
        return isAllTransientInContainer(pname, model);
    }

    /**
     * Autokey items are ignored. No qualifying items at all gives false, and one non-transient
     * item gives false.
     */
    public static boolean isAllTransientInContainer(String pname, Model model) {
        Boolean isTransient = null;
        for (IModelChoice imc : model.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem _mitem = (Modelitem)imc;
                if (_mitem.getName().startsWith(pname + "/")) {
                	if (! _mitem.getAutokey()) {
	                    if (! _mitem.getTransient()) {
	                        isTransient = false;
	                        break;
	                    }
	                    else {
	                        isTransient = true;
	                    }
	                }
                }
            }
        }
        return isTransient == null ? false : isTransient;
    }

    /**
     * Counts a hidden or readonly control only when it carries a condition. Any non-null condition
     * string counts, even a blank one.
     */
    public static boolean hasControl(Modelitem pitem) {
        Control controlHidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
        Control controlReadonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);
        String conditionHidden = controlHidden != null ? controlHidden.getCondition() : null;
        String conditionReadonly = controlReadonly != null ? controlReadonly.getCondition() : null;

        if (conditionHidden == null && conditionReadonly == null) return false;
        return true;
    }

    /**
     * Only presentation items that also exist in the store model count. Any hidden or readonly
     * control counts, with or without a condition.
     */
    public static boolean hasControl(Model smodel, Model pmodel) {
        boolean ret = false;
        if (smodel == null || pmodel == null) return ret;
        for (IModelChoice imc : pmodel.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem pitem = (Modelitem)imc;
                Modelitem sitem = AppSchemaUtil.getModelitem(pitem.getName(), smodel);
                if (sitem != null) {
                    Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
                    if (control_hidden != null) {
                        ret = true;
                        break;
                    }

                    Control control_readonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);
                    if (control_readonly != null) {
                        ret = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * A null mitemname checks every item. Otherwise only the item with that name is checked. The
     * control's condition must be non-blank.
     */
    public static boolean hasConditionControl(Model smodel, Model pmodel, String mitemname) {
        boolean ret = false;
        if (smodel == null || pmodel == null) return ret;
        for (IModelChoice imc : pmodel.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem pitem = (Modelitem)imc;
                if (mitemname != null) {
                    if (! pitem.getName().equals(mitemname)) {
                        continue;
                    }
                }
                Modelitem sitem = AppSchemaUtil.getModelitem(pitem.getName(), smodel);
                if (sitem != null) {
                    Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
                    if (control_hidden != null && StringUtils.isNotBlank(control_hidden.getCondition())) {
                        ret = true;
                        break;
                    }

                    Control control_readonly = AppSchemaUtil.getControlTypeIsReadonly(pitem);
                    if (control_readonly != null && StringUtils.isNotBlank(control_readonly.getCondition())) {
                        ret = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    public static boolean hasConditionControl(Model smodel, Model pmodel) {
        return hasConditionControl(smodel, pmodel, null);
    }

    public static boolean hasHiddenControl(Model pmodel) {
        boolean ret = false;
        if (pmodel == null) return ret;
        for (IModelChoice imc : pmodel.getContent()) {
            if (imc instanceof Modelitem) {
                Modelitem pitem = (Modelitem)imc;
                Control control_hidden = AppSchemaUtil.getControlTypeIsHidden(pitem);
                if (control_hidden != null) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * A required item, or a primary key of a store model, never allows null. Everything else,
     * including any item when model is null, does.
     */
    public static boolean isAllowNullValue(Modelitem mitem, Model model) {
    	boolean isAllowNullValue = true;
    	if (mitem.getMust()) {
    		isAllowNullValue = false;
    	}
    	else if (model != null && "store".equals(model.getType())) {
    		PrimaryKey[] pkeys = getPrimaryKey(model);
    		if (pkeys != null) {
    			for (PrimaryKey pkey : pkeys) {
    				if (pkey.getName().equals(mitem.getName())) {
    					isAllowNullValue = false;
    					break;
    				}
    			}
    		}
    	}
    	return isAllowNullValue;
    }

    /**
     * A "storeref" item takes its type from type0. Nullable values are converted with b2wc, except
     * byte, short, boolean and char, which stay as the proper type.
     */
    public static String getProperTypeConsideringNull(String type0, Modelitem sitem, Model model) {
    	String type = JavaSourceGenerator.getProperType(sitem.getType());
    	if ("storeref".equals(type)) {
    		type = JavaSourceGenerator.getProperType(type0);
    	}

    	boolean isAllowNullValue = isAllowNullValue(sitem, model);
    	if (isAllowNullValue && !"byte".equals(type) && !"short".equals(type) && !"boolean".equals(type) && !"char".equals(type)) {
    		type = JavaSourceGenerator.b2wc(type);
    	}
    	return type;
    }

}
