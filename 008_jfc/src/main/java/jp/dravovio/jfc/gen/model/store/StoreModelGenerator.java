/*
 * Builds the field list of a generated store, list, total or condition model class, then renders
 * it. process0 walks the model's items grouped by container and turns each into one or more item
 * contents; an item referring to a model with a composite key is split into one field per key
 * column. It then lets the superclass render the class, supplies composite-key code through
 * appendCodes, and finally removes items marked srcgen "model" from the schema. For list and total
 * models, the schema item's realfield is cleared while its fields are built and put back
 * afterwards.
 */
package jp.dravovio.jfc.gen.model.store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.appgen.model.store.CompositeKeyGenerator;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.RelaxSchemaTotalGeneratorUtil;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.jfc.gen.model.AbstractModelGenerator;
import jp.dravovio.jfc.gen.model.AbstractModelitemContent;
import jp.dravovio.jfc.gen.model.AttributeContent;
import jp.dravovio.jfc.gen.model.presentation.ModelitemContent_presen;
import jp.dravovio.jfc.gen.model.store.modelitem.StoreModelitemCheckbox4CompositeKeyGenerator;
import jp.dravovio.jfc.gen.model.store.modelitem.StoreModelitemContainerGenerator;
import jp.dravovio.jfc.gen.model.total.modelitem.TotalModelitemGenerator_storeref;

import org.apache.commons.lang3.StringUtils;

public class StoreModelGenerator extends AbstractModelGenerator {

	protected Model smodel;

	public StoreModelGenerator(final Project project, final Model model) {
		super(project, model);
		this.smodel = model;
	}


	protected void generateModelitem() {
		Map<String, Object> map = AppSchemaUtil.devideMapByContainerName(model);

		// Containers arrive as Sets and go to the container generator; single items are handled
		// one by one.
		for (final String key : map.keySet()) {
			Object obj = map.get(key);
			if (obj instanceof Modelitem) {
				Modelitem mitem = (Modelitem) obj;

				if (AppSchemaUtil.isGenerationModelitem(mitem.getName(), model)) {
					// skip
					continue;
				}

				generateModelitem(mitem);
			} else if (obj instanceof Set) {
				generateModelitem(key, (Set<Modelitem>) obj);
			} else {
				logger.error("return unexpected Object. : " + obj);
			}
		}

		// Condition models with at least one field get an extra multiple-valued
		// "noselection_jshparam" field.
		if (isValidNolselection() && getModelitemContentList().size() > 0) {
			Modelitem noselection_mitem = new Modelitem();
			noselection_mitem.setName("noselection_jshparam");
			noselection_mitem.setMultiple(true);
			addModelitemContent(new ModelitemContent_presen(noselection_mitem).setNoAttribute(true));
		}
	}

