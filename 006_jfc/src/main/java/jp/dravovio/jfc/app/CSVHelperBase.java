/*
 * Converts presentation objects of type P into CSV rows and header rows, and parses CSV cells back
 * into those objects; toCsvData obtains P from a container of type S through pHelper.s2p. Nearly
 * every step works by reflection: getter, setter, adder, remover, size and clear method names are
 * derived from item names through SourceGeneratorUtil and invoked with commons-beanutils
 * MethodUtils, and candidate lists come from get<Class>_all methods on the presentation helper.
 * The helper in pHelper also decides column visibility through getControlType, so it must be set
 * before any conversion. Output helpers append to a String list and a parallel storedata list, and
 * the range-recording variants note each item's begin and end index so sortTargetitems can later
 * reorder columns. Parse helpers report problems as Jfcerror entries on p.errors and mostly return
 * whether the model changed.
 */
package jp.dravovio.jfc.app;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.AttachmentFileMap;
import jp.dravovio.jfc.DbUploadUpdateRunnableMonitorFileProcessor.CellAttr;
import jp.dravovio.jfc.DbUploadUpdateRunnableMonitorFileProcessorImpl_Xls.MyCellAttr;
import jp.dravovio.jfc.DbUploadUpdateRunnableMonitorFileProcessorImpl_Xls.XlsCellType;
import jp.dravovio.jfc.FilterManager;
import jp.dravovio.jfc.JFCControlUtil.ControlType;
import jp.dravovio.jfc.JFCErrorManager;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.error.Jfcerror;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.model.JFCPresentationModelitemMultiString;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefBase;
import jp.dravovio.jfc.model.JFCPresentationModelitemStorerefInt;
import jp.dravovio.jfc.model.JFCPresentationModelitemString;
import jp.dravovio.util.ClassUtils;
import jp.dravovio.util.SourceGeneratorUtil;
import jp.dravovio.util.StringFilter;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * S is the container type handed to the presentation helper and P is its presentation counterpart;
 * the reflective helpers below also accept other container and presentation types through their
 * own type parameters.
 */
public class CSVHelperBase<S extends ContainerBase<S>,P> {
    private static final Logger logger = LogManager.getLogger(CSVHelperBase.class);

    /**
     * Shared by almost every method: it supplies control types, the s2p conversion and, by
     * reflective lookup, the get<Class>_all and get<Class>_update candidate methods. It starts as
     * null, so setPresentationHelper must be called first; direct calls such as
     * pHelper.getControlType otherwise fail with NullPointerException.
     */
    protected PresentationPHelper<S,P> pHelper;

    public void setPresentationHelper(final PresentationPHelper<S,P> pHelper)
    {
        this.pHelper=pHelper;
    }


    /**
     * The toCsvData overloads fill in defaults step by step: no entity becomes null, a missing
     * presentation object is built by pHelper.s2p(entity,p,3), a missing column map becomes the
     * empty map, getallmodelitem becomes false, and storedata and targetitems become null, until
     * the seven-argument form is reached.
     */
    public String[] toCsvData(final ActionParameter p)
    {
        return toCsvData((S)null,p);
    }

    public String[] toCsvData(final S entity,final ActionParameter p)
    {
        // Collections.EMPTY_MAP is immutable, so any path reached from here that calls colMap.put
        // would throw UnsupportedOperationException; only reads of colMap are possible with this
        // default.
        return toCsvData(entity,pHelper.s2p(entity,p,3),Collections.EMPTY_MAP,p);
    }
    public String[] toCsvData(final Map colMap,final ActionParameter p)
    {
        return toCsvData((S)null,colMap,p);
    }
    public String[] toCsvData(final S entity,final Map colMap,final ActionParameter p)
    {
        return toCsvData(entity,pHelper.s2p(entity,p,3),colMap,p);
    }
    public String[] toCsvData(final P pr,final Map colMap,final ActionParameter p)
    {
        return toCsvData((S)null,pr,colMap,p);
    }
    public String[] toCsvData(final S entity,final P pr,final Map colMap,final ActionParameter p)
    {
        return toCsvData(entity,pr,colMap,p,false);
    }
    public String[] toCsvData(final P pr,final Map colMap,final ActionParameter p,final boolean getallmodelitem)
    {
        return toCsvData((S)null,pr,colMap,p,getallmodelitem);
    }
    public String[] toCsvData(final S entity,final P pr,final Map colMap,final ActionParameter p,final boolean getallmodelitem)
    {
        return toCsvData(entity,pr,colMap,p,getallmodelitem,null);
    }
    public String[] toCsvData(final S entity,final P pr,final Map colMap,final ActionParameter p,final boolean getallmodelitem,final List<Serializable> storedata)
    {
        return toCsvData(entity,pr,colMap,p,getallmodelitem,storedata,null);
    }
    /**
     * Every toCsvData overload ends here, and in this class that final form yields a zero-length
     * row.
     */
    public String[] toCsvData(final S entity,final P pr,final Map colMap,final ActionParameter p,final boolean getallmodelitem,final List<Serializable> storedata,final Collection<String> targetitems)
    {
        return new String[0];
    }


    /**
     * The toCsvDataMain overloads default the entity to null, getallmodelitem to false and
     * storedata and targetitems to null; unlike toCsvData they take a ready presentation object
     * and no column map.
     */
    public String[] toCsvDataMain(final P pr,final ActionParameter p)
    {
        return toCsvDataMain((S)null,pr,p);
    }
    public String[] toCsvDataMain(final S entity,final P pr,final ActionParameter p)
    {
        return toCsvDataMain(entity,pr,p,false);
    }
    public String[] toCsvDataMain(final P pr,final ActionParameter p,final boolean getallmodelitem)
    {
        return toCsvDataMain((S)null,pr,p,getallmodelitem);
    }
    public String[] toCsvDataMain(final S entity,final P pr,final ActionParameter p,final boolean getallmodelitem)
    {
        return toCsvDataMain(entity,pr,p,getallmodelitem,null);
    }
    public String[] toCsvDataMain(final S entity,final P pr,final ActionParameter p,final boolean getallmodelitem,final List<Serializable> storedata)
    {
        return toCsvDataMain(entity,pr,p,getallmodelitem,storedata,null);
    }
    public String[] toCsvDataMain(final S entity,final P pr,final ActionParameter p,final boolean getallmodelitem,final List<Serializable> storedata,final Collection<String> targetitems)
    {
        return new String[0];
    }
    /**
     * The toCsvDataModelitem overloads return one String array per row for the named model item,
     * defaulting entity to null and getallmodelitem to false; storedata2 holds one store list per
     * row.
     */
    public String[][] toCsvDataModelitem(final String modelitemname,final P pr,final ActionParameter p)
    {
        return toCsvDataModelitem(modelitemname,(S)null,pr,p,false);
    }
    public String[][] toCsvDataModelitem(final String modelitemname,final S entity,final P pr,final ActionParameter p)
    {
        return toCsvDataModelitem(modelitemname,entity,pr,p,false);
    }
    public String[][] toCsvDataModelitem(final String modelitemname,final P pr,final ActionParameter p,final boolean getallmodelitem)
    {
        return toCsvDataModelitem(modelitemname,(S)null,pr,p,getallmodelitem);
    }
    public String[][] toCsvDataModelitem(final String modelitemname,final S entity,final P pr,final ActionParameter p,final boolean getallmodelitem)
    {
        return toCsvDataModelitem(modelitemname,entity,pr,p,getallmodelitem,null);
    }
    public String[][] toCsvDataModelitem(final String modelitemname,final S entity,final P pr,final ActionParameter p,final boolean getallmodelitem,final List<List<Serializable>> storedata2)
    {
        return toCsvDataModelitem(modelitemname,entity,pr,p,getallmodelitem,storedata2,null);
    }
    public String[][] toCsvDataModelitem(final String modelitemname,final S entity,final P pr,final ActionParameter p,final boolean getallmodelitem,final List<List<Serializable>> storedata2,final Collection<String> targetitems)
    {
        return new String[0][0];
    }




    /**
     * The header overloads default the column map to Collections.EMPTY_MAP and getallmodelitem to
     * false; callers whose header path records counts into colMap must pass their own mutable map.
     */
    public String[] toCsvDataHeader(final ActionParameter p)
    {
        return toCsvDataHeader((S)null,Collections.EMPTY_MAP,p);
    }
    public String[] toCsvDataHeader(final S entity,final ActionParameter p)
    {
        return toCsvDataHeader(entity,Collections.EMPTY_MAP,p);
    }
    public String[] toCsvDataHeader(final Map colMap,final ActionParameter p)
    {
        return toCsvDataHeader((S)null,colMap,p,false);
    }
    public String[] toCsvDataHeader(final S entity,final Map colMap,final ActionParameter p)
    {
        return toCsvDataHeader(entity,colMap,p,false);
    }
    public String[] toCsvDataHeader(final Map colMap,final ActionParameter p,final boolean getallmodelitem)
    {
        return toCsvDataHeader((S)null,colMap,p,getallmodelitem);
    }
    public String[] toCsvDataHeader(final S entity,final Map colMap,final ActionParameter p,final boolean getallmodelitem)
    {
        return toCsvDataHeader((S)null,colMap,p,getallmodelitem,null);
    }
    public String[] toCsvDataHeader(final S entity,final Map colMap,final ActionParameter p,final boolean getallmodelitem,final Collection<String> targetitems)
    {
        return new String[0];
    }



    /**
     * The toCsvDataHeaderMain overloads default getallmodelitem to false and targetitems to null
     * before reaching the five-argument form.
     */
    public String[] toCsvDataHeaderMain(final ActionParameter p)
    {
        return toCsvDataHeaderMain((S)null,p,false);
    }
    public String[] toCsvDataHeaderMain(final S entity,final ActionParameter p)
    {
        return toCsvDataHeaderMain(entity,p,false);
    }
    public String[] toCsvDataHeaderMain(final ActionParameter p,final boolean getallmodelitem)
    {
        return toCsvDataHeaderMain((S)null,p,getallmodelitem);
    }
    public String[] toCsvDataHeaderMain(final S entity,final ActionParameter p,final boolean getallmodelitem)
    {
        return toCsvDataHeaderMain((S)null,p,getallmodelitem,null);
    }
    public String[] toCsvDataHeaderMain(final S entity,final ActionParameter p,final boolean getallmodelitem,final Collection<String> targetitems)
    {
        return new String[0];
    }
    /**
     * The model-item header overloads take the model item name first and default getallmodelitem
     * to false and targetitems to null.
     */
    public String[] toCsvDataHeaderModelitem(final String modelitemname,final ActionParameter p)
    {
        return toCsvDataHeaderModelitem(modelitemname,(S)null,p,false);
    }
    public String[] toCsvDataHeaderModelitem(final String modelitemname,final S entity,final ActionParameter p)
    {
        return toCsvDataHeaderModelitem(modelitemname,entity,p,false);
    }
    public String[] toCsvDataHeaderModelitem(final String modelitemname,final ActionParameter p,final boolean getallmodelitem)
    {
        return toCsvDataHeaderModelitem(modelitemname,(S)null,p,getallmodelitem);
    }
    public String[] toCsvDataHeaderModelitem(final String modelitemname,final S entity,final ActionParameter p,final boolean getallmodelitem)
    {
        return toCsvDataHeaderModelitem(modelitemname,(S)null,p,getallmodelitem,null);
    }
    public String[] toCsvDataHeaderModelitem(final String modelitemname,final S entity,final ActionParameter p,final boolean getallmodelitem,final Collection<String> targetitems)
    {
        return new String[0];
    }



    public void checkCsvHeader(final String[] _header,final ActionParameter p,final JFCErrorManager _manager)
    {
        // Defaults the primary-key check to true, so a header lacking primary-key columns is
        // treated as an error unless the four-argument form is called with false.
        checkCsvHeader(_header, p, _manager,true);
    }
    /**
     * @param _checkpkey 主キーが存在しない時にエラーとするかどうか。
     */
    public void checkCsvHeader(final String[] _header,final ActionParameter p,final JFCErrorManager _manager,final boolean _checkpkey)
    {
    }



