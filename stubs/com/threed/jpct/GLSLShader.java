// Stand-in for jPCT-AE's GLSLShader (renderer not rebuilt: nothing is drawn, so no shader is
// compiled and uniforms are not kept).
package com.threed.jpct;

public class GLSLShader {
	private static ShaderLocator locator;

	public GLSLShader(String vertexSource, String fragmentSource) {
	}

	/** where jPCT's own shaders would be read from */
	public static void setShaderLocator(ShaderLocator l) {
		locator = l;
	}

	public void setUniform(String name, SimpleVector value) {
	}
}