	protected void generateModelitem(Modelitem smitem) {

		if (!smitem.getUseRelax()) {
			return;
		}
		if (smitem.getGeneration()) {
			return;
		}


		final Modelitem original_smitem = smitem;
		AbstractModelitemContent mitem_content = null;
		String original_realfield = null;



		// List and total models re-read the item from smodel, so a name missing there drops the
		// item. The realfield is saved and cleared on that schema object so the contents below use
		// the item's own name; it is restored at the end of this method.
		if (isListModel()) {
			smitem = AppSchemaUtil.getModelitem(smitem.getName(), smodel); 
			if (smitem == null) {
				return;
			}
			original_realfield = StringUtils.isNotEmpty(smitem.getRealfield()) ? new String(smitem.getRealfield()) : null;
			smitem.setRealfield(null);

			// Only items listed as "major" in the total view get total-specific handling here.
			if ("total".equals(model.getType()) && isMajor(smitem)) {
				// A master reference gets a presentation field plus a storeref total item with one
				// "id" attribute typed by the roleid type.
				if (AppSchemaUtil.isMasterref(project, smodel.getId(), smitem)) {
					mitem_content = new ModelitemContent_presen(project, smitem);
					List<AttributeContent> attributes = new ArrayList<AttributeContent>();
					AttributeContent attributeContent = new AttributeContent();
					attributeContent.setName("id");
					attributeContent.setDataType(AppSchemaUtil.getModelitemType(project, smodel.getId(), smitem, "roleid"));
					attributes.add(attributeContent);
					AbstractModelGenerator tmigen = new TotalModelitemGenerator_storeref(project, model, original_smitem, attributes); 
					tmigen.process();
				} else if (AppSchemaUtil.isStoreref(project, smodel.getId(), smitem)) {
					Relation relation = AppSchemaUtil.getRelation(smitem);
					Model rmodel = (Model) relation.getIdrefAsIRNode();
					// considering compositeKey
					PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
					if (r_pkeys != null) {
						if (r_pkeys.length == 1) {
							mitem_content = new ModelitemContent_presen(project, smitem);
							List<AttributeContent> attributes = new ArrayList<AttributeContent>();
							AttributeContent attributeContent = new AttributeContent();
							attributeContent.setName("id");
							attributeContent.setDataType(AppSchemaUtil.getModelitemType(project, smodel.getId(), smitem, "roleid"));
							attributes.add(attributeContent);
							AbstractModelGenerator tmigen = new TotalModelitemGenerator_storeref(project, model, original_smitem, attributes); 
							tmigen.process();
						} else {
							// Composite key: one attribute per key column, named item_column and
							// typed by that column. For example, "dept" with keys "code" and
							// "branch" gives "dept_code" and "dept_branch".
							mitem_content = new ModelitemContent_presen(project, smitem);
							List<AttributeContent> attributes = new ArrayList<AttributeContent>();
							Modelitem c_smitem;
							int size = r_pkeys.length;
							for (int i = 0; i < size; i++) {
								try {
									// The copy is built from the item's document, or cloned if
									// that fails, so the rename applies to a copy.
									c_smitem = new Modelitem(smitem.makeDocument());
								} catch (ParserConfigurationException e) {
									logger.warn(e.getMessage());
									logger.debug(e);
									c_smitem = (Modelitem) smitem.clone();
								}
								c_smitem.setName(c_smitem.getName() + "_" + r_pkeys[i].getName());
								AttributeContent attributeContent = new AttributeContent();
								attributeContent.setName(c_smitem.getName());
								attributeContent.setDataType(r_pkeys[i].getType());
								attributes.add(attributeContent);
							}
							AbstractModelGenerator tmigen = new TotalModelitemGenerator_storeref(project, model, original_smitem, attributes); 
							tmigen.process();
						}
					}
				} else {
					// Other major items are replaced by an adjusted copy: byte, short and int
					// widen to long, float to double, and non-basic types become multiple.
					if (JavaSourceGenerator.isBasicType(smitem.getType())) {
						smitem = changeDataTypeForTotalView(smitem);
					} else {
						smitem = changeMultipleForTotalView(smitem);
					}
				}
			}
		}


		if (mitem_content == null) {
			/*
			 * store model
			 */

			Relation relation = AppSchemaUtil.getRelationTypeExceptRef(smitem);
			// Without a direct relation, a ref-related relation counts only when it points to a
			// "store" model.
			if (relation == null && !smitem.getTransient()) {
				relation = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(model, smitem);
				if (relation != null) {
					final Model _rmodel = (Model) relation.getIdrefAsIRNode();
					if (!_rmodel.getType().equals("store")) {
						relation = null;
					}
				}
			}

			// Items of type masterref take this branch even when a relation was found.
			if (relation == null || "masterref".equals(smitem.getType())) {
				boolean isOutputModelitem = false;
				relation = AppSchemaUtil.getRelationTypeIsRef(smitem);
				if (relation != null) {
					final Relation __rel_rmitem = AppSchemaUtil.getRelatedRelationInCaseofTypeRef(smodel, smitem); 
					if (__rel_rmitem != null) {
						final Model rmodel = (Model) __rel_rmitem.getIdrefAsIRNode();
						final PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
						// A ref to a model with a multi-column key yields one store field per
						// column; index i tells getDataType which part of the combined key type to
						// use.
						if (r_pkeys != null && r_pkeys.length > 1) {
							Modelitem c_smitem;
							int size = r_pkeys.length;
							for (int i = 0; i < size; i++) {
								try {
									c_smitem = new Modelitem(smitem.makeDocument());
								} catch (ParserConfigurationException e) {
									logger.warn(e.getMessage());
									logger.debug(e);
									c_smitem = (Modelitem) smitem.clone();
								}
								c_smitem.setName(c_smitem.getName() + "_" + r_pkeys[i].getName());
								mitem_content = new ModelitemContent_store(project, c_smitem, smitem, i, smodel);
								addModelitemContent(mitem_content);
								isOutputModelitem = true;
							}
						}
					}
				} 

				// Otherwise one field is added, on a copy flagged multiple when
				// AppSchemaUtil.isMultiple says so.
				if (!isOutputModelitem) {
					Modelitem c_smitem = smitem;
					if (AppSchemaUtil.isMultiple(project, smitem)) {
						try {
							c_smitem = new Modelitem(smitem.makeDocument());
						} catch (ParserConfigurationException e) {
							logger.warn(e.getMessage());
							logger.debug(e);
							c_smitem = (Modelitem) smitem.clone();
						}
						c_smitem.setMultiple(true);
					}
					mitem_content = new ModelitemContent_store(project, c_smitem, smodel);
					addModelitemContent(mitem_content);
				}

			} else {

				// When the relation's roleid equals its rolecontent, one field is added with
				// attributes left off.
				if (relation != null && relation.getRoleid() != null && relation.getRolecontent() != null &&
						relation.getRoleid().equals(relation.getRolecontent())) {
					mitem_content = new ModelitemContent_store(project, smitem, smodel);
					addModelitemContent(mitem_content);
				} else if (!smitem.getExistCheck()) {
					mitem_content = new ModelitemContent_store(project, smitem, smodel);
					mitem_content.setNoAttribute(false);
					addModelitemContent(mitem_content);
				} else {
					final Model rmodel = (Model) relation.getIdrefAsIRNode();
					final PrimaryKey[] r_pkeys = AppSchemaUtil.getPrimaryKeyConsideringCompositeKey(rmodel, project);
					if (r_pkeys != null) {
						if (r_pkeys.length == 1) {
							mitem_content = new ModelitemContent_store(project, smitem, smodel);
							addModelitemContent(mitem_content);
						} else if ("check".equals(relation.getType())) {
							AbstractModelGenerator smcgen = new StoreModelitemCheckbox4CompositeKeyGenerator(project, model, rmodel, smitem, r_pkeys); 
							smcgen.process();
							mitem_content = new ModelitemContent_store(project, smitem, smodel);
							mitem_content.setNoAttribute(false);
							addModelitemContent(mitem_content);
						} else {
							// Comma-separated realfields map to key columns by position, so "a,b"
							// gives the first column a and the second b. A column without an entry
							// only logs a warning and keeps the copied realfield.
							String[] realfields = null;
							if (StringUtils.isNotBlank(smitem.getRealfield())) {
								realfields = smitem.getRealfield().split(",");
							}

							Modelitem c_smitem;
							int size = r_pkeys.length;
							for (int i = 0; i < size; i++) {
								try {
									c_smitem = new Modelitem(smitem.makeDocument());
								} catch (ParserConfigurationException e) {
									logger.warn(e.getMessage());
									logger.debug(e);
									c_smitem = (Modelitem) smitem.clone();
								}
								c_smitem.setName(c_smitem.getName() + "_" + r_pkeys[i].getName());
								if (realfields != null) {
									if (i < realfields.length) {
										c_smitem.setRealfield(realfields[i]);
									} else {
										logger.warn(smodel.getId() + "." + smitem.getName() + " has realfield " + smitem.getRealfield() + ", but mismatch for r_pkeys size " + r_pkeys.length);
									}
								}
								mitem_content = new ModelitemContent_store(project, c_smitem, smitem, i, smodel);
								addModelitemContent(mitem_content);
							}
						}
					} else {
						mitem_content = new ModelitemContent_store(project, smitem, smodel);
						addModelitemContent(mitem_content);
					}
				}
			}
		} else {
			addModelitemContent(mitem_content);
		}


		// The saved realfield is put back only if the schema item's realfield is still null, so a
		// value set meanwhile is not overwritten.
		final Modelitem schema_smitem = original_realfield != null ? AppSchemaUtil.getModelitem(original_smitem.getName(), smodel) : null;
		if (schema_smitem != null && schema_smitem.getRealfield() == null) schema_smitem.setRealfield(original_realfield);
	}

