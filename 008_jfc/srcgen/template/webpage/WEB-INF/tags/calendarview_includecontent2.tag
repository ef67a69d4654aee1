<%-- tags:calendarview_includecontent2: the calendar of a calendar panel (JspPanelContent_displaycalendar)
     in its center pane: the days of the calendar view of modelId as the search panel's calendar
     draws them. The hours of the column views are taken without output. --%>
<%@ tag pageEncoding="UTF-8" %>
<%@ attribute name="modelId" required="true" %>
<%@ attribute name="jfcCalendarColumnViewMinHours" %>
<%@ attribute name="jfcCalendarColumnViewMaxHours" %>
<%@ taglib prefix="tags" tagdir="/WEB-INF/tags" %>
<div id="jfcModernCalendar"><tags:calendarview_includecontent/></div>
