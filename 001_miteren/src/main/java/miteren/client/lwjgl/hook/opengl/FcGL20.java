/*
 * Arguments follow the opcode in the order the parameters are listed. Ints and floats take 4
 * bytes. Shader source is written as a length and then its bytes, and uniform and attribute names
 * as a char count and then 2 bytes per char. Calls that return nothing either go through
 * GameBridge.call or end with GlState.closeSegment. Calls that return an id, location, parameter
 * or log submit the state instead and cast whatever awaitResult yields to Integer or String.
 */
package miteren.client.lwjgl.hook.opengl;

import miteren.ExcludeAnnotation;
import miteren.GameBridge;
import miteren.GlEnum;
import miteren.GlState;
import miteren.RenderState3;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Static wrappers for GL 2.0 shader calls. Each records an opcode and its arguments into the
 * current render state's glCaps through GameBridge. Methods that return a value get it from
 * awaitResult on the closed call.
 */
@ExcludeAnnotation
public class FcGL20 {

	public static void glUseProgram(int program) {
		RenderState3 renderState = GameBridge.currentState();
		GlState glState = renderState.glCaps;
		GameBridge.call(glState, GlEnum.GL20_USE_PROGRAM, program);
	}
	public static int glCreateProgram() {
		RenderState3 renderState = GameBridge.currentState();
		GlState state = renderState.glCaps;
		GameBridge.beginCall(state, GlEnum.GL20_CREATE_PROGRAM, 4);
		return (Integer) GameBridge.awaitResult(GameBridge.submit(state));
	}
	public static void glAttachShader(int program, int shader) {
		RenderState3 renderState = GameBridge.currentState();
		GlState glState = renderState.glCaps;
		GameBridge.call(glState, GlEnum.GL20_ATTACH_SHADER, program, shader);
	}
	
	public static void glShaderSource(int shader, CharSequence source) {
		RenderState3 renderState = GameBridge.currentState();
		// The source is encoded before reserving, because the byte count, not the char count,
		// sizes the segment; "é" is one char but two UTF-8 bytes.
		byte[] encodedSource = source.toString().getBytes(StandardCharsets.UTF_8);
		GlState state = renderState.glCaps;
		// 8 bytes hold the shader and the byte length; a 100-byte source reserves 108.
		ByteBuffer data = GameBridge.beginCall(state, GlEnum.GL20_SHADER_SOURCE, 8 + encodedSource.length);
		data.putInt(shader);
		data.putInt(encodedSource.length);
		data.put(encodedSource);
		GlState.closeSegment(state);
	}
	
	public static void glDeleteShader(int handle) {
		RenderState3 renderState = GameBridge.currentState();
		GlState state = renderState.glCaps;
		GameBridge.call(state, GlEnum.GL20_DELETE_SHADER, handle);
	}
	public static void glDeleteProgram(int handle) {
		RenderState3 renderState = GameBridge.currentState();
		GlState state = renderState.glCaps;
		GameBridge.call(state, GlEnum.GL20_DELETE_PROGRAM, handle);
	}
	/**
	 * Only the bytes between the buffer's position and limit are copied, and their count is
	 * written ahead of them as in the CharSequence form.
	 */
	public static void glShaderSource(int shader, ByteBuffer source) {
		RenderState3 renderState = GameBridge.currentState();
		GlState state = renderState.glCaps;
		ByteBuffer data = GameBridge.beginCall(state, GlEnum.GL20_SHADER_SOURCE, 8 + source.remaining());
		data.putInt(shader);
		data.putInt(source.remaining());
		// put(source) moves the source's position up to its limit, so the saved position is
		// restored afterwards; the caller's buffer then reads as it did before the call.
		int p = source.position();
		data.put(source);
		source.position(p);
		GlState.closeSegment(state);
	}
	
	public static void glCompileShader(int shader) {
		RenderState3 renderState = GameBridge.currentState();
		GameBridge.call(renderState.glCaps, GlEnum.GL20_COMPILE_SHADER, shader);
	}
	
	public static void glUniform1f(int location, float v1) {
		RenderState3 renderState = GameBridge.currentState();
		GlState state = renderState.glCaps;
		// 8 bytes: the location as an int, then the value as a 4-byte float.
		ByteBuffer data = GameBridge.beginCall(state, GlEnum.GL20_UNIFORM_1_F, 8);
		data.putInt(location);
		data.putFloat(v1);
		GlState.closeSegment(state);
	}
	
