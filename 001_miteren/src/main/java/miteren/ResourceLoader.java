/*
 * Static helpers that load class, method and field name maps, translate names in both directions,
 * and walk type hierarchies to find inherited member mappings and common superclasses. Super types
 * come from getCachedSuperTypes, which caches loadSuperTypes results read either from a loadable
 * Class or from patched class bytes; the hierarchy walks compare against the shared EMPTY_NAMES
 * array by identity. Field and method headers are buffered by initFieldInfo and initMethodRef,
 * then replayed once into a delegate visitor by resolveField and resolveMethod, which clear the
 * buffers afterwards. verifyJarSignature checks the packaged jar and sets the ready flag that
 * assertCoreLoaded requires.
 */
package miteren;

import LZMA.LzmaInputStream;

import miteren.launch.Launcher;
import miteren.launch.LauncherUtil;
import miteren.launch.Main;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.launchwrapper.Launch;
import net.minecraftforge.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;
import net.minecraftforge.fml.common.patcher.ClassPatchManager;
import net.minecraftforge.fml.relauncher.FMLInjectionData;

import org.apache.logging.log4j.Level;

public final class ResourceLoader
{
	public static boolean isObfuscated()
	{
		return ObfuscationTransformer.obfuscated;
	}

	public static String getSideName()
	{
		return SideTransformer.SIDE_NAME;
	}

	/**
	 * Returns the nearest shared ancestor of two internal type names, trying cheaper checks first:
	 * equality, java/lang/Object, direct super types, a full hierarchy search, and then a walk up
	 * type1's superclass chain, with java/lang/Object as the fallback. Example: if A extends C and
	 * B extends C, neither is in the other's hierarchy, so the walk tests C against B's hierarchy
	 * and returns C.
	 */
	public static String commonSuperClass(String type1, String type2) {
		if (type1.equals(type2)) return type1;
		if (type1.equals("java/lang/Object") || type2.equals("java/lang/Object")) {
			return "java/lang/Object";
		}
		// Slot 0 of a super type array is the superclass or null and the rest are interfaces, so a
		// match here means type2 is a direct parent of type1.
		String[] superTypes1 = getCachedSuperTypes(type1);
		for (String superType : superTypes1) {
			if (superType != null && superType.equals(type2)) {
				return type2;
			}
		}
		String[] superTypes2 = getCachedSuperTypes(type2);
		for (String superType : superTypes2) {
			if (superType != null && superType.equals(type1)) {
				return type1;
			}
		}
		// A breadth-first search over every ancestor catches deeper relationships, such as a
		// grandparent.
		if (hierarchyContains(superTypes1, type2)) {
			return type2;
		}
		if (hierarchyContains(superTypes2, type1)) {
			return type1;
		}
		if (superTypes1.length > 0 && superTypes2.length > 0) {
			String superType1 = superTypes1[0];
			if (superType1 != null) {
				String superType2 = superTypes2[0];
				if (superType2 != null) {
					// walk up the superclass chain of the first type until one is found in the second type's hierarchy
					do {
						// hierarchyContains never matches the start type itself, so this asks
						// whether superType1 is a strict ancestor of type2; superType1 is
						// reassigned from the current array on each round.
						if (hierarchyContains(new String[] { type2 }, superType1 = superTypes1[0])) {
							return superType1;
						}
						// Moves up one level; the loop ends when a type has no recorded superclass
						// (null in slot 0 or an empty array), which also covers classes whose
						// parent is a java/ class.
						superTypes1 = getCachedSuperTypes(superType1);
					} while (superTypes1.length > 0 && superTypes1[0] != null);
				}
			}
		}
		return "java/lang/Object";
	}

