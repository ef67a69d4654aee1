<%-- tags:calendarview_frontcontroller: the moves of a calendar view in its search panel's form
     (JspPanelContent_displaycondition): the previous and the next month (the actions Search_Prev and
     Search_Next by __jfc_movestep months) and the year and month chosen from lists between
     begin_year and end_year (__jfc_targetyear, __jfc_targetmonth with the action Search_Month), as
     the calendar view's controller reads them (DbShowListByJcalendarViewBaseController). --%>
<%@ tag pageEncoding="UTF-8" %>
<%@ attribute name="begin_year" type="java.lang.Integer" %>
<%@ attribute name="end_year" type="java.lang.Integer" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="days" value="${requestScope.jcalendar_lp.item}"/>
<c:set var="shown" value="${fn:length(days) > 7 ? days[7].date : days[0].date}"/>
<div class="calendarview_frontcontroller">
<input type="hidden" name="__jfc_movestep" value="1"/>
<button type="button" data-dojo-type="wagby/Button" name="btnPrev" onClick="doSubmitForm(this.valueNode.form, 'action_Search_Prev', true);">&lt;</button>
<c:if test="${not empty begin_year}"><select name="__jfc_targetyear" onchange="doSubmitForm(this.form, 'action_Search_Month', true);"><c:forEach var="year" begin="${begin_year}" end="${end_year}"><option value="${year}"<c:if test="${fn:startsWith(shown, year)}"> selected="selected"</c:if>>${year}</option></c:forEach></select>
<select name="__jfc_targetmonth" onchange="doSubmitForm(this.form, 'action_Search_Month', true);"><c:forEach var="month" begin="1" end="12"><option value="${month}"<c:if test="${requestScope.jcalendar_lp.targetmonth == month}"> selected="selected"</c:if>>${month}</option></c:forEach></select></c:if>
<button type="button" data-dojo-type="wagby/Button" name="btnNext" onClick="doSubmitForm(this.valueNode.form, 'action_Search_Next', true);">&gt;</button>
</div>
