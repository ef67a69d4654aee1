/*
 * Builds the default values of a main model. It first lets the base class create them, then adds
 * an init value of "null" for each date, time or dateTime item marked not-null that has no init
 * default yet. When the model's calendar flag is selected, each item that is a date in both data
 * type and view gets "targetdate" as an init default. Finally it adds user id and group id
 * defaults when the related models need them. Six flags tell the base class which actions this
 * variant handles: init, insert, update and show, but not select or selectForEnd.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.IType;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 主系モデルのデフォルト値
 */

@Component("BDefaultValue4S")
public class BDefaultValue4S extends BDefaultValue
{

    @Override
    protected boolean isUsed_init()
    {
        return true;
    }

    @Override
    protected boolean isUsed_select()
    {
        return false;
    }

    @Override
    protected boolean isUsed_selectForEnd()
    {
        return false;
    }

    @Override
    protected boolean isUsed_insert()
    {
        return true;
    }

    @Override
    protected boolean isUsed_update()
    {
        return true;
    }

    @Override
    protected boolean isUsed_show()
    {
        return true;
    }

    @Override
    protected void outputDefaultValue(List<PreDefaultValue> dlist, String action,
            Model smodel, String modelId, String group, String detailType)
    {
        // Each prepared entry becomes one DefaultValue for the given action. Entries for which
        // createDefaultValue returns null are skipped silently.
        for (PreDefaultValue pd : dlist) {
            DefaultValue dv = createDefaultValue(pd.getName(), pd.getType(),
                    action, pd.getContent());

            if (dv != null) {
                smodel.addContent(dv);

                // For the show action only, a default placed on a primary-key item is still added,
                // but it also raises a warning. The warning carries the model id, the item name
                // and the default's content.
                if ("show".equals(action)) {
                    String pkey = con_.getModelitemValue(modelId, pd.getName(),
                            "model/modelitem/@primaryKey");

                    if (StringUtils.isNotBlank(pkey)) {
                        getMessageListener().warn(
                                rman.getValue(
                                        "jp.dravovio.jfc.tools.xls2appschema.builder.model.BDefaultValue4S.outputDefaultValue",
                                        new Object[] {
                                                modelId, pd.getName(),
                                                dv.getContent()}));
                    }
                }
            }
        }
    }

    @Override
    public void create(String modelId, Model model, Project project)
    {
        // The base defaults must exist before the name set below is built, so the not-null pass
        // does not add a second init default for the same item.
        super.create(modelId, model, project);

        String[] names = con_.getModelitemNames(modelId);

        // The set is built once, before the loop. Defaults that this loop adds are not put into
        // it, so the check only looks at what existed before.
        Set<String> defaultValueNameSet = createDefaultValueNameSet(model);

        for (String name : names) {
            String type = con_.getModelitemValue(modelId, name,
                    "model/modelitem/@type");

            // A blank type gives a null detail type. A null detail type never matches the date,
            // time or dateTime check, so such items get no default.
            String detailType = StringUtils.isNotBlank(type) ? IType.getIType(
                    type) : null;

            if (("date".equals(detailType) || "time".equals(detailType) ||
                    "dateTime".equals(detailType)) &&
                    StringUtils.isNotBlank(con_.getModelitemValue(modelId,
                            name, "model/modelitem/notnull")) &&
                    !defaultValueNameSet.contains(name)) {
                DefaultValue dv = createDefaultValue(name, detailType, "init",
                        "null");

                if (dv != null) {
                    model.addContent(dv);
                }
            }
        }

        boolean isCalendarOutput = Utils.isSelectedValue(con_.getModelValue(
                modelId, "model/@calendarOutput"));

        // ------カレンダー表示の準備
        // フラグが有効の場合に対象となる項目にデフォルト値を設定する
        if (isCalendarOutput) {
            for (String name : names) {

                String type = con_.getModelitemValue(modelId, name,
                        "model/modelitem/@type");

                String detailType = StringUtils.isNotBlank(type) ? IType
                        .getIType(type) : null;

                // 表示用型も取得しておく
                String viewtype = Utils.printItemView(con_.getModelitemValue(
                        modelId, name, "action/view/item/@name"));

                // 画面項目、項目データタイプ共に日付に属するか判別し
                if ("date".equals(detailType) && "date".equals(viewtype)) {

                    boolean isOverrideFlag = false;
                    // The defaults are read again for each item. A default added earlier in this
                    // method can therefore be extended here.
                    DefaultValue[] dvs = AppSchemaUtil.getDefaultValue(model);

                    if (dvs != null) {
                        for (DefaultValue dv : dvs) {

                            // Only the first init default of this name counts, and only if its
                            // type is neither javacode nor operation. For example, a content of
                            // "null" becomes "null,targetdate".
                            if (dv.getName().equals(name) &&
                                    dv.getAction().equals("init") &&
                                    !dv.getType().equals("javacode") &&
                                    !dv.getType().equals("operation")
                            ) {
                                String cnt = dv.getContent();
                                // 間にカンマを挟み追加
                                cnt += ",targetdate";
                                dv.setContent(cnt);

                                isOverrideFlag = true;
                                break;
                            }

                        }
                    }

                    // If no suitable init default was found, a new one is created with
                    // "targetdate" as its whole content.
                    if (!isOverrideFlag) {
                        DefaultValue dv = createDefaultValue(name, detailType,
                                "init", "targetdate");
                        if (dv != null) {
                            model.addContent(dv);
                        }
                    }
                }
            }

        }

        // ---ユーザID・ユーザグループIDのデフォルト値
        String[] modelIds = Utils.getModelIdsRelatedMainSubModel(modelId, con_);
        // The user id default is needed when either this model or any of its related main and sub
        // models needs it.
        if (Utils.needsUseridjshparam(modelIds, con_) ||
                Utils.needsUseridjshparam(modelId, con_)) {

            DefaultValue dv = createDefaultValue("useridjshparam", "userid",
                    "init");

            if (dv != null) {
                model.addContent(dv);
            }

            // The group id default is only checked when the user id default was needed. It never
            // appears on its own.
            if (Utils.needsJgroupidjshparam(modelIds, con_) ||
                    Utils.needsJgroupidjshparam(modelId, con_)) {
                dv = createDefaultValue("jgroupidjshparam", "jgroupid", "init");

                if (dv != null) {
                    model.addContent(dv);
                }
            }
        }

    }

    /**
     * defaultvalueにセットされているプロパティ名のSetを作成
     * 
     * @param model defaultvalueを取得するmodel
     * @return プロパティ名のset
     */
    private Set<String> createDefaultValueNameSet(Model model)
    {
        // Only defaults with the init action are collected. Duplicate names collapse into a single
        // entry.
        Set<String> set = new HashSet<String>();

        for (IModelChoice imc : model.getContent()) {
            if (imc instanceof DefaultValue) {
                DefaultValue dv = (DefaultValue) imc;

                if ("init".equals(dv.getAction())) {
                    set.add(((DefaultValue) imc).getName());
                }
            }
        }

        return set;
    }

}
