<%-- tags:calendarview_frontcontroller_step: the moves of a calendar view whose move type is step
     (JspPanelContent_displaycondition): the previous and the next (the actions Search_Prev and
     Search_Next) by the step chosen in __jfc_movestep, kept as the calendar view's controller
     gives it back (DbShowListByJcalendarViewBaseController). --%>
<%@ tag pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<div class="calendarview_frontcontroller">
<button type="button" data-dojo-type="wagby/Button" name="btnPrev" onClick="doSubmitForm(this.valueNode.form, 'action_Search_Prev', true);">&lt;</button>
<select name="__jfc_movestep"><c:forEach var="step" begin="1" end="12"><option value="${step}"<c:if test="${requestScope.__jfc_movestep == step}"> selected="selected"</c:if>>${step}</option></c:forEach></select>
<button type="button" data-dojo-type="wagby/Button" name="btnNext" onClick="doSubmitForm(this.valueNode.form, 'action_Search_Next', true);">&gt;</button>
</div>
