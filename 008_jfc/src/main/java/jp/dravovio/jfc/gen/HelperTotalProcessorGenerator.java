package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.IActionChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;
import jp.dravovio.jfc.gen.appschema.View;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class generates a java source file of a class that
 * extends jp.dravovio.jfc.app.TotalProcessorBase.
 * The code is created for the "total" view of a showList action
 * whose "list" dataitems refer to the model.
 */
public class HelperTotalProcessorGenerator extends HelperGenerator {

  /**
   * Field initializers, including the import array below that reads project, run only after the
   * superclass constructor returns.
   */
  protected Logger logger = LogManager.getLogger(HelperTotalProcessorGenerator.class.getName());
  /** An array of the default imported class */
  protected String[] defaultImportStatement = {"java.util.*",
                                               "java.text.*",
                                               "org.apache.logging.log4j.Logger",
                                               "org.apache.logging.log4j.LogManager",
                                               "jp.dravovio.util.*",
                                               AppSchemaUtil.getMyExcelFunctionStaticImport(project),
                                               "jp.dravovio.jfc.*",
                                               "jp.dravovio.jfc.app.TotalProcessorBase",
                                               "jp.dravovio.jfc.tag.CheckLogonBase"
                                             };

  /**
   * constructs a instance.
   * @param project is an object that is built based on the parsed application schema.
   * @param model is contained as an array in the Model property.
   */
  public HelperTotalProcessorGenerator(
    Project project, 
    Model model) {
    super(project, model);
  }

  /**
   * gets an array of the default imported class names
   * for the java source file.
   * @return a String array including the default imported class names
   */
  @Override
  public String[] getDefaultImport() {
    // Copies the defaults in order and skips duplicates, so a repeated entry yields one import
    // statement.
    List importList = new ArrayList();
    for(int i=0;i<defaultImportStatement.length;i++){
      if(!importList.contains(defaultImportStatement[i])){
        importList.add(defaultImportStatement[i]);
      }
    }
    // The model-specific imports are merged into the same list before it becomes an array.
    JavaSourceGenerator.setImportStatement(model, project, importList);
    return (String[])importList.toArray(new String[0]);
  } 

  /**
   * @return the class name of the processor
   */
  @Override
  public String getClassname(){
    return AppSchemaUtil.getExtendClassname(model, "Processor");
  }

  /**
   * gets the string of class declaration code.
   * @return the string of class declaration code
   */
  @Override
  public String gClassDeclaration(){
    StringBuilder sb = new StringBuilder();
    sb.append("public class ");
    sb.append(getClassname());
    sb.append(" extends TotalProcessorBase");
    sb.append(CR);
    return sb.toString();
  }

  /**
   * creates the helper codes for the total view
   * of the showList action that refers to the model.
   */
  @Override
  protected String gHelperMethod0(){
    StringBuilder sb = new StringBuilder();

    Action action = null;
    Model smodel = null;
    Model target = null;
    int position = 0;
    IRNode node = model.getIdrefAsIRNode();
    if(node != null && node instanceof Model){
      smodel = (Model)node; 
      // check if there is an action of type showList
      Action actions[] = null;
      actions = AppSchemaUtil.getActionsByModelIdAndType(
        project,
        smodel.getId(),
        IGeneratorFactory.SHOW_LIST);
      if(actions !=null && actions.length > 0){
// The label lets a match break out of both loops at once; only the first matching showList action
// is used.
l1:     for(int i=0;i<actions.length;i++) {
          // at first, check the view with the name "total" under created(modelref) model      
          if(IGeneratorFactory.VIEW_Total.equals(actions[i].getView())) {
            Model[]dmodels = AppSchemaUtil.getDataitemAsModel(
              actions[i],
              "list");
            if(dmodels !=null && dmodels.length > 0) {
              // Reset for each action, so position counts only within the list dataitems of the
              // action that matched.
              position = 0;
              for(Model model_tp : dmodels) {        
                // (1) check the newtarget is the topmost parental model.
                node = model_tp.getIdrefAsIRNode();
                if(node != null && node instanceof Model){
                  Model model_t = (Model)node;
                  if(model_t.getId().equals(model.getId())){
                    action = actions[i];
                    target = model_t;
                    break l1;
                  }
                }
                // Incremented only for non-matching entries, so after the break it is the index of
                // the matching dataitem in dmodels.
                position++;
              } // end of for loop
            } // end of if 
          }
        } // end of for loop
      }
    }

    // With no showList action whose total view lists this model, nothing is generated.
    if(action == null) {
      return sb.toString();
    }
    // checks the fact of the total view exists at not so deep level.  
    View view = null;
    // computes the view position
    int count = 0;
// Picks the position-th View among the action's content, counting View children only. With a match
// at position 1 and content [View A, View B], View B is chosen.
lx: for (IActionChoice iac : action.getContent()) {
      if(iac instanceof View) {
        View _view = (View) iac;
        if(position == count) {
          view = _view;
          break lx;
        }
        count++;
      }
    }
    
    // falls back to the view of the action
    if (view == null) {
      // Used when the action has fewer views than position + 1.
      view = AppSchemaUtil.getView(action);
    }

    // gets items under view
    if(view == null) {
      return sb.toString();
    }
    Item[] _items = view.getItem();
    // A view without items yields an empty string, not an empty class body.
    if(_items == null || _items.length == 0) {
      return sb.toString();
    }

    
    // check the view items, if you find illegal settings... 
    boolean errorFlag = false;
    // Every item is checked before returning, so each illegal dimension is logged, not only the
    // first.
    for(int i=0;i<_items.length;i++) {
      Item _item = _items[i];
      String name = _item.getName();
      String itemname = _item.getContent();
      Modelitem mitem = AppSchemaUtil.getModelitem(itemname, smodel);
      if(mitem != null
          && "dimension".equals(name)
          && "masterref".equals(mitem.getType())){
        Relation rel = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        if(rel != null && "check".equals(rel.getType())){
          Object []o = new Object[2];
          o[0]=smodel.getId();
          o[1]=mitem.getName();
          logger.error(rman.getValue("helper.illegal.total.dimension.check", o));
          errorFlag = true;
        }
      }
    }
    // A single illegal dimension suppresses generation entirely.
    if(errorFlag) {
      return sb.toString();
    }

    // ready to gen. 
    HelperGeneratorTask hgt = null;
    sb.append(CR);
    // target is the listed model whose id equals this generator's model.
    hgt = new HelperTotalGenerator_total(project, target, action, view);
    sb.append(hgt.process());
    return sb.toString();
  }
}