	public static void loadDeobfMappings()
	{
		try {
			// When this system property names a file, the mappings come from that file; otherwise
			// they come from an LZMA-compressed resource on the class path.
			String scanFiles = System.getProperty("net.minecraftforge.gradle.GradleStart.srg.srg-mcp");
			if (scanFiles != null)
			{
				File file0 = new File(scanFiles);
				Map classes = ObfuscationTransformer.classNameMap;
				Map methods = ObfuscationTransformer.methodNameMap;
				Map fields = ObfuscationTransformer.fieldNameMap;
				boolean keepAll = true;
				boolean flip = true;
				try (InputStream mappingStream = new FileInputStream(file0))
				{
					CodeUtil.loadMappings(mappingStream, classes, methods, fields, keepAll, flip);
				}
			}
			else
			{
				try (InputStream mappingStream = ObfuscationTransformer.class.getClassLoader().getResourceAsStream("deobfuscation_data-1.12.2.lzma"))
				{
					// A missing resource returns before the reverse map is built and before the
					// remapper fields are replaced, so both are left as they were.
					if (mappingStream == null) return;
					InputStream parasyte = new LzmaInputStream(mappingStream);
					Map classes = ObfuscationTransformer.classNameMap;
					Map methods = ObfuscationTransformer.methodNameMap;
					Map fields = ObfuscationTransformer.fieldNameMap;
					boolean keepAll = true;
					boolean flip = true;
					CodeUtil.loadMappings(parasyte, classes, methods, fields, keepAll, flip);
				}
			}
		}
		catch (IOException e) {
			// A read failure empties the maps rather than keeping a partial set; classNameMap may
			// be null, so it is checked first.
			e.printStackTrace();

			if (ObfuscationTransformer.classNameMap != null) ObfuscationTransformer.classNameMap.clear();
			ObfuscationTransformer.methodNameMap.clear();
			ObfuscationTransformer.fieldNameMap.clear();
		}

		if (ObfuscationTransformer.classNameMap != null)
		{
			// Inverts classNameMap (value to key) so unmapClassName can translate names back; if
			// two keys share a value, the last one iterated wins.
			for (Map.Entry entry : (Set<Map.Entry>) ObfuscationTransformer.classNameMap.entrySet())
			{
				ObfuscationTransformer.reverseClassNameMap.put(entry.getValue(), entry.getKey());
			}
		}

		CodeUtil.setFieldValue(FMLDeobfuscatingRemapper.class, "rawMethodMaps", FMLDeobfuscatingRemapper.INSTANCE, new ResourceLoader2());
		CodeUtil.setFieldValue(FMLDeobfuscatingRemapper.class, "rawFieldMaps", FMLDeobfuscatingRemapper.INSTANCE, new ResourceIndexer());
	}

	/**
	 * Breadth-first walk from the given types through all their ancestors, using a visited set so
	 * shared interfaces are expanded only once. The start types are seeded into the set but never
	 * compared with target, and an empty array returns false at once.
	 */
	private static boolean hierarchyContains(String[] types, String target) {
		if (types.length == 0) return false;
		Queue processQueue = new ArrayDeque();
		Set traversalSet = new ObjectHashSet((byte) 0);
		for (String type : types) {
			if (type != null) {
				processQueue.add(type);
				traversalSet.add(type);
			}
		}
		String currentType;
		while ((currentType = (String)processQueue.poll()) != null) {
			for (String superType : getCachedSuperTypes(currentType)) {
				if ((superType != null) && (traversalSet.add(superType))) {
					if (superType.equals(target)) {
						return true;
					}
					processQueue.add(superType);
				}
			}
		}
		return false;
	}

	/**
	 * Looks up an owner/name key in fieldNameMap, trying interfaces (slots 1 onward) recursively
	 * before climbing to the superclass iteratively, and returns fieldName itself when nothing
	 * maps. Example: for type X and field f with no "X/f" entry, the search moves on to X's
	 * interfaces and then X's superclass.
	 */
	public static String mapFieldInHierarchy(MappingRemapper ref, String type, String fieldName) {
		while (true) {
			String key = type + '/' + fieldName;
			String newName = (String)ObfuscationTransformer.fieldNameMap.get(key);
			if (newName != null) {
				return newName;
			}
			String[] superTypes = getCachedSuperTypes(type);
			// Identity check against the shared empty array, which loadSuperTypes returns for
			// types with no recorded super types.
			if (superTypes == ObfuscationTransformer.EMPTY_NAMES) {
				return fieldName;
			}
			for (int i = 1; i < superTypes.length; i++) {
				String result = mapFieldInHierarchy(ref, superTypes[i], fieldName);
				// Compared by identity: a miss returns the very fieldName instance, so any other
				// reference means a mapping was found.
				if (result != fieldName) {
					return result;
				}
			}
			if (superTypes[0] == null) {
				return fieldName;
			}
			type = superTypes[0];
		}
	}

