/*
 * Resolves placeholder keys of the form header, row index, dot and item name against rows of a
 * related table, found by matching a foreign key column to the primary key value. get strips the
 * header and parses the row index and item name. It then serves the value from a per-row map
 * cache, or builds that row's map through createReplaceMap. On first build, getForeignKeyData runs
 * the query from foreignkeyCriteria, which finds the foreign key metadata by column name and
 * converts pkey to that column's type with convert. Once the query returns an array, the rows are
 * kept and the query is not run again.
 */
package jp.dravovio.jfc.app;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.core.util.CollectionUtils;
import jp.dravovio.jfc.core.util.PresentationModelUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.hibernate.DetachedCriteria;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.meta.ForeignkeyMeta;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.service.JFCAbstractEntityService;
import jp.dravovio.util.DateTimeUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 外部キー用ReplaceMapProxy. 外部キーで参照してきたテーブルの内容を参照するのに使う<br>
 * 
 * <pre>
 * キーの書式は [ヘッダ][行番号].[項目名]}
 * 
 * 例）
 * ヘッダが "#{_ref_c." のとき
 * #{_ref_c.2.tablename}        検索結果の行番号2（先頭は0）のレコードの ${tablename} の値が取得できる。
 * </pre>
 */
public class ForeignKeyReplaceMapProxy<E extends ContainerBase<E>> extends AbstractReplaceMapProxy {
    private static final Logger logger = LogManager.getLogger(ForeignKeyReplaceMapProxy.class);
    
    /** コンストラクタでセットされる外部キー名. */
    private final String fkeyname;
    
    /**
     * Rows returned by the foreign key query, in query order; null until a lookup first needs a
     * row map.
     */
    private E[] obj_ary;

    /**
     * Replace maps per row, parallel to obj_ary; each slot is filled only when its row is first
     * requested.
     */
    private Map<String, String>[] maplist;

    /**
     * Compiled on the first call to get and reused afterwards.
     */
    private Pattern pat;
    
    public ForeignKeyReplaceMapProxy(String modelId, String fkeyname, String header, String pkey, ActionParameter p) {
        super(modelId, header, pkey, p);
        this.fkeyname = fkeyname;
    }

    @SuppressWarnings("unchecked")
	@Override
    public String get(Object key) {
        String s;
        
        if (!(key instanceof String)) {
            return null;
        }
        
        s = (String) key;
        if (!s.startsWith(header)) {
        	return null;
        }
        
        s = s.substring(header.length());

        // Group 2 keeps the closing brace, so with header "#{_ref_c." the key
        // "#{_ref_c.2.tablename}" leaves "2.tablename}", which gives num 2 and childkey
        // "tablename}", and then childkey2 "${tablename}", the key form the row map uses.
        String regex = "^([0-9]+)\\.([^}]+})$";
        if (pat == null) {
            pat = Pattern.compile(regex);
        }
        Matcher matcher = pat.matcher(s);
        if (!matcher.matches()) {
            return null;
        }

        int num;
        String strnum = matcher.group(1);
        try {
            // The pattern allows only digits, but a run too long for an int throws here and the
            // key is treated as unmatched.
            num = Integer.parseInt(strnum);
        } catch (NumberFormatException e) {
            return null;
        }

        String childkey = matcher.group(2);
        String childkey2 = "${" + childkey;

        // Cache hit path; an index past the fetched rows falls through, and createReplaceMap then
        // returns null.
        if (maplist != null && maplist.length > num && maplist[num] != null) {
            return maplist[num].get(childkey2);
        }

        Map<String, String> rmap = createReplaceMap(num);
        if (rmap == null) {
            return null;
        }
        return rmap.get(childkey2);
    }

