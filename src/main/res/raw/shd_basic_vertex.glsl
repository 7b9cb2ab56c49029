uniform mat4 uMVPMatrix;
uniform mat4 uOMatrix;
attribute vec4 aPosition;
attribute vec2 aTextureCoord;
varying vec2 vTextureCoord;

void main() {
    gl_Position = uMVPMatrix * uOMatrix * aPosition;
    vTextureCoord = aTextureCoord;
}
