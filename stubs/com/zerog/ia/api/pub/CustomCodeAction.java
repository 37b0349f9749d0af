// Stand-in for the installer host's API, so that the actions build and run outside the host.
package com.zerog.ia.api.pub;

/**
 * An action the host creates and calls at install and at uninstall.
 */
public abstract class CustomCodeAction
{
	public abstract void install(InstallerProxy ip) throws InstallException;

	public abstract void uninstall(UninstallerProxy up) throws InstallException;

	public abstract String getInstallStatusMessage();

	public abstract String getUninstallStatusMessage();
}