    private Map<String, String> createReplaceMap(int num) {
        E[] _obj_ary = this.obj_ary;
        if (_obj_ary == null) {
            _obj_ary = this.getForeignKeyData();
            
            this.obj_ary = _obj_ary;
            if (_obj_ary == null) {
                return null;
            }
            // Created only together with the first fetched array, so its length always equals the
            // row count.
            this.maplist = new Map[_obj_ary.length];
        }

        if (_obj_ary.length <= num) {
            return null;
        }
        
        E entity = _obj_ary[num];
        // Converts the stored entity to its presentation form, then builds the
        // placeholder-to-value map from it.
        Map<String, String> rmap = StoreModelUtils.replaceMapHelper(modelId, p).get(
        		PresentationModelUtils.presentationHelper(modelId, p).s2p(entity, p, 1), p);
        this.maplist[num] = rmap;
        return rmap;
    }

    @SuppressWarnings("unchecked")
	private <PK extends Serializable> E[] getForeignKeyData() {
    	// A blank primary key is rejected before any query is built.
    	if (StringUtils.isBlank(pkey)) {
    		throw new IllegalArgumentException("pkey must not be blank. pkey : " + pkey);
    	}
    	
    	//primary keyから外部キーでテーブルを検索

        JFCAbstractEntityService<E, PK> entityService
                = (JFCAbstractEntityService<E, PK>) StoreModelUtils.entityService(modelId, p);
        return (E[]) CollectionUtils.toArray(entityService.find(foreignkeyCriteria()),
				StoreModelUtils.getStoreModelClass(modelId, p));
    }
    
    /**
     * 外部キー項目を元にCriteriaを設定する
     * @return 外部キー項目が pkey と一致する条件のCriteria
     */
    private <T> DetachedCriteria foreignkeyCriteria() {
    	logger.debug("modelId " + modelId);
    	logger.debug("fkeyname " + fkeyname);
    	
        DetachedCriteria _criteria = StoreModelUtils.criteriaConverter(modelId, p).defaultCriteria();
        EntityMeta<?> meta = StoreModelUtils.meta(modelId, p);
        ForeignkeyMeta<T> pfinder = null;
        
    	// The first foreign key entry whose column equals fkeyname is used.
    	for (ForeignkeyMeta<?> fkeymeta : meta.foreignkeyMeta()) {
        	if (fkeymeta.column().equals(fkeyname)) {
        		pfinder = (ForeignkeyMeta<T>) fkeymeta;
        		break;
        	}
        }

        if (pfinder == null) {
            throw new IllegalArgumentException("nothing foreign key item. fkeyname : " + fkeyname);
        }

    	// pkey is converted to the column's declared type so the equality condition compares like
    	// types; a non-numeric pkey for a numeric column throws NumberFormatException here.
    	T value = convert(pkey,pfinder.getTypeClass()); 
        _criteria.eq(pfinder, value);
        
        return _criteria;
    }
    
    /**
     * Checks the supported types in order and returns the first match; any other type, such as
     * Boolean, reaches the IllegalStateException at the end.
     */
    private <T> T convert(String value, Class<T> typeClass) {
		if (String.class.isAssignableFrom(typeClass)) {
			return (T) value;
		}
		
		if (Byte.class.isAssignableFrom(typeClass)) {
			return (T) Byte.valueOf(value);
		}
		
		if (Short.class.isAssignableFrom(typeClass)) {
			return (T) Short.valueOf(value);
		}

		if (Integer.class.isAssignableFrom(typeClass)) {
			return (T) Integer.valueOf(value);
		}
		
		if (Long.class.isAssignableFrom(typeClass)) {
			return (T) Long.valueOf(value);
		}
		
		if (Float.class.isAssignableFrom(typeClass)) {
			return (T) Float.valueOf(value);
		}
		
		if (Double.class.isAssignableFrom(typeClass)) {
			return (T) Double.valueOf(value);
		}
		
		if (Date.class.isAssignableFrom(typeClass)) {
			return (T) DateTimeUtil.getSQLDate(value);
		}
		
		if (Time.class.isAssignableFrom(typeClass)) {
			return (T) DateTimeUtil.getSQLTime(value);
		}

		if (Timestamp.class.isAssignableFrom(typeClass)) {
			return (T) DateTimeUtil.getSQLTimestamp(value);
		}

		throw new IllegalStateException();
    }
}
