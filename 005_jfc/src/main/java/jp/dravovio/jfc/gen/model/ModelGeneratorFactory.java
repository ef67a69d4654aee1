/*
 * Picks the generator subclass for a model from its type, or returns null when the model should
 * not be generated.
 */
package jp.dravovio.jfc.gen.model;

import jp.dravovio.jfc.gen.IGeneratorFactory;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.list.ListModelGenerator;
import jp.dravovio.jfc.gen.model.presentation.PresentationListModelGenerator;
import jp.dravovio.jfc.gen.model.presentation.PresentationModelGenerator;
import jp.dravovio.jfc.gen.model.store.StoreModelGenerator;

import org.apache.log4j.Logger;

public class ModelGeneratorFactory implements IGeneratorFactory {
	protected static Logger logger = Logger.getLogger(ModelGeneratorFactory.class.getName());
	
	/**
	 * modelの種別に応じたジェネレータを生成します。
	 * 対象外の場合はnullを返します。
	 */
	public static AbstractModelGenerator create(Project project, Model model) {
		// 異常チェック
		AbstractModelGenerator mgen = null;
		// A null project or model means no generator.
		if(project == null || model == null) {
			return mgen;
		}
		
		// relax使用かつrelaxer不使用のmodelのみ対象
		if(model.getUseRelax() == false) return mgen;
		if(model.getNoUseRelaxer() == false) return mgen;
		
		// モデル種別:presentation
		if ("presentation".equals(model.getType())) {
			
			// A presentation model's idref must resolve to a Model; otherwise nothing is
			// generated.
			IRNode node = model.getIdrefAsIRNode();

			if(node instanceof Model == false) {
				return mgen;
			}
			
			Model refmodel = (Model)node;
			
			// modelのタイプがstore,または, conditionモデル
			if ("store".equals(refmodel.getType()) || "condition".equals(refmodel.getType())) {
				
				mgen = new PresentationModelGenerator(project,model, refmodel);
				// modelのタイプがlist,またはtotal
			} else if ("list".equals(refmodel.getType())
					|| "total".equals(refmodel.getType())) {
				
				// List and total models are built from another model, so the generator gets the
				// model that refmodel's own idref points to; a non-Model target throws
				// ClassCastException, while null passes the cast.
				Model smodel = (Model) refmodel.getIdrefAsIRNode();
				mgen = new PresentationListModelGenerator(project,model,smodel);
			} else {
				// A presentation over any other referenced type is logged and yields null.
				logger.error("unknown model type.");
			}
		} else {
			// Non-presentation models: list and total get ListModelGenerator, store and condition
			// get StoreModelGenerator.
			if ("list".equals(model.getType()) || "total".equals(model.getType())) {
				mgen = new ListModelGenerator(project, model);
			} else if ("store".equals(model.getType()) || "condition".equals(model.getType())) {
				mgen = new StoreModelGenerator(project, model);
			} else {
				// Reserved models are skipped silently; any other unknown type is logged as a
				// warning and gives null.
				if(!"reserved".equals(model.getType())){
					logger.warn("no generate model. model/@type : " + model.getType());
				}
				// type = reserved は出力しない
			}
		}
		
		return mgen;
	}
}
