// Stand-in for the installer host's API, so that the actions build and run outside the host.
package com.zerog.ia.api.pub;

import java.io.DataOutput;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What an action sees of the host at install: the install variables and the log that the host
 * keeps for uninstall.
 */
public class InstallerProxy
{
	private static final Pattern VARIABLE = Pattern.compile("\\$([^$]+)\\$");

	private final Map<String, String> variables;
	private final DataOutput logOutput;

	public InstallerProxy(Map<String, String> variables, DataOutput logOutput)
	{
		this.variables = variables;
		this.logOutput = logOutput;
	}

	/**
	 * The variable's value, null when it is unset.
	 */
	public Object getVariable(String name)
	{
		return variables.get(name);
	}

	/**
	 * Replaces each $NAME$ in text by that variable's value; an unset variable gives "".
	 */
	public String substitute(String text)
	{
		Matcher m = VARIABLE.matcher(text);
		StringBuffer result = new StringBuffer();
		while (m.find()) {
			String value = variables.get(m.group(1));
			m.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value));
		}
		m.appendTail(result);
		return result.toString();
	}

	public DataOutput getLogOutput()
	{
		return logOutput;
	}
}
