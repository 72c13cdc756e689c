package miteren;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static hub of shared helpers that the mod's classes call. Members are grouped by the area that
 * uses them.
 */
public final class Asm {

	// ---- class-file library ----

	/**
	 * A frame's types with NamedPatcher's class renames (CodeUtil.mapClassName) applied to the
	 * internal names; a new array only when one changes.
	 */
	public static Object[] remapFrameArray(NamedPatcher patcher, Object[] types, String owner) {
		// The array is copied on the first rename only, so a caller can compare the result with
		// types by identity to learn whether anything changed.
		Object[] result = types;
		// A null types array is returned as null.
		for (int i = 0; types != null && i < types.length; i++) {
			if (types[i] instanceof String) {
				String mapped = CodeUtil.mapClassName(patcher, (String) types[i], owner);
				// The test is by identity, so an equal but distinct string from mapClassName still
				// counts as a change and copies the array.
				if (mapped != types[i]) {
					if (result == types)
						result = types.clone();
					result[i] = mapped;
				}
			}
		}
		return result;
	}


	// ---- collections, queues, executor, logging ----

	public static int ceilingPow2(int n) {
		return CodeUtil.tableSize(n);
	}

	public static int tableSizeFor(int n) {
		return CodeUtil.tableSize(n);
	}

	public static int nextPowerOfTwo(int n) {
		return CodeUtil.tableSize(n);
	}

	// FastHashMap: keys compared with equals
	public static int findSlot(FastHashMap map, Object key) {
		// key must not be null, since its hashCode is taken before probing.
		return CodeUtil.probe(map.keyArray, key, key.hashCode(), null, false);
	}

	public static void grow(FastHashMap map) {
		Object[] keys = map.keyArray;
		Object[] values = map.valueArray;
		// Both arrays double from the old key length, e.g. 16 slots become 32, so keys and values
		// keep equal lengths.
		map.keyArray = new Object[keys.length << 1];
		map.valueArray = new Object[keys.length << 1];
		// size is left alone: rehashing moves the entries without changing their count.
		CodeUtil.reinsert(keys, values, map.keyArray, map.valueArray, false);
	}

	/** Removes the entry at slot and returns its value; a free slot gives null. */
	public static Object removeSlot(FastHashMap map, int slot) {
		if (map.keyArray[slot] == FastHashMap.NO_KEY) {
			return null;
		}
		Object old = map.valueArray[slot];
		CodeUtil.deleteSlot(map.keyArray, map.valueArray, null, slot, false);
		// size falls only when a live entry was removed.
		map.size--;
		return old;
	}

	public static void removeAt(FastHashMap map, int slot) {
		removeSlot(map, slot);
	}

	public static void seekNext(ArrayMapIterator it) {
		// The scan resumes one past lastIndex, so the entry just returned is not seen again.
		it.nextIndex = CodeUtil.nextFilled(it.table.keyArray, it.lastIndex + 1);
	}

	// OpenAddressMap value iterator
	public static void advance(MapIterator it) {
		CodeUtil.advance(it);
	}

	// ConcurrentSet
	public static int findSlot(ConcurrentSet set, Object o) {
		// o must not be null, since its hashCode is taken before probing.
		return CodeUtil.probe(set.elements, o, o.hashCode(), null, false);
	}

	public static void rehash(ConcurrentSet set) {
		Object[] elements = set.elements;
		set.elements = new Object[elements.length << 1];
		// size is unchanged: the same elements are moved into the doubled array.
		CodeUtil.reinsert(elements, null, set.elements, null, false);
	}

	/** Deletes the element at slot; a free slot gives false. */
	public static boolean removeSlot(ConcurrentSet set, int slot) {
		if (set.elements[slot] == ConcurrentSet.emptyMarker) {
			return false;
		}
		CodeUtil.deleteSlot(set.elements, null, null, slot, false);
		set.size--;
		return true;
	}

	// EntryTable: probes from the hash the caller gives, which each slot keeps in hashes
	public static int findSlot(EntryTable table, Object key, int hash) {
		// Callers must pass the same hash for a key on insert and on lookup, or the probe starts
		// in the wrong place.
		return CodeUtil.probe(table.keys, key, hash, table.hashes, false);
	}