	protected void generateModelitem(String containerName, Set<Modelitem> itemSet) {
		AbstractModelGenerator smcgen;

		smcgen = new StoreModelitemContainerGenerator(project, model, containerName, itemSet);
		smcgen.process();
		// A container whose generator produced no fields adds nothing.
		if (smcgen.getModelitemContentList().size() == 0) {
			return;
		}

		final Modelitem smitem = AppSchemaUtil.getModelitem(containerName, smodel);
		addModelitemContent(new ModelitemContent_presen(smitem));
	}


	private Modelitem changeDataTypeForTotalView(Modelitem smitem) {
		if (smitem == null) {
			return smitem;
		}

		String new_type = null;
		// Types not listed here, e.g. long or double, return the same object without copying.
		if ("byte".equals(smitem.getType()) || "short".equals(smitem.getType()) || "int".equals(smitem.getType())) {
			new_type = "long";
		} else if ("float".equals(smitem.getType())) {
			new_type = "double";
		}
		if (StringUtils.isNotBlank(new_type)) {
			try {
				smitem = new Modelitem(smitem.makeDocument());
			} catch (ParserConfigurationException e) {
				logger.warn(e.getMessage());
				logger.debug(e);
				smitem = (Modelitem) smitem.clone();
			}

			smitem.setType(new_type);
		}
		return smitem;
	}

