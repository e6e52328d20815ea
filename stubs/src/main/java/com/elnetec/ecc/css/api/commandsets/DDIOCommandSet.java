/*
 * Stand-in for the maker's HCI client library (which cannot be had here): written from the
 * callers in this project, with only the members they use.
 */
package com.elnetec.ecc.css.api.commandsets;

/** The DDIO commands; named by IHciResourceServices, which nothing here implements. */
public class DDIOCommandSet
{
}
