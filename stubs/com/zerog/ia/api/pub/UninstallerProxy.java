// Stand-in for the installer host's API, so that the actions build and run outside the host.
package com.zerog.ia.api.pub;

import java.io.DataInput;

/**
 * What an action sees of the host at uninstall: the log it wrote at install.
 */
public class UninstallerProxy
{
	private final DataInput logInput;

	public UninstallerProxy(DataInput logInput)
	{
		this.logInput = logInput;
	}

	public DataInput getLogInput()
	{
		return logInput;
	}
}
