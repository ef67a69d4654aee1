/*
 * Chooses which model generator to build from a model's type and, for presentation models, from
 * the type of the model its idref names.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ModelGeneratorFactory implements IGeneratorFactory {
    protected static Logger logger = LogManager.getLogger(ModelGeneratorFactory.class.getName());

    /**
     * Returns null whenever no generator applies: a null project or model, either relax flag
     * false, a presentation idref that is not a Model, an unknown referenced type, a "reserved"
     * type or any other unknown type.
     */
    public static AbstractModelGenerator create(Project project, Model model) {
        AbstractModelGenerator mgen = null;
        if( project != null && model != null ) {
            // Generation goes ahead only when getUseRelax and getNoUseRelaxer both return true.
            if(!model.getUseRelax()) return mgen;
            if(!model.getNoUseRelaxer()) return mgen;
            if( "presentation".equals( model.getType() ) ) {
                IRNode node = model.getIdrefAsIRNode();
                if(!(node instanceof Model)) return mgen;
                Model refmodel = (Model)node;
                // For store and condition references, the referenced model itself is passed as the
                // third argument.
                if( "store".equals( refmodel.getType() ) || "condition".equals( refmodel.getType() ) ) {
                    mgen = new PresentationModelGenerator( project, model, refmodel );
                } else if( "list".equals( refmodel.getType() ) || "total".equals( refmodel.getType() ) ) {
                    // For list and total references, the generator gets the model that the list
                    // model refers to, two idref hops from the presentation model, not the list
                    // model itself.
                    Model smodel = (Model)refmodel.getIdrefAsIRNode();
                    mgen = new PresentationListModelGenerator( project, model, smodel);
                } else {
                    // Only logs the problem, and mgen stays null.
                    logger.error("unknown model type.");
                }
            } else if( "list".equals( model.getType() ) || "total".equals( model.getType() ) ) {
                mgen = new ListModelGenerator( project, model);
            } else if( "store".equals( model.getType() ) || "condition".equals( model.getType() ) ) {
                mgen = new StoreModelGenerator( project, model );
            } else if( "reserved".equals( model.getType() ) ) {
                // INFO 無視
            } else {
                // Unknown types are logged as warnings and yield null, while "reserved" yields
                // null without any log.
                logger.warn("no generate model. model/@type : " + model.getType());
            }
        }
        return mgen;
    }
}
