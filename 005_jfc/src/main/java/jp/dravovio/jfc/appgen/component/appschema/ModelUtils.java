/*
 * Helpers over schema models. They list a model's expanded items and button fields, resolve the
 * owning project and class name, and locate the model's sub-database. In the listing and project
 * helpers, a null model gives an empty array or null.
 */
package jp.dravovio.jfc.appgen.component.appschema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Buttonfield;
import jp.dravovio.jfc.gen.appschema.Database;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.model.ModelGeneratorFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ContextedRuntimeException;

public class ModelUtils {
	protected ModelUtils() {
		super();
	}
	public static Modelitem[] getModelitems( final Model model ) {
		Project project = getProject(model);
		
		return getModelitems(model, project);
	}
	/**
	 * Only Modelitem entries are kept, each expanded through ModelitemUtils, so the result can be
	 * longer than the model's item count; content order is kept.
	 */
	public static Modelitem[] getModelitems( final Model model,final Project project ) {
		
		if(model == null) {
			return new Modelitem[0];
		}
		
		List<Modelitem> list = new ArrayList<Modelitem>();
		
		for(IModelChoice imc : model.getContent()) {
			if(imc instanceof Modelitem) {
				list.addAll( Arrays.asList(
								ModelitemUtils.getModelitem( model
															, (Modelitem)imc
															, project ) ) );
			}
		}
		return (Modelitem[])(list.toArray(new Modelitem[list.size()]));
	}
	public static Buttonfield[] getButtonfields(final Model model) {
		
		if(model == null) {
			return new Buttonfield[0];
		}
		
		List<Buttonfield> list = new ArrayList<Buttonfield>();
		
		for(IModelChoice imc : model.getContent()) {
			if(imc instanceof Buttonfield) {
				list.add((Buttonfield)imc);
			}
		}
		return (Buttonfield[])list.toArray(new Buttonfield[list.size()]);
	}
	public static Project getProject( final Model model ) {
		if(model == null) {
			return null;
		}
		return (Project)model.rGetParentRNode();
	}
	/**
	 * Without useRelax the name comes from AppSchemaUtil; with it, from a model generator built
	 * for the project and model.
	 */
	public static String getClassName( Model model ) {
		if( model.getUseRelax() == false ) {
			return AppSchemaUtil.getClassname(model);
		}
		return ModelGeneratorFactory.create(
					getProject(model), model).getClassname();
	}

    /**
     * A blank subdatabase means none and gives null. A named one must match a database in the
     * project environment, or a ContextedRuntimeException carrying the model id and subdatabase is
     * thrown.
     */
    public static Database getSubDatabase( Model model ) {
    
        if( StringUtils.isBlank( model.getSubdatabase() ) ) {
            return null;
        }
        
        for( Database each : AppSchemaUtil.getSubdatabases(getProject(model).getEnvironment()) ) {
            if( model.getSubdatabase().equals( each.getName() )) {
                return each;
            }
        }
        
        throw new ContextedRuntimeException(
            "At least one of the subdatabase/database/@name in the model must match model/@subdatabase.")
                .addContextValue("model/@id", model.getId())
                .addContextValue("model/@subdatabase", model.getSubdatabase());
        
    }

    /**
     * Strips a leading "jdbc/jfc", so "jdbc/jfc2" gives "2" and a value without that prefix is
     * returned whole. A null model or blank value gives an empty string.
     */
    public static String getSubdatabaseIdx( Model smodel ) {
        if( smodel == null ) {
            return "";
        }
        String subdatabase = smodel.getSubdatabase();
        if( StringUtils.isBlank(subdatabase) ) {
            return "";
        }
        return StringUtils.removeStart(subdatabase, "jdbc/jfc");
    }
}
