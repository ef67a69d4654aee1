/*
 * Checks each store model that names a main model through mainmodelidref against that main model.
 * A model may not be its own main model, and the main model must resolve to a store model that is
 * not itself a sub model. Each item of the sub model is then compared with the same-named item of
 * the main model. The first failed model-level rule stops the checks for that model, and the first
 * failed item rule moves on to the next item.
 */
package jp.dravovio.jfc.tools.xls2appschema.error;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.PostConstruct;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.AppschemaChecker;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * MainModel、SubModelの整合性チェック
 * 
 * 
 */
@Component("CheckMainSubModel")
public class CheckMainSubModel extends AppschemaChecker {

	/**
	 * Item names that a sub model of juser may not declare; filled once by init after
	 * construction.
	 */
	private Set<String> isNotPermitItem4JuserSubmodelSet;

	/**
	 * Run by the container after the bean is built, before check is called.
	 */
	@PostConstruct
	public void init() throws Exception {
		isNotPermitItem4JuserSubmodelSet = new HashSet<>();
		isNotPermitItem4JuserSubmodelSet.add("passwdNow");
		isNotPermitItem4JuserSubmodelSet.add("passwd2");
		isNotPermitItem4JuserSubmodelSet.add("compulsoryChange");
		isNotPermitItem4JuserSubmodelSet.add("passwdChangeDate");
		isNotPermitItem4JuserSubmodelSet.add("passwdChangeFlag");
		isNotPermitItem4JuserSubmodelSet.add("passwdErrCount");
		isNotPermitItem4JuserSubmodelSet.add("oldPasswds");
	}

	@Override
	public void check(Project project) {

		for (IProjectChoice ipc : project.getContent()) {
			if (ipc instanceof Model) {
				Model model = (Model) ipc;
				if ("store".equals(model.getType())) {
					String mainmodelidref = model.getMainmodelidref();
					if (StringUtils.isBlank(mainmodelidref)) {
						continue;
					}
					String modelId = model.getId();
					if (mainmodelidref.equals(model.getId())) {
						getMessageListener().error(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.error.CheckMainSubModel.check.1",
								new Object[] {
										modelId
								}
						));
						continue;
					}
					// A null here is reported as an unresolved main model and ends the checks for
					// this sub model.
					Model tmodel = AppSchemaUtil.getStoreModel(AppSchemaUtil.getModel(project, mainmodelidref));
					if (tmodel == null) {
						getMessageListener().error(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.error.CheckMainSubModel.check.2",
								new Object[] {
										modelId,
										mainmodelidref
								}
						));
						continue;
					}
					// Only one level of nesting is allowed: a main model that itself has a main
					// model is rejected.
					if (StringUtils.isNotBlank(tmodel.getMainmodelidref())) {
						getMessageListener().error(rman.getValue(
								"jp.dravovio.jfc.tools.xls2appschema.error.CheckMainSubModel.check.subsubmodel",
								new Object[] {
										modelId,
										mainmodelidref
								}
						));
						continue;
					}
					// Set once per sub model so that the item loop can apply the juser name
					// restriction.
					boolean isJuserSubmodel = "juser".equals(mainmodelidref);
					for (IModelChoice imc : model.getContent()) {
						if (imc instanceof Modelitem) {
							Modelitem mitem = (Modelitem) imc;
							Modelitem m_mitem = AppSchemaUtil.getModelitem(mitem.getName(), tmodel);
							if (m_mitem == null) {
								// Items missing from the main model are allowed only when
								// transient; in either case no further item checks apply.
								if (!mitem.getTransient()) {
									getMessageListener().error(rman.getValue(
											"jp.dravovio.jfc.tools.xls2appschema.error.CheckMainSubModel.check.3",
											new Object[] {
													modelId,
													mainmodelidref,
													mitem.getName()
											}
									));
								}
								continue;
							}
							// The remaining item checks run only when the main model's item has
							// existCheck set, and this includes the juser restriction below.
							if (m_mitem.getExistCheck()) {
								String mitem_type = AppSchemaUtil
										.getModelitemType(project, model.getId(), mitem, "roleid");
								String m_mitem_type = AppSchemaUtil
										.getModelitemType(project, tmodel.getId(), m_mitem, "roleid");
								// A null type on the sub item skips the type comparison instead of
								// failing it.
								if (mitem_type != null && !mitem_type.equals(m_mitem_type)) {
									getMessageListener().error(rman.getValue(
											"jp.dravovio.jfc.tools.xls2appschema.error.CheckMainSubModel.check.4",
											new Object[] {
													modelId,
													mainmodelidref,
													mitem.getName(),
													m_mitem_type,
													mitem_type
											}
									));
									continue;
								}
								if (mitem.getType().equals("storeref")) {
									Relation r_sub = AppSchemaUtil.getRelationTypeExceptRef(mitem);
									Relation r_main = AppSchemaUtil.getRelationTypeExceptRef(m_mitem);
									if (r_sub != null && r_main != null) {
										boolean isCheckSub = r_sub.getType().equals("check");
										boolean isCheckMain = r_main.getType().equals("check");
										// Reports an error when exactly one side is of type check,
										// for example sub type check against any other main type;
										// both check or both non-check pass.
										if ((isCheckSub && !isCheckMain) || (!isCheckSub && isCheckMain)) {
											getMessageListener().error(rman.getValue(
													"jp.dravovio.jfc.tools.xls2appschema.error.CheckMainSubModel.check.5",
													new Object[] {
															modelId,
															mainmodelidref,
															mitem.getName(),
															r_main.getType(),
															r_sub.getType()
													}
											));
											continue;
										}
									}
								}
								// The juser restriction looks at the item name only, whatever its
								// type.
								if (isJuserSubmodel && isNotPermitItem4JuserSubmodelSet.contains(mitem.getName())) {
									getMessageListener().error(rman.getValue(
											"jp.dravovio.jfc.tools.xls2appschema.error.CheckMainSubModel.check.juser",
											new Object[] {
													modelId,
													mitem.getName()
											}
									));
									continue;
								}
							}
						}
					}

				}
			}
		}
	}

}