    public boolean parseCsvData(final String[] _data,final String[] _header,final S entity,final P pr,final ActionParameter p,final JFCErrorManager _manager)
    {
        // The parseCsvData overloads default the target set to null, the row counter to 0, and the
        // template container, attachment map and cell attributes to null, converging on the
        // eleven-argument form that takes CellAttr values.
        return parseCsvData(_data, _header,entity, pr, p,_manager,null);
    }


    /**
     * @param _targetSet ターゲットにするmodelitem
     */
    public boolean parseCsvData(final String[] _data,final String[] _header,final S entity,final P pr,final ActionParameter p,final JFCErrorManager _manager,final Set<String> _targetSet)
    {
        return parseCsvData(_data, _header, entity, pr, p,_manager,_targetSet,0);
    }


    /**
     * @param _targetSet ターゲットにするmodelitem
     * @param _cnt 何行目のcsvかを指定
     */
    public boolean parseCsvData(final String[] _data,final String[] _header,final S entity,final P pr,final ActionParameter p,final JFCErrorManager _manager,final Set<String> _targetSet,final int _cnt)
    {
        return parseCsvData(_data, _header, entity, pr, p,_manager,_targetSet,_cnt,null);
    }
    public boolean parseCsvData(final String[] _data,final String[] _header,final S entity,final P pr,final ActionParameter p,final JFCErrorManager _manager,final Set<String> _targetSet,final int _cnt,final S src_TemplateModel)
    {
        return parseCsvData(_data,_header, entity, pr, p,_manager,_targetSet,_cnt,src_TemplateModel,null);
    }


    /**
     * @param _targetSet ターゲットにするmodelitem
     * @param _cnt 何行目のcsvかを指定
     */
    public boolean parseCsvData(final String[] _data,final String[] _header,final S entity,final P pr,final ActionParameter p,final JFCErrorManager _manager,final Set<String> _targetSet,final int _cnt,final S src_S,final AttachmentFileMap _attachmentFileMap)
    {
        // Inserts a null cell-attribute array, which is how plain CSV input differs from
        // spreadsheet input that carries CellAttr values per cell.
        return parseCsvData(_data,null,_header, entity, pr, p, _manager, _targetSet, _cnt, src_S, _attachmentFileMap);
    }

    /**
     * @param _targetSet ターゲットにするmodelitem
     */
    public boolean parseCsvData(final String[] _data,CellAttr[] cwa,final String[] _header,final S entity,final P pr,final ActionParameter p,final JFCErrorManager _manager,final Set<String> _targetSet)
    {
        // Cell-attribute variant without row number, template or attachments: the row counter is 0
        // and the last two arguments are null.
        return parseCsvData(_data,cwa, _header, entity, pr, p,_manager,_targetSet,0,null,null);
    }
    public boolean parseCsvData(final String[] _data,CellAttr[] cwa,final String[] _header,final S entity,final P pr,final ActionParameter p,final JFCErrorManager _manager,final Set<String> _targetSet,final int _cnt,final S src_S,final AttachmentFileMap _attachmentFileMap)
    {
        return false;
    }





    public boolean[] getValidCsvHeader(final String[] _header,final ActionParameter p)
    {
        // The lookup set holds the header names exactly as given, while each key checked below is
        // trimmed, so a name with surrounding spaces is tested in trimmed form but appears
        // untrimmed in the set.
        final Set<String> _headerSet=new HashSet<String>(Arrays.asList(_header));
        // The result is parallel to _header: index i tells whether column i is recognised.
        final int _len=_header.length;
        final boolean[] _valids=new boolean[_len];
        for(int i=0;i<_len;i++){
            // A null entry in _header throws NullPointerException here, since trim is called
            // without a check.
            final String _key=_header[i].trim();
            // Blank columns are left false without consulting the per-key check; for example
            // {"A"," ","B"} yields false at index 1 regardless of the other two.
            if(_key.length()==0){continue;}
            _valids[i]=getValidCsvHeader(_key,p,_headerSet);
        }
        return _valids;
    }









    /**
     * Per-key validity test called by the array form with the trimmed key and the full header set;
     * in this class it answers false for every key.
     */
    public boolean getValidCsvHeader(final String _key,final ActionParameter p, final Set<String> _headerSet)
    {
        return false;
    }



    public boolean[] getValidModelitemCsvHeader(final String[] header,final ActionParameter p)
    {
        // Same scan as getValidCsvHeader, but each non-blank trimmed key goes to the model-item
        // check instead.
        final Set<String> headerSet=new HashSet<String>(Arrays.asList(header));
        final int len=header.length;
        final boolean[] valids=new boolean[len];
        for(int i=0;i<len;i++){
            final String key=header[i].trim();
            if(key.length()==0){continue;}
            valids[i]=getValidModelitemCsvHeader(key,p,headerSet);
        }
        return valids;
    }


    /**
     * Per-key model-item validity test; in this class it answers false for every key.
     */
    public boolean getValidModelitemCsvHeader(final String key,final ActionParameter p, final Set<String> headerSet)
    {
        return false;
    }





    /**
     * Matches a whole index suffix such as "[3]" or "[-1]"; group 1 is the optionally signed digit
     * string, which checkCsvHeaderMultiple then parses.
     */
    protected static final Pattern MultipleHeaderPattern=Pattern.compile("\\[(-?[0-9]+)\\]");
    /**
     * Matches an indexed container suffix such as "[2]/price", with group 1 the index digits and
     * group 2 the child header text after the slash.
     */
    protected static final Pattern ContainerHeaderPattern=Pattern.compile("\\[(-?[0-9]+)\\]\\/(.*)");


    /**
     * Two-level visibility rule shared by the single-item writers: visible for this entity writes
     * the content; hidden for the entity but visible with no entity writes one blank cell so the
     * column still exists; hidden in both cases writes nothing.
     */
    protected void toCsvDataNormal(final S entity,final P pr,final String itemname,final Serializable value,final List<String> list,final List<Serializable> storedata,final ActionParameter p)
    {
        if(pHelper.getControlType(p.user,entity,itemname,p)!=ControlType.Hidden){
            setContentNormal(entity,pr,itemname,value,list,storedata);
        }else if(pHelper.getControlType(p.user,(S)null,itemname,p)!=ControlType.Hidden){
            addSingleEmpty(list,storedata);
        }
    }
    protected void toCsvDataNormalCheckTargetSet(final S entity,final P pr,final String itemname,final Serializable value,final List<String> list,final List<Serializable> storedata,final boolean getallmodelitem,final Set<String> targetSet,final ActionParameter p)
    {
        // An item is included when getallmodelitem is true or the target set names it; a null
        // target set therefore includes nothing unless getallmodelitem is set.
        if((!getallmodelitem&&(targetSet==null||!targetSet.contains(itemname)))||pHelper.getControlType(p.user,entity,itemname,p)==ControlType.Hidden){
            // Excluded items produce no column at all, while included items hidden only for this
            // entity still get a blank placeholder if they are visible with no entity.
            if((getallmodelitem||(targetSet!=null&&targetSet.contains(itemname)))&&pHelper.getControlType(p.user,(S)null,itemname,p)!=ControlType.Hidden){
                addSingleEmpty(list,storedata);
            }
        }else{
            setContentNormal(entity,pr,itemname,value,list,storedata);
        }
    }
    protected <C extends ContainerBase<C>,CP> void toCsvDataNormal(final ControlType parent_control,final C cont,final CP cont_p,final String itemname,final String contitemname,final Serializable value,final List<String> list,final List<Serializable> storedata,final ActionParameter p)
    {
        // A Hidden parent control forces the placeholder branch even when the child itself is
        // visible; the child's visibility is looked up on the container by contitemname, but the
        // fallback uses itemname with no entity.
        if(parent_control!=ControlType.Hidden&&pHelper.getControlType(p.user,cont,contitemname,p)!=ControlType.Hidden){
            setContentNormal(cont,cont_p,itemname,value,list,storedata);
        }else if(pHelper.getControlType(p.user,(S)null,itemname,p)!=ControlType.Hidden){
            addSingleEmpty(list,storedata);
        }
    }


    protected void toCsvDataDualInput(final S entity,final P pr,final String itemname,final Serializable value,final List<String> list,final List<Serializable> storedata,final ActionParameter p)
    {
        // Dual-input items follow the same visible, placeholder or nothing rule as
        // toCsvDataNormal, with the first chosen entry written as the content.
        if(pHelper.getControlType(p.user,entity,itemname,p)!=ControlType.Hidden){
            setContentDualInput(entity,pr,itemname,value,list,storedata);
        }else if(pHelper.getControlType(p.user,(S)null,itemname,p)!=ControlType.Hidden){
            addSingleEmpty(list,storedata);
        }
    }
    protected <C extends ContainerBase<C>,CP> void toCsvDataDualInput(final ControlType parent_control,final C cont,final CP cont_p,final String itemname,final String contitemname,final Serializable value,final List<String> list,final List<Serializable> storedata,final ActionParameter p)
    {
        // Only the container's own control type for contitemname decides here; parent_control is
        // not consulted, unlike the Normal container variant.
        if(pHelper.getControlType(p.user,cont,contitemname,p)!=ControlType.Hidden){
            setContentDualInput(cont,cont_p,itemname,value,list,storedata);
        }else if(pHelper.getControlType(p.user,(S)null,itemname,p)!=ControlType.Hidden){
            addSingleEmpty(list,storedata);
        }
    }





    protected void toCsvDataModelref(final S entity,final P pr,final String itemname,final List<String> list,final List<Serializable> storedata,final ActionParameter p)
    {
        // Model-reference items write the content of the first chosen entry, or one blank cell
        // when the item is visible in general but hidden for this entity.
        if(pHelper.getControlType(p.user,entity,itemname,p)!=ControlType.Hidden){
            setContentModelref(entity,pr,itemname,list,storedata);
        }else if(pHelper.getControlType(p.user,(S)null,itemname,p)!=ControlType.Hidden){
            addSingleEmpty(list,storedata);
        }
    }
    protected <C extends ContainerBase<C>,CP> void toCsvDataModelref(final ControlType parent_control,final C cont,final CP cont_p,final String itemname,final String contitemname,final List<String> list,final List<Serializable> storedata,final ActionParameter p)
    {
        // Container form of the model-reference writer; visibility is checked on the container by
        // contitemname.
        if(pHelper.getControlType(p.user,cont,contitemname,p)!=ControlType.Hidden){
            setContentModelref(cont,cont_p,itemname,list,storedata);
        }else if(pHelper.getControlType(p.user,(S)null,itemname,p)!=ControlType.Hidden){
            addSingleEmpty(list,storedata);
        }
    }







    protected void toCsvDataModelCheckSingleInt(final S entity,final P pr,final String itemname,final List<String> list,final List<Serializable> storedata,final ActionParameter p)
    {
        // Checkbox items span one column per candidate, so the hidden-but-visible fallback writes
        // one " " per candidate instead of a single blank, keeping the row as wide as the checkbox
        // header.
        if(pHelper.getControlType(p.user,entity,itemname,p)!=ControlType.Hidden){
            setContentModelCheckMultiSingleInt(entity,pr,itemname,list,storedata,p);
        }else if(pHelper.getControlType(p.user,(S)null,itemname,p)!=ControlType.Hidden){
            addCheckMultipleEmpty(list,storedata,itemname,p);
        }
    }
    protected <C extends ContainerBase<C>,CP> void toCsvDataModelCheckSingleInt(final ControlType parent_control,final C cont,final CP cont_p,final String itemname,final String contitemname,final List<String> list,final List<Serializable> storedata,final ActionParameter p)
    {
        // Container form of the checkbox writer; as with the other container writers,
        // parent_control does not affect the choice.
        if(pHelper.getControlType(p.user,cont,contitemname,p)!=ControlType.Hidden){
            setContentModelCheckMultiSingleInt(cont,cont_p,itemname,list,storedata,p);
        }else if(pHelper.getControlType(p.user,(S)null,itemname,p)!=ControlType.Hidden){
            addCheckMultipleEmpty(list,storedata,itemname,p);
        }
    }