	private Modelitem changeMultipleForTotalView(Modelitem smitem) {
		if (smitem == null) {
			return smitem;
		}

		try {
			smitem = new Modelitem(smitem.makeDocument());
		} catch (ParserConfigurationException e) {
			logger.warn(e.getMessage());
			logger.debug(e);
			smitem = (Modelitem) smitem.clone();
		}

		smitem.setMultiple(true);
		return smitem;
	}

	private boolean isMajor(Modelitem smitem) {
		// An item is major when the total view has an item named "major" whose content equals the
		// item's name; no view or no items means false.
		final View view = RelaxSchemaTotalGeneratorUtil.getTotalView(project, model);
		if (view == null || smitem == null) {
			return false;
		}

		final Item[] items = view != null ? view.getItem(): null;
		if (items == null || items.length == 0) {
			return false;
		}

		for(final Item item: items) {
			if ("major".equals(item.getName())) {
				if (smitem.getName().equals(item.getContent())) {
					return true;
				}
			}
		}

		return false;
	}


	@Override
	public String process0() {
		generateModelitem();

		String ret = null;
		// Subclasses can skip rendering by overriding isGenerateThisClass; item generation and the
		// removal below still run.
		if (isGenerateThisClass()) {
			ret = super.process0();
		}

		List<Modelitem> removeContentList = null;
		// Items with srcgen "model" are collected, then removed after rendering, so they appear in
		// this class but are gone from the model afterwards.
		for (final IModelChoice imc: model.getContent()) {
			if (imc instanceof Modelitem) {
				Modelitem _mitem = (Modelitem) imc;
				String limitedSrcgen = _mitem.getSrcgen();
				if (StringUtils.isNotBlank(limitedSrcgen) && "model".equals(limitedSrcgen)) {
					if (removeContentList == null) {
						removeContentList = new ArrayList<Modelitem>();
					}
					// call removeContentList.add() for remove
					removeContentList.add(_mitem);	
				}
			}
		}

		if (removeContentList != null) {
			for (final Modelitem rmitem: removeContentList) {
				model.removeContent(rmitem);
			}
		}

		return ret;
	}

	protected boolean isGenerateThisClass() {
		return true;
	}

	@Override
	protected boolean isValidNolselection() {
		if ("condition".equals(model.getType())) {
			return true;
		}
		return false;
	}


	protected boolean isListModel() {
		if (!"list".equals(model.getType()) && !"total".equals(model.getType())) {
			return false;
		}
		return true;
	}

	@Override
	protected String appendCodes() {
		return generateCompositeKey();
	}

	protected String generateCompositeKey() {
		// Only store models get composite-key code; other types append an empty string.
		if (!"store".equals(model.getType())) {
			return "";
		}

		CompositeKeyGenerator cpkgen = new CompositeKeyGenerator(project, model); 
		return cpkgen.process0();
	}


}