	public static void removeEntry(EntryTable table, int slot) {
		// Removing a free slot does nothing and leaves size as it is.
		if (table.keys[slot] != EntryTable.NO_KEY) {
			CodeUtil.deleteSlot(table.keys, table.values, table.hashes, slot, false);
			table.size--;
		}
	}

	public static void addToSet(IntSet set, int value) {
		CodeUtil.add(set, value);
	}

	/** Takes the last element off the int ring after a removal has shifted the rest down. */
	public static void compactRing(ChunkStorage ring) {
		// The ring length must be a power of two for this mask to wrap, e.g. with 16 slots a tail
		// of 0 becomes 15.
		ring.tail = (ring.tail - 1) & (ring.data.length - 1);
	}

	// Log
	public static void logError(Labeled label, String message, Throwable cause) {
		CodeUtil.write(LogLevel.ERROR, label, cause, message);
	}

	public static void logWarning(Labeled label, String message) {
		CodeUtil.write(LogLevel.WARN, label, null, message);
	}

	public static void logFormat(Labeled label, String format, Object[] args) {
		// Formatted messages are always logged at WARN level.
		CodeUtil.write(LogLevel.WARN, label, null, format, args);
	}

	// ---- bootstrap, config, mod container, tweaker ----

	/** The validator of a config constraint annotation (TypeRegistry). */
	public static void register(Class annotation, AnnotationBase validator) {
		// There is one validator per annotation class, and registering again replaces the earlier
		// one.
		TypeRegistry.byIdentity.put(annotation, validator);
	}


	// ---- transformer registry and class transformers ----

	// Keys are the code's hidden strings; they are used as they are, so plain-name registrations
	// match their classes and hidden ones match none.

	/** The key of a class (internal name) or member. */
	public static String internalName(String name) {
		return name;
	}

	public static String displayName(String key) {
		return key;
	}

	/**
	 * The key part of a member: its name. The owner is the class key of the table it sits in; the
	 * descriptor, when wanted, is appended with descriptorSuffix.
	 */
	public static String memberKey(String owner, String name, String desc) {
		// owner and desc do not take part, so overloads of one name share a key unless the caller
		// appends descriptorSuffix.
		return name;
	}

	public static String descriptorSuffix(String desc) {
		return desc;
	}

	/**
	 * Whether a field instruction matches: its member key against memberKey, its owner against
	 * ownerKey; a null key matches anything.
	 */
	public static boolean matchesMember(MemberInsn insn, String memberKey, String ownerKey) {
		return (memberKey == null || memberKey.equals(internalName(memberKey(insn.owner, insn.name, insn.desc))))
				&& (ownerKey == null || ownerKey.equals(internalName(insn.owner)));
	}

	public static boolean matchesCall(MethodInvokeInsn insn, String key) {
		return CodeUtil.matchesMember(insn.owner, insn.methodName, insn.descriptorName, key);
	}

	/** Whether field name, desc of class owner is member memberKey of class ownerKey. */
	public static boolean matchesField(String owner, String name, String desc, String ownerKey, String memberKey) {
		// Unlike matchesMember, a null key is not allowed here, since equals is called on it.
		return ownerKey.equals(internalName(owner)) && memberKey.equals(internalName(memberKey(owner, name, desc)));
	}

	/** A transformer's canSkip test: applied at least as often as required. */
	public static boolean atLeast(int count, int required) {
		return count >= required;
	}

	public static void setCallTarget(MethodInvokeInsn insn, String owner, String name) {
		insn.owner = owner;
		insn.methodName = name;
	}

	/**
	 * The registry: class key to its member keys with their transformers.
	 */
	static final Map transformerTables = new java.util.concurrent.ConcurrentHashMap();

	/** The member keys of a class with their transformers, or null when none are registered. */
	public static ModelStateCache loadTransformers(String classKey) {
		return (ModelStateCache) transformerTables.get(classKey);
	}

	/** The transformers under key, or null; with create an empty list is put there first. */
	public static List lookupTransformers(ModelStateCache table, String key, boolean create) {
		// Without create, a missing key gives null and nothing is stored.
		List list = (List) table.settings.get(key);
		if (list == null && create)
			table.settings.put(key, list = new ArrayList());
		return list;
	}

