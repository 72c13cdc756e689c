/*
 * Two run modes, TestVersion and DedicatedServer, as enum constants.
 */
package miteren;

public enum RunMode
{
	TestVersion,
	
	DedicatedServer;
}
