/*
 * Integer command codes naming display, GL, GLU and mouse calls, grouped by the API each stands
 * for. Being static final int constants with constant values, they are compiled into the code that
 * uses them, so changing a value means rebuilding every user. Codes 1 to 71 are each used exactly
 * once.
 */
package miteren;

/**
 * Opcodes of the commands queued to the GL thread; GameBridge.processCommand decodes each.
 */
public final class GlEnum {

	/**
	 * Display commands take codes 1 to 13, in alphabetical order of their names. A new code must
	 * differ from every value here, because codes are plain ints and nothing checks that they are
	 * unique.
	 */
	public static final int DISPLAY_CREATE = 1;
	public static final int DISPLAY_DESTROY = 2;
	public static final int DISPLAY_GET_AVAILABLE_DISPLAY_MODES = 3;
	public static final int DISPLAY_PROCESS_MESSAGES = 4;
	public static final int DISPLAY_SET_DISPLAY_MODE = 5;
	public static final int DISPLAY_SET_FULLSCREEN = 6;
	public static final int DISPLAY_SET_ICON = 7;
	public static final int DISPLAY_SET_RESIZABLE = 8;
	public static final int DISPLAY_SET_TITLE = 9;
	public static final int DISPLAY_SET_VSYNC_ENABLED = 10;
	public static final int DISPLAY_SYNC = 11;
	public static final int DISPLAY_UPDATE = 12;
	public static final int DISPLAY_UPDATE_FRAMESTATE = 13;
	/**
	 * GL11 state queries take 14 to 17, plus 70 and 71 just below.
	 */
	public static final int GL11_GET_BOOLEAN = 14;
	public static final int GL11_GET_FLOAT = 15;
	public static final int GL11_GET_FLOAT_ARRAY = 16;
	public static final int GL11_GET_INTEGER_ARRAY = 17;
	/**
	 * The double queries sit with their group in the file but carry 70 and 71, the top of the
	 * range. The next free code is therefore 72, not 70.
	 */
	public static final int GL11_GET_DOUBLE = 70;
	public static final int GL11_GET_DOUBLE_ARRAY = 71;
	/**
	 * GL13 and GL14 calls take 18 to 24.
	 */
	public static final int GL13_ACTIVE_TEXTURE = 18;
	public static final int GL13_CLIENT_ACTIVE_TEXTURE = 19;
	public static final int GL13_MULTI_TEX_COORD_2F = 20;
	public static final int GL14_BLEND_COLOR = 21;
	public static final int GL14_BLEND_EQUATION = 22;
	public static final int GL14_BLEND_FUNC_SEPARATE = 23;
	public static final int GL14_MULTI_DRAW_ARRAYS = 24;
	/**
	 * GL20 shader and program calls take 25 to 42.
	 */
	public static final int GL20_ATTACH_SHADER = 25;
	public static final int GL20_COMPILE_SHADER = 26;
	public static final int GL20_CREATE_PROGRAM = 27;
	public static final int GL20_CREATE_SHADER = 28;
	public static final int GL20_DELETE_PROGRAM = 29;
	public static final int GL20_DELETE_SHADER = 30;
	public static final int GL20_DETACH_SHADER = 31;
	public static final int GL20_GET_ATTRIB_LOCATION = 32;
	public static final int GL20_GET_PROGRAM_I = 33;
	public static final int GL20_GET_PROGRAM_INFO_LOG = 34;
	public static final int GL20_GET_SHADER_I = 35;
	public static final int GL20_GET_SHADER_INFO_LOG = 36;
	public static final int GL20_GET_UNIFORM_LOCATION = 37;
	public static final int GL20_LINK_PROGRAM = 38;
	public static final int GL20_SHADER_SOURCE = 39;
	public static final int GL20_UNIFORM_1_F = 40;
	public static final int GL20_UNIFORM_1_I = 41;
	public static final int GL20_USE_PROGRAM = 42;
	/**
	 * GL30 framebuffer, renderbuffer and vertex array calls take 43 to 55.
	 */
	public static final int GL30_BIND_FRAMEBUFFER = 43;
	public static final int GL30_BIND_RENDERBUFFER = 44;
	public static final int GL30_BIND_VERTEX_ARRAY = 45;
	public static final int GL30_CHECK_FRAMEBUFFER_STATUS = 46;
	public static final int GL30_DELETE_FRAMEBUFFERS = 47;
	public static final int GL30_DELETE_RENDERBUFFERS = 48;
	public static final int GL30_DELETE_VERTEX_ARRAYS = 49;
	public static final int GL30_FRAMEBUFFER_RENDERBUFFER = 50;
	public static final int GL30_FRAMEBUFFER_TEXTURE_2D = 51;
	public static final int GL30_GEN_FRAMEBUFFERS = 52;
	public static final int GL30_GEN_RENDERBUFFERS = 53;
	public static final int GL30_GEN_VERTEX_ARRAYS = 54;
	public static final int GL30_RENDERBUFFER_STORAGE = 55;
	/**
	 * The same framebuffer and renderbuffer operations made through the ARB extension get codes of
	 * their own, 56 to 65, separate from the GL30 codes.
	 */
	public static final int ARB_FRAMEBUFFER_OBJECT_BIND_FRAMEBUFFER = 56;
	public static final int ARB_FRAMEBUFFER_OBJECT_BIND_RENDERBUFFER = 57;
	public static final int ARB_FRAMEBUFFER_OBJECT_CHECK_FRAMEBUFFER_STATUS = 58;
	public static final int ARB_FRAMEBUFFER_OBJECT_DELETE_FRAMEBUFFERS = 59;
	public static final int ARB_FRAMEBUFFER_OBJECT_DELETE_RENDERBUFFERS = 60;
	public static final int ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_RENDERBUFFER = 61;
	public static final int ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_TEXTURE_2D = 62;
	public static final int ARB_FRAMEBUFFER_OBJECT_GEN_FRAMEBUFFERS = 63;
	public static final int ARB_FRAMEBUFFER_OBJECT_GEN_RENDERBUFFERS = 64;
	public static final int ARB_FRAMEBUFFER_OBJECT_RENDERBUFFER_STORAGE = 65;
	/**
	 * The GLU mipmap build is 66.
	 */
	public static final int GLU_BUILD_2D_MIPMAPS = 66;
	/**
	 * Mouse calls take 67 to 69, the end of the sequential run.
	 */
	public static final int MOUSE_SET_CURSOR_POSITION = 67;
	public static final int MOUSE_SET_GRABBED = 68;
	public static final int MOUSE_SET_NATIVE_CURSOR = 69;

	/**
	 * The constructor is private and empty, so the class only holds constants and can't be
	 * instantiated from outside.
	 */
	private GlEnum() {
	}
}
