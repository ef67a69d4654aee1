/*
 * Validates every store model that names a main model, treating it as a submodel, against that
 * main model. Problems are reported as localized messages through the message listener. Within the
 * item checks, an item missing from the main model is reported unless it is transient. An item
 * whose main counterpart has existCheck set must also match the main item's type and whether its
 * relation is of type "check". When the main model id is "juser", such matched items with
 * password-related names are rejected. init must run before check, because check reads the set
 * that init builds.
 */
package jp.dravovio.jfc.tools.xls2appschema.error;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.PostConstruct;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.CompatibilityManager;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.tools.xls2appschema.AppschemaChecker;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("CheckMainSubModel")
public class CheckMainSubModel extends AppschemaChecker {
    /**
     * Looked up during check with a per-submodel key to decide whether a submodel whose main is
     * itself a submodel is tolerated.
     */
    private CompatibilityManager compatibilityManager = CompatibilityManager.getInstance();

    // 元データがjuserの場合、設定させたくない項目名(type問わず）
    private Set<String> isNotPermitItem4JuserSubmodelSet_;

    /**
     * Runs after Spring creates the component. It fills the names that a submodel of "juser" may
     * not declare; the set is read only on the juser path of check.
     */
    @PostConstruct
    public void init() throws Exception {
        isNotPermitItem4JuserSubmodelSet_ = new HashSet<String>();
        isNotPermitItem4JuserSubmodelSet_.add("passwdNow");
        isNotPermitItem4JuserSubmodelSet_.add("passwd2");
        isNotPermitItem4JuserSubmodelSet_.add("compulsoryChange");
        isNotPermitItem4JuserSubmodelSet_.add("passwdChangeDate");
        isNotPermitItem4JuserSubmodelSet_.add("passwdChangeFlag");
        isNotPermitItem4JuserSubmodelSet_.add("passwdErrCount");
        isNotPermitItem4JuserSubmodelSet_.add("oldPasswds");
    }

    @Override
    public void check(Project project) {
        for (IProjectChoice ipc : project.getContent()) {
            if (ipc instanceof Model) {
                Model model = (Model)ipc;
                // STOREのみチェック
                if ("store".equals(model.getType())) {
                    String mainmodelidref = model.getMainmodelidref();
                    // Submodelのみチェック
                    if (!StringUtils.isBlank(mainmodelidref)) {
                        String modelId = model.getId();
                        // A model naming itself as main gets an error, and none of the later
                        // checks run for it.
                        if (mainmodelidref.equals(model.getId())) {
                            getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.error.CheckMainSubModel.check.1", new Object[] {modelId}));
                        } else {
                            // The main model is looked up by id and then passed through
                            // getStoreModel. A null result from that pair is reported as a missing
                            // main model.
                            Model tmodel = AppSchemaUtil.getModel(project, mainmodelidref);
                            tmodel = AppSchemaUtil.getStoreModel(tmodel);
                            // Mainとなるモデルが存在しない
                            if (tmodel == null) {
                                getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.error.CheckMainSubModel.check.2", new Object[] {modelId, mainmodelidref}));
                            } else {
                                // model => Submodel
                                // tmodel => Mainmodel
                                if (StringUtils.isNotBlank(tmodel.getMainmodelidref())) {
                                    // The key ends with the submodel id; for a submodel
                                    // orderDetail it becomes
                                    // "...CheckMainSubModel.subsubmodel.orderDetail". If that flag
                                    // is not true, an error is reported and continue skips every
                                    // item check for this submodel.
                                    String key = "jp.dravovio.jfc.tools.xls2appschema.builder.error.CheckMainSubModel.subsubmodel";
                                    key = key + "." + modelId;
                                    if (!compatibilityManager.getBooleanValue(key)) {
                                        getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.error.CheckMainSubModel.check.subsubmodel", new Object[] {modelId, mainmodelidref}));
                                        continue;
                                    }
                                }

                                // 検索してる Mainmodelがjuserか
                                boolean isJuserSubmodel = "juser".equals(mainmodelidref);

                                // Only Modelitem entries are compared, and each one is matched to
                                // a main item with the same name.
                                for (IModelChoice imc : model.getContent()) {
                                    if (imc instanceof Modelitem) {
                                        // Submodelの型が一致しているか
                                        Modelitem mitem = (Modelitem)imc;
                                        Modelitem m_mitem = AppSchemaUtil.getModelitem(mitem.getName(), tmodel);
                                        // Mainに作っていない
                                        if (m_mitem == null) {
                                            // Transient items may exist only in the submodel. Any
                                            // other unmatched item is reported.
                                            if (!mitem.getTransient()) {
                                                getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.error.CheckMainSubModel.check.3", new Object[] {modelId, mainmodelidref, mitem.getName()}));
                                            }
                                        } else if (m_mitem.getExistCheck()) {
                                            // Both types are resolved with "roleid". A null
                                            // submodel type counts as a match, while any other
                                            // value must equal the main item's type, or check.4
                                            // reports the main type followed by the submodel type.
                                            String mitem_type   = AppSchemaUtil.getModelitemType(project, model.getId(), mitem, "roleid");
                                            String m_mitem_type = AppSchemaUtil.getModelitemType(project, tmodel.getId(), m_mitem, "roleid");
                                            if (mitem_type == null || mitem_type.equals(m_mitem_type)) {
                                                // Type 比較
                                                if (mitem.getType().equals("storeref")) {
                                                    Relation r_sub = AppSchemaUtil.getRelationTypeExceptRef(mitem);
                                                    Relation r_main = AppSchemaUtil.getRelationTypeExceptRef(m_mitem);
                                                    if (r_sub != null && r_main != null) {
                                                        boolean isCheckSub = r_sub.getType().equals("check");
                                                        boolean isCheckMain = r_main.getType().equals("check");
                                                        // Flags storeref items where exactly one side's
                                                        // relation type is "check". The continue then skips
                                                        // the juser test for that item only.
                                                        if ((isCheckSub && !isCheckMain) || (!isCheckSub && isCheckMain)) {
                                                            getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.error.CheckMainSubModel.check.5", new Object[] {modelId, mainmodelidref, mitem.getName(), r_main.getType(), r_sub.getType()}));
                                                            continue;
                                                        }
                                                    }
                                                }

                                                // 元データがjuserの場合はチェックの設定をさせない
                                                if (isJuserSubmodel &&
                                                        isNotPermitItem4JuserSubmodelSet_.contains(mitem.getName())) {
                                                    // Reached only for items present in the main model
                                                    // with existCheck set and a matching type. A
                                                    // forbidden name missing from the juser model is
                                                    // therefore reported as check.3 instead, unless it
                                                    // is transient.
                                                    getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.error.CheckMainSubModel.check.juser", new Object[] {modelId, mitem.getName()}));
                                                }
                                            } else {
                                                getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.error.CheckMainSubModel.check.4", new Object[] {modelId, mainmodelidref,
                                                    mitem.getName(), m_mitem_type, mitem_type}));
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
}
