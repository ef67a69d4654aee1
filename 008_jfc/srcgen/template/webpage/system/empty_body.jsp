<%@ page pageEncoding="UTF-8" %>
