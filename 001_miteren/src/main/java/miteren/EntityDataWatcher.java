/*
 * Keeps the synchronized data values of one entity in an array indexed by each DataParameter's id,
 * so a lookup is an index plus a key check. The static registration side gives each Entity class
 * the next free id after the ids of its nearest registered ancestor, and it blocks a superclass
 * from adding keys once a subclass has added some. Setters compare values, flag the entry and the
 * watcher as dirty, and notify the entity. The serialization methods write each entry as an id
 * byte, a serializer id and a value, and end the list with a 255 byte.
 */
package miteren;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializer;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;

public class EntityDataWatcher {
	
	/**
	 * Maps a class to the number of ids handed out through that class and its ancestors, which is
	 * also the next id that class will assign.
	 */
	private static final Map maxIdByClass = new IdentityHashMap();
	/**
	 * Classes that have a registered subclass; once a class is in this set it can no longer add
	 * keys, because its ids would collide with the subclass's.
	 */
	private static final Set registeredClasses = new ConcurrentSet();
	
	private final Entity entity;
	private boolean dirty;
	private boolean hasEntries;
	/**
	 * Slot i holds the entry whose key id is i; unused ids stay null.
	 */
	private EntityDataManager.DataEntry[] entries;
	
	/**
	 * Registers a key for clazz and returns it with the next id. For example, if Entity registered
	 * ids 0..5, the map holds Entity=6. A first key for a direct subclass then walks up to Entity,
	 * gets id 6 and stores subclass=7.
	 */
	public static DataParameter func_187226_a(Class clazz, DataSerializer serializer) {
		if(registeredClasses.contains(clazz)) {
			throw new IllegalStateException("adding key for " + clazz + " after adding a key for a subclass");
		} else {
			int size = getRegisteredId(clazz);
			// The limit is 255 because ids are written as a single byte and 255 marks the end of a
			// list.
			if(size >= 255) {
				throw new IllegalStateException("too many registrations for " + clazz);
			}
			
			maxIdByClass.put(clazz, size + 1);
			
			// mark every superclass up to and including Entity as having a registered subclass
			Class superclazz = clazz;
			while(superclazz != Entity.class) {
				superclazz = superclazz.getSuperclass();
				
				// add returns false when this class is already marked, and every class above it
				// was marked at the same time, so the walk can stop early.
				if(!registeredClasses.add(superclazz)) {
					break;
				}
			}
			
			return serializer.func_187161_a(size);
		}
	}
	
	public EntityDataWatcher(Entity entityIn) {
		entity = entityIn;
		// The array starts at the registered id count for the concrete class, and define grows it
		// if a key has a higher id.
		entries = new EntityDataManager.DataEntry[getRegisteredId(entityIn.getClass())];
	}
	
	/**
	 * Defines an entry for key with its initial value. A negative id or an id already in use
	 * throws. An id past the end grows the array to exactly id+1.
	 */
	public void func_187214_a(DataParameter key, Object value) {
		int i = key.func_187155_a();
		
		if(i < 0) {
			throw new IllegalArgumentException("invalid id " + i + " in key " + key + " for " + entity);
		}
		
		EntityDataManager.DataEntry[] entries_ = entries;
		
		// The local copy is reassigned together with the field so that the write below goes into
		// the grown array.
		if(i >= entries_.length) {
			entries = entries_ = Arrays.copyOf(entries_, i + 1);
		} else if(entries_[i] != null) {
			throw new IllegalArgumentException("conflicting id " + i + " in key " + key + " for " + entity
					+ ", already used by " + entries_[i].func_187205_a()
					+ " (someone didn't use EntityDataManager.createKey)");
		}
		
		entries_[i] = new EntityDataManager.DataEntry(key, value);
		hasEntries = true;
	}
	
	/**
	 * Returns the entry only when the slot for the key's id exists and holds this key, compared
	 * first by identity and then by equals; otherwise it throws with a full diagnostic.
	 */
	private EntityDataManager.DataEntry getEntry(DataParameter key) {
		int i = key.func_187155_a();
		
		EntityDataManager.DataEntry[] entries_ = entries;
		
		if(i < 0 || i >= entries_.length) {
			throw new IllegalArgumentException(this.buildErrorMessage(key, entries_, this.entity));
		}
		
		EntityDataManager.DataEntry entry = entries_[i];
		
		if(entry != null && (entry.func_187205_a() == key || entry.func_187205_a().equals(key))) {
			return entry;
		}
		
		throw new IllegalArgumentException(this.buildErrorMessage(key, entries_, this.entity));
	}
	
