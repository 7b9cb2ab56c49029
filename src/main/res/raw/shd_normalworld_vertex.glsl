uniform mat4 uMVPMatrix;
attribute vec4 aPosition;
attribute vec2 aTextureCoord;
varying vec2 vTextureCoord;
varying vec3 vWorldPos;

void main() {
    // aPosition is already the world position
    gl_Position = uMVPMatrix * aPosition;
    vWorldPos = aPosition.xyz;
    vTextureCoord = aTextureCoord;
}
