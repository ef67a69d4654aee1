<%@ page contentType="text/html; charset=$block{webencoding}" pageEncoding="$block{webencoding}" %>
<%@ taglib prefix="tiles" uri="http://tiles.apache.org/tags-tiles" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="$block{webencoding}">
<tiles:insertAttribute name="title"/>
<tiles:insertAttribute name="stylesheet" ignore="true"/>
<tiles:insertAttribute name="javascript"/>
</head>
<body>
<jsp:include page="/header.jsp"/>
<tiles:insertAttribute name="body"/>
</body>
</html>
