package miteren;

/**
 * Names and types that the transformers and MiteRenTransformer's registrations use. Their values
 * are not in the code: each holds the plainest value its use allows.
 * Only the two hooked method types are known, from the methods their plain-name registrations hook.
 */
final class ClassConstants {
	/**
	 * These are null, so none is a compile-time constant: every reader gets the field's value at
	 * run time, not a copy inlined into its own class.
	 */
	static final String FIRST_STRING = null;
	static final String DESCRIPTOR_A = null;
	static final String ELEMENT_NAME = null;
	static final String MEMBER_NAME = null;
	static final String MAP_KEY = null;
	static final String SIGNATURE_B = null;
	static final String TARGET_NAME = null;
	static final String RESULT_NAME = null;
	static final String OBJECT_NAME = null;
	static final String ITEM_NAME = null;
	static final String TYPE_NAME = null;
	static final String WORLD_DESC = null;
	static final String CHUNK_DESC = null;
	static final String ACCESS_TAG = null;
	static final String ACCESS_TAG_X = null;
	static final String ABSTRACT_NAME = null;
	static final String WATCHER_NAME = null;
	static final String SUPER_NAME = null;
	static final String LIST_TYPE = null;
	static final String STRING_KEY = null;
	static final String FLAG_NAME = null;
	static final String ENTITY_TYPE_Z = null;
	static final String FILTER_NAME = null;
	static final String ENTRY_NAME = null;
	static final String BUFFER_NAME = null;
	static final String HOOK_NAME = null;
	static final String internalName = null;
	static final String methodTemplate = null;
	static final String redirectMethod = null;
	/** MemberRedirect refuses a null replacement. */
	static final String FIELD_TYPE = "";
	/** getCommonSuperClass(String, String) of a ClassWriter. */
	static final TypeSort COMMON_SUPER = CodeUtil.toTypeSort(org.objectweb.asm.Type.getMethodType("(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;"));
	/** isClassLoaded(String) of mixin's LaunchClassLoaderUtil. */
	static final TypeSort LAUNCH_METHOD = CodeUtil.toTypeSort(org.objectweb.asm.Type.getMethodType("(Ljava/lang/String;)Z"));

	/**
	 * The class holds only constants; the private constructor keeps it from being instantiated.
	 */
	private ClassConstants() {
	}
}
