/*
 * Builds the subject-based access policy as an XML document from the project definition and its
 * ACL. Each principal becomes one grant element. A grant lists the principal's own permissions,
 * then a blank line, then any extra permissions those grants imply. The implied permissions come
 * from a map built once per run. Each map key is an action's own permission, and its value is the
 * process-bean and model permissions that action needs. The map is filled from every Action in the
 * project, widened by the process-bean generators of each model the actions refer to, and read
 * when each grant is written.
 */
package jp.dravovio.jfc.gen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.gen.appschema.Acl;
import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Conditionlist;
import jp.dravovio.jfc.gen.appschema.Dataitem;
import jp.dravovio.jfc.gen.appschema.Datalist;
import jp.dravovio.jfc.gen.appschema.IModelChoice;
import jp.dravovio.jfc.gen.appschema.IProjectChoice;
import jp.dravovio.jfc.gen.appschema.IRNode;
import jp.dravovio.jfc.gen.appschema.Model;
import jp.dravovio.jfc.gen.appschema.Modelitem;
import jp.dravovio.jfc.gen.appschema.Permission;
import jp.dravovio.jfc.gen.appschema.Principal;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.gen.appschema.Relation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * JAAS用のSubject Based Policyファイルを生成するクラス．
 * Tomcat4用
 */
public class JAASPolicyGenerator_Tomcat4 extends JAASPolicyGenerator {

    /**
     * Shared by the outer class and the static nested PermissionWrapper, which logs permissions
     * that lack a name or action; the outer class logs broken model references.
     */
    private static final Logger logger = LogManager.getLogger(JAASPolicyGenerator_Tomcat4.class);

    /**
     * プロセスビーンジェネレータマップ(モデルIDをキーにしてプロセスビーンジェネレータ List が取得できるマップ)
     */
    private ProcessBeanGeneratorMap pgenMap = null;

    /**
     * プロジェクトと権限情報を指定してインスタンスを生成します．
     *
     * @param project プロジェクト項目
     * @param acl 権限情報
     * @param pgenMap プロセスビーンジェネレータマップ(モデルIDをキーにしてプロセスビーンジェネレータ List が取得できるマップ)
     */
    public JAASPolicyGenerator_Tomcat4(Project project, Acl acl,
            ProcessBeanGeneratorMap pgenMap) {
        super(project, acl);
        // Read only while the action permission map is built, where it gives the process-bean
        // generators for each referenced model id.
        this.pgenMap = pgenMap;
    }

    /**
     * 出力ファイル名のサフィックス[.xml]を返します．
     * @return 出力ファイル名のサフィックス[.xml]
     */
    public String getFileSuffix() {
        return ".xml";
    }

    /**
     * 出力ファイル名[subjectpolicy]を返します．
     * @return 出力ファイル名[subjectpolicy]
     */
    public String getFilename() {
        // With getFileSuffix this gives the output name subjectpolicy.xml.
        return "subjectpolicy";
    }

