package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.appgen.component.AbstractPrimarykey;
import jp.dravovio.jfc.appgen.component.ImplicitConditionAdapter;
import jp.dravovio.jfc.appgen.component.StoreModel;
import jp.dravovio.jfc.appgen.component.appschema.ModelUtils;
import jp.dravovio.jfc.appgen.component.appschema.RestrictparamUtils;
import jp.dravovio.jfc.appgen.component.filter.ConditionFilter;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Condition;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Format;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.Restrictparam;
import jp.dravovio.jfc.gen.appschema.Restrictparamlist;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.SourceGeneratorUtil;
import jp.dravovio.util.StringUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * (s2p) helper file abstract class for storeref relationship for common
 */
public abstract class HelperGenerator_s2p_storeref_common extends HelperGenerator_s2p_refbase {

	// kind of selection widget
	public static enum SelectType {
		/**
		 * Values that getSelectType() may return. Only Check is tested in this class: it turns
		 * each code parameter into an array, renames it to "codes" and switches the null checks to
		 * the checkbox form.
		 */
		Combo, Radio, Check, Notexists
	}

	/**
	 * Stores the schema objects and then calls init(), so every field that init derives is already
	 * set when a subclass constructor body runs. A null id or rid is replaced inside init by the
	 * id of model or rmodel.
	 */
	public HelperGenerator_s2p_storeref_common(Project project, Model model,
			Modelitem item, Model rmodel, Model smodel, int nestlevel,
			String id, String rid, Relation relation) {
		super(project, model);
		// invalidMark and version are set before init runs. The emitted code later uses them to
		// append the invalid marker to option content and to choose between the pre-version-4 and
		// version-4 validity checks.
		this.invalidMark = JavaSourceGenerator.getInvalidMark(project);
		this.version = JavaSourceGenerator.getVersionAsInt(project);
		this.item = item;
		this.rmodel = rmodel;
		this.smodel = smodel;
		this.nestlevel = nestlevel;
		this.id = id;
		this.rid = rid;
		this.relation = relation;
		// init is protected and runs from the constructor, so an override runs before the
		// subclass's own field initializers.
		init();
	}

