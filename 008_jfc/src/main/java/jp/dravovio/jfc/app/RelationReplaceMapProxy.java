/*
 * Resolves placeholder keys against one stored entity of a model, found by the primary key text
 * given at construction. get strips the header from the key, prefixes "${", and looks that up in a
 * replace map built from the entity's presentation form. While map is unset, every call loads the
 * entity again and builds a new map.
 */
package jp.dravovio.jfc.app;

import java.io.Serializable;
import java.util.Map;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.core.util.PresentationModelUtils;
import jp.dravovio.jfc.core.util.StoreModelUtils;
import jp.dravovio.jfc.core.util.StringUtils;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.service.JFCAbstractEntityService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelationReplaceMapProxy<E extends ContainerBase<E>> extends AbstractReplaceMapProxy {
    private static final Logger logger = LogManager.getLogger(RelationReplaceMapProxy.class);
    
    private Map<String, String> map;
    
    public RelationReplaceMapProxy(
                            String modelId,
                            String header,
                            String pkey,
                            ActionParameter p) {
        super(modelId, header, pkey, p);
    }
          
    /* (非 Javadoc)
     * @see java.util.Map#get(java.lang.Object)
     */
    @Override
    public String get(Object key) {
        String childkey2;
        
        // Non-string keys and keys without the header give null without touching the store.
        if(!(key instanceof String)) {
          return null;
        }
        String s = (String)key;
        if(!s.startsWith(header)) {
          return null;
        }
        String childkey = s.substring(header.length());
        // Example: the key header + "x" is looked up as "${x".
        childkey2 = "${" + childkey;
        
        if(map == null) {
            Map<String, String> rmap = createReplaceMap();
            // A missing entity or a null helper map gives null.
            if(rmap == null) return null;
            return rmap.get(childkey2);
        } else {
            return map.get(childkey2);
        }
    }
    private Map<String, String> createReplaceMap() {
        E entity = getStoreData();
        if(entity == null) {
            return null;
        }
        // The stored entity is converted with s2p, passing 1, and the helper builds the
        // placeholder map from that presentation object.
        return StoreModelUtils.replaceMapHelper(modelId, p)
                .get(PresentationModelUtils.presentationHelper(modelId, p).s2p(entity, p, 1),
                p);
    }
    private <PK extends Serializable> E getStoreData() {
        // A blank key means no lookup is made.
        if (StringUtils.isBlank(pkey)) {
            return null;
        }
        JFCAbstractEntityService<E, PK> entityService = (JFCAbstractEntityService<E, PK>) StoreModelUtils.entityService(modelId, p);
        EntityHelper<E, PK> entityHelper = StoreModelUtils.entityHelper(modelId, p);
        // The helper converts the key text to the model's primary key type before findById.
        return entityService.findById(entityHelper.getPrimarykey(pkey));
    }

}
