/*
 * Maps a panel kind, plus a screen type for navigation bars and bodies, to the name of a Spring
 * bean that builds that panel. It then fetches that bean from the application context and
 * delegates panel creation to it. getPanelComponentName is a pure lookup that returns a bean name,
 * or an empty string when no mapping applies. create feeds that name to the context and turns both
 * "no name" and "no such bean" into a null result. Adding a panel kind therefore needs a branch
 * here and a bean registered under the matching name.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * 
 * <code>Panel</code>を生成するCreatePanelを生成するファクトリです。
 * 
 *
 */
@Component( "CreatePanelFactory" )
public class CreatePanelFactory {
	
	/**
	 * Spring context.
	 */
	@Autowired
	private ApplicationContext context_;

	
	/**
     * CreatePanelを取得し、Panelを生成します。
     * 
     * @param type パネルタイプ
	 * @param modelId モデルIdref
	 * @param ptype 画面イメージキータイプ
	 * @param action　処理種別
	 * @param project プロジェクト
	 * @param num ウィザード番号
	 * @param copyIndex コピーインデックス
	 *
	 * @return Panelオブジェクト
     */
    public Panel create( PanelType type, String modelId, PresentationType ptype, Action action, Project project, int num, int copyIndex ) {
    	
    	// Stays null when the name is blank or the bean is missing, so the caller gets null
    	// instead of a Panel.
    	CreatePanel creator = null;
    	try {
    		// Only NoSuchBeanDefinitionException is caught around this block; other exceptions
    		// from the lookup or the cast to CreatePanel reach the caller.
    		String componentName = getPanelComponentName( type, modelId, ptype, action );
    		if ( StringUtils.isNotBlank( componentName ) ) {
    			creator = (CreatePanel)context_.getBean( componentName );
    		}
    	} catch( NoSuchBeanDefinitionException e ) {
        	// A missing bean is reported on stderr and otherwise swallowed, so create still
        	// returns null in that case.
        	e.printStackTrace();
        	// not found.
        }

        // All arguments except type are passed on to the chosen creator unchanged; type is only
        // used to pick the bean.
        return ( creator != null ? creator.create( modelId, ptype, action, project, num, copyIndex ) : null );
    }
    
	
    /**
     * パネルの種類に従ってCreatePanelのコンポーネント名を取得します。
     * 
     * @param type パネルタイプ
     * @param ptype 画面イメージキータイプ
     * @param modelId モデルIdref
     * @param action 処理種別
     * 
     * @return CreatePanelのコンポーネント名
     */
    public String getPanelComponentName( PanelType type, String modelId, PresentationType ptype, Action action ) {
    	
    	/////////////////////
    	// Header
    	/////////////////////
    	if ( type == PanelType.header ) {
    		return "CreatePanel_header";
    	} 
    	/////////////////////
    	// Page Title
    	/////////////////////
    	else if ( type == PanelType.pagetitle ) {
    		return "CreatePanel_pagetitle";
    	} 
    	/////////////////////
    	// Error/Confirm Message
    	/////////////////////
    	else if ( type == PanelType.errormsg ) {
    		return "CreatePanel_errormsg";
    	}
    	/////////////////////
    	// Submenu
    	/////////////////////
    	else if ( type == PanelType.submenu ) {
    		return "CreatePanel_submenu";
    	}
    	/////////////////////
    	// Side Bar
    	/////////////////////
    	else if ( type == PanelType.sidebar ) {
    		return "CreatePanel_sidebar";
    	}
    	/////////////////////
    	// PANKUZU
    	/////////////////////
    	else if ( type == PanelType.pankuzu ) {
    		return "CreatePanel_pankuzu";
    	}
    	/////////////////////
    	// Navigation Bar
    	/////////////////////
    	else if ( type == PanelType.navigationbar &&
    			  ptype != PresentationType.show ) {
    		// A navigation bar with ptype show fails the else-if above, matches no later branch
    		// and ends with "". Any ptype not listed here (for example insert) also leaves this
    		// block and returns "".
    		if ( ptype == PresentationType.showList ) {
    			return "CreatePanel_navigationbar_showList";
    		} else if ( ptype == PresentationType.calendar ) {
    			return "CreatePanel_navigationbar_calendarview";
    		} else if ( ptype == PresentationType.totalview ) {
    			return "CreatePanel_navigationbar_totalview";
    		} else if ( ptype == PresentationType.scheduleview ) {
    			return "CreatePanel_navigationbar_scheduleview";
    		}
    	}
    	/////////////////////
    	// Description
    	/////////////////////
    	else if ( type == PanelType.description ) {
    		return "CreatePanel_description";
    	}
    	/////////////////////
    	// Body
    	/////////////////////
    	else if ( type == PanelType.body ) {
    		if ( ptype == PresentationType.show ) {
    			return "CreatePanel_body_show";
    		} else if ( ptype == PresentationType.showList  || 
    					ptype == PresentationType.searchList ||
    					ptype == PresentationType.searchListMobile ||
    					ptype == PresentationType.searchListForRefgroup ) {
    			// The four list-style screen types share one body builder.
    			return "CreatePanel_body_showList";
    		} else if ( ptype == PresentationType.calendar ) {
    			return "CreatePanel_body_calendar";
    		} else if ( ptype == PresentationType.totalview ) {
    			return "CreatePanel_body_totalview";
    		}  else if ( ptype == PresentationType.scheduleview ) {
    			return "CreatePanel_body_scheduleview";
    		}  else if ( ptype == PresentationType.reportList ) {
    			return "CreatePanel_body_reportList";
    		} else if ( ptype == PresentationType.insert ) {
    			return "CreatePanel_body_insert";
    		} else if ( ptype == PresentationType.confirmInsert ) {
    			return "CreatePanel_body_confirmInsert";
    		} else if ( ptype == PresentationType.update ) {
    			return "CreatePanel_body_update";
    		} else if ( ptype == PresentationType.confirmUpdate ) {
    			return "CreatePanel_body_confirmUpdate";
    		} else if ( ptype == PresentationType.copy ) {
    			return "CreatePanel_body_copy";
    		} else if ( ptype == PresentationType.updateList ) {
    			return "CreatePanel_body_updateList";
    		} else if ( ptype == PresentationType.download ) {
    			return "CreatePanel_body_download";
    		} else if ( ptype == PresentationType.uploadUpdate ) {
    			// Bean names do not always repeat the screen type: uploadUpdate maps to the
    			// "upload" bean.
    			return "CreatePanel_body_upload";
    		} else if ( ptype == PresentationType.printScreen || ptype == PresentationType.printListScreen ) {
    			// Both print screen types share one bean.
    			return "CreatePanel_body_printScreen";
			} else if ( ptype == PresentationType.subWindowShow ) {
    			// subWindowShow maps to the shorter "subWindow" bean name.
    			return "CreatePanel_body_subWindow";
			} else if ( ptype == PresentationType.showListGeneration ) {
    			// A body whose ptype matches none of these branches leaves the chain and returns
    			// "".
    			return "CreatePanel_body_showListGeneration";
			}
    	}
    	/////////////////////
    	// Footer
    	/////////////////////
    	else if ( type == PanelType.footer ) {
    		return "CreatePanel_footer";
    	}
    	/////////////////////
    	// End Body
    	/////////////////////
    	else if ( type == PanelType.endbody ) {
    		return "CreatePanel_endbody";
    	}
    	/////////////////////
    	// Closewindow
    	/////////////////////
    	else if ( type == PanelType.closewindow ) {
    		return "CreatePanel_closewindow";
    	}
    		
    	// The empty string marks "no builder". create treats it as blank and returns null without
    	// querying the context.
    	return "";
    }
}