	private static void appendKey(DataParameter key, StringBuilder buf) {
		buf.append(key.func_187155_a());
		buf.append('/');
		buf.append(key.getClass().getName());
		buf.append('@');
		buf.append(Integer.toHexString(System.identityHashCode(key)));
	}
	
	/**
	 * Builds the exception text for getEntry. It names the failure (negative, unknown or
	 * mismatched id), then the entity and its class, then every defined key as
	 * id/class@identity-hash.
	 */
	private static String buildErrorMessage(DataParameter key, EntityDataManager.DataEntry[] entries,
			Entity entity) {
		StringBuilder buf = new StringBuilder(64);
		
		int i = key.func_187155_a();
		
		if(i < 0) {
			buf.append("negative id ");
			buf.append(i);
		} else {
			EntityDataManager.DataEntry entry;
			if(i >= entries.length || (entry = entries[i]) == null) {
				buf.append("unknown id ");
				buf.append(i);
			} else if(entry.func_187205_a() != key && !entry.func_187205_a().equals(key)) {
				buf.append("mismatched key type ");
				appendKey(key, buf);
				buf.append(" (expected ");
				appendKey(entry.func_187205_a(), buf);
				buf.append(')');
			} else {
				// Both callers call this only after the key failed to match, so a matching key
				// never arrives here.
				assert false;
			}
		}
		
		buf.append(" for ");
		buf.append(entity);
		buf.append(" (");
		buf.append(entity.getClass().getName());
		buf.append("), entries: [");
		
		// A separator is added only once something has been appended after the opening bracket, so
		// the first key gets no leading comma.
		int origLength = buf.length();
		
		for(EntityDataManager.DataEntry entry : entries) {
			if(entry == null) {
				continue;
			}
			
			if(buf.length() != origLength) {
				buf.append(", ");
			}
			
			appendKey(entry.func_187205_a(), buf);
		}
		
		buf.append(']');
		return buf.toString();
	}
	
	public Object func_187225_a(DataParameter key) {
		return this.getEntry(key).func_187206_b();
	}
	
	/**
	 * Sets a value only when it differs by Objects.equals (null is allowed). When it does, it
	 * flags the entry and the watcher and tells the entity which key changed.
	 */
	public void func_187227_b(DataParameter key, Object value) {
		EntityDataManager.DataEntry entry = getEntry(key);
		
		if(!Objects.equals(value, entry.func_187206_b())) {
			entry.func_187210_a(value);
			entry.func_187208_a(true);
			dirty = true;
			this.entity.func_184206_a(key);
		}
	}
	
	/**
	 * Forces the entry to be sent again without changing its value, for example after mutating a
	 * value object in place.
	 */
	public void func_187217_b(DataParameter key) {
		getEntry(key).func_187208_a(true);
		this.dirty = true;
	}
	
	public boolean func_187223_a() {
		return dirty;
	}
	
	/**
	 * Writes the given entries in list order and then the 255 terminator that the reader stops on.
	 */
	public static void func_187229_a(List list, PacketBuffer buf) {
		for(Object element : list) {
			writeEntry((EntityDataManager.DataEntry) element, buf);
		}
		
		buf.writeByte(255);
	}
	
	/**
	 * Returns null, not an empty list, when no entry was ever defined; otherwise it returns every
	 * defined entry in id order.
	 */
	public List func_187231_c() {
		if(!hasEntries) {
			return null;
		}
		List entries1 = new ArrayList(entries.length);
		
		for(EntityDataManager.DataEntry entry : entries) {
			if(entry != null) {
				entries1.add(entry);
			}
		}
		
		return entries1;
	}
	
