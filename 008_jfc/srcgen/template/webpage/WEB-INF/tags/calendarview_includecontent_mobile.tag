<%-- tags:calendarview_includecontent_mobile: the calendar of a calendar panel on a phone page
     (MobileJspPanelContent_displaycalendar), in its view: the records as the calendar panel of the
     other pages shows them. --%>
<%@ tag pageEncoding="UTF-8" %>
<%@ attribute name="modelId" required="true" %>
<%@ attribute name="jfcCalendarColumnViewMinHours" %>
<%@ attribute name="jfcCalendarColumnViewMaxHours" %>
<%@ taglib prefix="tags" tagdir="/WEB-INF/tags" %>
<tags:calendarview_includecontent2 modelId="${modelId}" jfcCalendarColumnViewMinHours="${jfcCalendarColumnViewMinHours}" jfcCalendarColumnViewMaxHours="${jfcCalendarColumnViewMaxHours}"/>