	/**
	 * Buffers a method header for a later resolveMethod call; clearing delegating lets the next
	 * resolveMethod replay it.
	 */
	public static void initMethodRef(NodeClassVisitor node, int access, String sourceFile, String className, String signature, String[] exceptions)
	{
		node.access = access;
		node.sourceFile = sourceFile;
		node.className = className;
		node.signature = signature;
		node.exceptions = exceptions;
		node.delegating = false;
	}

	/**
	 * Replays a buffered method into node.writer.delegate exactly once, because the delegating
	 * flag makes repeat calls return at once. The method writer is kept on node. Buffered data
	 * goes out in a fixed order (parameters, annotation default, annotations, parameter
	 * annotations, type annotations, attributes) and is then released by clearMethodInfo, which
	 * also runs when the delegate returns no writer.
	 */
	public static void resolveMethod(NodeClassVisitor node)
	{
		if (node.delegating) return;
		node.delegating = true;

		AttributeWriter methodWriter = node.writer.delegate.visitMethod(node.access, node.sourceFile, node.className, node.signature, node.exceptions);
		node.methodWriter = methodWriter;
		if (methodWriter != null)
		{
			if (node.fields != null)
			{
				for (ParameterInfo field : (List<ParameterInfo>) node.fields)
				{
					methodWriter.visitParameter(field.name, field.access);
				}
			}
			if (node.annotationDefault != null)
			{
				CodeUtil.accept(node.annotationDefault, methodWriter.visitAnnotationDefault());
			}
			if (node.visibleAnnotations != null)
			{
				for (AnnotationValueCollector visibleAnnotation : (List<AnnotationValueCollector>) node.visibleAnnotations)
				{
					CodeUtil.accept(visibleAnnotation, methodWriter.visitAnnotation(visibleAnnotation.name, true));
				}
			}
			if (node.invisibleAnnotations != null)
			{
				for (AnnotationValueCollector invisibleAnnotation : (List<AnnotationValueCollector>) node.invisibleAnnotations)
				{
					CodeUtil.accept(invisibleAnnotation, methodWriter.visitAnnotation(invisibleAnnotation.name, false));
				}
			}
			if (node.visibleParamAnnotations != null)
			{
				// The index i is passed as the parameter number, so each array slot lines up with
				// a method parameter; a null slot is a parameter with no annotations.
				for (int i = 0; i < node.visibleParamAnnotations.length; i++)
				{
					List annotations = node.visibleParamAnnotations[i];
					if (annotations != null)
					{
						for (AnnotationValueCollector visibleParamAnnotation : (List<AnnotationValueCollector>) annotations)
						{
							CodeUtil.accept(visibleParamAnnotation, methodWriter.visitParameterAnnotation(i, visibleParamAnnotation.name, true));
						}
					}
				}
			}
			if (node.invisibleParamAnnotations != null)
			{
				for (int i = 0; i < node.invisibleParamAnnotations.length; i++) {
					List annotations = node.invisibleParamAnnotations[i];
					if (annotations != null) {
						for (AnnotationValueCollector invisibleParamAnnotation : (List<AnnotationValueCollector>) annotations) {
							CodeUtil.accept(invisibleParamAnnotation, methodWriter.visitParameterAnnotation(i, invisibleParamAnnotation.name, false));
						}
					}
				}
			}
			if (node.visibleTypeAnnotations != null) {
				for (InsnHolder visibleTypeAnnotation : (List<InsnHolder>) node.visibleTypeAnnotations) {
					CodeUtil.accept(visibleTypeAnnotation, methodWriter.visitTypeAnnotation(visibleTypeAnnotation.typeRef, visibleTypeAnnotation.typePath,
							visibleTypeAnnotation.name, true));
				}
			}
			if (node.invisibleTypeAnnotations != null) {
				for (InsnHolder invisibleTypeAnnotation : (List<InsnHolder>) node.invisibleTypeAnnotations) {
					CodeUtil.accept(invisibleTypeAnnotation, methodWriter.visitTypeAnnotation(invisibleTypeAnnotation.typeRef, invisibleTypeAnnotation.typePath,
							invisibleTypeAnnotation.name, false));
				}
			}
			if (node.attributes != null) {
				for (NameNode attribute : (List<NameNode>) node.attributes) {
					methodWriter.visitAttribute(attribute);
				}
			}
		}
		clearMethodInfo(node);
	}

