/*
 * Collects item names from two kinds of input. createTargetitems walks a presentation's layout
 * tree (panels, columns, panel groups, display conditions, display models and item groups) down to
 * each Displayitem, and returns the names in sorted order. createListTargetitems takes a list
 * model's item names, adds the names that the matching store-model autocalc settings refer to, and
 * keeps them in insertion order. The setItemSet overloads all add to one set passed in by the
 * caller; they return nothing. Subclasses can narrow the walk by overriding
 * isIncludeTargetItemSet, isIncludeForeignModel and getTargetModel4gSetTargetItem.
 */
package jp.dravovio.jfc.gen;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Autocalc;
import jp.dravovio.jfc.gen.appschema.Column;
import jp.dravovio.jfc.gen.appschema.Displaycondition;
import jp.dravovio.jfc.gen.appschema.Displayitem;
import jp.dravovio.jfc.gen.appschema.Displayitemgroup;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.IDisplayconditionChoice;
import jp.dravovio.jfc.gen.appschema.IDisplayitemgroupChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelChoice;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Layout;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Panelgroup;
import jp.dravovio.jfc.gen.appschema.Presentation;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;

public class TargetitemGenerator {

    /**
     * Read only while Displayitems are visited. When it is null, or its idref node is not a Model,
     * no copy-role or file-reference names are added.
     */
    private Action action;
    public Action getAction() {
        return action;
    }
    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * targetiemを実行する。
     * @param pre
     * @return
     */
    protected String[] createTargetitems(Presentation pre) {

        // Returns null when there is no presentation, layout or panel. An empty array is still
        // possible when the panels hold no qualifying items.
        if (pre == null) {
            return null;
        }
        Layout lay = pre.getLayout();
        if (lay == null) {
            return null;
        }
        Panel[] panels = lay.getPanel();
        if (panels == null || panels.length == 0) {
            return null;
        }

        // The TreeSet drops duplicates and sorts the names, so the array order does not depend on
        // layout order.
        Set<String> itemSet = new TreeSet<String>();
        for (int i = 0; i < panels.length; i++) {
            Panel panel = panels[i];
            setItemSet(itemSet, panel);
        }

        return itemSet.toArray(new String[0]);
    }

    /**
     * アイテムセットを設定する(panel側)。
     * @param itemSet
     * @param panel
     */
    private void setItemSet(Set<String> itemSet, Panel panel) {

        IPanelChoice[] ipc = panel.getContent();
        if (ipc == null) {
            return;
        }

        // After a Displaycondition appears in this panel, later Displaymodelgroup and Displaymodel
        // siblings are skipped. Ones placed before it were already collected, so content order
        // changes the result. Columns, nested panels and panel groups are walked either way.
        boolean permitOnlyDisplayconditionFlag = false; // only display condition
        for (int j = 0; j < ipc.length; j++) {
            if (ipc[j] instanceof Displaycondition) {
                setItemSet(itemSet, (Displaycondition)ipc[j]);
                permitOnlyDisplayconditionFlag = true;
            } else if (ipc[j] instanceof Displaymodelgroup && ! permitOnlyDisplayconditionFlag) {
                setItemSet(itemSet, (Displaymodelgroup)ipc[j]);
            } else if (ipc[j] instanceof Displaymodel && ! permitOnlyDisplayconditionFlag) {
                setItemSet(itemSet, (Displaymodel)ipc[j]);
            } else if (ipc[j] instanceof Column) {
                setItemSet(itemSet, (Column)ipc[j]);
            } else if (ipc[j] instanceof Panel) {
                setItemSet(itemSet, (Panel)ipc[j]);
            // panelgroupの場合は、その下のpanelへ
            } else if (ipc[j] instanceof Panelgroup) {
                Panelgroup panelgroup = (Panelgroup)ipc[j];
                Panel[] _panels = panelgroup.getPanel();
                for (Panel _panel : _panels) {
                    setItemSet(itemSet, _panel);
                }
            }
        }
    }

    /**
     * アイテムセットを設定する(column側)。
     * @param itemSet
     * @param column
     */
    private void setItemSet(Set<String> itemSet, Column column) {
        Panel[] panels = column.getPanel();
        if (panels == null || panels.length == 0) {
            return;
        }
        for (int j = 0; j < panels.length; j++) {
            Panel panel = panels[j];
            setItemSet(itemSet, panel);
        }
    }

    /**
     * アイテムセットを設定する(displaycondition側)。
     * @param itemSet
     * @param dcond
     */
    private void setItemSet(Set<String> itemSet, Displaycondition dcond) {

        IDisplayconditionChoice[] idc = dcond.getContent();
        if (idc != null) {
            for (int k = 0; k < idc.length; k++) {
                if (idc[k] instanceof Displayitemgroup) {
                    setItemSet(itemSet, (Displayitemgroup)idc[k]);
                } else if (idc[k] instanceof Displayitem) {
                    setItemSet(itemSet, (Displayitem)idc[k]);
                }
            }
        }
    }

