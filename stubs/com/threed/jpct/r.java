// Stand-in for jPCT-AE's GLSLShader, obfuscated as r (renderer not rebuilt: nothing is drawn, so no
// shader is compiled and uniforms are not kept).
package com.threed.jpct;

public class r {
	private static ai locator;

	/** GLSLShader(vertexSource, fragmentSource) */
	public r(String vertexSource, String fragmentSource) {
	}

	/** setShaderLocator(l): where jPCT's own shaders would be read from */
	public static void a(ai l) {
		locator = l;
	}

	/** setUniform(name, value) */
	public void a(String name, SimpleVector value) {
	}
}
