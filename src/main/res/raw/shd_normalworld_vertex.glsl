uniform mat4 uMVPMatrix;
uniform mat4 uOMatrix;
attribute vec4 aPosition;
attribute vec2 aTextureCoord;
varying vec2 vTextureCoord;
varying vec3 vWorldPos;

void main() {
    vec4 worldPos = uOMatrix * aPosition;
    gl_Position = uMVPMatrix * worldPos;
    vWorldPos = worldPos.xyz;
    vTextureCoord = aTextureCoord;
}
