/*
 * Contract for turning a model's items into a list of ModelitemInfo rows. collect returns the
 * list, and each set method fills one aspect of a single ModelitemInfo, such as label, type, keys,
 * constraint, format or default, from the schema objects it is given. Whether collect calls the
 * setters, and in what order, is left to the implementing class.
 */
package jp.dravovio.designreport;

import java.util.List;
import java.util.Map;

import jp.dravovio.designreport.dto.PathContext;
import jp.dravovio.jfc.gen.appschema.DefaultValue;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.ForeignKey;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.PrimaryKey;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sort;
import jp.dravovio.jfc.tools.repository.Properties;
import jp.dravovio.jfc.tools.repository.RepositoryIO;

public interface CollectModelitems {
    /**
     * The condition lets a CollectModelitemsCondition skip items. The aliasnames map and the
     * nested inititemsMap are the same arguments that setRelation, setFkey and setConstraint take,
     * so collect can pass them straight through.
     */
    List<ModelitemInfo> collect(Project project, OneModel model, Map<String, String> aliasnames, Map<String, Map<String, Inititem>> inititemsMap, CollectModelitemsCondition condition, String layoutid, PathContext pathContext, RepositoryIO repositoryio);
    void setLabel(ModelitemInfo item, Modelitem modelitem, Modelitem defaultModelitem);
    void setType(ModelitemInfo item, String repositoryPath, Modelitem modelitem, Displayitem displayitem);
    void setRelation(ModelitemInfo item, Modelitem modelitem, Map<String, String> aliasnames, Project project);
    void setNote(ModelitemInfo item, Modelitem modelitem);
    void setHidden(ModelitemInfo item, Displayitem displayitem);
    void setReadOnly(ModelitemInfo item, Modelitem modelitem, Model model, Project project);
    void setRdbcolumnname(ModelitemInfo item, Modelitem md);
    void setRdbtype(ModelitemInfo item, Modelitem md);
    void setCalc(ModelitemInfo item, Modelitem md, String repositorypath, Properties prop);
    void setCondition(ModelitemInfo item, Model model);
    void setList(ModelitemInfo item, Sort sort, Model model);
    void setNullable(ModelitemInfo item, Modelitem modelitem);
    /**
     * Despite the name, columnNames holds PrimaryKey objects, not plain strings.
     */
    void setPkey(ModelitemInfo item, Modelitem modelitem, PrimaryKey[] columnNames);
    void setFkey(ModelitemInfo item, Modelitem modelitem, ForeignKey[] columnNames, Map<String, String> aliasnames, Project project);
    void setControl(ModelitemInfo item, Modelitem modelitem, String control, Properties prop);
    void setConstraint(ModelitemInfo item, Modelitem modelitem, OneModel model, Map<String, Map<String, Inititem>> inititemsMap);
    void setFormat(ModelitemInfo item, Modelitem modelitem);
    void setInputsize(ModelitemInfo item, Displayitem displayitem);
    void setInputCheck(ModelitemInfo item, Modelitem modelitem, OneModel model, Properties prop);
    void setDefaultValue(ModelitemInfo item, DefaultValue df);
}
