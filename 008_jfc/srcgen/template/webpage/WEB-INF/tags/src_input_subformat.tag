<%-- tags:src_input_subformat: a date's value (value, in the item's format) written again in its subformat, which the
     definition gives in the spreadsheet's codes: yyyy the year, ggg the Japanese era, e its year, aaaa and aaa the day of the week
     in full and short (e.g. "（ggge年M月d日aaaa）"). Nothing where the value is no date. --%>
<%@ tag pageEncoding="UTF-8" dynamic-attributes="others" trimDirectiveWhitespaces="true" %>
<%@ attribute name="name" %>
<%@ attribute name="value" %>
<%@ attribute name="subformat" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%
    java.util.Date date = value == null || subformat == null ? null : jp.dravovio.util.DateTimeUtil.getDate(value);
    if (date != null) {
        String pattern = subformat.replace("y", "u").replace("ggg", "GGGG").replace("e", "y").replace("aaaa", "EEEE").replace("aaa", "EEE");
        jspContext.setAttribute("text", java.time.chrono.JapaneseDate.from(new java.sql.Date(date.getTime()).toLocalDate())
                .format(java.time.format.DateTimeFormatter.ofPattern(pattern, java.util.Locale.JAPAN)));
    }
%>${fn:escapeXml(text)}