    /**
     * アイテムセットを設定する(displaymodelgroup側)。
     * @param itemSet
     * @param dmg
     */
    private void setItemSet(Set<String> itemSet, Displaymodelgroup dmg) {
        // Only Displaymodel and Panelgroup children are handled here; any other content kind
        // contributes nothing.
        IDisplaymodelgroupChoice[] idgc = dmg.getContent();
        if (idgc != null) {

            for (int k = 0; k < idgc.length; k++) {
                // displaymodel要素の場合は処理する
                if (idgc[k] instanceof Displaymodel) {
                    setItemSet(itemSet, (Displaymodel)idgc[k]);
                // panelgroup要素の場合は、Panelのみ処理(Form工程の場合にこのケースが発生することになる)
                } else if (idgc[k] instanceof Panelgroup) {
                    Panelgroup panelgroup = (Panelgroup)idgc[k];
                    for (Panel _panel : panelgroup.getPanel()) {
                        setItemSet(itemSet, _panel);
                    }
                }
            }        
        }
    }

    /**
     * アイテムセットを設定する(displaymodel側)。
     * @param itemSet
     * @param dm
     */
    private void setItemSet(Set<String> itemSet, Displaymodel dm) {
        // With the default hook this never returns early. If a subclass returns false, a display
        // model with a non-blank foreign key idref is dropped together with all its items.
        if (! isIncludeForeignModel() && StringUtils.isNotBlank(dm.getForeignKeyIdref())) {
            return;
        }
        IDisplaymodelChoice[] idc = dm.getContent();
        if (idc != null) {

            for (int k = 0; k < idc.length; k++) {               
                if (idc[k] instanceof Displayitemgroup) {
                    setItemSet(itemSet, (Displayitemgroup)idc[k]);
                } else if (idc[k] instanceof Displayitem) {
                    setItemSet(itemSet, (Displayitem)idc[k]);
                }
            }
        }
    }

    /**
     * アイテムセットを設定する(displayitemgroup側)。
     * @param itemSet
     * @param dig
     */
    private void setItemSet(Set<String> itemSet, Displayitemgroup dig) {

        IDisplayitemgroupChoice[] idig = dig.getContent();
        if (idig != null) {
            for (int k = 0; k < idig.length; k++) {
                // Item groups may nest, and this recursion descends through any depth.
                if (idig[k] instanceof Displayitemgroup) {
                    setItemSet(itemSet, (Displayitemgroup)idig[k]);
                } else if (idig[k] instanceof Displayitem) {
                    setItemSet(itemSet, (Displayitem)idig[k]);
                }
            }        
        }
    }

    /**
     * アイテムセットを設定する(displayitem側)。
     * @param itemSet
     * @param ditem
     */
    private void  setItemSet(Set<String> itemSet, Displayitem ditem) {

        String dname = ditem.getName();

        // readonly指定で全てreadonlyタイプの場合は対象外とする
        if (ditem.getReadonly()) {
            if (AppSchemaUtil.isAllReadonlytype(ditem)) {
                return;
            }
        }

        if (! isIncludeTargetItemSet(ditem)) {
            return;
        }

        // displayitemのnameをセット
        setItemSet(itemSet, dname);

        // actionのidrefアイテム依存で、CopyRolecontentがあればそれ
        IRNode node = (action != null) ? action.getIdrefAsIRNode() : null;
        if (node != null && node instanceof Model) {
            Model smodel = (Model)node;
            Modelitem sitem = AppSchemaUtil.getModelitem(dname, smodel);
            String copyRolecontent = AppSchemaUtil.getCopyRolecontent(sitem);
            setItemSet(itemSet, copyRolecontent);

            // ファイル参照モデルがあればそれもセットしておく
            String mitemFooter = smodel.getRealFilenameRefModelitemFooter();
            // For a file item, the model's footer is appended to the item name: item "doc" with
            // footer "X" looks up "docX". That name is added only when such a model item exists.
            if ("file".equals(ditem.getType()) && mitemFooter != null && mitemFooter.length() > 0) {
                Modelitem refsitem = AppSchemaUtil.getModelitem(dname + mitemFooter, smodel);
                if (refsitem != null) {
                    setItemSet(itemSet, refsitem.getName());
                }
            }
        }

        // selectinput_onerangeのリレーションシップ用
        // 片方のみ選択された場合のため、relationshipの対応項目名をセットしておく
        String endname = ditem.getSelectinputOnerangeEndName();
        if (endname != null) {
            setItemSet(itemSet, endname);
        }        
    }

    /**
     * Hook checked for each Displayitem after the readonly test. Returning false drops the item
     * along with its copy-role, file-reference and range-end names. The default keeps every item.
     */
    protected boolean isIncludeTargetItemSet(Displayitem ditem) {
        return true;
    }