	/**
	 * True only when the per-model compatibility flag is on and the pick-up store model (smodel)
	 * is neither static nor configured with an initial data save directory. Every
	 * TransactionTemplate branch in this class also requires isUseTransactionTemplateDummy().
	 */
	protected boolean isUseTransactionTemplate() {
		// Spring compatibility mode
		if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_s2p.storeref.usetran." + model.getId())) {
			// !isNotBlank is true for a null, empty or whitespace-only directory. The template is
			// therefore used only when the directory is blank and the model is not static.
			if (!smodel.getStatic() && !StringUtils.isNotBlank(smodel.getInitialDataSaveDir()))
				return true;
		}
		return false;
	}

	/**
	 * Always true here. A subclass can return false to suppress every TransactionTemplate output
	 * while isUseTransactionTemplate() stays unchanged, because each of those branches ANDs both
	 * methods.
	 */
	protected boolean isUseTransactionTemplateDummy() {
		return true;
	}

	/**
	 * <br>This method return variable declaration if not null.<br>
	 * @return
	 */
	@Override
	protected String gPrepareListTypeDeclaration() {
		// for Spring compatibility mode
		if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
			// Emits a typed list declaration prefix, for example "List<" + packagename + "Foo> "
			// for an item class Foo. packagename is inserted only when needsOutputPackagename is
			// set, and it is appended with no separator added.
			StringBuilder sb = new StringBuilder("List<");
			if (needsOutputPackagename)
				sb.append(packagename);
			sb.append(pre_mitem_classname);
			sb.append("> ");
			return sb.toString();

		} else {
			// An empty string tells the caller to emit no type prefix at all.
			return "";
		}
	}

	/**
	 * <br>
	 * This method return variable declaration if not null.<br>
	 * 
	 * @return
	 */
	@Override
	protected String gPrepareCacheListTypeDeclaration() {
		// for Spring compatibility mode
		if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
			// Outside transaction mode the cache list declaration gets no type prefix. Inside that
			// mode it is the raw type "List ", with no element type.
			return "List ";
		}
		return "";
	}

	/**
	 * initialize storeref relation
	 */
	protected void init() {

		// The superclass init must run first, because it prepares the state that the name and type
		// lookups below build on.
		super.init(item, nestlevel);
		
		// set variable name
		prename = SourceGenerator.getElementNameByNestLevel(item.getName(), nestlevel);
		// varname is the nest-level element name of the item. It names the generated getter's
		// comment and the setErrorcode key.
		varname = prename;

		// set variable name to absolute position
		pre_fullname = SourceGenerator.getFullNameByNestLevel(item.getName(), nestlevel);
		
		// modelitem
		pre_mitem = AppSchemaUtil.getModelitem(pre_fullname, model);
		
		// modelitem classname
		pre_mitem_classname = AppSchemaUtil.getModelitemClassname(pre_mitem);
		
		// A null name means the item could not be resolved at this nest level. invalidFlag makes
		// process_combo_radio_update return "" so that no broken method is emitted.
		if (varname == null) {
			logger.error(rman.getValue("helper.comment.nesterror", model.getId()));
			invalidFlag = true;
			return;
		}

		// Defaults id and rid to the ids of model and rmodel when the caller passed null.
		id = (id == null) ? model.getId() : id;
		rid = (rid == null) ? rmodel.getId() : rid;

		// get roleid
		roleid = AppSchemaUtil.getRoleid(relation, project);

		// set null to initial type
		type = null;

		// set param from roleid
		if (roleid == null || roleid.length() == 0) {
			// Without a roleid no key mapping can be generated, so the helper is marked invalid.
			Object[] o = { rid, item.getName() };
			logger.error(rman.getValue("value.null.roleid", o));
			invalidFlag = true;
			return;
		}

		// create complete primary key map
		compositeKeyMap = AppSchemaUtil.getAllCompositeKeyName(project, smodel);

		// for composite key with condition screen
		if (rmodel.getType().equals("condition")) {
			// For condition screens, each modelitem of rmodel is checked for a non-ref relation
			// that points at smodel and whose roleid equals its rolecontent. Such an item can
			// replace the composite key entry of the store model behind rmodel.
			for (IModelChoice imc : rmodel.getContent()) {
				if (imc instanceof Modelitem) {
					Modelitem __mitem = (Modelitem) imc;
					Relation __relation = AppSchemaUtil
							.getRelationTypeExceptRef(__mitem);

					// only relations whose roleid equals rolecontent
					if (__relation == null
							|| __relation.getRoleid() == null
							|| !__relation.getRoleid().equals(
									__relation.getRolecontent())) {
						// Skips items with no non-ref relation, no roleid, or a roleid that
						// differs from the rolecontent.
						continue;
					}

					// The relation target must resolve to a Model; the cast assumes the IRNode is
					// one.
					Model __model = (Model) __relation.getIdrefAsIRNode();
					if (smodel.getId().equals(__model.getId())) {
						Modelitem ___mitem = AppSchemaUtil.getModelitem(
								__relation.getRoleid(), __model);

						// get type from Modelitem
						String ___type = AppSchemaUtil.getModelitemType(
								project, __model.getId(), ___mitem);

						// if __mitem (condition) and ___mitem
						// (rolecontent) differ, overwrite compositeKeyMap
						String __modelId = AppSchemaUtil.getStoreModel(rmodel).getId();
						// The entry is keyed by the id of rmodel's store model, not by smodel's
						// id.
						Map<String, String> emap = compositeKeyMap.get(__modelId);
						if (emap != null) {
							String org1 = emap.get(___mitem.getName());

							// The entry is rewritten only when the roleid item of smodel is not
							// already one of its keys. clear() then put() leaves a single key: the
							// condition item's name mapped to the roleid item's type.
							if (org1 == null) {
								emap.clear();
								emap.put(__mitem.getName(), ___type);
							}
						}
					}
				}
			}
		}

		// set type from complete primary key map
		type = AppSchemaUtil.getAllCompositeKeyTypeAsString(project, compositeKeyMap);
		
		// type is null or blank
		if (StringUtils.isBlank(type)) {
			// A blank key type would produce uncompilable parameters, so the helper is marked
			// invalid and init stops here.
			Object[] o = { 
					item.getName(),
					roleid, roleid, rmodel.getId(), 
			};
			logger.error(rman.getValue("helper.invalid.s2p.storeref.type", o));

			// invalid flag turn on
			invalidFlag = true;
			return;
		}

		// for "string" model
		if ("string".equals(type.toLowerCase())) {
			// Any capitalization of "string" is normalized to the Java class name String.
			type = "String";
		}

		// decompose storeref key, and check each java basic type
		isJavaBasicType = true;
		// isJavaBasicType stays true only if every key-part token is a basic type. When it is
		// false, outputModelValidator emits a null-skip for entities whose non-basic key parts are
		// null.
		String[] tokens = AppSchemaUtil.getParameterAsToken(type);
		for (String token : tokens) {
			if (!JavaSourceGenerator.isBasicType(token)) {
				isJavaBasicType = false;
				break;
			}
		}

		// The restrict relation is taken from the non-ref relation when there is one, and
		// otherwise from the ref relation.
		Relation item_relation = AppSchemaUtil.getRelationTypeExceptRef(item);
		if (item_relation == null) {
			item_relation = AppSchemaUtil.getRelationTypeIsRef(item);
		}

		// get id from modelitem/@restrict
		fid = item_relation.getRestrict();
		
		// get child part
		fid = AppSchemaUtil.getChildPart(fid);

		// set fid_type
		fid_type = getFidType(fid, rmodel, item, roleid);

		// set fid_type_cmr
		fid_type_cmr = getFidTypeConsideringPresentationitemType(fid, fid_type, rmodel, item);

		// set declare_fid_type
		declare_fid_type = getDeclareFidType(fid, fid_type, rmodel, item);

		// get modelitem by fid
		Modelitem restrict_rmodelitem = AppSchemaUtil.getModelitem(fid, rmodel);

		// get storeref type relation
		Relation rel_restrict = AppSchemaUtil.getRelationTypeExceptRef(restrict_rmodelitem);
		// When the restrict item of rmodel is itself a relation to a model with more than one
		// primary key, fid_subs keeps those key names in order. The composite-key branches later
		// read fid_subs[i] in step with the decomposed fid types.
		if (rel_restrict != null) {
			Model rel_model = (Model)rel_restrict.getIdrefAsIRNode();

			// get fid subs
			PrimaryKey[] rel_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rel_model, project);
			if (rel_pkeys != null && rel_pkeys.length > 1) {
				fid_subs = new String[rel_pkeys.length];

				for (int i=0; i<fid_subs.length; i++) {
					fid_subs[i] = rel_pkeys[i].getName();
				}
			}
		}

		// get storeref/relation value as checkbox
		boolean debug = false;
		// Decides whether the restrict item is chosen by checkbox. The direct case is a restrict
		// relation of type check. Otherwise the code searches the model behind item_relation,
		// described below.
		if (rel_restrict != null) {
			if ("check".equals(rel_restrict.getType())) {
				this.useRestrictByCheckbox = true;
				
				if (debug) {
					System.out.println("1;rel_restrict=" + rel_restrict + ",restrict_rmodelitem=" + restrict_rmodelitem);
				}
			} else {
				// find modelitem
				if (debug) {
					System.out.println("2;rel_restrict=" + rel_restrict + ",restrict_rmodelitem=" + restrict_rmodelitem);
				}

				// The name of the primary key of the restrict relation's target model is the value
				// searched for among the items of the model that item_relation points to.
				Model _refmodel_restrict_rmodel = (Model)rel_restrict.getIdrefAsIRNode();
				PrimaryKey[] _pkeys_refmodel_restrict_rmodel = AppSchemaUtil.getPrimaryKey(_refmodel_restrict_rmodel);
				String _pkeyname = AppSchemaUtil.createPrimaryKeyName(_pkeys_refmodel_restrict_rmodel);

				Model _model_restrict_rmodel = (Model)item_relation.getIdrefAsIRNode();
				for (IModelChoice _imc : _model_restrict_rmodel.getContent()) {
					if (_imc instanceof Modelitem) {
						Modelitem _mitem_restrict_rmodel = (Modelitem)_imc;

						if (debug) {
							System.out.println("check... " + _mitem_restrict_rmodel.getName());
						}
						
						// A masterref item whose name equals the key name settles the answer from
						// its own relation type. The search then stops, whether or not that
						// relation is a check.
						if ("masterref".equals(_mitem_restrict_rmodel.getType())
								&& _mitem_restrict_rmodel.getName().equals(_pkeyname)) {
							Relation ___r = AppSchemaUtil.getRelationTypeExceptRef(_mitem_restrict_rmodel);
							if ("check".equals(___r.getType())) {
								this.useRestrictByCheckbox = true;
								
								if (debug) {
									System.out.println("1:checkbox on, " + ___r);
								}
							}
							break;
						} else if ("storeref".equals(_mitem_restrict_rmodel.getType())) {
							// For a storeref item, a match is checked first on the relation's name
							// and then on its roleid. The first match decides the checkbox flag
							// and ends the search.
							Relation ___r = AppSchemaUtil.getRelation(_mitem_restrict_rmodel);
							if (___r != null) {

								if (debug) {
									System.out.println(___r);
								}
								
								if (_pkeyname.equals(___r.getName())) {
									String ___reltype = AppSchemaUtil.getRelationType(___r, project);
									if ("check".equals(___reltype)) {
										this.useRestrictByCheckbox = true;
										
										if (debug) {
											System.out.println("2:checkbox on, " + ___r);
										}
									}
									break;
								}

								String __roleid = AppSchemaUtil.getRoleid(___r, project);

								if (_pkeyname.equals(__roleid)) {
									String ___reltype = AppSchemaUtil.getRelationType(___r, project);
									if ("check".equals(___reltype)) {
										this.useRestrictByCheckbox = true;
										
										if (debug) {
											System.out.println("3:checkbox on, " + ___r);
										}
									}
									break;
								}
							}
						}
					}
				}
			}
		}

		// getpackagename
		packagename = AppSchemaUtil.getPackagename(model, project);
		
		// set param from smodel
		sid = smodel.getId();
		// These pick-up model values are reused throughout the generated text as the entity class
		// (spackagename + sclassname) and the loop variable "_" + sid.
		spackagename = AppSchemaUtil.getPackagename(smodel, project);
		sclassname = AppSchemaUtil.getClassname(smodel);
		sstoragetype = AppSchemaUtil.getStorageType(smodel.getStorage());
		// Example: project package "com.x" and sid "dept" give "com.x.app.dept.".
		stpackagename = project.getPackage() + ".app." + sid + ".";

		// set param from relation
		rolecontent = relation.getRolecontent();
		// rolecontents is the tokenized form of the rolecontent attribute. Tokens that start with
		// a quote are literals; the others name items of smodel.
		rolecontents = AppSchemaUtil.getRolecontents(rolecontent);

		// check rolecontents
		if (!checkRolecontents(rolecontent, rolecontents, item, smodel, relation)) {
			// invalidate rolecontent
			rolecontent = null;
		}

		boolean isTypeRefContains = hasTypeRef(rolecontents, smodel);

		// A rolepriority naming no item of smodel is logged and cleared, so no setPriority call is
		// generated for it.
		rolepriority = relation.getRolepriority();
		if (rolepriority != null && rolepriority.length() > 0) {
			// check rolepriority
			Modelitem _dummy = AppSchemaUtil.getModelitem(rolepriority, smodel);
			if (_dummy == null) {
				Object[] o = { 
						model.getId(),
						item.getName(), 
						relation.getIdref(), 
						rolepriority,
				};
				logger.error(rman.getValue("value.notfound.rolepriority", o));

				// invalidate rolepriority
				rolepriority = null;
			}
			Relation __r = AppSchemaUtil.getRelationTypeIsRef(_dummy);
			if (__r != null) {
				// because it can not be done here, do it on the application server.
			}
		}

		// rolevalid is checked the same way: a name with no matching item of smodel is logged and
		// cleared.
		rolevalid = relation.getRolevalid();
		if (rolevalid != null && rolevalid.length() > 0) {
			// check rolevalid
			Modelitem _dummy = AppSchemaUtil.getModelitem(rolevalid, smodel);
			if (_dummy == null) {
				Object[] o = { 
						model.getId(),
						item.getName(), 
						relation.getIdref(), 
						rolevalid,
				};
				logger.error(rman.getValue("value.notfound.rolevalid", o));

				// invalidate rolevalid
				rolevalid = null;
			}
			Relation __r = AppSchemaUtil.getRelationTypeIsRef(_dummy);
			if (__r != null) {
				// because it can not be done here, do it on the application server.
			}
		}
		
		// The item class name is prefixed with packagename everywhere it is emitted in three
		// cases: a check relation with a multi-part key, a relation idref equal to the item's
		// child name, or an existing model named after that child name.
		if ((relation.getType().equals("check") && AppSchemaUtil.getParameterAsToken(type).length > 1)
			|| relation.getIdref().equals(AppSchemaUtil.getChildPart(item.getName()))) {
			needsOutputPackagename = true;
		} else {
			if (AppSchemaUtil.existModel(AppSchemaUtil.getChildPart(item.getName()), project)) {
				needsOutputPackagename = true;
			}
		}

		// create rel_obj_method
		rel_obj_method = getRelObjMethod(fid, rmodel, relation, item, roleid);

		// create rel_obj_method_r
		rel_obj_method_r = getRelObjMethodR(fid, rmodel);

		// create rel_obj_setmethod_r
		rel_obj_setmethod_r = getRelObjSetmethodR(fid, rmodel);

		// create rel_obj_method_ifstatement
		rel_obj_method_ifstatement = getRelObjMethodIfStatement(fid, rmodel, relation, item, roleid);
		
		// get storeref model
		refstoremodel = AppSchemaUtil.getStoreModel((Model)relation.getIdrefAsIRNode());
		
		// detect autocalc of the referenced store model that refers back to this model
		String me = AppSchemaUtil.getStoreModel(model).getId();
		// Looks for an autocalc in the referenced store model that refers back to this model.
		// Referenced names of the form "<modelId>_lp.<item>" are checked, and a prefix equal to
		// this model's store id sets circularReference. Example: me "emp" and the name
		// "emp_lp.total" set the flag.
		for (IModelChoice imc : refstoremodel.getContent()) {
			if (!(imc instanceof Modelitem)) {
				continue;
			}

			Modelitem refmodelitem = (Modelitem)imc;
			Autocalc autocalc = AppSchemaUtil.getAutocalc(refmodelitem);
			if (autocalc != null) {
				Set<String> targetItemSet = new HashSet<String>();
				AppSchemaUtil.setAutocalcReferenceModelitemName(project, refstoremodel, autocalc, targetItemSet);

				for (String s : targetItemSet) {
					// indexOf > 0 requires a non-empty model id before "_lp.", so a name that
					// starts with "_lp." is ignored.
					if (s.indexOf("_lp.") > 0) {
						String mid = s.substring(0, s.indexOf("_lp."));
						if (mid.equals(me)) {
							circularReference = true;
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Only a Check result is tested here. It switches the code parameters to arrays named "codes".
	 */
	protected abstract SelectType getSelectType();

	/**
	 * The suffix placed after "_" in the generated method name. The value "update" also makes
	 * do_ready_pbean look up the restrictparamlist action first.
	 */
	protected abstract String getType();

	/**
	 * Resource key for the title line of the generated method's javadoc.
	 */
	protected abstract String getHelperCommentKey();

	/**
	 * Text appended directly after the item class name, both in the method signature and in the
	 * framework-path cast.
	 */
	protected abstract String do_declare_method_rettype();

	/**
	 * Builds the code parameters of the generated signature, each followed by ", ". One key part
	 * gives "T code, " (or "T[] codes, " for checkboxes). Two parts give "T1 code1, T2 code2, ".
	 * The trailing comma is left for the caller, which appends more parameters.
	 */
	protected String do_declare_method_retparam() {
		String[] tokens = AppSchemaUtil.getParameterAsToken(type);
		StringBuilder sb = new StringBuilder();

		String[] _realfields = (StringUtils.isNotEmpty(item.getRealfield())) ? item.getRealfield().split(",") : null;

		for (int i = 0; i < tokens.length; i++) {
			boolean isMust = false;
			
			if (ArrayUtils.isNotEmpty(_realfields) && !"condition".equals(rmodel.getType())) {
				// get modelitem that has set rolecode
				Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[i], rmodel);
				if (rfield != null && rfield.getMust()) {
					isMust = true;
				}
			}
			
			// for check box, force type
			if (getSelectType() == SelectType.Check) {
				// For checkboxes the token is kept when it is already a wrapper class, otherwise
				// it is mapped through getProperType, and then "[]" is added.
				String _type = tokens[i];

				// wrapper class conversion
				if (!JavaSourceGenerator.isWrapperClass(_type)) {
					_type = JavaSourceGenerator.getProperType(_type);
				}
				sb.append(_type);
				sb.append("[]");

			} else {
				// wrapper class conversion
				String _type = JavaSourceGenerator.b2wc(tokens[i]);

				// wrapper class conversion
				if (!JavaSourceGenerator.isWrapperClass(_type)) {
					_type = JavaSourceGenerator.getProperType(tokens[i]);
				}
				sb.append(_type);
			}

			sb.append(" ");
			if (tokens.length == 1) {
				sb.append("code");
				if (getSelectType() == SelectType.Check)
					sb.append("s");
				sb.append(", ");
			} else {
				sb.append("code");
				if (getSelectType() == SelectType.Check)
					sb.append("s");
				sb.append((i + 1));
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	/**
	 * Produces the javadoc parameter lines in signature order: the code parameter(s), the fid line
	 * when fid is set, the subclass extras, and finally p. Example: a two-part key with no fid and
	 * no extras gives "code1 selected value", "code2 selected value", "p ActionParameter".
	 */
	protected String[] do_declare_method_retparam_comment() {
		List<String> mlist = new ArrayList<String>();
		String[] tokens = AppSchemaUtil.getParameterAsToken(type);
		if (tokens.length == 1) {
			if (getSelectType() == SelectType.Check) {
				mlist.add("codes selected values");
			} else {
				mlist.add("code selected value");
			}
		} else {
			for (int i = 0; i < tokens.length; i++) {
				if (getSelectType() == SelectType.Check) {
					mlist.add("codes" + (i + 1) + " selected values");
				} else {
					mlist.add("code" + (i + 1) + " selected value");
				}
			}
		}

		if (fid != null) {
			mlist.add(fid + " relational id");
		}

		do_declare_method_retparam_comment0(mlist);
		mlist.add("p ActionParameter");

		return mlist.toArray(new String[0]);
	}

	/**
	 * Hook for subclasses that add parameters through do_declare_method_option; their comment
	 * lines go between the fid line and p.
	 */
	protected void do_declare_method_retparam_comment0(List<String> mlist) {
	}

	/**
	 * Emits the javadoc and the method header: "public <class><rettype> " + getterMethod(class) +
	 * "_" + getType() + "(" + code params + restrict params + options + "ActionParameter p)"
	 * followed by "{". The framework path later rewrites "ActionParameter p" in this text, so that
	 * literal must stay.
	 */
	protected void do_declare_method(StringBuilder sb, String basetab) {
		String[] msg_param = do_declare_method_retparam_comment();
		sb.append(CommentGenerator.gComment(varname + " : " + rman.getValue(getHelperCommentKey()), msg_param, varname));
		sb.append(basetab + "    ");
		sb.append("public ");
		
		if (needsOutputPackagename)
			sb.append(packagename);
		sb.append(pre_mitem_classname);
		sb.append(do_declare_method_rettype());
		sb.append(" ");
		sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
		sb.append("_" + getType() + "(" + do_declare_method_retparam());
		// With a single-part restrict key the parameter is "<declare_fid_type> <fid>,". With a
		// composite key there is one parameter per primary key of the restrict relation's model,
		// named by createFullPrimaryKeyName. These are the same names gOutputParameter4Restrict
		// passes when calling the method.
		if (fid != null && isOutputRestrictParameter()) {
			if (!AppSchemaUtil.isCompositePrimaryKey(fid_type)) {
				sb.append(declare_fid_type + " ");
				sb.append(fid);
				sb.append(",");
				
			} else {
				String[] r_types = AppSchemaUtil.decompositePrimaryKey(declare_fid_type);
				Modelitem restrict_rmodelitem = AppSchemaUtil.getModelitem(fid, rmodel);
				Relation rel_restrict = AppSchemaUtil.getRelationTypeExceptRef(restrict_rmodelitem);
				Model rel_model = (Model)rel_restrict.getIdrefAsIRNode();
				PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rel_model, project);
				// The number of decomposed declared types must equal the number of keys. When it
				// does not, only the marker text is emitted in place of the parameters.
				if (r_types.length == r_pkeys.length) {
					for (int i=0; i<r_pkeys.length; i++) {
						sb.append(r_types[i]);
						sb.append(" ");
						sb.append(AppSchemaUtil.createFullPrimaryKeyName(r_pkeys[i]));
						sb.append(",");
						
						if (i < r_pkeys.length)
							sb.append(" ");
					}
				} else {
					sb.append("null/* illegal pattern is found */");
				}
			}

			// After the restrict parameters the rest of the signature continues on a new,
			// deeper-indented line.
			sb.append(CR);
			sb.append(basetab + "        ");
		}
		sb.append(do_declare_method_option(basetab));
		sb.append("ActionParameter p)");
		sb.append(CR);
		sb.append(basetab + "    ");
		sb.append("{");
		sb.append(CR);
	}

	/**
	 * Subclasses return false to omit the restrict parameters from the signature.
	 */
	protected boolean isOutputRestrictParameter() {
		return true;
	}

	/**
	 * Extra parameter text inserted just before "ActionParameter p". It must end with its own
	 * separator.
	 */
	protected String do_declare_method_option(String basetab) {
		return "";
	}

	protected abstract String process(String key);

	/**
	 * Action type pattern passed to getActionByModelIdAndType in do_ready_pbean.
	 */
	protected abstract String do_ready_pbean_type();

	/**
	 * Emits "if (<expr>) return null;" at the top of the generated body. When
	 * gOutputParameterNullCheck returns the literal "false", no guard is emitted.
	 */
	protected void do_nullcheck_codevar(StringBuilder sb, String basetab) {
		String code = AppSchemaUtil.gOutputParameterNullCheck(item, rmodel, type);

		if ("false".equals(code))
			return;

		sb.append(basetab + "        ");
		sb.append("if (");
		sb.append(code);
		sb.append(")");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("return null;");
		sb.append(CR);
		sb.append(CR);
	}

	/**
	 * True when the key type splits into more than one token, for example two tokens for a
	 * two-part key.
	 */
	protected boolean isCompositeKey(String type) {
		String[] _types = AppSchemaUtil.getParameterAsToken(type);
		if (_types.length == 1)
			return false;
		return true;
	}

	protected void gOutputParameter(StringBuilder sb) {
		gOutputParameter("code", sb);
	}

	/**
	 * Emits the call arguments that match the code parameters: "code, " for one key part, or
	 * "code1, code2, " for more. For the name "codes", setIndexToVarname adds the loop index
	 * access.
	 */
	protected void gOutputParameter(String varname, StringBuilder sb) {
		String[] _types = AppSchemaUtil.getParameterAsToken(type);

		if (_types.length == 1) {
			sb.append(varname + ", ");
		} else {
			for (int i = 0; i < _types.length; i++) {
				sb.append(setIndexToVarname(varname, (i + 1)));
				sb.append(", ");
			}
		}
	}

	protected void gOutputParameter4Restrict(String fid, StringBuilder sb) {
		gOutputParameter4Restrict(fid, ", ", sb);
	}

	/**
	 * Emits the call arguments that match the restrict parameters of do_declare_method, each
	 * followed by comma. A null fid emits nothing.
	 */
	protected void gOutputParameter4Restrict(String fid, String comma, StringBuilder sb) {
		if (fid == null) {
			return;
		}
		
		// get modelitem by fid
		Modelitem restrict_rmodelitem = AppSchemaUtil.getModelitem(fid, rmodel);
		
		// get storeref type relation
		Relation rel_restrict = AppSchemaUtil.getRelationTypeExceptRef(restrict_rmodelitem);
		Model rel_model = null;
		if (rel_restrict != null) {
			IRNode node = rel_restrict.getIdrefAsIRNode();

			// When the relation's IRNode is not a Model, the model is looked up again by idref.
			if (node != null && node instanceof Model) {
				rel_model = (Model)node;
			} else {
				rel_model = AppSchemaUtil.getModel(project, rel_restrict.getIdref());
			}
		}
		
		// get fid subs
		PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rel_model, project);
		// A composite key emits every full key name, for example "k1, k2, ". A single key or an
		// unresolved model emits just fid.
		if (r_pkeys != null && r_pkeys.length > 1) {
			for (int i=0; i<r_pkeys.length; i++) {
				sb.append(AppSchemaUtil.createFullPrimaryKeyName(r_pkeys[i]));
				sb.append(comma);
			}
		} else {
			// single primary key
			sb.append(fid);
			sb.append(comma);
		}
	}

	/**
	 * Writes one "r_code.<setter>(_<sid><getter>);" line per pair from the list builder. Example:
	 * sid "dept" and the pair {"id","code"} give "r_code." + setterMethod("id") + "(_dept" +
	 * getterFullMethod("code") + ");".
	 */
	protected static void createSetId2RCode(StringBuilder sb, String basetab, String sid, String roleid, String rolecontent, Model smodel, Project project) {
		List<String[]> sa = createSetId2RCode(roleid, rolecontent, smodel, project);

		int i = 0;
		for (String[] s : sa) {
			String setterMethodName = s[0];
			String mitemname = s[1];

			// # patch # role/content set
			if (i > 0 && roleid != null && rolecontent != null && roleid.equals(rolecontent)) {
				// ignore
			} else {
				String setterMethod = JavaSourceGenerator.setterMethod(setterMethodName);
				sb.append(basetab);
				sb.append("r_code." + setterMethod + "(_" + sid + JavaSourceGenerator.getterFullMethod(mitemname));
				sb.append(");");
				sb.append(CR);
				i++;
			}
		}
	}

	/**
	 * Builds {setterName, getterItemName} pairs for every key of the composite key map, in map
	 * iteration order. The setter name says which r_code property receives the key part, and the
	 * getter item name says which property of the "_<sid>" entity supplies it.
	 */
	protected static List<String[]> createSetId2RCode(String roleid, String rolecontent, Model smodel, Project project) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		Map<String, Map<String, String>> compositeKeyMap = AppSchemaUtil.getAllCompositeKeyName(project, smodel);
		if (compositeKeyMap.size() > 0) {
			Iterator<String> it = compositeKeyMap.keySet().iterator();
			while (it.hasNext()) {
				String modelId = it.next();
				Map<String, String> _map = compositeKeyMap.get(modelId);
				Iterator<String> it2 = _map.keySet().iterator();
				int i = 0;
				while (it2.hasNext()) {
					String mitem_name = it2.next();
					String setterMethodName = null;

					// check see through from own id
					if (modelId.equals(smodel.getId())) {
						// Keys of smodel itself: the first key is written through setter "id" (its
						// getter item becomes roleid when roleid equals rolecontent). Each later
						// key is written to "<name>_jshpkey".
						if (i == 0) {
							if (roleid.equals(rolecontent)) {
								mitem_name = roleid;
							}
							setterMethodName = "id";

						} else {
							setterMethodName = mitem_name + "_jshpkey";
						}

						// check modelitem
						Modelitem __mitem = AppSchemaUtil.getModelitem(mitem_name,
								smodel);
						Relation __rel_mitem = AppSchemaUtil.getRelationTypeExceptRef(__mitem);
						if (__rel_mitem != null) {
							Model __rmodel = (Model) __rel_mitem
									.getIdrefAsIRNode();

							// get primary key
							PrimaryKey[] __r_pkeys = AppSchemaUtil.getPrimaryKey(__rmodel);
							// When that key item is itself a relation to a model with a composite
							// key, the getter item becomes "<name>_<first key name>".
							if (__r_pkeys != null && __r_pkeys.length > 1) {
								mitem_name = mitem_name + "_"
										+ __r_pkeys[0].getName();
							}
						}
					} else {
						// set setter method name
						setterMethodName = mitem_name;

						// search modelitem/@roleid
						for (IModelChoice imc : smodel.getContent()) {
							if (imc instanceof Modelitem) {
								Modelitem __mitem = (Modelitem) imc;
								Relation __rel_mitem = AppSchemaUtil
										.getRelationTypeExceptRef(__mitem);

								if (__rel_mitem != null
										&& __rel_mitem.getIdref().equals(
												modelId)) {
									// A relation whose roleid equals its rolecontent supplies the
									// roleid directly as the getter item.
									if (__rel_mitem.getRoleid() != null
											&& __rel_mitem.getRoleid().equals(
													__rel_mitem.getRolecontent())) {
										mitem_name = __rel_mitem.getRoleid();
										break;
									}

									Model __rmodel = (Model) __rel_mitem
											.getIdrefAsIRNode();

									// get primary key
									PrimaryKey[] __r_pkeys = AppSchemaUtil.getPrimaryKey(__rmodel);

									// A single-key (or keyless) target uses the relating item's
									// name. A composite target uses "<item>_<key>". Example: item
									// "cust" relating to a two-key model and key "cid" give
									// "cust_cid".
									if (__r_pkeys == null
											|| __r_pkeys.length == 1) {
										mitem_name = __mitem.getName();
										break;
									} else {
										mitem_name = __mitem.getName() + "_"
												+ mitem_name;
										break;
									}
								}
							}
						}
					}

					String[] s = new String[] { setterMethodName, mitem_name };
					list.add(s);
					i++;
				}
			}
		}
		
		return list;
	}

	protected void gOutputParameterWithRCodeNotNullCheck(String basetab,
			StringBuilder sb) {
		gOutputParameterWithRCodeNotNullCheck(basetab, sb, false, "code", 1, false);
	}

	protected void gOutputParameterWithRCodeNotNullCheck(String basetab, StringBuilder sb, boolean useAnotherJudgement) {
		gOutputParameterWithRCodeNotNullCheck(basetab, sb, useAnotherJudgement, "code", 1, false);
	}

	/**
	 * Emits the opening "if (" of a test that marks an option as chosen, followed by "{" unless
	 * useAnotherJudgement is true. The test has two parts: null checks on the code parameters,
	 * then an equality of each r_code key getter with its parameter. The caller emits the block
	 * body and the closing brace.
	 */
	protected void gOutputParameterWithRCodeNotNullCheck(String basetab,
			StringBuilder sb, boolean useAnotherJudgement, String varname, int loopsize, boolean isCheckbox) {
		String[] _types = AppSchemaUtil.getParameterAsToken(type);
		String[] _params = AppSchemaUtil.getParameterAsToken(roleid);

		// The key type and roleid must have the same number of tokens unless both are single. On a
		// mismatch the error is logged and nothing at all is emitted.
		if ((_types.length > 1 || _params.length > 1)
				&& _types.length != _params.length) {
			Object[] o = { type, roleid };
			logger.error(rman.getValue("value.typeandparams.mismatch", o));
			return;
		}

		// for foreach variable
		boolean isAmp = false;
		int processedNum = 0;

		String[] _realfields = (StringUtils.isNotEmpty(item.getRealfield())) ? item.getRealfield().split(",") : null;

		sb.append(basetab);
		sb.append("if (");
		// A single parameter gets a "!= null" guard unless it is a checkbox, whose value is
		// indexed as varname[j] instead.
		if (_params.length == 1) {
			if (isCheckbox) {
				// does not use not null check
			} else {
				sb.append(varname + " != null");
			}
		} else {
			isAmp = false;
			// For multi-part keys, parts whose realfield item is must are never null and are
			// skipped. isAmp records that a " && " was just written, so the key comparison below
			// does not add a second one when the last null check was skipped.
			for (int i = 0; i < _params.length; i++) {
				if (ArrayUtils.isNotEmpty(_realfields)) {
					Modelitem rfield = AppSchemaUtil.getModelitem(_realfields[i], smodel);
					if (rfield != null && rfield.getMust()) {
						continue;
					}
				}

				if (processedNum > 0) {
					sb.append(" && ");
					isAmp = true;
				}
				String _type = _types[i];

				// basic type and checkbox, not null check will not work
				if (JavaSourceGenerator.isBasicType(_type) && isCheckbox) {
					continue;
				}

				sb.append(setIndexToVarname(varname, (i + 1)) + " != null");

				processedNum++;	
				isAmp = false;
			}
		}
		if (compositeKeyMap != null && compositeKeyMap.size() > 0) {
			boolean isFirstAmp = false;
			int i = 0;
			Iterator<String> it = compositeKeyMap.keySet().iterator();
			while (it.hasNext()) {
				if (i > 0)
					sb.append(" && ");
				String modelId = it.next();
				Map<String, String> _map = compositeKeyMap.get(modelId);
				Iterator<String> it2 = _map.keySet().iterator();
				int j = 0;
				while (it2.hasNext()) {
					String mitem_name = it2.next();
					String getterFullMethod = null;

					boolean isMust = false;
					Modelitem _mitem = AppSchemaUtil.getModelitem(mitem_name, smodel);
					if (_mitem != null && _mitem.getMust()) {
						isMust = true;
					}

					// Before the first key comparison a joining " && " is added, unless one is
					// already pending or nothing precedes it (a checkbox with no null checks).
					if (!isFirstAmp) {
						if (!isAmp && (!isCheckbox || processedNum > 0)) {
							sb.append(" && ");
						}
						isFirstAmp = true;
					}

					// check see through from own id
					if (modelId.equals(smodel.getId())) {
						if (j == 0) {
							getterFullMethod = JavaSourceGenerator.getterFullMethod("id");
						} else {
							getterFullMethod = JavaSourceGenerator.getterFullMethod(mitem_name + "_jshpkey");
						}
					} else {
						getterFullMethod = JavaSourceGenerator.getterFullMethod(mitem_name);
					}

					// Pairs the key with a type token at position i + j, clamped to the last
					// token. Example: two type tokens and three keys of one model use the tokens
					// 0, 1, 1.
					int index = i + j;
					if (index > _types.length - 1)
						index = _types.length - 1;
					String _type = _types[index];
					if (j > 0)
						sb.append(" && ");
					sb.append("r_code" + getterFullMethod);

					// A basic type is compared with "==" against the parameter. Outside checkboxes
					// and must items the boxed parameter is unwrapped by appending the
					// getWc2b_method name and "()".
					if (JavaSourceGenerator.isBasicType(_type)) {
						sb.append(" == ");
						if (_types.length > 1) {
							sb.append(setIndexToVarname(varname, (i + j + 1)));
						} else {
							sb.append(varname);

							if (isCheckbox)
								sb.append("[j]");
						}

						if (!isCheckbox && !isMust) {
							sb.append(JavaSourceGenerator.getWc2b_method(_type));
							sb.append("()");
						}
					} else {
						// A non-basic type is compared with equals() against the parameter,
						// indexed by [j] for a single checkbox parameter.
						sb.append(".equals(");
						if (_types.length > 1) {
							sb.append(setIndexToVarname(varname, (i + j + 1)));
						} else {
							sb.append(varname);

							if (isCheckbox)
								sb.append("[j]");
						}
						sb.append(")");
					}
					j++;
				}
				i++;
			}
		} else {
			// Without a composite key map, r_code key getters follow roleid tokens: "id" for the
			// first, "<token>_jshpkey" for the rest.
			boolean isFirstAmp = false;
			for (int i = 0; i < _types.length; i++) {
				if (i > 0)
					sb.append(" && ");

				String getterFullMethod = null;
				if (i == 0) {
					getterFullMethod = JavaSourceGenerator.getterFullMethod("id");
				} else {
					getterFullMethod = JavaSourceGenerator.getterFullMethod(_params[i] + "_jshpkey");
				}

				if (!isFirstAmp) {
					if (!isAmp && (!isCheckbox || processedNum > 0)) {
						sb.append(" && ");
					}
					isFirstAmp = true;
				}

				String _type = _types[i];
				sb.append("r_code" + getterFullMethod);

				if (JavaSourceGenerator.isBasicType(_type)) {
					sb.append(" == ");
					if (_types.length > 1) {
						sb.append(setIndexToVarname(varname, (i + 1)));
					} else {
						sb.append(varname);

						if (isCheckbox)
							sb.append("[j]");
					}

					if (!isCheckbox) {
						sb.append(JavaSourceGenerator.getWc2b_method(_type));
						sb.append("()");
					}
				} else {
					sb.append(".equals(");
					if (_types.length > 1) {
						sb.append(setIndexToVarname(varname, (i + 1)));
					} else {
						sb.append(varname);

						if (isCheckbox)
							sb.append("[j]");
					}
					sb.append(")");
				}
			}
		}
		// With useAnotherJudgement the condition is left open, so the caller can append more terms
		// and close it.
		if (useAnotherJudgement) {
		} else {
			sb.append(") {");
			sb.append(CR);
		}
	}

	/**
	 * foreach statement
	 * @param varname
	 * @param index
	 * @return
	 */
	protected String setIndexToVarname(String varname, int index) {
		return setIndexToVarname(varname, index, true);
	}

	/**
	 * foreach statement
	 * @param varname
	 * @param index
	 * @param useIndex
	 * @return
	 */
	protected String setIndexToVarname(String varname, int index, boolean useIndex) {
		// For "codes", returns an indexed element with one loop variable per part: index 1 gives
		// "codes1[j]", index 2 gives "codes2[k]" ('j' + index - 1). useIndex false uses element 0,
		// for example "codes2[0]". Any other name simply gets the number, for example "code2".
		if ("codes".equals(varname)) {
			char indexVarname = useIndex ? (char)('j' + (index - 1)) : '0';
			return varname + index + "[" + indexVarname + "]";
		}
		return varname + index;
	}

	/**
	 * Emits a key expression that identifies an option, built from r_code's key getters joined by
	 * PrimaryKeyUtils.PKEY_SEPARATOR(). Callers emit it twice (containsKey and put), so it must be
	 * deterministic. On a type/roleid token mismatch it logs and emits nothing.
	 */
	protected void gOutputPrimaryKeyValueFromRCode(StringBuilder sb) {
		String[] _types = AppSchemaUtil.getParameterAsToken(type);
		String[] _params = AppSchemaUtil.getParameterAsToken(roleid);
		if ((_types.length > 1 || _params.length > 1)
				&& _types.length != _params.length) {
			Object[] o = { type, roleid };
			logger.error(rman.getValue("value.typeandparams.mismatch", o));
			return;
		}

		if (compositeKeyMap != null && compositeKeyMap.size() > 0) {
			int i = 0;
			Iterator<String> it = compositeKeyMap.keySet().iterator();
			while (it.hasNext()) {
				if (i > 0)
					sb.append(" + PrimaryKeyUtils.PKEY_SEPARATOR() + ");
				String modelId = it.next();
				Map<String, String> _map = compositeKeyMap.get(modelId);
				Iterator<String> it2 = _map.keySet().iterator();
				int j = 0;
				while (it2.hasNext()) {
					String mitem_name = it2.next();
					String getterFullMethod = null;

					// check see through from own id
					if (modelId.equals(smodel.getId())) {
						if (j == 0) {
							getterFullMethod = JavaSourceGenerator.getterFullMethod("id");
						} else {
							getterFullMethod = JavaSourceGenerator.getterFullMethod(mitem_name + "_jshpkey");
						}
					} else {
						getterFullMethod = JavaSourceGenerator.getterFullMethod(mitem_name);
					}

					int index = i + j;
					if (index > _types.length - 1)
						index = _types.length - 1;
					String _type = _types[index];

					if (j > 0) {
						sb.append(" + PrimaryKeyUtils.PKEY_SEPARATOR() + ");
					}
					// Basic-type key values are passed through the getB2wc_method call so that
					// each part is an object.
					if (JavaSourceGenerator.isBasicType(_type)) {
						sb.append(JavaSourceGenerator.getB2wc_method(_type));
						sb.append("(");
					}

					sb.append("r_code");

					sb.append(getterFullMethod);

					if (JavaSourceGenerator.isBasicType(_type)) {
						sb.append(")");
					}
					j++;
				}
				i++;
			}
		} else {
			// Without a composite key map, the parts follow the type and roleid tokens: the "id"
			// getter first, then the "<param>_jshpkey" getters.
			for (int i = 0; i < _types.length; i++) {
				if (i > 0) {
					sb.append(" + PrimaryKeyUtils.PKEY_SEPARATOR() + ");
				}

				String _type = _types[i];
				String _param = _params[i];

				String getterFullMethod = null;
				if (i == 0) {
					getterFullMethod = JavaSourceGenerator.getterFullMethod("id");
				} else {
					getterFullMethod = JavaSourceGenerator.getterFullMethod(_param + "_jshpkey");
				}

				if (JavaSourceGenerator.isBasicType(_type)) {
					sb.append(JavaSourceGenerator.getB2wc_method(_type));
					sb.append("(");
				}

				sb.append("r_code");
				sb.append(getterFullMethod);

				if (JavaSourceGenerator.isBasicType(_type)) {
					sb.append(")");
				}
			}
		}
	}

	protected void do_ready_pbean(StringBuilder sb, String basetab) {
		do_ready_pbean(sb, basetab, false);
	}

	/**
	 * Emits the entity service lookup. In transaction mode, except when called only to extract the
	 * bean name, it first opens the TransactionTemplate callback and indents the lookup into
	 * doInTransaction. basetab is a local copy, so the caller's indentation does not change.
	 */
	protected void do_ready_pbean(StringBuilder sb, String basetab, boolean isCallFrameworkMethod) {
		String pattern = do_ready_pbean_type();
		Action action = null;

		// 1. using action/@type
		action = null;
		if ("update".equals(getType())) {
			action = AppSchemaUtil.getRestrictparamlistIdref(AppSchemaUtil.getRestrictparamlist(item));
		}
		if (action == null) {
			action = AppSchemaUtil.getActionByModelIdAndType(project, sid, pattern);
		}

		if (isUseTransactionTemplate() && !isCallFrameworkMethod && isUseTransactionTemplateDummy()) {
			gOutputTransactionTemplate(sb, basetab + "        ");
			basetab += "        ";
		}

		do_ready_pbean2(sb, basetab);
	}

	/**
	 * Emits "JFCEntityService<Entity, PK> entityService = (JFCEntityService<...>)
	 * p.appctx.getBean("<service>");". The primary key class is package-qualified only for
	 * composite keys. getEntityServiceNameFromCodeSegment parses this exact getBean text.
	 */
	protected void do_ready_pbean2(StringBuilder sb, String basetab) {
		StoreModel storeModel = new StoreModel(smodel);
		AbstractPrimarykey primarykey = storeModel.getPrimarykey();
		String primarykeyClassName = "";
		if (primarykey.isCompositeKey()) {
			primarykeyClassName = primarykey.getPackage() + "." + primarykey.getClassName();
		} else {
			primarykeyClassName = primarykey.getClassName();
		}
		
		sb.append(basetab + "        ");
		sb.append("JFCEntityService<")
			.append(storeModel.getPackage())
			.append(".")
			.append(storeModel.getClassName())
			.append(", ")
			.append(primarykeyClassName)
			.append("> entityService =");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("(JFCEntityService<")
			.append(storeModel.getPackage())
			.append(".")
			.append(storeModel.getClassName())
			.append(", ")
			.append(primarykeyClassName)
			.append(">)")
			.append(" p.appctx.getBean(\"")
			.append(storeModel.getEntityServiceClassName())
			.append("\");");
		sb.append(CR);
	}

	// for transaction template
	protected void gOutputTransactionTemplate(StringBuilder sb, String basetab) {
		sb.append(basetab);
		sb.append("TransactionTemplate transactionTemplate = p.appctx.getBean(")
			.append(CR);
		sb.append(basetab + "    ");
		
		String transactionTemplateName = "RequiredReadonlyTransactionTemplate" + ModelUtils.getSubdatabaseIdx(smodel);
		sb.append("\"" + transactionTemplateName + "\", TransactionTemplate.class);")
			.append(CR);
		sb.append(basetab); 
		sb.append("r_code = ");
		sb.append("transactionTemplate.execute(")
			.append(CR);
		sb.append(basetab + "        "); 
		sb.append("new TransactionCallback<");
		if (needsOutputPackagename) {
			sb.append(packagename);
		}
		sb.append(pre_mitem_classname);
		sb.append(">() {")
			.append(CR);
		sb.append(basetab + "    ");
		sb.append("@Override")
			.append(CR);
		sb.append(basetab + "    ").append("public ");
		if (needsOutputPackagename) {
			sb.append(packagename);
		}
		sb.append(pre_mitem_classname);
		sb.append(" doInTransaction(TransactionStatus status) {")
			.append(CR);
		sb.append(basetab + "        ");
		if (needsOutputPackagename) {
			sb.append(packagename);
		}
		sb.append(pre_mitem_classname); 
		sb.append(" r_code = null;")
			.append(CR);
	}

	// for Spring compatibility mode
	protected boolean do_ready_targetItem(StringBuilder sb, String basetab) {
		return do_ready_targetItem(sb, basetab, true);
	}

	// for Spring compatibility mode
	protected boolean do_ready_targetItem(StringBuilder sb, String basetab,
			boolean isTabBoost) {
		// In transaction mode the output is pushed one level deeper, so it lands inside
		// doInTransaction.
		if (isUseTransactionTemplate() && isUseTransactionTemplateDummy() && isTabBoost)
			basetab += "        ";
		
		// Collects the names of the pick-up entity properties the option list needs: keys, role
		// contents, priority, validity and restrict-container references. If any exist, it emits a
		// DataBindingContext limited to them. A TreeSet keeps the names sorted, so the emitted
		// array is stable.
		Relation relation = AppSchemaUtil.getRelation(item);
		boolean existsDataBindingContext = false;

		if (relation != null) {
			Set<String> itemSet = new TreeSet<String>();

			// ref type
			if ("ref".equals(relation.getType())) {
				// follow the ref chain to the actual relation
				Model rmodel = (Model) relation.getIdrefAsIRNode();
				Modelitem rmitem = AppSchemaUtil.getModelitem(relation.getName(), rmodel);
				Relation n_relation = AppSchemaUtil.getRelation(rmitem);
				while (true) {
					if (n_relation == null) {
						itemSet.add(relation.getName());
						break;
					}
					relation = n_relation;
					rmodel = (Model) relation.getIdrefAsIRNode();
					rmitem = AppSchemaUtil.getModelitem(relation.getName(),
						rmodel);

					PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
					for (PrimaryKey r_pkey : r_pkeys) {
						// A key's refname is preferred over its name when it is not blank.
						if (StringUtils.isNotBlank(r_pkey.getRefname())) {
							itemSet.add(r_pkey.getRefname());
						} else {
							itemSet.add(r_pkey.getName());
						}
					}
					
					if (!"ref".equals(relation.getType())) {
						String[] contents = AppSchemaUtil.getRolecontents(relation.getRolecontent());
						// Only role contents that name existing items of that model are added, so
						// quoted literals drop out.
						if (ArrayUtils.isNotEmpty(contents)) {
							for (String content : contents) {
								Modelitem dummy = AppSchemaUtil.getModelitem(content, rmodel);
								if (dummy != null)
									itemSet.add(content);
							}
						}

						if (StringUtils.isNotBlank(relation.getRolepriority())) {
							itemSet.add(relation.getRolepriority());
						}
						
						if (StringUtils.isNotBlank(relation.getRolevalid())) {
							itemSet.add(relation.getRolevalid());
						}
						
						break;
					}
					n_relation = AppSchemaUtil.getRelation(rmitem);
				}

			} else {
				Model rmodel = (Model) relation.getIdrefAsIRNode();
				PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKey(rmodel);
				for (PrimaryKey r_pkey : r_pkeys) {
					if (StringUtils.isNotBlank(r_pkey.getRefname())) {
						itemSet.add(r_pkey.getRefname());
					} else {
						itemSet.add(r_pkey.getName());
					}
				}
				
				String[] contents = AppSchemaUtil.getRolecontents(relation.getRolecontent());
				if (ArrayUtils.isNotEmpty(contents)) {
					for (String content : contents) {
						Modelitem dummy = AppSchemaUtil.getModelitem(content, rmodel);
						if (dummy != null)
							itemSet.add(content);
					}
				}

				if (StringUtils.isNotBlank(relation.getRolepriority())) {
					itemSet.add(relation.getRolepriority());
				}

				if (StringUtils.isNotBlank(relation.getRolevalid())) {
					itemSet.add(relation.getRolevalid());
				}
			}
			
			// The restrict-container expression is wrapped in a temporary "operation" Autocalc so
			// that its referenced item names are added by the same resolver used for autocalcs.
			String expr = relation.getRestrictcontainer();
			if (StringUtils.isNotBlank(expr)) {
				Autocalc autocalc = new Autocalc();
				autocalc.setType("operation");
				autocalc.setContent(expr);
				
				AppSchemaUtil.setAutocalcReferenceModelitemName(project, smodel, autocalc, itemSet);
			}
			
			/*
			 * add items referenced by autocalc and restrictparamlist
			 */
			int size = itemSet.size();
			// A single extra pass adds the items referenced by each collected item's autocalc and
			// the sources of its restrictparams. Names added in this pass are not scanned again.
			if (size > 0) {
				Set<String> addItemSet = new HashSet<String>();
				
				for (String itemname : itemSet) {
					Modelitem _mitem = AppSchemaUtil.getModelitem(itemname,	smodel);
					
					Autocalc autocalc = AppSchemaUtil.getAutocalc(_mitem);
					if (autocalc != null) {
						AppSchemaUtil.setAutocalcReferenceModelitemName(project, smodel, autocalc, addItemSet);
					}

					Restrictparamlist restrictparamlist = AppSchemaUtil.getRestrictparamlist(_mitem);
					if (restrictparamlist != null) {
						Restrictparam[] restrictparams = restrictparamlist.getRestrictparam();
						for (Restrictparam restrictparam : restrictparams) {
							addItemSet.add(restrictparam.getSource());
						}
					}
				}
				
				if (addItemSet.size() > 0) {
					itemSet.addAll(addItemSet);
					size = itemSet.size();
				}
				
				existsDataBindingContext = true;

				// Example: sid "dept" gives "_targetItem4dept" and "_targetItemSet4dept".
				// getTargetItem4refmodelFromCodeSegment finds the array by the "_targetItem4"
				// prefix.
				String targetId = (sid != null) ? "4" + sid : "4pbean";
				String variableName = "_targetItemSet" + targetId;

				sb.append(basetab + "        ");
				sb.append("final String[] _targetItem").append(targetId).append(" = { ");
				int count = 0;
				for (String s : itemSet) {
					sb.append("\"").append(s).append("\"");
					// size was refreshed after the extra pass, so no comma follows the last name.
					if (count < size - 1)
						sb.append(", ");
					count++;
				}
				sb.append(" };").append(CR);
				
				sb.append(basetab + "        ");
				sb.append("HashSet<String> ").append(variableName);
				sb.append(" = new HashSet<String>(Arrays.asList(_targetItem" + targetId + "));").append(CR);

				sb.append(basetab + "        ");
				sb.append("DataBindingContext context = new DataBindingContext();").append(CR);

				sb.append(basetab + "        ");
				sb.append("context.setTargetItemSet(").append(variableName).append(");").append(CR);
				// In transaction mode the context asks for lazy fetching, since the lookup runs
				// inside the template callback.
				if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
					sb.append(basetab + "        ")
						.append("context.setLazyFetch(true);")
						.append(CR);
				}
			}
		}
		// The caller uses this result to decide whether to pass ", context" to entityService.find.
		return existsDataBindingContext;
	}

	// for Spring compatibility mode
	protected static String gSetTargetItemSetForProcessBean(boolean isSetWrappedObjectParam, String roleid, String[] rolecontents, String rolepriority, String rolevalid, String basetab) {
		return gSetTargetItemSetForProcessBean(isSetWrappedObjectParam, roleid, rolecontents, rolepriority, rolevalid, null, null, basetab);
	}

	// for Spring compatibility mode
	protected static String gSetTargetItemSetForProcessBean(boolean isSetWrappedObjectParam, String roleid, String[] rolecontents, String rolepriority, String rolevalid, Model targetModel, Project project, String basetab) {
		StringBuilder sb = new StringBuilder();
		LinkedHashSet<String> targetItemSet = new LinkedHashSet<String>();

		String[] _params = AppSchemaUtil.getParameterAsToken(roleid);
		for (int i = 0; i < _params.length; i++) {
			String _param = _params[i];
			targetItemSet.add(_param);
		}

		for (int i = 0; i < rolecontents.length; i++) {
			String rolecontent = rolecontents[i];
			if (rolecontent.length() == 0) {
				continue;
			}
			
			char c = rolecontent.charAt(0);
			
			if (c == '\'' || c == '"') {
				continue;
			} 
			
			targetItemSet.add(rolecontent);
		}

		if (rolepriority != null) {
			targetItemSet.add(rolepriority);
		}
		
		if (rolevalid != null) {
			targetItemSet.add(rolevalid);
		}

		if (targetModel != null) {
			for (IModelChoice imc : targetModel.getContent()) {
				if (imc instanceof Modelitem) {
					Modelitem mitem = (Modelitem)imc;
					
					Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
					if (rel != null && !StringUtils.isBlank(rel.getRestrict())) {
						String restrict_item_name = rel.getRestrict();
						Modelitem restrict_mitem = AppSchemaUtil.getModelitem(restrict_item_name, targetModel);
						if (restrict_mitem != null && "storeref".equals(restrict_mitem.getType())) {
							Relation r_rel = AppSchemaUtil.getRelationTypeExceptRef(restrict_mitem);
							
							if (r_rel != null) {
								String r_rel_roleid = AppSchemaUtil.getRoleid(r_rel, project);
								Model rmodel = (Model)r_rel.getIdrefAsIRNode();
								Modelitem rmitem = AppSchemaUtil.getModelitem(r_rel_roleid, rmodel);

								if (rmitem != null) {
									// check
									Model _rmodel = (Model)rel.getIdrefAsIRNode();
									for (IModelChoice _imc : _rmodel.getContent()) {
										if (_imc instanceof Modelitem) {
											Modelitem _mitem = (Modelitem)_imc;

											Relation _rel = AppSchemaUtil.getRelationTypeIsRef(_mitem);
											if (_rel != null) {
												if (_rel.getName().equals(r_rel_roleid)) {
													targetItemSet.add(AppSchemaUtil.getChildPart(_mitem.getName()));
													break;
												}													
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		return sb.toString();
	}

	/**
	 * returns the source expression of a rolecontent value of the pick-up model
	 * @param sid
	 * @param rolecontent 
	 * @param relmodel store model
	 * @return
	 */
	protected String createSetContentSource(String sid, String rolecontent, Model relmodel) {
		// Returns a Java expression that yields the display text of one rolecontent item of the
		// "_<sid>" entity. It returns null for an empty name or a null model. A name "a/b" reads b
		// from the first element of a, as "_sid" + getter(a) + "[0]" + getter(b).
		if (rolecontent == null || rolecontent.length() == 0 || relmodel == null)
			return null;

		// pickup content modelitem
		Modelitem relmitem = null;
		IModelChoice[] relimc = relmodel.getContent();
		if (relimc != null) {
			for (int i = 0; i < relimc.length; i++) {
				if (relimc[i] instanceof Modelitem
						&& rolecontent.equals(((Modelitem) relimc[i]).getName())) {
					relmitem = (Modelitem) relimc[i];
					break;
				}
			}
		}

		String ctype = AppSchemaUtil.getModelitemType(project, relmodel.getId(), relmitem, "roleid");
		Relation rel = AppSchemaUtil.getRelationTypeExceptRef(relmitem);
		boolean isCheckbox = (rel != null && "check".equals(rel.getType()));

		StringBuilder var = new StringBuilder();
		var.append("_" + sid);
		if (rolecontent.indexOf("/") < 0) {
			var.append(JavaSourceGenerator.getterFullMethod(rolecontent));

		} else {
			int _idx = rolecontent.indexOf("/");
			String pname = rolecontent.substring(0, _idx);
			String cname = rolecontent.substring(_idx + 1);
			var.append(JavaSourceGenerator.getterFullMethod(pname));
			var.append("[0]");
			var.append(JavaSourceGenerator.getterFullMethod(cname));
		}

		StringBuilder sb = new StringBuilder();
		// A check relation joins the array values into one string. A basic type goes through the
		// getB2wc_method call. Date and time types are formatted. Any other non-string type goes
		// through String.valueOf, and a string is used as is.
		if (isCheckbox) {
			sb.append("ExcelFunction.JOIN(ExcelFunction.TOSTR_ARRAY(");
			sb.append(var.toString());
			sb.append("))");

		} else if (JavaSourceGenerator.isBasicType(ctype)) {
			sb.append(JavaSourceGenerator.getB2wc_method(ctype));
			sb.append("(");
			sb.append(var.toString());
			sb.append(")");

		} else if (JavaSourceGenerator.isDateOrTimeType(ctype)) {
			String fmt = null;
			// The first Format of the item wins. Without one, date uses "yyyy-MM-dd", time uses
			// "HH:mm:ss", and anything else uses the full date-time pattern.
			if (relmitem != null) {
				Format[] fmts = AppSchemaUtil.getFormat(relmitem);
				if (ArrayUtils.isNotEmpty(fmts))
					fmt = fmts[0].getContent();
			}

			if (fmt == null) {
				if ("date".equals(ctype)) {
					fmt = "yyyy-MM-dd";
				} else if ("time".equals(ctype)) {
					fmt = "HH:mm:ss";
				} else {
					// datetime
					fmt = "yyyy-MM-dd HH:mm:ss";
				}
			}

			// A format starting with "wa{" is passed to TranslateJpEra.g2j_format. Any other
			// format becomes a null-guarded SimpleDateFormat call, using the converted runtime
			// format expression when one exists and the quoted pattern otherwise.
			if (fmt.startsWith("wa{")) {
				sb.append("TranslateJpEra.getInstance().g2j_format(");
				sb.append(var.toString());
				sb.append(", \"");
				sb.append(fmt);
				sb.append("\")");
			} else {
				// convert Java date format
				String fmtExpr = AppSchemaUtil.convertRuntimeFormat(fmt);

				// new java.text.SimpleDateFormat
				sb.append("(");
				sb.append(var.toString());
				sb.append(" != null) ? ");
				sb.append("(new SimpleDateFormat(");
				
				if (fmtExpr != null) {
					sb.append(fmtExpr);
				} else {
					sb.append("\"").append(fmt).append("\"");
				}
				sb.append(")).format(");
				sb.append(var.toString());
				sb.append(") : null");
			}

		} else if (!"string".equals(ctype)) {
			sb.append("String.valueOf(");
			sb.append(var.toString());
			sb.append(")");

		} else {
			sb.append(var.toString());
		}

		return sb.toString();
	}

	/**
	 * Returns false and logs when there are no tokens or a named token is missing from smodel.
	 * When the missing name differs from the whole attribute, the attribute is shown in
	 * parentheses; for example, item "kana" missing from attribute X is reported as "kana(X)".
	 */
	protected boolean checkRolecontents(String rolecontent, String[] rolecontents, Modelitem item, Model smodel, Relation relation) {
		if (rolecontents == null) {
			Object[] o = { model.getId(), item.getName() };
			logger.error(rman.getValue("value.null.rolecontent", o));
			return false;
		}

		// get failed model item name of rolecontents
		String failedModelitemName = getFailedModelitemNameInRolecontents(rolecontents, smodel);
		if (failedModelitemName != null) {
			if (!failedModelitemName.equals(rolecontent)) {
				failedModelitemName = failedModelitemName + "(" + rolecontent
						+ ")";
			}
			Object[] o = { model.getId(), item.getName(), relation.getIdref(), failedModelitemName };
			logger.error(rman.getValue("value.notfound.rolecontent", o));
			return false;
		}
		return true;
	}

	/**
	 * Returns the first non-empty, non-literal token that names no item of smodel, or null when
	 * all are found. A token starting with ' or " is a literal.
	 */
	protected static String getFailedModelitemNameInRolecontents(String[] rolecontents, Model smodel) {
		for (int i = 0; i < rolecontents.length; i++) {
			String s = rolecontents[i];

			if (s.length() == 0)
				continue;

			char c = s.charAt(0);
			if (c == '\'' || c == '"')
				continue;

			// get modelitem that has set rolecode
			Modelitem _dummy = AppSchemaUtil.getModelitem(s, smodel);
			if (_dummy == null) {
				return s;
			}
		}
		return null;
	}

	/**
	 * whether any relation/@rolecontent refers to a type=ref modelitem
	 * 
	 * @param rolecontents
	 * @param smodel
	 * @return
	 */
	protected static boolean hasTypeRef(String[] rolecontents, Model smodel) {
		// True as soon as one named rolecontent item of smodel has a ref relation. Empty tokens
		// and literals are ignored.
		boolean isTypeRef = false;

		if (ArrayUtils.isEmpty(rolecontents))
			return false;

		for (int i = 0; i < rolecontents.length; i++) {
			String s = rolecontents[i];

			if (s.length() == 0)
				continue;

			char c = s.charAt(0);
			if (c == '\'' || c == '"')
				continue;

			// get modelitem that has set rolecode
			Modelitem _dummy = AppSchemaUtil.getModelitem(s, smodel);
			if (_dummy != null) {
				Relation r = AppSchemaUtil.getRelationTypeIsRef(_dummy);
				if (r != null) {
					isTypeRef = true;
					break;
				}
			}
		}

		return isTypeRef;
	}

	/**
	 * 
	 * This method return set content to varname from relation/@rolecontent
	 * source.<br>
	 * 
	 * @param sb
	 * @param varname
	 * @param rolecontents
	 */
	protected void createSetContentByRolecontent(StringBuilder sb, String tab, String varname, String sid, String[] rolecontents, Model smodel) {
		createSetContentByRolecontent(sb, tab, varname, sid, rolecontents, smodel, true);
	}

	/**
	 * 
	 * This method return set content to varname from relation/@rolecontent
	 * source.<br>
	 * 
	 * @param sb
	 * @param varname
	 * @param rolecontents
	 * @param needsCheckI18n
	 */
	protected void createSetContentByRolecontent(StringBuilder sb, 
			String tab, String varname, String sid, String[] rolecontents, Model smodel, boolean needsCheckI18n) {
		// join strings
		List _list = new ArrayList();
		for (int k = 0; k < rolecontents.length; k++) {
			String rolecontent = rolecontents[k];
			
			if (rolecontent.length() == 0) {
				_list.add("\"\"");
			
			} else {
				// check beginning character
				char c = rolecontent.charAt(0);
				
				// The closing quote is dropped only if it matches the opening one. Example: "'-'"
				// gives end 2 and the literal "-"; a lone "'" gives end 0 and an empty string.
				if (c == '\'' || c == '"') {
					// check finishing character
					int end = rolecontent.length();
					if (rolecontent.charAt(end - 1) == c) {
						end--;
					}

					StringBuilder sb0 = new StringBuilder();
					sb0.append("\"");
					if (end > 1) {
						String _src = rolecontent.substring(1, end);
						sb0.append(StringUtil.convertJavaString(_src));
					}

					sb0.append("\"");
					_list.add(sb0.toString());

				} else {
					String _src = createSetContentSource(sid, rolecontents[k], smodel);
					if (_src != null && _src.length() > 0) {
						_list.add(_src);
					} else {
						_list.add("\"\"");
					}
				}
			}
		}

		// nothing to output on empty list
		if (_list.size() == 0) {
			return;
		}

		// single source
		if (_list.size() == 1) {
			// With a single source the text is set directly. If the first token names an i18n item
			// of the store model (and needsCheckI18n is set), the value is first kept in
			// _org_content and passed through JFCUtils.interpretContentByLocale. The framework
			// path looks for that variable name.
			String name = rolecontents[0];
			Model _smodel = AppSchemaUtil.getStoreModel(smodel);

			Modelitem mitem = AppSchemaUtil.getModelitem(name, _smodel);
			boolean useI18n = (mitem != null && needsCheckI18n) ? mitem.getI18n() : false;

			// output variable declaration
			sb.append(tab);

			if (useI18n) {
				sb.append("String _org_content = ");
				sb.append((String)_list.get(0));
				sb.append(";");
				sb.append(CR);
				sb.append(tab);
			}

			sb.append(varname);
			sb.append(".setContent(");
			if (useI18n) {
				sb.append("JFCUtils.interpretContentByLocale(p, _org_content)");
			} else {
				// plain text
				sb.append((String)_list.get(0));
			}

			sb.append(");");
			sb.append(CR);
			return;
		}

		// created contentbuf variable
		String contentbuf_varname = varname + "_contentbuf";
		sb.append(tab);
		sb.append("StringBuilder " + contentbuf_varname + " = new StringBuilder();");
		sb.append(CR);

		// join strings
		Iterator i = _list.iterator();
		while (i.hasNext()) {
			String s = (String)i.next();
			sb.append(tab);
			sb.append(contentbuf_varname);
			sb.append(".append(");
			sb.append(s);
			sb.append(");");
			sb.append(CR);
		}

		// collect strings and add to modelitem content object
		sb.append(tab);
		sb.append(varname);
		sb.append(".setContent(");
		sb.append(contentbuf_varname);
		sb.append(".toString());");
		sb.append(CR);
	}

	protected boolean isConditionFlag() {
		if (rmodel != null && rmodel.getType() != null
				&& rmodel.getType().equals("condition")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Emits the whole option-list method and returns its text, or "" when init marked the helper
	 * invalid or rolecontent was rejected. The comparator set is cleared first, so
	 * getGenerateGetComparatorMethodList reflects only the most recent call.
	 */
	protected String process_combo_radio_update(String basetab) {
		// clear
		generateGetComparatorMethodSet.clear();
		
		// check null
		if (invalidFlag) {
			return "";
		}

		if (rolecontent == null) {
			return ""; // This will prevent the compile error.
		}

		StringBuilder sb = new StringBuilder();

		boolean isSelfReferenceFlag = false;
		if (roleid.equals(relation.getRolecontent())
				&& relation.getIdref().equals(
						AppSchemaUtil.getStoreModel(model).getId())) {
			isSelfReferenceFlag = true;
		}

		// If it is included in the restrict conditions, exist check for code
		// will not be outputted.
		boolean isOutputNotexistsCheck = true;
		Restrictparamlist restrictparamlist = AppSchemaUtil.getRestrictparamlist(item);
		if (fid != null || restrictparamlist != null) {
			isOutputNotexistsCheck = false;
		}

		boolean useCache = getUseCache(sid, smodel, varname, AppSchemaUtil.getStoreModel(model), item, project);
		CacheType cacheType = AppSchemaUtil.getCacheType(project);

		// no comparator sort when the restricted action has its own sort
		boolean needsSortByComparator = true;
		
		// When the restrictparamlist's action defines its own Sort, the generated comparator sort
		// is left out.
		if (restrictparamlist != null) {
			Action restrictedAction = (Action)restrictparamlist.getActionIdAsIRNode();
			Sort sort = AppSchemaUtil.getSort(restrictedAction);
			if (sort != null) {
				needsSortByComparator = false;
			}
		}

		/*
		 * display item's readonly prop.
		 */
		StringBuilder tmpsb = new StringBuilder();
		// For ref items, records per screen type (insert, copy, update, updatelist) whether the
		// item is shown readonly. In each Boolean, null means rmodel has no such action, false
		// means it has one but the item is not readonly, and true means some presentation shows
		// the item readonly.
		Relation rel_isref = AppSchemaUtil.getRelationTypeIsRef(item);
		
		Boolean isSkipNoselectionIfCodeIsNull_insert = null;
		Boolean isSkipNoselectionIfCodeIsNull_copy = null;
		Boolean isSkipNoselectionIfCodeIsNull_update = null;
		Boolean isSkipNoselectionIfCodeIsNull_updatelist = null;
		boolean isSkipNoselectionIfCodeIsNull_all = false;
		boolean isSkipNoselectionIfCodeIsNull_any = false;

		if (rel_isref != null) {
			// get display item				
			Action[] actions = AppSchemaUtil.getActionByModelId(project, rmodel.getId());
			
			if (actions != null) {
				// modelitem that has set
				for (Action action : actions) {
					if (!(
					(action.getType().equals("insert")
					 || action.getType().equals("update")
					 || action.getType().equals("copy")
					 || action.getUpdatelist())
					)) {
						continue;
					}
					
					if (action.getType().equals("insert")) {
						isSkipNoselectionIfCodeIsNull_insert = false;

					} else if (action.getType().equals("copy")) {
						isSkipNoselectionIfCodeIsNull_copy = false;

					} else if (action.getType().equals("update")) {
						isSkipNoselectionIfCodeIsNull_update = false;
						
					} else if (action.getUpdatelist()) {
						isSkipNoselectionIfCodeIsNull_updatelist = false;
					}
					
					Presentation[] presentations = AppSchemaUtil.getPresentation(project, action);
					if (presentations != null) {
						for (Presentation presentation : presentations) {
							Displayitem ditem = AppSchemaUtil.getDisplayitem(item.getName(), presentation);
							if (ditem != null) {
								if (ditem.getReadonly()) {
									if (action.getType().equals("insert")) {
										isSkipNoselectionIfCodeIsNull_insert = true;

									} else if (action.getType().equals("copy")) {
										isSkipNoselectionIfCodeIsNull_copy = true;

									} else if (action.getType().equals("update")) {
										isSkipNoselectionIfCodeIsNull_update = true;
										
									} else if (action.getUpdatelist()) {
										isSkipNoselectionIfCodeIsNull_updatelist = true;
									}
									
									break;
								}
							}
						}
					}
				}
			}				

			// _all is true when at least one screen type is known and every known one is readonly.
			// _any is true when at least one is readonly. Example: insert true, update false, the
			// rest null gives _all false and _any true.
			isSkipNoselectionIfCodeIsNull_all = (
				(isSkipNoselectionIfCodeIsNull_insert != null 
					|| isSkipNoselectionIfCodeIsNull_copy != null
					|| isSkipNoselectionIfCodeIsNull_update != null
					|| isSkipNoselectionIfCodeIsNull_updatelist != null)
				) & 
				(isSkipNoselectionIfCodeIsNull_insert == null || isSkipNoselectionIfCodeIsNull_insert) & 
				(isSkipNoselectionIfCodeIsNull_copy == null || isSkipNoselectionIfCodeIsNull_copy) &
				(isSkipNoselectionIfCodeIsNull_update == null || isSkipNoselectionIfCodeIsNull_update) &
				(isSkipNoselectionIfCodeIsNull_updatelist == null || isSkipNoselectionIfCodeIsNull_updatelist); 
			
			isSkipNoselectionIfCodeIsNull_any = (
				(isSkipNoselectionIfCodeIsNull_insert != null 
					|| isSkipNoselectionIfCodeIsNull_copy != null
					|| isSkipNoselectionIfCodeIsNull_update != null
					|| isSkipNoselectionIfCodeIsNull_updatelist != null)
				) & 
				((isSkipNoselectionIfCodeIsNull_insert != null &&
					isSkipNoselectionIfCodeIsNull_insert)  
				|
					(isSkipNoselectionIfCodeIsNull_copy != null && 
					isSkipNoselectionIfCodeIsNull_copy) 
				|
					(isSkipNoselectionIfCodeIsNull_update != null && 
					isSkipNoselectionIfCodeIsNull_update)
				|
					(isSkipNoselectionIfCodeIsNull_updatelist != null && 
					isSkipNoselectionIfCodeIsNull_updatelist));
		}

		// The all-option/no-selection code is generated ahead of time. Whether it is empty decides
		// the framework path, and the text is later spliced into the body.
		gPrepareAlloptionAndNoselectionCode(tmpsb, basetab, pre_mitem_classname, isConditionFlag(), item, type, needsOutputPackagename, packagename);
		String _alloptionAndNoselectionCode = tmpsb.toString();

		boolean isRestrictparamNolist = AppSchemaUtil.isRestrictparamNolist(item);
		
		String item_type = AppSchemaUtil.getModelitemType(sid, item, "roleid", true);

		// output declaration method
		do_declare_method(sb, basetab);

		// is content I18N
		boolean useI18n = AppSchemaUtil.isI18NContent(item);

		/*
		 * for frameworkMethod initial supplement
		 */
		if (CompatibilityManager.getInstance().getBooleanValue("jp.dravovio.jfc.gen.HelperGenerator_s2p.useframework." + model.getId())
			&& sstoragetype == 5
			&& (JavaSourceGenerator.isStringType(item_type) || "int".equals(item_type))
			&& AppSchemaUtil.getParameterAsToken(type).length == 1 
			&& fid == null 
			&& needsSortByComparator
			&& !isRestrictparamNolist 
			&& StringUtils.isEmpty(_alloptionAndNoselectionCode)
			&& StringUtils.isBlank(rolevalid)
			&& useCache 
			&& (cacheType == CacheType.Classic || cacheType == CacheType.Slim)
			/* for display item's readonly prop. */ 
			&& !isSkipNoselectionIfCodeIsNull_any
			/* for rolecontent content internationalization */
			&& !useI18n
			/* for sub-DB */
			&& StringUtils.isBlank(smodel.getSubdatabase())
		) {
			// entity service name
			StringBuilder tmp = new StringBuilder();
			// do_ready_pbean runs into a scratch buffer with isCallFrameworkMethod set, so no
			// transaction wrapper is emitted. Only the bean name parsed from the text is used.
			do_ready_pbean(tmp, "", true);
			String pbeanName = getEntityServiceNameFromCodeSegment(tmp.toString());

			// criteriaConverterName
			String criteriaConverterName = new StoreModel(smodel).getCriteriaConverterName();

			// targetItem4refmodel
			tmp = new StringBuilder();
			// Likewise, only the array initializer text, such as { "a", "b" }, is taken from the
			// target-item code.
			do_ready_targetItem(tmp, "");
			String targetItem4refmodel = getTargetItem4refmodelFromCodeSegment(tmp.toString());
					
			// ----------------------------------------------------------
			// ModelValidator
			// ----------------------------------------------------------
			String modelValidatorCode = null;
			StringBuilder ttmp = new StringBuilder();
			// outputModelValidator writes its "if (...) continue;" into a scratch buffer. An empty
			// result means the literal null is passed as the validator.
			outputModelValidator(ttmp, "    ");
			if (StringUtils.isEmpty(ttmp.toString())) {
				modelValidatorCode = "            null";
				
			} else {
				tmp = new StringBuilder();
				tmp.append("            ").append("new ModelValidator <");
				tmp.append(spackagename).append(sclassname).append(">() {")
					.append(CR);
				tmp.append("                ").append("@Override").append(CR);
				tmp.append("                ").append("public boolean isValid(");
				tmp.append(spackagename).append(sclassname).append(" ").append("_"+sid).append(") {").append(CR);
				tmp.append(ttmp.toString());
				tmp.append("                ").append("}").append(CR);
				tmp.append("            ").append("}");
				
				// The skip statement is turned into a boolean body. "if (cond) continue;" becomes
				// "if (cond) return false;" followed by "return true;", so isValid rejects exactly
				// the entities the loop would skip.
				modelValidatorCode = tmp.toString().replace("continue;", "return false;" + CR + "                    return true;");
			}

			// ----------------------------------------------------------
			// RCodeIdContentProcessor
			// ----------------------------------------------------------
			tmp = new StringBuilder();
			createSetId2RCode(tmp, "                    ", sid, roleid, rolecontent, smodel, project);
			String setIdCode = tmp.toString();

			tmp = new StringBuilder();
			createSetContentByRolecontent(tmp, "                    ", "r_code", sid, rolecontents, smodel);
			String setContentCode = tmp.toString();

			// The i18n content code reads p inside an anonymous class. The first "ActionParameter
			// p" in the already emitted signature is therefore rewritten to "final ActionParameter
			// p".
			if (setContentCode.indexOf("_org_content") > 0) {
				int ptr = sb.indexOf("ActionParameter p");
				if (ptr > 0) {
					sb.replace(ptr, ptr + "ActionParameter p".length(), "final ActionParameter p");
				}
			}
			
			tmp = new StringBuilder();
			tmp.append("            ").append("new RCodeIdContentProcessor<");
			if (needsOutputPackagename) 
				tmp.append(packagename);
			tmp.append(pre_mitem_classname).append(",");
			tmp.append(spackagename).append(sclassname).append(">() {")
				.append(CR);
			tmp.append("                ").append("@Override").append(CR);
			tmp.append("                ").append("public void process (");
			if (needsOutputPackagename) 
				tmp.append(packagename);
			tmp.append(pre_mitem_classname).append(" r_code, ");
			tmp.append(spackagename).append(sclassname).append(" ").append("_" + sid).append(") {").append(CR);
			tmp.append(setIdCode);
			tmp.append(setContentCode);
			tmp.append("                ").append("}").append(CR);
			tmp.append("            ").append("}");
			
			String setRCode = tmp.toString();

			// ----------------------------------------------------------
			// RCodeValidProcessor
			// ----------------------------------------------------------
			// for role valid
			String roleValidCode = gRoleValidCode(relation, sid, "                    ");
			if (StringUtils.isNotBlank(roleValidCode)) {
				tmp = new StringBuilder();
				tmp.append("            ").append("new RCodeValidProcessor<");
				if (needsOutputPackagename) 
					tmp.append(packagename); 
				tmp.append(pre_mitem_classname).append(",");
				tmp.append(spackagename).append(sclassname).append(">() {")
					.append(CR);
				tmp.append("                ").append("@Override").append(CR);
				tmp.append("                ").append("public void process (");
				if (needsOutputPackagename) 
					tmp.append(packagename); 
				tmp.append(pre_mitem_classname).append(" r_code, ");
				tmp.append(spackagename).append(sclassname).append(" ").append("_" + sid).append(") {").append(CR);
				tmp.append(roleValidCode);
				tmp.append("                ").append("}").append(CR);
				tmp.append("            ").append("}");
				roleValidCode = tmp.toString();
			}
			
			// ----------------------------------------------------------
			// RCodePriorityProcessor
			// ----------------------------------------------------------
			String rolePriorityCode = gRolePriorityCode(relation, sid, "                    ");
			if (StringUtils.isNotBlank(rolePriorityCode)) {
				tmp = new StringBuilder();
				tmp.append("            ").append("new RCodePriorityProcessor<");
				if (needsOutputPackagename) 
					tmp.append(packagename);  
				tmp.append(pre_mitem_classname).append(",");
				tmp.append(spackagename).append(sclassname).append(">() {")
					.append(CR);
				tmp.append("                ").append("@Override").append(CR);
				tmp.append("                ").append("public void process (");
				if (needsOutputPackagename) 
					tmp.append(packagename); 
				tmp.append(pre_mitem_classname).append(" r_code, ");
				tmp.append(spackagename).append(sclassname).append(" ").append("_" + sid).append(") {").append(CR);
				tmp.append(rolePriorityCode);
				tmp.append("                ").append("}").append(CR);
				tmp.append("            ").append("}");
				rolePriorityCode = tmp.toString();
			}
			
			// ----------------------------------------------------------
			// Comparator
			// ----------------------------------------------------------
			String getComparator = null;
			{
				// The comparator getter is always passed on this path, and its item name is
				// recorded so that the getter method gets generated.
				getComparator = "get" + pre_mitem_classname + "Comparator()";
				generateGetComparatorMethodSet.add(AppSchemaUtil.getChildPart(pre_mitem.getName()));
			}
			
			// ----------------------------------------------------------
			// Spring compatibility mode
			// ----------------------------------------------------------
			sb.append(basetab + "        ");
			sb.append("return (");
			if (needsOutputPackagename)
				sb.append(packagename);
			sb.append(pre_mitem_classname);
			sb.append(do_declare_method_rettype());
			sb.append(") ");
			// The transaction variant of the runtime helper is called in transaction mode. The
			// argument order below must match that helper: display class name, item class, cache
			// entity class, entity class, service bean, criteria converter, code, target items,
			// validator, id/content processor, valid processor, priority processor, comparator,
			// not-exists flag, cache item class, cache entity class name, p.
			if (isUseTransactionTemplate()) {
				sb.append("combo_update_tran(");
			} else {
				sb.append("combo_update(");
			}

			Modelitem pitem = AppSchemaUtil.getModelitem(item.getName(), model);
			sb.append("\"")
				.append(AppSchemaUtil.getModelitemClassname(pitem))
				.append("\", ");
			if (needsOutputPackagename)
				sb.append(packagename);
			sb.append(pre_mitem_classname).append(".class, ").append(CR);
			sb.append(basetab + "            ").append(spackagename4cache).append(sclassname4cache).append(".class,").append(CR);
			sb.append(basetab + "            ").append(spackagename).append(sclassname).append(".class,").append(CR);
			sb.append(basetab + "            ").append("\"").append(pbeanName).append("\",").append(CR);
			sb.append(basetab + "            ").append("\"").append(criteriaConverterName).append("\",").append(CR);
			sb.append(basetab + "            ").append("code,").append(CR);
			sb.append(basetab + "            ").append("new String[] ").append(targetItem4refmodel).append(",").append(CR);
			sb.append(basetab).append(modelValidatorCode).append(",").append(CR);
			sb.append(basetab).append(setRCode).append(",").append(CR);
			if (StringUtils.isNotEmpty(roleValidCode)) {
				sb.append(basetab).append(roleValidCode).append(",").append(CR);
			} else {
				sb.append(basetab + "            ").append("null").append(",").append(CR);
			}
			if (StringUtils.isNotEmpty(rolePriorityCode)) {
				sb.append(basetab).append(rolePriorityCode).append(",").append(CR);
			} else {
				sb.append(basetab + "            ").append("null").append(",").append(CR);
			}
			sb.append(basetab + "            ").append(getComparator).append(",").append(CR);
			sb.append(basetab + "            ").append(isOutputNotexistsCheck).append(",").append(CR);
			sb.append(basetab + "            ").append(sp_packagename4cache).append(pre_mitem_classname4cache+".class,").append(CR);
			sb.append(basetab + "            ").append(spackagename4cache).append(sclassname4cache)
				.append(".class.getName(),").append(CR);
			sb.append(basetab + "            ").append("p);").append(CR);
			
			sb.append(basetab + "    ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);

			// The framework path ends the method here, so none of the inlined body below is
			// emitted.
			return sb.toString();
		}
		
		// for Spring compatibility mode
		boolean existsDataBindingContext = false;
		// Outside transaction mode, the entity service and data binding context are declared
		// before the cache block. In transaction mode they are emitted after it, inside the
		// template callback.
		if (!(isUseTransactionTemplate() && isUseTransactionTemplateDummy())) {
			do_ready_pbean(sb, basetab);

			// Currently I18N content can be true in DataBindingContext only!
			existsDataBindingContext = do_ready_targetItem(sb, basetab);
		}

		// The cache block rebuilds the options from cached entries and returns from the generated
		// method when the cache holds any entries. The code after its closing brace therefore runs
		// only on a cache miss.
		if (useCache && (cacheType == CacheType.Classic || cacheType == CacheType.Slim)) {
			//----------------------------------------
			// read from cache
			//----------------------------------------
			sb.append(basetab + "        ");
			sb.append("CacheManager cman = CacheManager.getInstance(p);");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("List cachelist = null;");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("if (cman != null)");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("cachelist = (List)cman.getUpdateChoiceObj(");
			sb.append(sp_packagename4cache);
			sb.append(pre_mitem_classname4cache+".class.getName()");
			sb.append(");");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("if (cachelist != null && cachelist.size() > 0) {");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("int size = cachelist.size();");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("Map hashMap = new LinkedHashMap();");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("boolean isChoose = false;");
			sb.append(CR);
			sb.append(basetab + "            ");
			if (needsOutputPackagename) 
				sb.append(packagename);
			sb.append(pre_mitem_classname);
			sb.append(" r_code = null;");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("for (int i=0; i<size; i++) {");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append(sp_packagename4cache);
			sb.append(pre_mitem_classname4cache);
			sb.append(" cache_code = ");
			sb.append("(");
			sb.append(sp_packagename4cache);
			sb.append(pre_mitem_classname4cache);
			sb.append(")cachelist.get(i);");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("r_code = new ");
			if (needsOutputPackagename) 
				sb.append(packagename);
			sb.append(pre_mitem_classname);
			sb.append("();");
			sb.append(CR);
			sb.append(gCopyRCodeFromCacheCode(relation, invalidMark, useI18n, basetab + "                "));
			// On a cache hit, entries whose cached restrict value does not match the fid
			// parameter(s) are skipped. Composite restrict keys are tested per part and joined
			// with " || ".
			if (fid != null) {
				sb.append(CR);
				sb.append(basetab + "                ");
				sb.append("if (");
				if (!AppSchemaUtil.isCompositePrimaryKey(fid_type)) {
					outputSkipRestrictCondition4Cache(sid, fid, fid_type, declare_fid_type, fid_type_cmr, useRestrictByCheckbox, rel_obj_method_r[0], sb);
				} else {			
					String[] _declare_fid_types = AppSchemaUtil.decompositePrimaryKey(declare_fid_type);
					String[] _fid_types = AppSchemaUtil.decompositePrimaryKey(fid_type);
					String[] _fid_type_cmrs = AppSchemaUtil.decompositePrimaryKey(fid_type_cmr);
					for (int i=0; i<_declare_fid_types.length; i++) {
						outputSkipRestrictCondition4Cache(sid, fid_subs[i], _fid_types[i], _declare_fid_types[i], _fid_type_cmrs[i], useRestrictByCheckbox, rel_obj_method_r[i], sb);
						if (i < _declare_fid_types.length - 1)
							sb.append(" || ");
					}
				}
				sb.append(") {");
				sb.append(CR);
				sb.append(basetab + "                    ");
				sb.append("continue;");
				sb.append(CR);
				sb.append(basetab + "                ");
				sb.append("}");
				sb.append(CR);
				sb.append(CR);
			}
			
			// This opens the chosen-test block; the two statements that follow are its body, and
			// the "}" below closes it.
			gOutputParameterWithRCodeNotNullCheck(basetab + "                ", sb);
			
			sb.append(basetab + "                    ");
			sb.append("r_code.setChoose(true);");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append("isChoose = true;");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("}");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("setErrorcode(r_code, \"").append(varname).append("\", p);").append(CR);
			// check with primary key
			sb.append(basetab + "                ");
			// The first option seen for a key wins. Invalid options are kept only when chosen, so
			// an invalid value that is currently selected still appears.
			sb.append("if (!hashMap.containsKey(");
			gOutputPrimaryKeyValueFromRCode(sb);
			sb.append(")) {");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append("if (r_code.getInvalid() && !r_code.getChoose())");
			sb.append(CR);
			sb.append(basetab + "                        ");
			sb.append("continue;");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append("hashMap.put(");
			gOutputPrimaryKeyValueFromRCode(sb);
			sb.append(", r_code);");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("}");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("}");
			sb.append(CR);

			// ----------------------------------------
			// check the not exists code
			// ----------------------------------------
			if (isOutputNotexistsCheck) {
				sb.append(basetab + "            ");
				sb.append("if (!isChoose) {");
				sb.append(CR);
				sb.append(basetab + "                ");
				sb.append("r_code = ");
				sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
				sb.append("_notexists(");
				gOutputParameter(sb);
				gOutputParameter4Restrict(fid, sb);
				sb.append("p);");
				sb.append(CR);
				sb.append(basetab + "                ");
				sb.append("if (r_code != null) {");
				sb.append(CR);
				sb.append(basetab + "                    ");
				sb.append("setErrorcode(r_code, \"").append(varname).append("\", p);").append(CR);
				sb.append(basetab + "                    ");
				sb.append("hashMap.put(");
				gOutputPrimaryKeyValueFromRCode(sb);
				sb.append(", r_code);");
				sb.append(CR);
				sb.append(basetab + "                ");
				sb.append("}");
				sb.append(CR);
				sb.append(basetab + "            ");
				sb.append("}");
				sb.append(CR);
			}

			// ----------------------------------------
			// list of options
			// ----------------------------------------
			sb.append(basetab + "            ");
			sb.append("LinkedList<");
			if (needsOutputPackagename) 
				sb.append(packagename);
			sb.append(pre_mitem_classname);
			sb.append("> list = new LinkedList<");
			if (needsOutputPackagename) 
				sb.append(packagename);
			sb.append(pre_mitem_classname);
			sb.append(">(hashMap.values());");
			sb.append(CR);
			
			// ----------------------------------------
			// sort
			// ----------------------------------------
			if (needsSortByComparator) { 
				sb.append(basetab + "            ");
				sb.append("Comparator comparator = ");
				sb.append("get" + pre_mitem_classname + "Comparator();");
				generateGetComparatorMethodSet.add(AppSchemaUtil.getChildPart(pre_mitem.getName()));
				sb.append(CR);
				sb.append(basetab + "            ");
				sb.append("if (comparator != null) {");
				sb.append(CR);
				sb.append(basetab + "                ");
				sb.append("Collections.sort(list, comparator);");
				sb.append(CR);
				sb.append(basetab + "            ");
				sb.append("}");
				sb.append(CR);
			}

			// ----------------------------------------
			// all option and no selection
			// ----------------------------------------
			if (StringUtils.isNotBlank(_alloptionAndNoselectionCode)) {
				// When some screen shows the item readonly, the all-option code goes into the else
				// branch of an empty if that is true for those screens when code is null. That
				// code is re-indented by four spaces to sit inside the block.
				String code = AppSchemaUtil.gOutputParameterNullCheck(item,
						rmodel, type);
				/* for display item's readonly prop. */ 
				if (isSkipNoselectionIfCodeIsNull_any) {
					if (isSkipNoselectionIfCodeIsNull_all) {
						sb.append(basetab + "            ");
						sb.append("if (");
						sb.append(code);
					} else {
						sb.append(basetab + "            ");
						sb.append("String _SCREENTYPE = StringUtils.defaultIfBlank((String)p.request.getAttribute(\"__jfc_screen_type\"), \"\");").append(CR);
						sb.append(basetab + "            ");
						sb.append("if (");
						// Example: insert readonly only and a null check "code == null" give "if
						// (code == null && (_SCREENTYPE.equals("insert"))) {". When the null check
						// is the literal "false", it is left out together with its parentheses.
						if (!"false".equals(code)) {
							sb.append(code);
							sb.append(" && (");
						}
						boolean ORFlag = false;
						if (isSkipNoselectionIfCodeIsNull_insert != null
								&& isSkipNoselectionIfCodeIsNull_insert) {
							sb.append("_SCREENTYPE.equals(\"insert\")");
							ORFlag = true;
						}
						if (isSkipNoselectionIfCodeIsNull_copy  != null
								&& isSkipNoselectionIfCodeIsNull_copy) {
							if (ORFlag) sb.append(" || ");
							sb.append("_SCREENTYPE.equals(\"copy\")");
							ORFlag = true;
						}
						if (isSkipNoselectionIfCodeIsNull_update != null
								&& isSkipNoselectionIfCodeIsNull_update) {
							if (ORFlag) sb.append(" || ");
							sb.append("_SCREENTYPE.equals(\"update\")");
							ORFlag = true;
						}
						if (isSkipNoselectionIfCodeIsNull_updatelist != null
								&& isSkipNoselectionIfCodeIsNull_updatelist) {
							if (ORFlag) sb.append(" || ");
							sb.append("_SCREENTYPE.equals(\"updateList\")");
						}
						if (!"false".equals(code)) {
							sb.append(")");
						}
					}
					sb.append(") {").append(CR);
					sb.append(basetab + "                ");
					sb.append(";").append(CR);
					sb.append(basetab + "            ");
					sb.append("} else {").append(CR);
					sb.append(basetab + "                ");						
					_alloptionAndNoselectionCode = StringUtil.replaceAll(_alloptionAndNoselectionCode, CR, CR + "    ");
				}
				sb.append(_alloptionAndNoselectionCode);
				if (isSkipNoselectionIfCodeIsNull_any) {
					sb.append(basetab + "        ");
					sb.append("}").append(CR);
				}
			}
			sb.append(basetab + "            ");
			sb.append("return ");
			sb.append("list.toArray(");
			sb.append("new ");
			if (needsOutputPackagename) 
				sb.append(packagename);
			sb.append(pre_mitem_classname);
			sb.append("[0]);");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
		}

		// for Spring compatibility mode
		if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
			// In transaction mode the entity service and data binding context are declared now,
			// inside doInTransaction. basetab deepens by eight for the rest of the body, and the
			// end of the method strips those eight spaces again.
			do_ready_pbean(sb, basetab);
			
			// Currently I18N content can be true in DataBindingContext only!
			existsDataBindingContext = do_ready_targetItem(sb, basetab);

			basetab += "        ";
		}
		
		// ----------------------------------------
		// criteria
		// ----------------------------------------
		boolean isSetWrappedObjectParam = false;
		// Storage type 5 is the condition under which isSetWrappedObjectParam is passed.
		if (sstoragetype == 5) {
			isSetWrappedObjectParam = true;
		}
		sb.append(gSetTargetItemSetForProcessBean(isSetWrappedObjectParam, roleid, rolecontents, rolepriority, rolevalid, rmodel, project, basetab + "        "));
		sb.append(gOutputCriteria(basetab + "        "));
		// The restrict parameters are emitted after the criteria declaration, because the
		// Spring-compatibility output adds terms to that criteria variable.
		sb.append(gSetRestrictParamToProcessBean(rid, item, rmodel, project, basetab + "        "));

		// ----------------------------------------
		// find
		// ----------------------------------------
		if (isRestrictparamNolist) {
			sb.append(basetab + "        ");
			sb.append("List<"+spackagename+sclassname+">").append(" _" + sid + "_list =");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("new ArrayList<"+spackagename+sclassname+">();");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("if (!isNolist.booleanValue()) {");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("_" + sid + "_list = entityService.find(criteria");
			// Currently I18N content can be true in DataBindingContext only!
			if (existsDataBindingContext) {
				sb.append(", context");
			}
			sb.append(");");
			sb.append(CR);
			sb.append(basetab + "        ");
			sb.append("}");
			sb.append(CR);

		} else {
			sb.append(basetab + "        ");
			sb.append("List<"+spackagename+sclassname+">").append(" _" + sid + "_list");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("= entityService.find(criteria");
			// Currently I18N content can be true in DataBindingContext only!
			if (existsDataBindingContext) {
				sb.append(", context");
			}
			sb.append(");");
			sb.append(CR);
		}

		sb.append(basetab + "        ");
		// A null find result makes the generated method return null. An empty list still builds
		// the options.
		sb.append("if (_" + sid + "_list == null) {");				
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("return null;");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);

		// The loop and post-processing run inside try. Any exception is logged with the sid and
		// turns into a null result.
		sb.append(basetab + "        ");
		sb.append("try {");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("int size = ");
		sb.append("_" + sid + "_list");
		sb.append(".size();");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("Map hashMap = new LinkedHashMap();");
		sb.append(CR);

		// output cachelist variable
		if (useCache) {
			gPrepareCachelist(sb, basetab, cacheType, isConditionFlag(), item);
		}

		sb.append(basetab + "            ");
		sb.append("boolean isChoose = false;");
		sb.append(CR);
		sb.append(basetab + "            ");
		if (needsOutputPackagename) 
			sb.append(packagename);
		sb.append(pre_mitem_classname);
		sb.append(" r_code = null;");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("for (" + spackagename + sclassname + " _" + sid).append(" : _" + sid + "_list) {");
		sb.append(CR);
		
		// Entities with null non-basic key parts are skipped before any r_code is built.
		outputModelValidator(sb, basetab);
		
		sb.append(basetab + "                ");
		sb.append("r_code = ");
		sb.append("new ");
		if (needsOutputPackagename) 
			sb.append(packagename);
		sb.append(pre_mitem_classname);
		sb.append("();");
		sb.append(CR);
		String tab0 = basetab + "                ";
		// Key values are copied first, then the text, then the priority, so later steps can read
		// r_code's keys.
		createSetId2RCode(sb, tab0, sid, roleid, rolecontent, smodel, project);
		
		// ----------------------------------------
		// set content
		// ----------------------------------------
		createSetContentByRolecontent(sb, tab0, "r_code", sid, rolecontents, smodel);
		
		// ----------------------------------------
		// set priority
		// ----------------------------------------
		if (rolepriority != null && rolepriority.length() > 0) {
			sb.append(basetab + "                ");
			sb.append("r_code.setPriority(_" + sid);
			sb.append(JavaSourceGenerator.getterFullMethod(rolepriority));
			sb.append(");");
			sb.append(CR);
		}

		// rolevalid is resolved through the item's relation in this model's store model. A ref
		// relation is replaced by its related relation, and the field rolevalid is overwritten
		// with that relation's value, which also affects the later checks in this method.
		boolean isUseValidJshparam = false;
		if (StringUtils.isNotBlank(rolevalid)) {
			// model object for running application
			Model _s_model = AppSchemaUtil.getStoreModel(model);
			Modelitem _s_mitem = AppSchemaUtil.getModelitem(itemname, _s_model);

			// by relation hierarchy
			Relation _s_mitem_rel = AppSchemaUtil.getRelation(_s_mitem);
			if (_s_mitem_rel != null) {
				if (_s_mitem_rel.getType().equals("ref")) {
					_s_mitem_rel = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(_s_model, _s_mitem);
					rolevalid = _s_mitem_rel.getRolevalid();
				}
				
				Model _rr_model = (Model) _s_mitem_rel.getIdrefAsIRNode();
				Modelitem _rr_mitem	= AppSchemaUtil.getModelitem(rolevalid,
						_rr_model);

				if (_rr_mitem != null && StringUtils.isNotBlank(rolevalid)) {
					boolean isBasicType = false;
					// A non-must basic-type validity item is read through the "As<Wrapper>"
					// getter, so a missing value stays null.
					if (!_rr_mitem.getMust() && JavaSourceGenerator.isBasicType(_rr_mitem.getType())) {
						isBasicType = true;
					}

					sb.append(basetab + "                ");
					sb.append("r_code.setValidJshparam(");
					sb.append("_" + sid);
					sb.append(".");
					sb.append(JavaSourceGenerator.getterMethod(rolevalid));
					if (isBasicType) {
						sb.append("As");
						sb.append(JavaSourceGenerator.b2wc(_rr_mitem.getType()));
					}
					sb.append("()");
					sb.append(");");
					sb.append(CR);

					isUseValidJshparam = true;
				}
			}
		}

		// set restrict value
		if (fid != null) {
			if (!AppSchemaUtil.isCompositePrimaryKey(fid_type)) {
				if (rel_obj_method_ifstatement != null && rel_obj_method_ifstatement[0] != null
					&& fid_type_cmr != null
					&& rel_obj_setmethod_r != null && rel_obj_setmethod_r[0] != null) {
					outputSetRCodeRestrictValue(sid, fid, fid_type, fid_type_cmr, rel_obj_method_ifstatement[0], rel_obj_setmethod_r[0], basetab + "                ", sb);
				}
			} else {
				String[] _fid_types = AppSchemaUtil.decompositePrimaryKey(fid_type);
				String[] _fid_type_cmr = AppSchemaUtil.decompositePrimaryKey(fid_type_cmr);

				for (int i=0; i<_fid_types.length; i++) {
					if (rel_obj_method_ifstatement != null && rel_obj_method_ifstatement[i] != null
							&& _fid_type_cmr != null && _fid_type_cmr[i] != null 
							&& rel_obj_setmethod_r != null && rel_obj_setmethod_r[i] != null) {
						outputSetRCodeRestrictValue(sid, fid, _fid_types[i], _fid_type_cmr[i], rel_obj_method_ifstatement[i], rel_obj_setmethod_r[i], basetab + "                ", sb);
					}
				}
			}
		}

		// the cache is not used for the condition flag
		if (!isConditionFlag() && useCache && (cacheType == CacheType.Classic || cacheType == CacheType.Slim)) {
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("// " + rman.getValue("helper.comment.s2p.storeref.4cache"));
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append(sp_packagename4cache);
			sb.append(pre_mitem_classname4cache);
			sb.append(" cache_code = new ");
			sb.append(sp_packagename4cache);
			sb.append(pre_mitem_classname4cache);
			sb.append("();");
			sb.append(CR);
			sb.append(gCopyCacheCodeFromRCode(relation, useI18n, basetab + "                "));
			sb.append(basetab + "                ");
			sb.append("cachelist.add(cache_code);");
			sb.append(CR);
			sb.append(CR);
		}

		// fid output
		if (fid != null) {
			sb.append(basetab + "                ");
			sb.append("if (");
			if (!AppSchemaUtil.isCompositePrimaryKey(fid_type)) {
				if (rel_obj_method_ifstatement != null && rel_obj_method_ifstatement[0] != null) {
					outputSkipRestrictCondition(sid, fid, fid_type, declare_fid_type, useRestrictByCheckbox, rel_obj_method_ifstatement[0], sb);
				}
			} else {			
				String[] _declare_fid_types = AppSchemaUtil.decompositePrimaryKey(declare_fid_type);
				String[] _fid_types = AppSchemaUtil.decompositePrimaryKey(fid_type);
				
				for (int i=0; i<_declare_fid_types.length; i++) {
					if (fid_subs != null && fid_subs[i] != null
							&& _fid_types != null && _fid_types[i] != null 
							&& rel_obj_method_ifstatement != null && rel_obj_method_ifstatement[i] != null) {
						outputSkipRestrictCondition(sid, fid_subs[i], _fid_types[i], _declare_fid_types[i], useRestrictByCheckbox, rel_obj_method_ifstatement[i], sb);
					}
					
					if (i < _declare_fid_types.length - 1)
						sb.append(" || ");
				}
			}
			
			sb.append(") {");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append("continue;");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("}");
			sb.append(CR);
			sb.append(CR);
		}

		// mark invalid options by rolevalid
		if (isUseValidJshparam && relation.getUserolevalid() && StringUtils.isNotBlank(relation.getRolevalid())) {
			if (version < 4) {
				sb.append(basetab + "                ");
				sb.append("if (_" + sid);
				sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
				sb.append(" != null &&");
				sb.append(CR);
				sb.append(basetab + "                    ");
				sb.append("_" + sid);
				sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
				sb.append(".length() > 0) {");
				sb.append(CR);
				sb.append(basetab + "                    ");
			} else {
				sb.append(basetab + "                ");
				sb.append("if (!JFCUtils.isValidValue(");
				sb.append("r_code.getValidJshparam()");
				sb.append(")) {");
				sb.append(CR);
			}
			
			sb.append(basetab + "                    ");
			if (StringUtils.isNotBlank(invalidMark)) {
				sb.append("r_code.setContent(r_code.getContent() + \"" + invalidMark + "\");");
			} else {
				sb.append("r_code.setContent(r_code.getContent());");
			}
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append("r_code.setInvalid(true);");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("}");
			sb.append(CR);
		}

		gOutputParameterWithRCodeNotNullCheck(basetab + "                ", sb);
		
		sb.append(basetab + "                    ");
		sb.append("r_code.setChoose(true);");
		sb.append(CR);
		sb.append(basetab + "                    ");
		sb.append("isChoose = true;");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + "                ");
		sb.append("setErrorcode(r_code, \"").append(varname).append("\", p);").append(CR);
		sb.append(basetab + "                ");
		sb.append("if (!hashMap.containsKey(");
		gOutputPrimaryKeyValueFromRCode(sb);
		sb.append(")) {");
		sb.append(CR);
		sb.append(basetab + "                    ");
		// Invalid options that are not chosen are dropped only when a rolevalid exists, because
		// only then can an option be invalid at this point.
		if (rolevalid != null && rolevalid.length() > 0) {
			sb.append("if (r_code.getInvalid() && !r_code.getChoose()) {");
			sb.append(CR);
			sb.append(basetab + "                        ");
			sb.append("continue;");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append("}");
			sb.append(CR);
			sb.append(basetab + "                    ");					
		}
		sb.append("hashMap.put(");
		gOutputPrimaryKeyValueFromRCode(sb);
		sb.append(", r_code);");
		sb.append(CR);

		sb.append(basetab + "                ");
		sb.append("}");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("}");
		sb.append(CR);

		// the cache is not used for the condition flag
		if (!isConditionFlag() && useCache && (cacheType == CacheType.Classic || cacheType == CacheType.Slim)) {

			sb.append(basetab + "            ");
			sb.append("cman.setUpdateChoiceObj(");
			sb.append(sp_packagename4cache);
			sb.append(pre_mitem_classname4cache+".class.getName()");
			sb.append(", cachelist, ");
			sb.append(spackagename4cache);
			sb.append(sclassname4cache);
			sb.append(".class.getName());");
			sb.append(CR);

		}

		// ----------------------------------------
		// check the not exists code
		// ----------------------------------------
		if (isOutputNotexistsCheck) {
			sb.append(basetab + "            ");
			sb.append("if (!isChoose) {");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("r_code = ");
			sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
			sb.append("_notexists(");
			gOutputParameter(sb);
			gOutputParameter4Restrict(fid, sb);
			sb.append("p);");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("if (r_code != null) {");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append("setErrorcode(r_code, \"").append(varname).append("\", p);").append(CR);
			sb.append(basetab + "                    ");
			sb.append("hashMap.put(");
			gOutputPrimaryKeyValueFromRCode(sb);
			sb.append(", r_code);");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("}");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("}");
			sb.append(CR);
		} else {
			// with a restrictparamlist, a selected code that is not listed
			// is shown as an invalid option unless invalid options are ignored

			if (AppSchemaUtil.getRestrictparamlist(item) != null && !AppSchemaUtil.isIgnoreInvalidOptions(item)) {
				sb.append(basetab + "            ");
				sb.append("if (!isChoose && ");
				String[] _types = AppSchemaUtil.getParameterAsToken(type);
				if (_types.length == 1) {
					sb.append("code != null");
				} else {
					for (int k = 0; k < _types.length; k++) {
						sb.append("code");
						sb.append(k + 1);
						sb.append(" != null");
						if (k < _types.length - 1)
							sb.append(" && ");
					}
				}
				sb.append(") {");
				sb.append(CR);

				// re-write the invalid data for combo
				if ("combo".equals(relation.getType())) {

					sb.append(basetab + "                ");
					sb.append("r_code = ");
					sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
					sb.append("_show(");
					if (_types.length == 1) {
						sb.append("code, ");
					} else {
						for (int k = 0; k < _types.length; k++) {
							sb.append("code");
							sb.append(k + 1);
							sb.append(", ");
						}
					}
					gOutputParameter4Restrict(fid, sb);
					sb.append("p);");
					sb.append(CR);
				} else {
					// radio and check
					sb.append(basetab + "                ");
					if (needsOutputPackagename) 
						sb.append(packagename);
					sb.append(pre_mitem_classname);
					sb.append("[] r_codes = ");
					sb.append(JavaSourceGenerator.getterMethod(pre_mitem_classname));
					sb.append("_show(");
					if (_types.length == 1) {
						sb.append("code, ");
					} else {
						for (int k = 0; k < _types.length; k++) {
							sb.append("code");
							sb.append(k + 1);
							sb.append(", ");
						}
					}
					gOutputParameter4Restrict(fid, sb);
					sb.append("p);");
					sb.append(CR);
					sb.append(basetab + "                ");
					sb.append("if (r_codes != null) {");
					sb.append(CR);
					sb.append(basetab + "                    ");
					sb.append("for (int i=0; i<r_codes.length; i++) {");
					sb.append(CR);
					sb.append(basetab + "                        ");
					sb.append("if (r_codes[i] != null && r_codes[i].getChoose()) {");
					sb.append(CR);
					sb.append(basetab + "                            ");
					sb.append("r_code = r_codes[i];");
					sb.append(CR);
					sb.append(basetab + "                            ");
					sb.append("break;");
					sb.append(CR);
					sb.append(basetab + "                        ");
					sb.append("}");
					sb.append(CR);
					sb.append(basetab + "                    ");
					sb.append("}");
					sb.append(CR);
					sb.append(basetab + "                ");
					sb.append("}");
					sb.append(CR);
				}

				sb.append(basetab + "                ");
				sb.append("if (r_code != null) {");
				sb.append(CR);
				sb.append(basetab + "                    ");
				// The marker is appended only if the option is not already invalid, so the text
				// never gets it twice.
				sb.append("if (!r_code.getInvalid()) {");
				sb.append(CR);
				sb.append(basetab + "                        ");
				sb.append("r_code.setInvalid(true);");
				sb.append(CR);
				sb.append(basetab + "                        ");
				if (StringUtils.isNotBlank(invalidMark)) {
					sb.append("r_code.setContent(r_code.getContent() + \"" + invalidMark + "\");");
				} else {
					sb.append("r_code.setContent(r_code.getContent());");
				}
				sb.append(CR);
				sb.append(basetab + "                    ");
				sb.append("}").append(CR);

				sb.append(basetab + "                    ");
				sb.append("setErrorcode(r_code, \"").append(varname).append("\", p);").append(CR);
				sb.append(CR);

				sb.append(basetab + "                    ");
				sb.append("hashMap.put(");
				gOutputPrimaryKeyValueFromRCode(sb);
				sb.append(", r_code);");
				sb.append(CR);
				sb.append(basetab + "                ");
				sb.append("}");
				sb.append(CR);
				sb.append(basetab + "            ");
				sb.append("}");
				sb.append(CR);
			}
		}

		// ----------------------------------------
		// list of options
		// ----------------------------------------
		sb.append(basetab + "            ");
		sb.append("LinkedList<");
		if (needsOutputPackagename) 
			sb.append(packagename);
		sb.append(pre_mitem_classname);
		sb.append("> list = new LinkedList<");
		if (needsOutputPackagename) 
			sb.append(packagename);
		sb.append(pre_mitem_classname);
		sb.append(">(hashMap.values());");
		sb.append(CR);
		// The list keeps insertion order from the LinkedHashMap unless a comparator is available
		// at runtime.
		if (needsSortByComparator) {
			sb.append(basetab + "            ");
			sb.append("Comparator comparator = ");
			sb.append("get" + pre_mitem_classname + "Comparator();");
			generateGetComparatorMethodSet.add(AppSchemaUtil.getChildPart(pre_mitem.getName()));
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("if (comparator != null) {");
			sb.append(CR);
			sb.append(basetab + "                ");
			sb.append("Collections.sort(list, comparator);");
			sb.append(CR);
			sb.append(basetab + "            ");
			sb.append("}");
			sb.append(CR);
		}
		
		// ----------------------------------------
		// all option and no selection
		// ----------------------------------------
		if (StringUtils.isNotBlank(_alloptionAndNoselectionCode)) {
			if (isSkipNoselectionIfCodeIsNull_any) {
				String code = AppSchemaUtil.gOutputParameterNullCheck(item, rmodel, type);
				if (isSkipNoselectionIfCodeIsNull_all) {
					sb.append(basetab + "            ");
					sb.append("if (");
					sb.append(code);
				} else {
					sb.append(basetab + "            ");
					sb.append("String _SCREENTYPE = StringUtils.defaultIfBlank((String)p.request.getAttribute(\"__jfc_screen_type\"), \"\");").append(CR);
					sb.append(basetab + "            ");
					sb.append("if (");
					if (!"false".equals(code)) {
						sb.append(code);
						sb.append(" && (");
					}
					boolean ORFlag = false;
					if (isSkipNoselectionIfCodeIsNull_insert != null
							&& isSkipNoselectionIfCodeIsNull_insert) {
						sb.append("_SCREENTYPE.equals(\"insert\")");
						ORFlag = true;
					}
					if (isSkipNoselectionIfCodeIsNull_copy  != null
							&& isSkipNoselectionIfCodeIsNull_copy) {
						if (ORFlag) sb.append(" || ");
						sb.append("_SCREENTYPE.equals(\"copy\")");
						ORFlag = true;
					}
					if (isSkipNoselectionIfCodeIsNull_update != null
							&& isSkipNoselectionIfCodeIsNull_update) {
						if (ORFlag) sb.append(" || ");
						sb.append("_SCREENTYPE.equals(\"update\")");
						ORFlag = true;
					}
					if (isSkipNoselectionIfCodeIsNull_updatelist != null
							&& isSkipNoselectionIfCodeIsNull_updatelist) {
						if (ORFlag) sb.append(" || ");
						sb.append("_SCREENTYPE.equals(\"updateList\")");
					}
					if (!"false".equals(code)) {
						sb.append(")");
					}
				}
				sb.append(") {").append(CR);
				sb.append(basetab + "                ");
				sb.append(";").append(CR);
				sb.append(basetab + "            ");
				sb.append("} else {").append(CR);
				sb.append(basetab + "                ");						
				_alloptionAndNoselectionCode = StringUtil.replaceAll(_alloptionAndNoselectionCode, CR, CR + "    ");
			}	
			
			// Spring compatibility mode
			if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
				_alloptionAndNoselectionCode = StringUtil.replaceAll(_alloptionAndNoselectionCode, CR, CR + "        ");
				_alloptionAndNoselectionCode = _alloptionAndNoselectionCode.substring(0, _alloptionAndNoselectionCode.length() - "        ".length());
			}

			sb.append(_alloptionAndNoselectionCode);

			if (isSkipNoselectionIfCodeIsNull_any) {
				sb.append(basetab + "        ");
				sb.append("}").append(CR);
			}
		}
		sb.append(basetab + "            ");
		sb.append("return ");
		sb.append("list.toArray(");
		sb.append("new ");
		if (needsOutputPackagename) 
			sb.append(packagename);
		sb.append(pre_mitem_classname);
		sb.append("[0]);");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("} catch (Exception e) {");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("logger.warn(\"_" + sid + "List access failed.\", e);");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("return null;");
		sb.append(CR);
		sb.append(basetab + "        ");
		sb.append("}");
		sb.append(CR);

		// Spring compatibility mode
		if (isUseTransactionTemplate() && isUseTransactionTemplateDummy()) {
			// Undoes the eight-space deepening before closing doInTransaction and the execute(...)
			// call opened by gOutputTransactionTemplate.
			if (basetab.length()-"        ".length() >= 0) {
				basetab = basetab.substring(0, basetab.length()-"        ".length()); 
			}
			sb.append(basetab + "            ").append("}")
				.append(CR);
			sb.append(basetab + "        ").append("});")
				.append(CR);
		}

		sb.append(basetab + "    ");
		sb.append("}");
		sb.append(CR);
		sb.append(CR);

		return sb.toString();
	}

	/**
	 * <br>to decide whether ModelValidator is added
	 * @param sb
	 * @param basetab
	 * @return
	 */
	private boolean outputModelValidator(StringBuilder sb, String basetab) {
		if (!isJavaBasicType) {
			sb.append(basetab + "                ");
			sb.append("if (");

			String[] _types = AppSchemaUtil.getParameterAsToken(type);
			String[] _params = AppSchemaUtil.getParameterAsToken(roleid);
			if ((_types.length > 1 || _params.length > 1) && _types.length != _params.length) {
				Object[] o = { type, roleid };
				logger.error(rman.getValue("value.typeandparams.mismatch", o));
				return false;
			}
			
			// Getter names here follow the entity side of createSetId2RCode. An own key is read by
			// its item name (roleid for the first key when roleid equals rolecontent). A borrowed
			// key is read as "<relating item>_<key>".
			if (compositeKeyMap != null && compositeKeyMap.size() > 0) {
				int i = 0;
				Iterator<String> it = compositeKeyMap.keySet().iterator();
				while (it.hasNext()) {
					if (i > 0)
						sb.append(" || ");
					String modelId = it.next();
					Map<String, String> _map = compositeKeyMap.get(modelId);
					Iterator<String> it2 = _map.keySet().iterator();
					int j = 0;
					boolean outputGetterCode = false;
					while (it2.hasNext()) {
						String mitem_name = it2.next();
						String getterFullMethod = null;

						// check see through from own id
						if (modelId.equals(smodel.getId())) {
							if (j == 0 && roleid.equals(rolecontent)) {
								// corresponding to # patch # role/content set
								mitem_name = roleid;
							} 
							getterFullMethod = JavaSourceGenerator.getterFullMethod(mitem_name);
						} else {
							// search modelitem/@roleid
							for (IModelChoice imc : smodel.getContent()) {
								if (imc instanceof Modelitem) {
									Modelitem __mitem = (Modelitem) imc;
									Relation relation = AppSchemaUtil.getRelationTypeExceptRef(__mitem);

									if (relation != null
											&& relation.getIdref().equals(modelId)) {
										getterFullMethod = JavaSourceGenerator.getterFullMethod(__mitem.getName() + "_" + mitem_name);
										break;
									}
								}
							}
						}
						int index = i + j;
						if (index > _types.length - 1)
							index = _types.length - 1;
						String _type = _types[index];

						// Only non-basic parts are null-tested, joined with " || " within a model.
						// The " || " written between models separates their groups.
						if (!JavaSourceGenerator.isBasicType(_type)) {
							// # patch # multiple combo item
							if (outputGetterCode) {
								sb.append(" || ");
								outputGetterCode = false;
							}

							sb.append("_" + sid);
							sb.append(getterFullMethod);

							sb.append(" == null");
							outputGetterCode = true;
						}
						j++;
					}
					i++;
				}			
			} else {
				for (int i = 0; i < _types.length; i++) {
					if (i > 0)
						sb.append(" || ");
					String _type = _types[i];
					String _param = _params[i];

					sb.append("_" + sid);
					sb.append(JavaSourceGenerator.getterFullMethod(_param));

					// Without a composite key map, a basic part is compared with
					// getValidValue(type) and any other part with null.
					if (JavaSourceGenerator.isBasicType(_type)) {
						sb.append(" == ");
						sb.append(JavaSourceGenerator.getValidValue(_type));
					} else {
						sb.append(" == null");
					}
				}
			}
			sb.append(")");
			sb.append(CR);
			sb.append(basetab + "                    ");
			sb.append("continue;");
			sb.append(CR);
		}
		return true;
	}

	/**
	 * Validates the item's restrictparams and emits code that feeds them to the query. One mode
	 * emits pbean.setParameter calls, chosen by useProcessBean; the other emits targetmeta-based
	 * criteria terms with a MutableBoolean isNolist. It returns "" early when the
	 * restrictparamlist action is missing or targets a different model than the item's relation,
	 * and, on a condition screen, on a checkbox mismatch.
	 */
	public static String gSetRestrictParamToProcessBean(String rid, Modelitem item, Model rmodel, Project project, String basetab) {
		ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
		
		StringBuilder sb = new StringBuilder();
		
		if (AppSchemaUtil.getRestrictparamlist(item) == null) {
			return sb.toString();
		}
		
		Restrictparam[] restrictparams = AppSchemaUtil.getRestrictparam(item);
		if (restrictparams == null || restrictparams.length == 0) {
			restrictparams = new Restrictparam[0];
		}
		
		/*
		 * checkbox type mismatch check
		 */
		boolean useProcessBean = useProcessBean(rmodel, new Throwable());
		for (Restrictparam restrictparam : restrictparams) {
			if (StringUtils.isBlank(restrictparam.getSource())) {
				continue;
			}
			
			if (StringUtils.isBlank(restrictparam.getTarget())) {
				continue;
			}
			
			String src_item_name = restrictparam.getSource();
			String trg_item_name = restrictparam.getTarget();
			
			// get source modelitem
			Modelitem src_mitem = AppSchemaUtil.getModelitem(src_item_name, rmodel);

			// A source that does not exist in rmodel is logged and skipped; the other parameters
			// are still processed.
			if (src_mitem == null) {
				Object[] o = { rmodel.getId(), item.getName(), src_item_name };
				logger.error(rman.getValue("helper.illegal.restrictparam.source", o));
				continue;
			}

			boolean isMust = false;
			if (src_mitem.getMust()) {	// modelitem/@must = true
				
				// get isMust flag
				isMust = true;
			} 
			
			boolean isCheckRelation = AppSchemaUtil.isCheckRelation(src_mitem);	// type=check
			String type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), src_mitem, "roleid");

			Relation src_relation = AppSchemaUtil.getRelationTypeIsRef(src_mitem);

			// modelitem/@related cannot be used
			if (src_relation != null && item.getName().equals(src_relation.getRelateditem())) {
				Object[] o = { rmodel.getId(), item.getName(), trg_item_name };
				logger.error(rman.getValue("helper.illegal.restrictparam.source.relatedItem", o));
				continue;
			}
			
			// get action
			Action _action = AppSchemaUtil.getRestrictparamlistIdref(AppSchemaUtil.getRestrictparamlist(item));
			if (_action == null) {
				logger.error("invalid restrictparamlist/@actionId, item=" + item);
				return "";
			}

			Relation _relation = AppSchemaUtil.getRelationTypeExceptRef(item);

			if (!_action.getIdref().equals(_relation.getIdref())) {
				Object[] o = { 
						rmodel.getId(), 
						item.getName(), 
						_action.getIdref(), 
						_relation.getIdref(), 
				};
				logger.error(rman.getValue("helper.illegal.restrictparamlist.actionId", o));
				return "";
			}
			
			// get action/@idref = model
			IRNode node = _action.getIdrefAsIRNode();
			Model trg_smodel = (Model) node;
			
			// get target modelitem
			Modelitem trg_item = AppSchemaUtil.getModelitem(trg_item_name, trg_smodel);
			if (trg_item == null) {
				Object[] o = { rmodel.getId(), item.getName(), trg_item_name, trg_smodel.getId() };
				logger.error(rman.getValue("helper.illegal.restrictparam.target", o));
				
			} else {
				boolean trg_item_isCheckRelation = AppSchemaUtil.isCheckRelation(trg_item);	// type=check
				String trg_item_type = AppSchemaUtil.getModelitemType(project, trg_smodel.getId(), trg_item, "roleid");

				String _type = type;
				String _trg_item_type = trg_item_type;
				// A check relation's "T[]" type is compared as "T", so an array source can match a
				// scalar target and the reverse.
				if (isCheckRelation && type.endsWith("[]")) {
					_type = _type.substring(0, _type.lastIndexOf("[]"));
				}
				if (trg_item_isCheckRelation && trg_item_type.endsWith("[]")) {
					_trg_item_type = _trg_item_type.substring(0, _trg_item_type.lastIndexOf("[]"));
				}
				
				// type relation resolution check
				if (!_type.equals(_trg_item_type)) {
					Object[] o = { 
							rmodel.getId(), 
							item.getName(), 
							src_item_name, 
							trg_item_name,
							_type,
							_trg_item_type,
					};
					logger.error(rman.getValue("helper.illegal.restrictparam.type.mismatch", o));
					
				} else if (useProcessBean && isCheckRelation && !trg_item_isCheckRelation) {
					// check whether checkbox type mismatch 
					Object[] o = { 
							rmodel.getId(), 
							item.getName(), 
							src_item_name,
							trg_item_name,
					};
					if (rmodel.getType().equals("condition")) {
						logger.warn(rman.getValue("helper.illegal.restrictparam.checkbox.mismatch", o));
						return "";
					} else {
						logger.error(rman.getValue("helper.illegal.restrictparam.checkbox.mismatch", o));
					}
				}
				
				// check condition
				Conditionlist _conditionlist = AppSchemaUtil.getConditionlist(_action);
				Condition condition = AppSchemaUtil.getCondition(_conditionlist, trg_item_name);
				
				if (condition == null) {
					Object[] o = { rmodel.getId(), item.getName(), trg_item_name, _action.getId() };
					logger.error(rman.getValue("helper.illegal.restrictparam.target.condition", o));
					
				} else {
					// c.between_from, c.between_to, etc...
					String _targetSuffix = restrictparam.getTargetSuffix();
					// A BETWEEN condition needs a target suffix equal to the condition's start or
					// end prefix. Any other condition must have no suffix. Violations are logged
					// and the parameter is skipped.
					if ("BETWEEN".equals(condition.getCond())) {
						if (StringUtils.isEmpty(_targetSuffix)
								|| (!_targetSuffix.equals(condition.getStartPrefix()) && !_targetSuffix.equals(condition.getEndPrefix()))) {
							// error
							Object[] o = { rmodel.getId(), item.getName(), trg_item_name, _action.getId(), _targetSuffix };
							logger.error(rman.getValue("helper.illegal.restrictparam.targetSuffix", o));
							continue;
						}
						
					} else {
						if (StringUtils.isNotEmpty(_targetSuffix)) {
							// error
							Object[] o = { rmodel.getId(), item.getName(), trg_item_name, _action.getId(), _targetSuffix };
							logger.error(rman.getValue("helper.illegal.restrictparam.targetSuffix.notnull", o));
							continue;
						}
					}
					
					if (useProcessBean) {
						String getter_method = null;

						// A non-must basic source that is not a check is read through the object
						// getter, so an unset value reaches the parameter as null instead of a
						// primitive default.
						if (JavaSourceGenerator.isBasicType(type) && !isMust && !isCheckRelation) {
							getter_method = JavaSourceGenerator.getterFullMethodAsObject("", AppSchemaUtil.getChildPart(src_item_name), type);
							
						} else {
							getter_method = JavaSourceGenerator.getterFullMethod(AppSchemaUtil.getChildPart(src_item_name));
						}

						// # patch # parameter get for multiple
						boolean isMultiple = false;
						// A multiple source is read from its first element, guarded by a size
						// check. The extra indentation is removed again after the setParameter
						// output.
						if (src_mitem != null && src_mitem.getMultiple()) {
							isMultiple = true;
							sb.append(basetab);
							sb.append("if (");
							sb.append(rmodel.getId());
							sb.append(JavaSourceGenerator.sizeFullMethod(src_item_name));
							sb.append(" > 0) {");
							sb.append(CR);
							
							getter_method = getter_method + "[0]";
							basetab = basetab + "    ";
						}

						// The parameter name is the target's child part followed by the suffix, so
						// the two ends of a BETWEEN range get distinct names.
						String param_name = AppSchemaUtil.getChildPart(restrictparam.getTarget());
						if (StringUtils.isNotBlank(restrictparam.getTargetSuffix())) {
							param_name = param_name + restrictparam.getTargetSuffix();
						}
						
						// A source in the same parent as the item, or both at top level, is read
						// from the rid variable. A nested item with a top-level source reads from
						// the rmodel id variable. Any other source is read from the first element
						// of its parent list, under a size guard.
						if (!AppSchemaUtil.hasChildPart(item.getName())
								&& !AppSchemaUtil.hasChildPart(src_item_name)
								|| AppSchemaUtil.getParentPart(
										item.getName()).equals(
										AppSchemaUtil.getParentPart(src_item_name))) {
							sb.append(basetab);
							
							sb.append("pbean.setParameter(\"");
							sb.append(param_name);
							sb.append("\", ");
							sb.append(rid);
							sb.append(getter_method);
							sb.append(");");
							sb.append(CR);
							
						} else if (AppSchemaUtil.hasChildPart(item.getName())
								&& !AppSchemaUtil.hasChildPart(src_item_name)) {
							sb.append(basetab);
							
							sb.append("pbean.setParameter(\"");
							sb.append(param_name);
							sb.append("\", ");
							sb.append(rmodel.getId());	// modelId
							sb.append(getter_method);
							sb.append(");");
							sb.append(CR);
							
						} else {
							sb.append(basetab);
							sb.append("if (");
							sb.append(rmodel.getId());
							sb.append(JavaSourceGenerator
									.sizeFullMethod(AppSchemaUtil
											.getParentPart(src_item_name)));
							sb.append(" > 0) {");
							sb.append(CR);
							sb.append(basetab + "    ");
							
							sb.append("pbean.setParameter(\"");
							sb.append(param_name);
							sb.append("\", ");
							sb.append(rmodel.getId());
							sb.append(JavaSourceGenerator
									.getterFullMethod(AppSchemaUtil
											.getParentPart(src_item_name)));
							sb.append("[0]");
							sb.append(getter_method);
							sb.append(");");
							sb.append(CR);
							sb.append(basetab);
							sb.append("}");
							sb.append(CR);
						}

						// # patch # multiple close
						if (isMultiple) {
							basetab = basetab.substring("    ".length());
							sb.append(basetab);
							sb.append("}");
							sb.append(CR);
						}
						
						// With null action "nolist", an empty string parameter or a null parameter
						// sets isNolist, so the caller skips find.
						if (("nolist").equals(restrictparam.getNullaction())) {
							sb.append(basetab);
							
							if (JavaSourceGenerator.isStringType(type)) {
								sb.append("if (StringUtils.isEmpty((String)pbean.getParameter(\"" + param_name + "\"))) {");
								
							} else {
								sb.append("if (pbean.getParameter(\"" + param_name + "\") == null) {");
							}
							
							sb.append(CR);
							sb.append(basetab + "    ");
							sb.append("isNolist = true;");
							sb.append(CR);
							sb.append(basetab);
							sb.append("}");
							sb.append(CR);
						}
					}
				}
			}
		}

		if (useProcessBean) {
			return sb.toString();

		} else {
			// only spring compatibility
			Action action = AppSchemaUtil.getRestrictparamlistIdref(AppSchemaUtil.getRestrictparamlist(item));
			if (action == null) {
				logger.error("[illegal] action is null, rid=" + rid + ",item=" + item + ",rmodel=" + rmodel.getId());
				return "";
			}

			// Spring-compatibility mode: criteria terms are built against the meta class of the
			// action's model.
			StoreModel targetModel = new StoreModel((Model)action.getIdrefAsIRNode());
			sb.append(basetab);
			sb.append(targetModel.getPackage())
				.append(".").append(targetModel.getMetaClassName())
				.append(" targetmeta =")
				.append(CR);
			sb.append(basetab + "        ");
			sb.append("new ")
				.append(targetModel.getPackage())
				.append(".").append(targetModel.getMetaClassName())
				.append("();");
			sb.append(CR);
			
			sb.append(basetab);
			sb.append("MutableBoolean isNolist = new MutableBoolean(false);");
			sb.append(CR);

			List<Restrictparam> processed = new ArrayList<Restrictparam>();
			Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);

			// If screen of A wants to find B, instance of A is meant as source and target from B.
			// use criteria when source entity is not storemodel
			if (!"store".equals(rmodel.getType())) {
				for (Condition condition : new ConditionFilter().filter(conditionlist.getContent())) {
					// Implicit conditions are emitted only when they carry a fixed restrict value.
					if (condition.getImplicit()) {
						if (condition.getRestrictFixedValue()) {
							sb.append(generateImplicitCondition(rmodel.getId(), item.getName(), condition, targetModel.getModel(), rman, basetab));
						}
					} else {
						// processed is passed so that a restrictparam already used for one
						// condition is not matched to another condition with the same target.
						Restrictparam restrictparam = RestrictparamUtils.findRestrictparamByTarget(condition.getName(), restrictparams, processed);
						processed.add(restrictparam);
						if (restrictparam == null) {
							continue;
						}
						
						Modelitem modelitem = AppSchemaUtil.getModelitem(restrictparam.getSource(), rmodel);
						String type = AppSchemaUtil.getModelitemType(project, rmodel.getId(), modelitem, "roleid");
						String getterMethod = null;
						if (SourceGeneratorUtil.isBasicType(type) && !modelitem.getMust()) {
							getterMethod = SourceGeneratorUtil.getterFullMethodAsObject("", AppSchemaUtil.getChildPart(modelitem.getName()), type);
							
						} else {
							getterMethod = SourceGeneratorUtil.getterFullMethod(AppSchemaUtil.getChildPart(modelitem.getName()));
						}
						sb.append(basetab);
						sb.append("criteria.")
							.append(condition.getCond().toLowerCase())
							.append("(targetmeta.")
							.append(AppSchemaUtil.getChildPart(condition.getName()))
							.append(", NullValueChecker.filter(");
						sb.append(CR);
						sb.append(basetab + "        ");
						sb.append(rid)
							.append(getterMethod)
							.append(", ");
						
						// if nullaction does not equals nolist, then use null
						if ("nolist".equals(restrictparam.getNullaction())) {
							sb.append("isNolist));");
							
						} else {
							sb.append("null));");
						}
						sb.append(CR);
					}
				}

			} else {
				// case where source and target are both store model.
				StoreModel sourceModel = new StoreModel(rmodel);

				sb.append(basetab); 
				sb.append(sourceModel.getMetaClassName())
					.append(" sourcemeta = new ")
					.append(sourceModel.getMetaClassName())
					.append("();");
				sb.append(CR);
				
				processed.clear();
				for (Condition condition : new ConditionFilter().filter(conditionlist.getContent())) {
					if (condition.getImplicit()) {
						if (condition.getRestrictFixedValue()) {
							sb.append(generateImplicitCondition(rmodel.getId(), item.getName(), condition, targetModel.getModel(), rman, basetab));
						}
					} else {
						Restrictparam restrictparam = RestrictparamUtils.findRestrictparamByTarget(condition.getName(), restrictparams, processed);
						processed.add(restrictparam);
						if (restrictparam == null) {
							continue;
						}
						String targetVariableName = rmodel.getId();	// source
						
						/*
						 * # patch # child property restrictparam handling
						 */
						if (AppSchemaUtil.hasChildPart(item.getName()) 
								&& AppSchemaUtil.getParentPart(item.getName()).equals(
										AppSchemaUtil.getParentPart(restrictparam.getSource()))) {
							targetVariableName = rid;
						}
						
						sb.append(basetab);
						sb.append("criteria.")
							.append(condition.getCond().toLowerCase())
							.append("(targetmeta.")
							.append(AppSchemaUtil.getChildPart(condition.getName()))
							.append(", StoreModelUtils.getValue(");
						sb.append(CR);
						sb.append(basetab + "        ");
						sb.append(targetVariableName)
							.append(", sourcemeta.")
							.append(AppSchemaUtil.getChildPart(restrictparam.getSource()))
							.append(", ");
						
						// if nullaction does not equals nolist,  then use null
						if ("nolist".equals(restrictparam.getNullaction())) {
							sb.append("isNolist));");
							
						} else {
							sb.append("null));");
						}
						sb.append(CR);
					}
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Emits one "criteria.<cond>(targetmeta.<name>, <value>);" line. If the implicit value cannot
	 * be resolved, the error is logged and the line is emitted behind "// ", so the generated code
	 * still compiles.
	 */
	public static String generateImplicitCondition(String mid, String mitemname, Condition condition, Model model, ResourceManager rman, String basetab) {
		StringBuilder sb = new StringBuilder();
		sb.append(basetab);
		
		String value = null;
		try {
			value = new ImplicitConditionAdapter(condition, model).getImplicitValue();
		} catch (IllegalArgumentException e) {
			Object[] o = { mid, mitemname, condition.getValue() };
			logger.error(rman.getValue("helper.illegal.condition.value", o));
			sb.append("// ");
		}
		
		sb.append("criteria.")
			.append(condition.getCond().toLowerCase())
			.append("(targetmeta.")
			.append(AppSchemaUtil.getChildPart(condition.getName()))
			.append(", ")
			.append(value);
		sb.append(");");
		sb.append(CR);
		return sb.toString();
	}

	/**
	 * True only when HelperGeneratorSubTask_resolv appears among the calling classes. That
	 * switches gSetRestrictParamToProcessBean to pbean.setParameter output.
	 */
	private static boolean useProcessBean(Model rmodel, Throwable throwable) {
		StackTraceElement[] elements = new Throwable().getStackTrace();

		for (StackTraceElement element : elements) {
			// called from HelperGeneratorSubTask_resolv
			if (HelperGeneratorSubTask_resolv.class.getName().equals(element.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Emits a condition that is true when a cached r_code does not match the fid restriction, so
	 * the cache loop continues past it. A basic fid type with a string comparison type is wrapped
	 * with the getB2wc_method call before equals().
	 */
	protected void outputSkipRestrictCondition4Cache(String sid, String fid, String fid_type, String declare_fid_type, String fid_type_cmr, boolean useRestrictByCheckbox, String rel_obj_method_r, StringBuilder sb) {
		String wrapper = null;
		
		if (JavaSourceGenerator.isBasicType(fid_type) && JavaSourceGenerator.isStringType(fid_type_cmr)) {
			wrapper = JavaSourceGenerator.getB2wc_method(fid_type);
		}
		
		// only codedisplay pattern
		boolean useFidValueDirectly = false;
		if (useRestrictByCheckbox) {
			if ("combo".equals(relation.getType())
					|| "radio".equals(relation.getType())) {
				useFidValueDirectly = true;
			}
		}
		
		// A checkbox restriction uses ArrayUtil.hasValueInArray unless the relation is combo or
		// radio. An array-typed declaration also forces it.
		boolean useArrayUtilFlag = false;
		if (useRestrictByCheckbox && !useFidValueDirectly) {
			useArrayUtilFlag = true;
		}
		
		if (useRestrictByCheckbox && declare_fid_type.endsWith("[]")) {
			useArrayUtilFlag = true;
		}
		
		// A basic comparison type with no wrapper uses "!=". If the declared parameter type
		// differs from fid_type, the parameter may be null, so a "fid != null && " guard is added
		// first.
		if (wrapper == null && JavaSourceGenerator.isBasicType(fid_type_cmr)) {
			if (!fid_type.equals(declare_fid_type)) {
				sb.append(fid);
				sb.append(" != null && ");
			}
			
			if (useArrayUtilFlag) {
				sb.append("!ArrayUtil.hasValueInArray(");
				sb.append("r_code");
				sb.append(rel_obj_method_r);
				sb.append(", ");
				sb.append(fid);
				sb.append(")");
			} else {
				sb.append("r_code");
				sb.append(rel_obj_method_r);
				sb.append(" != ");
				sb.append(fid);
			}
		} else {
			if (useArrayUtilFlag) {
				sb.append("!ArrayUtil.hasValueInArray(");
				sb.append("r_code");
				sb.append(rel_obj_method_r);
				sb.append(", ");
				sb.append(fid);
				sb.append(")");
				
			} else {
				sb.append("!r_code");
				sb.append(rel_obj_method_r);
				sb.append(".equals(");
				if (wrapper != null) {
					sb.append(wrapper);
					sb.append("(");
				}
				sb.append(fid);
				if (wrapper != null) {
					sb.append(")");
				}
				sb.append(")");
			}
		}
	}

	/**
	 * Emits "r_code.<setter>(<value>);" that stores the restrict value on an option. A checkbox
	 * restriction with a combo or radio relation and a non-array declaration stores fid itself.
	 * Otherwise the entity's getter value is stored, wrapped when a basic fid type is compared as
	 * a string.
	 */
	protected void outputSetRCodeRestrictValue(String sid, String fid, String fid_type, String fid_type_cmr, String rel_obj_method, String rel_obj_setmethod_r, String tab, StringBuilder sb) {
		String wrapper = null;
		
		if (JavaSourceGenerator.isBasicType(fid_type) && JavaSourceGenerator.isStringType(fid_type_cmr)) {
			wrapper = JavaSourceGenerator.getB2wc_method(fid_type);
		}
		
		// only codedisplay pattern
		boolean useFidValueDirectly = false;
		if (useRestrictByCheckbox) {
			if ("combo".equals(relation.getType())
					|| "radio".equals(relation.getType())) {
				if (!declare_fid_type.endsWith("[]")) {
					useFidValueDirectly = true;
				}
			} else if ("check".equals(relation.getType())) {
				// nothing is set for a check relation
				return;
			}
		}
		
		sb.append(tab);
		sb.append("r_code.");
		sb.append(rel_obj_setmethod_r);
		sb.append("(");
		if (useFidValueDirectly) {
			sb.append(fid);

		} else {
			if (wrapper != null) {
				sb.append(wrapper);
				sb.append("(");
			}
			sb.append("_" + sid);
			sb.append(rel_obj_method);
			
			if (wrapper != null) {
				sb.append(")");
			}
		}
		sb.append(");");
		sb.append(CR);
	}

	/**
	 * Emits the skip condition for the entity loop. It is true when the entity's restrict value
	 * does not match fid.
	 */
	protected void outputSkipRestrictCondition(String sid, String fid, String fid_type, String declare_fid_type, boolean useRestrictByCheckbox, String rel_obj_method, StringBuilder sb) {
		if (JavaSourceGenerator.isBasicType(fid_type)) {
			// When the declared parameter type equals b2wc(fid_type), the text becomes "fid ==
			// null || (fid != null && <mismatch>)". Because the leading "fid == null" makes it
			// true, a null fid skips every entity. Any other declared type that differs adds only
			// the "fid != null && " guard.
			if (!fid_type.equals(declare_fid_type)) {
				if (JavaSourceGenerator.b2wc(fid_type).equals(declare_fid_type)) {
					sb.append(fid);
					sb.append(" == null || (");
				}
				
				sb.append(fid);
				sb.append(" != null && ");
			}
			
			if (useRestrictByCheckbox) {
				sb.append("!ArrayUtil.hasValueInArray(");
				sb.append("_" + sid);
				sb.append(rel_obj_method);
				sb.append(", ");
				sb.append(fid);
				sb.append(")");
			} else {
				sb.append("_" + sid);
				sb.append(rel_obj_method);
				sb.append(" != ");
				sb.append(fid);
			}
			
			if (!fid_type.equals(declare_fid_type)) {
				if (JavaSourceGenerator.b2wc(fid_type).equals(declare_fid_type)) {
					sb.append(")");
				}
			}
		} else {
			if (useRestrictByCheckbox) {
				sb.append("!ArrayUtil.hasValueInArray(");
				sb.append("_" + sid);
				sb.append(rel_obj_method);
				sb.append(", ");
				sb.append(fid);
				sb.append(")");
			} else {
				// A non-basic restrict value is compared null-safely: an entity with a null value
				// is not skipped.
				sb.append("_" + sid).append(rel_obj_method).append(" != null && ");
				
				sb.append("!_" + sid);
				sb.append(rel_obj_method);
				sb.append(".equals(");
				sb.append(fid);
				sb.append(")");				
			}
		}
	}

	// for input selection
	protected void outputSkipRestrictConditionComboRadioShow(String sid, String fid, String fid_type, String declare_fid_type, boolean useRestrictByCheckbox, String rel_obj_method, StringBuilder sb) {
		if (!fid_type.equals(declare_fid_type)) {
			sb.append(fid);
			sb.append(" == null || (");

			sb.append(fid);
			sb.append(" != null && ");
		}
		
		if (useRestrictByCheckbox) {
			sb.append("ArrayUtil.hasValueInArray(");
			sb.append("_" + sid);
			sb.append(rel_obj_method);
			sb.append(", ");
			sb.append(fid);
			sb.append(")");
		} else {
			sb.append("_" + sid);
			sb.append(rel_obj_method);
			if (JavaSourceGenerator.isBasicType(fid_type)) {
				sb.append(" == ");
				sb.append(fid);
			} else {
				sb.append(".equals(");
				sb.append(fid);
				sb.append(")");
			}
		}
		
		if (!fid_type.equals(declare_fid_type)) {
			sb.append(")");
		}
	}

	/**
	 * Skip test for the show methods. It is true only for a non-null fid that the entity's value
	 * does not contain or equal.
	 */
	protected void outputContinueStatement4RestrictConditionComboRadioShow(String sid, String fid, String fid_type, String declare_fid_type, boolean useRestrictByCheckbox, String rel_obj_method, StringBuilder sb) {
		sb.append(fid);
		sb.append(" != null && ");

		if (useRestrictByCheckbox) {
			sb.append("!ArrayUtil.hasValueInArray(");
			sb.append("_" + sid);
			sb.append(rel_obj_method);
			sb.append(", ");
			sb.append(fid);
			sb.append(")");
		} else {
			if (JavaSourceGenerator.isBasicType(fid_type)) {
				sb.append("_" + sid);
				sb.append(rel_obj_method);
				sb.append(" != ");
				sb.append(fid);
			} else {
				sb.append("!");
				sb.append("_" + sid);
				sb.append(rel_obj_method);
				sb.append(".equals(");
				sb.append(fid);
				sb.append(")");
			}
		}
	}

	/**
	 * 
	 * combo dropdown show, continue statement
	 * 
	 * @param fid
	 * @param fid_type
	 * @param declare_fid_type
	 * @param rel_obj_method_r
	 * @param sb
	 */
	protected void outputSkipRestrictCondition4CacheComboShow(String fid, String fid_type, String declare_fid_type, String rel_obj_method_r, StringBuilder sb) {
		String wrapper = null;
		
		if (JavaSourceGenerator.isBasicType(fid_type) && JavaSourceGenerator.isStringType(fid_type_cmr)) {
			wrapper = JavaSourceGenerator.getB2wc_method(fid_type);
		}
		
		if (wrapper == null && JavaSourceGenerator.isBasicType(fid_type_cmr)) {
			if (!fid_type.equals(declare_fid_type)) {
				sb.append(fid);
				sb.append(" != null && ");
			}
			sb.append("cache_code");
			sb.append(rel_obj_method_r);
			sb.append(" != ");
			sb.append(fid);
		} else {
			sb.append("!cache_code");
			sb.append(rel_obj_method_r);
			sb.append(".equals(");
			if (wrapper != null) {
				sb.append(wrapper);
				sb.append("(");
			}
			sb.append(fid);
			if (wrapper != null) {
				sb.append(")");
			}
			sb.append(")");
		}
	}

	/**
	 * get entityService name from code segment
	 * 
	 * @param code
	 * @return
	 */
	public String getEntityServiceNameFromCodeSegment(String code) {
		String SearchPart = "p.appctx.getBean(\"";
		
		
		// Returns the text between the first "p.appctx.getBean(\"" and the next quote. Example:
		// "... p.appctx.getBean(\"deptService\");" gives "deptService".
		int fromIndex = code.indexOf("p.appctx.getBean(\"") + "p.appctx.getBean(\"".length();
		code = code.substring(fromIndex, code.indexOf("\"", fromIndex));
		
		return code;
	}

	/**
	 * get the initializer of the target item array from code segment<br>
	 * <br>
	 * e.g.<br>
	 * final String[] _targetItem4xxx = { "a", "b" };<br>
	 * returns { "a", "b" }<br>
	 * 
	 * @param code
	 * @return
	 */
	public String getTargetItem4refmodelFromCodeSegment(String code) {
		String SearchPart = "_targetItem4";
		// Works on the text produced by do_ready_targetItem: it looks after the first
		// "_targetItem4", then takes everything from the first "= " up to the first ";".
		int fromIndex = code.indexOf("_targetItem4") + "_targetItem4".length();

		code = code.substring(fromIndex);
		int begin = code.indexOf("= ");
		int end = code.indexOf(";");
		return code.substring(begin + 2, end);
	}

	/**
	 * get type from code segment
	 * 
	 * @param code
	 * @return
	 */
	public String getPrimaryKeyClassFromCodeSegment(String code) {
		// Returns the text between the last comma before the first '>' and that '>', trimmed.
		// Example: "JFCEntityService<a.Dept, Long> s" gives "Long".
		int esep = code.indexOf(">");
		int bsep = code.substring(0, esep).lastIndexOf(",");
		return StringUtil.removePreAndPostWhitespace(code.substring(bsep + 1, esep));
	}

	/**
	 * 
	 * @param relation
	 * @param sid
	 * @param basetab
	 * @return
	 */
	public String gRoleValidCode(Relation relation, String sid, String basetab) {
		// Emits the validity marking used by the framework path's RCodeValidProcessor, or "" when
		// the relation does not use rolevalid. The test is guarded by the relation argument, but
		// the getter comes from the rolevalid field. Before version 4 a non-empty value test is
		// emitted; from version 4 a JFCUtils.isValidValue test.
		StringBuilder sb = new StringBuilder();
		if (relation.getUserolevalid() && StringUtils.isNotBlank(relation.getRolevalid())) {
			if (version < 4) {
				sb.append(basetab);

				sb.append("if (_" + sid);
				sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
				sb.append(" != null &&");
				sb.append(CR);
				sb.append(basetab + "    ");
				sb.append("_" + sid);
				sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
				sb.append(".length() > 0) {");
				sb.append(CR);
			} else {
				sb.append(basetab);
				sb.append("if (!JFCUtils.isValidValue(");
				sb.append("_" + sid);
				sb.append(JavaSourceGenerator.getterFullMethod(rolevalid));
				sb.append(")) {");
				sb.append(CR);
			}
			
			sb.append(basetab + "    ");
			if (StringUtils.isNotBlank(invalidMark)) {
				sb.append("r_code.setContent(r_code.getContent() + \"" + invalidMark + "\");");
			} else {
				sb.append("r_code.setContent(r_code.getContent());");
			}
			sb.append(CR);
			sb.append(basetab + "    ");
			sb.append("r_code.setInvalid(true);");
			sb.append(CR);
			sb.append(basetab);
			sb.append("}");
			sb.append(CR);
		}
		
		return sb.toString();
	}

	/**
	 * 
	 * @param relation
	 * @param sid
	 * @param basetab
	 * @return
	 */
	public String gRolePriorityCode(Relation relation, String sid, String basetab) {
		// Emits a setPriority line from the rolepriority field, or "" when none is set. The
		// relation argument is not consulted.
		StringBuilder sb = new StringBuilder();
		if (rolepriority != null && rolepriority.length() > 0) {
			sb.append(basetab);
			sb.append("r_code.setPriority(_" + sid);
			sb.append(JavaSourceGenerator.getterFullMethod(rolepriority));
			sb.append(");");
			sb.append(CR);
		}
		return sb.toString();
	}
	
	/**
	 * True only when a relation exists and its sortrule is exactly "sortkey".
	 */
	public boolean isSortruleSortkye() {
		if (relation == null) {
			return false;
		}
		if (!"sortkey".equals(relation.getSortrule())) {
			return false;
		}
		return true;
	}
	
	/**
	 * <br>
	 */
	protected String gOutputCriteria(String basetab) {
		// Emits the criteria setup: the store model's CriteriaConverter bean, or a plain
		// CriteriaConverter for the entity class when no such bean is defined, and then a
		// DetachedCriteria from defaultCriteria().
		StringBuilder sb = new StringBuilder();

		sb.append(basetab);
		sb.append("CriteriaConverter<?> criteriaConverter;").append(CR);
		
		sb.append(basetab);
		sb.append("try {");
		sb.append(CR);
		
		sb.append(basetab + "    ");
		sb.append("criteriaConverter = (CriteriaConverter<?>)")
			.append(" p.appctx.getBean(");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append("\"").append(new StoreModel(smodel).getCriteriaConverterName()).append("\");");
		sb.append(CR);
		
		sb.append(basetab)
			.append("} catch (org.springframework.beans.factory")
			.append(".NoSuchBeanDefinitionException e) {");
		sb.append(CR);
		
		sb.append(basetab + "    ");
		sb.append("criteriaConverter = new CriteriaConverter<Object>(");
		sb.append(CR);
		sb.append(basetab + "            ");
		sb.append(spackagename + sclassname).append(".class);");
		sb.append(CR);
		
		sb.append(basetab)
			.append("}")
			.append(CR);
		
		sb.append(basetab).append("DetachedCriteria criteria")
			.append(" = criteriaConverter.defaultCriteria();").append(CR);

		// When the relation has a ui attribute and smodel has exactly one primary key, the
		// criteria is restricted to that key using the generated "codes" array.
		// ArrayUtils.toObject boxes a primitive array for basic key types.
		if (StringUtils.isNotBlank(relation.getUi())) {

			StoreModel targetModel = new StoreModel(smodel);
			sb.append(basetab);
			sb.append(targetModel.getPackage())
				.append(".")
				.append(targetModel.getMetaClassName())
				.append(" _targetmeta =")
				.append(CR);
			sb.append(basetab + "        ");
			sb.append("new ")
				.append(targetModel.getPackage())
				.append(".")
				.append(targetModel.getMetaClassName())
				.append("();");
			sb.append(CR);

			PrimaryKey[] pkeys = AppSchemaUtil.getPrimaryKey(smodel);

			if (pkeys != null && pkeys.length == 1) {
				Modelitem mitem = AppSchemaUtil.getModelitem(pkeys[0].getName(), smodel);
				String mtype = AppSchemaUtil.getModelitemType(project, smodel.getId(), mitem, "roleid");

				sb.append(basetab);
				sb.append("criteria.eq(_targetmeta.")
					.append(pkeys[0].getName())
					.append(", ");

				if (mitem != null && JavaSourceGenerator.isBasicType(mtype)) {
					sb.append("ArrayUtils.toObject(codes)");
				} else {
					sb.append("codes");
				}
				sb.append(");")
					.append(CR);
			}
		}

		return sb.toString();
	}	

	/** mark appended to the content of invalid options */
	protected String invalidMark;

	/** version of the project */
	protected int version;

	/** Invalid flag. This flag becomes "true" if the settings are found invalid on initialization */
	boolean invalidFlag = false;

	/**
	 * local variable of item in this model
	 */
	Modelitem item;

	/**
	 * relation object model
	 */
	Model rmodel;

	/**
	 * relation source model
	 */
	Model smodel;

	/**
	 * variable nest level
	 */
	int nestlevel;

	/**
	 * base model id
	 */
	String id;

	/**
	 * relation object model id
	 */
	String rid;

	/**
	 * relationship for storeref
	 */
	Relation relation;

	/**
	 * object path name for variable name
	 */
	String prename;

	/**
	 * variable name of item
	 */
	String varname;

	/**
	 * full name of item by nest level
	 */
	String pre_fullname;

	/**
	 * modelitem of pre_fullname
	 */
	Modelitem pre_mitem;
	/**
	 * Item class name emitted as the option type, the r_code type and the element type of the
	 * returned array. It is preceded by packagename when needsOutputPackagename is set.
	 */
	String pre_mitem_classname;

	/**
	 * roleid for storeref
	 */
	String roleid;

	/**
	 * column type
	 */
	String type;

	/**
	 * whether all key types are Java basic types
	 */
	boolean isJavaBasicType;

	/**
	 * basemodel packagename
	 */
	String packagename;

	/**
	 * pick-up model id of storeref
	 */
	String sid;

	/**
	 * pick-up model packagename of storeref
	 */
	String spackagename;

	/**
	 * pick-up model classname of storeref
	 */
	String sclassname;

	/**
	 * storetype for storeref
	 */
	int sstoragetype;

	/**
	 * package name prefix of the pick-up model
	 */
	String stpackagename;

	/**
	 * ProcessBean name
	 */
	String pbean;

	/**
	 * restrict item name
	 */
	String fid;

	/**
	 * subkey values of fid
	 */
	String[] fid_subs;

	/**
	 * type of the restrict item
	 */
	String fid_type;

	/**
	 * type of the restrict item considering presentationitem type
	 */
	String fid_type_cmr;

	// for foreach
	String declare_fid_type;

	/**
	 * whether the restrict item is selected by checkbox
	 */
	boolean useRestrictByCheckbox;

	/**
	 * name of reference modelitem
	 */
	String rolecontent;

	/**
	 * name of reference modelitems
	 */
	String[] rolecontents;

	/**
	 * priority item of the relation
	 */
	String rolepriority;
	
	/**
	 * validity item of the relation
	 */
	String rolevalid;

	/**
	 * Set once in init from getRelObjMethod, with one entry per restrict key part.
	 */
	String[] rel_obj_method;
	/**
	 * Getter text appended after "r_code" in the cache restrict tests. Entry i pairs with
	 * fid_subs[i] and the i-th decomposed fid type.
	 */
	String[] rel_obj_method_r;

	// for foreach
	String[] rel_obj_setmethod_r;
	/**
	 * Getter text appended after "_" + sid to read an entity's restrict value, both in skip
	 * conditions and when copying the value onto r_code.
	 */
	String[] rel_obj_method_ifstatement;

	/**
	 * whether the package name is prefixed to the item class name
	 */
	boolean needsOutputPackagename = false;

	/**
	 * Set in init when an autocalc of the referenced store model refers to this model's store
	 * through an "_lp." name. init stops right after setting it.
	 */
	boolean circularReference = false;

	/**
	 * store model of relation/@idref
	 */
	Model refstoremodel;

	/**
	 * complete composite key map
	 */
	Map<String, Map<String, String>> compositeKeyMap;

	/** log object */
	protected static Logger logger = 
			LogManager.getLogger(HelperGenerator_s2p_storeref_common.class.getName());

	// items whose comparator getter method is to be generated
	protected Set<String> generateGetComparatorMethodSet = new LinkedHashSet<String>();

	/**
	 * Returns the live set, not a copy; each process_combo_radio_update call clears it and then
	 * adds the items whose comparator getters the emitted code calls.
	 */
	public Set<String> getGenerateGetComparatorMethodList() {
		return generateGetComparatorMethodSet;
	}
}