    protected <SItem extends Serializable> void toCsvDataMultiple(final S entity,final P pr,final String itemname,final Class<SItem> sItemClazz,final List<String> list,final List<Serializable> storedata,final Map colMap,final ActionParameter p)
    {

        // Multi-value items span as many columns as colMap records for itemname, so the
        // placeholder path writes that many blanks to keep later columns aligned.
        if(pHelper.getControlType(p.user,entity,itemname,p)!=ControlType.Hidden){
            setContentNormalMultiple(entity,pr,itemname,sItemClazz,list,storedata,colMap,p);
        }else if(pHelper.getControlType(p.user,(S)null,itemname,p)!=ControlType.Hidden){
            addMultipleEmpty(list,storedata,itemname,colMap);
        }

    }
    protected <C extends ContainerBase<C>,CP,SItem extends Serializable> void toCsvDataMultiple(final ControlType parent_control,final C cont,final CP cont_p,final String itemname,final String contitemname,final Class<SItem> sItemClazz,final List<String> list,final List<Serializable> storedata,final Map colMap,final ActionParameter p)
    {

        // Container form of the multi-value writer, with visibility checked on the container by
        // contitemname.
        if(pHelper.getControlType(p.user,cont,contitemname,p)!=ControlType.Hidden){
            setContentNormalMultiple(cont,cont_p,itemname,sItemClazz,list,storedata,colMap,p);
        }else if(pHelper.getControlType(p.user,(S)null,itemname,p)!=ControlType.Hidden){
            addMultipleEmpty(list,storedata,itemname,colMap);
        }

    }




