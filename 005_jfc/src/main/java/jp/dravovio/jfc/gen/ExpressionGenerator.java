/*
 * Defines a generator configured through getter and setter pairs: project, id, store and condition
 * models, action, condition list, sort and table class name. Its gCreateExpressionMethod returns
 * the generated result as a String.
 */
package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Sort;

public interface ExpressionGenerator {

    public Project getProject();

    public String getId();

    public Model getStoreModel();

    public Model getConditionModel();

    public Action getAction();

    public Conditionlist getConditionlist();

    public Sort getSort();

    public String getTableclassname();

    public void setProject(Project project);

    public void setId(String id);

    public void setStoreModel(Model storeModel);

    public void setConditionModel(Model conditionModel);

    public void setAction(Action action);

    public void setConditionlist(Conditionlist conditionlist);

    public void setSort(Sort sort);

    public void setTableclassname(String tableclassname);

    public String gCreateExpressionMethod();}
