package jp.dravovio.jfc.gen;

import jp.dravovio.jfc.gen.appschema.Layout;

/**
 * The JspLayoutManager factory is The factory class which creates the instance of JspLayoutManager implements.
 * <br/>
 *
 */
public class JspLayoutManagerFactory implements IGeneratorFactory {

    /**
     * Creates the JspLayoutManager instance.
     *
     * @param layout
     * @return JspLayoutManager instance
     */
    public static JspLayoutManager create(Layout layout, JspGenerator jspgen) {
        // Null is returned for a null layout, a null type or an unknown type, so callers must
        // check for it.
        JspLayoutManager ret = null;
        if (layout == null) {
            return ret;
        }

        String type = layout.getType();
        if (type == null) {
            return ret;
        }

        // The specific "tiles:featurePhone" and "tiles:mobile" tests must stay ahead of the
        // generic "tiles:" prefix, or those types would get the plain tiles manager.
        if ("standard".equals(type)) {
            ret = new JspLayoutManager_standard(layout, jspgen);
        } else if ("tiles:featurePhone".equals(type)) {
            ret = new JspLayoutManager_featurePhone(layout, jspgen);
        } else if ((type.startsWith("tiles:mobile")) || ("mobile".equals(type))) {
            ret = new JspLayoutManager_mobile(layout, jspgen);
        } else if (type.startsWith("tiles:")) {
            ret = new JspLayoutManager_tiles(layout, jspgen);
        }

        return ret;
    }
}