    private <E extends ContainerBase<E>,EP> void setContentNormal(final E entity,final EP pr,final String itemname,final Serializable value,final List<String> list,final List<Serializable> storedata)
    {
        // The getter name is derived from itemname and called on the presentation object; the
        // returned item's getContent result is cast to String, and a null item or null content
        // becomes "".
        final String getterm=SourceGeneratorUtil.getterMethod(itemname);
        try {
            // MethodUtils treats a null argument array as a call with no arguments, so this
            // invokes the plain getter.
            final Object pitem=MethodUtils.invokeMethod(pr,getterm,null);
            if(pitem!=null){
                String s=(String)MethodUtils.invokeMethod(pitem,"getContent",null);
                s=s==null?"":s;
                list.add(s);
            }else{
                list.add("");
            }
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final ClassCastException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // storedata receives the caller's value, not the written text, so the store list keeps
        // typed data while the CSV list keeps strings.
        if(storedata!=null){
            storedata.add(value);
        }
    }
    private <E extends ContainerBase<E>,EP,PItem extends JFCPresentationModelitemStorerefBase> void setContentDualInput(final E entity,final EP pr,final String itemname,final Serializable value,final List<String> list,final List<Serializable> storedata)
    {
        // The getter is expected to return an array of reference items; the loop picks the first
        // whose choose flag is set and writes its content, or "" when none is chosen.
        final String getterm=SourceGeneratorUtil.getterMethod(itemname);
        try {
            final PItem[] values=(PItem[])MethodUtils.invokeMethod(pr,getterm,null);
            String s="";
            for(int i=0;i<values.length;i++){
                if(values[i].getChoose()){
                    s=values[i].getContent();
                    break;
                }
            }
            list.add(s);
            // As in setContentNormal, storedata gets the caller-supplied value rather than the
            // chosen entry's content.
            if(storedata!=null){
                storedata.add(value);
            }
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final ClassCastException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private <E extends ContainerBase<E>,EP,PItem extends JFCPresentationModelitemStorerefBase> void setContentModelref(final E entity,final EP pr,final String itemname,final List<String> list,final List<Serializable> storedata)
    {
        // Writes the first chosen entry's content to both lists, so storedata here holds that
        // content string; with no chosen entry one blank cell ("" and null) is written instead.
        final String getterm=SourceGeneratorUtil.getterMethod(itemname);
        try {
            final PItem[] values=(PItem[])MethodUtils.invokeMethod(pr,getterm,null);
            boolean isChoose=false;
            for(int i=0;i<values.length;i++){
                if(values[i].getChoose()){
                    list.add(values[i].getContent());
                    if(storedata!=null){storedata.add(values[i].getContent());}
                    isChoose=true;
                    break;
                }
            }
            if(!isChoose){
                addSingleEmpty(list,storedata);
            }
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final ClassCastException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Presentationモデルとチェックボックスのモデルが１対１のみの時
     */
    private <E extends ContainerBase<E>,EP,PItem extends JFCPresentationModelitemStorerefInt> void setContentModelCheckMultiSingleInt(final E entity,final EP pr,final String itemname,final List<String> list,final List<Serializable> storedata,final ActionParameter p)
    {
        // Emits one cell per candidate from pHelper.get<Item>_all(p), matching candidates to the
        // presentation entries by getId. A matching chosen entry gives "1" and Integer 1, a
        // matching unchosen one gives "0" and Integer 0, and no match gives " " in both lists.
        // Example: candidates with ids 1,2,3 and entries {id 1 chosen, id 3 unchosen} produce
        // "1"," ","0".
        final String getterm=SourceGeneratorUtil.getterMethod(itemname);
        try {
            // チェックされたモデル
            final PItem[] values=(PItem[])MethodUtils.invokeMethod(pr,getterm,null);
            // チェックモデルの可能項目
            final PItem[] code_m=(PItem[])MethodUtils.invokeMethod(pHelper,getterm+"_all",new Object[]{p},new Class[]{ActionParameter.class});
            if(code_m!=null&&code_m.length>0){
                // それぞれのmodelの項目にみてモデルで選択されているかをチェック
                for(int i=0;i<code_m.length;i++){
                    boolean outputFlag=false;
                    // A null entries array is tolerated here: every candidate then falls through
                    // to the " " marker.
                    for(int j=0;values!=null&&j<values.length;j++){
                        if(code_m[i].getId()==values[j].getId()){
                            if(values[j].getChoose()){
                                list.add("1");
                                if(storedata!=null){storedata.add(Integer.valueOf(1));}
                            }else{
                                list.add("0");
                                if(storedata!=null){storedata.add(Integer.valueOf(0));}
                            }
                            outputFlag=true;
                            break;
                        }
                    }
                    if(!outputFlag){
                        list.add(" ");
                        if(storedata!=null){storedata.add(" ");}
                    }
                }
            }else{
                addSingleEmpty(list,storedata);
            }
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final ClassCastException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    private <E extends ContainerBase<E>,EP,PItem extends JFCPresentationModelitemMultiString,SItem> void setContentNormalMultiple(final E entity,final EP pr,final String itemname,final Class<SItem> sItemClazz,final List<String> list,final List<Serializable> storedata,final Map colMap,final ActionParameter p)
    {

        // Writes one column per presentation element and, when storedata is given, the entity's
        // array element at the same index or null when the entity is absent or shorter.
        final String getterm=SourceGeneratorUtil.getterMethod(itemname);
        try {
            final PItem[] p_values=(PItem[])MethodUtils.invokeMethod(pr,getterm,null);
            SItem[] s_values=null;
            if(entity!=null){
                // For wrapper item classes the entity array is read element by element through
                // java.lang.reflect.Array, which boxes primitive elements, and then rebuilt as an
                // array of sItemClazz.
                if(SourceGeneratorUtil.isWrapperClass(sItemClazz)){
                    final Object ary=MethodUtils.invokeMethod(entity,getterm,null);
                    final int len=Array.getLength(ary);
                    final List tmplist=new ArrayList();
                    for(int i=0;i<len;i++){
                        tmplist.add(Array.get(ary,i));
                    }
                    s_values=(SItem[])tmplist.toArray((SItem[])Array.newInstance(sItemClazz,list.size()));
                }else{
                    s_values=(SItem[])MethodUtils.invokeMethod(entity,getterm,null);
                }
            }
            for(int k=0;k<p_values.length;k++){
                String s=p_values[k].getContent();
                s=s==null?"":s;
                list.add(s);

                if(storedata!=null){
                    if(s_values!=null&&s_values.length>k){
                        storedata.add((Serializable)s_values[k]);
                    }else{
                        storedata.add(null);
                    }
                }
            }
            // Pads with blank cells up to the count stored in colMap for itemname, defaulting to
            // 1. Example: a count of 3 and one element gives the content plus two blanks; four
            // elements with a count of 3 give four cells, since surplus elements are not cut off.
            Integer _count=(Integer)colMap.get(itemname);
            if(_count==null){
                _count=1;
            }
            final int diff=_count.intValue()-p_values.length;
            if(diff>0){
                for(int k=0;k<diff;k++){
                    addSingleEmpty(list,storedata);
                }
            }
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final ClassCastException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }





    /**
     * The standard blank cell: "" in the CSV list and null in the store list, when a store list is
     * in use.
     */
    protected void addSingleEmpty(final List<String> list,final List<Serializable> storedata)
    {
        list.add("");
        if(storedata!=null){
            storedata.add(null);
        }
    }
    protected void addMultipleEmpty(final List<String> list,final List<Serializable> storedata,int size)
    {
        // A size of 0 is widened to 1 so an item always keeps at least one column; a negative size
        // writes nothing.
        if(size==0){size=1;}
        for(int i=0;i<size;i++){
            list.add("");
        }
        if(storedata!=null){
            for(int i=0;i<size;i++){
                storedata.add(null);
            }
        }
    }


    protected void addMultipleEmpty(final List<String> list,final List<Serializable> storedata,final String itemname,final Map colMap)
    {
        // The column count comes from colMap; null or 0 becomes 1, so a multi-value item with no
        // recorded count still takes one blank column.
        Integer _count=(Integer)colMap.get(itemname);
        if(_count==null||_count==0){_count=1;}

        for(int k=0;k<_count;k++){
            addSingleEmpty(list, storedata);
        }
    }





    /**
     * Presentationモデルとチェックボックスのモデルが１対１のみの時
     * チェックモデルの可能項目数だけ空にする。
     */
    protected <PItem extends JFCPresentationModelitemStorerefBase> void addCheckMultipleEmpty(final List<String> list,final List<Serializable> storedata,final String itemname,final ActionParameter p)
    {
        // Writes one " " per candidate, the same marker setContentModelCheckMultiSingleInt uses
        // for an unmatched candidate, so hidden and visible rows have equal width; storedata also
        // gets " " here rather than null.
        final String getterm=SourceGeneratorUtil.getterMethod(itemname);
        try {
            // チェックモデルの可能項目
            final PItem[] code_m=(PItem[])MethodUtils.invokeMethod(pHelper,getterm+"_all",new Object[]{p},new Class[]{ActionParameter.class});
            if(code_m!=null&&code_m.length>0){
                for(int i=0;i<code_m.length;i++){
                    list.add(" ");
                    if(storedata!=null){storedata.add(" ");}
                }
            }else{
                addSingleEmpty(list,storedata);
            }
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final ClassCastException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }




    /*********************************************************************************************************************************************************
     * toCsvDataHeader
     *********************************************************************************************************************************************************/
    protected void toCsvDataHeaderNormal(final S entity,final String modelId,final String itemname,final List<String> list,final ActionParameter p)
    {
        // Header cells appear only when the item is visible for the given entity; unlike the data
        // writers there is no placeholder for the hidden case.
        if(pHelper.getControlType(p.user,entity,itemname,p)!=ControlType.Hidden){
            list.add(getCSVHeaderRValue(entity, modelId, itemname, p));
        }
    }
    protected int toCsvDataHeaderNormal(final S entity,final String modelId,final String itemname,final int k,final List<String> list,final ActionParameter p,final Map colMap)
    {
        // itemname must contain "/": the control-type lookup uses the "parent$child" form, and
        // without a slash substring(0,-1) throws StringIndexOutOfBoundsException, which is not
        // caught here.
        if(pHelper.getControlType(p.user,entity,itemname.replace("/","$"),p)!=ControlType.Hidden){
            final int ptr=itemname.indexOf("/");
            final String pname=itemname.substring(0,ptr);
            final String cname=itemname.substring(ptr+1);
            StringBuilder sb=new StringBuilder();
            sb=new StringBuilder();
            // The label is parent label, a one-based row index and child label. Example: k=0 with
            // labels "Orders" and "Qty" gives "Orders[1]/Qty".
            sb.append(getCSVHeaderRValue(entity, modelId, pname, p));
            sb.append("["+(k+1)+"]/");
            sb.append(getCSVHeaderRValue(entity, modelId, itemname, p));
            list.add(sb.toString());
            // Only the first row (k==0) records "<child>:rownum" = 1 in colMap and returns 1;
            // later rows return 0, so summing the return values counts each child once. colMap
            // must therefore be mutable.
            if(k==0){
                logger.info("itemname:"+itemname+" cname:"+cname);
                colMap.put(cname+":rownum",1);
                return 1;
            }
        }
        return 0;
    }

    protected void toCsvDataHeaderMultiple(final S entity,final String modelId,final String itemname,final Map colMap,final List<String> list,final ActionParameter p)
    {
        // The column count is the colMap value for itemname, at least 1, matching the padding in
        // setContentNormalMultiple whenever the element count does not exceed it. Example: a count
        // of 3 with label "Tags" gives "Tags[1]","Tags[2]","Tags[3]".
        if(pHelper.getControlType(p.user,entity,itemname,p)!=ControlType.Hidden){
            int count=1;
            final Integer _count=(Integer)colMap.get(itemname);
            if(_count!=null){count=Math.max(1,_count);}
            for(int i=0;i<count;i++){
                list.add(getCSVHeaderRValue(entity, modelId, itemname, p)+"["+(i+1)+"]");
            }
        }
    }

    /**
     * Presentationモデルとチェックボックスのモデルが１対１のみの時
     * チェックモデルの可能項目だけヘッダーに付け足す。
     */
    protected <PItem extends JFCPresentationModelitemStorerefBase> void toCsvDataHeaderCheckbox(final S entity,final String modelId,final String itemname,final Class<PItem> pItemClazz,final List<String> list,final ActionParameter p){
        // Candidates come from pHelper.get<ShortClassName>_all(p), named after pItemClazz rather
        // than after itemname as on the data side. Each candidate adds label plus its content
        // (null content counts as ""), for example "ColorRed" and "ColorBlue"; no candidates, or a
        // failed lookup, gives the bare label.
        if(pHelper.getControlType(p.user,entity,itemname,p)!=ControlType.Hidden){
            PItem[] _check=null;
            try {
                // Only the three checked reflection exceptions are caught; a ClassCastException
                // from the array cast would propagate to the caller.
                _check=(PItem[])MethodUtils.invokeMethod(pHelper,"get"+ClassUtils.getShortClassName(pItemClazz.getName())+"_all",new Object[]{p},new Class[]{ActionParameter.class});
            } catch (final NoSuchMethodException e) {
                e.printStackTrace();
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
            } catch (final InvocationTargetException e) {
                e.printStackTrace();
            }
            final String header=getCSVHeaderRValue(entity, modelId, itemname, p);
            if(_check!=null&&_check.length>0){
                for(int i=0;i<_check.length;i++){
                    list.add(header+((_check[i].getContent()!=null)?_check[i].getContent():""));
                }
            }else{
                list.add(header);
            }
        }
    }


    /**
     * Presentationモデルとチェックボックスのモデルが１対１のみの時
     * チェックモデルの可能項目だけヘッダーに付け足す。
     */
    protected <PItem extends JFCPresentationModelitemStorerefBase> int toCsvDataHeaderCheckbox(final S entity,final String modelId,final String itemname,final Class<PItem> pItemClazz,final int k,final List<String> list,final ActionParameter p,final Map colMap){
        int ret=0;
        // Container form of the checkbox header: each candidate gives parent label, "[k+1]/",
        // child label and candidate content, for example "Orders[2]/ColorRed" for k=1. itemname
        // must contain "/" as in toCsvDataHeaderNormal.
        if(pHelper.getControlType(p.user,entity,itemname.replace("/","$"),p)!=ControlType.Hidden){
            final int ptr=itemname.indexOf("/");
            final String pname=itemname.substring(0,ptr);
            final String cname=itemname.substring(ptr+1);
            PItem[] _check=null;
            try {
                _check=(PItem[])MethodUtils.invokeMethod(pHelper,"get"+ClassUtils.getShortClassName(pItemClazz.getName())+"_all",new Object[]{p},new Class[]{ActionParameter.class});
            } catch (final NoSuchMethodException e) {
                e.printStackTrace();
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
            } catch (final InvocationTargetException e) {
                e.printStackTrace();
            }

            StringBuilder sb=null;
            if(_check!=null&&_check.length>0){
                for(int i=0;i<_check.length;i++){
                    sb=new StringBuilder();
                    sb.append(getCSVHeaderRValue(entity, modelId, pname, p));
                    sb.append("["+(k+1)+"]/");
                    sb.append(getCSVHeaderRValue(entity, modelId, itemname, p));
                    sb.append((_check[i].getContent()!=null)?_check[i].getContent():"");
                    list.add(sb.toString());
                }
                // For the first row only, the number of columns per row (the candidate count) is
                // stored under "<child>:rownum" and returned; later rows return 0.
                if(k==0){
                    ret=_check.length;
                    colMap.put(cname+":rownum",ret);
                    logger.info("itemname:"+itemname+" cname:"+cname);
                }
            }else{
                sb=new StringBuilder();
                sb.append(getCSVHeaderRValue(entity, modelId, pname, p));
                sb.append("["+(k+1)+"]/");
                sb.append(getCSVHeaderRValue(entity, modelId, itemname, p));
                list.add(sb.toString());
                // Without candidates each row still has one column, so the first row records and
                // returns 1.
                if(k==0){
                    ret=1;
                    colMap.put(cname+":rownum",ret);
                    logger.info("itemname:"+itemname+" cname:"+cname);
                }
            }

        }
        return ret;
    }


    /*********************************************************************************************************************************************************
     * toCsvDataHeaderModelitem
     *********************************************************************************************************************************************************/


    protected void toCsvDataHeaderModelitemNormal(final S entity,final String modelId,final String itemname,final List<String> list,final ActionParameter p)
    {
        // The model-item header uses exactly the same single labelled column as the ordinary
        // header.
        toCsvDataHeaderNormal(entity, modelId, itemname, list,p);
    }


    protected void toCsvDataHeaderModelitemMultiple(final S entity,final String modelId,final String modelitemname,final String itemname,final List<String> list,final ActionParameter p)
    {
        // Emits columns only for the model item being exported: a localized multiple-count column
        // followed by the item's label, so other items passed here contribute nothing.
        if(pHelper.getControlType(p.user,entity,itemname,p)!=ControlType.Hidden){
            if(modelitemname.equals(itemname)){
                list.add(JFCUtils.getRValue("__jfc_common.csvHeader.multiple_count",p.locale));
                list.add(getCSVHeaderRValue(entity, modelId, itemname, p));
            }
        }
    }





    /*********************************************************************************************************************************************************
     * System functions
     *********************************************************************************************************************************************************/
    protected String getCSVHeaderRValue(final S entity,final String modelId,final String itemname,final ActionParameter p)
    {
        // Header labels are localized resources keyed
        // "__jfc_helper.csvHeader.<modelId>.<itemname>", read for p.locale; the entity argument is
        // not used. Example: modelId "order" and itemname "qty" use key
        // "__jfc_helper.csvHeader.order.qty".
        final StringBuilder key=new StringBuilder("__jfc_helper.csvHeader.");
        key.append(modelId).append(".").append(itemname);
        return JFCUtils.getRValue(key.toString(),p.locale);
    }


    protected void toCsvDataHeaderModelitemContainer(final S entity,final String modelId,final String itemname,final List<String> list,final ActionParameter p)
    {
        // Model-item container header without a row index: parent label, "/", then the label of
        // the full "parent/child" name; itemname must contain "/".
        if(pHelper.getControlType(p.user,entity,itemname.replace("/","$"),p)!=ControlType.Hidden){
            final int ptr=itemname.indexOf("/");
            final String pname=itemname.substring(0,ptr);
            final StringBuilder sb=new StringBuilder();
            sb.append(getCSVHeaderRValue(entity, modelId, pname, p));
            sb.append("/");
            sb.append(getCSVHeaderRValue(entity, modelId, itemname, p));
            list.add(sb.toString());
        }
    }


    /**
     * Presentationモデルとチェックボックスのモデルが１対１のみの時
     * チェックモデルの可能項目だけヘッダーに付け足す。
     */
    protected <PItem extends JFCPresentationModelitemStorerefBase> void toCsvDataHeaderModelitemContainerCheckbox(final S entity,final String modelId,final String itemname,final Class<PItem> pItemClazz,final List<String> list,final ActionParameter p)
    {
        // Combines the container header form with one column per candidate, appending each
        // candidate's content after the child label; no candidates gives a single column.
        if(pHelper.getControlType(p.user,entity,itemname.replace("/","$"),p)!=ControlType.Hidden){
            final int ptr=itemname.indexOf("/");
            final String pname=itemname.substring(0,ptr);
            PItem[] _check=null;
            try {
                _check=(PItem[])MethodUtils.invokeMethod(pHelper,"get"+ClassUtils.getShortClassName(pItemClazz.getName())+"_all",new Object[]{p},new Class[]{ActionParameter.class});
            } catch (final NoSuchMethodException e) {
                e.printStackTrace();
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
            } catch (final InvocationTargetException e) {
                e.printStackTrace();
            }
            StringBuilder sb=null;
            if(_check!=null&&_check.length>0){
                for(int i=0;i<_check.length;i++){
                    sb=new StringBuilder();
                    sb.append(getCSVHeaderRValue(entity, modelId, pname, p));
                    sb.append("/");
                    sb.append(getCSVHeaderRValue(entity, modelId, itemname, p));
                    sb.append((_check[i].getContent()!=null)?_check[i].getContent():"");
                    list.add(sb.toString());
                }
            }else{
                sb=new StringBuilder();
                sb.append(getCSVHeaderRValue(entity, modelId, pname, p));
                sb.append("/");
                sb.append(getCSVHeaderRValue(entity, modelId, itemname, p));
                list.add(sb.toString());
            }
        }
    }







    /**
     * entityの配列の要素数とcolMapの値の大きい方をcolMapに設定する。
     */
    protected static <S extends ContainerBase<S>,SItem> void toCsvDataHeaderCount(final S entity,final String itemname,final Class<SItem> sItemClazz,final Map colMap)
    {

        // Raises colMap[itemname] to the length of the entity's array, leaving a larger stored
        // count in place. Example: stored 2 and array length 5 gives 5; stored 7 keeps 7. Calling
        // this for every entity before writing headers yields the widest count. A null array
        // leaves the map untouched; colMap must be mutable.
        final String getterm=SourceGeneratorUtil.getterMethod(itemname);
        try {
            final SItem[] s_values=(SItem[])MethodUtils.invokeMethod(entity,getterm,null);
            if(s_values!=null){
                Integer _count=(Integer)colMap.get(itemname);
                if(_count==null){
                    _count=s_values.length;
                    colMap.put(itemname,_count);
                }else{
                    _count=Math.max(s_values.length,_count);
                    colMap.put(itemname,_count);
                }
            }
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }







    protected <PItem extends JFCPresentationModelitemStorerefBase> void checkCsvHeader_checkbox(final String modelId,final String itemname,final Class<PItem> pItemClazz,final String _key,final ActionParameter p,final JFCErrorManager _manager)
    {
        // The part of the header key after the label names the candidate. Only the label's length
        // is used, so _key is assumed to begin with the label; a shorter key throws
        // StringIndexOutOfBoundsException. Example: label "Color" and key "ColorGreen" give
        // "Green".
        final String _header = getCSVHeaderRValue(null, modelId, itemname, p);
        final String _value = _key.substring(_header.length());
        PItem _item = null;
        PItem[] _items = null;
        try {
            _items=(PItem[])MethodUtils.invokeMethod(pHelper,"get"+ClassUtils.getShortClassName(pItemClazz.getName())+"_all",new Object[]{p},new Class[]{ActionParameter.class});
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        }
        // Exactly one candidate whose content equals the suffix is required: a second match
        // records tooManySameContent with the key and suffix, and stops.
        for(int j=0;(_items!=null&&j<_items.length);j++){
            if(_value.equals(_items[j].getContentAsString())){
                if(_item!=null){
                    final Object[] o=new Object[]{_key,_value};
                    final Jfcerror _error=_manager.getJfcerror("error.parseCsvData.tooManySameContent",o,p.locale);
                    p.errors.addJfcerror(_error);
                    return;
                }
                _item=_items[j];
            }
        }
        // No match with an empty suffix (the bare label) is accepted silently; any other unmatched
        // suffix records nothingContent.
        if(_item==null){
            if(_value.equals("")){return;}
            final Object[] o=new Object[]{_key,_value};
            final Jfcerror _error=_manager.getJfcerror("error.parseCsvData.nothingContent",o,p.locale);
            p.errors.addJfcerror(_error);
            return;
        }
    }


    protected <EP,PItem extends Serializable> void parseCsvDataNormal(final EP pr,final String itemname,final Class<PItem> pItemClazz,final String _key,final String _content,final boolean needsTrim,final Set<String> _targetSet,final ActionParameter p)
    {
        // For a "parent/child" name only the child part selects the getter and setter, so the
        // presentation object passed in is the child-level object.
        final String getterm=SourceGeneratorUtil.getterMethod(getChildPart(itemname));
        final String setterm=SourceGeneratorUtil.setterMethod(getChildPart(itemname));
        try {
            final PItem _src_item=(PItem)MethodUtils.invokeMethod(pr,getterm,null);
            PItem __item=null;
            String _content2;
            if(needsTrim){
                _content2=_content.trim();
            }else{
                _content2=_content;
            }
            // Empty content clears an existing item by calling the setter with null. The setter is
            // looked up by its exact parameter class because a null argument carries no type for
            // MethodUtils to match on.
            if(_content2.length()==0){
                if(_src_item!=null){
                    __item=null;
                    final Method method = pr.getClass().getMethod(setterm,pItemClazz);
                    method.invoke(pr,__item);
                }
            }else{
                // A new item is created only when there is none yet or its content differs;
                // identical content leaves the existing item object in place.
                if(_src_item==null||!_content2.equals((String)MethodUtils.invokeMethod(_src_item,"getContent",null))){
                    __item=ClassUtils.newInstance(pItemClazz);
                    MethodUtils.invokeMethod(__item,"setContent",new Object[]{_content2},new Class[]{String.class});
                    MethodUtils.invokeMethod(pr,setterm,new Object[]{__item});
                }
            }
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    protected <EP,PItem extends JFCPresentationModelitemStorerefBase> void removeUnchooseItem(final EP pr,final String itemname,final Class<PItem> pItemClazz)
    {
        // Removes every unchosen entry through the derived remover, iterating over the array
        // returned by one getter call before any removal.
        final String getterm=SourceGeneratorUtil.getterMethod(itemname);
        final String removem=SourceGeneratorUtil.removeMethod(itemname);
        try {
            final PItem[] _items=(PItem[])MethodUtils.invokeMethod(pr,getterm,null);
            for(int j=0;j<_items.length;j++)
            {
                if(!_items[j].getChoose()){
                    MethodUtils.invokeMethod(pr,removem,new Object[]{_items[j]});
                }
            }
        }catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    protected <EP,FItem extends JFCPresentationModelitemString,FJshFileItem extends JFCPresentationModelitemString>
    void removeFileItem(final EP pr,final String itemname,final Class<FItem> fItemClazz,final String jshitemname,final Class<FJshFileItem> jshItemClazz,final String __file_f_file,final String __file_f_file_jfcattachment,final AttachmentFileMap _attachmentFileMap,final JFCErrorManager _manager,final String rkey,final ActionParameter p)
    {
        try {
            // Three cases: an attachment id resolves through _attachmentFileMap; a bare file name
            // without id updates or clears the file item; with neither nothing changes.
            if(__file_f_file_jfcattachment!=null&&__file_f_file_jfcattachment.length()>0) {
                // 添付ファイルIDがあるとき
                // アクション側での添付ファイル実名に変換
                File _file=null;
                if(_attachmentFileMap!=null){
                    _file=_attachmentFileMap.getAttachmentFile( __file_f_file_jfcattachment );
                }
                // An id that the map cannot resolve, or a null map, records
                // nothing_attachmentfile_in_csv with the localized label for rkey and the id.
                if(_file==null){
                    // 添付ファイル内に指定されたIDがない時
                    final Object[] o=new Object[]{JFCUtils.getRValue(rkey,p.locale),__file_f_file_jfcattachment};
                    final Jfcerror _error=_manager.getJfcerror("error.input.nothing_attachmentfile_in_csv",o,p.locale);
                    p.errors.addJfcerror(_error);
                }else{
                    final FItem __f_file=ClassUtils.newInstance(fItemClazz);
                    // The file item's content is the given file name, or the attachment id itself
                    // when no name is given.
                    if(__file_f_file!=null&&__file_f_file.length()>0) {
                        // ファイル名があるとき
                        __f_file.setContent(__file_f_file);
                    }else{
                        // ファイル名がないとき
                        __f_file.setContent(__file_f_file_jfcattachment);
                    }
                    // modelitemに取り込み
                    String setter=SourceGeneratorUtil.setterMethod(itemname);
                    MethodUtils.invokeMethod(pr,setter,new Object[]{__f_file});
                    // 元ファイル名を入力
                    final FJshFileItem __f_file_jshfilename=ClassUtils.newInstance(jshItemClazz);
                    // The companion item receives the resolved file's path as text, and the id is
                    // then marked as used in the attachment map.
                    __f_file_jshfilename.setContent( _file.toString() );
                    setter=SourceGeneratorUtil.setterMethod(jshitemname);
                    MethodUtils.invokeMethod(pr,setter,new Object[]{__f_file_jshfilename});
                    _attachmentFileMap.addUseAttachment(__file_f_file_jfcattachment);
                }
            } else if(__file_f_file!=null) {
                // 添付ファイルIDが無い場合
                final FItem _src_f_file=(FItem)MethodUtils.invokeMethod(pr,SourceGeneratorUtil.getterMethod(itemname),null);
                final FJshFileItem _src_f_file_jshfilename=(FJshFileItem)MethodUtils.invokeMethod(pr,SourceGeneratorUtil.getterMethod(jshitemname),null);
                // An empty file name clears both the file item and its companion, but only when a
                // file item is present.
                if(__file_f_file.length()==0){
                    if(_src_f_file!=null){
                        final FItem __f_file=null;
                        String setter=SourceGeneratorUtil.setterMethod(itemname);
                        MethodUtils.invokeMethod(pr,setter,new Object[]{__f_file});
                        setter=SourceGeneratorUtil.setterMethod(jshitemname);
                        MethodUtils.invokeMethod(pr,setter,new Object[]{null});
                    }
                }else if((_src_f_file==null||!__file_f_file.equals(_src_f_file.getContent()))&&_src_f_file_jshfilename!=null){
                    final FItem __f_file=ClassUtils.newInstance(fItemClazz);
                    __f_file.setContent(__file_f_file);
                    final String setter=SourceGeneratorUtil.setterMethod(itemname);
                    MethodUtils.invokeMethod(pr,setter,new Object[]{__f_file});
                }
            }
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }


    protected <EP,PItem extends Serializable> void clearNullContent(final EP pr,final Class<PItem> pItemClazz,final String itemname)
    {
        // Replaces an item whose getContent returns null by a null item, so an empty wrapper does
        // not count as a value.
        final String getterm=SourceGeneratorUtil.getterMethod(itemname);
        try {
            final PItem content=(PItem)MethodUtils.invokeMethod(pr,getterm,null);
            if(content!=null){
                final Object v=MethodUtils.invokeMethod(content,"getContent",null);
                if(v==null){
                    final String setterm=SourceGeneratorUtil.setterMethod(itemname);
                    final Method method = pr.getClass().getMethod(setterm,pItemClazz);
                    // The null is wrapped in a one-element array so it is passed as the single
                    // argument; a bare (Object[]) null would mean no arguments.
                    method.invoke(pr,new Object[]{null});
                }
            }
        }catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    protected <EP,PItem extends Serializable> void clearNullContentMulti(final EP pr,final Class<PItem> pItemClazz,final String itemname)
    {
        final String getterm=SourceGeneratorUtil.getterMethod(itemname);
        try {
            // Rebuilds the array keeping only entries with non-null content, in order, and always
            // writes it back through the setter. Example: three entries with the middle content
            // null become a two-entry array. A null array is left untouched.
            final PItem[] contents=(PItem[])MethodUtils.invokeMethod(pr,getterm,null);
            if(contents!=null){
                final List<PItem> contents1=new ArrayList<PItem>();
                for(final PItem content:contents){
                    final Object v=MethodUtils.invokeMethod(content,"getContent",null);
                    if(v!=null){
                        contents1.add(content);
                    }
                }
                // Array.newInstance creates an array of pItemClazz rather than Object[], so the
                // setter receives the declared component type.
                final PItem[] n_contents=contents1.toArray((PItem[])Array.newInstance(pItemClazz,contents1.size()));
                final String setterm=SourceGeneratorUtil.setterMethod(itemname);
                MethodUtils.invokeMethod(pr,setterm,new Object[]{n_contents});
            }
        }catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    protected <E,EP,PItem extends JFCPresentationModelitemMultiString> boolean parseCsvDataMultiple(final E entity,final EP pr,final Class<PItem> pItemClazz,final String itemname,final ActionParameter p,final JFCErrorManager _manager,final SortedMap<Integer,String> datas_map,final AttachmentFileMap _attachmentFileMap)
    {


        final String getterm=SourceGeneratorUtil.getterMethod(itemname);
        try {
            // datas_map holds cell values by one-based position. The first pass walks the existing
            // entries: position j+1 is taken out of the map, "" removes that entry and any other
            // text replaces its content; positions without a cell leave the entry unchanged.
            final PItem[] _pitems=(PItem[])MethodUtils.invokeMethod(pr,getterm,null);
            for(int j=0;j<_pitems.length;j++)
            {
                final PItem _pitem=_pitems[j];
                final Integer _num=j+1;
                final String _data=datas_map.remove(_num);
                if(_data!=null){
                    if(_data.equals("")){
                        // content=""の時は配列削除
                        MethodUtils.invokeMethod(pr,SourceGeneratorUtil.removeMethod(itemname), new Object[]{_pitem});
                    }else{
                        // 値を設定
                        _pitem.setContent(_data);
                    }
                }
            }
            // Remaining entries are positions beyond the existing array or at or below zero; the
            // loop removes each one, so datas_map is empty afterwards. Blank values are skipped.
            int _fcnt=0;
            // csvの配列数がmodelitemの配列数を超えたとき
            for(final Iterator<Map.Entry<Integer,String>> _entryit=datas_map.entrySet().iterator();_entryit.hasNext();)
            {
                final Map.Entry<Integer,String> _entry=_entryit.next();
                _entryit.remove();
                final Integer _key=_entry.getKey();
                final String _data=_entry.getValue();
                if(_data.equals("")){continue;}
                final PItem _pitem=ClassUtils.newInstance(pItemClazz);
                _pitem.setContent(_data);
                // Non-positive positions are inserted at the front in ascending order (indexes 0,
                // 1, ...), larger positions are appended. Example: entries ["a","b"] and map
                // {-1:"z",1:"x",2:"",3:"y"} give ["z","x","y"].
                if(_key<=0){
                    MethodUtils.invokeMethod(pr,SourceGeneratorUtil.adderMethod(itemname), new Object[]{Integer.valueOf(_fcnt++),_pitem}, new Class[]{int.class,pItemClazz});
                }else{
                    MethodUtils.invokeMethod(pr,SourceGeneratorUtil.adderMethod(itemname), new Object[]{_pitem}, new Class[]{pItemClazz});
                }

            }
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // The result is false on every path, so callers cannot learn from it whether anything
        // changed.
        return false;
    }
    protected <E,EP,PItem extends JFCPresentationModelitemStorerefBase> boolean parseCsvDataComboRadio(final String _content,final String _key,final E entity,final EP pr,final Class<PItem> pItemClazz,final String itemname,final ActionParameter p,final JFCErrorManager _manager)
    {
        // Matches the chosen state by content text with no filter; the Id variants compare the
        // current selection by id text instead.
        return parseCsvDataComboRadio0(_content, _key,entity, pr, pItemClazz, itemname,false,null,null,p, _manager);
    }

    protected <E,EP,PItem extends JFCPresentationModelitemStorerefBase> boolean parseCsvDataComboRadioId(final String _content,final String _key,final E entity,final EP pr,final Class<PItem> pItemClazz,final String itemname,final ActionParameter p,final JFCErrorManager _manager)
    {
        return parseCsvDataComboRadio0(_content, _key,entity, pr, pItemClazz, itemname,true,null,null,p, _manager);
    }

    protected <E,EP,PItem extends JFCPresentationModelitemStorerefBase> boolean parseCsvDataComboRadio(final String _content,final String _key,final E entity,final EP pr,final Class<PItem> pItemClazz,final String itemname,final String filterHelperClassname,final String filtername,final ActionParameter p,final JFCErrorManager _manager)
    {
        // filtername names a StringFilter applied to the cell text before matching;
        // filterHelperClassname is passed through but not used by the shared implementation.
        return parseCsvDataComboRadio0(_content, _key,entity, pr, pItemClazz, itemname,false,filterHelperClassname,filtername,p, _manager);
    }

    protected <E,EP,PItem extends JFCPresentationModelitemStorerefBase> boolean parseCsvDataComboRadioId(final String _content,final String _key,final E entity,final EP pr,final Class<PItem> pItemClazz,final String itemname,final String filterHelperClassname,final String filtername,final ActionParameter p,final JFCErrorManager _manager)
    {
        return parseCsvDataComboRadio0(_content, _key,entity, pr, pItemClazz, itemname,true,filterHelperClassname,filtername,p, _manager);
    }
    private <E,EP,PItem extends JFCPresentationModelitemStorerefBase> boolean parseCsvDataComboRadio0(String _content,final String _key,final E entity,final EP pr,final Class<PItem> pItemClazz,final String itemname,boolean mode_id,final String filterHelperClassname,final String filtername,final ActionParameter p,final JFCErrorManager _manager)
    {
        String getterum;
        // Returns true when the selection changed, false when it stayed or an error was recorded.
        // Empty text clears the item list through the derived size and clear methods: true if
        // something was there, false if it was already empty.
        final String setterum=SourceGeneratorUtil.setterMethod(getChildPart(itemname));
        try {
            if(_content.length()==0){
                final int size=((Integer)MethodUtils.invokeMethod(pr,SourceGeneratorUtil.sizeMethod(getChildPart(itemname)),new Object[]{})).intValue();
                if(size>0){
                    // 要素数を0にする。
                    MethodUtils.invokeMethod(pr,SourceGeneratorUtil.clearMethod(getChildPart(itemname)),new Object[]{});
                    return true;
                }else{
                    return false;
                }
            }
            if(filtername!=null){
                // The filter manager is fetched as bean "filterManager" from p.appctx; a missing
                // manager or filter leaves the text unchanged.
                final FilterManager filterManager=(FilterManager)p.appctx.getBean("filterManager");
                if(filterManager!=null){
                    final StringFilter filter=filterManager.getFilter(filtername);
                    if(filter!=null){
                        _content=filter.filter(_content);
                    }
                }
            }

            // 存在チェック
            final PItem[] _items=(PItem[])MethodUtils.invokeMethod(pr,"get"+ClassUtils.getShortClassName(pItemClazz.getName()),new Object[0]);
            for(int j=0;j<_items.length;j++){
                if(_items[j].getNoId()){continue;}
                // Only the first chosen entry is compared: if its id text (mode_id) or content
                // equals the cell, nothing changes and false is returned; otherwise the scan stops
                // at that entry.
                if(_items[j].getChoose()){
                    String value=null;
                    if(mode_id){
                        value=(String)MethodUtils.invokeMethod(_items[j],"getIdAsString",new Object[0]);
                    }else{
                        value=_items[j].getContentAsString();
                    }
                    if(_content.equals(value)){
                        return false;
                    }
                    break;
                }
            }
            // システムキーの可能項目を更新
            PItem _item=null;
            getterum="get"+ClassUtils.getShortClassName(pItemClazz.getName())+"_update";
            // Calls the first public helper method named get<ShortClassName>_update with two
            // arguments, null and p, if such a method exists.
            final Method[] methods=pHelper.getClass().getMethods();
            for(final Method method:methods){
                if(method.getName().equals(getterum)){
                    method.invoke(pHelper,(Object[])null,p);
                    break;
                }
            }
            // The replacement is matched by content text whatever mode_id says, so the Id variants
            // use id text only for the no-change test.
            for(int j=0;j<_items.length;j++){
                if(_items[j].getNoId()){continue;}
                if(_content.equals(_items[j].getContentAsString())){
                    // Two entries with the same content record tooManySameContent and leave the
                    // selection as it was.
                    if(_item!=null){
                        final Object[] o=new Object[]{_key,_content};
                        final Jfcerror _error=_manager.getJfcerror("error.parseCsvData.tooManySameContent",o,p.locale);
                        p.errors.addJfcerror(_error);
                        return false;
                    }
                    _item=_items[j];
                }
            }
            if(_item==null){
                final Object[] o=new Object[]{_key,_content};
                final Jfcerror _error=_manager.getJfcerror("error.parseCsvData.nothingContent",o,p.locale);
                p.errors.addJfcerror(_error);
                return false;
            }
            // The unique match is marked chosen and passed to the child setter with its exact item
            // class.
            _item.setChoose(true);
            MethodUtils.invokeMethod(pr,setterum,new Object[]{_item},new Class[]{pItemClazz});
            return true;
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Reflection failures print their stack trace and report true, as if the model had
        // changed.
        return true;
    }
    protected <E,EP,PItem extends JFCPresentationModelitemStorerefBase> boolean parseCsvDataDualinput(final String _content,final String _key,final E entity,final EP pr,final Class<PItem> pItemClazz,final String itemname,final ActionParameter p,final JFCErrorManager _manager)
    {
        // Dual-input and search items share one routine that accepts any text as a new entry
        // instead of matching candidates.
        return parseCsvDataSameIdContent(_content, _key,entity, pr, pItemClazz, itemname,null,null,p, _manager);
    }
    protected <E,EP,PItem extends JFCPresentationModelitemStorerefBase> boolean parseCsvDataSearch(final String _content,final String _key,final E entity,final EP pr,final Class<PItem> pItemClazz,final String itemname,final ActionParameter p,final JFCErrorManager _manager)
    {
        return parseCsvDataSameIdContent(_content, _key,entity, pr, pItemClazz, itemname,null,null,p, _manager);
    }
    protected <E,EP,PItem extends JFCPresentationModelitemStorerefBase> boolean parseCsvDataDualinput(final String _content,final String _key,final E entity,final EP pr,final Class<PItem> pItemClazz,final String itemname,final String filterHelperClassname,final String filtername,final ActionParameter p,final JFCErrorManager _manager)
    {
        return parseCsvDataSameIdContent(_content, _key,entity, pr, pItemClazz, itemname,filterHelperClassname,filtername,p, _manager);
    }
    protected <E,EP,PItem extends JFCPresentationModelitemStorerefBase> boolean parseCsvDataSearch(final String _content,final String _key,final E entity,final EP pr,final Class<PItem> pItemClazz,final String itemname,final String filterHelperClassname,final String filtername,final ActionParameter p,final JFCErrorManager _manager)
    {
        return parseCsvDataSameIdContent(_content, _key,entity, pr, pItemClazz, itemname,filterHelperClassname,filtername,p, _manager);
    }
    private <E,EP,PItem extends JFCPresentationModelitemStorerefBase> boolean parseCsvDataSameIdContent(String _content,final String _key,final E entity,final EP pr,final Class<PItem> pItemClazz,final String itemname,final String filterHelperClassname,final String filtername,final ActionParameter p,final JFCErrorManager _manager)
    {

        try {
            // Empty text clears the item list exactly as in parseCsvDataComboRadio0, returning
            // whether anything was removed.
            if(_content.length()==0){
                final int size=((Integer)MethodUtils.invokeMethod(pr,SourceGeneratorUtil.sizeMethod(getChildPart(itemname)),new Object[]{})).intValue();
                if(size>0){
                    // 要素数を0にする。
                    MethodUtils.invokeMethod(pr,SourceGeneratorUtil.clearMethod(getChildPart(itemname)),new Object[]{});
                    return true;
                }else{
                    return false;
                }
            }
            if(filtername!=null){
                final FilterManager filterManager=(FilterManager)p.appctx.getBean("filterManager");
                if(filterManager!=null){
                    final StringFilter filter=filterManager.getFilter(filtername);
                    if(filter!=null){
                        _content=filter.filter(_content);
                    }
                }
            }

            // 存在チェック
            final PItem[] _items=(PItem[])MethodUtils.invokeMethod(pr,"get"+ClassUtils.getShortClassName(pItemClazz.getName()),new Object[0]);
            for(int j=0;j<_items.length;j++){
                if(_items[j].getNoId()){continue;}
                // Text equal to the first chosen entry's content means no change and returns
                // false.
                if(_items[j].getChoose()){
                    if(_content.equals(_items[j].getContentAsString())){
                        return false;
                    }
                    break;
                }
            }
            // 一致するものはあきらめて、追加
            PItem __item=ClassUtils.newInstance(pItemClazz);
            __item.setChoose(true);
            MethodUtils.invokeMethod(__item,"setIdByString",new Object[]{_content});
            __item.setContentByString(_content);
            MethodUtils.invokeMethod(pr,SourceGeneratorUtil.setterMethod(getChildPart(itemname)),new Object[]{__item},new Class[]{pItemClazz});
            return true;
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return true;
    }



    protected <E,EP,PItem extends JFCPresentationModelitemStorerefBase> boolean parseCsvDataCheck(final String _content,final String _key,final String modelId,final EP pr,final Class<PItem> pItemClazz,final String itemname,final ActionParameter p,final JFCErrorManager _manager)
    {
        // The header suffix after the label picks the candidate, as in checkCsvHeader_checkbox;
        // _key must be at least as long as the label.
        final String _header = getCSVHeaderRValue(null, modelId, itemname, p);
        final String _value = _key.substring(_header.length());
        String getterum;
        final String removem=SourceGeneratorUtil.removeMethod(getChildPart(itemname));
        try {
            // "0" or an empty cell unchecks: the first entry whose content equals the suffix is
            // removed, and its previous chosen state is returned, so true means a checked entry
            // went away. No matching entry gives false.
            if(_content.equals("0")||_content.length()==0){
                final PItem[] _items=(PItem[])MethodUtils.invokeMethod(pr,"get"+ClassUtils.getShortClassName(pItemClazz.getName()),new Object[0]);
                for(int j=0;j<_items.length;j++){
                    if(_value.equals(_items[j].getContentAsString())){
                        MethodUtils.invokeMethod(pr,removem,new Object[]{_items[j]});
                        return _items[j].getChoose();
                    }
                }
                return false;
            }
            // Whitespace-only cells are ignored. Anything other than exactly "1" records
            // illegalCheckValue, so " 1" or "0 " fails here because only empty text was trimmed.
            if(_content.trim().length()==0){return false;}
            if(!_content.equals("1")){
                final Object[] o=new Object[]{_key,_content};
                final Jfcerror _error=_manager.getJfcerror("error.parseCsvData.illegalCheckValue",o,p.locale);
                p.errors.addJfcerror(_error);
                return false;
            }
            // 存在チェック
            final PItem[] _items=(PItem[])MethodUtils.invokeMethod(pr,"get"+ClassUtils.getShortClassName(pItemClazz.getName()),new Object[0]);
            // An existing entry with the suffix as content is checked; it returns true if it was
            // unchecked and false if it already was.
            for(int j=0;j<_items.length;j++){
                if(_value.equals(_items[j].getContentAsString())){
                    if(!_items[j].getChoose()){
                        _items[j].setChoose(true);
                    }else{
                        return false;
                    }
                    return true;
                }
            }
            // システムキーの可能項目を更新
            PItem _item=null;
            getterum="get"+ClassUtils.getShortClassName(pItemClazz.getName())+"_update";
            // Without an existing entry the helper's get<ShortClassName>_update method is called
            // with null and p, and the entries read earlier are scanned again for a single match.
            final Method[] methods=pHelper.getClass().getMethods();
            for(final Method method:methods){
                if(method.getName().equals(getterum)){
                    method.invoke(pHelper,(Object[])null,p);
                    break;
                }
            }
            for(int j=0;j<_items.length;j++){
                if(_value.equals(_items[j].getContentAsString())){
                    if(_item!=null){
                        final Object[] o=new Object[]{_key,_value};
                        final Jfcerror _error=_manager.getJfcerror("error.parseCsvData.tooManySameContent",o,p.locale);
                        p.errors.addJfcerror(_error);
                        return false;
                    }
                    _item=_items[j];
                }
            }
            // As in checkCsvHeader_checkbox, an empty suffix without a match is silently ignored,
            // while any other suffix records nothingContent.
            if(_item==null){
                if(_value.equals("")){return false;}
                final Object[] o=new Object[]{_key,_value};
                final Jfcerror _error=_manager.getJfcerror("error.parseCsvData.nothingContent",o,p.locale);
                p.errors.addJfcerror(_error);
                return false;
            }
            _item.setChoose(true);
            // The match is chosen and added through the child adder, so checkbox items grow by one
            // entry per checked column.
            MethodUtils.invokeMethod(pr,SourceGeneratorUtil.adderMethod(getChildPart(itemname)),new Object[]{_item},new Class[]{pItemClazz});
            return true;
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    protected boolean checkCsvHeaderMultiple(final String _key,final String s,final Logger logger)
    {
        // s must be the whole index suffix such as "[2]". Integer.valueOf rejects values beyond
        // int range, so "[99999999999]" matches the pattern but still returns false.
        final Matcher _mat=MultipleHeaderPattern.matcher(s);
        if(_mat.matches()){
            final String con_numstr=_mat.group(1);
            try {
                Integer.valueOf(con_numstr);
                return true;
            }catch (final NumberFormatException e) {
                logger.debug("Illegal csv header key:"+_key+" 1:"+con_numstr);
                return false;
            }
        }else{
            logger.debug("Illegal csv header key:"+_key+" s:"+s);
            return false;
        }
    }


    protected boolean checkCsvHeaderContainer(final String _key,final String s,final String methodname,final Set<String> _headerSet,final ActionParameter p,final Logger logger)
    {
        // s must be an indexed container suffix; after the index is parsed, the child header text
        // is validated by calling the method named methodname on this with the child text, p and
        // the header set, and its Boolean result is returned.
        final Matcher _mat=ContainerHeaderPattern.matcher(s);
        if(_mat.matches()){
            final String con_numstr=_mat.group(1);
            final String con_header=_mat.group(2);
            try {
                Integer.valueOf(con_numstr);
                final Boolean ret=(Boolean)MethodUtils.invokeMethod(this,methodname,new Object[]{con_header,p,_headerSet});
                return ret.booleanValue();
            }catch (final NumberFormatException e) {
                // Index overflow and any reflection failure all count as an invalid header, so a
                // wrong methodname shows up only as false plus a stack trace.
                logger.warn("Illegal csv header key:"+_key+" 1:"+con_numstr+" 2:"+con_header);
                return false;
            } catch (final NoSuchMethodException e) {
                e.printStackTrace();
                return false;
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
                return false;
            } catch (final InvocationTargetException e) {
                e.printStackTrace();
                return false;
            }
        }else{
            logger.warn("Illegal csv header key:"+_key+" s:"+s);
            return false;
        }
    }


    /**
     * ヘッダーの接尾部が可能項目の内容にただ一つ一致する時にtrueを返す。
     */
    protected <PItem extends JFCPresentationModelitemStorerefBase> boolean parseCsvDataCheckMulticolumn(final String _key,final String rkey,final Class<PItem> pItemClazz,final ActionParameter p)
    {
        // The label here comes directly from resource key rkey. True only when exactly one
        // candidate's content equals the suffix; duplicates, no match and an empty suffix without
        // a match all give false, and no error is recorded.
        final String _header = JFCUtils.getRValue(rkey,p.locale);
        final String _value = _key.substring(_header.length());
        PItem _item = null;
        PItem[] _items = null;
        try {
            _items=(PItem[])MethodUtils.invokeMethod(pHelper,"get"+ClassUtils.getShortClassName(pItemClazz.getName())+"_all",new Object[]{p},new Class[]{ActionParameter.class});
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        }
        for(int j=0;(_items!=null&&j<_items.length);j++){
            if(_value.equals(_items[j].getContentAsString())){
                if(_item!=null){
                    return false;
                }
                _item=_items[j];
            }
        }
        if(_item==null){
            return false;
        }
        return true;
    }




    private final String getChildPart(final String name)
    {
        // Returns the text after the first slash, the whole name when there is no slash, and null
        // for null. Example: "a/b/c" gives "b/c".
        if(name==null){return null;}
        final int ptr=name.indexOf("/");
        if(ptr<0){return name;}else{return name.substring(ptr+1);}
    }

    /**
     * 文字列を数値に変換する時にformatを指定したい時に使う
     * @return 指定しない時はnull
     */
    protected String getNumberFormat(final String mitemname){
        // Returns null in this class, which makes formatValue use its default pattern; the value
        // "full" makes formatValue return the cell text unchanged.
        return null;
    }

    protected String formatValue(final String mitemname,final String value,final CellAttr _cwa) {
        logger.debug("mitemname="+mitemname+" value="+value+" cwa="+_cwa);


        // Reformatting applies only to MyCellAttr cells of numeric type N that carry no number
        // format of their own; every other case returns the text as given.
        if(value==null){return value;}
        if(_cwa==null){return value;}
        if(!(_cwa instanceof MyCellAttr)){
            // POIの場合のみ対応
            return value;
        }
        final MyCellAttr _cwa2=(MyCellAttr)_cwa;

        if(_cwa2.getType()!=XlsCellType.N){
            return value;
        }

        if(_cwa2.getNumberFormat()!=null){
            // フォーマットが指定されている時はそのまま
            return value;
        }
        final String f=getNumberFormat(mitemname);
        logger.debug("f="+f);
        DecimalFormat f1;
        if(f==null){
            // The default pattern keeps at most three decimals and drops trailing zeros, without
            // grouping. Example: "12.34567" becomes "12.346" and "3.0" becomes "3"; the decimal
            // symbol follows the JVM default locale.
            final String format ="##0.###";
            f1=new DecimalFormat(format);
        }else{
            if(f.equals("full")){
                return value;
            }
            f1=new DecimalFormat(f);
        }
        try{
            // Double.valueOf also accepts exponent forms, so "1e3" becomes "1000"; text that is
            // not a number stays as it was.
            return f1.format(Double.valueOf(value)).toString();
        }catch(final NumberFormatException e){
            // 数字に変換できない場合はそのまま
            logger.debug("NumberFormatException mitemname:"+mitemname+", value:"+value,e);
            return value;
        }
    }



    protected void addItemCountMap(final Map<String,List<Integer>> itemBeginCntMap,final String itemname,final Integer cnt)
    {
        // Each item keeps a list of positions, so an item written several times, for example once
        // per container row, records one entry per occurrence.
        List<Integer> list=itemBeginCntMap.get(itemname);
        if(list==null){
            list=new ArrayList<Integer>();
            itemBeginCntMap.put(itemname,list);
        }
        list.add(cnt);
    }


    /**
     * targetitemsのindex順の列を返す
     * @param targetitems
     * @param targetitemOrderMap 開始列と目的列のマップ。0から開始
     * @param itemBeginCntMap
     * @param itemEndCntMap
     * @param list
     * @param newlist
     */
    protected void sortTargetitems(final Collection<String> targetitems,final Map<String,Integer[]> targetitemOrderMap,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap,final List<String> list,final List<String> newlist,final List<Serializable> storedata,final List<Serializable> newstoredata)
    {
        // Builds newlist in the order of targetitems by copying each item's recorded column ranges
        // out of list; items with no recorded range contribute nothing.
        for(final String targetitem:targetitems){
            Integer[] order=null;
            if(targetitemOrderMap!=null){
                order=targetitemOrderMap.get(targetitem);
            }
            addTargetitem(targetitem,order,itemBeginCntMap, itemEndCntMap, list,newlist,storedata,newstoredata);
        }
    }

    protected void addTargetitem(final String targetitem,final Integer[] order,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap,final List<String> list,final List<String> newlist,final List<Serializable> storedata,final List<Serializable> newstoredata){
        final List<Integer> begincnts=itemBeginCntMap.get(targetitem);
        final List<Integer> endcnts=itemEndCntMap.get(targetitem);
        // Begin and end lists must pair up; a missing list or differing sizes leaves the item out
        // entirely.
        if(begincnts==null||endcnts==null||begincnts.size()!=endcnts.size()){return;}
        final int cnt=begincnts.size();
        for(int i=0;i<cnt;i++){
            final int begincnt=begincnts.get(i);
            final int endcnt=endcnts.get(i);
            // A range whose begin is past its end stops processing of this item's remaining
            // ranges.
            if(begincnt>endcnt){return;}
            // subList uses a half-open range, so begin 4 and end 7 copies columns 4, 5 and 6.
            final List<String> sublist=sortTargetitemList(list.subList(begincnt,endcnt),order);
            newlist.addAll(sublist);

            // The store list is reordered the same way only when both store lists are present,
            // keeping it parallel to the CSV list.
            if(storedata!=null&&newstoredata!=null){
                final List<Serializable> storesublist=sortTargetitemList(storedata.subList(begincnt,endcnt),order);
                newstoredata.addAll(storesublist);
            }
        }
    }
    /**
     *
     * @param <T>
     * @param list　基のリスト。listは変更されない。
     * @param order
     * @return
     */
    private <T> List<T> sortTargetitemList(final List<T> list,final Integer[] order) {
        // order[i] is the target slot for element i. Null or negative slots drop the element, only
        // the first min(list size, order length) elements are placed, and later elements are
        // appended unchanged; equal slots keep the later element. Example: [a,b,c,d] with order
        // [2,0,-1] gives [b,a,d].
        if(order==null){return list;}
        final int size=Math.min(list.size(),order.length);
        // A list of one element, or an order of length one, is returned as is even if its slot is
        // negative.
        if(size<=1){return list;}
        final TreeMap<Integer,T> sortedvalue=new TreeMap<Integer,T>();
        int i;
        for(i=0;i<size;i++){
            if(order[i]==null||order[i]<0){continue;}
            sortedvalue.put(order[i],list.get(i));
        }

        final ArrayList<T> list2=new ArrayList<T>(sortedvalue.values());
        for(;i<list.size();i++){
            list2.add(list.get(i));
        }
        return list2;
    }


    protected void toCsvDataNormal(final S entity,final P pr,final String itemname,final Serializable value,final List<String> list,final List<Serializable> storedata,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap)
    {
        // Range-recording wrapper: list.size() before and after the write brackets the columns
        // this item produced, so a hidden item records an empty range. A null target set records
        // every item.
        if(targetSet==null||targetSet.contains(itemname)){
            addItemCountMap(itemBeginCntMap, itemname, list.size());
            toCsvDataNormal(entity, pr, itemname, value, list, storedata, p);
            addItemCountMap(itemEndCntMap, itemname, list.size());
        }
    }
    protected <C extends ContainerBase<C>,CP> void toCsvDataNormal(final ControlType parent_control,final C cont,final CP cont_p,final String itemname,final String contitemname,final Serializable value,final List<String> list,final List<Serializable> storedata,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap)
    {
        // Container ranges are keyed by itemname, not contitemname, so target sets for container
        // rows use the same names as top-level items.
        if(targetSet==null||targetSet.contains(itemname)){
            addItemCountMap(itemBeginCntMap, itemname, list.size());
            toCsvDataNormal(parent_control, cont, cont_p, itemname, contitemname, value, list, storedata,p);
            addItemCountMap(itemEndCntMap, itemname, list.size());
        }
    }


    protected void toCsvDataDualInput(final S entity,final P pr,final String itemname,final Serializable value,final List<String> list,final List<Serializable> storedata,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap)
    {
        // Same begin and end bracketing around the dual-input writer.
        if(targetSet==null||targetSet.contains(itemname)){
            addItemCountMap(itemBeginCntMap, itemname, list.size());
            toCsvDataDualInput(entity, pr, itemname, value, list, storedata, p);
            addItemCountMap(itemEndCntMap, itemname, list.size());
        }
    }
    protected <C extends ContainerBase<C>,CP> void toCsvDataDualInput(final ControlType parent_control,final C cont,final CP cont_p,final String itemname,final String contitemname,final Serializable value,final List<String> list,final List<Serializable> storedata,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap)
    {
        // Container dual-input ranges are keyed by itemname as well.
        if(targetSet==null||targetSet.contains(itemname)){
            addItemCountMap(itemBeginCntMap, itemname, list.size());
            toCsvDataDualInput(parent_control, cont, cont_p, itemname, contitemname, value, list, storedata, p);
            addItemCountMap(itemEndCntMap, itemname, list.size());
        }
    }




    protected void toCsvDataModelref(final S entity,final P pr,final String itemname,final List<String> list,final List<Serializable> storedata,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap)
    {
        // Brackets the model-reference writer, which always adds exactly one column when the item
        // is visible in either sense.
        if(targetSet==null||targetSet.contains(itemname)){
            addItemCountMap(itemBeginCntMap, itemname, list.size());
            toCsvDataModelref(entity,pr,itemname,list,storedata,p);
            addItemCountMap(itemEndCntMap, itemname, list.size());
        }
    }
    protected <C extends ContainerBase<C>,CP> void toCsvDataModelref(final ControlType parent_control,final C cont,final CP cont_p,final String itemname,final String contitemname,final List<String> list,final List<Serializable> storedata,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap)
    {
        if(targetSet==null||targetSet.contains(itemname)){
            addItemCountMap(itemBeginCntMap, itemname, list.size());
            toCsvDataModelref(parent_control, cont, cont_p, itemname, contitemname, list, storedata, p);
            addItemCountMap(itemEndCntMap, itemname, list.size());
        }
    }






    protected void toCsvDataModelCheckSingleInt(final S entity,final P pr,final String itemname,final List<String> list,final List<Serializable> storedata,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap)
    {
        // Brackets the checkbox writer, whose range spans one column per candidate.
        if(targetSet==null||targetSet.contains(itemname)){
            addItemCountMap(itemBeginCntMap, itemname, list.size());
            toCsvDataModelCheckSingleInt(entity, pr, itemname, list, storedata, p);
            addItemCountMap(itemEndCntMap, itemname, list.size());
        }
    }
    protected <C extends ContainerBase<C>,CP> void toCsvDataModelCheckSingleInt(final ControlType parent_control,final C cont,final CP cont_p,final String itemname,final String contitemname,final List<String> list,final List<Serializable> storedata,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap)
    {
        if(targetSet==null||targetSet.contains(itemname)){
            addItemCountMap(itemBeginCntMap, itemname, list.size());
            toCsvDataModelCheckSingleInt(parent_control, cont, cont_p, itemname, contitemname, list, storedata, p);
            addItemCountMap(itemEndCntMap, itemname, list.size());
        }
    }




    protected <SItem extends Serializable> void toCsvDataMultiple(final S entity,final P pr,final String itemname,final Class<SItem> sItemClazz,final List<String> list,final List<Serializable> storedata,final Map colMap,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap)
    {
        // Brackets the multi-value writer, whose range width follows colMap or the element count.
        if(targetSet==null||targetSet.contains(itemname)){
            addItemCountMap(itemBeginCntMap, itemname, list.size());
            toCsvDataMultiple(entity, pr, itemname, sItemClazz, list, storedata, colMap, p);
            addItemCountMap(itemEndCntMap, itemname, list.size());
        }
    }
    protected <C extends ContainerBase<C>,CP,SItem extends Serializable> void toCsvDataMultiple(final ControlType parent_control,final C cont,final CP cont_p,final String itemname,final String contitemname,final Class<SItem> sItemClazz,final List<String> list,final List<Serializable> storedata,final Map colMap,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap)
    {
        if(targetSet==null||targetSet.contains(itemname)){
            addItemCountMap(itemBeginCntMap, itemname, list.size());
            toCsvDataMultiple(parent_control, cont, cont_p, itemname, contitemname, sItemClazz, list, storedata, colMap, p);
            addItemCountMap(itemEndCntMap, itemname, list.size());
        }
    }







    /*********************************************************************************************************************************************************
     * toCsvDataHeader
     *********************************************************************************************************************************************************/
    protected void toCsvDataHeaderNormal(final S entity,final String modelId,final String itemname,final List<String> list,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap)
    {
        // Header ranges for these variants are keyed and filtered by the child part of itemname,
        // so "Orders/qty" is recorded under "qty".
        final String itemname2=getChildPart(itemname);
        if(targetSet==null||targetSet.contains(itemname2)){
            addItemCountMap(itemBeginCntMap, itemname2, list.size());
            toCsvDataHeaderNormal(entity, modelId, itemname, list,p);
            addItemCountMap(itemEndCntMap, itemname2, list.size());
        }
    }
    protected int toCsvDataHeaderNormal(final S entity,final String modelId,final String itemname,final int k,final List<String> list,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap,final Map colMap)
    {
        final String itemname2=getChildPart(itemname);
        // The recorded range is taken around the k-indexed header helper, and its rownum result is
        // passed back unchanged; items outside the target set return 0.
        int ret=0;
        if(targetSet==null||targetSet.contains(itemname2)){
            addItemCountMap(itemBeginCntMap, itemname2, list.size());
            ret=toCsvDataHeaderNormal(entity, modelId, itemname, k, list,p,colMap);
            addItemCountMap(itemEndCntMap, itemname2, list.size());
        }
        return ret;
    }

    protected void toCsvDataHeaderMultiple(final S entity,final String modelId,final String itemname,final Map colMap,final List<String> list,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap)
    {
        // Multi-value header ranges use the full itemname, matching the data-side multi-value
        // wrapper.
        if(targetSet==null||targetSet.contains(itemname)){
            addItemCountMap(itemBeginCntMap, itemname, list.size());
            toCsvDataHeaderMultiple(entity, modelId, itemname, colMap, list,p);
            addItemCountMap(itemEndCntMap, itemname, list.size());
        }
    }



    /**
     * Presentationモデルとチェックボックスのモデルが１対１のみの時
     * チェックモデルの可能項目だけヘッダーに付け足す。
     */
    protected <PItem extends JFCPresentationModelitemStorerefBase> void toCsvDataHeaderCheckbox(final S entity,final String modelId,final String itemname,final Class<PItem> pItemClazz,final List<String> list,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap)
    {
        // Keyed by the child part like toCsvDataHeaderNormal, so the candidate columns of a
        // checkbox under a container are tracked by the child name.
        final String itemname2=getChildPart(itemname);
        if(targetSet==null||targetSet.contains(itemname2)){
            addItemCountMap(itemBeginCntMap, itemname2, list.size());
            toCsvDataHeaderCheckbox(entity, modelId, itemname, pItemClazz,list,p);
            addItemCountMap(itemEndCntMap, itemname2, list.size());
        }
    }


    /**
     * Presentationモデルとチェックボックスのモデルが１対１のみの時
     * チェックモデルの可能項目だけヘッダーに付け足す。
     */
    protected <PItem extends JFCPresentationModelitemStorerefBase> int toCsvDataHeaderCheckbox(final S entity,final String modelId,final String itemname,final Class<PItem> pItemClazz,final int k,final List<String> list,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap,final Map colMap)
    {
        // Returns the first-row column count from the k-indexed checkbox header, or 0 when the
        // item is outside the target set.
        final String itemname2=getChildPart(itemname);
        int ret=0;
        if(targetSet==null||targetSet.contains(itemname2)){
            addItemCountMap(itemBeginCntMap, itemname2, list.size());
            ret=toCsvDataHeaderCheckbox(entity, modelId, itemname, pItemClazz,k,list,p,colMap);
            addItemCountMap(itemEndCntMap, itemname2, list.size());
        }
        return ret;
    }








    /*********************************************************************************************************************************************************
     * toCsvDataHeaderModelitem
     *********************************************************************************************************************************************************/


    protected void toCsvDataHeaderModelitemNormal(final S entity,final String modelId,final String itemname,final List<String> list,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap)
    {
        // Model-item header ranges use the full itemname as key.
        if(targetSet==null||targetSet.contains(itemname)){
            addItemCountMap(itemBeginCntMap, itemname, list.size());
            toCsvDataHeaderModelitemNormal(entity, modelId, itemname, list,p);
            addItemCountMap(itemEndCntMap, itemname, list.size());
        }
    }


    protected void toCsvDataHeaderModelitemMultiple(final S entity,final String modelId,final String modelitemname,final String itemname,final List<String> list,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap)
    {
        // The range may be empty, since the inner method writes only for the model item being
        // exported.
        if(targetSet==null||targetSet.contains(itemname)){
            addItemCountMap(itemBeginCntMap, itemname, list.size());
            toCsvDataHeaderModelitemMultiple(entity, modelId, modelitemname,itemname, list,p);
            addItemCountMap(itemEndCntMap, itemname, list.size());
        }
    }

    protected void toCsvDataHeaderModelitemContainer(final S entity,final String modelId,final String itemname,final List<String> list,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap)
    {
        // Keyed by the full "parent/child" name here, unlike the child-part keys of
        // toCsvDataHeaderNormal.
        if(targetSet==null||targetSet.contains(itemname)){
            addItemCountMap(itemBeginCntMap, itemname, list.size());
            toCsvDataHeaderModelitemContainer(entity, modelId, itemname, list,p);
            addItemCountMap(itemEndCntMap, itemname, list.size());
        }
    }


    /**
     * Presentationモデルとチェックボックスのモデルが１対１のみの時
     * チェックモデルの可能項目だけヘッダーに付け足す。
     */
    protected <PItem extends JFCPresentationModelitemStorerefBase> void toCsvDataHeaderModelitemContainerCheckbox(final S entity,final String modelId,final String itemname,final Class<PItem> pItemClazz,final List<String> list,final ActionParameter p,final Set<String> targetSet,final Map<String,List<Integer>> itemBeginCntMap,final Map<String,List<Integer>> itemEndCntMap)
    {

        // Also keyed by the full itemname, so target sets for model-item container checkboxes must
        // use the "parent/child" form.
        if(targetSet==null||targetSet.contains(itemname)){
            addItemCountMap(itemBeginCntMap, itemname, list.size());
            toCsvDataHeaderModelitemContainerCheckbox(entity, modelId, itemname,pItemClazz, list,p);
            addItemCountMap(itemEndCntMap, itemname, list.size());
        }
    }








    public static boolean containsOne(final Set<String> set,final String[] items)
    {
        // True when at least one of items is in set; an empty items array gives false.
        for(final String s:items){
            if(set.contains(s)){return true;}
        }
        return false;
    }


    /**
     * 呼ばれないはずです。
     * @return
     */
    public String[] getPrimaryKeyModelitems()
    {
        // Throws in this class, so containsPrimaryKeyHeader and getPrimaryKeyForCsvData fail with
        // IllegalStateException unless this method and getModelId are overridden.
        throw new IllegalStateException();
    }
    /**
     * 呼ばれないはずです。
     * @return
     */
    public String getModelId()
    {
        // Throws IllegalStateException in this class, like getPrimaryKeyModelitems.
        throw new IllegalStateException();
    }

    public boolean containsPrimaryKeyHeader(final String header,final ActionParameter p){
        final String modelId=getModelId();
        final String[] mitemnames=getPrimaryKeyModelitems();
        // The header must equal a primary-key label exactly; no trimming is done, so " ID" does
        // not match "ID".
        for(final String mitemname:mitemnames){
            if(header.equals(getCSVHeaderRValue(null,modelId,mitemname,p))){return true;}
        }
        return false;
    }
    public String[] getPrimaryKeyForCsvData(final String[] _data,final String[] _header,final ActionParameter p){
        final String modelId=getModelId();
        // The result is parallel to getPrimaryKeyModelitems: slot j receives the cell under key
        // j's label, and stays null when that column is absent.
        final int _rkeylen=getPrimaryKeyModelitems().length;
        final String[] _ret=new String[_rkeylen];
        int _len= _header.length;
        // Only columns present in both arrays are scanned; with header ["ID","Name"] and data
        // ["7"] only the first column is read.
        if(_len>_data.length){
            _len=_data.length;
        }
        for(int i=0;i<_len;i++){
            final String _key = _header[i];
            final String _content = _data[i];
            for(int j=0;j<_rkeylen;j++){
                final String mitemname = getPrimaryKeyModelitems()[j];
                // A label that appears in more than one column takes the cell of the last such
                // column.
                if(_key.equals(getCSVHeaderRValue(null,modelId,mitemname,p))){
                    _ret[j]=_content;
                }
            }
        }
        return _ret;
    }
}
