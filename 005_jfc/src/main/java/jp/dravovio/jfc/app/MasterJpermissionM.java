package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.master.app.AbstractMasterTable;

/**
 * This class is containing the permission information for "JpermissionM" table.
 * 
 */
public class MasterJpermissionM extends AbstractMasterTable {

    /**
     * Created eagerly. getInstance reloads it through init whenever isValid() is false.
     */
    private static MasterJpermissionM instance = new MasterJpermissionM();

    /**
     * Construct MasterJpermissionM.
     */
    protected MasterJpermissionM() {
        super();
    }

    /**
     * Get MasterJpermissionM object.
     * <p>
     * If this object has not been constructed, this method will construct the new object
     * and return MasterJpermissionM object. Otherwise, this method just returns this
     * object.<br>
     * The retrieved data is hold by this object, and you can get it by the method
     * "getData()".
     * 
     * @param p ActionParameter
     * @return MasterJpermissionM object
     */
    public static MasterJpermissionM getInstance(ActionParameter p) {
        if (instance == null) {
            instance = new MasterJpermissionM();
        }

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
        return "jpermissionm";
    }

    /**
     * <p>
     * This method call release() if the data is valid.
     *
     */
    public static void clear() {
        if (instance != null && instance.isValid()) {
            instance.release();
        }
    }

}