	/**
	 * Delegates to the remapper's field-name lookup; when the assertion flag is active, a dotted
	 * name fails fast, since only slash-separated internal names are accepted.
	 */
	public static String mapMemberName(String type, String memberName) {
		if (!ObfuscationTransformer.assertionsDisabled) {
			if (type.indexOf('.') != -1) throw new AssertionError();
		}
		return ObfuscationTransformer.remapper.mapFieldName(type, memberName);
	}
	public static ObfuscationTransformer getRemapper() {
		return ObfuscationTransformer.INSTANCE;
	}

	/**
	 * Computes the non-java super types of a class, named the same way as the argument: the name
	 * is mapped to find the class, and each super type found is mapped back with unmapClassName.
	 * Slot 0 holds the superclass or null, the interfaces follow, and java types are dropped, so
	 * the array is trimmed to the number of entries kept.
	 */
	private static String[] loadSuperTypes(String internalTypeName)
	{
		String newName = ObfuscationTransformer.remapper.mapTypeName(internalTypeName);
		String javaName = newName.replace('/', '.');
		Class clazz;
		try
		{
			// A class visible to the system class loader is inspected by reflection; otherwise the
			// launcher's loader is tried, and a null result falls through to reading the class
			// bytes.
			clazz = ClassLoader.getSystemClassLoader().loadClass(javaName);
		}
		catch (ClassNotFoundException e)
		{
			clazz = LauncherUtil.tryLoadClass(Launcher.getLoader(), javaName);
		}
		String[] superTypes;
		int size = 1;
		if (clazz == null)
		{
			// class isn't loadable yet, read its super types from the (patched) class bytes
			try
			{
				// The bytes pass through ClassPatchManager first, so the super types reflect the
				// patched class.
				byte[] data = ClassPatchManager.INSTANCE.applyPatch(internalTypeName, newName, Launcher.getLoader().getClassBytes(internalTypeName));
				if (data == null)
				{
					return ObfuscationTransformer.EMPTY_NAMES;
				}
				ClassFileReader cfr = new ClassFileReader(data);
				// The offsets follow the class-file layout after the constant pool: super_class at
				// endOffset+4, the interface count at endOffset+6, then one two-byte index per
				// interface. offset is advanced before each read, so the first interface is read
				// at endOffset+8.
				int offset = cfr.endOffset + 6;
				int interfaceCount = CodeUtil.readUnsignedShort(cfr, offset);
				String[] interfaces = new String[interfaceCount];
				if (interfaceCount > 0)
				{
					char[] strProp = new char[cfr.maxStringLength];
					for (int i = 0; i < interfaceCount; i++)
					{
						offset += 2;
						interfaces[i] = CodeUtil.readClassName(cfr, offset, strProp);
					}
				}
				String superClass;
				int superClassOffset = cfr.endOffset + 4;
				char[] strMemory = new char[cfr.maxStringLength];
				String superClassName = CodeUtil.readClassName(cfr, superClassOffset, strMemory);
				// A java/ superclass (including java/lang/Object) or a missing one is stored as
				// null; if there are no interfaces either, the shared empty array is returned.
				if (superClassName == null || superClassName.startsWith("java/"))
				{
					if (interfaces.length == 0)
					{
						return ObfuscationTransformer.EMPTY_NAMES;
					}
					superClass = null;
				}
				else
				{
					superClass = unmapClassName(superClassName);
				}
				superTypes = new String[1 + interfaces.length];
				superTypes[0] = superClass;
				for (int i = 0; i < interfaces.length; i++)
				{
					String iface = interfaces[i];
					if (!iface.startsWith("java/"))
					{
						// size counts filled slots and starts at 1 for the superclass slot.
						// Example: interfaces [java/lang/Runnable, a/B] fill the superclass and
						// the unmapped a/B, leaving one slot empty, so size ends at 2 and the
						// array is later trimmed to two entries.
						superTypes[(size++)] = unmapClassName(iface);
					}
				}
			}
			catch (RuntimeException e)
			{
				// getClassBytes reports a failed read as a RuntimeException.
				e.printStackTrace();
				return ObfuscationTransformer.EMPTY_NAMES;
			}
		}
		else
		{
			Class[] interfaces = clazz.getInterfaces();
			Class superClass = clazz.getSuperclass();
			String superClassName;
			// Applies the same rules as the byte path, but with dotted names from reflection:
			// Object, null or any java. superclass becomes null.
			if ((superClass == Object.class) || (superClass == null) || ((superClassName = superClass.getName()).startsWith("java.")))
			{
				if (interfaces.length == 0)
				{
					return ObfuscationTransformer.EMPTY_NAMES;
				}
				superClassName = null;
			}
			else
			{
				superClassName = unmapClassName(superClassName.replace('.', '/'));
			}
			superTypes = new String[1 + interfaces.length];
			superTypes[0] = superClassName;
			for (int i = 0; i < interfaces.length; i++)
			{
				String iface = interfaces[i].getName();
				if (!iface.startsWith("java."))
				{
					superTypes[(size++)] = unmapClassName(iface.replace('.', '/'));
				}
			}
		}
		// A result holding only a null superclass (every interface was a java type) collapses to
		// the shared empty array, so the identity checks elsewhere recognise it.
		if ((size == 1) && (superTypes[0] == null))
		{
			return ObfuscationTransformer.EMPTY_NAMES;
		}
		if (size == superTypes.length)
		{
			return superTypes;
		}
		return Arrays.copyOf(superTypes, size);
	}

