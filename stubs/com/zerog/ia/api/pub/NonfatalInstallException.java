// Stand-in for the installer host's API, so that the actions build and run outside the host.
package com.zerog.ia.api.pub;

/**
 * An install error after which the install goes on.
 */
public class NonfatalInstallException extends InstallException
{
	public NonfatalInstallException(String message)
	{
		super(message);
	}
}
