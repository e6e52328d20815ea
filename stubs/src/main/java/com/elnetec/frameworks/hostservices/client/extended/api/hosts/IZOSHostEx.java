/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.frameworks.hostservices.client.extended.api.hosts;

/** A z/OS host as the workbench knows it; only held by CodeCoverageInformation. */
public interface IZOSHostEx
{
}