	/**
	 * Releases a field's buffered data once resolveField has replayed it; access and the finished
	 * flag are kept.
	 */
	public static void clearFieldInfo(ClassMetadataBuilder builder)
	{
		builder.description = null;
		builder.label = null;
		builder.signature = null;
		builder.value = null;
		builder.annotations = null;
		builder.parameterAnnotations = null;
		builder.visibleAnnotations = null;
		builder.invisibleAnnotations = null;
		builder.attributes = null;
	}

	/**
	 * Drops a method's buffered header and annotation data after replay; access, delegating and
	 * the writers stay set.
	 */
	public static void clearMethodInfo(NodeClassVisitor node)
	{
		node.sourceFile = null;
		node.className = null;
		node.signature = null;
		node.exceptions = null;
		node.fields = null;
		node.annotationDefault = null;
		node.visibleAnnotations = null;
		node.invisibleAnnotations = null;
		node.visibleParamAnnotations = null;
		node.invisibleParamAnnotations = null;
		node.visibleTypeAnnotations = null;
		node.invisibleTypeAnnotations = null;
		node.attributes = null;
	}

	/**
	 * Maps each listed LogLevel constant to the log4j level of the same name. Any other constant
	 * throws IllegalArgumentException, and a null level throws NullPointerException from the
	 * switch.
	 */
	public static Level toLog4jLevel(LogLevel level)
	{
		switch (level)
		{
			case ERROR:
				return Level.ERROR;
			case WARN:
				return Level.WARN;
			case INFO:
				return Level.INFO;
			case DEBUG:
				return Level.DEBUG;
			case TRACE:
				return Level.TRACE;
		}
		throw new IllegalArgumentException("unknown log level: " + level);
	}

	public static Map getFieldNameMap() {
		return ObfuscationTransformer.fieldNameMap;
	}

