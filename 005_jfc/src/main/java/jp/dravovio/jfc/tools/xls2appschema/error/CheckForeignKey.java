/*
 * Validates every ForeignKey of each store model in up to four steps and stops at the first step
 * that fails for a key. The key's name must be an item of its own model, and its idref must name a
 * model in the project. The referenced item must exist in that model, and both items must resolve
 * to the same type. Each failure sends one error to the message listener, and processing moves on
 * to the next key.
 */
package jp.dravovio.jfc.tools.xls2appschema.error;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.AppschemaChecker;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * ForeignKey整合性チェック
 * 
 * 
 */
@Component("CheckForeignKey")
public class CheckForeignKey extends AppschemaChecker {

	@Override
	public void check(Project project) {
		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model model = (Model) ipc;

				if ("store".equals(model.getType())) {
					for (IModelChoice imc : model.getContent()) {
						if (imc instanceof ForeignKey) {
							String modelId = model.getId();
							ForeignKey fkey = (ForeignKey) imc;
							// foreignkeyの存在チェック
							Modelitem thisitem =
							AppSchemaUtil.getModelitem(fkey.getName(), model);
							if (thisitem == null) {
								getMessageListener().error(rman.getValue(
										"jp.dravovio.jfc.tools.xls2appschema.error.CheckForeignKey.check.1",
										new Object[] {
												modelId,
												fkey.getName()
										}
								));
							} else {
								// The type is resolved once here and reused for the comparison
								// with the referenced item at the end.
								String thisitemtype = AppSchemaUtil.getModelitemType(project, model.getId(), thisitem,
										"roleid");
								// foreignkeyのidref modelの存在チェック
								String idref = fkey.getIdref();
								Model tmodel = AppSchemaUtil.getModel(project, idref);
								if (tmodel == null) {
									getMessageListener().error(rman.getValue(
											"jp.dravovio.jfc.tools.xls2appschema.error.CheckForeignKey.check.2",
											new Object[] {
													modelId,
													idref
											}
									));
								} else {
									// foreignkeyのrefname modelitemの存在チェック
									String refname = fkey.getRefname();
									// A blank refname means the referenced item has the same name
									// as the local key; for example, key custId with no refname is
									// looked up as custId in the idref model.
									if (StringUtils.isBlank(refname)) {
										refname = fkey.getName();
									}
									Modelitem mitem = AppSchemaUtil.getModelitem(refname, tmodel);
									if (mitem == null) {
										getMessageListener().error(rman.getValue(
												"jp.dravovio.jfc.tools.xls2appschema.error.CheckForeignKey.check.3",
												new Object[] {
														modelId,
														idref,
														refname
												}
										));
									} else {
										// foreignkeyのmodelitemのtypeチェック
										String ref_type = AppSchemaUtil.getModelitemType(project, tmodel.getId(),
												mitem, "roleid");
										// Types are compared as strings, and a mismatch reports
										// both sides with their model and item names.
										if (!thisitemtype.equals(ref_type)) {
											getMessageListener().error(rman.getValue(
													"jp.dravovio.jfc.tools.xls2appschema.error.CheckForeignKey.check.4",
													new Object[] {
															modelId,
															fkey.getName(),
															thisitemtype,
															idref,
															refname,
															ref_type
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

}
