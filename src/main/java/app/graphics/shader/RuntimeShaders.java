/*
 * Constructs a new RuntimeShader from the given shader source text on each call.
 */
package app.graphics.shader;

import android.graphics.RuntimeShader;

public abstract class RuntimeShaders {
    public static RuntimeShader newRuntimeShader(String shaderSource) {
        return new RuntimeShader(shaderSource);
    }
}
