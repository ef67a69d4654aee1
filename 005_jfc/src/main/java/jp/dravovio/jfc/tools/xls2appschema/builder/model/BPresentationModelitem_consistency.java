/*
 * Builds a consistency rule for one presentation modelitem from the sheet values held in con_. The
 * consistency column names another modelitem as the target, and consistency_2 holds the condition
 * text that Utils.getProperCondition turns into the stored cond. Nothing is added when the target
 * is blank or is not a modelitem of the same model.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.model;

import jp.dravovio.jfc.gen.appschema.Consistency;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component("consistency")
public class BPresentationModelitem_consistency  extends BModelitemProcessor{
    public void process(String modelId, String detailType,
            Modelitem pitem, Model pmodel, Project project){
        String value=con_.getModelitemValue(modelId,pitem.getName(),"model/modelitem/consistency");
        String cond_org=con_.getModelitemValue(modelId,pitem.getName(),"model/modelitem/consistency_2");
        String cond = Utils.getProperCondition(cond_org);


        // A condition marked with the r.selector.warning text is dropped entirely when
        // isUpdatelist returns true; it is protected so a subclass can override it, and here it
        // returns false, so this never returns.
        if(isUpdatelist() && StringUtils.isNotBlank(cond_org) && cond_org.indexOf(ropt.getValue("r.selector.warning")) >= 0){
            return;
        }

        if(StringUtils.isNotBlank(value)){
            if(!Utils.existsModelitem(modelId,value,con_)){
                getMessageListener().error(rman.getValue("jp.dravovio.jfc.tools.xls2appschema.builder.model.BPresentationModelitem_consistency.process"
                        , new Object[]{modelId,pitem.getName(),value}));
                return;
            }
            Consistency consistency=new Consistency();
            consistency.setCond(cond);
            consistency.setTarget(value);
            // Only EQ and NE compare against nulls; every other condition is told to ignore null
            // values.
            if(!"EQ".equals(cond) && !"NE".equals(cond)){
                consistency.setIgnoreNull(true);
            }
            if(StringUtils.isNotBlank(cond_org) && cond_org.indexOf(ropt.getValue("r.selector.warning")) >= 0){
                consistency.setWarning(true);
            }
            pitem.addContent(consistency);
        }
    }

    protected boolean isUpdatelist(){
        return false;
    }

}
