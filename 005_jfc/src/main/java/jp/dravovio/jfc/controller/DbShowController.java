/*
 * Shows one stored record and builds the breadcrumb node that leads back to it. do_show takes a
 * key string or a record from p.o, loads the record through the entity service, runs each child
 * data item, and puts the record, its presentation bean and the key into request attributes. It
 * also saves the key in appMap under status plus "_" plus key name, where getPankuzuNode can later
 * find it. getRest exposes the same attributes as a map for REST calls, and the getFileRest
 * overloads use that map to stream an attached file. Subclasses supply the model id and the
 * primary key column names, reference names and types.
 */
package jp.dravovio.jfc.controller;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.JFCAppPermission;
import jp.dravovio.jfc.PankuzuNode;
import jp.dravovio.jfc.PrimaryKeyUtils;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.app.EntityHelper;
import jp.dravovio.jfc.app.PresentationPHelper;
import jp.dravovio.util.SourceGeneratorUtil;
import jp.dravovio.util.StringUtil;
import jp.dravovio.util.WebStringEncodeUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.http.ResponseEntity;

/**
 * Controller to provide "show" function for one entity.
 *
 * @see DbShowBaseController
 * @param <E> The entity type
 * @param <Ep> The presentation Bean type
 * @param <PK> The primary key type
 */
