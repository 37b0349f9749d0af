// Stand-in for the installer host's API, so that the actions build and run outside the host.
package com.zerog.ia.api.pub;

public class InstallException extends Exception
{
	public InstallException(String message)
	{
		super(message);
	}
}
