package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.master.app.AbstractMasterTable;

/**
 * This class shows the information of the "hourM" table.
 * 
 */
public class MasterHourM extends AbstractMasterTable {

    /**
     * Created lazily on first getInstance call and kept for the life of the class.
     */
    private static MasterHourM instance = null;

    /**
     * Construct MasterHourM.
     */
    private MasterHourM() {
        super();
    }

    /**
     * Get MasterHourM object.
     * <p>
     * If this object has not been constructed, this method constructs and returns
     * MasterHourM object. Otherwise, this method returns this object.<br>
     * The retrieved data is hold by this object, and you can get it by the method
     * "getData()".
     * 
     * @param p Action parameter ActionParameter
     * @return MasterHourM object
     */
    public static synchronized MasterHourM getInstance(ActionParameter p) {
        if (instance == null) {
            instance = new MasterHourM();
        }

        // The table is reloaded whenever the held data is not valid. This runs under the class
        // lock, so only one caller loads at a time.
        if (!instance.isValid()) {
            instance.init(p);
        }

        return instance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTablename() {
        return "hourM";
    }
}
