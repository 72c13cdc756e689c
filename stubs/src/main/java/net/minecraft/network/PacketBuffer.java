// Stand-in for the game's packet buffer (host program, not rebuilt): a ByteBuf over the wrapped buffer
// (the game delegates every ByteBuf method to it) with the var-int and long-array codings the mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

public class PacketBuffer extends DuplicatedByteBuf {
	/**
	 * Indices are this duplicate's own, so the wrapped buffer's never move; the game's
	 * PacketBuffer moves them.
	 */
	public PacketBuffer(ByteBuf wrapped) {
		super(wrapped);
	}

	/** getVarIntSize */
	public static int func_150790_a(int input) {
		for (int i = 1; i < 5; ++i) {
			if ((input & -1 << i * 7) == 0) {
				return i;
			}
		}
		return 5;
	}

	/** writeVarInt */
	public PacketBuffer func_150787_b(int input) {
		while ((input & -128) != 0) {
			this.writeByte(input & 127 | 128);
			input >>>= 7;
		}
		this.writeByte(input);
		return this;
	}

	/** readVarInt */
	public int func_150792_a() {
		int value = 0;
		int size = 0;
		byte b;
		do {
			b = this.readByte();
			value |= (b & 127) << size++ * 7;
			if (size > 5) {
				throw new RuntimeException("VarInt too big");
			}
		} while ((b & 128) == 128);
		return value;
	}

	/** writeLongArray */
	public PacketBuffer func_186865_a(long[] array) {
		this.func_150787_b(array.length);
		for (long value : array) {
			this.writeLong(value);
		}
		return this;
	}
}