	/**
	 * Writes one entry as an id byte, the serializer's registry id through func_150787_b, and then
	 * the value written by that serializer. It throws a DecoderException if the serializer was
	 * never registered.
	 */
	private static void writeEntry(EntityDataManager.DataEntry entry, PacketBuffer buf) {
		DataParameter<Object> key = entry.func_187205_a();
		DataSerializer<Object> serializer = key.func_187156_b();
		int serializerId = DataSerializers.func_187188_b(serializer);
		
		if(serializerId < 0) {
			throw new DecoderException("unknown serializer: " + serializer + " (not registered)");
		}
		
		buf.writeByte(key.func_187155_a());
		buf.func_150787_b(serializerId);
		serializer.func_187160_a(buf, entry.func_187206_b());
	}
	
	/**
	 * Collects the entries whose own dirty flag is set and clears each flag as it goes. It returns
	 * null when nothing was flagged or the watcher was not dirty, and it always leaves the watcher
	 * clean.
	 */
	public List func_187221_b() {
		List entries1 = null;
		
		if(this.dirty) {
			for(EntityDataManager.DataEntry entry : entries) {
				if(entry != null && entry.func_187209_c()) {
					entry.func_187208_a(false);
					
					if(entries1 == null) {
						// The list capacity is capped at 10, since usually only a few entries
						// change at once.
						entries1 = new ArrayList(Math.min(entries.length, 10));
					}
					
					entries1.add(entry);
				}
			}
		}
		
		this.dirty = false;
		return entries1;
	}
	
	/**
	 * Writes every defined entry, with or without a dirty flag, followed by the terminator.
	 */
	public void func_187216_a(PacketBuffer buf) {
		EntityDataManager.DataEntry[] entries1 = entries;
		
		for(EntityDataManager.DataEntry entry : entries1) {
			if(entry != null) {
				writeEntry(entry, buf);
			}
		}
		
		buf.writeByte(255);
	}
	
	/**
	 * Reads entries until the 255 terminator. An immediate terminator yields null rather than an
	 * empty list. Each key is rebuilt from the serializer found by its registry id and the id byte
	 * read before it.
	 */
	public static List func_187215_b(PacketBuffer buffer) {
		int idx;
		
		// readUnsignedByte returns 0..255, so this test only matches the terminator itself.
		if((idx = buffer.readUnsignedByte()) >= 255) {
			return null;
		}
		
		ArrayList entries = new ArrayList(10);
		
		do {
			int serializerId;
			
			DataSerializer serializer;
			if((serializer = DataSerializers.func_187190_a(serializerId = buffer.func_150792_a())) == null) {
				throw new DecoderException("unknown serializer id: " + serializerId);
			}
			DataSerializer<Object> entry_serializer = serializer;
			
			EntityDataManager.DataEntry entry = new EntityDataManager.DataEntry(
					entry_serializer.func_187161_a(idx), entry_serializer.func_187159_a(buffer));
			entries.add(entry);
		}
		
		while((idx = buffer.readUnsignedByte()) != 255);
		
		return entries;
	}
	
	/**
	 * Copies received values onto the matching local entries; a key this watcher does not have
	 * makes getEntry throw. Only changed values update the entry, mark the watcher dirty and
	 * notify the entity.
	 */
	public void func_187218_a(List list) {
		for(Object element : list) {
			EntityDataManager.DataEntry entry = (EntityDataManager.DataEntry) element;
			DataParameter key = entry.func_187205_a();
			EntityDataManager.DataEntry entry1 = this.getEntry(key);
			
			Object value;
			if(!Objects.equals(value = entry.func_187206_b(), entry1.func_187206_b())) {
				entry1.func_187210_a(value);
				this.dirty = true;
				this.entity.func_184206_a(key);
			}
		}
	}
	
	/**
	 * True when no entry was ever defined.
	 */
	public boolean func_187228_d() {
		return !this.hasEntries;
	}
	
	/**
	 * Clears only the watcher-level flag; the per-entry flags stay as they are.
	 */
	public void func_187230_e() {
		this.dirty = false;
	}
	
	/**
	 * Returns the id count of the nearest class at or above clazz that has registered keys, or 0
	 * if none has up to Entity.
	 */
	private static int getRegisteredId(Class clazz) {
		Integer i;
		
		// walk up the hierarchy until a registered class or Entity is reached
		for(;
			(i = (Integer) maxIdByClass.get(clazz)) == null && clazz != Entity.class;
			clazz = clazz.getSuperclass()){
			
		}
		
		return i != null ? i.intValue() : 0;
		
	}
	
}
