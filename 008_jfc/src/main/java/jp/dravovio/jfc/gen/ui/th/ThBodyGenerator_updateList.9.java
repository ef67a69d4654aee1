package jp.dravovio.jfc.gen.ui.th;

import java.util.ArrayList;
import java.util.List;
import jp.dravovio.jfc.gen.AppSchemaUtil;
import jp.dravovio.jfc.gen.appschema.Displayitem;

import org.apache.commons.lang3.StringUtils;

public class ThBodyGenerator_updateList extends ThBodyGenerator_showList {

    /* =======================================================
     * readonlytypeの出力
     ======================================================= */
    private void gOutputReadonlytypeCondition(StringBuilder sb,
                                              Displayitem ditem)
    {
        // This order fixes the order of the emitted tests.
        String[][] readonlytypeCondList = {
                {"insert", "item.jfcupdatetype == 'insert'"},
                {"update", "item.jfcupdatetype == 'update'"},
                {"copy", "item.jfcupdatetype == 'copy'"},
        };

        boolean isOutputCond = false;
        for (String[] readonlytypeCond : readonlytypeCondList) {
            if (AppSchemaUtil.isIncludeReadonlytype(ditem, readonlytypeCond[0])) {
                // " or " goes only between matched types, never first.
                if (isOutputCond) {
                    sb.append(" or ");
                }
                sb.append(readonlytypeCond[1]);
                isOutputCond = true;
            }
        }
    }

    /* =======================================================
     * readonlytypeの出力
     ======================================================= */
    @Override
    protected String getReadonlyTypeCondtion(Displayitem ditem, String condition) {
        StringBuilder readOnlyCondition = new StringBuilder();
        gOutputReadonlytypeCondition(readOnlyCondition, ditem);
        // With no readonlytype match and a blank condition nothing is emitted, so
        // "!item.jfceditable" appears only alongside another condition.
        if (readOnlyCondition.length() == 0 && StringUtils.isBlank(condition)) {
            return "";
        }
        List<String> conditions = new ArrayList<>();
        if (readOnlyCondition.length() > 0) {
            conditions.add(readOnlyCondition.toString());
        }
        conditions.add("!item.jfceditable");
        if (StringUtils.isNotBlank(condition)) {
            conditions.add(condition);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(String.join(" or ", conditions));

        // The leading space lets this be appended directly after a tag name, e.g. insert and
        // update with a blank condition give ` th:if="${item.jfcupdatetype == 'insert' or
        // item.jfcupdatetype == 'update' or !item.jfceditable}"`.
        sb.insert(0, " th:if=\"${");
        sb.append("}\"");

        return sb.toString();
    }
}
