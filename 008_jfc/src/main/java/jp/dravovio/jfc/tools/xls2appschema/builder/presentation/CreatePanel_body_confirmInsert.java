package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Displaymodelgroup;
import jp.dravovio.jfc.gen.appschema.Displaytext;
import jp.dravovio.jfc.gen.appschema.IDisplaymodelgroupChoice;
import jp.dravovio.jfc.gen.appschema.IPanelChoice;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;
import jp.dravovio.jfc.tools.xls2appschema.Utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 
 * Create panel for type 'body:confirmInsert'.
 * 
 *
 */
@Component( "CreatePanel_body_confirmInsert" )
public class CreatePanel_body_confirmInsert  extends CreatePanel_body_show {
	
	/**
	 * confirmUpdate overrides these four key getters to reuse this message logic for updates.
	 */
	protected String getMessageKey() {
		return "presentation/panel/@name=bodyForConfirmInsert";
	}
	
	protected String getProjectResourceKey() {
		return "project/message/@message.insert.confirm";
	}
	
	protected String getMessageDefaultResourceKey() {
		return "message.insert.confirm";
	}
	
	protected String getMessageStyle() {
		return "presentation/panel/displaytext/@styleForConfirmInsert";
	}

	
	@Override
	protected void setShowBody_step1( String modelId, String method, int wizNum, ElementContainer con, Panel panel, Project project ) {
		
		final Displaytext dtext = DisplaytextFactory.createDisplaytext( modelId );
		String msg = con.getModelValue( modelId, getMessageKey() );
		if ( StringUtils.isBlank( msg ) ) {
			// If the model gives no message, the project resource is tried, then the default
			// resource key.
			msg = PUtils.getProperLabelResource( getProjectResourceKey(), getMessageDefaultResourceKey(), con );
		}
		dtext.setContent( msg );
		// An HTML message is output raw with the "confirm" class. A custom style applies only to
		// plain-text messages, and "confirm" is used when no style is given.
		if ( Utils.hasHtmlTag( msg ) ) {
			dtext.setRawContent( true );
			dtext.setValueClass( "confirm" );
		} else {
			String style = con.getModelValue( modelId, getMessageStyle() );
			if ( StringUtils.isNotBlank( style ) ) {
				dtext.setStyle( style );
			} else {
				dtext.setValueClass( "confirm" );
			}
		}
		
		panel.addContent( dtext );		
	}

	
	/**
	 * Set links of insert's body.
	 * <pre>
	 * - Insert
	 * - Cancel
	 * </pre>
	 * 
	 * @param modelId modelId
	 * @param wizNum wizard No.
	 * @param con ElementContainer object.
	 * @param displaymodel displaymodel object.
	 * @param project project object.
	 * @param position link position.
	 */
	@Override
	protected void setLinksForShow( String modelId, int wizNum, ElementContainer con, Displaymodel displaymodel, Project project, String position ) {
		
		// Set 'Insert' link.
		Link insertLink = createInsertLink( modelId, null, con, displaymodel, project );
		// The confirm step's button submits, carrying the participants placeholder as hidden data.
		insertLink.setAction( "Send" );
		insertLink.setHidden( "participants_id:#preserved_participants_id#" );
		displaymodel.addContent( insertLink );
		
		// Set 'Cancel' link.
		Link cancelLink = null;
		try {
			// The cancel link starts as a copy of the insert link so it keeps the other settings.
			// If document building fails, clone is used instead.
			cancelLink = new Link( insertLink.makeDocument() );
		} catch( ParserConfigurationException e ) {
			cancelLink = (Link)insertLink.clone();
		}
		String label = con.getModelValue( modelId, "presentation[@idref=insert]/link[@action=\"Back\"]/@label" );
		if ( StringUtils.isBlank( label ) ) {
			label = PUtils.getProperLabelResource( "project/message/@go.backinsert", "go.backinsert", con );
		}
		cancelLink.setAction( "BackInsert" );
		cancelLink.setLabel( label );
		PUtils.setLinkIconClass( cancelLink, "project/message/@go.backinsert.iconClass", con);
		// Hidden data is cleared so going back does not send the participants placeholder.
		cancelLink.setHidden( null );// reset hidden data.
		// Only the insert cancel link sets this; confirmUpdate's cancel link does not.
		cancelLink.setUseScreenId( true );
		displaymodel.addContent( cancelLink );
		
		// change displaymodel type to 'show'.
		displaymodel.setType( "show" );
	}
	
	
	@Override
	protected String getLabel4InsertLink( String modelId, ElementContainer con ) {
		String label = con.getModelValue( modelId, "presentation[@idref=insert]/link[@action=\"Confirm\"]/@label" );
		if ( StringUtils.isBlank( label ) ) {
			label = PUtils.getProperLabelResource( "project/message/@go.confirminsert", "go.confirminsert", con );
		}
		return label;
	}
	
	
	@Override
	protected String getIconClass4InsertLink( ElementContainer con ) {
		return con.getProjectValue( "project/message/@go.confirminsert.iconClass" );
	}
	
	
	@Override
	protected boolean isShowWizardButton() {
		// Confirmation screens show no wizard buttons.
		return false;
	}
	
	
	/**
	 * Construct body of confirmation and make its displaymodels 'show'.
	 * 
	 * @param modelId modelId
	 * @param action action
	 * @param method method
	 * @param wizNum serial number for wizards if use.
	 * @param con element container
	 * @param panel parent panel
	 * @param project project object
	 * 
	 */
	@Override
	public void setShowBody( String modelId, Action action, String method, int wizNum, ElementContainer con, Panel panel, Project project ) {
		// The parent builds the body first; every displaymodel it produced is then switched to
		// "show".
		super.setShowBody( modelId, action, method, wizNum, con, panel, project );

		// make displaymodel or displaymodelgroup to 'show'
		for ( final IPanelChoice ipc : panel.getContent() ) {
			if ( ipc instanceof Displaymodelgroup ) {
				final Displaymodelgroup displaymodelgroup = (Displaymodelgroup)ipc;
				setDisplaymodelTypeShow( displaymodelgroup );
			}
			else if ( ipc instanceof Displaymodel ) {
				final Displaymodel displaymodel = (Displaymodel)ipc;
				setDisplaymodelTypeShow( displaymodel );
			}
		}
	}
	
	
	/**
	 * make type to 'show'.
	 * 
	 * @param displaymodel displaymodel to change type.
	 */
	protected void setDisplaymodelTypeShow( Displaymodel displaymodel ) {
		displaymodel.setType( "show" );
	}
	
	
	/**
	 * make displaymodelgroup's type to 'show'.
	 * 
	 * @param displaymodelgroup displaymodelgroup to change type.
	 */
	protected void setDisplaymodelTypeShow( Displaymodelgroup displaymodelgroup ) {
		// This recurses into nested groups at any depth, so every displaymodel inside becomes
		// "show".
		for ( final IDisplaymodelgroupChoice idc : displaymodelgroup.getContent() ) {
			if ( idc instanceof Displaymodelgroup ) {
				setDisplaymodelTypeShow( (Displaymodelgroup)idc );
			}
			else if ( idc instanceof Displaymodel ) {
				setDisplaymodelTypeShow( (Displaymodel)idc );
			}
		}
	}
}
