package probe;

import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** Game classes of one's own for BootLaunchTest's launch with the mod: a class with members for both sides. */
public class BootSamples {
	@SideOnly(Side.CLIENT)
	public static int clientField;

	@SideOnly(Side.SERVER)
	public static int serverField;

	@SideOnly(Side.CLIENT)
	public static void clientMethod() {
	}

	@SideOnly(Side.SERVER)
	public static void serverMethod() {
	}

	/** A class of the client alone. */
	@SideOnly(Side.CLIENT)
	public static class ClientClass {
	}

	/** Stands for an obfuscated class, with SRG member names. */
	public static class Mapped {
		public int field_9001_a = 7;

		/**
		 * With the field at 7, func_9002_b(3) gives "3 with 7".
		 */
		public String func_9002_b(int n) {
			return n + " with " + field_9001_a;
		}
	}
}
