/*
 * Builds Hibernate criteria for filtering rows by workflow state, which is held in the
 * processed-layer and current-node properties named by the two constants. The static
 * flowstatussearch turns status codes into an OR of conditions on those properties.
 * constraintparticipant reads the current user from the injected ActionParameterContainer and
 * applies no restriction to a user with the "all" principal. For any other user it delegates to
 * the subclass's workstateSubquery.
 */
package jp.dravovio.jfc.hibernate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.JFCUtils;
import jp.dravovio.jfc.meta.EntityMeta;
import jp.dravovio.jfc.meta.PropertyMetaBase;

import org.apache.commons.lang.ArrayUtils;
import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public abstract class AbstractWorkflowRestrictions implements Serializable{
    public static final String PROCESSED_LAYERID_NAME = "jfcWorkflowProcessedLayerId_";
    public static final String CURRENT_NODE_NAME = "jfcWorkflowCurrentNode_";

    @Autowired
    @Qualifier("ActionParameterContainer")
    protected ActionParameterContainer actionParameterContainer;

    /**
     * ActionParameterContainerへのアクセサ
     * @return
     */
    public ActionParameterContainer getActionParameterContainer() {
        return actionParameterContainer;
    }

    public static Criterion flowstatussearch( PropertyMetaBase<Integer> meta, Integer... statuses){
    	// Delegates using the entity meta that owns the given property.
    	return flowstatussearch( meta.entityMeta(), statuses);
    }
    
    /**
     * Builds an OR of conditions on the workflow columns, one per requested status code (1 to 5).
     */
    public static Criterion flowstatussearch( EntityMeta<?> entityMeta, Integer... statuses){
    	// A null or empty status list yields null, which means no condition.
    	if( ArrayUtils.isEmpty(statuses) ) return null;
    	List<Criterion> disjunction = new ArrayList<Criterion>();
    	// Codes other than 1 to 5 add nothing. For example, statuses (1, 4) give: layer = "0", OR
    	// (layer not null AND node null).
    	for( int flowStatus : statuses ){
    		if(flowStatus==1){
    			disjunction.add( CriteriaUtils.eq(PROCESSED_LAYERID_NAME, "0") );
    		}else if(flowStatus==2){
    			disjunction.add( CriteriaUtils.eq(PROCESSED_LAYERID_NAME, "1") );
    		}else if(flowStatus==3){
    			// Status 3 means the layer is set to a value other than "0" or "1" and a current
    			// node is still present.
    			disjunction.add( CriteriaUtils.and(
    					CriteriaUtils.ne(PROCESSED_LAYERID_NAME, "0"),
    					CriteriaUtils.ne(PROCESSED_LAYERID_NAME, "1"),
    					CriteriaUtils.isNotNull(PROCESSED_LAYERID_NAME),
    					CriteriaUtils.isNotNull(CURRENT_NODE_NAME)
    				) );
    		}else if(flowStatus==4){
    			disjunction.add( CriteriaUtils.and(
					CriteriaUtils.isNotNull(PROCESSED_LAYERID_NAME),
    					CriteriaUtils.isNull(CURRENT_NODE_NAME)
    				) );
    		}else if(flowStatus==5){
    			disjunction.add( CriteriaUtils.and(
    					CriteriaUtils.isNull(PROCESSED_LAYERID_NAME),
    					CriteriaUtils.isNull(CURRENT_NODE_NAME)
    				) );
    		}
    	}
    	return CriteriaUtils.or(disjunction);
    }
    
    public Criterion constraintparticipant(DetachedCriteria criteria, EntityMeta<?> entityMeta) {
        ActionParameter p = getActionParameterContainer().get();
        
        // Returning null here means the caller adds no participant restriction, so the user sees
        // all rows.
        if( JFCUtils.hasPrincipal(p.user, "all") ){
            return null;    // all data
        }else{
            return workstateSubquery( criteria, entityMeta );
        }
    }

    protected abstract Criterion workstateSubquery(DetachedCriteria criteria, EntityMeta<?> entityMeta);
}
