/*
 * Resolves placeholder keys of the form header + index + "." + name + "}" to values taken from the
 * child entities whose foreign key property equals the stored pkey. The first lookup loads all
 * such entities with one query and keeps them in order. Each entity's replacement map is built
 * only when an index is first asked for, then cached by index. Keys that do not fit the pattern,
 * and indexes past the end of the result, give null.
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

public class ForeignKeyReplaceMapProxy<E extends ContainerBase<E>> extends AbstractReplaceMapProxy {

    private static final Logger logger = LogManager.getLogger(ForeignKeyReplaceMapProxy.class);

    /**
     * Query results, loaded once and shared by all indexes; maplist has the same length and holds
     * each index's map once built.
     */
    private E[] obj_ary;

    private Map<String, String>[] maplist;

    private Pattern pat;

    private final String fkeyname;

    public ForeignKeyReplaceMapProxy(String modelId, String fkeyname, String header, String pkey,
            ActionParameter p) {

        super(modelId, header, pkey, p);

        this.fkeyname = fkeyname;
    }

    @Override
    public String get(Object key) {

        if (!(key instanceof String)) {
            return null;
        }

        String s = (String) key;
        if (!s.startsWith(header)) {
            return null;
        }

        s = s.substring(header.length());

        // Digits, a dot, then characters other than "}" ending in one "}". For example, "2.name}"
        // gives index 2 and name "name}".
        String regex = "^([0-9]+)\\.([^}]+})$";

        if (pat == null) {
            pat = Pattern.compile(regex);
        }

        Matcher matcher = pat.matcher(s);

        // Keys without the index part, or with text after the closing brace, give null.
        if (!matcher.matches()) {
            return null;
        }

        String strnum = matcher.group(1);

        int num;
        try {
            num = Integer.parseInt(strnum);
        } catch (NumberFormatException e) {
            // The digits can still exceed the int range, for example "99999999999", which also
            // gives null.
            return null;
        }

        String childkey = matcher.group(2);
        // The child maps are keyed by full placeholders, so "name}" is looked up as "${name}".
        String childkey2 = "${" + childkey;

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

        E[] _obj_ary = obj_ary;
        if (_obj_ary == null) {
            // A null query result leaves obj_ary null, so the next lookup queries again.
            _obj_ary = getForeignKeyData();

            obj_ary = _obj_ary;

            if (_obj_ary == null) {
                return null;
            }

            // Sized to the result count so that each index has one cache slot.
            maplist = (Map<String, String>[]) new Map<?, ?>[_obj_ary.length];
        }

        if (_obj_ary.length <= num) {
            return null;
        }

        E entity = _obj_ary[num];

        // The entity is converted to its presentation form first, and the replacement map is built
        // from that form.
        Map<String, String> rmap = StoreModelUtils
                .replaceMapHelper(modelId, p)
                .get(PresentationModelUtils.presentationHelper(modelId, p).s2p(entity, p, 1), p);

        maplist[num] = rmap;

        return rmap;
    }

    // pkeyはString型です。
    private <PK extends Serializable> E[] getForeignKeyData() {

        // A blank pkey would match no meaningful foreign key, so it is rejected with an exception
        // rather than queried.
        if (StringUtils.isBlank(pkey)) {
            throw new IllegalArgumentException("pkey must not be blank. pkey : " + pkey);
        }

        JFCAbstractEntityService<E, PK> entityService = (JFCAbstractEntityService<E, PK>) StoreModelUtils
                .entityService(modelId, p);

        return CollectionUtils.toArray(entityService.find(foreignkeyCriteria()),
                StoreModelUtils.getStoreModelClass(modelId, p));
    }

    // 外部キーを条件として取得します。
    @SuppressWarnings("unchecked")
    private <T> DetachedCriteria foreignkeyCriteria() {

        DetachedCriteria criteria = StoreModelUtils
                .criteriaConverter(modelId, p)
                .defaultCriteria();

        EntityMeta<?> meta = StoreModelUtils.meta(modelId, p);

        // The property named by fkeyname must be a foreign key property of the model, or the cast
        // fails.
        ForeignkeyMeta<T> propertyMeta = (ForeignkeyMeta<T>) meta.propertyMeta(fkeyname);

        // The string pkey is converted to the property's Java type so that the equality condition
        // compares like types.
        T value = convert(pkey, propertyMeta.getTypeClass());

        criteria.eq(propertyMeta, value);

        return criteria;
    }

    /**
     * 文字列からFKのデータ型への変換
     */
    @SuppressWarnings("deprecation")
    private <T> T convert(String value, Class<T> typeClass) {
        // Each check is tried in turn. The numeric wrappers parse with valueOf and throw
        // NumberFormatException on bad text. The three SQL time types are parsed by DateTimeUtil.
        // Any other type ends in IllegalStateException.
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
