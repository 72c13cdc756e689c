// Stand-in for LaunchWrapper's entry point (host library, not on Maven Central).
package net.minecraft.launchwrapper;

import java.util.HashMap;
import java.util.Map;

public class Launch {
	public static Map<String, Object> blackboard = new HashMap<>();
}