	/**
	 * Checks the jar that holds Main against signature data read from it; the check is skipped
	 * when the code runs from a directory or its location can't be found. Any failure, including
	 * an IOException, logs the warning five times and throws. Only on success are the blackboard
	 * entries published, the container class registered and ByteConstants.ready set, which
	 * assertCoreLoaded tests.
	 */
	public static void verifyJarSignature()
	{
		boolean signatureOk = true;
		Class loadClass = Main.class;
		Path codeSource;
		if ((codeSource = CodeUtil.locate(loadClass)) != null)
		{
			if (!Files.isDirectory(codeSource)) {
				try {
					byte[] pykey = ByteConstants.payload;
					Path actualCodeSource = codeSource;
					byte[] signatureData;
					// A null read means the signature data couldn't be obtained, which counts as a
					// failure.
					if ((signatureData = CodeUtil.readBytes(actualCodeSource.toFile())) == null)
					{
						signatureOk = false;
					}
					else
					{
						// the signature data has to start with the "fcsig:" marker
						String signatureMarker = "fcsig:";
						byte[] signatureMarkerBytes = signatureMarker.getBytes("UTF-8");
						if (signatureData.length < signatureMarkerBytes.length) {
							signatureOk = false;
						} else {
							for (int i = 0; i < signatureMarkerBytes.length; i++) {
								if (signatureData[i] != signatureMarkerBytes[i]) {
									signatureOk = false;
									break;
								}
							}
							if (signatureOk) {
								// The bytes after the marker are decoded and must pass the
								// well-formedness check before verification.
								byte[] base64Signature = Arrays.copyOfRange(signatureData, signatureMarkerBytes.length, signatureData.length);

								byte[] signature = CodeUtil.decode(base64Signature);
								if (signature == null)
								{
									signatureOk = false;
								}
								else if (!CodeUtil.isWellFormed(signature))
								{
									signatureOk = false;
								}
								else
								{
									Path jarFileCopy = codeSource;
									// The signed region runs from offset 0 and covers the file
									// minus the signature data and two more bytes. Example: a
									// 10000-byte file with 300 bytes of signature data gives 9698;
									// a region of zero or less fails.
									int jarLength = (int) (Files.size(jarFileCopy) - signatureData.length - 2L);
									if (jarLength <= 0)
									{
										signatureOk = false;
									}
									else
									{
										byte[] jarFileRead;
										if ((jarFileRead = CodeUtil.readBytes(codeSource.toFile(), 0L, jarLength)) == null)
										{
											signatureOk = false;
										}
										else
										{
											// Verifies the region against the decoded signature,
											// using the bytes from ByteConstants.payload as the
											// key.
											signatureOk = CodeUtil.verifySignature(jarFileRead, signature, pykey);
										}
									}
								}
							}
						}
					}
				} catch (IOException e) {
					signatureOk = false;
				}
			}
		}
		if (!signatureOk) {
			for (int i = 0; i < 5; i++)
			{
				CodeUtil.warn(Log.generalLogger, "The Miteren jar is corrupted or it isn't installed properly. Please re-download.");
			}
			throw CodeUtil.illegalState("The Miteren jar is corrupted or it isn't installed properly. Please re-download.");
		}
		// Reached only after a successful check; the ready flag is set last, after the blackboard
		// entries and the container registration.
		Launch.blackboard.put("fcVersion", "2.0.180");
		Launch.blackboard.put("fcDisableQuirk", new StringConsumer());
		FMLInjectionData.containers.add("miteren.MiterenModContainer");
		ByteConstants.ready = true;
		CodeUtil.info(Log.generalLogger, "Miteren core loaded.");
	}

	/**
	 * Translates a mapped internal name back through reverseClassNameMap, returning the input
	 * unchanged when the map is null or nothing matches. Nested classes fall back to their outer
	 * classes: for "a$b$c" it tries "a$b" and then "a", and if "a" maps to "X" it returns "X$b$c".
	 */
	public static String unmapClassName(String internalClassName) {
		String name;
		if (!ObfuscationTransformer.assertionsDisabled)
			if (internalClassName.indexOf('.') != -1) throw new AssertionError();
		if (ObfuscationTransformer.reverseClassNameMap == null) {
			return internalClassName;
		}
		if ((name = (String)ObfuscationTransformer.reverseClassNameMap.get(internalClassName)) != null) {
			return name;
		}
		// fall back to the outer classes of nested classes
		int dollarIdx = internalClassName.lastIndexOf('$');
		// The loop stops at index 0, so a name starting with '$' is never split into an empty
		// outer name.
		while (dollarIdx > 0) {
			if ((name = (String)ObfuscationTransformer.reverseClassNameMap.get(internalClassName.substring(0, dollarIdx))) != null) {
				return name + internalClassName.substring(dollarIdx);
			}
			dollarIdx = internalClassName.lastIndexOf('$', dollarIdx - 1);
		}
		return internalClassName;
	}

	public static void initMappedName(FieldValueVisitor visitor, String originalName, boolean mapped)
	{
		visitor.ownerName = originalName;
		visitor.found = mapped;
	}

	public static String getSideOnlyDesc()
	{
		return SideTransformer.SIDE_ONLY_DESC;
	}

	/**
	 * Throws unless verifyJarSignature has completed. The message names the jar file and gives an
	 * eight-digit hex Arrays.hashCode of its bytes, or "null" and 0 when the jar can't be located
	 * or read; it is also printed to standard error.
	 */
	public static void assertCoreLoaded()
	{
		if (!ByteConstants.ready)
		{
			Path file = CodeUtil.locate(Main.class);
			int byteHash = 0;
			byte[] bytes;
			if ((bytes = file != null ? CodeUtil.readBytes(file, null) : null) != null) byteHash = Arrays.hashCode(bytes);
			String msg = String.format("[%s (%08x)]: The core mod component of Miteren isn't loaded. Do not add Miteren to another jar or install it as a \"jar mod\".", new Object[] {
					file != null ? file.getFileName().toString() : "null", Integer.valueOf(byteHash) });
			System.err.println(msg);
			throw CodeUtil.illegalState(msg);
		}
	}