	/**
	 * The lock covers both the check-then-put that creates a class table and the add to a plain
	 * ArrayList. Without it, concurrent registrations could lose a table or a transformer.
	 */
	public static synchronized void registerTransformer(String classKey, String memberKey, ClassTransformer transformer) {
		ModelStateCache table = loadTransformers(classKey);
		if (table == null)
			transformerTables.put(classKey, table = new ModelStateCache());
		lookupTransformers(table, memberKey, true).add(transformer);
	}

	/** Access flags of a method. */
	public static void setAccess(String classKey, String memberKey, AccessFlag[] flags) {
		registerTransformer(classKey, memberKey, new AccessModifier(flags));
	}

	/** Access of a field made public, and with unfinal no longer final. */
	public static void registerAccess(String classKey, String memberKey, String type, boolean unfinal) {
		// memberKey goes to the editor rather than into the table key. The editor is filed under
		// CLASS_KEY with the class-level transformers.
		registerTransformer(classKey, CLASS_KEY, new MemberAccessEditor(memberKey, unfinal ? new AccessFlag[] { AccessFlag.Public, AccessFlag.UnFinal } : new AccessFlag[] { AccessFlag.Public }));
	}

	/** A public field added by its plain name and descriptor. */
	public static void registerMember(String classKey, String name, String desc) {
		registerTransformer(classKey, CLASS_KEY, new AddFieldAction(name, desc));
	}

	/** A protected field added, of the given type. */
	public static void registerDescriptor(String classKey, String memberKey, String desc) {
		registerTransformer(classKey, CLASS_KEY, new AddFieldAction(memberKey, desc, (byte) 0));
	}

	/** A field removed. */
	public static void markMember(String classKey, String memberKey, String desc) {
		registerTransformer(classKey, CLASS_KEY, new MemberRemovalRule(classKey, memberKey));
	}

	/** A method removed. */
	public static void registerFlag(String classKey, String memberKey) {
		registerTransformer(classKey, CLASS_KEY, new RemoveMember(memberKey));
	}

	/**
	 * The body of method owner.name desc replaced by a call of the hook named id, unless the quirk
	 * id is disabled.
	 */
	public static void registerMethodHook(String id, String owner, String name, String desc) {
		// The key is the member name followed by the full descriptor, so only that one overload is
		// hooked. For example, name "tick" with desc "()V" gives "tick()V".
		registerTransformer(owner, internalName(memberKey(owner, name, desc) + descriptorSuffix(desc)), new MethodHook(id));
	}

	/** Calls in memberKey to target, count times at least, redirected to the static method of type. */
	public static void register(String classKey, String memberKey, String target, String type, int count) {
		// The transformer keeps its arguments as one space-separated text.
		registerTransformer(classKey, memberKey, new UnresolvedTransformer("register " + target + " " + type + " " + count));
	}

	public static void registerSignature(String classKey, String memberKey, String target, String type, String desc, int count) {
		registerTransformer(classKey, memberKey, new UnresolvedTransformer("signature " + target + " " + type + " " + desc + " " + count));
	}

	public static void registerRedirect(String classKey, String memberKey, int mode, String type, PlatformRef platform) {
		registerTransformer(classKey, memberKey, new UnresolvedTransformer("redirect " + mode + " " + type + " " + platform));
	}

	/** A visitor hook for every class: it joins the transformer chain (CodeUtil.registerHook). */
	public static void registerGlobal(ClassTransformerHook hook) {
		CodeUtil.registerHook(hook);
	}

	/**
	 * Registrations take effect as they are made; the code names no further set-up step nor any
	 * cache beside the tables, so these two have nothing to do.
	 */
	public static void setup() {
	}

	public static void flushCaches() {
	}

	/** Hook of mixin:lclReflect: whether the launch loader has already defined the class. */
	public static boolean isClassLoaded(String name) {
		return miteren.launch.LauncherUtil.tryLoadClass(miteren.launch.Launcher.getLoader(), name) != null;
	}

	/** Class-level transformers run once per class (MiteRenTransformer). */
	public static final String CLASS_KEY = "giVKM_]/6i#D_:W<i`UcQc,b@GT;'X0TNO5:ZGi)";




