package jp.dravovio.jfc.core.group;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import jp.dravovio.jfc.ActionParameterContainer;
import jp.dravovio.jfc.app.HibernateMasterJprincipal;
import jp.dravovio.jfc.app.MasterJprincipal;
import jp.dravovio.jfc.core.util.ArrayUtils;
import jp.dravovio.jfc.model.jprincipal.Jprincipal;
import jp.dravovio.jfc.model.juser.Juser;

import org.springframework.context.ApplicationContext;

/**
 * ElementUtils This static class is factory of UserElement and GroupElement.<br>
 * This also provides the utilities for the element related to the process.<br>
 */
public class ElementUtils {

	/**
	 * Name of the request attribute for setting the JSON formatted string of the tree-diagram.
	 */
	public static final String REQUEST_GROUPCHART = "__jfc_groupChart";

	/**
	 * Constructor is protected to inhibit instantiating by the outside of the framework.
	 */
	protected ElementUtils() {}

	// --- UserElement ---------------------------------------------------------

	/**
	 * Return user-element objects from group identifier.
	 * 
	 * @param appctx Application context object to operate jcomposit mapping.
	 * @param jgroupids primary key of the table for the groups.
	 * @return user-element object.
	 */
	public static UserElement getUserElement(ApplicationContext appctx,
			Integer... jgroupids) {
		Juser[] jusers = groupNodeManager( appctx ).getJuser( jgroupids, null );
		return getUserElement( appctx, jusers );
	}

	/**
	 * Return user-element objects from user table object.
	 * 
	 * @param appctx Application context object to operate jcomposit mapping.
	 * @param jusers object of the user-table. Element may be null.(NULL will be ignored)
	 * @return user-element object
	 */
	public static UserElement getUserElement(ApplicationContext appctx,
			Juser... jusers) {
        // Null becomes an empty array and null elements are dropped before counting, so {u, null}
        // gives a SingleUserElement; zero or several users give a UserElementList.
        if (jusers == null) jusers = new Juser[0];
        else jusers = Stream.of( jusers ).filter( juser -> juser != null ).toArray( Juser[]::new );

        if (jusers.length == 1) {
            return new SingleUserElement( appctx, jusers[0] );
        }
        else {
            return new UserElementList( appctx, jusers );
        }
	}

	/**
	 * Return user-element object.
	 * 
	 * @param appctx Application context object to operate jcomposit mapping.
	 * @param userid user identifier name of user element.
	 * @return user-element object.
	 */
	public static UserElement getUserElement(ApplicationContext appctx,
			String userid) {
        Juser[] jusers = groupNodeManager( appctx ).getJuser( userid );
        return getUserElement( appctx, jusers );
	}

	/**
	 * Return user-element object.
	 * 
	 * @param appctx Application context object to operate jcomposit mapping.
	 * @param bys By objects of the search conditions.
	 * @return user-element object.
	 */
	public static UserElement getUserElement(ApplicationContext appctx,
			By... bys) {
        Juser[] jusers = groupNodeManager( appctx ).findJuser( bys );
        return getUserElement( appctx, jusers );
	}

	// --- UserElementList -----------------------------------------------------

	/**
	 * Return all user-element list object which include all user-table data.
	 * 
	 * @param appctx Application context object to operate jcomposit mapping.
	 * @return user-element list object that includes all data of the user table.
	 */
	public static UserElement allUsers(ApplicationContext appctx) {
		return new AllUserElementList( appctx );
	}

	// --- GroupElement --------------------------------------------------------

	/**
	 * retrieve root-group element.
	 * 
	 * @param appctx Application context object to operate jcomposit mapping.
	 * @return root-group element.
	 */
	public static GroupElement rootGroup(ApplicationContext appctx) {
		return new GroupElementList( appctx );
	}

	/**
	 * Return group-element from group identifier.<br>
	 * Null identifiers are ignored, and duplicates are removed.
	 * 
	 * @param appctx Application context object to operate jcomposit mapping.
	 * @param jgroupids primary key of the table for the groups.<br>
	 * @return group-element object.
	 */
	public static GroupElement getGroupElement(ApplicationContext appctx,
			Integer... jgroupids) {
        if (jgroupids == null) jgroupids = new Integer[0];
        // Nulls dropped, duplicates removed, then sorted, e.g. {3, null, 1, 3} becomes {1, 3};
        // GroupElementList compares arrays in order, so this keeps equal sets equal.
        jgroupids = Stream.of( jgroupids ).filter( jgroupid -> jgroupid != null ).distinct()
                .sorted().toArray( Integer[]::new );

        // The empty element is built with no parent, so its parent() returns itself until
        // setParent is called.
        if (ArrayUtils.isEmpty( jgroupids )) {
            return new EmptyGroupElement( appctx, null );
        }
        else if (jgroupids.length == 1) {
            // One id gives a SingleGroupElement; its constructor takes the id before appctx,
            // unlike the others.
            return new SingleGroupElement( jgroupids[0], appctx );
        }
        else {
        	return new GroupElementList( appctx, jgroupids );
        }
	}

	/**
	 * Retrieve the parent group-element of the group identifiers.<br>
	 * If no parent exists, then return the root-group.
	 * 
	 * @param appctx Application context object to operate jcomposit mapping.
	 * @param jgroupids primary key of the table for the groups.<br>
	 * @return group-element object of the target parent.
	 */
	public static GroupElement getParentGroupElement(
			ApplicationContext appctx, Integer... jgroupids) {
        Integer[] parentIds = groupNodeManager( appctx ).parent( jgroupids );
        // No parent ids falls back to the root group, a GroupElementList with no ids, never an
        // empty element.
        if (ArrayUtils.isEmpty( parentIds )) return rootGroup( appctx );
        return getGroupElement( appctx, parentIds );
	}