	/**
	 * True when any of the three maps holds an entry; a null classNameMap counts as empty.
	 */
	public static boolean hasMappings()
	{
		return ((ObfuscationTransformer.classNameMap != null) && (!ObfuscationTransformer.classNameMap.isEmpty())) || (
				(!ObfuscationTransformer.methodNameMap.isEmpty()) || (!ObfuscationTransformer.fieldNameMap.isEmpty()));
	}

	public static String mapClassName(String internalClassName)
	{
		if (!ObfuscationTransformer.assertionsDisabled) {
			if (internalClassName.indexOf('.') != -1) throw new AssertionError();
		}
		return ObfuscationTransformer.remapper.mapTypeName(internalClassName);
	}

	/**
	 * Memoises loadSuperTypes per internal name. If another caller stores an entry between the get
	 * and the putIfAbsent, that entry wins, so every caller gets the same array and the
	 * EMPTY_NAMES identity survives caching.
	 */
	private static String[] getCachedSuperTypes(String internalTypeName)
	{
		String[] cached;
		if ((cached = (String[])ObfuscationTransformer.superTypesCache.get(internalTypeName)) != null)
		{
			return cached;
		}
		String[] loaded = loadSuperTypes(internalTypeName);
		if ((cached = (String[])ObfuscationTransformer.superTypesCache.putIfAbsent(internalTypeName, loaded)) != null)
		{
			return cached;
		}
		return loaded;
	}

	/**
	 * Replays a buffered field into builder.owner.delegate once, guarded by finished, and keeps
	 * the field visitor on builder.delegate. annotations go out as visible and
	 * parameterAnnotations as invisible annotations; visibleAnnotations and invisibleAnnotations
	 * go out as visible and invisible type annotations, and attributes go through visitComponent.
	 * The buffers are cleared even when the delegate returns null.
	 */
	public static void resolveField(ClassMetadataBuilder builder)
	{
		if (builder.finished) return;
		builder.finished = true;
		AnnotationVisitorDelegate fv = builder.owner.delegate.visitField(builder.access, builder.description, builder.label, builder.signature, builder.value);
		builder.delegate = fv;
		if (fv != null)
		{
			if (builder.annotations != null)
			{
				for (AnnotationValueCollector mapper : (List<AnnotationValueCollector>) builder.annotations) {
					CodeUtil.accept(mapper, fv.visitAnnotation(mapper.name, true));
				}
			}
			if (builder.parameterAnnotations != null)
			{
				for (AnnotationValueCollector mapper : (List<AnnotationValueCollector>) builder.parameterAnnotations)
				{
					CodeUtil.accept(mapper, fv.visitAnnotation(mapper.name, false));
				}
			}
			if (builder.visibleAnnotations != null)
			{
				for (InsnHolder mapper : (List<InsnHolder>) builder.visibleAnnotations) {
					CodeUtil.accept(mapper, fv.visitTypeAnnotation(mapper.typeRef, mapper.typePath, mapper.name, true));
				}
			}
			if (builder.invisibleAnnotations != null)
			{
				for (InsnHolder mapper : (List<InsnHolder>) builder.invisibleAnnotations)
				{
					CodeUtil.accept(mapper, fv.visitTypeAnnotation(mapper.typeRef, mapper.typePath, mapper.name, false));
				}
			}
			if (builder.attributes != null)
			{
				for (NameNode mapper : (List<NameNode>) builder.attributes)
				{
					fv.visitComponent(mapper);
				}
			}
		}
		clearFieldInfo(builder);
	}

	public static Map getMethodNameMap()
	{
		return ObfuscationTransformer.methodNameMap;
	}

	public static Map getClassNameMap()
	{
		return ObfuscationTransformer.classNameMap;
	}

