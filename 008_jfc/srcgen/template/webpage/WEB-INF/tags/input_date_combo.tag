<%-- tags:input_date_combo: a date chosen from lists, for an item with selectinput: the lists name_year (year_begin
     to year_begin + year_range, or a text field where year_textfield), name_month and name_day as the date part of
     type (YMD, YM or Y, before a time's H) asks; the hidden input name carries the chosen year-month-day, which the
     form posts. value is the presentation item (its content the value); isReadonly shows the value alone. --%>
<%@ tag pageEncoding="UTF-8" dynamic-attributes="others" trimDirectiveWhitespaces="true" %>
<%@ attribute name="name" required="true" %>
<%@ attribute name="value" type="java.lang.Object" %>
<%@ attribute name="type" %>
<%@ attribute name="isReadonly" %>
<%@ attribute name="year_begin" %>
<%@ attribute name="year_range" %>
<%@ attribute name="year_textfield" %>
<%@ attribute name="onchange" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="n" value="${fn:escapeXml(name)}"/>
<input type="hidden" name="${n}" value="${fn:escapeXml(value.content)}"/>
<c:choose>
<c:when test="${isReadonly == 'true'}">${fn:escapeXml(value.content)}</c:when>
<c:otherwise>
<c:set var="part" value="${fn:split(empty value.content ? ':' : value.content, '-/ :.')}"/>
<c:set var="date" value="${fn:contains(type, 'H') ? fn:substringBefore(type, 'H') : type}"/>
<c:set var="change" value="var f = this.form, n = '${n}', v = function(s, d) { var e = f[n + s]; return e && e.value ? e.value : d; }; f[n].value = v('_year', '') && v('_year') + '-' + v('_month', 1) + '-' + v('_day', 1); ${onchange}"/>
<c:choose>
<c:when test="${year_textfield == 'true'}"><input type="text" name="${n}_year" size="4" value="${part[0]}" onchange="${change}"/></c:when>
<c:otherwise><select name="${n}_year" onchange="${change}"><option value=""></option><c:forEach var="i" begin="${year_begin}" end="${year_begin + year_range}"><option value="${i}"${part[0] == i ? ' selected' : ''}>${i}</option></c:forEach></select></c:otherwise>
</c:choose><fmt:message key="__jfc_common.year"/>
<c:if test="${fn:contains(date, 'M')}"><select name="${n}_month" onchange="${change}"><option value=""></option><c:forEach var="i" begin="1" end="12"><option value="${i}"${part[1] == i ? ' selected' : ''}>${i}</option></c:forEach></select><fmt:message key="__jfc_common.month"/></c:if>
<c:if test="${fn:contains(date, 'D')}"><select name="${n}_day" onchange="${change}"><option value=""></option><c:forEach var="i" begin="1" end="31"><option value="${i}"${part[2] == i ? ' selected' : ''}>${i}</option></c:forEach></select><fmt:message key="__jfc_common.day"/></c:if>
</c:otherwise>
</c:choose>
