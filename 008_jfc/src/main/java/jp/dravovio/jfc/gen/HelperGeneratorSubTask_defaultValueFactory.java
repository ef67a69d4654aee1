/*
 * Picks and builds the default-value subtask that matches a DefaultValue's type, or returns null
 * after logging why none applies. It first checks that the type is present and that dv's name
 * resolves to a Modelitem of the model. Date and time types are checked against that item's own
 * type. The item's multiple flag, the target, the pname and the addNodeCondition are passed on to
 * the chosen subclass.
 */
package jp.dravovio.jfc.gen;

import java.util.Map;

import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelperGeneratorSubTask_defaultValueFactory {
    protected static Logger logger = LogManager.getLogger(HelperGeneratorSubTask_defaultValueFactory.class.getName());
    public static HelperGeneratorSubTask newInstance(
            Project project, Model model, HelperGenerator hgen,
            DefaultValue dv, String target, String pname,
            Map filterMap, String addNodeCondition) {
        // Messages come from the appschema resource bundle, and each is logged with the model id
        // and a text form of dv.
        ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
        HelperGeneratorSubTask stask = null;
        String type = dv.getType();
        if (type == null || type.length() == 0) {
            Object[] o = new Object[] {model.getId(), dv.makeTextDocument()};
            logger.error(rman.getValue("helper.invalid.dv.type.null", o));
            return stask;
        }
        boolean isMultiple = false;
        // The default value is tied to a model item by its name. Without that item, no subtask can
        // be chosen.
        Modelitem mitem = AppSchemaUtil.getModelitem(dv.getName(), model);
        if (mitem == null && mitem == null) {
            Object[] o = new Object[] {model.getId(), dv.makeTextDocument(), dv.getName()};
            logger.error(rman.getValue("helper.invalid.dv.item.null", o));
            return stask;
        }
        // This resolved item type is used by the date/time check and is also passed to the
        // operation subtask.
        String mitem_type = AppSchemaUtil.getModelitemType(model.getId(), mitem, "roleid", true);
        // dv.typeが"date","time","dateTime"の場合、
        // modelitemとタイプ一致検査を行い、dv.typeを"date","time","dateTime"から
        // modelitem.typeの型へ置き換える。
        if (JavaSourceGenerator.isDateOrTimeType(type)) {
            if (! JavaSourceGenerator.isDateOrTimeType(mitem_type)) {
                Object[] o = new Object[] {
                        model.getId(),
                        mitem.getName(),
                        mitem.getType(),
                        type
                };
                logger.error(rman.getValue("helper.invalid.dv.item.type.mismatch", o));
                return stask;
            }
            // Example: a dv type "date" on an item whose resolved type is a date-time type is
            // replaced by the item's type, so the dispatch below follows the item and not the
            // declared dv type.
            type = mitem_type;
        }
        if (mitem != null) {
            // Multiple-valued items make the subtask generate code that adds values instead of
            // setting a single one.
            if (mitem.getMultiple())
                isMultiple = true;
        }
        // "dateTime" must be tested before "date", because "dateTime" also starts with "date" and
        // would otherwise get the date-only variant.
        if (type.startsWith("dateTime")) {
            stask = new HelperGeneratorSubTask_defaultValue_date(
                    project, model, hgen, dv,
                    mitem,
                    target, pname, "dateTime", isMultiple, addNodeCondition);
        } else if (type.startsWith("date")) {
            stask = new HelperGeneratorSubTask_defaultValue_date(
                    project, model, hgen, dv,
                    mitem,
                    target, pname, "date", isMultiple, addNodeCondition);
        } else if (type.startsWith("time")) {
            stask = new HelperGeneratorSubTask_defaultValue_date(
                    project, model, hgen, dv,
                    mitem,
                    target, pname, "time", isMultiple, addNodeCondition);
        } else if (JavaSourceGenerator.isBasicType(type)) {
            stask = new HelperGeneratorSubTask_defaultValue_basictype(
                    project, model, hgen, dv,
                    mitem,
                    target, pname,
                    isMultiple, addNodeCondition, filterMap);
        } else if ("userid".equals(type)) {
            stask = new HelperGeneratorSubTask_defaultValue_userid(
                    project, model, hgen, dv,
                    mitem,
                    target, pname, isMultiple, addNodeCondition);
        } else if ("jgroupid".equals(type)) {
            stask = new HelperGeneratorSubTask_defaultValue_jgroupid(
                    project, model, hgen, dv,
                    mitem,
                    target, pname, isMultiple, addNodeCondition);
        } else if ("string".equals(type) || "zipcode".equals(type)) {
            stask = new HelperGeneratorSubTask_defaultValue_string(
                    project, model, hgen, dv,
                    mitem,
                    target, pname, isMultiple, addNodeCondition, filterMap);
        } else if ("sum".equals(type)) {
            // The sum and javacode subtasks get no model item.
            stask = new HelperGeneratorSubTask_defaultValue_sum(
                    project, model, hgen, dv,
                    target, pname, isMultiple, addNodeCondition);
        } else if (type.startsWith("random:")) {
            // Only "random:string" produces a subtask; any other random suffix leaves the result
            // null and logs nothing.
            type = type.substring("random:".length());
            if ("string".equals(type)) {
                stask = new HelperGeneratorSubTask_defaultValue_randomstring(
                        project, model, hgen, dv,
                        mitem,
                        target, pname, isMultiple, addNodeCondition);
            }
        } else if (type.equals("javacode")) {
            stask = new HelperGeneratorSubTask_defaultValue_Javacode(
                    project, model, hgen, dv,
                    target, pname, isMultiple, addNodeCondition);
        } else if (type.equals("operation")) {
            stask = new HelperGeneratorSubTask_defaultValue_operation(
                    project, model, hgen, dv,
                    mitem,
                    mitem_type, target, pname, isMultiple, addNodeCondition);
        } else {
            // An unknown type is logged and null is returned.
            Object[] o = new Object[] {model.getId(), dv.getType()};
            logger.error(rman.getValue("value.illegal.dv.type", o));
        }
        return stask;
    }
}
