/*
 * Locates the entity a detail screen should show within a list query, and moves one row back or
 * forward in that query. getEntityInFinderContext takes the active FinderContext and runs it
 * through the entity service. It finds the current row by primary key in the fetched page, and
 * when needed shifts the context a page back or forward and queries again. The one-based row
 * position and whether prev/next buttons apply are saved in p.appMap, then copied to request
 * attributes by setResultStatus. A later call reads that saved position back when the key is not
 * in the page.
 */
package jp.dravovio.jfc.controller;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.dravovio.jfc.ActionParameter;
import jp.dravovio.jfc.model.ContainerBase;
import jp.dravovio.jfc.dao.FinderContext;
import jp.dravovio.jfc.service.JFCEntityService;
import jp.dravovio.util.StringUtil;

/**
 * With the default getFinderContexts or getPrimaryKeyAsString, getEntityInFinderContext finds
 * nothing, so subclasses supply both.
 */
public class DbCursorBaseController<E extends ContainerBase<E>, PK extends Serializable> extends DbBaseController<E> {

    /**
     * Runs the finder queries; it must be set through setEntityService before
     * getEntityInFinderContext reaches its find call.
     */
    private JFCEntityService<E, PK> service;

    /**
     * Current returns the row with the given key; Prev and Next return its neighbour, fetching the
     * adjacent page when the row sits at a page edge.
     */
    protected enum PositionType {
        Current, Prev, Next
    };

    public void setEntityService(JFCEntityService<E, PK> service) {
        this.service = service;
    }

    public JFCEntityService<E, PK> getEntityService() {
        return this.service;
    }

    protected List<FinderContext<?>> getFinderContexts() {
        return Collections.emptyList();
    }
    
    /**
     * Returns the first context whose isProcess() is true, or null when none is or the list is
     * empty, as with the default getFinderContexts.
     */
    protected FinderContext<?> getFinderContext() {
        List<FinderContext<?>> finderContexts = this.getFinderContexts();
        FinderContext<?> finderContext = null;
        for (FinderContext<?> fc: finderContexts) {
            if (fc.isProcess()) {
                finderContext = fc;
                break;
            }
        }
        return finderContext;
    }

    /**
     * Returns the row at, before or after the row keyed by pkey. It returns null when there is no
     * active context or condition, the query is empty, the row can't be placed, or the move would
     * leave the result set. Every exit goes through setResultStatus; failure exits store false
     * buttons and position 0.
     */
    protected E getEntityInFinderContext(ActionParameter p, String pkey, PositionType postype) {
        
        boolean isShowPrevButton = false;
        boolean isShowNextButton = false;
        E ret = null;
        int moveresultnum = 0;
        FinderContext<?> finderContext = this.getFinderContext();
        if (finderContext == null || finderContext.getCondition() == null) {
            p.logger.debug("ResultBean not found");
            this.setResultStatus(p, isShowPrevButton, isShowNextButton, moveresultnum, finderContext);
            return ret;
        }
        
        String sort_key = null;
        {
            // The list controller's sort key is published as a request attribute before the query
            // runs.
            SortKeyHolder sortKeyHolder = this.getShowListController(p);
            if (sortKeyHolder != null) {
                sort_key = sortKeyHolder.getSortKey(p);
                if (sort_key != null) {
                    p.request.setAttribute("__jfc_sortkey", sort_key);
                }
            }
        }

        List<E> coll = this.service.find(finderContext);
                  
        if (coll == null || coll.size() == 0) {
            p.logger.debug("CurrentPageItem is null or empty");
            this.setResultStatus(p, isShowPrevButton, isShowNextButton, moveresultnum, finderContext);
            return ret;
        }
        
        // num ends as the zero-based index of the matching row in the page; prevobj is the row
        // just before it, or null when the match is first.
        int num = 0;
        Iterator<E> it = coll.iterator();
        E prevobj = null;
        E nowobj = null;
        while (it.hasNext()) {
            E obj = it.next();
            String id = this.getPrimaryKeyAsString(obj, p);

            if (pkey.equals(id)) {
                nowobj = obj;
                break;
            }
            prevobj = obj; 
            ++num;
        }//end of while
        
        // firstResult is zero-based, so cur is the one-based position of the page's first row;
        // e.g. firstResult 10 gives cur 11, and a match at index 1 lies at row 12.
        int cur = finderContext.getFirstResult() + 1;
        
        if (nowobj == null) {
            // nowobj not found in CurrentPageItem
            boolean isFind = false;
            // Without a key match, the position is rebuilt from the moveresultnum stored in
            // p.appMap by an earlier setResultStatus; a Current request can't be rebuilt this way
            // and returns null.
            if (postype == PositionType.Prev || postype == PositionType.Next) {
                // when return from show screen, we can find 'before' object
                // using moveResultNum var in parameter.
                int beforemoveresultnum = (Integer)p.appMap.get("moveresultnum");
                
                num = 0;
                it = coll.iterator();
                prevobj = null;
                // The stored position is the page's first row. For Next, num -1 makes the Next
                // branch take index 0, at position cur. For Prev, prevobj stays null, so the
                // previous page is fetched.
                if (cur == beforemoveresultnum) {
                    isFind = true;
                    if (postype == PositionType.Next) {
                        --num; // neccesary to move next page.
                    }
                }
                while (!isFind && it.hasNext()) {
                    E obj = it.next();
                    prevobj = obj; 
                    // Stops at the row just before the stored position; e.g. cur 11, stored 13
                    // stops at index 1 (row 12). Prev then has num 2 and returns prevobj at row
                    // 12. Next keeps num 1 and returns index 2, at row 13.
                    if (cur+num+1 == beforemoveresultnum) {
                        isFind = true;
                        if (postype == PositionType.Prev) {
                            ++num; // neccesary to move prev page
                        }
                        break;
                    }
                    ++num;
                }            
            }
            if (!isFind) {
                p.logger.debug("No object is found in CurrentPageItem");
                this.setResultStatus(p, isShowPrevButton, isShowNextButton, moveresultnum, finderContext);
                return ret;
            }
        } 
        
        // check postype
        boolean isNowShowPrevButton = false;
        boolean isNowShowNextButton = false;
        // Position of the anchor row, used to decide whether stepping back or forward can leave
        // the current page.
        int nowmoveresultnum = cur+num;
        if (nowmoveresultnum > 1) {
            isNowShowPrevButton = true;
        }
        if (nowmoveresultnum < finderContext.getRowCount()) {
            isNowShowNextButton = true;
        }
        
        if (postype == PositionType.Prev) {
            if (prevobj != null) {
                ret = prevobj;
                --num;
            } else {
                if (isNowShowPrevButton) {
                    // do prev (firstResult will change)
                    p.logger.debug("go prev page");
                    // Moves firstResult back a page and takes the new page's last row. cur still
                    // holds the old page start, so num -1 gives the absolute row just before it,
                    // e.g. cur 11 becomes row 10.
                    finderContext.prev();

                    coll = this.service.find(finderContext);
                    
                    if (coll == null || coll.size() == 0) {
                        p.logger.debug("prev CurrentPageItem is null or empty");
                        this.setResultStatus(p, isShowPrevButton, isShowNextButton, moveresultnum, finderContext);
                        return ret;
                    }

                    ret = coll.get(coll.size()-1);
                    --num;

                } else {
                    p.logger.debug("postype is PositionType_Prev, but isNowShowPrevButton is false");
                    this.setResultStatus(p, isShowPrevButton, isShowNextButton, moveresultnum, finderContext);
                    return ret;
                }
            }
        } else if (postype == PositionType.Next) {
            if (it.hasNext()) {
                ret = it.next();
                ++num;
            } else {
                if (isNowShowNextButton) {
                    // do next (firstResult will change)
                    p.logger.debug("go next page");
                    // Moves to the following page and takes its first row. num becomes one past
                    // the old page's last index, so cur+num stays absolute, e.g. cur 11 with last
                    // index 2 gives row 14.
                    finderContext.next();

                    coll = this.service.find(finderContext);
                    
                    if (coll == null || coll.size() == 0) {
                        p.logger.debug("next CurrentPageItem is null or empty");
                        this.setResultStatus(p, isShowPrevButton, isShowNextButton, moveresultnum, finderContext);
                        return ret;
                    }

                    ret = coll.get(0);
                    ++num;

                } else {
                    p.logger.debug("postype is PositionType_Next, but isNowShowNextButton is false");
                    this.setResultStatus(p, isShowPrevButton, isShowNextButton, moveresultnum, finderContext);
                    return ret;
                }
            }
        } else {
            ret = nowobj;
        }
        // Buttons are recomputed from the returned row's position: prev only after row 1, next
        // only before getRowCount().
        moveresultnum = cur+num;
        if (moveresultnum > 1) {
            isShowPrevButton = true;
        }
        if (moveresultnum < finderContext.getRowCount()) {
            isShowNextButton = true;
        }

        p.logger.debug("find object in CurrentPageItem, " + moveresultnum);
        this.setResultStatus(p, isShowPrevButton, isShowNextButton, moveresultnum, finderContext);
        return ret;        
    }

