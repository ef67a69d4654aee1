// The functions shared by every server-side script, loaded before it (ScriptCodeRunner).