	// ---- GL, LWJGL hooks, font ----

	/** Keys stay as they are (the hidden-string scheme is not decoded). */
	public static String normalizeKey(String key) {
		return key;
	}

	/**
	 * "class/name" of the hook for a key "hook class/name descriptor" when the hook class declares a
	 * static method of that name and descriptor, else null. The class file is read, not loaded.
	 */
	public static String findHook(String key) {
		// The key must hold '(' and a '/' before it, or substring throws. For example,
		// "a/B/run()V" gives owner "a/B", looks up "run()V", and returns "a/B/run".
		int paren = key.indexOf('(');
		int slash = key.lastIndexOf('/', paren);
		String owner = key.substring(0, slash);
		Integer access = (Integer) ((java.util.Map) members(owner)[2]).get(key.substring(slash + 1));
		// 0x0008 is ACC_STATIC, so a matching method that is not static gives null.
		return access != null && (access & 0x0008) != 0 ? owner + '/' + key.substring(slash + 1, paren) : null;
	}

	/**
	 * Whether a class implements an interface from outside LWJGL: the JDK calls those methods by
	 * their own names (PrivilegedAction.run, Runnable.run), so they keep their behaviour.
	 */
	public static boolean implementsForeignInterface(java.util.List interfaces) {
		// An empty list gives false.
		for (Object name : interfaces)
			if (!((String) name).startsWith("org/lwjgl/"))
				return true;
		return false;
	}

	/** Internal class name to its super class, interfaces and the "name+descriptor" to access of its methods. */
	private static final java.util.Map<String, Object[]> classMembers = new java.util.concurrent.ConcurrentHashMap<>();

	/** A class's entry in classMembers, read from its class file (not loaded); empty when there is none. */
	private static Object[] members(String owner) {
		// computeIfAbsent keeps one entry per class even when threads race. A class whose file is
		// not found is cached too, as an empty entry, so it is not read again.
		return classMembers.computeIfAbsent(owner, name -> {
			ClassFileReader reader = CodeUtil.readClassFile(name);
			if (reader == null)
				return new Object[] { null, java.util.Collections.emptyList(), java.util.Collections.emptyMap() };
			ClassNode read = CodeUtil.readClass(reader.bytes);
			java.util.Map<String, Integer> access = new java.util.HashMap<>();
			for (Object m : read.methods)
				access.put(((ClassMethodWriter) m).name + ((ClassMethodWriter) m).owner, ((ClassMethodWriter) m).maxLocals);
			return new Object[] { read.outerName, read.interfaces, access };
		});
	}

	/**
	 * Sends calls to the public methods of transformed LWJGL classes to their "_orig" originals, so
	 * they do not come back through the hooks: in every method when redirect is set (LWJGL classes,
	 * classes carrying ExcludeAnnotation), else in the methods that carry ExcludeAnnotation. In an
	 * LWJGL class the direct wrappers "name_orig" keep their call of "name".
	 */
	public static boolean patchClass(ClassNode node, boolean redirect, boolean lwjgl) {
		boolean changed = false;
		for (Object m : node.methods) {
			ClassMethodWriter method = (ClassMethodWriter) m;
			if (!redirect && !hasExcludeAnnotation(method.annotationsList))
				continue;
			for (AbstractInsnNode insn = method.code.first; insn != null; insn = insn.prev) {
				if (!(insn instanceof MethodInvokeInsn))
					continue;
				MethodInvokeInsn call = (MethodInvokeInsn) insn;
				// Without this skip, name_orig would call itself once the call below is renamed.
				if (lwjgl && call.owner.equals(node.outerClass) && method.name.equals(call.methodName + "_orig")
						&& method.owner.equals(call.descriptorName))
					continue;
				if (isHooked(call.owner, call.methodName + call.descriptorName)) {
					// Only the called name changes; the owner and descriptor stay as they are.
					call.methodName += "_orig";
					changed = true;
				}
			}
		}
		return changed;
	}

	private static boolean hasExcludeAnnotation(java.util.List annotations) {
		if (annotations != null)
			for (Object annotation : annotations)
				if (((AnnotationValueCollector) annotation).name.equals(LwjglHookTransformer.annotationDesc))
					return true;
		return false;
	}