    /**
     * Bean name is "showList" + capFirst(modelId) + "Controller"; it is looked up in p.appctx as a
     * SortKeyHolder.
     */
    protected String getShowListControllerAppctxName() {
        return "showList" + StringUtil.capFirst(this.getModelId()) + "Controller";
    }
    
    protected SortKeyHolder getShowListController(ActionParameter p) {
        String showListControllerAppctxName = this.getShowListControllerAppctxName();
        return p.appctx.getBean(showListControllerAppctxName, SortKeyHolder.class);
    }
    
    /**
     * Compared with pkey using equals; the default null never matches, so no row is found by key.
     */
    protected String getPrimaryKeyAsString(E entity, ActionParameter p) {
        // subclasses supply the primary key of the entity
        return null;
    }
    
    /**
     * Stores the status in p.appMap, where a later call's recovery step reads moveresultnum, then
     * copies it to the request.
     */
    private void setResultStatus(ActionParameter p, boolean isShowPrevButton, boolean isShowNextButton, int moveresultnum, FinderContext<?> finderContext) {

        p.appMap.put("isShowPrevButton", isShowPrevButton);
        p.appMap.put("isShowNextButton", isShowNextButton);
        p.appMap.put("moveresultnum", moveresultnum);
        
        this.setResultStatus(p, finderContext);
    }

    /**
     * Republishes whatever status p.appMap already holds, with a wrapper around the active
     * context, which may be null.
     */
    protected void setResultStatus(ActionParameter p) {
        FinderContext<?> finderContext = this.getFinderContext();
        if (finderContext == null) {
            p.logger.debug("ResultBean not found");
        }
        this.setResultStatus(p, finderContext);
    }
    
    /**
     * Copies the three appMap values to request attributes of the same names. An absent value is
     * passed as null, which the Servlet API treats as removing the attribute.
     */
    protected void setResultStatus(ActionParameter p, FinderContext<?> finderContext) {
        p.request.setAttribute("isShowPrevButton", p.appMap.get("isShowPrevButton"));
        p.request.setAttribute("isShowNextButton", p.appMap.get("isShowNextButton"));
        p.request.setAttribute("moveresultnum", p.appMap.get("moveresultnum"));
        p.request.setAttribute("jfc_result", new FinderContextResultBeanWrapper(finderContext));
    }
}
