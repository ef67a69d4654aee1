<%-- tags:input_date_combo_nonetable: the same lists as tags:input_date_combo where the form is laid out without the
     closure table. --%>
<%@ tag pageEncoding="UTF-8" dynamic-attributes="others" trimDirectiveWhitespaces="true" %>
<%@ attribute name="name" required="true" %>
<%@ attribute name="value" type="java.lang.Object" %>
<%@ attribute name="type" %>
<%@ attribute name="isReadonly" %>
<%@ attribute name="year_begin" %>
<%@ attribute name="year_range" %>
<%@ attribute name="year_textfield" %>
<%@ attribute name="onchange" %>
<%@ taglib prefix="tags" tagdir="/WEB-INF/tags" %>
<tags:input_date_combo name="${name}" value="${value}" type="${type}" isReadonly="${isReadonly}" year_begin="${year_begin}" year_range="${year_range}" year_textfield="${year_textfield}" onchange="${onchange}"/>
