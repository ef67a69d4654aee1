<%-- tags:input_time_combo_nonetable: the same lists as tags:input_time_combo where the form is laid out without the
     closure table. --%>
<%@ tag pageEncoding="UTF-8" dynamic-attributes="others" trimDirectiveWhitespaces="true" %>
<%@ attribute name="name" required="true" %>
<%@ attribute name="value" type="java.lang.Object" %>
<%@ attribute name="type" %>
<%@ attribute name="isReadonly" %>
<%@ attribute name="hour_begin" %>
<%@ attribute name="hour_range" %>
<%@ attribute name="hour_step" %>
<%@ attribute name="minute_step" %>
<%@ attribute name="second_step" %>
<%@ attribute name="hour_separator" %>
<%@ attribute name="minute_separator" %>
<%@ attribute name="second_separator" %>
<%@ attribute name="onchange" %>
<%@ taglib prefix="tags" tagdir="/WEB-INF/tags" %>
<tags:input_time_combo name="${name}" value="${value}" type="${type}" isReadonly="${isReadonly}" hour_begin="${hour_begin}" hour_range="${hour_range}" hour_step="${hour_step}" minute_step="${minute_step}" second_step="${second_step}" hour_separator="${hour_separator}" minute_separator="${minute_separator}" second_separator="${second_separator}" onchange="${onchange}"/>