    /**
     * Hook consulted in the Displaymodel overload. The default keeps foreign-key display models.
     */
    protected boolean isIncludeForeignModel() {
        return true;
    }

    /**
     * Ignores null or empty names. A name containing "/" adds two entries instead of itself: the
     * head returned by getElementNameByNestLevel at level 0, and everything after the first "/".
     * For "a/b/c" the second entry is "b/c", and "a/b/c" itself is never added.
     */
    private void  setItemSet(Set<String> itemSet, String dname) {
        if (dname != null && dname.length() > 0) {

            if (dname.indexOf("/") >= 0) {
                // /がある場合は分解してセット
                String dname0 = SourceGenerator.getElementNameByNestLevel(dname, 0); // 先頭部分
                if (! itemSet.contains(dname0)) {
                    itemSet.add(dname0);
                }
                String dname1 = dname.substring(dname.indexOf("/") + 1); // 残り全部
                if (! itemSet.contains(dname1)) {
                    itemSet.add(dname1);
                }
            } else {
                if (! itemSet.contains(dname)) {
                    itemSet.add(dname);
                }
            }
        }
    }

    /**
     * listモデルに応じた targetitemを設定する。
     * @param project
     * @param model
     * @return
     */
    public Set<String> createListTargetitems(Project project, Model model) {
        // The lookup model comes from the overridable hook. If it returns null, the result is an
        // empty set.
        Model lmodel = getTargetModel4gSetTargetItem(project, model); // lookupModelを取得
        return createListTargetitems(project, model, lmodel);               
    }

    /**
     * moelチェーン detail<--list<--storeについて、パラメタでのlookupモデルを入力とする項目名セットを生成する。
     * @param project
     * @param model
     * @return
     */
    public Set<String> createListTargetitems(Project project, Model model, Model lmodel) {
        // Item names come from the lookup model, while autocalc settings are read from the store
        // model's item of the same name.
        Model smodel = AppSchemaUtil.getStoreModel(model);
        // Insertion order keeps lookup-model order. Each item's autocalc references follow it
        // unless they were already added.
        LinkedHashSet<String> targetItemSet = new LinkedHashSet<String>();

        if (lmodel != null) {
            // The lookup model's content must be non-null here. Entries other than Modelitem are
            // skipped.
            IModelChoice[] limc = lmodel.getContent(); // 事前にmodelUtilでModelRedefineされているので内部参照できる
            // 処理対象は、ローカルフィールドの場合
            for (int k = 0; k < limc.length; k++) {
                if (limc[k] instanceof Modelitem) {
                    Modelitem lmitem = (Modelitem)limc[k];
                    String name = lmitem.getName();
                    targetItemSet.add(name);

                    Modelitem smitem = AppSchemaUtil.getModelitem(name, smodel);
                    Autocalc autocalc = AppSchemaUtil.getAutocalc(smitem);
                    if (autocalc != null) {
                        setTargetItem0(project, smodel, autocalc, targetItemSet);
                    }
                }
            }
        }
        return targetItemSet;
    }

    /**
     * 参照モデルを取得する。
     * list,store表示の場合も、listモデルを取得する。
     * !!! modelUtilで事前にModelRedefineされているものが取得されるので注意する。
     * @param project
     * @param model
     * @return
     */
    protected Model getTargetModel4gSetTargetItem(Project project, Model model) {     
        // Selects the project's "list" variant of the model with this id.
        return AppSchemaUtil.getModel(project, model.getId(), "list");
    }

    /**
     * autocalc設定を設定する
     * @param project
     * @param model
     * @param autocalc
     * @param targetItemSet
     */
    private void setTargetItem0(Project project, Model model, Autocalc autocalc, Set<String> targetItemSet) {
        // References are gathered into a separate set so that mergeTargetItemSet can normalise
        // them before they reach the ordered set. Their order among themselves follows HashSet
        // iteration.
        Set<String> set = new HashSet<String>();
        AppSchemaUtil.setAutocalcReferenceModelitemName(project, model, autocalc, set);
        mergeTargetItemSet(targetItemSet, set);
    }

    /**
     * targetItemSetをマージする。
     * @param targetItemSet
     * @param set
     */
    private void mergeTargetItemSet(Set<String> targetItemSet, Set<String> set) {
        for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
            String name = it.next();
            // Each reference is reduced to its child part. A comma after the first character cuts
            // the text there, so "rows,2" becomes "rows". A comma at index 0 is left in place.
            String cpart = AppSchemaUtil.getChildPart(name);
            int ptr = cpart.indexOf(","); // 配列かどうかの判断、配列のselector指定部分のカットがある
            if (ptr > 0) {
                // 配列の場合は、配列部分のコンテンツの手前までを元にする
                cpart = cpart.substring(0, ptr);
            }
            // listまでの項目名を追加する
            targetItemSet.add(cpart);
        }
    }

}
