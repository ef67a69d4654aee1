<%@ page contentType="text/html; charset=$block{webencoding}" pageEncoding="$block{webencoding}" %>
<%@ taglib prefix="tiles" uri="http://tiles.apache.org/tags-tiles" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="$block{webencoding}">
<title><tiles:insertAttribute name="title"/></title>
<tiles:insertAttribute name="stylesheet"/>
<tiles:insertAttribute name="javascript"/>
</head>
<body>
<jsp:include page="/header.jsp"/>
<tiles:insertAttribute name="body"/>
</body>
</html>
