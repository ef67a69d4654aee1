/*
 * Keeps the principal rows in a cache, sorted by principal id, and looks them up by id string or
 * by numeric id. setData copies the loaded rows, sorts them with JprincipalIdComparator and stores
 * them in the cache manager under a fixed name and key. getData reads that entry and calls the
 * subclass's init when it is missing, and getDataByName binary-searches the sorted array with the
 * same comparator. isValid always reports true, so whether data is present depends on the cache
 * entry rather than on instance state. release clears the principal cache before the parent
 * release. getInstance returns an implementation only for user info type code 4.
 */
package jp.dravovio.jfc.app;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.UserInfoFactory;
import jp.dravovio.jfc.master.app.AbstractMasterTable;
import jp.dravovio.jfc.model.jprincipal.Jprincipal;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.log4j.Logger;

/**
 * This class shows the information of the "jprincipal" table.
 * 
 */
public abstract class MasterJprincipal extends AbstractMasterTable {

    private static final Logger logger = Logger.getLogger(MasterJprincipal.class);

    /**
     * The sorted array lives in the cache manager rather than in a field, so getData always sees
     * whatever the cache currently holds.
     */
    protected CacheManagerBase cacheManager = CacheManagerUtil.getCacheManager(null);

    /**
     * Construct MasterJprincipal.
     */
    protected MasterJprincipal() {
        super();
    }

    /**
     * Initialize data of MasterJprincipal.
     */
    abstract void init();

    /**
     * Get MasterJprincipal object.
     * <p>
     * Returns the Hibernate based MasterJprincipal when the user info type code is 4,
     * otherwise null.<br>
     * 
     * @param p ActionParameter ActionParameter
     * @return MasterJprincipal object MasterJprincipal
     */
    public static synchronized MasterJprincipal getInstance(ActionParameter p) {
        // Any other type code returns null, so callers, including clear(), must handle a null
        // instance.
        if (UserInfoFactory.getUserInfoTypeCode() == 4) {
            return HibernateMasterJprincipal.getInstance();
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTablename() {
        return "jprincipal";
    }

    /**
     * Sort the data by principal id and store it in the cache.
     */
    @Override
    protected void setData(Object[] code_m) {
        // Copies into a typed array so the caller's array is not reordered. Any element that is
        // not a Jprincipal makes System.arraycopy throw ArrayStoreException.
        Jprincipal[] jprincipalByName = new Jprincipal[code_m.length];
        System.arraycopy(code_m, 0, jprincipalByName, 0, code_m.length);
        Arrays.sort(jprincipalByName, new JprincipalIdComparator());

        // The put happens under the instance lock, the same lock held by the synchronized release,
        // so a store and a clear on this instance do not interleave.
        synchronized (this) {
            cacheManager.put(new MasterJprincipalCache(jprincipalByName), MasterJprincipalCache.class, "__jfc_MasterJprincipal", "masterJprincipal");
        }
    }

    @Override
    public synchronized void release() {
        // The cache is cleared first, so the next getData finds no entry and calls init.
        cacheManager.clearJprincipalMaster();

        super.release();
    }

    /**
     * Get the row information from the selected "principalId" in this table.
     * 
     * @param name String
     * @return Jprincipal Jprincipal
     * @see jp.dravovio.jfc.model.jprincipal.Jprincipal#getPrincipalId()
     */
    public Jprincipal getDataByName(String name) {
        Jprincipal[] masters = this.getData();
        if (masters == null) {
            return null;
        }
        // The binary search is valid only because setData sorted with the same comparator, which
        // accepts a String key against Jprincipal elements. A negative result means no match; with
        // duplicate ids, any one of the matching rows may be returned.
        int i = Arrays.binarySearch(masters, name, new JprincipalIdComparator());
        if (i < 0) {
            return null;
        }
        return masters[i];
    }

    /**
     * Compare the value of the "principalId" in this table.
     * 
     */
    private static class JprincipalIdComparator implements Comparator<Object> {
        /**
         * {@inheritDoc}
         */
        @Override
        public int compare(Object o1, Object o2) {
            // Null objects and rows with a null principal id sort before the others. Types other
            // than Jprincipal or String throw ClassCastException. Non-null ids are compared with
            // String.compareTo, which is case-sensitive.
            if (o1 == null) {
                if (o2 == null) {
                    logger.debug("o1 and o2 is null");
                    return 0;
                } else {
                    logger.debug("o1 is null");
                    return -1;
                }
            }
            String s1;
            if (o1 instanceof Jprincipal) {
                s1 = ((Jprincipal)o1).getPrincipalId();
                if (s1 == null) {
                    logger.debug("s1 is null");
                    return -1;
                }
            } else if (o1 instanceof String) {
                s1 = (String)o1;
            } else {
                throw new ClassCastException("o1");
            }
            if (o2 == null) {
                logger.debug("o2 is null");
                return 1;
            }
            String s2;
            if (o2 instanceof Jprincipal) {
                s2 = ((Jprincipal)o2).getPrincipalId();
                if (s2 == null) {
                    logger.debug("s2 is null");
                    return 1;
                }
            } else if (o2 instanceof String) {
                s2 = (String)o2;
            } else {
                throw new ClassCastException("o2");
            }
            return s1.compareTo(s2);
        }

        @Override
        public boolean equals(Object obj) {
            // The comparator holds no state, so every instance of it is equal.
            return obj instanceof JprincipalIdComparator;
        }
    }

    /**
     * <p>
     * This method calls release() if an instance is available.
     *
     */
    public static void clear() {
        MasterJprincipal instance = MasterJprincipal.getInstance(null);
        if (instance != null) {
            instance.release();
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean isValid() {
        // Always true; whether data must be loaded is decided in getData by the presence of the
        // cache entry.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Jprincipal[] getData() {
        // A missing entry triggers init(). The second read assumes init stored an entry; otherwise
        // reading jprincipals throws NullPointerException.
        MasterJprincipalCache cache = cacheManager.get("masterJprincipal", MasterJprincipalCache.class, "__jfc_MasterJprincipal");
        if (cache == null) {
            init();
        }
        return cacheManager.get("masterJprincipal", MasterJprincipalCache.class, "__jfc_MasterJprincipal").jprincipals;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Jprincipal getData(int id) {
        Jprincipal[] masters = this.getData();
        if (masters == null) {
            return null;
        }
        // A linear scan on the numeric id that ignores the sort order. It returns the first match,
        // or null.
        return Stream.of(masters).filter(jprincipal -> jprincipal.getId() == id).findFirst().orElse(null);
    }

    /**
     * This method is not supported.
     */
    @Override
    public Object getDataByContent(String content) {
        throw new UnsupportedOperationException("MasterJprincipal#getDataByContent(String) is unspported.");
    }

    /**
     * The serializable holder stored in the cache manager for the sorted principal array.
     */
    public static class MasterJprincipalCache implements Serializable {

        protected Jprincipal[] jprincipals = null;

        public MasterJprincipalCache(Jprincipal[] jprincipals) {
            this.jprincipals = jprincipals;
        }

        /**
         * A null or empty source leaves jprincipals null, so an empty array becomes null.
         * Otherwise the array is deep-copied through serialization, and the copy shares no
         * Jprincipal objects with the source.
         */
        public MasterJprincipalCache(MasterJprincipalCache source) {
            if (ArrayUtils.isEmpty(source.jprincipals)) {
                return;
            }
            this.jprincipals = SerializationUtils.<Jprincipal[]> clone(source.jprincipals);
        }
    }
}
