/*
 * Chooses and builds the XSL generators for one presentation. create resolves the presentation's
 * action and then passes every panel of its layout to create0. create0 recurses into nested panels
 * and columns, and hands each display model, display condition and navigation bar it meets to the
 * matching generator. For display models, createXslGenerator picks the class from the display
 * type, the multiple flag and, for total lists, the number of dimension items. All generators go
 * into one shared set, so equal generators collapse and the returned array has no fixed order. A
 * project version of 5.0 or more turns off every generator except the total list ones.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Set;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Item;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Navigationbar;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.View;
import jp.dravovio.util.ResourceManager;
import jp.dravovio.util.ResourceManagerFactory;
import jp.dravovio.util.StringUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XslGeneratorFactory implements IGeneratorFactory {
  protected static Logger logger = LogManager.getLogger(XslGeneratorFactory.class.getName()); 
  /**
   * Message bundle for the warnings and errors below; keys such as value.null.action.pr are looked
   * up together with their arguments.
   */
  protected static ResourceManager rman = ResourceManagerFactory.getInstance("jp.dravovio.jfc.gen.appschema");
  
  /**
   * Returns an empty array, never null, when the presentation names a missing or non-action node,
   * has no layout, has no panels, or yields no generators.
   */
  public static XslGenerator[] create(Project project,Presentation presentation) {
    XslGenerator[] gens = new XslGenerator[0];
    
    // get action
    Action action = null;
    IRNode node = presentation.getIdrefAsIRNode();
    if (node != null && node instanceof Action) {
      action = (Action)node;
    }
    // Only an idref that fails to resolve stops generation here; a null idref leaves action null
    // and processing goes on.
    if (action == null && presentation.getIdref() != null) {
      logger.warn(rman.getValue("value.null.action.pr",presentation.getIdref()));
      return gens;
    }
    
    // create xslgen
    Set set = new HashSet();
    Layout layout = presentation.getLayout();
    if (layout == null) return gens;
    Panel[] panels = layout.getPanel();
    if (panels == null) return gens;
    for (int i=0;i<panels.length;i++) {
      Panel panel = panels[i];
      create0(panel,presentation,action,project,set);
    }
    // toArray on a HashSet gives no fixed order, so callers cannot rely on panel order.
    if (set.size() > 0) {
      gens = (XslGenerator[]) set.toArray(new XslGenerator[0]);
    }
    
    return gens;
  }
  
  /**
   * Adds the generators for one panel's content to set, recursing depth first through nested
   * panels and columns. A null panel or null content returns quietly, and content types not tested
   * below are ignored.
   */
  public static void create0(Panel panel,Presentation presentation,Action action,Project project,Set set) {
    if (panel == null) return;
    IPanelChoice[] ipc = panel.getContent();
    if (ipc == null) return;
    XslGenerator xslgen = null;
    boolean canCreateFlag = true;
    // A version of 5.0 or more disables the condition and navigation bar branches here, and most
    // types in createXslGenerator.
    if (StringUtil.doubleValue(project.getVersion()) >= 5.0d) canCreateFlag = false;
    for (int j=0;j<ipc.length;j++) {
      if (ipc[j] instanceof Panel) {
        Panel _panel = (Panel)ipc[j];
        create0(_panel,presentation,action,project,set);
      }
      else if (ipc[j] instanceof Column) {
        Column column = (Column)ipc[j];
        Panel[] _panels = column.getPanel();
        if (_panels == null || _panels.length == 0) continue;
        for (int k=0;k<_panels.length;k++) {
          create0(_panels[k],presentation,action,project,set);
        }
      }
      else if (ipc[j] instanceof Displaymodelgroup) {
        Displaymodelgroup dmg = (Displaymodelgroup)ipc[j];
        IDisplaymodelgroupChoice[] idgc = dmg.getContent();
        // An empty group is skipped before its idref is checked, so it logs no error.
        if (idgc == null || idgc.length == 0) continue;
        IRNode node0 = dmg.getIdrefAsIRNode();
        // A group whose idref does not name a Model is logged and skipped as a whole; the rest of
        // the panel is still processed.
        if (node0 == null || !(node0 instanceof Model)) {
          Object[] o = {presentation.getIdref(),dmg.getIdref()};
          logger.error(rman.getValue("value.null.displaymodelgroup.rmodel",o));
          continue;
        }
        Model pmodel = (Model)node0;
        for (int k=0;k<idgc.length;k++) {
          if (idgc[k] instanceof Displaymodel) {
            Displaymodel dm = (Displaymodel)idgc[k];
            String type = getType(action,dm);
            if (type == null) {
              logger.error(rman.getValue("value.null.action.type",action.getId()));
              return;
            }
            // Models marked nooutputxslt or nooutput get no generator, and neither do models with
            // a usefile, which is checked next.
            if (dm.getNooutputxslt() || dm.getNooutput()) {
              continue;
            }
            String usefile = dm.getUsefile();
            if (usefile != null && usefile.length() > 0) continue;
            // The group's aliasid, or else its idref, is only a fallback: createXslGenerator
            // replaces it when the display model has its own idref.
            String _idref = dmg.getAliasid();
            if (_idref == null || _idref.length() == 0) {
              _idref = dmg.getIdref();
            }
            xslgen = createXslGenerator(panel,project,action,presentation,type,pmodel,_idref,dm);
            if (xslgen != null) {
              set.add(xslgen);
            }
          }
          
        }
      }
      else if (ipc[j] instanceof Displaymodel) {
        Displaymodel dm = (Displaymodel)ipc[j];
        // A standalone display model must resolve to a Model; the reserved names checked by
        // isReservedKeyword are skipped without an error.
        IRNode node0 = dm.getIdrefAsIRNode();
        if (node0 == null || !(node0 instanceof Model)) {
          if (!isReservedKeyword(dm.getIdref())) {
            Object[] o = {presentation.getIdref(),dm.getIdref()};
            logger.error(rman.getValue("value.null.displaymodel.rmodel",o));
          }
          continue;
        }
        Model pmodel = (Model)node0;
        String type = getType(action,dm);
        if (type == null) {
          logger.error(rman.getValue("value.null.action.type",action.getId()));
          return;
        }
        String usefile = dm.getUsefile();
        if (usefile != null && usefile.length() > 0) continue;
        // Same alias rule as for groups: aliasid wins, and the display model's idref is used when
        // aliasid is empty.
        String _idref = dm.getAliasid();
        if (_idref == null || _idref.length() == 0) {
          _idref = dm.getIdref();
        }
        xslgen = createXslGenerator(panel,project,action,presentation,type,pmodel,_idref,dm);
        if (xslgen != null) {
          set.add(xslgen);
        }
      }
      else if (canCreateFlag && ipc[j] instanceof Displaycondition) {
        Displaycondition dc = (Displaycondition)ipc[j];
        // Unlike a display model, a condition whose idref does not resolve to a Model still gets a
        // generator, with pmodel and idref both null.
        Model pmodel = null;
        String _idref = null;
        IRNode node0 = dc.getIdrefAsIRNode();
        if (node0 != null && node0 instanceof Model) {
          pmodel = (Model)node0;
          _idref = dc.getIdref();
        }
        set.add(new XslGenerator_condition(project,action,presentation,pmodel,_idref,dc));
      }
      else if (canCreateFlag && ipc[j] instanceof Navigationbar) {
        Navigationbar navigationbar = (Navigationbar)ipc[j];
        // Writing .xsl is skipped if no idref is set
        if (navigationbar.getIdref() != null) {
          set.add(new XslGenerator_navigationbar(project,action,presentation,navigationbar));
        }
      }
    }
  }
  
  /**
   * Never returns null. Example: a display model with no type under an action of type show gives
   * show; with both unset the result is the empty string, which matches no branch in
   * createXslGenerator.
   */
  protected static String getType(Action action,Displaymodel displaymodel) {
    String type = displaymodel.getType();
    if ((type == null || type.length() == 0) && action != null) {
      type = action.getType();
    }
    type = (type == null) ? "" : type;
    return type;
  }
  
  /**
   * Returns null for any type it does not handle and on dimension errors; create0 drops null
   * results.
   */
  protected static XslGenerator createXslGenerator(Panel panel,Project project,Action action,Presentation presentation,String type,Model pmodel,String idref,Displaymodel displaymodel) {
    XslGenerator xslgen = null;
    boolean canCreateFlag = true;
    if (StringUtil.doubleValue(project.getVersion()) >= 5.0d) canCreateFlag = false;
    // Example: aliasid a1 with idref m1 gives a1; idref m1 with no alias gives m1; with no idref
    // the caller's value stays.
    if (displaymodel.getIdref() != null && displaymodel.getIdref().length() > 0) {
      idref = displaymodel.getAliasid();
      if (idref == null || idref.length() == 0) {
        idref = displaymodel.getIdref();
      }
    }
    // when multiple is true, allocates XslGenerator_show_multi_table or XslGenerator_show_multi
    if (canCreateFlag && "show".equals(type)) {
      if (displaymodel.getMultiple()) {
        // a Displayitemgroup in the content selects XslGenerator_show_multi
        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        boolean hasDitemgFlag = false;
        for (int i=0;i<idmc.length;i++) {
          if (idmc[i] instanceof Displayitemgroup) {
            hasDitemgFlag = true;
            break;
          }
        }
        if (!hasDitemgFlag) {
          xslgen = new XslGenerator_show_multi_table(project,action,presentation,pmodel,idref,displaymodel);
        }
        else {
          xslgen = new XslGenerator_show_multi(project,action,presentation,pmodel,idref,displaymodel);
        }
      }
      else {
        xslgen = new XslGenerator_show(project,action,presentation,pmodel,idref,displaymodel);
      }
    }
    // type "showList": a total generator for the "total" view, otherwise XslGenerator_showList
    else if ("showList".equals(type)) {
      // A total view picks its generator by the number of items named dimension: one gives
      // showTotal and two gives showTotal2. Zero, or more than two, is logged and returns null.
      // Example: three dimension items log the count 3 against the limit 2.
      if (action != null && "total".equals(action.getView())) {
        int numOfDimension = 0;
        // A missing view or item list leaves the count at 0, which takes the zero-dimension error
        // path.
        View view = AppSchemaUtil.getView(action,idref);
        if (view != null) {
          Item[] _items = view.getItem();
          if (_items != null) {
            for (int i=0;i<_items.length;i++) {
              Item _item = _items[i];
              if ("dimension".equals(_item.getName())) {
                numOfDimension++;
              }
            }
          }
        }
        if (numOfDimension == 1) {
          xslgen = new XslGenerator_showTotal(project,action,presentation,pmodel,idref,displaymodel);
        }
        else if (numOfDimension == 2) {
          xslgen = new XslGenerator_showTotal2(project,action,presentation,pmodel,idref,displaymodel);
        }
        else if (numOfDimension == 0) {
          Object[] o = {action.getId()};
          logger.error(rman.getValue("xslt.total.dimension.zero",o));
        }
        else if (numOfDimension > 2) {
          Object[] o = {action.getId(),Integer.toString(numOfDimension),"2"};
          logger.error(rman.getValue("xslt.total.dimension.over",o));     
        }
      }
      else if (canCreateFlag) {
        xslgen = new XslGenerator_showList(project,action,presentation,pmodel,idref,displaymodel,panel);
      }
    }
    // when multiple is true, allocates XslGenerator_update_multi_table or XslGenerator_update_multi
    else if (canCreateFlag && "update".equals(type)) {
      if (displaymodel.getMultiple()) {
        // a Displayitemgroup in the content selects XslGenerator_update_multi
        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        boolean hasDitemgFlag = false;
        for (int i=0;i<idmc.length;i++) {
          if (idmc[i] instanceof Displayitemgroup) {
            hasDitemgFlag = true;
            break;
          }
        }
        if (!hasDitemgFlag) {
          xslgen = new XslGenerator_update_multi_table(project,action,presentation,pmodel,idref,displaymodel);
        }
        else {
          xslgen = new XslGenerator_update_multi(project,action,presentation,pmodel,idref,displaymodel);
        }
      }
      else {
        xslgen = new XslGenerator_update(project,action,presentation,pmodel,idref,displaymodel);
      }
    }
    // when multiple is true, allocates XslGenerator_insert_multi_table or XslGenerator_insert_multi
    else if (canCreateFlag && ("insert".equals(type) || "copy".equals(type))) {
      if (displaymodel.getMultiple()) {
        // a Displayitemgroup in the content selects XslGenerator_insert_multi
        IDisplaymodelChoice[] idmc = displaymodel.getContent();
        boolean hasDitemgFlag = false;
        for (int i=0;i<idmc.length;i++) {
          if (idmc[i] instanceof Displayitemgroup) {
            hasDitemgFlag = true;
            break;
          }
        }
        if (!hasDitemgFlag) {
          xslgen = new XslGenerator_insert_multi_table(project,action,presentation,pmodel,idref,displaymodel);
        }
        else {
          xslgen = new XslGenerator_insert_multi(project,action,presentation,pmodel,idref,displaymodel);
        }
      }
      else {
        xslgen = new XslGenerator_insert(project,action,presentation,pmodel,idref,displaymodel);
      }
    }
    else if (canCreateFlag && "jobentry".equals(type)) {
      xslgen = new XslGenerator_jobentry(project,action,presentation,pmodel,idref,displaymodel); 
    }
    else if (canCreateFlag && "jobentryList".equals(type)) {
      xslgen = new XslGenerator_jobentryList(project,action,presentation,pmodel,idref,displaymodel);    
    }
    
    return xslgen;
  }
  
  // menubarとmaster_lpは予約語なのでエラー対象外にする
  protected static boolean isReservedKeyword(String id) {
    // Null gives false, so a display model with no idref still has its error logged.
    if (id == null) return false;
    if (!"menubar".equals(id)
      && !"master_lp".equals(id)) {
      return false;
    }
    else {
      return true;
    }
  }
}