	/**
	 * Delegates to the remapper's method-name lookup, which takes the descriptor as well as the
	 * name; dotted names fail the same assertion as above.
	 */
	public static String mapDescribedMember(String type, String fieldName, String fieldDesc) {
		if (!ObfuscationTransformer.assertionsDisabled) {
			if (type.indexOf('.') != -1) throw new AssertionError();
		}
		return ObfuscationTransformer.remapper.mapMethodName(type, fieldName, fieldDesc);
	}

	/**
	 * Unlike mapFieldInHierarchy, this searches every super type recursively, superclass first.
	 * The key is owner/name followed directly by the descriptor, for example "X/run()V". A miss
	 * returns the same methodName instance, which the identity check relies on.
	 */
	public static String mapMethodInHierarchy(String type, String methodName, String methodDesc) {
		String newName;
		if ((newName = (String)ObfuscationTransformer.methodNameMap.get(type + '/' + methodName + methodDesc)) != null) {
			return newName;
		}
		String[] superTypes;
		if ((superTypes = getCachedSuperTypes(type)) == ObfuscationTransformer.EMPTY_NAMES) {
			return methodName;
		}
		for (String superType : superTypes) {
			String result;
			if ((superType != null) && ((result = mapMethodInHierarchy(superType, methodName, methodDesc)) != methodName)) {
				return result;
			}
		}
		return methodName;
	}

	public static String getMappedName(ClassWriter cl)
	{
		return cl.name;
	}

	public static BaseClassTransformer createMappedEntry(String originalName, ClassInfo ki)
	{
		return new ClassWriter(originalName, ki);
	}

	/**
	 * Turns a lambda invokedynamic into a direct member reference. It accepts only a bootstrap
	 * with tag 6 on LambdaMetafactory's metafactory or altMetafactory with their exact descriptors
	 * that is not flagged as an interface method. The result has tag 9, the functional interface
	 * from desc's return type as owner, the call-site name, the descriptor of bsmArgs[0] and the
	 * interface flag set. Any other bootstrap is printed and yields null.
	 */
	public static MemberRef rewriteIndy(String name, String desc, MemberRef bsm, Object... bsmArgs)
	{
		MemberRef rewrittenBsm = bsm;
		boolean isLambda = (bsm.opcode == 6) && (rewrittenBsm.owner.equals("java/lang/invoke/LambdaMetafactory")) && (((rewrittenBsm.name.equals("metafactory")) && (rewrittenBsm.descriptor.equals("(Ljava/lang/invoke/MethodHandles$Lookup;Ljava/lang/String;Ljava/lang/invoke/MethodType;Ljava/lang/invoke/MethodType;Ljava/lang/invoke/MethodHandle;Ljava/lang/invoke/MethodType;)Ljava/lang/invoke/CallSite;")))
				|| ((rewrittenBsm.name.equals("altMetafactory")) && (rewrittenBsm.descriptor.equals("(Ljava/lang/invoke/MethodHandles$Lookup;Ljava/lang/String;Ljava/lang/invoke/MethodType;[Ljava/lang/Object;)Ljava/lang/invoke/CallSite;"))))
				&& (!rewrittenBsm.isInterface);
		if (isLambda)
		{
			if (!ObfuscationTransformer.assertionsDisabled) {
				if (!desc.endsWith(";")) throw new AssertionError();
			}
			// Strips ")L" and the trailing ';' from the return type: for
			// "(Ljava/lang/String;)Ljava/util/function/Supplier;" the owner becomes
			// "java/util/function/Supplier", and the assertion above requires an object return
			// type.
			return new MemberRef(9, desc.substring(desc.lastIndexOf(')') + 2, desc.length() - 1), name, CodeUtil.getDescriptor((TypeSort)bsmArgs[0]), true);
		}
		System.out.printf("unknown invokedynamic bsm: %s/%s%s (tag=%d iif=%b)%n", new Object[] { bsm.owner, bsm.name, bsm.descriptor, Integer.valueOf(bsm.opcode), Boolean.valueOf(bsm.isInterface) });
		return null;
	}

	/**
	 * Buffers a field header: name goes into description and desc into label, the positions
	 * resolveField passes to visitField. finished is cleared so the next resolveField replays it.
	 */
	public static void initFieldInfo(ClassMetadataBuilder builder, int access, String name, String desc, String signature, Object value)
	{
		builder.access = access;
		builder.description = name;
		builder.label = desc;
		builder.signature = signature;
		builder.value = value;
		builder.finished = false;
	}
}
