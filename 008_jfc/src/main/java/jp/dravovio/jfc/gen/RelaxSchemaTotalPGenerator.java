/*
 * Generates a list-style RELAX schema for a totals screen by specializing the list generator. The
 * constructor resolves the referenced model's total view, and the two overrides use that view to
 * decide which items count as multiple and which template flags are passed.
 */
package jp.dravovio.jfc.gen;

import java.util.HashMap;
import java.util.Map;

import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.View;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelaxSchemaTotalPGenerator extends RelaxSchemaListPGenerator {

    protected Logger logger = 
        LogManager.getLogger(RelaxSchemaTotalPGenerator.class.getName());
        
    /**
     * Total view of the referenced model. It stays null when the idref is not a Model or no view
     * is found, and is then passed as null to the major/masterref check.
     */
    protected View view = null;

    public RelaxSchemaTotalPGenerator(Project project, Model model) { 
        super(project, model);

        IRNode node = model.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            Model tmodel = (Model)node;
            view = RelaxSchemaTotalGeneratorUtil.getTotalView(project, tmodel);
            if (view == null) {
                logger.warn(rman.getValue("relax.notfound.totalaction", tmodel.getId()));
            }
        }
    }

    @Override
    protected boolean setUnderCondition(String type, Modelitem sitem, boolean origValue) {
        // Only the "multiple" type is recomputed from the total view; null, empty and every other
        // type keep the value passed in.
        if (type == null || type.length() == 0) {
            return origValue;

        } else if ("multiple".equals(type)) {
            // master & major item
            return RelaxSchemaTotalGeneratorUtil.isMajorAndMasterrefItem(view, sitem);
       }
       return origValue;
    }

    @Override
    protected Map getParamMap(
        boolean isPrimarykeyFlag,
        boolean isMasterFlag,
        boolean isAutodefaultFlag,
        boolean isMultipleFlag,
        boolean isAnormFlag,
        boolean isControlFlag) {

        // The multiple, anorm and control flags are not placed in the map; isUnique is always
        // false and isLabel always true here.
        Map paramMap = new HashMap();
        paramMap.put("isPrimaryKey", isPrimarykeyFlag);
        paramMap.put("isMaster", isMasterFlag);
        paramMap.put("isAutodefault", isAutodefaultFlag);
        paramMap.put("isUnique", Boolean.FALSE);
        paramMap.put("isLabel", Boolean.TRUE);

        return paramMap;
    } 
}