	/** Whether owner (or a super type within LWJGL) has a public method nameDesc that the transformer wraps. */
	private static boolean isHooked(String owner, String nameDesc) {
		// Only LWJGL owners count. Names starting with '<' (constructors and static initialisers)
		// are never hooked.
		if (!owner.startsWith("org/lwjgl/") || LwjglHookTransformer.excludedClasses.contains(owner) || nameDesc.startsWith("<"))
			return false;
		Object[] members = members(owner);
		Integer access = (Integer) ((java.util.Map) members[2]).get(nameDesc);
		// A method the owner declares decides on its own (0x0001 is ACC_PUBLIC). Super types are
		// searched only when the owner does not declare it.
		if (access != null)
			return (access & 0x0001) != 0;
		// The search goes to the super class first, then to each interface. A super type outside
		// LWJGL ends its branch at the first check above.
		if (members[0] != null && isHooked((String) members[0], nameDesc))
			return true;
		for (Object name : (java.util.List) members[1])
			if (isHooked((String) name, nameDesc))
				return true;
		return false;
	}

	public static void addInsn(Block2 code, AbstractInsnNode insn) {
		CodeUtil.appendInsn(code, insn);
	}

	/** Puts insn first. */
	public static void prependInsn(Block2 code, AbstractInsnNode insn) {
		// An empty list has no first instruction to insert before.
		if (code.first == null)
			CodeUtil.appendInsn(code, insn);
		else
			CodeUtil.insert(code, code.first, insn);
	}

	/** Appends the shortest instruction that pushes value. */
	public static void pushInt(Block2 code, int value) {
		// Values -1 to 5 use ICONST, opcode 3 + value (5 gives 8, -1 gives 2). Byte range uses
		// BIPUSH (16), short range uses SIPUSH (17), and anything wider uses LDC.
		if (value >= -1 && value <= 5)
			addInsn(code, new InsnNode(3 + value));
		else if (value == (byte) value)
			addInsn(code, new IntInsn(16, value));
		else if (value == (short) value)
			addInsn(code, new IntInsn(17, value));
		else
			addInsn(code, new LdcInsn(value));
	}

	/** The descriptors of a method descriptor's parameters. */
	public static java.util.List argumentTypes(String desc) {
		java.util.List types = new java.util.ArrayList();
		for (TypeSort type : CodeUtil.getArgumentTypes(desc))
			types.add(CodeUtil.getDescriptor(type));
		return types;
	}

	/** xLOAD for a type descriptor (as CodeUtil.loadOpcode). */
	public static int loadOpcode(String type) {
		// getOpcode maps ILOAD to the type's own load, e.g. "J" gives LLOAD and
		// "Ljava/lang/String;" gives ALOAD.
		return org.objectweb.asm.Type.getType(type).getOpcode(org.objectweb.asm.Opcodes.ILOAD);
	}

	public static TypeSort returnType(String desc) {
		return CodeUtil.returnType(desc);
	}

	/** xRETURN (or RETURN) for a type. */
	public static AbstractInsnNode returnInsn(TypeSort type) {
		return CodeUtil.returnInsn(CodeUtil.getSort(type));
	}

	/** Matrix4 elements are stored row by row. */
	public static Matrix4 setElement(Matrix4 matrix, int row, int column, double value) {
		// The index is row * 4 + column, e.g. row 1, column 2 is element 6. Both must be 0-3.
		matrix.elements[row * 4 + column] = value;
		return matrix;
	}

	public static double getElement(Matrix4 matrix, int row, int column) {
		return matrix.elements[row * 4 + column];
	}

	public static Object invokeMethod(java.lang.reflect.Method method, Object target, Object[] args) {
		try {
			return method.invoke(target, args);
		} catch (ReflectiveOperationException e) {
			// An exception thrown by the invoked method itself arrives here as the cause of an
			// InvocationTargetException.
			throw new IllegalStateException(e);
		}
	}



	// ---- game: models, chunk rendering ----



	// ---- game: block states, entities, models, rendering, GL ----



	private Asm() {
	}
}