public abstract class DbShowController<E extends ContainerBase<E>, Ep, PK extends Serializable>
        extends DbShowBaseController<E, PK>
        implements RetrieveDataSource<E> {

    /**
     * Turns a record into its key string and a key string into a PK; must be set before do_show or
     * the file REST methods run.
     */
    private EntityHelper<E, PK> entityHelper;
    /**
     * Builds the presentation bean from a record (s2p) and finds attached files and their names
     * for getFileRest.
     */
    private PresentationPHelper<E, Ep> pHelper;

    public void setEntityHelper(EntityHelper<E, PK> helper) {
        this.entityHelper = helper;
    }

    public EntityHelper<E, PK> getEntityHelper() {
        return entityHelper;
    }

    public void setPHelper(PresentationPHelper<E, Ep> helper) {
        this.pHelper = helper;
    }

    public PresentationPHelper<E, Ep> getPHelper() {
        return pHelper;
    }

    /**
     * Starts as an empty immutable list, so do_show sets up no children until a list is injected;
     * the setter keeps the list it is given.
     */
    private List<DbShowControllerDataitem<E>> dataitemList = Collections.emptyList();
    public void setDbShowControllerDataitem(List<DbShowControllerDataitem<E>> dataitemList1) {
        dataitemList = dataitemList1;
    }
    public List<DbShowControllerDataitem<E>> getDbShowControllerDataitem() {
        return dataitemList;
    }

    final static private Logger logger =
        Logger.getLogger(DbShowController.class);

    // 処理概要のリソースキー取得
    @Override
    public String getDescriptionResourceKey(ActionParameter p) {
        // Appends the suffix from getModelIdDescriptionResourceKey, which by default is the model
        // id passed through StringUtil.capFirst.
        return "__jfc_pankuzu.show" + getModelIdDescriptionResourceKey();
    }

    // 画面の権限の取得
    @Override
    public Permission getPermission() {
        // Viewing the screen needs the "select" action on the name returned by
        // getModelIdPermission, which defaults to the model id.
        return new JFCAppPermission(getModelIdPermission(), "select");
    }

    @Override
    abstract public String getModelId();
    /**
     * A new util is built on every call and given this controller as its data source, so no state
     * is kept between calls.
     */
    public RetrieveDataUtil<E> getRetrieveDataUtil() {
        RetrieveDataUtil<E> util = new RetrieveDataUtil<E>();
        util.setRetrieveDataSource(this);
        return util;
    }

    // パンくずリストのためのPankuzuNodeを取得
    // パンくずリストにパラメータのMapが保存されている
    @Override
    public PankuzuNode getPankuzuNode(ActionParameter p) {
        // The three arrays are read in parallel by index and are assumed to be the same length. A
        // one-column key takes the simpler overload, and any other length, including zero, takes
        // the composite one.
        String[] pkeynames = getPrimaryKeyModelitemName();
        String[] pkeyrefnames = getPrimaryKeyRefName();
        String[] pkeytypes = getPrimaryKeyType();
        if (pkeynames.length == 1) {
            return getPankuzuNode(p, pkeynames[0], pkeyrefnames[0], pkeytypes[0]);        
        }
        return getPankuzuNode(p, pkeynames, pkeyrefnames, pkeytypes);
    }

    // パンくずリストにパラメータのMapが保存されている
    public PankuzuNode getPankuzuNode(ActionParameter p, String[] pkeynames, String[] pkeyrefnames, String[] pkeytypes) {
        // conname is the parameter name for the whole composite key, and conname1s holds the full
        // name of each column in key order.
        String conname = getRetrieveDataUtil().createPrimaryKeyName(pkeynames, pkeyrefnames);
        String[] conname1s = new String[pkeynames.length];
        for (int i = 0; i < pkeynames.length; i++) {
            String conname1 = getRetrieveDataUtil().createFullPrimaryKeyName(pkeynames[i], pkeyrefnames[i]);
            conname1s[i] = conname1;
        }
        PankuzuNode pnode = null;

        Map<String,Object> paramMap = new HashMap<String,Object>();
        String name = null;
        String value = null;
        Enumeration<String> e = p.request.getParameterNames();
        while( e.hasMoreElements() ){
            name = e.nextElement();
            boolean isset = false;
            if (conname.equals(name) ) {
                value = p.request.getParameter(name);
                for (String conname1 : conname1s) {
                    // Cuts the composite value at each PKEY_SEPARATOR, one piece per column in
                    // order. Every piece, including the last, must be followed by a separator;
                    // otherwise indexOf returns -1 and substring throws
                    // StringIndexOutOfBoundsException.
                    paramMap.put(conname1, value.substring(0, value.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR())));
                    value = value.substring(value.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) + 1);
                }
                isset = true;
            }
            if (!isset) {
                // If no composite parameter matched, a parameter named exactly after one key
                // column is copied as it is.
                for (String conname1 : conname1s) {
                    if (conname1.equals(name) ) {
                        value = p.request.getParameter(name);
                        paramMap.put(name, value);
                        isset = true;
                    }
                }
            }
            // Handles parameter names that carry the key inside them as ":conname:" followed by
            // the composite value. The value is taken from the name, not from the parameter's
            // value, and the marker must not start at position 0.
            if (!isset && name.indexOf(":"+conname+":") > 0) {
                String pkeyidx = ":" + conname + ":";
                int ptr = name.indexOf(pkeyidx);
                value = name.substring(ptr+pkeyidx.length());
                for (String conname1 : conname1s) {
                    paramMap.put(conname1, value.substring(0, value.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR())));
                    value = value.substring(value.indexOf(PrimaryKeyUtils.PKEY_SEPARATOR()) + 1);
                }
                isset = true;
            }
            if (!isset) {
                for (String conname1 : conname1s) {
                    // Also accepts the model-id-prefixed form, model id plus "$002f" plus the
                    // column name. isset is not set here, but no later check depends on it.
                    if (name.equals(getModelId() + "$002f" + conname1) ) {
                        value = p.request.getParameter(name);
                        paramMap.put(conname1, value);
                    }
                }
            }
            if (name.startsWith("action_ShowPrev") ||
                name.startsWith("action_ShowNext") ) {
                // Previous and next navigation parameters are stored with the fixed value "g", so
                // the breadcrumb repeats that navigation.
                paramMap.put(name, "g");
            }
        }

        // パラメータにない主キーは request attribute、次に appMap から取得する
        for (int i = 0; i < pkeynames.length; i++) {
            String conname1 = conname1s[i];
            if (!paramMap.containsKey(conname1)) {
                Object o = p.request.getAttribute(conname1);
                if (o != null) {
                    paramMap.put(conname1, o);
                } else {
                    o = p.appMap.get(this.getStatus()+"_"+conname1);
                    if (o != null) {
                        paramMap.put(conname1, o);
                    }
                }
            }
        }

        boolean _validFlag = true;
        // Lists the key columns that are still missing after every source has been tried; only a
        // complete key is checked for validity.
        List<String> conname1sList = new ArrayList<String>(Arrays.asList(conname1s));
        conname1sList.removeAll(paramMap.keySet());
        if (conname1sList.size() == 0) {
            for (int i = 0; i < pkeynames.length; i++) {
                String pkeyname = pkeynames[i];
                String pkeytype = pkeytypes[i];
                // Values from request attributes or appMap are cast to String, so a non-String
                // value there throws ClassCastException.
                String _value = (String)paramMap.get(conname1s[i]);
                // Basic types are converted with StringUtil.value and compared with the type's NaN
                // value from SourceGeneratorUtil; other types only need to be non-empty.
                if (SourceGeneratorUtil.isBasicType(pkeytype)) {
                    // 基本型の場合
                    if (StringUtil.value(pkeytype, _value).equals(SourceGeneratorUtil.getNanValue(pkeytype))) {
                        // null or NaN ? -> 戻る用のキーは正当ではない
                        _validFlag = false;
                        break;
                    }                
                } else {
                    if (StringUtils.isEmpty(_value)) {
                        // null or 空文字列? -> 戻る用のキーは正当ではない
                        _validFlag = false;
                        break;
                    }
                }
            }
            if (_validFlag) {
                // すべて有効なのでPankuzuNodeをnewする
                String url = "show" + getModelIdPankuzu();
                if (getWizardTargetitems() != null) {
                    url += "1";
                }
                pnode = new PankuzuNode(getDescription(p),
                                        url,
                                        paramMap);
            } else {
                // 一つでも無効なのでnull
                pnode = null;
            }
        } else {
            // A missing column gives a node with a description but no URL, while a present but
            // invalid value gives null.
            pnode = new PankuzuNode(getDescription(p), null);
        }
        return pnode;
    }

    /**
     * Single-column version of the breadcrumb lookup. Its else-if chain lets one parameter name
     * match at most one form, and a later match overwrites an earlier one in the map.
     */
    public PankuzuNode getPankuzuNode(ActionParameter p, String pkeyname, String pkeyrefname, String pkeytype) {
        String conname1 = getRetrieveDataUtil().createFullPrimaryKeyName(pkeyname, pkeyrefname);
        PankuzuNode pnode = null;

        Map<String,Object> paramMap = new HashMap<String,Object>();
        String name = null;
        String value = null;
        Enumeration<String> e = p.request.getParameterNames();
        while( e.hasMoreElements() ){
            name = e.nextElement();
            if (conname1.equals(name) ) {
                value = p.request.getParameter(name);
                paramMap.put(name, value);
            } else if (name.indexOf(":"+conname1+":") > 0) {
                String pkeyidx = ":" + conname1 + ":";
                int ptr = name.indexOf(pkeyidx);
                value = name.substring(ptr+pkeyidx.length());
                // The key value is taken from the text after ":conname1:" in the parameter name.
                paramMap.put(conname1, value);
            } else if (name.equals(getModelId() + "$002f" + conname1) ) {
                value = p.request.getParameter(name);
                paramMap.put(conname1, value);
            }
            if (name.startsWith("action_ShowPrev") ||
                name.startsWith("action_ShowNext") ) {
                paramMap.put(name, "g");
            }
        }

        // パラメータにない主キーは request attribute、次に appMap から取得する
        if (!paramMap.containsKey(conname1)) {
            Object o = p.request.getAttribute(conname1);
            if (o != null) {
                paramMap.put(conname1, o);
            } else {
                o = p.appMap.get(this.getStatus()+"_"+conname1);
                if (o != null) {
                    paramMap.put(conname1, o);
                }
            }
        }

        boolean _validFlag = true;
        // Present means found in the parameters, the request attribute, or the appMap entry saved
        // by do_show.
        if (paramMap.containsKey(conname1)) {
            // 主キーがパンくずの内容に含まれているので値を検証する
            String _value = (String)paramMap.get(conname1);
            if (SourceGeneratorUtil.isBasicType(pkeytype)) {
                // 基本型の場合
                if (StringUtil.value(pkeytype, _value).equals(SourceGeneratorUtil.getNanValue(pkeytype))) {
                    // null or NaN ? -> 戻る用のキーは正当ではない
                    _validFlag = false;
                }
            } else {
                if (StringUtils.isEmpty(_value)) {
                    // null or 空文字列? -> 戻る用のキーは正当ではない
                    _validFlag = false;
                }
            }
            if (_validFlag) {
                // 有効なのでPankuzuNodeをnewする
                String url = "show" + getModelIdPankuzu();
                if (getWizardTargetitems() != null) {
                    url += "1";
                }
                pnode = new PankuzuNode(getDescription(p),
                                        url,
                                        paramMap);
            } else {
                // 無効なのでnull
                pnode = null;
            }
        } else {
            // 主キーがパンくずの内容に含まれていないのでURLなしのPankuzuNode
            pnode = new PankuzuNode(getDescription(p), null);
        }
        return pnode;
    }

    @Override
    public String getForwardName(String type){
        // Only the "no_data" forward type is mapped, to "noData"; every other type gives null.
        if ("no_data".equals(type)){ return "noData"; }
        return null;
    }

    @Override
    public Object retrieveData(ActionParameter p) {
        // Hooks run around the util's retrieval, which reads this controller back as its
        // RetrieveDataSource.
        retrieveData_first_hook(p);
        Object ret = getRetrieveDataUtil().retrieveData(p);
        retrieveData_finish_hook(p);
        return ret;
    }

    @Override
    public String do_show(ActionParameter p)
        throws IOException, ServletException {
        do_show_first_hook(p);
        do_preprocess(p);

        String pkey = null;
        E entity = null;
        // p.o may hold no key, a key string, or a record whose key string comes from the entity
        // helper; no key goes straight to do_nodata.
        if (p.o == null) {
            return do_nodata(p);
        } else if (p.o instanceof String) {
            pkey = (String) p.o;
        } else {
            E entity2 = (E) p.o;
            pkey = getPrimaryKeyAsString(entity2, p);
        }
        do_show_after_primarykey_hook(p);
        do_show_ready_pbean_hook(p);

        // Any lookup failure is logged and reported as "error.dbaccess" with the exception
        // message. The input forward is returned and no request attributes are set.
        try {
            entity = getEntityService().findById
                    (getPrimarykey(pkey, p));
        } catch (Exception ex) {
            logger.error(ex, ex);
            Object[] ep = {ex.getMessage()};
            p.errors.addJfcerror(getJFCErrorManager().getJfcerror("error.dbaccess", ep, p.locale));
            return getInputForward(p);
        }
        if (entity == null) {
            return do_nodata(p);
        }
        // The record is already a request attribute when the child data items and the later hooks
        // run.
        p.request.setAttribute(getEntityRequestName(), entity);

        // 子供のオブジェクトのセットアップ
        for (DbShowControllerDataitem<E> dataitem : getDbShowControllerDataitem()) {
            this.do_show_child(p, dataitem, entity);
        }

        do_show_before_setattribute_hook(entity, p);

        // The bean is stored under model id plus "_p", and getRest reads it back as "entityp".
        p.request.setAttribute(getPRequestName(), getPHelper().s2p(entity, p, 1));
        String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
        // The key is kept in appMap under status plus "_" plus key name for later requests, and as
        // a request attribute that getRest returns as "pkey".
        p.appMap.put(this.getStatus()+"_"+pkeyname, pkey);
        p.request.setAttribute(pkeyname, pkey);

        do_show_finish_hook(entity, p);
        return this.getInputForward(p);
    }

    /**
     * One call per injected data item, in list order; subclasses can override this to change child
     * setup.
     */
    protected void do_show_child(ActionParameter p, DbShowControllerDataitem<E> dataitem, E entity) {
        dataitem.do_show(p, entity);
    }

    @Override
    protected String getPrimaryKeyAsString(E entity, ActionParameter p) {
        return getEntityHelper().getPrimarykeyAsString(entity, p);
    }

    /**
     * By default p is ignored and the entity helper parses the key string.
     */
    protected PK getPrimarykey(String pkey, ActionParameter p) {
        return getEntityHelper().getPrimarykey(pkey);
    }

    protected String getModelIdDescriptionResourceKey() {
        return StringUtil.capFirst(getModelId());
    }

    protected String getModelIdPermission() {
        return getModelId();
    }

    protected String getModelIdPankuzu() {
        return StringUtil.capFirst(getModelId());
    }

    /**
     * For example, with model id "user" and _ret "x" the name is
     * "__jfc_control.skipBeforeShow_user_x"; a null or blank _ret gives the name without the
     * suffix.
     */
    public String getSkipBeforeShowRequestName(String _ret) {
        final String base = "__jfc_control.skipBeforeShow_" + getModelId();
        if (StringUtils.isBlank(_ret)) {
            return base;
        }
        return base + "_" + _ret;
    }
    /**
     * do_show stores the record under this name and getRest reads it from there.
     */
    public String getEntityRequestName() {
        return getModelId();
    }
    protected String getPRequestName() {
        return getModelId() + "_p";
    }
    @Override
    abstract public String[] getPrimaryKeyModelitemName();
    @Override
    abstract public String[] getPrimaryKeyRefName();
    abstract protected String[] getPrimaryKeyType();
    /**
     * Null by default; a non-null value makes the breadcrumb URL end in "1".
     */
    protected String[][] getWizardTargetitems() { return null; }


    // 閲覧系 Rest の共通処理
    public ResponseEntity<Map<String,Object>> getRest(
        String pkey,
        HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        // An incoming key is placed under "_" plus the key name, while the key returned in the map
        // is read from the attribute without the underscore.
        final String pkeyname = getRetrieveDataUtil().createPrimaryKeyName();
        if (pkey != null) {
            request.setAttribute("_" + pkeyname, pkey);
        }
        // The listener only adds the record, the bean and the key from request attributes to the
        // map; it returns null and leaves the response to callRest.
        return callRest(request, response, new BaseController.CallRestListener () {
                @Override
                public ResponseEntity<Map<String,Object>> afterExecute(
                        HttpServletRequest request,
                        HttpServletResponse response,
                        Map<String,Object> map) {
                    // Entity, Entityp, pkey を Map に追加する
                    map.put("entity", request.getAttribute(getEntityRequestName()));
                    map.put("entityp", request.getAttribute(getPRequestName()));
                    map.put("pkey", request.getAttribute(pkeyname));
                    return null;
                }
            });
    }
    // 閲覧系 Rest のための共通処理 (Attached File 取得用)
    public void getFileRest(HttpServletRequest request,
        HttpServletResponse response,
        String pkey, String pmodelitem, int cnum, String modelitem)
        throws IOException, ServletException {
        ResponseEntity<Map<String, Object>> res = getRest(pkey, request, response);
        Map<String, Object> map = res.getBody();
        @SuppressWarnings("unchecked")
        E entity = (E)map.get("entity");
        @SuppressWarnings("unchecked")
        Ep entityp = (Ep)map.get("entityp");
        // The file is sent only when both the record and its bean were found; otherwise the client
        // gets HTTP 400.
        if (entity != null && entityp != null) {
            PresentationPHelper<E, Ep> phelper = getPHelper();
            // Indexed form: the parent model item and cnum pick one entry before the modelitem
            // field gives the file.
            File file = phelper.getFile(entity, entityp, pmodelitem, cnum, modelitem);
            String filename = phelper.getFilename(entity, entityp, pmodelitem, cnum, modelitem);
            getFileRest(request, response, file, filename);
            logger.debug("file = " + file);
            logger.debug("filename = " + filename);
        } else {
            response.sendError(400);
        }
    }
    // 閲覧系 Rest のための共通処理 (Attached File 取得用)
    public void getFileRest(HttpServletRequest request,
        HttpServletResponse response,
        String pkey, String modelitem)
        throws IOException, ServletException {
        ResponseEntity<Map<String, Object>> res = getRest(pkey, request, response);
        Map<String, Object> map = res.getBody();
        @SuppressWarnings("unchecked")
        E entity = (E)map.get("entity");
        @SuppressWarnings("unchecked")
        Ep entityp = (Ep)map.get("entityp");
        if (entity != null && entityp != null) {
            PresentationPHelper<E, Ep> phelper = getPHelper();
            // Plain form: the modelitem field alone gives the file and the file name.
            File file = phelper.getFile(entity, entityp, modelitem);
            String filename = phelper.getFilename(entity, entityp, modelitem);
            getFileRest(request, response, file, filename);
            logger.debug("file = " + file);
            logger.debug("filename = " + filename);
        } else {
            response.sendError(400);
        }
    }
    // 閲覧系 Rest のための共通処理 (Attached File 取得用)
    private void getFileRest(HttpServletRequest request,
        HttpServletResponse response,
        File file, String filename)
        throws IOException {
        // The content is sent as a generic binary stream shown inline, with a file name encoded
        // for the requesting client.
        response.setContentType("application/octet-stream");
        final String encorded_fname =
                WebStringEncodeUtilities.encodeAttachedFileName(filename, request);
        response.setHeader("Content-disposition", "inline; filename=\""
            + encorded_fname + "\"");
        java.io.BufferedOutputStream output =
            new java.io.BufferedOutputStream(response.getOutputStream());
        // The file is opened before the try block, so an error opening it is thrown as an
        // IOException before any copying starts.
        java.io.BufferedInputStream input =
            new java.io.BufferedInputStream(new java.io.FileInputStream(file));
        // Copies 256 bytes at a time until read returns -1. Both streams are closed in finally,
        // and errors from closing are ignored.
        byte[] buf = new byte[256];
        int len;
        try {
            while ((len = input.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
        } finally {
            try { input.close(); } catch (Exception e) {}
            try { output.close(); } catch (Exception e) {}
        }
    }

}
