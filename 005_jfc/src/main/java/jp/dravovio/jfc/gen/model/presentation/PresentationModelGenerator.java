/*
 * Generates a presentation model from its definition and its store model. process0 first adds
 * temporary password fields to a juser store model and turns off AppSchemaUtil caching. It then
 * builds modelitem contents from the store model's fields and containers, runs the parent
 * generation, drops items whose srcgen is "model", and finally restores the store model and
 * caching. Subclasses steer this through isLpModel, isSortable, isGenerateThisClass and
 * generateModelitem.
 */
package jp.dravovio.jfc.gen.model.presentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.JavaSourceGenerator;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.AbstractModelGenerator;
import jp.dravovio.jfc.gen.model.AttributeContent;
import jp.dravovio.jfc.gen.model.presentation.modelitem.PresentationModelitemContainerGenerator;
import jp.dravovio.jfc.gen.model.presentation.modelitem.PresentationModelitemGenerator;
import jp.dravovio.jfc.gen.model.presentation.modelitem.PresentationModelitemGeneratorFactory;
import jp.dravovio.jfc.gen.model.presentation.modelitem.PresentationModelitemGenerator_total;
import jp.dravovio.jfc.gen.model.presentation.modelitem.PresentationModelitemGenerator_zipcode;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class PresentationModelGenerator extends AbstractModelGenerator {

	protected Model smodel;
	
	protected Logger logger = Logger.getLogger(PresentationModelGenerator.class.getName());
	
	public PresentationModelGenerator(Project project, Model model, Model smodel) {
		super(project, model);
		this.smodel = smodel;
		// Called from the constructor, so a subclass's isSortable override takes effect before
		// that subclass's constructor body runs.
		addSortableAttributeContent();
	}

	protected void addSortableAttributeContent() {
		if(isSortable() && !isContainer()) {
			AttributeContent attributeContent = new AttributeContent();
			attributeContent.setName("sortable");
			attributeContent.setDataType("string");
			addAttributeContent(attributeContent);

			attributeContent = new AttributeContent();
			attributeContent.setName("sort");
			attributeContent.setDataType("string");
			addAttributeContent(attributeContent);

			attributeContent = new AttributeContent();
			attributeContent.setName("order");
			attributeContent.setDataType("string");
			attributeContent.addChoiceValue("normal");
			attributeContent.addChoiceValue("reverse");
			addAttributeContent(attributeContent);
		}
	}

	protected void generateModelitem() {
		//<modelitem>の生成
		Map<String, Object> map = AppSchemaUtil.devideMapByContainerName(smodel);
		for(String key : map.keySet()) {

			Object obj = map.get(key);
			if(obj instanceof Modelitem) {
				Modelitem smitem = (Modelitem)obj;
				//ストアモデルの項目に存在チェックがある、若しくは対象がリスト表示用データオブジェクトの場合
				if(smitem.getExistCheck() || isLpModel()) {
					// A store item with no same-named presentation modelitem in this.model is
					// skipped.
					Modelitem pmitem = AppSchemaUtil.getModelitem(smitem.getName(), this.model);
					if(pmitem != null) {
						List<PresentationModelitemGenerator> list = PresentationModelitemGeneratorFactory.create(this.project, this.model, pmitem, smitem, this.smodel, isLpModel());

						// A list model still keeps a name-only entry for a field whose factory
						// produced no generator.
						if(list.size() == 0 && isLpModel()) {
							addModelitemContent(new ModelitemContent_list(this.project, smitem).setNoAttribute(true));
						}
						for(PresentationModelitemGenerator gen : list) {
							gen.process();
							Modelitem tmp_smitem = smitem;	//jfc-Referencedの対応
							if(gen instanceof PresentationModelitemGenerator_zipcode) {
								if(isLpModel()) {
									addModelitemContent(new ModelitemContent_list(smitem).setNoAttribute(true));
								}
								// The copy comes from makeDocument, falling back to clone if the
								// parser cannot be configured, so the store model's own item keeps
								// its name. A field named zip becomes a multiple zip0.
								try {
									tmp_smitem = new Modelitem(smitem.makeDocument());
								} catch (ParserConfigurationException e) {
									logger.warn(e.getMessage());
									logger.debug(e);
									tmp_smitem = (Modelitem)smitem.clone();
								}
								tmp_smitem.setName(smitem.getName() + "0");
								tmp_smitem.setMultiple(true);
							} else
							if(gen instanceof PresentationModelitemGenerator_total
									&& ! JavaSourceGenerator.isBasicType(smitem.getType())
									) {

								// Totals of non-basic types become multiple on a copy; basic-type
								// totals keep the store item unchanged.
								try {
									tmp_smitem = new Modelitem(smitem.makeDocument());
								} catch (ParserConfigurationException e) {
									logger.warn(e.getMessage());
									logger.debug(e);
									tmp_smitem = (Modelitem)smitem.clone();
								}
								tmp_smitem.setMultiple(true);
							}
							//複数の場合はjfc-Referencedにする対応
							Modelitem c_smitem = tmp_smitem;
							// This can hold only while tmp_smitem is still the original, because
							// both copies above are already multiple, so copying smitem again
							// loses no change.
							if("storeref".equals(smitem.getType())
									&& !tmp_smitem.getMultiple()
									&& AppSchemaUtil.isMultiple(this.project, smitem)
									){
								try {
									c_smitem = new Modelitem(smitem.makeDocument());
								} catch (ParserConfigurationException e) {
									logger.warn(e.getMessage());
									logger.debug(e);
									c_smitem = (Modelitem)smitem.clone();
								}
								c_smitem.setMultiple(true);
							}
							if(isLpModel()) {
								addModelitemContent(new ModelitemContent_list(this.project, c_smitem));
							} else {
								addModelitemContent(new ModelitemContent_presen(this.project, c_smitem));
							}
						}
					}
				}
			} else if(obj instanceof Set) {
				// The container generator receives the map key as its name and the set as its
				// members, and it is processed before its contents are counted.
				PresentationModelGenerator pmcgen = new PresentationModelitemContainerGenerator(this.project, this.model, key, (Set)obj, this.smodel, isLpModel());
				pmcgen.process();
				Modelitem smitem = AppSchemaUtil.getModelitem(key, this.smodel);
				// An element named after the container is added only when the container produced
				// at least one modelitem, and it is built without a project.
				if(pmcgen.getModelitemContentList().size() > 0) {
					//smitem.getName()と同名の<modelitem>を作る
					addModelitemContent(new ModelitemContent_presen(smitem));
				}
			} else {
				logger.error("return unexpected Object. : " + obj);
			}
		}

		// Only condition-type store models that already have at least one modelitem get the extra
		// multiple noselection_jshparam entry.
		if(isValidNolselection() && getModelitemContentList().size() > 0) {
			String name = "noselection_jshparam";

			Modelitem noselection_mitem = new Modelitem();
			noselection_mitem.setName(name);
			noselection_mitem.setMultiple(true);
			addModelitemContent(new ModelitemContent_presen(noselection_mitem).setNoAttribute(true));
		}
	}

	protected boolean isLpModel() {
		return false;
	}

	@Override
	public String process0() {
		
		Modelitem passwdNow = null;
		Modelitem passwd2 = null;
		// Stays -1 unless a passwd item is found, and only values above 0 lead to inserted items.
		int insertPoint = -1;
		// juserの場合、passwdの位置にpasswd2とpasswdNowを一時的に追加し、キャッシュを止める
		if(smodel.getId().equals("juser") ||
				"juser".equals(smodel.getMainmodelidref())
			) {
			IModelChoice[] imcs =smodel.getContent(); 
			for (int i=0;i< imcs.length;i++) {
				IModelChoice imc = imcs[i];
				if(imc instanceof Modelitem) {
					Modelitem mitem = (Modelitem)imc;
					if(mitem.getName().equals("passwd")) {
						insertPoint = i;
						break;
					}
				}
			}
			if (insertPoint > 0) {
				passwd2 = new Modelitem();
				passwd2.setName("passwd2");
				passwd2.setType("string");
				// Both helpers are inserted at index insertPoint-1, passwdNow after passwd2; with
				// passwd at index 3, each call inserts at index 2.
				smodel.addContent(insertPoint-1,passwd2);

				passwdNow = new Modelitem();
				passwdNow.setName("passwdNow");
				passwdNow.setType("string");
				smodel.addContent(insertPoint-1,passwdNow);
			}
			AppSchemaUtil.setCacheProcess(false);
		}


		// Runs after the temporary password items exist, so they are visible as store fields.
		generateModelitem();

		//presenとlistの場合
		String ret = null;
		if(isGenerateThisClass()) {
			// ret stays null when a subclass skips generating this class, but the cleanup steps
			// below run either way.
			ret = super.process0();
		}
		
		List<Modelitem> removeContentList = null;
		//modelgenを取って次回も使う場合、model.removeContentは不要
		for(IModelChoice imc : this.model.getContent()) {
			if(imc instanceof Modelitem) {
				Modelitem _mitem = (Modelitem)imc;
				String limitedSrcgen = _mitem.getSrcgen();
				if(StringUtils.isNotBlank(limitedSrcgen) && "model".equals(limitedSrcgen)) {
					if(removeContentList == null) {
						removeContentList = new ArrayList<Modelitem>();
					}
					removeContentList.add(_mitem);
				}
			}
		}
		if(removeContentList != null) {
			for(Modelitem rmitem : removeContentList) {
				this.model.removeContent(rmitem);
			}
		}
		
		// 一時的に追加した項目を削除し、キャッシュを戻す
		if(smodel.getId().equals("juser") ||
				"juser".equals(smodel.getMainmodelidref())
			) {
			// Uses the same condition as the insertion, so the helpers are removed and caching is
			// turned back on for later generators.
			if (insertPoint>0) {
				smodel.removeContent(passwdNow);
				smodel.removeContent(passwd2);
			}
			AppSchemaUtil.setCacheProcess(true);
		}

		return ret;
	}

	protected boolean isGenerateThisClass() {
		return true;
	}

	@Override
	protected boolean isValidNolselection() {
		// Any other store model type, including null, yields false.
		if("condition".equals(smodel.getType())) {
			return true;
		}
		return false;
	}

	@Override
	protected boolean isPathlist() {
		return true;
	}
}
