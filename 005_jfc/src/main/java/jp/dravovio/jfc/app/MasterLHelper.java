package jp.dravovio.jfc.app;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.model.master.Master;
import jp.dravovio.jfc.model.master_l.Item;
import jp.dravovio.jfc.model.master_l.MasterL;

/**
 * This helper class changes master object to MasterL class.
 * 
 */
public class MasterLHelper {

    /**
     * This method is transporting master object to MasterL object.
     * @param master Master
     * @param p ActionParameter
     * @return MasterL object MasterL
     *
     */
    public static MasterL s2l(Master[] master, ActionParameter p) {
        // Never returns null. A null or empty input gives an empty MasterL.
        MasterL _list = new MasterL();
        if (master == null || master.length == 0) {
            return _list;
        }

        // Items keep the order of the input array. Only id, content, priority and valid are
        // copied.
        for (int i = 0; i < master.length; i++) {
            Item item = new Item();
            item.setId(master[i].getId());
            item.setContent(master[i].getContent());
            item.setPriority(master[i].getPriority());
            item.setValid(master[i].getValid());
            _list.addItem(item);
        }

        return _list;
    }
}