	public static int glGetUniformLocation(int program, CharSequence name) {
		RenderState3 renderState = GameBridge.currentState();
		int nameLength = name.length();
		GlState state = renderState.glCaps;
		// Each char takes 2 bytes, so a 6-char name such as "uColor" reserves 8 + 12 + 4 = 24
		// bytes.
		ByteBuffer data = GameBridge.beginCall(state, GlEnum.GL20_GET_UNIFORM_LOCATION, 8 + (nameLength << 1) + 4);
		data.putInt(program);
		data.putInt(nameLength);
		// Chars are written as UTF-16 units, one by one, so a name outside the Basic Multilingual
		// Plane goes as its two surrogates.
		for(int i = 0; i < nameLength; ++i) {
			data.putChar(name.charAt(i));
		}
		// No closeSegment precedes submit here; the location arrives as the Integer result.
		return (Integer) GameBridge.awaitResult(GameBridge.submit(state));
	}
	public static int glGetProgrami(int program, int pname) {
		RenderState3 renderState = GameBridge.currentState();
		GlState state = renderState.glCaps;
		ByteBuffer data = GameBridge.beginCall(state, GlEnum.GL20_GET_PROGRAM_I, 12);
		data.putInt(program);
		data.putInt(pname);
		return (Integer) GameBridge.awaitResult(GameBridge.submit(state));
	}

	public static String glGetShaderInfoLog(int shader, int maxLength) {
		RenderState3 renderState = GameBridge.currentState();
		GlState state = renderState.glCaps;
		// 12 bytes are reserved for shader and maxLength; the log is returned as the String that
		// awaitResult yields.
		ByteBuffer data = GameBridge.beginCall(state, GlEnum.GL20_GET_SHADER_INFO_LOG, 12);
		data.putInt(shader);
		data.putInt(maxLength);
		return (String) GameBridge.awaitResult(GameBridge.submit(state));
	}
	public static int glGetShaderi(int shader, int pname) {
		RenderState3 renderState = GameBridge.currentState();
		GlState state = renderState.glCaps;
		ByteBuffer data = GameBridge.beginCall(state, GlEnum.GL20_GET_SHADER_I, 12);
		data.putInt(shader);
		data.putInt(pname);
		return (Integer) GameBridge.awaitResult(GameBridge.submit(state));
	}
	public static int glGetAttribLocation(int program, CharSequence name) {
		RenderState3 renderState = GameBridge.currentState();
		int nameLength = name.length();
		GlState state = renderState.glCaps;
		// This has the same layout as glGetUniformLocation (program, char count, 2 bytes per
		// char), under the attribute opcode.
		ByteBuffer data = GameBridge.beginCall(state, GlEnum.GL20_GET_ATTRIB_LOCATION, 8 + (nameLength << 1) + 4);
		data.putInt(program);
		data.putInt(nameLength);
		for(int i = 0; i < nameLength; ++i) {
			data.putChar(name.charAt(i));
		}
		return (Integer) GameBridge.awaitResult(GameBridge.submit(state));
	}
	
	public static void glDetachShader(int program, int shader) {
		RenderState3 renderState = GameBridge.currentState();
		GlState glState = renderState.glCaps;
		GameBridge.call(glState, GlEnum.GL20_DETACH_SHADER, program, shader);
	}
	
	public static String glGetProgramInfoLog(int program, int maxLength) {
		RenderState3 renderState = GameBridge.currentState();
		GlState state = renderState.glCaps;
		ByteBuffer data = GameBridge.beginCall(state, GlEnum.GL20_GET_PROGRAM_INFO_LOG, 12);
		data.putInt(program);
		data.putInt(maxLength);
		return (String) GameBridge.awaitResult(GameBridge.submit(state));
	}
	
	public static void glUniform1i(int location, int v1) {
		RenderState3 renderState = GameBridge.currentState();
		GameBridge.call(renderState.glCaps, GlEnum.GL20_UNIFORM_1_I, location, v1);
	}
	
	public static void glLinkProgram(int program) {
		RenderState3 renderState = GameBridge.currentState();
		GameBridge.call(renderState.glCaps, GlEnum.GL20_LINK_PROGRAM, program);
	}
	
	public static int glCreateShader(int type) {
		RenderState3 renderState = GameBridge.currentState();
		// 8 bytes are reserved and only the type is written; the new shader's name is the Integer
		// result.
		GameBridge.beginCall(renderState.glCaps, GlEnum.GL20_CREATE_SHADER, 8).putInt(type);
		return (Integer) GameBridge.awaitResult(GameBridge.submit(renderState.glCaps));
	}
	
}
