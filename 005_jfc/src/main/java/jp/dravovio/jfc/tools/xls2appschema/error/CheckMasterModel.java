/*
 * For each masterref item of every store model, takes the item's relation from
 * getRelationTypeExceptRef and reports an error when the relation's idref names no model in the
 * project.
 */
package jp.dravovio.jfc.tools.xls2appschema.error;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.AppschemaChecker;

import org.springframework.stereotype.Component;

/**
 * Mastermodel存在チェック
 * 
 * 
 */
@Component("CheckMasterModel")
public class CheckMasterModel extends AppschemaChecker {

	@Override
	public void check(Project project) {

		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model model = (Model) ipc;

				if ("store".equals(model.getType())) {
					for (IModelChoice imc : model.getContent()) {
						if (imc instanceof Modelitem) {
							Modelitem mitem = (Modelitem) imc;
							// Only masterref items carry a master reference to verify; other item
							// types are skipped.
							if ("masterref".equals(mitem.getType())) {
								Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
								// Items without such a relation are not checked.
								if (relation != null) {
									String modelId = model.getId();
									String name = mitem.getName();
									String idref = relation.getIdref();
									Model tmodel = AppSchemaUtil.getModel(project, idref);

									if (tmodel == null) {
										// The fourth message argument is the Relation object
										// itself, not one of its string fields.
										getMessageListener().error(rman.getValue(
												"jp.dravovio.jfc.tools.xls2appschema.error.CheckMasterModel.check",
												new Object[] {
														modelId,
														name,
														idref,
														relation
												}
										));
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
