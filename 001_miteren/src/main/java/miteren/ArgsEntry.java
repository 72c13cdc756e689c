package miteren;

import java.util.List;

/**
 * A service and the classes that provide it; the list is kept as given.
 */
public final class ArgsEntry {

	public String service;

	/**
	 * A raw list, held as the same instance the caller passed, so the caller's later changes show
	 * here.
	 */
	public List providers;

	public ArgsEntry(String service, List providers) {
		this.service = service;
		this.providers = providers;
	}
}
