/*
 * Reuses the confirm-insert body flow for update confirmation by supplying update-specific message
 * keys, label and icon lookups, and a link pair of Update and BackUpdate. The inherited
 * setShowBody still makes every displaymodel a show type. The inherited step that adds the
 * confirmation text reads the keys returned here.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import javax.xml.parsers.ParserConfigurationException;

import jp.dravovio.jfc.gen.appschema.Displaymodel;
import jp.dravovio.jfc.gen.appschema.Link;
import jp.dravovio.jfc.gen.appschema.Project;
import jp.dravovio.jfc.tools.xls2appschema.ElementContainer;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component( "CreatePanel_body_confirmUpdate" )
public class CreatePanel_body_confirmUpdate  extends CreatePanel_body_confirmInsert {
	
	@Override
	protected String getMessageKey() {
		// Model key read first for the confirmation text. When it is blank, the project resource
		// and then the default resource key below are used.
		return "presentation/panel/@name=bodyForConfirmUpdate";
	}
	
	@Override
	protected String getProjectResourceKey() {
		return "project/message/@message.update.confirm";
	}
	
	@Override
	protected String getMessageDefaultResourceKey() {
		return "message.update.confirm";
	}
	
	@Override
	protected String getMessageStyle() {
		// The style is only applied when the message has no HTML tags and the style value is not
		// blank.
		return "presentation/panel/displaytext/@styleForConfirmUpdate";
	}

	@Override
	protected void setLinksForShow( String modelId, int wizNum, ElementContainer con, Displaymodel displaymodel, Project project, String position ) {
		
		// Set 'Update' link.
		Link updateLink = createUpdateLink( modelId, wizNum,  null, con, displaymodel, project );
		// The update link is the one that actually submits. The hidden value forwards the
		// preserved participants id placeholder.
		updateLink.setAction( "Send" );
		updateLink.setHidden( "participants_id:#preserved_participants_id#" );
		displaymodel.addContent( updateLink );
		
		// Set 'Cancel' link.
		Link cancelLink = null;
		try {
			// The cancel link starts as a copy of the finished update link. It is rebuilt from its
			// document, or cloned if the parser cannot be configured, and action, label, icon and
			// hidden are then overwritten.
			cancelLink = new Link( updateLink.makeDocument() );
		} catch( ParserConfigurationException e ) {
			cancelLink = (Link)updateLink.clone();
		}
		// Cancel label comes from the update screen's Back link in the model, else the
		// go.backupdate resource.
		String label = con.getModelValue( modelId, "presentation[@idref=update]/link[@action=\"Back\"]/@label" );
		if ( StringUtils.isBlank( label ) ) {
			label = PUtils.getProperLabelResource( "project/message/@go.backupdate", "go.backupdate", con );
		}
		cancelLink.setAction( "BackUpdate" );
		cancelLink.setLabel( label );
		PUtils.setLinkIconClass( cancelLink, "project/message/@go.backupdate.iconClass", con);
		// The copied participants hidden value must not go with the back navigation, so it is
		// cleared.
		cancelLink.setHidden( null );// reset hidden data.
		// Update is added before Cancel, which fixes their order in the displaymodel.
		displaymodel.addContent( cancelLink );
		
		// change displaymodel type to 'show'.
		displaymodel.setType( "show" );
	}
	
	
	@Override
	protected String getLabel4UpdateLink( String modelId, ElementContainer con ) {
		// Takes the label of the update screen's Confirm link from the model, falling back to the
		// go.confirmupdate resource when it is blank.
		String label = con.getModelValue( modelId, "presentation[@idref=update]/link[@action=\"Confirm\"]/@label" );
		if ( StringUtils.isBlank( label ) ) {
			label = PUtils.getProperLabelResource( "project/message/@go.confirmupdate", "go.confirmupdate", con );
		}
		return label;
	}
	
	
	@Override
	protected String getIconClass4UpdateLink( ElementContainer con ) {
		// Read directly from the project with no fallback, so the result may be blank.
		return con.getProjectValue( "project/message/@go.confirmupdate.iconClass" );
	}
}
