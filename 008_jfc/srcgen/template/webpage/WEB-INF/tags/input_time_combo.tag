<%-- tags:input_time_combo: a time chosen from lists, for an item with selectinput: name_hour (hour_begin to
     hour_begin + hour_range by hour_step), name_minute and name_second (by minute_step and second_step) as type (H,
     HM, HMS) asks, each followed by its separator; the hidden input name carries the chosen time as the lists give it
     (hour, hour:minute or hour:minute:second), which the form posts. value is the presentation item (its content the value); isReadonly shows the value. --%>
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
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="n" value="${fn:escapeXml(name)}"/>
<input type="hidden" name="${n}" value="${fn:escapeXml(value.content)}"/>
<c:choose>
<c:when test="${isReadonly == 'true'}">${fn:escapeXml(value.content)}</c:when>
<c:otherwise>
<c:set var="part" value="${fn:split(empty value.content ? ':' : value.content, ':')}"/>
<c:set var="change" value="var f = this.form, n = '${n}', v = function(s) { var e = f[n + s]; return e ? ':' + (e.value || '00') : ''; }; f[n].value = f[n + '_hour'].value && f[n + '_hour'].value + v('_minute') + v('_second'); ${onchange}"/>
<select name="${n}_hour" onchange="${change}"><option value=""></option><c:forEach var="i" begin="${hour_begin}" end="${hour_begin + hour_range > 23 ? 23 : hour_begin + hour_range}" step="${empty hour_step ? 1 : hour_step}"><option value="${i}"${part[0] == i ? ' selected' : ''}>${i}</option></c:forEach></select>${empty hour_separator ? (fn:contains(type, 'M') ? ':' : '') : hour_separator}
<c:if test="${fn:contains(type, 'M')}"><select name="${n}_minute" onchange="${change}"><option value=""></option><c:forEach var="i" begin="0" end="59" step="${empty minute_step ? 1 : minute_step}"><option value="${i < 10 ? '0' : ''}${i}"${part[1] == i ? ' selected' : ''}>${i < 10 ? '0' : ''}${i}</option></c:forEach></select>${empty minute_separator ? (fn:contains(type, 'S') ? ':' : '') : minute_separator}</c:if>
<c:if test="${fn:contains(type, 'S')}"><select name="${n}_second" onchange="${change}"><option value=""></option><c:forEach var="i" begin="0" end="59" step="${empty second_step ? 1 : second_step}"><option value="${i < 10 ? '0' : ''}${i}"${part[2] == i ? ' selected' : ''}>${i < 10 ? '0' : ''}${i}</option></c:forEach></select>${second_separator}</c:if>
</c:otherwise>
</c:choose>