    /**
     * コメント文字を返します．
     * @return XML コメントの説明文 + {@linkplain JavaSourceGenerator#CR}
     */
    public String getCommentStr() {
        // Written right after the XML declaration in process0, so the comment ends with CR to put
        // the root element on its own line.
        StringBuilder sb = new StringBuilder();
        sb.append("<!--");
        sb.append(" Subject-Based Access Control Policy for the JFC Application");
        sb.append(" -->");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * テキスト生成処理
     * @return 生成されたポリシー XML
     */
    public String process0() {
        // Steps run in a fixed order: declaration and comment, then the implied-permission map,
        // then the all-users principal, then sorting, and only then the grants.
        StringBuilder sb = new StringBuilder();
        // XML 宣言
        String enc = JavaSourceGenerator.getEncoding(project);
        // The declared encoding comes from the project settings that JavaSourceGenerator also
        // reads, so the header matches the encoding the file is written in.
        sb.append("<?xml version=\"1.0\" encoding=\"");
        sb.append(enc);
        sb.append("\" ?>");
        sb.append(CR);

        sb.append(getCommentStr());

        // principal 情報
        Principal[] principals = acl.getPrincipal();
        // アクション権限情報マップ
        Map action_perm_map = createActionPermissionMap();

        // jshparam_all_users プリンシパルには全ユーザ共通の権限を与える．
        principals = addAllUsersPrincipal(principals, action_perm_map);

        // プリンシパルのIDのソート
        Arrays.sort(principals, new PrincipalComparator());

        // Grants follow the order set by PrincipalComparator, so the output order does not depend
        // on the order of principals in the ACL.
        sb.append("<subjectpolicy>");
        sb.append(CR);

        for(int i=0;i<principals.length;i++) {
            Principal principal = principals[i];
            String id = principal.getPrincipalId();
            Permission[] permissions = principal.getPermission();
            // A principal with a null or empty permission array gets no grant element at all, not
            // an empty one.
            if ((permissions == null) || (permissions.length <= 0)) { continue; }

            sb.append("  ");
            sb.append("<grant>");
            sb.append(CR);

            sb.append("    ");
            sb.append("<principalinfo>");
            sb.append(CR);

            sb.append("      ");
            sb.append("<classname>");
            // Every grant uses the same principal class, and only the name element tells
            // principals apart.
            sb.append("jp.dravovio.jfc.JFCAppPrincipal");
            sb.append("</classname>");
            sb.append(CR);

            sb.append("      ");
            sb.append("<name>");
            sb.append(id);
            sb.append("</name>");
            sb.append(CR);

            sb.append("    ");
            sb.append("</principalinfo>");
            sb.append(CR);
            sb.append(CR);

            // Writes this principal's sorted permissions, then the implied ones it does not
            // already hold.
            outputPermissioninfo(sb, permissions, action_perm_map);

            sb.append("  ");
            sb.append("</grant>");
            sb.append(CR);
            sb.append(CR);
        }
        sb.append("</subjectpolicy>");
        sb.append(CR);

        return sb.toString();
    }

    /**
     * プリンシパル情報に全ユーザ用プリンシパル情報を追加する．
     * @param principals プリンシパル情報
     * @param action_perm_map アクション権限情報マップ
     * @return プリンシパル情報
     */
    protected Principal[] addAllUsersPrincipal(Principal[] principals, Map action_perm_map) {
        // A null ACL principal list is treated as empty, so the all-users principal is still
        // created and returned alone.
        if (principals == null) {
            principals = new Principal[0];
        }
        // Only the first principal with the id jshparam_all_users is used; any later duplicates
        // keep their permissions unchanged.
        Principal target = null;
        for (Principal principal: principals) {
            if ("jshparam_all_users".equals(principal.getPrincipalId())) {
                target = principal;
                break;
            }
        }
        // A missing all-users principal is created with No -1 and placed at index 0 in a new array
        // one slot longer; for example, 3 principals become 4 with the new one first.
        if (target == null) {
            target = new Principal();
            target.setPrincipalId("jshparam_all_users");
            target.setNo(-1);
            Principal[] tmp_principals = new Principal[principals.length + 1];
            tmp_principals[0] = target;
            System.arraycopy(principals, 0, tmp_principals, 1, principals.length);
            principals = tmp_principals;
        }

        // The common grant is the juser show process-bean permission plus every permission the
        // juser model's items need for related data.
        Collection col = new ArrayList();
        // juser の show プロセスビーン権限を取得
        Permission pbean_perm = AppSchemaUtil.getProcessBeanPermission(null, project, "juser", "show");
        if (pbean_perm != null) {
            col.add(new PermissionWrapper(pbean_perm));
        }
        // This argument must be a Model, so the (Collection, Model) overload runs, not the one
        // taking an Action.
        addModelPermission(col, AppSchemaUtil.getModel(project, "juser"));

        // 追加する権限と既存の権限をソートして重複を排除する
        Set<PermissionWrapper> set = new TreeSet<PermissionWrapper>(col);
        // The TreeSet compares wrappers by name and then action, so an existing permission equal
        // to an added one is kept only once, and the result is sorted.
        for (Permission permission: target.getPermission()) {
            set.add(new PermissionWrapper(permission));
        }
        // The permissions are replaced with the merged set, so the principal ends up with sorted,
        // duplicate-free permissions.
        target.clearPermission();
        for (PermissionWrapper wrapper: set) {
            target.addPermission(wrapper.getPermission());
        }
        return principals;
    }

    /**
     * アクション権限を出力する．
     * @param sb 文字列バッファ
     * @param permissions 権限情報
     * @param action_perm_map アクション権限情報マップ
     */
    private void outputPermissioninfo(StringBuilder sb, Permission[] permissions, Map action_perm_map) {
        // 出力済みの権限と追加出力する権限を List と Set に分けて管理する
        List sep_permwrapper = new ArrayList();
        // A LinkedHashSet drops repeated implied permissions but keeps them in the order first
        // found, which fixes their output order.
        LinkedHashSet permwrappers = new LinkedHashSet();
        // This sorts the caller's array in place by name and then action, so the explicit
        // permissions are written in that order.
        Arrays.sort(permissions, new PermissionComparator());

        // Each explicit permission is written whole, then split into one permission per action
        // token so each token can be looked up in the map.
        for(int j=0;j<permissions.length;j++) {
            Permission permission = permissions[j];

            outputPermissioninfo(sb, permission);
            Permission[] sep_perms = separatePermission(permission);
            for(int i=0;i<sep_perms.length;i++) {
                Permission sep_perm = sep_perms[i];
                PermissionWrapper permwrapper = new PermissionWrapper(sep_perm);
                sep_permwrapper.add(permwrapper);
                // Lookups go one action token at a time, so only map keys whose action equals that
                // single token match; for example, (emp, update) finds the key for (emp, update).
                Collection col = (Collection) action_perm_map.get(permwrapper);
                if (col != null) { permwrappers.addAll(col); }
            }
        }
        // Implied permissions the principal already holds, compared per action token, are removed
        // so they are not written twice.
        permwrappers.removeAll(sep_permwrapper);
        // With nothing implied left, the method returns before the separator, so the grant has no
        // trailing blank line.
        if (permwrappers.size() == 0) { return; }

        // A blank line sets the implied permissions apart from the principal's explicit ones in
        // the output.
        sb.append(CR); // 上の出力されたものと下を区切る

        // Implied permissions can themselves hold comma-separated actions and are written as they
        // are, without splitting.
        for(Iterator i=permwrappers.iterator(); i.hasNext();) {
            PermissionWrapper permwrapper = (PermissionWrapper) i.next();
            Permission permission = permwrapper.getPermission();
            outputPermissioninfo(sb, permission);
        }
    }

    /**
     * アクション権限を出力する．
     * @param sb 文字列バッファ
     * @param permission 権限情報
     */
    private void outputPermissioninfo(StringBuilder sb, Permission permission) {
        // Only a permission whose name and action are both blank is skipped; one of the two is
        // enough for an entry to be written.
        String name = permission.getName();
        String action = permission.getAction();
        if (StringUtils.isBlank(name) && StringUtils.isBlank(action)) { return; } // name も action も空なら出力しない
        sb.append("    ");
        sb.append("<permissioninfo>");
        sb.append(CR);

        sb.append("      ");
        sb.append("<classname>");
        sb.append("jp.dravovio.jfc.JFCAppPermission");
        sb.append("</classname>");
        sb.append(CR);

        sb.append("      ");
        sb.append("<name>");
        sb.append(name);
        sb.append("</name>");
        sb.append(CR);

        sb.append("      ");
        sb.append("<actions>");
        sb.append(action);
        sb.append("</actions>");
        sb.append(CR);

        sb.append("    ");
        sb.append("</permissioninfo>");
        sb.append(CR);
    }

    /**
     * Permission 情報をアクション権限単位で分類する
     * @param perm 権限情報
     * @return Permission 配列
     */
    private Permission[] separatePermission(Permission perm) {
        // The action must be non-null because StringTokenizer reads it directly; each permission
        // returned has one token and the original name.
        String name = perm.getName();
        String actions = perm.getAction();
        ArrayList list = new ArrayList();
        // StringTokenizer treats runs of commas as one separator; for example, "show,,update"
        // gives two permissions, (name, show) and (name, update).
        StringTokenizer st = new StringTokenizer(actions, ",");
        while (st.hasMoreTokens()) {
            String action = st.nextToken();
            if(action.length() == 0) { continue; }
            Permission newperm = new Permission();
            newperm.setName(name);
            newperm.setAction(action);
            list.add(newperm);
        }
        return (Permission[]) list.toArray(new Permission[list.size()]);
    }

    /**
     * アクション権限情報マップを生成する．
     *
     * @return アクション権限情報マップ
     */
    private Map createActionPermissionMap() {
        Map map = new LinkedHashMap(); // 登録順を保持する
        IProjectChoice[] ipc = project.getContent();
        // A project with no content gives an empty map, so no grant gets implied permissions.
        if (ipc == null) { return map; }

        // This set makes each referenced model's generators widen the map only once, even when
        // several actions refer to the same model id.
        Set<String> processedIdSet = new HashSet<String>();
        for(int i=0;i<ipc.length;i++) {
            if (!(ipc[i] instanceof Action)) { continue; }

            Action _action = (Action) ipc[i];
            // The action's own entry is added first so that its key can also receive generator
            // permissions in the loop below.
            addActionPermissionMap(map, (Action) ipc[i]);

            // 同一のIDが複数回出現する可能性を考慮している
            String sid = _action.getIdref();
            // System models and actions without an idref are not widened by generator permissions.
            if (sid != null && !JFCUtils.isSystemModel(sid) && !processedIdSet.contains(sid)) {
                List pgenList = pgenMap.getProcessBeanList(sid);
                for(Iterator pgen_it=pgenList.iterator(); pgen_it.hasNext();) {
                    ProcessBeanGenerator pgen = (ProcessBeanGenerator)pgen_it.next();
                    // プロセスビーンジェネレータに対応するアクション
                    Action __action = pgen.getAction();
                    // sid をモデルIDとして，アクションタイプに対応するプロセスビーン権限を取得する
                    Permission __permission = AppSchemaUtil.getProcessBeanPermission(__action, project, sid, pgen.getActionType());

                    if (__permission != null) {
                        // This scans every key added so far and adds the generator's permission to
                        // each entry whose key has the same name, whatever that key's action is.
                        for(Object key: map.keySet()) {
                            if (key instanceof PermissionWrapper) {
                                // 同じ名前の権限をキーに持つコレクションへ追加する
                                PermissionWrapper perm_wp = (PermissionWrapper) key;
                                if(perm_wp.getPermission().getName().equals(__permission.getName())) {
                                    Collection col = (Collection) map.get(perm_wp);
                                    PermissionWrapper p_wp = new PermissionWrapper(__permission);
                                    // The contains check keeps a permission from being added twice
                                    // to one entry; duplicates from addActionPermissionMap itself
                                    // are not removed here.
                                    if (!(col.contains(p_wp))) {
                                        col.add(p_wp);
                                    }
                                }
                            }
                        } // for map.keySet 終わり
                    } // if __permission != null 終わり
                }
                // The id is marked only after all its generators have run, so repeated idrefs
                // later in the project are skipped.
                processedIdSet.add(sid);
            } // if sid != null 終わり

        }
        return map;
    }

    /**
     * アクション権限情報マップを生成する．
     * @param map アクション権限情報マップ
     * @param action アクション
     */
    private void addActionPermissionMap(Map map, Action action) {
        // アクションの権限
        Permission action_perm = AppSchemaUtil.getActionPermission(action);
        // Actions with no permission, or with both name and action blank, get no map entry.
        if (action_perm == null) { return; }
        // name も action もなければ意味のない情報なので排除する
        if ((StringUtils.isBlank(action_perm.getName()) && StringUtils.isBlank(action_perm.getAction()))) { return; }

        PermissionWrapper action_perm_wp = new PermissionWrapper(action_perm);
        Collection col;
        // Two actions with equal permissions share one entry, and the needs of both are added to
        // the same collection.
        if (map.containsKey(action_perm_wp)) {
            col = (Collection) map.get(action_perm_wp);
        }
        else {
            col = new ArrayList();
            map.put(action_perm_wp, col);
        }
        // プロセスビーン権限追加
        Permission pbean_perm = AppSchemaUtil.getProcessBeanPermission(action);
        // The action's own process-bean permission comes first in its implied list.
        if (pbean_perm != null) {
            col.add(new PermissionWrapper(pbean_perm));
        }

        // Some action types need extra process-bean permissions on the same model; for example, an
        // uploadUpdate action adds show, insert and update for its idref.
        String action_type = action.getType();

        // update は show の権限が必要
        if ("update".equals(action_type)) {
            pbean_perm = AppSchemaUtil.getProcessBeanPermission(null, project, action.getIdref(), "show");
            if (pbean_perm != null) { col.add(new PermissionWrapper(pbean_perm)); }
        }
        // showList は getCount の権限が必要
        else if ("showList".equals(action_type)) {
            pbean_perm  = AppSchemaUtil.getProcessBeanPermission(null, project, action.getIdref(), "getCount");
            if (pbean_perm != null) { col.add(new PermissionWrapper(pbean_perm)); }

            // Only a showList on the model id jholiday also needs showArray.
            if ("jholiday".equals(action.getIdref())) {
                pbean_perm = AppSchemaUtil.getProcessBeanPermission(null, project, action.getIdref(), "showArray");
                if (pbean_perm != null) { col.add(new PermissionWrapper(pbean_perm)); }
            }
        }
        // uploadUpdate は show, insert, update の権限が必要
        else if ("uploadUpdate".equals(action_type)) {
            pbean_perm = AppSchemaUtil.getProcessBeanPermission(null, project, action.getIdref(), "show");
            if (pbean_perm != null) { col.add(new PermissionWrapper(pbean_perm)); }

            pbean_perm = AppSchemaUtil.getProcessBeanPermission(null, project, action.getIdref(), "insert");
            if (pbean_perm != null) { col.add(new PermissionWrapper(pbean_perm)); }

            pbean_perm = AppSchemaUtil.getProcessBeanPermission(null, project, action.getIdref(), "update");
            if (pbean_perm != null) { col.add(new PermissionWrapper(pbean_perm)); }
        }

        // モデルに対する権限
        addModelPermission(col, action);

        // FK表示のために必要な別テーブル情報ロードの権限
        addForeignKeyPermission(col, action);

        // ワークフロー対象モデルの場合，ワークフロー設定の権限を追加
        IRNode node = action.getIdrefAsIRNode();
        // Workflow permissions are added only when the action's idref resolves to a Model whose
        // workflow flag is true.
        if (node != null && node instanceof Model) {
            Model smodel = (Model) node;
            if (smodel.getWorkflow()) {
                addWorkflowSettingPermission(col, action);
            }
        }
    }

    /**
     * モデルデータ操作に必要な別モデルのデータ操作権限を追加する．
     * @param col 権限コレクション
     * @param action アクション
     */
    private void addModelPermission(Collection col, Action action) {
        // Both the action's own model and the model of its condition list add the permissions that
        // their items' related data needs.
        IRNode node = action.getIdrefAsIRNode();
        if (node != null && node instanceof Model) {
            Model smodel = (Model) node;
            addModelPermission(col, smodel);
        }

        // 条件リストのモデルに対する権限
        Conditionlist conditionlist = AppSchemaUtil.getConditionlist(action);
        // The condition list's model is handled only when its idref resolves to a Model.
        if (conditionlist != null) {
            node = conditionlist.getIdrefAsIRNode();
            if (node != null && node instanceof Model) {
                Model cmodel = (Model) node;
                addModelPermission(col, cmodel);
            }
        }
    }

    /**
     * モデルアイテムに必要な別モデルのデータ操作権限を追加する．
     * @param col 権限コレクション
     * @param smodel モデル
     */
    private void addModelPermission(Collection col, Model smodel) {
        // Only Modelitem entries are looked at, and a model with no content adds nothing.
        IModelChoice[] imc = smodel.getContent();
        if (imc == null) { return; }
        for(int i=0;i<imc.length;i++) {
            if (!(imc[i] instanceof Modelitem)) { continue; }
            Modelitem mitem = (Modelitem) imc[i];
            // Items whose srcgen is "model" are skipped and add no permissions.
            if ("model".equals(mitem.getSrcgen())) { continue; }

            addStorerefPermission(col, mitem);
            addDualinputPermission(col, smodel, mitem);
        }
    }

    /**
     * ノードが storeref の場合，リレーション先のデータ権限を追加する．
     * @param col 権限コレクション
     * @param mitem モデルアイテム情報
     */
    private void addStorerefPermission(Collection col, Modelitem mitem) {
        // Only storeref items that use relax and are not generated need read access to another
        // model.
        if (!(mitem.getType().equals("storeref"))) { return; }
        if (!mitem.getUseRelax()) { return; }
        if (mitem.getGeneration()) { return; }

        // A relation that is not of type ref gives read access straight to its target model.
        Relation relation = AppSchemaUtil.getRelationTypeExceptRef(mitem);
        if (relation != null) {
            addStorerefPermission(col, relation.getIdref());
        } else {
            // For a ref relation the target model gets read access too, and then the item named by
            // the relation in that model is checked in turn.
            relation = AppSchemaUtil.getRelationTypeIsRef(mitem);

            // ref リレーション先モデルの権限
            addStorerefPermission(col, relation.getIdref());

            // ref リレーション先のモデルアイテムについても再帰的に権限を追加
            Modelitem ref_mitem = AppSchemaUtil.getModelitem(relation.getName(), (Model)relation.getIdrefAsIRNode());
            // The recursion stops at the first item in the chain that is not a storeref, does not
            // use relax, or is generated.
            addStorerefPermission(col, ref_mitem);
        }
    }

    /**
     * リレーション先モデルの show, showList の権限を追加する．
     * @param col 権限コレクション
     * @param refsmodelid リレーション先のモデルID
     */
    private void addStorerefPermission(Collection col, String refsmodelid) {
        // Read access here means the show and showList process-bean permissions; each one that
        // resolves to null is left out.
        Permission pbean_perm = AppSchemaUtil.getProcessBeanPermission(null, project, refsmodelid, "show");
        if (pbean_perm != null) { col.add(new PermissionWrapper(pbean_perm)); }
        pbean_perm = AppSchemaUtil.getProcessBeanPermission(null, project, refsmodelid, "showList");
        if (pbean_perm != null) { col.add(new PermissionWrapper(pbean_perm)); }
    }

    /**
     * 選択系UIのためにモデルの権限が必要な場合，データの権限を追加する．
     * @param col 権限コレクション
     * @param smodel モデル
     * @param mitem モデルアイテム情報
     */
    private void addDualinputPermission(Collection col, Model smodel, Modelitem mitem) {
        // combo の場合のみ showList が必要
        if (!("combo".equals(mitem.getDualinputmethod())) ) { return; }
        // The showList needed is for the item's own model, found by smodel.getId(), not for a
        // related model.
        Permission pbean_perm = AppSchemaUtil.getProcessBeanPermission(null, project, smodel.getId(), "showList");
        if (pbean_perm != null) { col.add(new PermissionWrapper(pbean_perm)); }
    }

    /**
     * 外部キーテーブル参照を伴う場合に権限を追加する．
     * @param col 権限コレクション
     * @param action アクション
     */
    private void addForeignKeyPermission(Collection col, Action action) {
        // An action with no data list, or a data list with no items, adds nothing.
        Datalist datalist = AppSchemaUtil.getDatalist(action);
        if (datalist == null) { return; }

        Dataitem[] dataitems = datalist.getDataitem();
        if (dataitems == null) { return; }

        // Each data item is checked both as array2list and as reverse; at most one of the two
        // matches its type.
        for(int i=0;i<dataitems.length;i++) {
            Dataitem dataitem = dataitems[i];

            addForeignKeyPermission(col, action, dataitem);

            // 逆参照
            addReversePermission(col, action, dataitem);
        }
    }

    /**
     * array2list の場合，参照先のモデルに必要な権限を追加する．
     * @param col 権限コレクション
     * @param action アクション
     * @param dataitem データアイテム
     */
    private void addForeignKeyPermission(Collection col, Action action, Dataitem dataitem) {
        // Only array2list data items add permissions here, and only when the action's idref
        // resolves to a Model.
        String dataitem_type = dataitem.getType();
        if (!("array2list".equals(dataitem_type))) { return; }

        IRNode node = action.getIdrefAsIRNode();
        if (!(node != null && node instanceof Model)) { return; }
        Model smodel = (Model) node;

        // The data item's idref must resolve to a Model, then that model's idref, then that one's
        // idref, three steps in all; any broken step is logged with the two ids involved and adds
        // nothing.
        node  = dataitem.getIdrefAsIRNode();
        if (!(node != null && node instanceof Model)) {
            Object[] o = {action.getId(), dataitem.getIdref()};
            logger.error(rman.getValue("value.null.relateddata", o));
            return;
        }
        Model ref_lpmodel = (Model)node;
        // This is the second step of the chain.
        node = ref_lpmodel.getIdrefAsIRNode();
        if (!(node != null && node instanceof Model)) {
            Object[] o = {ref_lpmodel.getId(), ref_lpmodel.getIdref()};
            logger.error(rman.getValue("value.null.rmodel", o));
            return;
        }
        Model ref_lmodel = (Model)node;
        // This is the third and last step; its model is the one that receives showArray.
        node = ref_lmodel.getIdrefAsIRNode();
        if (!(node != null && node instanceof Model)) {
            Object[] o = {ref_lmodel.getId(), ref_lmodel.getIdref()};
            logger.error(rman.getValue("value.null.rmodel", o));
            return;
        }
        Model ref_smodel = (Model)node;

        // Only the model at the end of the chain gets showArray, not the two models in between.
        Permission pbean_perm = AppSchemaUtil.getProcessBeanPermission(
                null, project, ref_smodel.getId(), "showArray");
        if (pbean_perm != null) {
            col.add(new PermissionWrapper(pbean_perm));
        }
    }

    /**
     * 逆参照(reverse)の場合，参照先モデルの showArray の権限を追加します．
     * idref が "_lp" で終わる場合はそれを除いたものをモデルIDとします．
     *
     * @param col 権限コレクション
     * @param action アクション
     * @param dataitem データアイテム
     */
    private void addReversePermission(Collection col, Action action, Dataitem dataitem) {
        // 逆参照じゃない場合関係なし
        String dataitem_type = dataitem.getType();
        // Reverse items add showArray on the model their idref names, with one trailing "_lp"
        // removed.
        if (!("reverse".equals(dataitem_type))) { return; }
        String idref = dataitem.getIdref();
        // For example, "dept_lp" becomes "dept", while "dept" is used unchanged.
        if (idref.endsWith("_lp")) {
            idref = idref.substring(0, idref.length() - "_lp".length());
        }

        Permission pbean_perm = AppSchemaUtil.getProcessBeanPermission(null, project, idref, "showArray");
        if (pbean_perm != null) {
            col.add(new PermissionWrapper(pbean_perm));
        }
    }

    /**
     * ワークフローの設定に必要な権限を追加する（insert, show アクションのみ）
     * <ul>
     * <li>jfcworkstate の登録
     * <li>jfcworkflow_setting の参照
     * <li>jfcmailtemplate の参照
     * </ul>
     * @param col 権限コレクション
     * @param action アクション
     */
    private void addWorkflowSettingPermission(Collection col, Action action) {
        String action_type = action.getType();

        // Workflow setting permissions are needed only by insert and show actions on a workflow
        // model.
        if (!("insert".equals(action_type) || "show".equals(action_type))) {
            return;
        }
        // These permissions are built directly with fixed names and actions, so they are added
        // even if the project defines no process beans for these models.
        Permission permission = new Permission();
        permission.setName("jfcworkstate");
        permission.setAction("pbean_insert");
        col.add(new PermissionWrapper(permission));

        permission = new Permission();
        permission.setName("jfcworkstate");
        permission.setAction("insert");
        col.add(new PermissionWrapper(permission));
        // Each workflow model also adds the permissions its own items need for related data, in
        // the same way as for an action's model.
        addModelPermission(col, AppSchemaUtil.getModel(project, "jfcworkstate"));

        permission = new Permission();
        permission.setName("jfcworkflow_setting");
        permission.setAction("pbean_showArray");
        col.add(new PermissionWrapper(permission));
        addModelPermission(col, AppSchemaUtil.getModel(project, "jfcworkflow_setting"));

        permission = new Permission();
        permission.setName("jfcmailtemplate");
        permission.setAction("pbean_show");
        col.add(new PermissionWrapper(permission));
        addModelPermission(col, AppSchemaUtil.getModel(project, "jfcmailtemplate"));
    }

    /**
     * 権限保持クラス
     */
    private static class PermissionWrapper implements Comparable {

        /**
         * Two wrappers are equal when their name and action are equal, which makes them usable as
         * map keys and set members; the wrapped Permission itself is not compared.
         */
        private Permission perm;

        PermissionWrapper(Permission perm) {
            this.perm = perm;
            // A permission with a null name or action is still wrapped, and only a warning is
            // logged.
            if (perm.getName() == null || perm.getAction() == null) {
                logger.warn("illegal permission " + perm);
            }
        }

        public Permission getPermission() {
            return perm;
        }

        /**
         * Nulls are compared safely: two null names count as equal, and a null name never equals a
         * non-null one; actions are compared the same way.
         */
        public boolean equals(Object obj) {
            if (!(obj != null && obj instanceof PermissionWrapper)) {
                return false;
            }

            Permission dst = ((PermissionWrapper) obj).getPermission();
            if (getPermission().getName() == null) {
                if (dst.getName() != null) {
                    return false;
                }
            } else if (!getPermission().getName().equals(dst.getName())) {
                return false;
            }

            if (getPermission().getAction() == null) {
                if (dst.getAction() != null) {
                    return false;
                }
            } else if (!getPermission().getAction().equals(dst.getAction())) {
                return false;
            }

            return true;
        }

        /**
         * The hash is the sum of the name and action hashes, with null counted as 0, so equal
         * wrappers always have equal hashes.
         */
        public int hashCode() {
            int code = 0;
            if (getPermission().getName() != null) {
                code += getPermission().getName().hashCode();
            }
            if (getPermission().getAction() != null) {
                code += getPermission().getAction().hashCode();
            }
            return code;
        }

        /**
         * Orders by name and then action; any argument that is not a PermissionWrapper compares as
         * smaller (-1).
         */
        public int compareTo(Object obj) {
            if (!(obj != null && obj instanceof PermissionWrapper)) {
                return -1;
            }

            Permission dst = ((PermissionWrapper) obj).getPermission();

            if (getPermission() == null) {
                logger.info("getPermission() == null");
            }
            if (getPermission().getName() == null) {
                logger.info("getPermission().getName() == null");
            }
            // With non-null names and actions, a result of 0 here means equals is true, so TreeSet
            // and HashSet find the same duplicates.
            int i = getPermission().getName().compareTo(dst.getName());
            if (i != 0) {
                return i;
            }

            return getPermission().getAction().compareTo(dst.getAction());
        }

    }

    /**
     * 権限のソート（名前，アクションの文字列順）
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    private static class PermissionComparator implements Comparator<Permission> {
        /**
         * Used to sort each principal's permissions before output; names and actions are compared
         * as strings.
         */
        public int compare(Permission o1, Permission o2) {
            int i = o1.getName().compareTo(o2.getName());
            if (i != 0) { return i; }

            return o1.getAction().compareTo(o2.getAction());
        }

    }

    /**
     * プリンシパルIDのソート
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    private static class PrincipalComparator implements Comparator<Principal> {
        public int compare(Principal o1, Principal o2) {
            // Sorts principals by ascending getId; the difference of the two ids is the result.
            return o1.getId() - o2.getId();
        }
    }
}
