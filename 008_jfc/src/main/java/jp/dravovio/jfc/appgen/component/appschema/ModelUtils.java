/*
 * Static helpers that read a Model element of the app schema and the Project above it.
 * getModelitems walks the model's content in order and passes each Modelitem to
 * ModelitemUtils.getModelitem, so one item can become several columns. getProject casts the
 * model's parent node to Project, and the project-based lookups (getModelitems, getClassName,
 * getSubDatabase) go through it. The subdatabase helpers resolve the model's subdatabase attribute
 * against the project environment or strip it down to an index suffix.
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
	}
	
	public static Modelitem[] getModelitems(final Model model) {
		
		Project project = getProject(model);
		
		return getModelitems(model, project);
	}
	
	/**
	 * Content that is not a Modelitem is skipped. A storeref item pointing at a model with a
	 * composite primary key is replaced by one copy per key, so the result can be longer than the
	 * number of Modelitem children.
	 */
	public static Modelitem[] getModelitems(Model model, Project project) {
		
		if (model == null) {
			return new Modelitem[0];
		}
		
		List<Modelitem> list = new ArrayList<Modelitem>();
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Modelitem) {
				list.addAll(Arrays.asList(ModelitemUtils.getModelitem(model, (Modelitem) imc, project)));
			}
		}
		
		return list.toArray(new Modelitem[list.size()]);
	}
	
	/**
	 * Unlike getModelitems, this does no expansion: buttonfields are returned exactly as they
	 * appear in the model's content, in document order.
	 */
	public static Buttonfield[] getButtonfields(Model model) {
		
		if (model == null) {
			return new Buttonfield[0];
		}
		
		List<Buttonfield> list = new ArrayList<Buttonfield>();
		for (IModelChoice imc : model.getContent()) {
			if (imc instanceof Buttonfield) {
				list.add((Buttonfield) imc);
			}
		}
		
		return list.toArray(new Buttonfield[list.size()]);
	}
	
	/**
	 * 親の Project 要素を返します。
	 * @param model {@link Model} 要素
	 * @return {@link Project} 要素
	 */
	public static Project getProject(Model model) {
		
		if (model == null) {
			return null;
		}
		
		// The cast assumes a model always sits directly under a Project; any other parent throws
		// ClassCastException.
		return (Project) model.rGetParentRNode();
	}
	
	/**
	 * model must not be null, because getUseRelax is read first. When useRelax is false the name
	 * comes from the schema itself; otherwise it comes from a model generator built for this
	 * project and model.
	 */
	public static String getClassName(Model model) {
		
		if (model.getUseRelax() == false) {
			return AppSchemaUtil.getClassname(model);
		}
		
		return ModelGeneratorFactory.create(getProject(model), model).getClassname();
	}
	
	/**
	 * サブデータベースを返します。<br/>
	 * model 要素の subdatabase 属性が指定されていない場合は null を返します。
	 * @param model サブデータベースを持つかもしれないモデル
	 * @return サブデータベースの定義
	 */
	public static Database getSubDatabase(Model model) {
		
		if (StringUtils.isBlank(model.getSubdatabase())) {
			return null;
		}
		
		// The first database whose name equals the attribute is returned. Reaching the end of the
		// loop means no name matched, which is reported below with the model id and the attribute
		// as context.
		for (Database database : AppSchemaUtil.getSubdatabases(getProject(model).getEnvironment())) {
			
			if (model.getSubdatabase().equals(database.getName()) == true) {
				return database;
			}
		}
		
		throw new ContextedRuntimeException("At least one of the subdatabase/database/@name in the model must match model/@subdatabase.")
				.addContextValue("model/@id", model.getId())
				.addContextValue("model/@subdatabase", model.getSubdatabase());
	}

	public static String getSubdatabaseIdx(Model smodel) {
		if (smodel == null) {
			return StringUtils.EMPTY;
		}
		
		String subdatabase = smodel.getSubdatabase();
		if (StringUtils.isBlank(subdatabase)) {
			return StringUtils.EMPTY;
		}
		
		// For example, "jdbc/jfc2" yields "2". A value without the "jdbc/jfc" prefix is returned
		// unchanged.
		return StringUtils.removeStart(subdatabase, "jdbc/jfc");
	}
}