	/**
	 * Return the child(next layer below)-group element.<br>
	 * if no child exists, returns an empty group-element whose parent is the given group.
	 * @param appctx ApplicationContext object to operate jcomposit mapping.
	 * @param jgroupids primary key of group-table.
	 * @return group-element object for the child-layer.
	 */
	public static GroupElement getChildrenGroupElement(
			ApplicationContext appctx, Integer... jgroupids) {
        Integer[] childrenIds = groupNodeManager( appctx ).children( jgroupids );
        GroupElement element = getGroupElement( appctx, childrenIds );
        // getGroupElement gave the empty result a null parent, which would make parent() return
        // the empty element itself.
        if (element instanceof EmptyGroupElement) {
            // --- You have to change the parent object from root to direct parent ---
            ((EmptyGroupElement) element).setParent( getGroupElement( appctx, jgroupids ) );
        }
        return element;
	}

	/**
	 * Return the descendants-group element.<br>
	 * if no descendant exists, returns an empty group-element whose parent is the given group.
	 * 
	 * @param appctx ApplicationContext object to operate jcomposit mapping.
	 * @param jgroupids all primary keys of group-table.
	 * @return group-element object of the descendants group.
	 */
	public static GroupElement getDescendantsGroupElement(
			ApplicationContext appctx, Integer... jgroupids) {
        Integer[] descendantIds = groupNodeManager( appctx ).descendants( jgroupids );
        GroupElement element = getGroupElement( appctx, descendantIds );
        if (element instanceof EmptyGroupElement) {
            // --- You have to change the parent object from root to direct parent ---
            ((EmptyGroupElement) element).setParent( getGroupElement( appctx, jgroupids ) );
        }
        return element;
	}

	// --- Other ---------------------------------------------------------------

	/**
	 * Retrieve Group-Node-Manager bean.
	 * 
	 * @param appctx ApplicationContext object to operate jcomposit mapping.
	 */
	public static GroupNodeManager groupNodeManager(
			ApplicationContext appctx) {
		// Both the bean name and its type must match the context definition; getBean throws
		// otherwise.
		return appctx.getBean( "GroupNodeManager", GroupNodeManager.class );
	}

	/**
	 * Return id of the JPrincipal table from the names of the principal
	 * @param principalNames string array of the principal names
	 * @return array of the principal-id
	 */
	public static Integer[] getJprincipalIds(String[] principalNames) {
		// Ids keep the order of the names; one unknown name aborts the whole call with
		// IllegalArgumentException.
		return Stream.of( getJprincipals(principalNames) ).map( principal -> principal.getId() ).toArray( Integer[]::new );
	}
 	/**
	 * Return principal-entity objects list from the principal names.
	 *
	 * @param principalNames names of the principals.
	 * @return entity objects of the principal.
	 */
	public static Jprincipal[] getJprincipals(String[] principalNames) {
		// Null or empty input gives an empty array, so getJprincipalIds also returns an empty
		// array.
		if(ArrayUtils.isEmpty( principalNames )) return new Jprincipal[0];
		
		return Stream.of( principalNames ).map( principalName -> getJprincipal(principalName) ).toArray( Jprincipal[]::new );
	}
	
 	/**
	 * get a entity-object of the principal by the name.
	 * 
	 * @param principalName name of the principal.
	 * @return entity object of the principal.
	 */
	public static Jprincipal getJprincipal(String principalName) {
		MasterJprincipal masterJprincipal = HibernateMasterJprincipal.getInstance();
		Jprincipal jprincipal = masterJprincipal.getDataByName(principalName);
		// Unknown names throw rather than return null, so the arrays above never hold null.
		if(jprincipal == null) throw new IllegalArgumentException("Principal of name: "+principalName+" not found.");
		else return jprincipal;
	}

	/**
	 * Adds the JSON formatted string of the group-tree object to the Http-request to display the hierarchical construction of the groups.
	 * 
	 * @param appctx Application context object to operate jcomposit mapping.
	 * @param jgrupids primary key of the table for the groups.
	 */
	public static void displayGroupChart(ApplicationContext appctx, Integer... jgrupids) {
		// If treeGraph returns null, toJson gives null and setAttribute with null removes the
		// attribute.
		request(appctx).setAttribute( REQUEST_GROUPCHART, toJson( groupNodeManager( appctx ).treeGraph( jgrupids ) ));
	}
	
	/**
	 * Returns Http-Request object.
	 * @param appctx ApplicationContext object.
	 * @return request object.
	 */
	private static HttpServletRequest request(ApplicationContext appctx) {
		// The request comes from the current value of the ActionParameterContainer bean.
		return appctx.getBean( "ActionParameterContainer", ActionParameterContainer.class ).get().request;
	}
	
	/**
	 * Return a JSON formatted string from GroupNode object.
	 * 
	 * @param groupNode GroupNode root object.
	 */
	protected static String toJson(GroupNode groupNode) {
		if(groupNode == null) return null;
		
		// A new mapper per call; NON_EMPTY leaves null and empty fields out of the JSON, and the
		// output is indented.
		ObjectMapper mapper = new ObjectMapper();
		mapper.enable( SerializationFeature.INDENT_OUTPUT );
		mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
		try {
			return mapper.writeValueAsString( groupNode );
		} catch (JsonProcessingException e) {
			// Wrapped unchecked so callers need not declare JSON errors.
			throw new RuntimeException( e );
		}
	}
}
