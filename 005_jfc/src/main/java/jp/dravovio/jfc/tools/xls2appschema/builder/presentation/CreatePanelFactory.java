/*
 * Chooses a Spring bean by name from a panel type and presentation type, then hands panel creation
 * to that bean. create asks getPanelComponentName for the bean name, looks that name up in the
 * injected application context, casts the bean to CreatePanel and forwards the remaining arguments
 * unchanged. An empty name skips the lookup. A name with no registered bean is caught. In both
 * cases the method returns a null panel rather than throwing.
 */
package jp.dravovio.jfc.tools.xls2appschema.builder.presentation;

import jp.dravovio.jfc.gen.appschema.Action;
import jp.dravovio.jfc.gen.appschema.Panel;
import jp.dravovio.jfc.gen.appschema.Project;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component("CreatePanelFactory")
public class CreatePanelFactory {
	/**
	 * Injected Spring context used to resolve builder beans by name at call time.
	 */
	@Autowired
	private ApplicationContext context_;

	public Panel create(PanelType type, String modelId, PresentationType ptype, Action action, Project project,
	    int num, int index) {
		CreatePanel creator = null;
		try {
			String componentName = getPanelComponentName(type, modelId, ptype, action);
			if (StringUtils.isNotBlank(componentName)) {
				// Names must match the @Component values on the builders, for example
				// CreatePanel_body_calendar.
				creator = (CreatePanel) context_.getBean(componentName);
			}
		} catch (NoSuchBeanDefinitionException e) {
			// A missing bean is only printed, so creator stays null and the method returns null.
			e.printStackTrace();
		}
		// The type argument is used only to choose the bean and is not passed on to the builder.
		return creator != null ? creator.create(modelId, ptype, action, project, num, index) : null;
	}

	/**
	 * Builds the bean name from type and, for navigationbar and body, from ptype; modelId and
	 * action are not consulted. When no branch matches it returns an empty string, for example for
	 * navigationbar with show, or body with an unlisted ptype.
	 */
	public String getPanelComponentName(PanelType type, String modelId, PresentationType ptype, Action action) {
		if (type == PanelType.header) {
			return "CreatePanel_header";
		} else if (type == PanelType.pagetitle) {
			return "CreatePanel_pagetitle";
		} else if (type == PanelType.errormsg) {
			return "CreatePanel_errormsg";
		} else if (type == PanelType.submenu) {
			return "CreatePanel_submenu";
		} else if (type == PanelType.sidebar) {
			return "CreatePanel_sidebar";
		} else if (type == PanelType.pankuzu) {
			return "CreatePanel_pankuzu";
		} else if (type == PanelType.navigationbar) {
			// A navigation bar exists only for showList, calendar and totalview; show and any
			// other ptype fall through to the empty name.
			if (ptype != PresentationType.show) {
				if (ptype == PresentationType.showList) {
					return "CreatePanel_navigationbar_showList";
				} else if (ptype == PresentationType.calendar) {
					return "CreatePanel_navigationbar_calendarview";
				} else if (ptype == PresentationType.totalview) {
					return "CreatePanel_navigationbar_totalview";
				}
			}
		} else if (type == PanelType.description) {
			return "CreatePanel_description";
		} else if (type == PanelType.body) {
			if (ptype == PresentationType.show) {
				return "CreatePanel_body_show";
			} else if (ptype == PresentationType.showList) {
				return "CreatePanel_body_showList";
			} else if (ptype == PresentationType.searchList || ptype == PresentationType.searchListMobile
			    || ptype == PresentationType.searchListForRefgroup) {
				// All three search list variants share the showList body builder.
				return "CreatePanel_body_showList";
			} else if (ptype == PresentationType.calendar) {
				return "CreatePanel_body_calendar";
			} else if (ptype == PresentationType.totalview) {
				return "CreatePanel_body_totalview";
			} else if (ptype == PresentationType.reportList) {
				return "CreatePanel_body_reportList";
			} else if (ptype == PresentationType.insert) {
				return "CreatePanel_body_insert";
			} else if (ptype == PresentationType.confirmInsert) {
				return "CreatePanel_body_confirmInsert";
			} else if (ptype == PresentationType.update) {
				return "CreatePanel_body_update";
			} else if (ptype == PresentationType.confirmUpdate) {
				return "CreatePanel_body_confirmUpdate";
			} else if (ptype == PresentationType.copy) {
				return "CreatePanel_body_copy";
			} else if (ptype == PresentationType.updateList) {
				return "CreatePanel_body_updateList";
			} else if (ptype == PresentationType.download) {
				return "CreatePanel_body_download";
			} else if (ptype == PresentationType.uploadUpdate) {
				// uploadUpdate maps to a bean name without the Update suffix.
				return "CreatePanel_body_upload";
			} else if (ptype == PresentationType.printScreen || ptype == PresentationType.printListScreen) {
				// Single-record and list print screens share one builder.
				return "CreatePanel_body_printScreen";
			} else if (ptype == PresentationType.showListGeneration) {
				return "CreatePanel_body_showListGeneration";
			}
		} else if (type == PanelType.footer) {
			return "CreatePanel_footer";
		} else if (type == PanelType.endbody) {
			return "CreatePanel_endbody";
		} else if (type == PanelType.closewindow) {
			return "CreatePanel_closewindow";
		}
		// An empty string makes create skip the bean lookup and return null.
		return "";
	}
}
